/*
 * Process-wide singleton that registers one listener with the login library when it is created,
 * and hands each login on to its callbacks. The copy-on-write list lets a callback add or remove
 * itself or others during dispatch without breaking the loop. Each dispatch walks the list as it
 * stood when the loop began.
 */
package unnamed;

import com.taobao.login4android.Login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every callback added to it when the user has logged in.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();

    private final List<LoginCallback> mCallbacks = new CopyOnWriteArrayList<LoginCallback>();

    private LoginManager() {
        Login.addLoginListener(new Runnable() {
            @Override
            public void run() {
                for (LoginCallback callback : mCallbacks) {
                    callback.onLoginOK(LoginManager.this);
                }
            }
        });
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void addLoginCallback(LoginCallback callback) {
        // Duplicates are found with equals, so a presenter that registers on every resume is
        // notified only once per login.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeLoginCallback(LoginCallback callback) {
        mCallbacks.remove(callback);
    }
}
