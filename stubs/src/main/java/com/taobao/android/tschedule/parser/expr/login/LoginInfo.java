// Stand-in for the prefetch scheduler SDK's user data (com.taobao.android.tschedule.parser.expr.login.LoginInfo).
package com.taobao.android.tschedule.parser.expr.login;

/** The signed-in user as "@login." expressions read it. */
public class LoginInfo {
    public final String userId;
    public final String havanaId;
    public final String nick;
    public final String userName;
    public final String displayNick;

    public LoginInfo(String userId, String havanaId, String nick, String userName, String displayNick) {
        this.userId = userId;
        this.havanaId = havanaId;
        this.nick = nick;
        this.userName = userName;
        this.displayNick = displayNick;
    }
}
