/*
 * Holds one User, set in the constructor and returned by getUser.
 */
package me.ele.service.account.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.account.model.User;

public class UserWrapper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(379112121);
    }

    private User user;

    public UserWrapper(User user) {
        this.user = user;
    }

    public User getUser() {
        IpChange ipChange = $ipChange;
        // When the runtime supports key "60190", ipc$dispatch supplies the result, cast to User;
        // otherwise the field is returned.
        return AndroidInstantRuntime.support(ipChange, "60190") ? (User) ipChange.ipc$dispatch("60190", new Object[]{this}) : this.user;
    }
}
