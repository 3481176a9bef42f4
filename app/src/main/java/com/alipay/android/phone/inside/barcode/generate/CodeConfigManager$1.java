/*
 * Handles the asynchronous answer to the default-config request sent by
 * CodeConfigManager.updateDefaultCodeConfig. On completion it saves the returned Bundle through
 * the manager's static accessor and records a success event. On exception it only logs. Each
 * callback first forwards to the static $ipChange target and skips its body when that target
 * supports the id.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CodeConfigManager$1 implements IInsideServiceCallback {

    private static transient IpChange $ipChange;

    /**
     * Captured at construction so the answer, which arrives later, is saved into the same
     * manager's storage with the caller's context.
     */
    final CodeConfigManager manager;
    final Context context;

    static {
        ReportUtil.addClassCallTime(-323777445);
        ReportUtil.addClassCallTime(-1694266949);
    }

    CodeConfigManager$1(CodeConfigManager codeConfigManager, Context context) {
        this.manager = codeConfigManager;
        this.context = context;
    }

    @Override
    public void onComplted(Object result) {
        // The cast expects the service to complete with a Bundle; a result of any other type
        // throws ClassCastException here.
        handleDefaultConfigResult((Bundle) result);
    }

    public void handleDefaultConfigResult(Bundle bundle) {
        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160406")) {
            redirectTarget.ipc$dispatch("160406", new Object[]{this, bundle});
            return;
        }

        // The success event is logged even when the bundle parses to no config, because
        // saveDefaultConfigFromBundle drops a null parse without signalling it.
        CodeConfigManager.accessSaveDefaultConfigFromBundle(this.manager, context, bundle);
        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UpdateDefaultCodeConfigSuccess");
    }

    @Override
    public void onException(Throwable throwable) {
        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160417")) {
            redirectTarget.ipc$dispatch("160417", new Object[]{this, throwable});
            return;
        }

        LoggerFactory.getExceptionLogger().addException("barcode", "UpdateDefaultCodeConfigEx", throwable);
    }
}
