// Stand-in for the file-downloader library's debug logger: logs only while debug mode is on.
package org.a.a.a;

import android.util.Log;

public class b_2 {

    private static boolean debug;

    /** Logs msg under tag when debug mode is on. */
    public static void a(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    /** Turns debug mode on or off. */
    public static void a(boolean debug) {
        b_2.debug = debug;
    }
}
