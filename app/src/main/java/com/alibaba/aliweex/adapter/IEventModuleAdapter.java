package com.alibaba.aliweex.adapter;

import android.content.Context;

/** Opens a URL for the Weex event module, the way the host app navigates. */
public interface IEventModuleAdapter {

    void openURL(Context context, String url);
}
