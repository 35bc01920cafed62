/*
 * Notified by LoginManager after each login, and receives the manager itself.
 */
package unnamed;

public interface LoginCallback {
    void onLoginOK(LoginManager manager);
}
