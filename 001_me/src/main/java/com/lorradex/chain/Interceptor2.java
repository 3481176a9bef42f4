/*
 * Base for every chain step: InterceptorChain pushes its callback through setCallback, and sets
 * its view through setView right before calling intercept. The result of intercept steers the
 * chain: 0 continues, 2 also runs ChainAction, and any other value stops it.
 */
package com.lorradex.chain;

import android.content.Context;
import android.view.View;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo(value = {0, 1, 1486, 39})
public abstract class Interceptor2 {
    public View view;
    public AdInfo adConfig;
    public ItemViewState callback;
    public Context context;

    public abstract int intercept(Map<String, Object> map, InterceptorChain chain);

    public void setCallback(ItemViewState callback) {
        this.callback = callback;
    }

    public void setView(View view) {
        this.view = view;
    }
}
