/* Stand-in for the privacy SDK's tracking adapter: events go to the log; no tracking server here. */
package com.alibaba.wireless.aliprivacyext.adapter;

import android.util.Log;

import java.util.Map;

public class UtAdapter {
    public void track(String page, String event, Map<String, String> args) {
        Log.d("AliPrivacy.UT", page + " " + event + " " + args);
    }
}
