/*
 * Answers "getH5ContainerTime" with two durations read from the RenderFlowStat singleton:
 * container render time and document load time. They are sent back only when both are greater than
 * zero; otherwise the page gets "error data". Nothing is sent when the callback or its WebView is
 * null.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import me.ele.base.prefetch.RenderFlowStat;

/**
 * web容器统计插件：get h5ContainerTime
 */
public class WVH5ContainerStatPlugin extends WVApiPlugin {

    // jsCallback：将方法调用结果从java层回传回js层
    // 有两个返回参数
    @Override
    public boolean execute(String action, String params, WVCallBackContext jsCallback) {
        if (jsCallback != null && jsCallback.getWebview() != null) {
            if (TextUtils.equals(action, "getH5ContainerTime")) {
                // 容器 渲染时长
                long containerTime = RenderFlowStat.getInstance().getContainerDuration();
                // 页面加载 渲染时长
                long docLoadTime = RenderFlowStat.getInstance().getDocLoadDuration();
                // For example, containerTime 120 with docLoadTime 0 sends the error, since each
                // value must be positive.
                if (containerTime > 0 && docLoadTime > 0) {
                    WVResult wvResult = new WVResult();
                    wvResult.addData("containerTime", containerTime);
                    wvResult.addData("docLoadTime", docLoadTime);
                    jsCallback.success(wvResult);
                } else {
                    jsCallback.error("error data");
                }
            }
        }
        return false;
    }
}
