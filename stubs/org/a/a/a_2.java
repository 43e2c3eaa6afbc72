// Stand-in for the file-downloader library's manager (not served anywhere): only its log tag and its
// configuration builder a_3, which QTSA_SelectACActivity fills in and builds.
package org.a.a;

import android.content.Context;

import org.a.a.a.b_2;

public class a_2 {

    static final String TAG = "FileDownloadManager";

    /** The downloader's log tag. */
    public static String a() {
        return TAG;
    }

    /** Configuration builder: a plain holder of the settings, which b() logs. */
    public static class a_3 {
        static final int MAX_TASKS = 10;

        private final Context context;
        /** Download folder. */
        public String a;
        /** Number of downloads run at once. */
        public int b;
        /** Debug mode. */
        public boolean c;

        public a_3(Context context) {
            this.context = context;
        }

        /** Checks the settings so far: keeps the task count within 1..MAX_TASKS. */
        public void a() {
            if (b < 1) {
                b = 1;
            } else if (b > MAX_TASKS) {
                b = MAX_TASKS;
            }
        }

        /** Builds the configuration, i.e. logs it (through b_2, so only in debug mode). */
        public void b() {
            b_2.a(a_2.a(), "configuration: downloadDir=" + a + ", taskCount=" + b + ", debug=" + c);
        }
    }
}
