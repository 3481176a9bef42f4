/*
 * Models the IOT_ADS_EXIT action, which takes no parameters. getOperaion returns a new stateless
 * operation that reports IOT_ADS_EXIT as its action and converts the raw result code string into
 * an IotAdsExitCode. Like the sibling IoT ads models, it extends IotAdsBaseModel, and each of its
 * methods first lets the static IpChange hook take over the call.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsExitCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsExitModel extends IotAdsBaseModel<IotAdsExitCode> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1293618290);
    }

    @Override
    public IBizOperation<IotAdsExitCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159540")) {
            return (IBizOperation) ipChange.ipc$dispatch("159540", new Object[]{this});
        }
        // A new anonymous instance is built on each call, so callers should not rely on identity
        // between two operations from the same model.
        return new IBizOperation<IotAdsExitCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1921629311);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159575")) {
                    return (ActionEnum) ipChange.ipc$dispatch("159575", new Object[]{this});
                }
                return ActionEnum.IOT_ADS_EXIT;
            }

            @Override
            public IotAdsExitCode parseResultCode(String type, String code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159597")) {
                    return (IotAdsExitCode) ipChange.ipc$dispatch("159597", new Object[]{this, type, code});
                }
                // The type argument is ignored, and only code decides which IotAdsExitCode comes
                // back.
                return IotAdsExitCode.parse(code);
            }
        };
    }
}
