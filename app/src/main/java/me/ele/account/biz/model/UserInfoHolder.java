/*
 * Deprecated SegmentModel that holds a user and that user's extra info. Each field is tagged with
 * a @SegmentField key, "user_info" and "user_extra_info", linking it to a named segment. The
 * getters and setters only read and write these two fields, after first checking $ipChange for a
 * registered redirect.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.plugin.batch.segment.SegmentModel;
import me.ele.android.network.plugin.batch.segment.SegmentField;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserExtraInfo;

@Deprecated
public class UserInfoHolder implements SegmentModel {
    private static transient IpChange $ipChange;

    @SegmentField(key = "user_info")
    private User userInfo;
    @SegmentField(key = "user_extra_info")
    private UserExtraInfo userExtraInfo;

    public User getUserInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52569")) {
            return (User) change.ipc$dispatch("52569", new Object[]{this});
        }
        return this.userInfo;
    }

    public void setUserInfo(User userInfo2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52576")) {
            change.ipc$dispatch("52576", new Object[]{this, userInfo2});
            return;
        }
        this.userInfo = userInfo2;
    }

    public UserExtraInfo getUserExtraInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52564")) {
            return (UserExtraInfo) change.ipc$dispatch("52564", new Object[]{this});
        }
        return this.userExtraInfo;
    }

    public void setUserExtraInfo(UserExtraInfo userExtraInfo2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52574")) {
            change.ipc$dispatch("52574", new Object[]{this, userExtraInfo2});
            return;
        }
        this.userExtraInfo = userExtraInfo2;
    }
}
