/*
 * Holds the options for the IOT_ADS_LOADING action (a visibility flag, a timeout, a delay and a
 * load button label). It returns an operation that names that action and parses its result code
 * into an IotAdsLoadingCode. Callers set the fields through setters before handing the model on,
 * and getOperaion builds a new anonymous operation on each call that reads none of them. Every
 * method first checks the static IpChange hook and, when it is supported for the method's key,
 * returns the dispatched result instead.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsLoadingCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Marked deprecated, so it still compiles and runs, but uses of it draw a compiler warning.
 */
@Deprecated
public class IotAdsLoadingModel extends IotAdsBaseModel<IotAdsLoadingCode> {
    private static transient IpChange $ipChange;
    /**
     * Stays 0 when never set, and the class applies no unit or lower bound, so negative values are
     * kept as given.
     */
    private int delay;
    /**
     * Starts false; the accessors are named isIsvisible and setIsvisible after this field.
     */
    private boolean isvisible;
    /**
     * Null until setLoadBtnName is called, and it is stored as given with no trimming or length
     * check.
     */
    private String loadBtnName;
    /**
     * Independent of delay: both default to 0, and neither is checked against the other.
     */
    private int timeout;

    static {
        ReportUtil.addClassCallTime(494267942);
    }

    public boolean isIsvisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159637")) {
            return ((Boolean) ipChange.ipc$dispatch("159637", new Object[]{this})).booleanValue();
        }
        return isvisible;
    }

    public void setIsvisible(boolean isvisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159680")) {
            ipChange.ipc$dispatch("159680", new Object[]{this, Boolean.valueOf(isvisible)});
            return;
        }
        this.isvisible = isvisible;
    }

    public int getTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159626")) {
            return ((Integer) ipChange.ipc$dispatch("159626", new Object[]{this})).intValue();
        }
        return timeout;
    }

    public void setTimeout(int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159733")) {
            ipChange.ipc$dispatch("159733", new Object[]{this, Integer.valueOf(timeout)});
            return;
        }
        this.timeout = timeout;
    }

    public int getDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159588")) {
            return ((Integer) ipChange.ipc$dispatch("159588", new Object[]{this})).intValue();
        }
        return delay;
    }

    public void setDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159654")) {
            ipChange.ipc$dispatch("159654", new Object[]{this, Integer.valueOf(delay)});
            return;
        }
        this.delay = delay;
    }

    public String getLoadBtnName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159614")) {
            return (String) ipChange.ipc$dispatch("159614", new Object[]{this});
        }
        return loadBtnName;
    }

    public void setLoadBtnName(String loadBtnName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159700")) {
            ipChange.ipc$dispatch("159700", new Object[]{this, loadBtnName});
            return;
        }
        this.loadBtnName = loadBtnName;
    }

    @Override
    public IBizOperation<IotAdsLoadingCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159619")) {
            return (IBizOperation) ipChange.ipc$dispatch("159619", new Object[]{this});
        }
        return new IBizOperation<IotAdsLoadingCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1749876429);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159524")) {
                    return (ActionEnum) ipChange.ipc$dispatch("159524", new Object[]{this});
                }
                return ActionEnum.IOT_ADS_LOADING;
            }

            @Override
            public IotAdsLoadingCode parseResultCode(String type, String code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159548")) {
                    return (IotAdsLoadingCode) ipChange.ipc$dispatch("159548", new Object[]{this, type, code});
                }
                // Only code is parsed, and the type argument is ignored.
                return IotAdsLoadingCode.parse(code);
            }
        };
    }
}
