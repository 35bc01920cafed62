package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's base class of response objects.
 */
public abstract class BaseOutDo {
    public abstract Object getData();
}
