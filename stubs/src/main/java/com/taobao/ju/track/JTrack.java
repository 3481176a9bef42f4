package com.taobao.ju.track;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JTrack page tracking library (com.taobao.ju.track.JTrack). It holds no page
 * configuration: a page keeps the name it is given, and its arguments are the query parameters of
 * the uri.
 */
public class JTrack {

    public static class Page {

        public static String getPageName(String pageName) {
            return pageName;
        }

        public static Map<String, String> getArgsMap(String pageName, Uri uri) {
            return queryMap(uri);
        }

        public static Map<String, String> getArgsMap(Activity activity, Uri uri) {
            return queryMap(uri);
        }

        private static Map<String, String> queryMap(Uri uri) {
            Map<String, String> args = new HashMap<>();
            if (uri == null || uri.isOpaque()) {
                return args;
            }
            for (String name : uri.getQueryParameterNames()) {
                args.put(name, uri.getQueryParameter(name));
            }
            return args;
        }
    }
}
