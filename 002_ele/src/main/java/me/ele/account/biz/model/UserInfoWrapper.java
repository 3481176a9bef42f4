/*
 * Bean pairing a User with a PayPasswordStatusHolder, whose fields carry am annotations naming
 * "user_info" and "user_extra_info". It implements retrofit2.e and has plain getters and setters
 * for both fields.
 */
package me.ele.account.biz.model;

import me.ele.service.account.model.User;
import me.ele.PayPasswordStatusHolder;

import retrofit2.am;

public class UserInfoWrapper implements retrofit2.e {

    @am(a = "user_info")
    private User userInfo;

    @am(a = "user_extra_info")
    private PayPasswordStatusHolder userExtraInfo;

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public PayPasswordStatusHolder getUserExtraInfo() {
        return userExtraInfo;
    }

    public void setUserExtraInfo(PayPasswordStatusHolder userExtraInfo) {
        this.userExtraInfo = userExtraInfo;
    }

}
