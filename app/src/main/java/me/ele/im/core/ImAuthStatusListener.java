/*
 * Handles the IM SDK's login-state callbacks for one role engine. It reports the engine's IM user
 * id and, when a user is kicked out, reconnects that user through the same engine. Login and
 * logout only pass the dispatch check and do nothing more.
 */
package me.ele.im.core;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.core.engine.BaseIMRoleEngine;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.util.ImHelper;

/**
 * im sdk 角色登出回调.
 */

public class ImAuthStatusListener implements EIMAuthStatusListener {
    private static transient IpChange $ipChange;

    /**
     * Set once at construction and used by every callback, so a null engine would fail on the
     * first getUserId or kick-out.
     */
    private final BaseIMRoleEngine roleEngine;

    public ImAuthStatusListener(BaseIMRoleEngine roleEngine) {
        this.roleEngine = roleEngine;
    }

    @Override
    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54401")) {
            return (String) ipChange.ipc$dispatch("54401", new Object[]{this});
        }
        return roleEngine.getImUserId();
    }

    @Override
    public void onLogin(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54417")) {
            ipChange.ipc$dispatch("54417", new Object[]{this, userId});
        }
    }

    @Override
    public void onKickOut(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54409")) {
            ipChange.ipc$dispatch("54409", new Object[]{this, userId});
            return;
        }

        // A null or empty id gives nothing to reconnect, so the kick-out is ignored.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // An id starting with 33 goes to connectShop only when the engine is an IMRoleEngine33;
        // any other id or engine takes the generic connect path. Both paths pass the id through
        // ImHelper.stripRolePrefix first.
        if (userId.startsWith("33") && roleEngine instanceof IMRoleEngine33) {
            String imUserId = ImHelper.stripRolePrefix(userId);
            ((IMRoleEngine33) roleEngine).connectShop(imUserId, null);
        } else {
            String imUserId = ImHelper.stripRolePrefix(userId);
            roleEngine.connect(imUserId);
        }
    }

    @Override
    public void onLogout(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54420")) {
            ipChange.ipc$dispatch("54420", new Object[]{this, userId});
        }
    }
}
