/*
 * Supplies the Weex framework with app-level display settings through IWeexApplicationAdapter:
 * window bounds taken from the screen size, a fixed font scale of 1.0, dark mode reported as off,
 * and no engine print callback. Each method hands off to ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.adapter.IWeexApplicationAdapter;
import com.taobao.android.weex_framework.util.MUSViewUtil;

public class MuiseWeexAdapter implements IWeexApplicationAdapter {
    private static transient IpChange $ipChange;

    @Override
    @SuppressLint("RestrictedApi")
    public Rect computeCurrentWindowMetrics(Activity activity) {
        IpChange ipChange = $ipChange;
        // The rectangle starts at the origin and spans the full screen width and height, read
        // through MUSViewUtil's NoCache getters.
        return AndroidInstantRuntime.support(ipChange, "62699") ? (Rect) ipChange.ipc$dispatch("62699", new Object[]{this, activity}) : new Rect(0, 0, MUSViewUtil.getScreenWidthNoCache(activity), MUSViewUtil.getScreenHeightNoCache(activity));
    }

    @Override
    public float getFontScale() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62709") ? ((Float) ipChange.ipc$dispatch("62709", new Object[]{this})).floatValue() : 1.0f;
    }

    @Override
    public boolean isDarkMode(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62711") ? ((Boolean) ipChange.ipc$dispatch("62711", new Object[]{this, context})).booleanValue() : false;
    }

    @Override
    public void registerEnginePrintCallback(Context context) {
        IpChange ipChange = $ipChange;
        // 不注册打印回调
        if (AndroidInstantRuntime.support(ipChange, "62719")) {
            ipChange.ipc$dispatch("62719", new Object[]{this, context});
        }
    }
}
