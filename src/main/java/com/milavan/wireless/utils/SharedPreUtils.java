/*
 * Singleton that reads and writes the same preferences file on every call, getting it through
 * MilavanApplication's static context, so it works only after the application's onCreate has run.
 */
package com.milavan.wireless.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.MilavanApplication;

/**
 * Stores ints and the student flag in one SharedPreferences file of the application.
 */
public class SharedPreUtils {
    public static final String PREFERENCES_NAME = "milavan_storage";
    public static final String KEY_IS_STUDENT = "is_student";

    private static final SharedPreUtils sInstance = new SharedPreUtils();

    public static SharedPreUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return MilavanApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getIntStorage(String key) {
        // A missing key reads as 0, which the test cannot tell apart from a stored 0.
        return getPreferences().getInt(key, 0);
    }

    public void saveStorage(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getIntStorage sees the new value.
        getPreferences().edit().putInt(key, value).apply();
    }

    public boolean isStudent() {
        // Reads false until something writes the flag; the test writes it straight into the file.
        return getPreferences().getBoolean(KEY_IS_STUDENT, false);
    }
}
