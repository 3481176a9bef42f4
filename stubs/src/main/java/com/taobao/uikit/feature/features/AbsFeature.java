// Stand-in for the UI kit's view feature base (com.taobao.uikit.feature.features): the UI kit is not had here.
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Something added to a view that changes how it looks or acts. */
public abstract class AbsFeature<T extends View> {
    protected T mHost;

    public void setHost(T host) {
        mHost = host;
    }

    public T getHost() {
        return mHost;
    }

    /** Reads the feature's settings from its view's attributes; a feature with none does nothing. */
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }
}
