/*
 * Carries a user and that user's extra info as a BatchModel, with each field tagged by its
 * BatchField key; plain getters and setters read and replace the two values.
 */
package me.ele.account.biz.model;

import me.ele.android.network.plugin.batch.a.BatchField;
import me.ele.android.network.plugin.batch.a.BatchModel;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserExtraInfo;

@Deprecated
public class UserInfoBatchModel implements BatchModel {

    /**
     * Both fields start as null and stay null until a setter or the batch mapping assigns them.
     */
    @BatchField(value = "user_info")
    private User userInfo;
    @BatchField(value = "user_extra_info")
    private UserExtraInfo userExtraInfo;

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public UserExtraInfo getUserExtraInfo() {
        return userExtraInfo;
    }

    public void setUserExtraInfo(UserExtraInfo userExtraInfo) {
        this.userExtraInfo = userExtraInfo;
    }
}
