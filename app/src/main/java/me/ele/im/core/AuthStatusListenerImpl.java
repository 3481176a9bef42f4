/*
 * Gives the auth-status listener the engine's IM user id and reconnects when the user is kicked
 * out. Login and logout events are ignored. An id starting with "33" on a shop engine reconnects
 * through connectShop. Every other id reconnects through the engine's general connect.
 */
package me.ele.im.core;

import android.text.TextUtils;

import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.core.engine.BaseIMRoleEngine;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.util.ImUtils;

public class AuthStatusListenerImpl implements EIMAuthStatusListener {

    private final BaseIMRoleEngine engine;

    public AuthStatusListenerImpl(BaseIMRoleEngine engine) {
        this.engine = engine;
    }

    @Override
    public String getUserId() {
        return engine.getImUserId();
    }

    @Override
    public void onLogin(String userId) {

    }

    @Override
    public void onLogout(String userId) {

    }

    @Override
    public void onKickOut(String prefixedId) {
        if (TextUtils.isEmpty(prefixedId)) {
            return;
        }
        // Both branches strip the role prefix before reconnecting. An id starting with "33" but
        // held by a non-shop engine falls through to engine.connect.
        if (prefixedId.startsWith("33") && engine instanceof IMRoleEngine33) {
            String userId = ImUtils.stripRolePrefix(prefixedId);
            ((IMRoleEngine33) engine).connectShop(userId, null);
        } else {
            String userId = ImUtils.stripRolePrefix(prefixedId);
            engine.connect(userId);
        }
    }
}
