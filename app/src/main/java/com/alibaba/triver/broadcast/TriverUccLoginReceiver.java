/*
 * Stores the logged-in user's identity for one app when a login-success broadcast arrives, and
 * drops part of it on logout. onReceive checks the action, resolves the site to an Mtop instance,
 * reads its login context and passes the user id, nickname and site to saveUid. saveUid writes two
 * JSON entries under the storage group mAppId. On logout, clearShortUid removes only the short
 * entry, so the long entry outlives logout.
 */
package com.alibaba.triver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopAccountSiteUtils;

/**
 * 处理ucc里面的登入和登出Event，把结果存起来
 */
public class TriverUccLoginReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;
    public static String NOTIFY_UCC_LOGIN_SUCCESS = "NOTIFY_UCC_LOGIN_SUCCESS";
    public static String NOTIFY_UCC_LOGOUT = "NOTIFY_UCC_LOGOUT";
    public static String SHORT_LOCAL_UID_KEY = "SHORT_LOCAL_UID_KEY";
    public static String LONG_LOCAL_UID_KEY = "LONG_LOCAL_UID_KEY";
    /**
     * Group name for both storage entries, so each receiver instance reads and writes only its own
     * app's records.
     */
    public String mAppId;
    public TriverUccLoginReceiver(String appId) {
        this.mAppId = appId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "172523")) {
            $ipChange.ipc$dispatch("172523", new Object[] { this, context, intent });
            return;
        }
        String action = intent.getAction();
        // Broadcasts without an action are ignored, and any action other than the two names below
        // passes through untouched.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (NOTIFY_UCC_LOGIN_SUCCESS.equals(action)) {
            String site = intent.getStringExtra("site");
            // A login with no site, or with a site that has no Mtop instance id, is dropped and
            // nothing is stored.
            if (TextUtils.isEmpty(site) || TextUtils.isEmpty(MtopAccountSiteUtils.getInstanceId(site))) {
                return;
            }
            Mtop mtop = Mtop.instance(site, context);
            if (mtop != null) {
                LoginContext lc = RemoteLogin.getLoginContext(mtop, null);
                // The same id and nickname fill both the short and the long entry.
                saveUid(lc.userId, lc.nickname, lc.userId, lc.nickname, site);
            }
        } else if (NOTIFY_UCC_LOGOUT.equals(action)) {
            clearShortUid();
        }
    }

    private void saveUid(String userId, String userNick, String loginUserId, String loginUserNick, String userSite) {
        if (AndroidInstantRuntime.support($ipChange, "172525")) {
            $ipChange.ipc$dispatch("172525", new Object[] { this, userId, userNick, loginUserId, loginUserNick, userSite });
            return;
        }
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        if (storageProxy != null) {
            // The short entry uses the keys uid, unick and usite, and the long entry uses luid,
            // lunick and lusite; nothing is written when no storage proxy is available.
            JSONObject value = new JSONObject();
            value.put("uid",userId);
            value.put("unick",userNick);
            value.put("usite",userSite);
            storageProxy.putString(mAppId, SHORT_LOCAL_UID_KEY, value.toJSONString());
            JSONObject longValue = new JSONObject();
            longValue.put("luid",loginUserId);
            longValue.put("lunick",loginUserNick);
            longValue.put("lusite",userSite);
            storageProxy.putString(mAppId, LONG_LOCAL_UID_KEY, longValue.toJSONString());
        }


    }

    private void clearShortUid() {
        if (AndroidInstantRuntime.support($ipChange, "172519")) {
            $ipChange.ipc$dispatch("172519", new Object[] { this });
            return;
        }
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        if (storageProxy != null) {
            // Only the short entry is removed; the long entry from the last login stays in
            // storage.
            storageProxy.remove(mAppId, SHORT_LOCAL_UID_KEY);
        }
    }
}
