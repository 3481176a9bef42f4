package me.ele.account.biz.model;

import me.ele.BrandMemberInfo;
import me.ele.PayPasswordStatusHolder;

import retrofit2.am;

public class UserInfoWrapper implements retrofit2.e {

    @am(a = "user_info")
    private BrandMemberInfo userInfo;

    @am(a = "user_extra_info")
    private PayPasswordStatusHolder userExtraInfo;

    public BrandMemberInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BrandMemberInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PayPasswordStatusHolder getUserExtraInfo() {
        return userExtraInfo;
    }

    public void setUserExtraInfo(PayPasswordStatusHolder userExtraInfo) {
        this.userExtraInfo = userExtraInfo;
    }

}
