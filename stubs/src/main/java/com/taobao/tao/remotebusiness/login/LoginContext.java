/*
 * Stand-in for the maker's network client SDK's LoginContext: who is logged in.
 */
package com.taobao.tao.remotebusiness.login;

public class LoginContext {

    public String sid;
    public String userId;
    public String nickname;

    @Override
    public String toString() {
        return "LoginContext[userId=" + userId + ", nickname=" + nickname + "]";
    }
}
