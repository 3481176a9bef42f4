/*
 * Models the IOT_ADS_INIT action with one option, initRpc, and supplies the operation that names
 * that action and turns its result code into an IotAdsInitCode. The flag is read and written only
 * through isInitRpc and setInitRpc, and getOperaion does not consult it, so whatever runs the
 * operation must read the flag from the model. Each method lets the static IpChange hook replace
 * its body when AndroidInstantRuntime.support accepts the method's key.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsInitCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsInitModel extends IotAdsBaseModel<IotAdsInitCode> {
    private static transient IpChange $ipChange;
    /**
     * Defaults to true, unlike the other boolean options in these models, so a caller must call
     * setInitRpc(false) to turn it off.
     */
    private boolean initRpc = true;

    static {
        ReportUtil.addClassCallTime(-1889466432);
    }

    public boolean isInitRpc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159565")) {
            return ((Boolean) ipChange.ipc$dispatch("159565", new Object[]{this})).booleanValue();
        }
        return initRpc;
    }

    public void setInitRpc(boolean initRpc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159573")) {
            // The boolean is boxed to travel in the Object array. On this dispatched path the
            // field is not assigned here, so initRpc keeps its previous value unless the
            // replacement sets it.
            ipChange.ipc$dispatch("159573", new Object[]{this, Boolean.valueOf(initRpc)});
            return;
        }
        this.initRpc = initRpc;
    }

    @Override
    public IBizOperation<IotAdsInitCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159558")) {
            return (IBizOperation) ipChange.ipc$dispatch("159558", new Object[]{this});
        }
        // Fresh anonymous operation on each call, holding no reference to initRpc.
        return new IBizOperation<IotAdsInitCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(993926221);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159518")) {
                    return (ActionEnum) ipChange.ipc$dispatch("159518", new Object[]{this});
                }
                return ActionEnum.IOT_ADS_INIT;
            }

            @Override
            public IotAdsInitCode parseResultCode(String type, String code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159531")) {
                    return (IotAdsInitCode) ipChange.ipc$dispatch("159531", new Object[]{this, type, code});
                }
                // Parsing depends on code alone; type is passed in but unused.
                return IotAdsInitCode.parse(code);
            }
        };
    }
}
