// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.core.adapter): the kernel is not had here.
package com.alibaba.ariver.commonability.core.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** A service that is created with its parameters and destroyed when its page no longer needs it. */
public interface LifeCycle {
    void onCreate(Context context, JSONObject params);

    void onDestroy();
}
