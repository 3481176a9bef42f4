/*
 * Adapts an android.webkit.WebSettings, held in the inherited mSettings field, to the WebSettings
 * export API for text zoom and force dark. Each method first asks AndroidInstantRuntime.support
 * whether its string id is handled through $ipChange; if so, it passes this and its arguments to
 * ipc$dispatch and returns that result instead of running its own body. Otherwise text zoom uses
 * the platform zoom methods from API 14 and falls back to the TextSize enum below that. Force dark
 * is reached by reflection, and only from API 29.
 */
package com.uc.webview.internal.android;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.base.ReflectionUtils;
import com.uc.webview.export.WebSettings;

public final class WebSettingsAdapter extends WebSettings {
    /**
     * Static and shared by every instance; each method copies it to a local before checking it, so
     * the check and the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    /**
     * Package-private, so instances come only from code in this package, which supplies the
     * platform settings object every method forwards to.
     */
    WebSettingsAdapter(android.webkit.WebSettings settings) {
        this.mSettings = settings;
    }

    @Override // com.uc.webview.export.WebSettings
    @TargetApi(14)
    public final synchronized void setTextZoom(int textZoom) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236111")) {
            $ipChange2.ipc$dispatch("236111", new Object[]{this, Integer.valueOf(textZoom)});
        } else if (Build.VERSION.SDK_INT >= 14) {
            this.mSettings.setTextZoom(textZoom);
        } else if (textZoom == 50) {
            this.mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLEST);
        } else if (textZoom == 75) {
            this.mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLER);
        } else if (textZoom == 150) {
            this.mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGER);
        } else if (textZoom == 200) {
            this.mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGEST);
        } else {
            this.mSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
        }
    }

    @Override // com.uc.webview.export.WebSettings
    @TargetApi(14)
    public final synchronized int getTextZoom() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236092")) {
            return ((Integer) $ipChange2.ipc$dispatch("236092", new Object[]{this})).intValue();
        } else if (Build.VERSION.SDK_INT >= 14) {
            return this.mSettings.getTextZoom();
        } else {
            // Reads the platform size and returns the value of the matching export TextSize
            // constant, with NORMAL for any size not listed.
            if (this.mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLEST) {
                return WebSettings.TextSize.SMALLEST.value;
            }
            if (this.mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLER) {
                return WebSettings.TextSize.SMALLER.value;
            }
            if (this.mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGER) {
                return WebSettings.TextSize.LARGER.value;
            }
            if (this.mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGEST) {
                return WebSettings.TextSize.LARGEST.value;
            }
            return WebSettings.TextSize.NORMAL.value;
        }
    }

    @Override // com.uc.webview.export.WebSettings
    public final void setForceDark(int i) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236102")) {
            $ipChange2.ipc$dispatch("236102", new Object[]{this, Integer.valueOf(i)});
        } else if (Build.VERSION.SDK_INT >= 29) {
            // Called by name with one int parameter.
            ReflectionUtils.invoke(this.mSettings, "setForceDark", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(i)});
        }
    }

    @Override // com.uc.webview.export.WebSettings
    public final int getForceDark() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236080")) {
            return ((Integer) $ipChange2.ipc$dispatch("236080", new Object[]{this})).intValue();
        } else if (Build.VERSION.SDK_INT >= 29) {
            Integer i = (Integer) ReflectionUtils.invoke(this.mSettings, "getForceDark");
            if (i == null) {
                // Both a null reflective result and an API level below 29 yield 1.
                return 1;
            }
            return i.intValue();
        } else {
            return 1;
        }
    }
}
