package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A view shown while a page instance starts, and how it hands over to the page.
 */
public interface ISplashView {

    View createSplashView(Context context, Bundle options);

    /** Runs minTimePassed once the splash has been shown long enough. */
    void transitionToFlutter(Runnable minTimePassed);
}
