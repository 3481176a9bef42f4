/*
 * Supplies login information by reading the current login context from RemoteLogin on every query,
 * keeping that reading in memory and saving each new valid, changed reading as JSON in shared
 * preferences. getLoginUserInfo returns the fresh reading, while getLastLoginUserInfo falls back
 * to the saved copy when the fresh one is not valid. Every method first asks AndroidInstantRuntime
 * whether the static IpChange hook handles its id, and if so forwards the call to ipc$dispatch
 * instead of running its own body.
 */
package com.o2o.ad.services.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.io.SharedPreferencesUtils;
import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.ILoginService;
import com.o2o.ad.services.LoginInfo;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

public class DefaultLoginService implements ILoginService {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String PREF_KEY = "login_info";
    /**
     * Replaced on every refresh, even by an invalid reading, so it holds the latest query and not
     * the last valid login.
     */
    private LoginInfo mCurrentLoginInfo;
    private LastLoginInfoStorageHelper mStorageHelper;

    public DefaultLoginService() {
        this.mCurrentLoginInfo = new LoginInfo();
        this.mStorageHelper = new LastLoginInfoStorageHelper();
    }

    private void refreshLoginInfoFromMtop() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70112")) {
            LoginInfo newInfo = LoginInfo.from(RemoteLogin.getLoginContext());
            // Only a valid reading that differs from the previous one is stored, so repeated
            // queries with the same login skip the preferences write; an invalid reading is still
            // kept in memory below.
            if (newInfo.isValid() && !newInfo.equals(this.mCurrentLoginInfo)) {
                this.mStorageHelper.update(newInfo);
            }
            this.mCurrentLoginInfo = newInfo;
            return;
        }
        ipChange.ipc$dispatch("70112", new Object[]{this});
    }

    @Override
    public LoginInfo getLoginUserInfo() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70100")) {
            refreshLoginInfoFromMtop();
            return this.mCurrentLoginInfo;
        }
        return (LoginInfo) ipChange.ipc$dispatch("70100", new Object[]{this});
    }

    @Override
    public LoginInfo getLastLoginUserInfo() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70088")) {
            refreshLoginInfoFromMtop();
            if (this.mCurrentLoginInfo.isValid()) {
                return this.mCurrentLoginInfo;
            }
            // May return null when nothing was ever stored or the stored JSON could not be parsed.
            return this.mStorageHelper.get();
        }
        return (LoginInfo) ipChange.ipc$dispatch("70088", new Object[]{this});
    }

    @Override
    public String getServiceName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70107")) {
            return ICommonService.Names.SERVICE_LOGIN.name();
        }
        return (String) ipChange.ipc$dispatch("70107", new Object[]{this});
    }

    public static class LastLoginInfoStorageHelper {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * In-memory copy of the stored login; once it is set, get no longer reads preferences.
         */
        private LoginInfo cachedInfo;

        private LastLoginInfoStorageHelper() {
        }

        private void update(LoginInfo info) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "70055")) {
                // Setting the cache before writing lets get answer without parsing the JSON it
                // just stored.
                this.cachedInfo = info;
                SharedPreferencesUtils.putString(DefaultLoginService.PREF_KEY, JSON.toJSONString(info));
                return;
            }
            ipChange.ipc$dispatch("70055", new Object[]{this, info});
        }

        private LoginInfo get() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "70047")) {
                if (this.cachedInfo == null) {
                    try {
                        String jsonData = SharedPreferencesUtils.getString(DefaultLoginService.PREF_KEY, "");
                        if (!TextUtils.isEmpty(jsonData)) {
                            this.cachedInfo = (LoginInfo) JSON.parseObject(jsonData, LoginInfo.class);
                        }
                    } catch (Exception e) {
                    }
                }
                return this.cachedInfo;
            }
            return (LoginInfo) ipChange.ipc$dispatch("70047", new Object[]{this});
        }
    }
}
