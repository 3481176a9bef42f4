/*
 * Holds a User and its UserExtraInfo together as one object with plain getters and setters; the
 * fields are annotated with the strings user_info and user_extra_info.
 */
package me.ele.account.biz.model;

import me.ele.service.account.model.User;
import me.ele.service.account.model.UserExtraInfo;

import retrofit2.am;

public class UserInfoWrapper implements retrofit2.e {

    @am(a = "user_info")
    private User userInfo;

    @am(a = "user_extra_info")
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
