/*
 * Subscribes a UT plugin to three event ids and hands each dispatched event to the shared reporter
 * from SFUserTrackReporter.getInstance(), then returns the superclass's result unchanged.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

import com.taobao.android.searchbaseframe.util.SFUserTrackReporter;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

public class SimpleUtVerifyPlugin extends UTPlugin {
    private static final String TAG = "SearchUTPlugin";
    @Override
    public int[] getAttentionEventIds() {
        return new int[]{2201
                , 2001
                , 2101};
    }

    @Override
    public Map<String, String> onEventDispatch(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // arg1 is passed as the event-name argument; arg2 and arg3 are not forwarded.
        SFUserTrackReporter.getInstance().commitUtData(page, arg1, args, eventId);
        return super.onEventDispatch(page, eventId, arg1, arg2, arg3, args);
    }
}
