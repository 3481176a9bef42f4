/*
 * Implements the export WebSettings text-zoom calls on top of a platform
 * android.webkit.WebSettings held in the inherited mSettings field. From API 14 the zoom
 * percentage passes straight through. On older levels it is translated to and from the five coarse
 * TextSize steps. Both methods are synchronized on the adapter and first offer the call to a
 * replacement registered in $ipChange.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebSettings;

public final class WebSettingsAdapter extends WebSettings {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1093013456);
    }

    WebSettingsAdapter(android.webkit.WebSettings mSettings) {

        this.mSettings = mSettings;
    }

    @Override
    @TargetApi(14)
    public final synchronized void setTextZoom(int textZoom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152729")) {
            change.ipc$dispatch("152729", new Object[]{this, textZoom});
            return;
        }
        if (Build.VERSION.SDK_INT >= 14) {
            mSettings.setTextZoom(textZoom);
        } else {
            // Only the exact values 50, 75, 150 and 200 pick a non-normal step. Any other value,
            // such as 120 or 0, falls through to NORMAL, so finer zoom levels are not kept below
            // API 14.
            if (textZoom == 50) {
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLEST);
            } else if (textZoom == 75) {
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLER);
            } else if (textZoom == 150) {
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGER);
            } else if (textZoom == 200) {
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGEST);
            } else {
                mSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
            }
        }
    }

    @Override
    @TargetApi(14)
    public final synchronized int getTextZoom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152713")) {
            return (Integer) change.ipc$dispatch("152713", new Object[]{this});
        }
        if (Build.VERSION.SDK_INT >= 14) {
            return mSettings.getTextZoom();
        } else if (mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLEST) {
            return WebSettings.TextSize.SMALLEST.value;
        } else if (mSettings.getTextSize() == android.webkit.WebSettings.TextSize.SMALLER) {
            return WebSettings.TextSize.SMALLER.value;
        } else if (mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGER) {
            return WebSettings.TextSize.LARGER.value;
        } else if (mSettings.getTextSize() == android.webkit.WebSettings.TextSize.LARGEST) {
            return WebSettings.TextSize.LARGEST.value;
        }
        // Reached when the platform reports NORMAL or any size not matched above.
        return WebSettings.TextSize.NORMAL.value;
    }

}
