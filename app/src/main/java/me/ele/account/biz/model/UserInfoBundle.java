/*
 * Holds one user record and that user's extra info as a single SegmentModel, with each field
 * tagged by a @SegmentField key rather than a Gson name. Every accessor first asks
 * AndroidInstantRuntime whether the class-wide $ipChange hook supports its own string id. If it
 * does, the call goes to ipc$dispatch with this and any argument, and the field is never read or
 * written. Otherwise the accessor reads or writes the field directly.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import me.ele.android.network.plugin.batch.segment.SegmentField;
import me.ele.android.network.plugin.batch.segment.SegmentModel;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserExtraInfo;

public class UserInfoBundle implements SegmentModel {
    /**
     * Static, so one hook serves every instance; static and transient fields are also skipped by
     * field-based serializers such as Gson.
     */
    private static transient IpChange $ipChange;

    /**
     * The key user_info names the slot this field is bound to through the SegmentModel contract,
     * separate from any Gson name.
     */
    @SegmentField(key = "user_info")
    private User userInfo;

    @SegmentField(key = "user_extra_info")
    private UserExtraInfo userExtraInfo;

    static {
        // Runs once, when the class is first initialized, passing two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-1334656938);
        ReportUtil.addClassCallTime(-79896665);
    }

    public User getUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25129")) {
            // The receiver travels as element 0 of the argument array, so the dispatched code can
            // reach this instance's state.
            return (User) ipChange.ipc$dispatch("25129", new Object[]{this});
        }
        return this.userInfo;
    }

    public void setUserInfo(User userInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25159")) {
            ipChange.ipc$dispatch("25159", new Object[]{this, userInfo});
            // The early return means the field keeps its old value whenever the hook takes the
            // call.
            return;
        }
        this.userInfo = userInfo;
    }

    public UserExtraInfo getUserExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25122")) {
            return (UserExtraInfo) ipChange.ipc$dispatch("25122", new Object[]{this});
        }
        return this.userExtraInfo;
    }

    public void setUserExtraInfo(UserExtraInfo userExtraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25146")) {
            ipChange.ipc$dispatch("25146", new Object[]{this, userExtraInfo});
            return;
        }
        this.userExtraInfo = userExtraInfo;
    }
}
