/*
 * Base for a behaviour attached to one host view: setHost stores the view, and constructor
 * receives the view's construction arguments.
 */
package com.taobao.android.pissarro.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFeature<T extends View> {

    protected T mHost;

    public void setHost(T t) {
        mHost = t;
    }

    public T getHost() {
        return mHost;
    }

    public abstract void constructor(Context context, AttributeSet attrs, int defStyleAttr);
}
