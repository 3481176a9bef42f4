/*
 * Holds one process-wide ILTrackerAdapter in a static field that stays null until set. The base
 * adapter's three getters all return null, so a subclass overrides them to supply lists of page
 * class names.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import java.util.ArrayList;

public class LTrackerAdapterHelper {
    private static ILTrackerAdapter ltrackerAdapter = null;

    public static void setlTrackerAdapter(ILTrackerAdapter ltrackerAdapter) {
        LTrackerAdapterHelper.ltrackerAdapter = ltrackerAdapter;
    }

    public static ILTrackerAdapter getlTrackerAdapter() {
        return ltrackerAdapter;
    }

    public static class ILTrackerAdapter {
        public ArrayList<String> getMiniPageClasses() {
            return null;
        }

        public ArrayList<String> getH5PageClasses() {
            return null;
        }

        public ArrayList<String> getPHAPageClasses() {
            return null;
        }
    }
}
