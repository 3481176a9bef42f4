/*
 * Holds the parameters for a member query: bar token, pid, user id and a timeout in seconds. It
 * also supplies an operation object that ties the request to the IOT_ADS_QUERY_MEMBER action and
 * turns the result memo into a result code. Each accessor first asks AndroidInstantRuntime whether
 * the static $ipChange hook supports that method's key. If it does, the call goes to the hook with
 * this and any argument, and the hook's return is used; otherwise the field is read or written
 * directly.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsQueryMemberModel extends IotAdsBaseModel<IotAdsQueryMemberCode> {

    /**
     * Static hook shared by every instance. Whenever support returns false for a method's key,
     * that method runs its own body instead.
     */
    private static transient IpChange $ipChange;
    private String barToken;
    private String pid;
    private String userId;
    /**
     * Stays 0 until setTimeoutInSecond is called; nothing here checks that the value is positive.
     */
    private int timeoutInSecond;

    static {
        ReportUtil.addClassCallTime(2034572576);
    }

    public IotAdsQueryMemberModel() {
    }

    public String getBarToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159543")) {
            return (String) change.ipc$dispatch("159543", new Object[]{this});
        }
        return barToken;
    }

    public void setBarToken(String barToken) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159590")) {
            change.ipc$dispatch("159590", new Object[]{this, barToken});
        } else {
            this.barToken = barToken;
        }
    }

    public String getPid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159564")) {
            return (String) change.ipc$dispatch("159564", new Object[]{this});
        }
        return pid;
    }

    public void setPid(String pid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159609")) {
            change.ipc$dispatch("159609", new Object[]{this, pid});
        } else {
            this.pid = pid;
        }
    }

    public String getUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159583")) {
            return (String) change.ipc$dispatch("159583", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159642")) {
            change.ipc$dispatch("159642", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    public int getTimeoutInSecond() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159570")) {
            // The hook returns Object, so this cast unboxes it; a null return would throw
            // NullPointerException.
            return (Integer) change.ipc$dispatch("159570", new Object[]{this});
        }
        return timeoutInSecond;
    }

    public void setTimeoutInSecond(int timeoutInSecond) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159631")) {
            // The int argument is autoboxed into the Object array handed to the hook.
            change.ipc$dispatch("159631", new Object[]{this, timeoutInSecond});
        } else {
            this.timeoutInSecond = timeoutInSecond;
        }
    }

    @Override
    public IBizOperation<IotAdsQueryMemberCode> getOperaion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159552")) {
            return (IBizOperation) change.ipc$dispatch("159552", new Object[]{this});
        }
        return new IBizOperation<IotAdsQueryMemberCode>() {
            // The anonymous class has its own hook, separate from the model's, so each can be
            // redirected on its own.
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1014127021);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public IotAdsQueryMemberCode parseResultCode(String resultStatus, String resultMemo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "159681")) {
                    return (IotAdsQueryMemberCode) change.ipc$dispatch("159681", new Object[]{this, resultStatus, resultMemo});
                }
                return IotAdsQueryMemberCode.parse(resultMemo);
            }

            @Override
            public ActionEnum getAction() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "159669")) {
                    return (ActionEnum) change.ipc$dispatch("159669", new Object[]{this});
                }
                // Every instance reports this same action, whatever values have been set on the
                // model.
                return ActionEnum.IOT_ADS_QUERY_MEMBER;
            }
        };
    }
}
