/*
 * Stand-in for the app-evocation SDK's INavAdapter: how the SDK opens a URL; the app may set its
 * own (DefaultNavAdapter goes through Nav).
 */
package com.taobao.android.evocation.adapter;

import android.content.Context;

public interface INavAdapter {
    void nav(Context context, String url);

    void nav(Context context, String url, int flags);
}
