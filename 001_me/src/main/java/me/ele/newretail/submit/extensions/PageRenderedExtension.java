/*
 * Reacts when the checkout framework finishes rendering the submit page. It records a monitor
 * success metric, then hands the rendered data context to SubmitParams and the native manager, and
 * finally posts the holder on the event bus. The holder's enabled flag picks both the metric name
 * and the error type, so build and adjust renders are told apart the same way in both places.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import me.ele.base.EventBusManager;
import me.ele.echeckout.placeorder.api.config.callback.RendererListener;
import me.ele.echeckout.ultronage.base.DMContextHolder;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action2.RetailErrorMsgUtil;

/**
 * 监听页面加载完成的spi
 */
public class PageRenderedExtension extends RendererListener {

    private final SubmitParams submitParams;
    private final Activity activity;
    private final RetailSubmitNativeManager nativeManager;

    public PageRenderedExtension(SubmitParams submitParams, Activity activity, RetailSubmitNativeManager nativeManager) {
        this.submitParams = submitParams;
        this.activity = activity;
        this.nativeManager = nativeManager;
    }

    @Override
    public void onOwnerRendererPage(@NonNull DMContextHolder dmContext) {
        /* 埋点 */
        if (dmContext.enabled) {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_build");
        } else {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_adjust");
        }

        /* 绑定native事件 */
        if (submitParams != null) {
            // Runs before bindComponents, which is given the same submitParams object.
            submitParams.initParams(dmContext.dmContext, activity);
        }

        if (nativeManager != null) {
            int type = dmContext.enabled ?
                RetailErrorMsgUtil.BUILD_ERROR_TYPE : RetailErrorMsgUtil.ADJUST_ERROR_TYPE;
            // submitParams may still be null at this point; it is passed through without a check.
            nativeManager.bindComponents(dmContext.dmContext, submitParams, type);
        }

        /* 消息透出 */
        EventBusManager.getDefault().post(dmContext);
    }
}
