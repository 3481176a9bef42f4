/*
 * Extends the androidx ViewCompat with a foreground-drawable getter that works across API levels.
 * From API 23 any View is asked directly; before that only a FrameLayout's foreground can be read,
 * and other views yield null.
 */
package com.taobao.taopai.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ViewCompat extends androidx.core.view.ViewCompat {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(481210990);
    }

    public static Drawable getForeground(View view) {
        if (AndroidInstantRuntime.support($ipChange, "175490")) {
            return (Drawable) $ipChange.ipc$dispatch("175490", new Object[]{view});
        }
        if (23 <= Build.VERSION.SDK_INT) {
            return view.getForeground();
        }
        // Before API 23, getForeground is declared only on FrameLayout, so the view is cast and
        // passed to the FrameLayout overload.
        if (view instanceof FrameLayout) {
            return ViewCompat.getForeground((FrameLayout) view);
        }
        return null;
    }

    public static Drawable getForeground(FrameLayout layout) {
        if (AndroidInstantRuntime.support($ipChange, "175496")) {
            return (Drawable) $ipChange.ipc$dispatch("175496", new Object[]{layout});
        }
        // FrameLayout has its own getForeground at every API level, so calling this overload
        // directly needs no version check.
        return layout.getForeground();
    }
}
