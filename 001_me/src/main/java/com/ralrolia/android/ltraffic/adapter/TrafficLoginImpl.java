/*
 * Answers login queries from the flowcustoms listener by fetching UserService from
 * AppUtil.getInstance on every call. When that lookup returns null, it reports not logged in, an
 * empty user id and an empty nick.
 */
package com.ralrolia.android.ltraffic.adapter;

import com.ralrolia.android.ltraffic.util.AppUtil;
import com.taobao.flowcustoms.afc.listener.ILoginListener;

import me.ele.UserService;

public class TrafficLoginImpl implements ILoginListener {
    @Override
    public boolean isLogin() {
        boolean isLogin = false;
        UserService userService = AppUtil.getInstance(UserService.class);
        if (userService != null) {
            isLogin = userService.isLogin();
        }
        return isLogin;
    }

    @Override
    public String getUserId() {
        String userId = "";
        UserService userService = AppUtil.getInstance(UserService.class);
        if (userService != null) {
            // Guests get an empty id even when the service exists, so only non-guest sessions
            // expose a user id.
            boolean isGuest = userService.isGuest();
            if (!isGuest) {
                userId = userService.getUserId();
            }
        }
        return userId;
    }

    @Override
    public String getNick() {
        String nick = "";
        UserService userService = AppUtil.getInstance(UserService.class);
        if (userService != null) {
            // Unlike getUserId, there is no guest check here, and whatever the service returns,
            // null included, is passed straight back.
            nick = userService.getNick();
        }
        return nick;
    }
}
