/*
 * Turns event parameter maps into calls on a draw-video ad listener. apply forwards to
 * handleEvent, which lets an installed patch run instead, if one is present. Otherwise it reads an
 * event code from the map and calls the listener's click or retry callback. It returns null unless
 * a patch handles the call.
 */
package com.lorradex.drawad;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.function.Function;

/**
 * 点击事件处理转换器
 */
@VersionInfo(value = {0,1,2033,39})
public class DrawClickHandler implements Function<SparseArray<Object>,Object> {
    // Static patch hook; when the runtime reports support for id 199662, handleEvent returns the
    // patch's result and skips its own logic.
    private static transient IpChange $ipChange;
    public final TTDrawFeedAd.DrawVideoListener listener;

    @Override
    public Object apply(SparseArray<Object> parameter) {
        return handleEvent(parameter);
    }

    public DrawClickHandler(TTDrawFeedAd.DrawVideoListener listener) {
        // A null listener is accepted; handleEvent then ignores every event.
        this.listener = listener;
    }

    public Object handleEvent(SparseArray<Object> parameter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "199662")) {
            return ipChange.ipc$dispatch("199662", new Object[]{this, parameter});
        }
        if(listener==null){//未设置监听器，忽略事件
            return null;
        }
        // Codes other than the two cases below fall through without a callback.
        switch (ValueSetBuilder.wrap(parameter).build().intValue(-99999987)){//获取事件类型
            case 171101://广告点击事件
                listener.onClick();
                break;
            case 171102://重试点击事件
                listener.onClickRetry();
                break;
        }
        return null;
    }
}
