/*
 * Carries the innermost outcome of a message operation: a boolean result that starts false and a
 * description string that starts null. Readers reach it through
 * MtopOperateMsgByIdResponse.getData().getData(). Each accessor checks the shared $ipChange hook
 * with its own key before it falls back to the field.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OperateMsgDataData implements IMTOPDataObject {
    private static transient IpChange $ipChange;
    /**
     * The false default means the outcome reads as not successful until setOperateRes stores true.
     */
    private boolean operateRes = false;
    private String operateDesc;

    public void setOperateRes(boolean operateRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39692")) {
            change.ipc$dispatch("39692", new Object[]{this, operateRes});
        } else {
            this.operateRes = operateRes;
        }
    }

    public void setOperateDesc(String operateDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39688")) {
            change.ipc$dispatch("39688", new Object[]{this, operateDesc});
        } else {
            this.operateDesc = operateDesc;
        }
    }

    /**
     * The hook's result is cast to Boolean and unboxed, so the hook must not return null.
     */
    public boolean getOperateRes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39682")) {
            return (Boolean) change.ipc$dispatch("39682", new Object[]{this});
        } else {
            return this.operateRes;
        }
    }

    public String getOperateDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39676")) {
            return (String) change.ipc$dispatch("39676", new Object[]{this});
        } else {
            return this.operateDesc;
        }
    }
}
