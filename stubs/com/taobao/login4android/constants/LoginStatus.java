package com.taobao.login4android.constants;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the sign-in service's status flags: the "login under way" flag.
 */
public class LoginStatus {
    private static final AtomicBoolean sLoginUnderway = new AtomicBoolean(false);

    public static boolean compareAndSetLogining(boolean expect, boolean update) {
        return sLoginUnderway.compareAndSet(expect, update);
    }

    public static void resetLoginFlag() {
        sLoginUnderway.set(false);
    }
}
