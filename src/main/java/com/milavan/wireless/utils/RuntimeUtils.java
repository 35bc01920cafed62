/*
 * Static wrappers over the login library's session check and login call.
 */
package com.milavan.wireless.utils;

import com.taobao.login4android.Login;

public class RuntimeUtils {
    public static boolean isLogin() {
        return Login.checkSessionValid();
    }

    public static void login() {
        Login.login(true);
    }
}
