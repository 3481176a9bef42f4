/*
 * Starts a direct registration request through a MobileRegisterPresenter about 100 ms after its
 * views are built, using the token from the fragment arguments, and then shows the result. The
 * presenter reports back through the RegisterFormView callbacks. On success the result string
 * becomes a login token and the login page is opened. On failure an error hint is shown, and after
 * a short delay the hosting AliUserRegisterActivity is moved to its two-step mobile registration
 * step. The delayed request reads mPresenter and token, which initParams sets during onCreate, and
 * all tracking events use the names from getPageName and getRegType.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.register.model.RegisterParam;
import com.ali.user.mobile.register.model.SmsApplyResult;
import com.ali.user.mobile.register.presenter.MobileRegisterPresenter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ScreenUtil;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import me.ele.R;

public class AliUserRegisterVerifyFragment extends BaseFragment implements RegisterFormView {

    /**
     * When this is set and supports a method's key, each method hands its arguments to it and
     * skips its own body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    protected TextView mHintTV;
    protected MobileRegisterPresenter mPresenter;
    protected View mProgressBar;
    /**
     * onH5 reads the source page, spm, type and trace id from here, but this class only creates it
     * empty, so those values are whatever a new RegisterParam holds unless something else fills
     * them.
     */
    protected RegisterParam mTraceParam = new RegisterParam();
    /**
     * Stays null when the fragment has no arguments, and is then passed as null to directRegister.
     */
    protected String token;

    static {
        ReportUtil.addClassCallTime(-1325675330);
        ReportUtil.addClassCallTime(-829929661);
    }

    public AliUserRegisterVerifyFragment() {
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83747")) {
            return ((Integer) ipChange.ipc$dispatch("83747", new Object[]{this})).intValue();
        }
        return R.layout.aliuser_fragment_register_verify;
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83781")) {
            ipChange.ipc$dispatch("83781", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Any error from initParams is printed and swallowed so creation goes on; because
        // mPresenter is assigned last in initParams, an earlier error would leave it unset.
        try {
            initParams();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83846")) {
            ipChange.ipc$dispatch("83846", new Object[]{this});
            return;
        }
        super.onResume();
        // Paired with pageDisAppear in onPause, so the tracker knows which page is in front.
        UserTrackAdapter.updatePageName(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83816")) {
            ipChange.ipc$dispatch("83816", new Object[]{this});
            return;
        }
        super.onPause();
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    private void initParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83767")) {
            ipChange.ipc$dispatch("83767", new Object[]{this});
            return;
        }
        // Without arguments the token is not read and keeps its current value.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.token = arguments.getString("token");
        }
        // The presenter gets this fragment as its view, so its results come back through
        // onRegisterSuccess, onRegisterFail and the other callbacks below.
        this.mPresenter = new MobileRegisterPresenter(this);
    }

    @Override
    protected void initViews(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83774")) {
            ipChange.ipc$dispatch("83774", new Object[]{this, view});
            return;
        }
        super.initViews(view);
        // A missing action bar or any other failure only prints the trace, so the rest of view
        // setup still runs.
        try {
            getSupportActionBar().setTitle(R.string.aliuser_reg_verify_title);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.mHintTV = (TextView) view.findViewById(R.id.aliuser_register_hint_tv);
        this.mProgressBar = view.findViewById(R.id.aliuser_progressBar);
        // The commit event and the registration request are posted to run 100 ms later through the
        // hint view, so registration starts with no user action.
        this.mHintTV.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1631295947);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83703")) {
                    ipChange.ipc$dispatch("83703", new Object[]{this});
                    return;
                }
                Properties properties = new Properties();
                properties.setProperty("monitor", "T");
                UserTrackAdapter.sendUT(AliUserRegisterVerifyFragment.this.getPageName(), "single_register_commit", "", AliUserRegisterVerifyFragment.this.getRegType(), properties);
                // A fresh RegisterParam is built for the call and sent together with the token
                // taken from the arguments.
                AliUserRegisterVerifyFragment.this.mPresenter.directRegister(AliUserRegisterVerifyFragment.this.buildRegisterParam(), AliUserRegisterVerifyFragment.this.token);
            }
        }, 100);
    }

    /**
     * Returns a new param whose only extra entry sets tokenType to verifyToken; being protected,
     * it can be overridden to send more fields.
     */
    protected RegisterParam buildRegisterParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83736")) {
            return (RegisterParam) ipChange.ipc$dispatch("83736", new Object[]{this});
        }
        RegisterParam registerParam = new RegisterParam();
        registerParam.externParams = new HashMap<>();
        registerParam.externParams.put("tokenType", "verifyToken");
        return registerParam;
    }

    @Override
    public void onRegisterSuccess(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83836")) {
            ipChange.ipc$dispatch("83836", new Object[]{this, str});
            return;
        }
        // Swaps the hint to the success text and icon before navigation starts.
        setTextDrawable(R.string.aliuser_verify_hint_success, R.drawable.aliuser_verify_success);
        // The registration result string becomes the login token, with a fixed scene, the SMSReg
        // token type and the site from the data provider.
        LoginParam loginParam = new LoginParam();
        loginParam.token = str;
        loginParam.scene = "1012";
        loginParam.tokenType = "SMSReg";
        loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
        Properties properties = new Properties();
        // traceId and loginAccount are never set on this new LoginParam, so these entries are just
        // the string form of its defaults.
        properties.setProperty("sdkTraceId", "" + loginParam.traceId);
        properties.setProperty("monitor", "T");
        properties.setProperty("loginId", "" + loginParam.loginAccount);
        properties.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
        // The same properties are sent twice, once as a login commit and once as a register
        // success.
        UserTrackAdapter.sendUT(getPageName(), "single_login_commit", "", getRegType(), properties);
        // After these events the login param is serialized to JSON and handed to NavigatorService,
        // which opens the login page from the attached activity.
        UserTrackAdapter.sendUT(getPageName(), "single_register_success", "", getRegType(), properties);
        ((NavigatorService) ServiceFactory.getService(NavigatorService.class)).navToLoginPage(this.mAttachedActivity, JSON.toJSONString(loginParam), true);
    }

    @Override
    public void onRegisterFail(int i2, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83822")) {
            ipChange.ipc$dispatch("83822", new Object[]{this, Integer.valueOf(i2), str});
            return;
        }
        Properties properties = new Properties();
        // regFailMsg is added only for a non-empty message, and the code becomes the event
        // argument, for example 3 becomes "3".
        if (!TextUtils.isEmpty(str)) {
            properties.setProperty("regFailMsg", str);
        }
        UserTrackAdapter.sendUT(getPageName(), "Register_Result", String.valueOf(i2), properties);
        Properties properties2 = new Properties();
        properties2.setProperty("monitor", "T");
        UserTrackAdapter.sendUT(getPageName(), "single_register_failure", String.valueOf(i2), getRegType(), properties2);
        // 8 is View.GONE, so the progress bar is hidden and takes no space.
        this.mProgressBar.setVisibility(8);
        setTextDrawable(R.string.aliuser_verify_hint_faliure, R.drawable.aliuser_verify_failure);
        // After 200 ms the user is sent to the two-step mobile registration fragment with an empty
        // Intent, but only when the host is an AliUserRegisterActivity; any other host stays on
        // the failure hint.
        this.mHintTV.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1631295948);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83949")) {
                    ipChange.ipc$dispatch("83949", new Object[]{this});
                } else if (AliUserRegisterVerifyFragment.this.mAttachedActivity instanceof AliUserRegisterActivity) {
                    Intent intent = new Intent();
                    ((AliUserRegisterActivity) AliUserRegisterVerifyFragment.this.mAttachedActivity).gotoTwoStepMobileRegFragment(intent);
                }
            }
        }, 200);
    }

    /**
     * Sets the hint text from resource i2 and puts drawable i3 to the left of it, with a 5 dp gap
     * converted to pixels.
     */
    protected void setTextDrawable(int i2, int i3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83870")) {
            ipChange.ipc$dispatch("83870", new Object[]{this, Integer.valueOf(i2), Integer.valueOf(i3)});
            return;
        }
        this.mHintTV.setText(getResources().getString(i2));
        Drawable drawable = getResources().getDrawable(i3);
        int dip2px = ScreenUtil.dip2px(getActivity(), 5.0f);
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set first
        // to its minimum size; a 24x24 px minimum gives bounds (0, 0, 24, 24).
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.mHintTV.setCompoundDrawables(drawable, null, null, null);
        this.mHintTV.setCompoundDrawablePadding(dip2px);
    }

    @Override
    public void onH5(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83800")) {
            ipChange.ipc$dispatch("83800", new Object[]{this, str});
            return;
        }
        // When mTraceParam is null, the LoginParam is sent with none of the trace fields copied.
        LoginParam loginParam = new LoginParam();
        RegisterParam registerParam = this.mTraceParam;
        if (registerParam != null) {
            loginParam.loginSourcePage = registerParam.loginSourcePage;
            loginParam.loginSourceSpm = this.mTraceParam.loginSourceSpm;
            loginParam.loginSourceType = this.mTraceParam.loginSourceType;
            loginParam.traceId = this.mTraceParam.traceId;
        }
        // Opens the registration web page at the given URL, tagged with this page name and
        // registration type.
        NavigatorManager.getInstance().navToRegWebViewPage(this.mAttachedActivity, str, getPageName(), getRegType(), loginParam);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83756")) {
            return (String) ipChange.ipc$dispatch("83756", new Object[]{this});
        }
        // Used as the page name for every tracking event here and for the web view navigation.
        return "Page_Reg_Verify";
    }

    @Override
    public String getRegType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83763")) {
            return (String) ipChange.ipc$dispatch("83763", new Object[]{this});
        }
        // Sent with the commit, success and failure events and the web view navigation.
        return "mobileVerify";
    }

    /**
     * This callback and the three below do nothing beyond the forwarding hook.
     */
    @Override
    public void onGetRegion(List<RegionInfo> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83790")) {
            ipChange.ipc$dispatch("83790", new Object[]{this, list});
        }
    }

    @Override
    public void onNumAuthRegisterFail(RpcResponse rpcResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83807")) {
            ipChange.ipc$dispatch("83807", new Object[]{this, rpcResponse});
        }
    }

    @Override
    public void onSMSSendFail(RpcResponse rpcResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83851")) {
            ipChange.ipc$dispatch("83851", new Object[]{this, rpcResponse});
        }
    }

    @Override
    public void onSendSMSSuccess(long j2, SmsApplyResult smsApplyResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83856")) {
            ipChange.ipc$dispatch("83856", new Object[]{this, Long.valueOf(j2), smsApplyResult});
        }
    }
}
