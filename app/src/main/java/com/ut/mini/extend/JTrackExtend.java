/*
 * Static pass-through that hands page-name and page-argument lookups to JTrack.Page unchanged,
 * adding no logic or state of its own.
 */
package com.ut.mini.extend;

import android.app.Activity;
import android.net.Uri;

import com.taobao.ju.track.JTrack;

import java.util.Map;

public class JTrackExtend {
    public static String getPageName(String pageName) {
        return JTrack.Page.getPageName(pageName);
    }
    public static Map<String, String> getArgsMap(String pageName, Uri uri) {
        return JTrack.Page.getArgsMap(pageName, uri);
    }
    /**
     * This overload identifies the page by its Activity instead of a name string.
     */
    public static Map<String, String> getArgsMap(Activity activity, Uri uri) {
        return JTrack.Page.getArgsMap(activity, uri);
    }
}
