package me.ele.altriax.launcher.biz.strategy.link;

import android.net.Uri;
import android.text.TextUtils;

/** The part of a launch link that names its page: host and path, without scheme or query. */
public class LinkParser {

    protected LinkParser() {
    }

    public static String parse(String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        Uri uri = Uri.parse(link);
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        return host + path;
    }
}
