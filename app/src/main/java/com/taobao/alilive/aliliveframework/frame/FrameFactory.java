/*
 * Builds a BaseFrame for a type key by fetching the creator registered in FrameRegistry and asking
 * it for an instance, logging each attempt. Any Throwable from the creator is logged and
 * swallowed. Callers therefore get null both for an unregistered type and for a failed creation.
 */
package com.taobao.alilive.aliliveframework.frame;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class FrameFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2074980222);
    }

    public static BaseFrame newInstance(String type, Context context, boolean isPlay) {
        IpChange ipChange = $ipChange;
        String str = "91150";
        // When the runtime reports a replacement for this method under this key, the boxed
        // arguments are routed through $ipChange and the code below is skipped.
        if (AndroidInstantRuntime.support(ipChange, str)) {
            return (BaseFrame) ipChange.ipc$dispatch(str, new Object[]{type, context, Boolean.valueOf(isPlay)});
        }
        IFrameCreator component = FrameRegistry.getComponent(type);
        BaseFrame baseFrame = null;
        if (component == null) {
            return null;
        }
        try {
            TLiveAdapter adapter = TLiveAdapter.getInstance();
            String str2 = "TAO_LIVE";
            adapter.getTLogAdapter().logd(str2, "FrameRegistry: create Component name---" + type);
            // baseFrame starts as null before the try, so it is still null when createInstance
            // throws.
            baseFrame = component.createInstance(context, isPlay);
        } catch (Throwable e) {
            TLiveAdapter adapter2 = TLiveAdapter.getInstance();
            String str3 = "TAO_LIVE";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("FrameRegistry: create Component error---");
            stringBuilder.append(e.getMessage());
            adapter2.getTLogAdapter().loge(str3, stringBuilder.toString());
        }
        return baseFrame;
    }
}
