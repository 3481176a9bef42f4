/*
 * Describes the request for the INSIDE_INIT action. getOperaion hands back an operation object
 * that names that action and turns a raw result code string into an InsideInitCode. Each call
 * builds a new anonymous operation that keeps no state of its own, and the model itself adds no
 * fields beyond the static IpChange hook.
 */
package com.alipay.android.phone.inside.api.model.insideinit;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.insideinit.InsideInitCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class InsideInitModel extends BaseOpenAuthModel {
    /**
     * Static hook consulted at the start of every method here. When AndroidInstantRuntime.support
     * accepts it for the method's key string, the call goes through ipc$dispatch with the receiver
     * and arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2011227920);
    }

    @Override
    public IBizOperation getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159107")) {
            return (IBizOperation) ipChange.ipc$dispatch("159107", new Object[]{this});
        }
        // A new operation is built on every call, so two operations taken from the same model are
        // distinct objects.
        return new IBizOperation<InsideInitCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-54746755);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159067")) {
                    return (ActionEnum) ipChange.ipc$dispatch("159067", new Object[]{this});
                }
                return ActionEnum.INSIDE_INIT;
            }

            @Override
            public InsideInitCode parseResultCode(String type, String code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159078")) {
                    return (InsideInitCode) ipChange.ipc$dispatch("159078", new Object[]{this, type, code});
                }
                // Only code is read and type is ignored, so the same code string always reaches
                // InsideInitCode.parse unchanged, whatever type accompanies it.
                return InsideInitCode.parse(code);
            }
        };
    }
}
