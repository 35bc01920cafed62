package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's marker interface of request and data objects.
 */
public interface IMTOPDataObject {
}
