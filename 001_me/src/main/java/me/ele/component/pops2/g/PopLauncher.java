/*
 * Entry point for showing a popup layer: all three show overloads end in the same steps, building
 * a PopShowRequest from the context, scene, page structure, config and callback, setting its
 * autoShow flag and calling execute. The three-argument form fills in autoShow true, no callback,
 * noInterrupt false and no trace id. A null context or null pageData makes any overload return
 * without doing anything.
 */
package me.ele.component.pops2.g;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.transform.PageData;
import me.ele.component.pops2.popshow.PopShowRequest;
import me.ele.pops2.PopConfig;

/**
 * 弹层的调用入口，整合调用方式
 */

public class PopLauncher {
    /**
     * Each method copies this into a local first; when AndroidInstantRuntime.support accepts it
     * for that method's id, the arguments are boxed into an Object array for ipc$dispatch and the
     * body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 显示弹层
     *
     * @param pageData        弹层的页面结构
     * @param popShowCallback 弹层事件回调
     */
    public static void show(Context context, String scene, PageData pageData,
                            boolean autoShow, PopShowRequest.PopShowCallback popShowCallback, boolean noInterrupt, String traceId) {
        IpChange $ipChange = PopLauncher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36957")) {
            $ipChange.ipc$dispatch("36957", new Object[]{context, scene, pageData, Boolean.valueOf(autoShow), popShowCallback, Boolean.valueOf(noInterrupt), traceId});
            return;
        }
        if (context == null) {
            return;
        }
        if (pageData == null) {
            return;
        }
        // A new PopConfig carries only the two values given here; autoShow is set on the request
        // before execute so it is in place when the request runs.
        PopConfig popConfig = new PopConfig();
        popConfig.setNoInterrupt(noInterrupt);
        popConfig.setTraceId(traceId);
        PopShowRequest popShowRequest = new PopShowRequest(context, scene, pageData, popConfig, popShowCallback);
        popShowRequest.setAutoShow(autoShow);
        popShowRequest.execute();
    }

    /**
     * Uses the caller's PopConfig as passed, so noInterrupt and traceId come from it, and
     * popConfig itself is not null-checked.
     */
    public static void show(Context context, String scene, PageData pageData,
                            boolean autoShow, PopShowRequest.PopShowCallback popShowCallback, PopConfig popConfig) {
        IpChange $ipChange = PopLauncher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36972")) {
            $ipChange.ipc$dispatch("36972", new Object[]{context, scene, pageData, Boolean.valueOf(autoShow), popShowCallback, popConfig});
        } else if (context != null) {
            if (pageData != null) {
                PopShowRequest popShowRequest = new PopShowRequest(context, scene, pageData, popConfig, popShowCallback);
                popShowRequest.setAutoShow(autoShow);
                popShowRequest.execute();
            }
        }
    }

    public static void show(Context context, String scene, PageData pageData) {
        IpChange $ipChange = PopLauncher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36948")) {
            $ipChange.ipc$dispatch("36948", new Object[]{context, scene, pageData});
        } else {
            show(context, scene, pageData, true, null, false, null);
        }
    }
}
