/*
 * Reads the current member session from AliMemberSDK's SessionService, always under the same fixed
 * session key. Getters return "" rather than null when there is no session or the field is empty,
 * so callers can test the result with isEmpty.
 */
package me.ele.live.mtop;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;

/**
 * 用户信息
 */
public class UserSession {

    //当前用户的id
    public static String getUserId() {
        // The session is looked up again on every call, so the result reflects the current login
        // rather than a cached copy.
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        if (session != null && !TextUtils.isEmpty(session.hid)) {
            return session.hid;
        }
        return "";
    }

    // 获取当前会话的nick
    public static String getUserNick() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");

        if (session != null && !TextUtils.isEmpty(session.nick)) {
            return session.nick;
        }
        return "";
    }

    public static boolean isLoggedIn() {
        // Validity is decided by the service, not by the session fields that the getters read.
        return AliMemberSDK.getService(SessionService.class).isSessionValid();

    }

    // 获取当前会话的SESSIONID
    public static String getSessionId() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        if (session != null && !TextUtils.isEmpty(session.sid)) {
            return session.sid;
        }
        return "";
    }

    //获得用户头像的Url
    public static String getAvatarUrl() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        // With no session this returns "". With a session but no avatarUrl, it builds a
        // protocol-relative URL from hid at 160 by 160 pixels. A null hid is concatenated as the
        // text null.
        if (session == null) {
            return "";
        }
        if (!TextUtils.isEmpty(session.avatarUrl)) {
            return session.avatarUrl;
        }
        return "//wwc.alicdn.com/avatar/getAvatar.do?userId="+ session.hid +"&width=160&height=160&type=sns;";
    }
}
