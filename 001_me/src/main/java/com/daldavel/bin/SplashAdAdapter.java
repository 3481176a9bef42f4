/*
 * Base presenter for a splash ad: init stores the context, container and ad info, then show
 * reports a tracking event, makes the container visible and keeps the callback. onFinish forwards
 * to that callback, and does nothing if show has not run yet. Subclasses supply the ad type string
 * reported on show and how a loader is bound; visibility changes are ignored unless overridden.
 */
package com.daldavel.bin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.autotest.AdInfo;
import com.lorradex.report.AdReporter;
import com.lorradex.touch2.AdListener;
import com.lorradex.view.AdEventData;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 498, 23})
public abstract class SplashAdAdapter {

    public Context context;
    public ViewGroup container;
    public AdInfo adInfo;
    public SplashAdManager.SplashAdCallback callback;

    public void init(Context context, ViewGroup container, AdInfo adInfo) {
        this.context = context;
        this.container = container;
        this.adInfo = adInfo;
    }

    public void show(AdEventData event, SplashAdManager.SplashAdCallback callback) {
        AdReporter.track(this.adInfo, "splash_ad", getAdType());

        container.setVisibility(View.VISIBLE);
        this.callback = callback;
    }

    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public abstract String getAdType();

    public abstract void bindLoader(AdListener loader);

    public void onVisibilityChanged(boolean visible) {
    }
}
