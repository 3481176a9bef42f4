/*
 * Carries the settings for the IOT_ADS_RESULT_PAGE_DEFAULT action (a bar token, a timeout and a
 * double-display flag) through plain getters and setters. It also supplies the operation that
 * names that action and parses its result code into an IotAdsDefaultPageCode. Callers set the
 * fields before handing the model on, and getOperaion reads none of them, so the values travel
 * with the model rather than with the operation. Each method first checks the static IpChange hook
 * and, when a replacement is supported for its key, returns that result instead.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsDefaultPageModel extends IotAdsBaseModel<IotAdsDefaultPageCode> {
    private static transient IpChange $ipChange;
    /**
     * Null until setBarToken is called, and this class does no check on its format or emptiness.
     */
    private String barToken;
    /**
     * Stays 0 when never set, and this class enforces no unit or range on it.
     */
    private int timeout;
    /**
     * Starts false, so the model asks for double displays only after setDoubleDisplays(true).
     */
    private boolean doubleDisplays = false;

    static {
        ReportUtil.addClassCallTime(-880478478);
    }

    public String getBarToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159551")) {
            return (String) ipChange.ipc$dispatch("159551", new Object[]{this});
        }
        return barToken;
    }

    public void setBarToken(String barToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159636")) {
            ipChange.ipc$dispatch("159636", new Object[]{this, barToken});
            return;
        }
        this.barToken = barToken;
    }

    public int getTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159595")) {
            return ((Integer) ipChange.ipc$dispatch("159595", new Object[]{this})).intValue();
        }
        return timeout;
    }

    public void setTimeout(int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159670")) {
            // The int is boxed because ipc$dispatch takes an Object array. The getters unbox the
            // returned Object the same way, for example ((Integer) result).intValue().
            ipChange.ipc$dispatch("159670", new Object[]{this, Integer.valueOf(timeout)});
            return;
        }
        this.timeout = timeout;
    }

    public boolean isDoubleDisplays() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159613")) {
            return ((Boolean) ipChange.ipc$dispatch("159613", new Object[]{this})).booleanValue();
        }
        return doubleDisplays;
    }

    public void setDoubleDisplays(boolean doubleDisplays) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159647")) {
            ipChange.ipc$dispatch("159647", new Object[]{this, Boolean.valueOf(doubleDisplays)});
            return;
        }
        this.doubleDisplays = doubleDisplays;
    }

    @Override
    public IBizOperation<IotAdsDefaultPageCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159576")) {
            return (IBizOperation) ipChange.ipc$dispatch("159576", new Object[]{this});
        }
        // Anonymous operation created afresh on each call; it captures nothing from the model's
        // fields.
        return new IBizOperation<IotAdsDefaultPageCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-31258881);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159513")) {
                    return (ActionEnum) ipChange.ipc$dispatch("159513", new Object[]{this});
                }
                return ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT;
            }

            @Override
            public IotAdsDefaultPageCode parseResultCode(String type, String code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159526")) {
                    return (IotAdsDefaultPageCode) ipChange.ipc$dispatch("159526", new Object[]{this, type, code});
                }
                // Only code is parsed; type is accepted to satisfy IBizOperation but never read.
                return IotAdsDefaultPageCode.parse(code);
            }
        };
    }
}
