package com.taobao.login4android;

import com.taobao.login4android.constants.LoginStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.StubData;

/**
 * Stand-in for the sign-in service: login signs in at once, with no screen, and then tells the
 * listeners added to it. The head picture link comes from login.json ("headPicLink").
 */
public class Login {
    private static final List<Runnable> sListeners = new CopyOnWriteArrayList<Runnable>();
    private static volatile boolean sSessionValid;

    public static boolean checkSessionValid() {
        return sSessionValid;
    }

    public static void login(boolean showLoginUI) {
        // A login already under way is not started twice.
        if (!LoginStatus.compareAndSetLogining(false, true)) {
            return;
        }
        sSessionValid = true;
        LoginStatus.resetLoginFlag();
        for (Runnable listener : sListeners) {
            listener.run();
        }
    }

    /** Only tests sign out. */
    public static void logout() {
        sSessionValid = false;
    }

    public static void addLoginListener(Runnable listener) {
        sListeners.add(listener);
    }

    public static String getHeadPicLink() {
        return sSessionValid ? StubData.read("login.json").getString("headPicLink") : null;
    }
}
