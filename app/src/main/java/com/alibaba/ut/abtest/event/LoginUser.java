/*
 * Payload for login events: a user id and nickname, set by the constructor or by setters.
 * UserEventListener receives it inside an Event but reads neither field.
 */
package com.alibaba.ut.abtest.event;

/**
 * 登录事件携带的用户信息模型
 * 
 */
public class LoginUser {
    private String userId;
    private String userNick;

    public LoginUser() {

    }

    public LoginUser(String userId, String userNick) {
        this.userId = userId;
        this.userNick = userNick;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
