/*
 * Sends error logs to the live SDK's log adapter, or drops them when no adapter is set.
 */
package com.taobao.android.miniLive.utils;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class TMiniLiveLogUtils {
    private static final String MINI_MOUDLE = "TBMiniLive";

    public static void loge(String tag, String errorMsg) {
        if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
            // The tag is appended with no separator, so "Player" becomes "TBMiniLivePlayer".
            TLiveAdapter.getInstance().getTLogAdapter().loge(MINI_MOUDLE + tag, errorMsg);
        }
    }
}
