/*
 * Customizes the mobile-number login screen: it supplies its own layout, restyles the phone hint,
 * and wires optional Alipay and QR-scan entries whose display is left to AlipayAuth and QrScan.
 * Taps on the Alipay and login buttons are queued through addCheckAction rather than handled at
 * once, and every other tap falls back to the parent. Permission handling goes to PermissionUtils
 * on resume and on one activity result, and extra bottom menu items come from PrivacyUtil. Every
 * method first asks AndroidInstantRuntime whether its key is supported by $ipChange; if so the
 * call is forwarded there and the body is skipped.
 */
package com.taobao.login4android.ui;

import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.LongLifeCycleUserTrack;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.PermissionUtils;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.activity.auth.AlipayAuth;
import com.taobao.login4android.activity.auth.QrScan;
import com.taobao.login4android.config.LoginSwitch;
import com.taobao.login4android.uti.PrivacyUtil;

import java.util.HashMap;
import java.util.List;

import me.ele.R;

public class TaobaoMobileLoginFragment extends AliUserMobileLoginFragment {
    /**
     * Shared by every method below; each checks it against its own numeric key before running its
     * own body.
     */
    private static transient IpChange $ipChange;
    protected TextView mAlipayLoginTV;
    /**
     * Divider beside the QR entry; it is only looked up here and then handed to QrScan together
     * with mQrLoginTV.
     */
    protected View mQrDividerView;
    protected TextView mQrLoginTV;

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122633")) {
            return ((Integer) ipChange.ipc$dispatch("122633", new Object[]{this})).intValue();
        }
        return R.layout.aliuser_fragment_mobile_login_tb;
    }

    @Override
    public void initViews(View view) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "122644")) {
            // The parent runs first so that mMobileET exists before its hint is replaced below.
            super.initViews(view);
            SpannableString spannableString = new SpannableString(getString(R.string.aliuser_mobile_hint));
            // The value 16 with true means 16 density-independent pixels, so the hint keeps that
            // size whatever text size the field uses; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the
            // span covers the whole string.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, spannableString.length(), 33);
            this.mMobileET.setHint(new SpannedString(spannableString));
            this.mAlipayLoginTV = (TextView) view.findViewById(R.id.ali_user_login_alipay_login_tv);
            // The layout may not contain this view, so the listener and showAlipay run only when
            // it is found.
            if (this.mAlipayLoginTV != null) {
                this.mAlipayLoginTV.setOnClickListener(this);
                showAlipay();
            }
            this.mQrLoginTV = (TextView) view.findViewById(R.id.aliuser_qrlogin_tv);
            this.mQrDividerView = view.findViewById(R.id.aliuser_qrlogin_divider);
            // The divider may be null; it is passed to QrScan as found.
            if (this.mQrLoginTV != null) {
                setOnClickListener(this.mQrLoginTV);
                QrScan.showQrScan(this.mUserLoginActivity, this.mQrLoginTV, this.mQrDividerView);
            }
        } else {
            ipChange.ipc$dispatch("122644", new Object[]{this, view});
        }
    }

    protected void showAlipay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122680")) {
            ipChange.ipc$dispatch("122680", new Object[]{this});
        } else {
            AlipayAuth.showAlipay(this, this.mAlipayLoginTV, null);
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122666")) {
            ipChange.ipc$dispatch("122666", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        // Alipay and login taps are not acted on here; addCheckAction receives the matching action
        // constant and decides when to go on.
        if (id == R.id.ali_user_login_alipay_login_tv) {
            addCheckAction(LoginClickAction.ACTION_ALIPAY);
        } else if (id == R.id.aliuser_login_login_btn) {
            addCheckAction(LoginClickAction.ACTION_LOGIN);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void goAlipay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122636")) {
            ipChange.ipc$dispatch("122636", new Object[]{this});
            return;
        }
        // The scene is set before the trace id is built so the tracking that follows is tied to
        // this page.
        LongLifeCycleUserTrack.setScene(getPageName());
        LoginParam loginParam = new LoginParam();
        loginParam.traceId = ApiReferer.generateTraceId("asoLogin", getPageName());
        loginParam.loginSourcePage = getPageName();
        loginParam.loginSourceSpm = getPageSpm();
        loginParam.loginSourceType = "asoLogin";
        loginParam.source = this.mSource;
        HashMap hashMap = new HashMap();
        // The trace id, built from "asoLogin" and the page name, is reported as sdkTraceId in the
        // loginAction event; AlipayAuth then takes over the login.
        hashMap.put("sdkTraceId", "" + loginParam.traceId);
        UserTrackAdapter.control(getPageName(), getPageSpm(), "loginAction", "", "asoLogin", hashMap);
        AlipayAuth.onAlipayLoginClick(this);
    }

    @Override
    protected void onDeleteAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122673")) {
            ipChange.ipc$dispatch("122673", new Object[]{this});
        } else if (!isMultiAccountPageEnable()) {
            super.onDeleteAccount();
        }
    }

    public static boolean isMultiAccountPageEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122651")) {
            return ((Boolean) ipChange.ipc$dispatch("122651", new Object[0])).booleanValue();
        } else if (LoginSwitch.isInABTestRegion("enable_multi_account_new", 10000)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122675")) {
            ipChange.ipc$dispatch("122675", new Object[]{this});
            return;
        }
        super.onResume();
        // Any failure from PermissionUtils is printed and swallowed, so resuming never fails
        // because of it.
        try {
            PermissionUtils.onResume(getBaseActivity(), getPageName());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122653")) {
            ipChange.ipc$dispatch("122653", new Object[]{this, i, i2, intent});
        } else if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 29 || i != 999) {
            super.onActivityResult(i, i2, intent);
        } else {
            try {
                PermissionUtils.onActivityResult(getBaseActivity(), getPageName());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    protected void addMoreMenus(BottomMenuFragment bottomMenuFragment, List<MenuItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122628")) {
            ipChange.ipc$dispatch("122628", new Object[]{this, bottomMenuFragment, list});
            return;
        }
        // The items are appended by PrivacyUtil, which also receives this fragment.
        PrivacyUtil.addMoreMenus(bottomMenuFragment, list, this);
    }
}
