/*
 * Static helpers for fingerprint login on the login screens. initFingerValue copies from
 * RecentLoginData onto UserLoginActivity whether fingerprint login is offered and which biometric
 * id it uses. isSupportFinger checks the app-side conditions: an appearance extension with a
 * finger fragment, both LoginStrategyDowngrade switches, and an available FingerprintService.
 * processBiometricRecommend passes a "biometricOpen" action to the current login view and
 * otherwise opens the page URL. getIntentData reads a string extra without throwing.
 */
package com.ali.user.mobile.utils;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.LoginStrategyDowngrade;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.login.ui.UserLoginView;
import com.ali.user.mobile.login.ui.UserMobileLoginView;
import com.ali.user.mobile.rpc.login.model.RecentLoginData;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 支持指纹登陆
 */
public class FingerUtils {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returns null for a null intent, a null or empty key, a missing extra, or any exception while
     * reading.
     */
    public static String getIntentData(Intent intent, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124099")) {
            return (String)ipChange.ipc$dispatch("124099", new Object[]{intent, key});
        }
        try {
            if ((intent != null) && (!TextUtils.isEmpty(key))) {
                return intent.getStringExtra(key);
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Fingerprint is offered only when biometricStatus is 1 and both the id and the token are
     * non-empty. The id is copied even when it is not offered; status 0 with an id set keeps the
     * id but sets the flag false. Null data clears both fields. Exceptions are swallowed, so the
     * fields may be left partly set.
     */
    public static void initFingerValue(@NonNull UserLoginActivity userLoginActivity, RecentLoginData recentLoginData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124106")) {
            ipChange.ipc$dispatch("124106", new Object[]{userLoginActivity, recentLoginData});
            return;
        }
        try {
            if (recentLoginData != null) {
                if ((recentLoginData.biometricStatus == 1) && (!TextUtils.isEmpty(recentLoginData.biometricId)) && (!TextUtils.isEmpty(recentLoginData.biometricToken))) {
                    userLoginActivity.mIsSupportFinger = true;
                } else {
                    userLoginActivity.mIsSupportFinger = false;
                }
                userLoginActivity.mBiometricId = recentLoginData.biometricId;
            } else {
                userLoginActivity.mIsSupportFinger = false;
                userLoginActivity.mBiometricId = null;
            }
        } catch (Throwable throwable) {
        }
    }

    public static boolean isSupportFinger() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124116")) {
            return ((Boolean)ipChange.ipc$dispatch("124116", new Object[0])).booleanValue();
        }
        // The conditions are checked left to right and stop at the first false one; the service is
        // looked up twice, once for the null check and once for availability.
        if ((AliUserLogin.getAppreanceExtentions() != null) && (AliUserLogin.getAppreanceExtentions().getFingerFragment() != null) && (LoginStrategyDowngrade.getInstance().isNewLoginStrategy()) && (LoginStrategyDowngrade.getInstance().isOpenFinger()) && (ServiceFactory.getService(FingerprintService.class) != null) && (ServiceFactory.getService(FingerprintService.class).isFingerprintAvailable()))
            return true;
        return false;
    }

    /**
     * Returns true only when the action is "biometricOpen", both strategy switches are on,
     * fingerprint is available, and a UserLoginView or UserMobileLoginView accepts the data. Any
     * other case, including a view that returns false or a view of another type, falls through.
     */
    public static boolean processBiometricRecommend(String action, String biometricData, BaseLoginView loginView, String pageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124122")) {
            return ((Boolean)ipChange.ipc$dispatch("124122", new Object[]{action, biometricData, loginView, pageUrl})).booleanValue();
        }
        if ((LoginStrategyDowngrade.getInstance().isNewLoginStrategy()) && (LoginStrategyDowngrade.getInstance().isOpenFinger())) {
            FingerprintService fingerprintService = (FingerprintService) ServiceFactory.getService(FingerprintService.class);
            if ((fingerprintService != null) && (fingerprintService.isFingerprintAvailable()) && ("biometricOpen".equals(action))) {
                if ((loginView instanceof UserLoginView)) {
                    if (((UserLoginView)loginView).onOpenBiometric(biometricData, pageUrl)) {
                        return true;
                    }
                } else if (((loginView instanceof UserMobileLoginView)) && (((UserMobileLoginView)loginView).onOpenBiometric(biometricData, pageUrl))) {
                    return true;
                }
            }
        }
        // This fallback runs for every case that did not return true, so false always means
        // pageUrl was opened.
        DataProviderFactory.getDataProvider().openPage(pageUrl);
        return false;
    }
}
