/*
 * Keeps the Android Context passed to its constructor in a package-visible field.
 */
package com.jalsano;

import android.content.Context;

public class AppHelper {
    Context context;

    public AppHelper(Context context) {
        this.context = context;
    }
}
