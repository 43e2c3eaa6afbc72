/*
 * Reads a string by key from the default shared preferences, returning an empty string rather than
 * null when the key is absent.
 */
package com.jalsano;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
