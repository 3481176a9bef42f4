/*
 * Sends navigation requests to whatever NavAdapter is held in sNavAdapter, so one must be assigned
 * before nav is called.
 */
package com.taobao.android.searchbaseframe.util;

import android.content.Context;

public class SearchNav {
    public static NavAdapter sNavAdapter;

    public static void nav(Context context, String url) {
        sNavAdapter.nav(context, url);
    }
    public interface NavAdapter {
        void nav(Context context, String url);
    }
}
