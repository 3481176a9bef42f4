/*
 * Adapts the system android.webkit.WebSettings to the exported WebSettings type by forwarding
 * text-zoom reads and writes to the wrapped platform object. On API 14 and later the zoom
 * percentage passes straight through. Older systems only have the five-step TextSize enum, so the
 * setter rounds a percentage to a step and the getter turns the step back into the exported
 * TextSize value. Both methods let the patch dispatcher take the call first, and both synchronize
 * on this instance.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebSettings;

/**
 * WebSettings backed by the system android.webkit.WebSettings.
 */
public final class WebSettingsAndroid extends WebSettings {
    // Hot-patch dispatcher; when a patch supports a method, the call is handed to it.
    private static transient IpChange $ipChange;

    WebSettingsAndroid(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @Override
	@TargetApi(14)
    public synchronized final void setTextZoom(int textZoom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158374")) {
            change.ipc$dispatch("158374", new Object[]{this, textZoom});
            return;
        }

        if(Build.VERSION.SDK_INT>=14) {
            mSettings.setTextZoom(textZoom);
        }else {
            // Before API 14 only fixed text sizes exist
            if(textZoom == 50){
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLEST);
            }else if(textZoom == 75){
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLER);
            }else if(textZoom == 150) {
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGER);
            }else if(textZoom == 200){
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGEST);
            }else {
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
            }
        }
    }

    @Override
	@TargetApi(14)
    public synchronized final int getTextZoom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158352")) {
            return (Integer) change.ipc$dispatch("158352", new Object[]{this});
        }
        if(Build.VERSION.SDK_INT>=14) {
            return mSettings.getTextZoom();
        }else {
            // Checks the current platform step against each enum in turn; a step with no match
            // falls through to NORMAL.
            if(mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLEST){
                return TextSize.SMALLEST.value;
            }else if(mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLER){
                return TextSize.SMALLER.value;
            }else if(mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGER) {
                return TextSize.LARGER.value;
            }else if(mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGEST){
                return TextSize.LARGEST.value;
            }
            return TextSize.NORMAL.value;
        }
    }

}
