/*
 * Sends ad log events to the user-track service. Both trackAdLog overloads join their extra args
 * with no separator and pass them on; the overload without a code uses 9004.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.o2o.ad.services.CommonServices;

public class UserTrackLogs {
    static private final String UT_PAGE_NAME = "";

    static public void trackAdLog(int code, String msg, String... args) {
        trackLog(code, msg, UT_PAGE_NAME, "", joinArgs(args));
    }

    static public void trackAdLog(String msg, String... args) {
        trackLog(9004, msg, UT_PAGE_NAME, "", joinArgs(args));
    }

    static private String joinArgs(String... args) {
        // Null or empty args give an empty string; e.g. "a", "b" become "ab".
        return (args == null || args.length <= 0) ? "" : TextUtils.join("", args);
    }

    static private void trackLog(int ec, String em, String pageName, String ln, String ap) {
        CommonServices.instance().getUserTrackService().track(UT_PAGE_NAME, ec, em, pageName, ln,
                String.format("", ""), ap);
    }
}
