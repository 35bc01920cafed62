/*
 * Lets BaseFragment start and stop a presenter's login listening in step with the fragment
 * lifecycle.
 */
package unnamed;

public interface Presenter {
    void registerLoginListener();

    void unregisterLoginListener();
}
