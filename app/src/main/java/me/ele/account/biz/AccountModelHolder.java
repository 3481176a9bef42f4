/*
 * Holds the UserInfoBundle given to the constructor and returns that same reference from getModel;
 * nothing in the class reassigns it, and a null argument comes back as null.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.account.biz.model.UserInfoBundle;

public class AccountModelHolder {
    private static transient IpChange $ipChange;
    private UserInfoBundle model;

    static {
        ReportUtil.addClassCallTime(-97649663);
    }

    public AccountModelHolder(UserInfoBundle model) {
        this.model = model;
    }

    public UserInfoBundle getModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25359")) {
            return (UserInfoBundle) change.ipc$dispatch("25359", new Object[]{this});
        }
        return model;
    }
}
