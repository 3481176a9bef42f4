/*
 * Drives the fingerprint login screen: it lays out the masked account, a fingerprint button, a
 * protocol checkbox and third-party login entries, then routes each tap either into the inherited
 * fingerprint flow or to another login fragment hosted by UserLoginActivity. Fingerprint and
 * third-party logins only start once isProtocolChecked passes; otherwise a protocol dialog is
 * shown, and agreeing to it ticks the box and replays the same request. Failures arrive through
 * onFail and are mapped to dialogs or a toast, and the dialog's fallback button picks one-key or
 * SMS login from the oneKeyAvailable flag captured in initViews. Extra link text is fetched on
 * every resume, and its message also feeds the tracking parameter interestPoint.
 */
package me.ele.havana.fragment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.login.ui.AliFingerLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.FingerAuthCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.address.util.ElderDensityUtils;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.AlscLoadingView;
import me.ele.havana.HavanaManager;
import me.ele.havana.fragment.FragmentHelper;
import me.ele.havana.fragment.ui.model.LoadingHost;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginListener;
import me.ele.havana.fragment.ui.widget.EleThirdPartyLoginView;
import me.ele.havana.fragment.ui.widget.LoginHelpDialog;
import me.ele.havana.fragment.ui.widget.LoginProtocolDialog2;
import me.ele.havana.other.ExtlinkInterface;
import me.ele.havana.other.ExtlinkManager;
import me.ele.havana.other.model.ExtlinkModel;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.LoginRiskControlUtils;
import me.ele.havana.utils.HavanaClickTracker;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;

/**
 * Receives clicks, fingerprint results through FingerAuthCallback and third-party choices through
 * ThirdPartyLoginListener; the inherited mBioPresenter, mProtocolUrl, mProtocolCB and
 * isHistoryMode are read and written here as well.
 */
public class EleFingerLoginFragment extends AliFingerLoginFragment implements View.OnClickListener, FingerAuthCallback, UTPageId, ThirdPartyLoginListener {
    /**
     * Read from the launching intent in loadIntentExtras and only passed on again when switching
     * to one-key login.
     */
    private String phoneNumber;
    private String protocolName;
    /**
     * Captured once in initViews; it decides whether the error dialog's fallback button opens
     * one-key login or SMS login.
     */
    private boolean oneKeyAvailable;

    private View userLoginLayout;

    private TextView protocolText;

    private ImageView protocolSelectView;

    private View phoneLayout;
    private TextView phoneText;

    private Button fingerLoginButton;
    private AlscLoadingView loadingView;
    private RelativeLayout fingerLoginLayout;
    private LoginHelpDialog helpDialog;
    private String pageId;
    private TextView extlinkText;
    /**
     * Assigned only by the extlink callback, and never cleared when that link is later hidden, so
     * it can keep an earlier message.
     */
    private String interestPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, so the 1.23 scaling is already in place when the base
        // class performs its own creation.
        ElderDensityUtils.enableElderModeScaled(this, getActivity(), 1.23F);

        super.onCreate(savedInstanceState);

        // Generated once per fragment instance and returned by getUTPageId for page tracking.
        pageId = UTTrackerUtil.generatePageId();
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.ele_login_finger_fragment;
    }

    @Override
    public void initViews(View root) {
        // Let the base class set up its views first; loadIntentExtras then fills mProtocolUrl, a
        // base-class field.
        super.initViews(root);

        loadIntentExtras();

        userLoginLayout = root.findViewById(R.id.aliuser_user_login_ll);

        protocolText = (TextView) root.findViewById(R.id.aliuse_auth_protoco);
        protocolSelectView = (ImageView) root.findViewById(R.id.iv_protocol_selected);
        loadingView = (AlscLoadingView) root.findViewById(R.id.aliuser_finger_progress);
        fingerLoginLayout = (RelativeLayout) root.findViewById(R.id.login_finger_login_fl);
        fingerLoginButton = (Button) root.findViewById(R.id.aliuser_finger_login_btn);
        phoneLayout = root.findViewById(R.id.login_finger_phone_ll);
        phoneText = (TextView) root.findViewById(R.id.login_finger_phone_tv);

        TextView problemsView = (TextView) root.findViewById(R.id.login_problems);
        extlinkText = (TextView) root.findViewById(R.id.login_extlink_text);

        View fingerTitleView = root.findViewById(R.id.login_finger_title_rl);
        ConstraintLayout.LayoutParams fingerTitleLayoutParams = (ConstraintLayout.LayoutParams) fingerTitleView.getLayoutParams();
        // The top margin equals the status bar height so the title row starts below the status bar
        // rather than under it.
        fingerTitleLayoutParams.topMargin = ScreenUtil2.getStatusBarHeight();
        fingerTitleView.setLayoutParams(fingerTitleLayoutParams);

        EleThirdPartyLoginView thirdPartyLoginView = (EleThirdPartyLoginView) root.findViewById(R.id.login_finger_tplv);
        // Evaluated only here; if one-key availability changes later, the dialog fallback still
        // uses this value.
        oneKeyAvailable = LoginUiHelper.isOneKeyLoginEnabled(getActivity());
        SpmParams thirdPartyLoginSpm = new SpmParams("生物指纹登录页->三方登录", "bx1148708", "cx192252", "dx279148");
        thirdPartyLoginView.setData(oneKeyAvailable, false, true, true, thirdPartyLoginSpm);

        fingerLoginButton.setOnClickListener(this);
        fingerLoginLayout.setOnClickListener(this);
        problemsView.setOnClickListener(this);
        protocolSelectView.setOnClickListener(this);
        thirdPartyLoginView.setOnThirdPartyLoginClickListener(this);
        mBioPresenter.setFingerAuthCallback(this);
        root.findViewById(R.id.aliuser_login_close).setOnClickListener(this);
        root.findViewById(R.id.aliuser_login_finger_change_tv).setOnClickListener(this);

        LoginUiHelper.loadSloganImage(root);
        LoginUiHelper.setupProtocolText(getContext(), protocolText, protocolSelectView, null,
                new SpmParams("生物指纹登录页->账号授权", "bx1148708", "cx192276", ""),
                new SpmParams("生物指纹登录页->账号授权->服务协议", "bx1148708", "cx192276", "dx279180"),
                new SpmParams("生物指纹登录页->账号授权->隐私政策", "bx1148708", "cx192276", "dx279188"),
                null,
                new SpmParams("生物指纹登录页->账号授权->协议勾选", "bx1148708", "cx192276", "dx302019")
        );
        loadingView.setLoadingColor(Color.WHITE);

        // With no stored account the phone row is hidden entirely rather than showing an empty
        // field.
        String account = LoginUiHelper.getLoginAccount(getActivity());
        if (!TextUtils.isEmpty(account)) {
            phoneLayout.setVisibility(View.VISIBLE);

            String maskedAccount = LoginUiHelper.maskMobile(account);
            phoneText.setText(maskedAccount);
            // Long masked strings get a smaller font: a 15-character result is drawn at 30dp, one
            // of 16 or more at 26dp.
            phoneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, maskedAccount.length() < 16 ? 30F : 26F);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        // UT Tracker
        AccountTracker.trackSpm(true, "生物指纹登录页->生物指纹登录", "bx1148708", "cx192244", "", null);

        Map<String, String> params = LoginUiHelper.toSingleMap("btnText", "指纹登录");
        // interestPoint is set only by the callback started in loadExtlinkText, so this exposure
        // carries whatever value that callback has stored by now, or null if it has not delivered
        // yet.
        params.put("Interestpoint", interestPoint);

        AccountTracker.trackSpm(true, "生物指纹登录页->生物指纹登录->生物指纹登录", "bx1148708", "cx192244", "dx279140", params);
        AccountTracker.trackSpm(true, "生物指纹登录页->返回", "bx1148708", "cx192228", "", null);
        AccountTracker.trackSpm(true, "生物指纹登录页->关闭->返回", "bx1148708", "cx192228", "dx279108", null);
        AccountTracker.trackSpm(true, "生物指纹登录页->生物指纹登录->换号", "bx1148708", "cx192244", "dx378700", null);
    }

    @Override
    public void onResume() {
        // Applies the list-scaled elder mode before super.onResume; onDestroy later calls the
        // matching disableElderModeForList.
        ElderDensityUtils.enableElderModeForListScaled(this, getActivity(), 1.23F);

        super.onResume();

        UTTrackerUtil.pageAppear(this, "a2ogi.bx1148708");
        loadExtlinkText();
    }

    @Override
    public void onStart() {
        // Page-level scaling is switched on here and off again in onStop, bracketing the visible
        // period.
        ElderDensityUtils.enableElderModeForPageScaled(this, getActivity(), 1.23F);

        super.onStart();
    }

    @Override
    public void onStop() {
        ElderDensityUtils.disableElderModeForPage(this, getActivity());

        super.onStop();

        // Closes the page-appear tracking opened in onResume with the same spm string.
        UTTrackerUtil.pageDisappear(this, "a2ogi.bx1148708");
    }

    @Override
    public void onPause() {
        ElderDensityUtils.disableElderMode(this, getActivity());

        super.onPause();
    }

    @Override
    public void onDestroy() {
        ElderDensityUtils.disableElderModeForList(this, getActivity());

        super.onDestroy();
    }

    /**
     * Does nothing without an activity or intent, leaving phoneNumber, protocolName and
     * mProtocolUrl at their earlier values.
     */
    private void loadIntentExtras() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            phoneNumber = getActivity().getIntent().getStringExtra("number");
            protocolName = getActivity().getIntent().getStringExtra("protocolName");
            mProtocolUrl = getActivity().getIntent().getStringExtra("protocolURL");
        }
    }

    /**
     * Alipay ("1"), Taobao ("2") and WeChat ("3") each record login type 3 and a click, then
     * either start the SNS login or, if the protocol is not accepted, open the agreement dialog
     * with the same type so it can be replayed. "5", "6" and "8" switch fragments without the
     * protocol check, and any other value is ignored.
     */
    @Override
    public void onLoginTypeSelected(@EleThirdPartyLoginView.LoginType2 String loginType) {
        switch (loginType) {
            case "1":
                LoginRiskControlUtils.saveLoginType(3);
                HavanaClickTracker.trackLoginClick("alipayLogin", "biometricLogin");
                if (isProtocolChecked()) {
                    HavanaManager.getInstance().loginWithAlipay(this);
                    break;
                } else {
                    showAgreementDialog(loginType);
                }
                break;
            case "3":
                LoginRiskControlUtils.saveLoginType(3);
                HavanaClickTracker.trackLoginClick("weixinLogin", "biometricLogin");
                if (isProtocolChecked()) {
                    HavanaManager.getInstance().loginWithWeixin(this);
                    break;
                } else {
                    showAgreementDialog(loginType);
                }
                break;
            case "2":
                LoginRiskControlUtils.saveLoginType(3);
                HavanaClickTracker.trackLoginClick("taobaoLogin", "biometricLogin");
                if (isProtocolChecked()) {
                    HavanaManager.getInstance().loginWithTaobao(this);
                    break;
                } else {
                    showAgreementDialog(loginType);
                }
                break;
            case "6":
                gotoMobileLogin();
                break;
            case "5":
                gotoOneKeyLogin();
                break;
            case "8":
                switchToPwdLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch falls through to super.onClick, so the base class also sees each click
        // after the handling here.
        int id = v.getId();
        if (id == R.id.iv_protocol_selected) {
            // Toggles the checkbox state and updates its accessibility description to match;
            // isProtocolChecked reads this selected state.
            boolean selected = !protocolSelectView.isSelected();
            protocolSelectView.setSelected(selected);
            protocolSelectView.setContentDescription(selected ? "授权协议已选择" : "授权协议已取消选择");
            AccountTracker.trackSpm(false, "生物指纹登录页->账号授权->协议勾选", "bx1148708", "cx192276", "dx302019", null);
        } else if (id == R.id.aliuser_login_close) {
            AccountTracker.trackSpm(false, "生物指纹登录页->关闭->返回", "bx1148708", "cx192228", "dx279108", null);
            FragmentHelper.finishFragment(this);
        } else if (id == R.id.login_finger_login_fl || id == R.id.aliuser_finger_login_btn) {
            HavanaClickTracker.trackLoginClick("biometricLogin", "biometricLogin");
            // Records login type 6 before the gate, so the type is saved even when the agreement
            // dialog interrupts the login.
            LoginRiskControlUtils.saveLoginType(6);
            Map<String, String> params = LoginUiHelper.toSingleMap("btnText", "指纹登录");
            params.put("Interestpoint", interestPoint);
            AccountTracker.trackSpm(false, "生物指纹登录页->生物指纹登录->生物指纹登录", "bx1148708", "cx192244", "dx279140", params);
            if (isProtocolChecked()) {
                onFingerLogin();
            } else {
                // "7" marks the fingerprint login itself rather than a third-party login type
                showAgreementDialog("7");
            }
        } else if (id == R.id.login_problems) {
            showHelpDialog();
        } else if (id == R.id.aliuser_login_finger_change_tv) {
            gotoMobileLogin();
        }

        super.onClick(v);
    }

    /**
     * Builds a fresh protocol dialog on each call and ignores the request when the activity is
     * gone or finishing.
     */
    private void showAgreementDialog(final String loginType) {
        if (!isActivityAlive()) {
            return;
        }

        SpmParams helpSpm = new SpmParams("生物指纹登录页->弹窗", "bx1148708", "cx192260", "");
        SpmParams friendlyLinkSpm = new SpmParams("生物指纹登录页->弹窗->用户协议", "bx1148708", "cx192260", "dx302379");
        SpmParams agreementLinkSpm = new SpmParams("生物指纹登录页->弹窗->隐私协议", "bx1148708", "cx192260", "dx302371");
        SpmParams thridLink = null;
        SpmParams agreeSpm = new SpmParams("生物指纹登录页->弹窗->用户协议隐私弹窗同意", "bx1148708", "cx192260", "dx279164");
        SpmParams closeSpm = new SpmParams("生物指纹登录页->弹窗->用户协议隐私弹窗关闭", "bx1148708", "cx192260", "dx279172");
        final LoginProtocolDialog2 protocolDialog = new LoginProtocolDialog2(getContext(), null);
        protocolDialog.setTrackModels(helpSpm, friendlyLinkSpm, agreementLinkSpm, thridLink, agreeSpm, closeSpm);
        // reset() is the dialog's agree path: it ticks the checkbox so later taps pass the gate,
        // then replays the pending request. "7" goes straight to onFingerLogin, while third-party
        // types run through onLoginTypeSelected again and so meet isProtocolChecked once more.
        protocolDialog.setCallback(new LoadingHost() {
            @Override
            public void reset() {
                protocolDialog.dismiss();
                protocolSelectView.setSelected(true);
                AccountTracker.trackSpm(false, "生物指纹登录页->弹窗->用户协议隐私弹窗同意", "bx1148708", "cx192260", "dx279164", null);
                if ("7".equals(loginType)) {
                    onFingerLogin();
                } else {
                    onLoginTypeSelected(loginType);
                }
            }
        });
        protocolDialog.show();
    }

    /**
     * Only acts when hosted by UserLoginActivity; under any other host the call just records the
     * click.
     */
    public void gotoMobileLogin() {
        AccountTracker.trackSpm(false, "生物指纹登录页->生物指纹登录->换号", "bx1148708", "cx192244", "dx378700", null);

        FragmentActivity activity = getActivity();
        if (activity instanceof UserLoginActivity) {
            UserLoginActivity loginActivity = (UserLoginActivity) activity;

            // Reuses the activity's own intent when it exists, so the extras set below are written
            // into that intent and stay there.
            Intent intent = getActivity() != null && getActivity().getIntent() != null
                    ? getActivity().getIntent()
                    : new Intent();
            intent.putExtra("forceNormalMode", true);
            // 隐藏第三方登录
            JSONObject outterExtJson = new JSONObject();
            outterExtJson.put("thirdparty_login_hide", true);
            // The flag travels as a JSON string in outterExtJson rather than as a separate boolean
            // extra.
            intent.putExtra("outterExtJson", outterExtJson.toJSONString());
            loginActivity.gotoMobileLoginFragment(intent);
        }
    }

    @Override
    protected void switchToPwdLogin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof UserLoginActivity) {
            Intent intent = getActivity() != null && getActivity().getIntent() != null
                    ? getActivity().getIntent()
                    : new Intent();

            // Normal mode is forced only when the screen is not in history mode.
            intent.putExtra("forceNormalMode", !isHistoryMode);
            if (mProtocolCB != null) {
                // The checkbox state passed on comes from the base-class mProtocolCB, not from
                // protocolSelectView used by isProtocolChecked here.
                intent.putExtra("check", mProtocolCB.isChecked());
            }
            if (mBioPresenter != null && mBioPresenter.mLoginParam != null) {
                // Only source and openLoginSource are copied into a new LoginParam, so the next
                // fragment receives no other login fields.
                LoginParam loginParam = new LoginParam();
                loginParam.source = mBioPresenter.mLoginParam.source;
                loginParam.openLoginSource = mBioPresenter.mLoginParam.openLoginSource;
                intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
            }

            ((UserLoginActivity) activity).gotoPwdLoginFragment(intent);
        }
    }

    private void gotoOneKeyLogin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof UserLoginActivity) {

            Intent intent = getActivity() != null && getActivity().getIntent() != null
                    ? getActivity().getIntent()
                    : new Intent();

            intent.putExtra("forceNormalMode", !isHistoryMode);
            // Puts back the values loadIntentExtras read, which matters when the intent is newly
            // created and has none of them.
            intent.putExtra("number", phoneNumber);
            intent.putExtra("protocolName", protocolName);
            intent.putExtra("protocolURL", mProtocolUrl);
            if (mProtocolCB != null) {
                intent.putExtra("check", mProtocolCB.isChecked());
            }
            if (mBioPresenter != null && mBioPresenter.mLoginParam != null) {
                LoginParam loginParam = new LoginParam();
                loginParam.source = mBioPresenter.mLoginParam.source;
                loginParam.openLoginSource = mBioPresenter.mLoginParam.openLoginSource;
                intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
            }

            ((UserLoginActivity) activity).gotoOneKeyLoginFragment(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to all three SNS platforms in turn, so whichever third-party
        // login was started receives its callback.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIXIN, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_TAOBAO, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean isProtocolChecked() {
        // Passes only if the view exists, the box is ticked and the experiment does not switch the
        // check off; with a null view the result is false.
        return protocolSelectView != null && protocolSelectView.isSelected() && isProtocolCheckedOpen();
    }

    /**
     * Asks the experiment service with a default dimension of "1". A returned value is compared by
     * its string form: "1" gives true, "0" gives false. When the key is missing the method returns
     * true.
     */
    public boolean isProtocolCheckedOpen() {
        Map<String, Object> dimen = new HashMap<>();
        dimen.put("protocolCheckedOpen", "1");
        Map result = JarvisTools.activatedExprimentByCode("protocol_checked_havana", dimen);
        if (result.get("protocolCheckedOpen") != null) {
            TLog.logd("havana", "MagexSmsLoginFragment", "Javis get memory config protocolCheckedOpen " + result.get("protocolCheckedOpen"));
            return TextUtils.equals(String.valueOf(result.get("protocolCheckedOpen")), "1");
        }
        return true;
    }

    @Override
    public String getUTPageId() {
        return pageId;
    }

    @UiThread
    public void dismissHelpDialog() {
        // Dismisses only a dialog that exists and is showing; a dialog never created is left
        // alone.
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
    }

    protected void showHelpDialog() {
        // Created lazily once and then reused; with no activity nothing is created, so nothing is
        // shown.
        if (helpDialog == null) {
            if (getActivity() != null) {
                SpmParams helpSpm = new SpmParams("生物指纹登录页->帮助", "bx1148708", "cx192236", "");
                SpmParams problemSpm = new SpmParams("生物指纹登录页->遇到问题->手机号不可用", "bx1148708", "cx192236", "dx279116");
                SpmParams otherSpm = new SpmParams("生物指纹登录页->遇到问题->其他问题", "bx1148708", "cx192236", "dx301787");
                SpmParams cancelSpm = new SpmParams("生物指纹登录页->遇到问题->取消", "bx1148708", "cx192236", "dx301779");
                helpDialog = new LoginHelpDialog(getActivity(), helpSpm, problemSpm, otherSpm, cancelSpm);
            }
        }

        if (helpDialog != null) {
            helpDialog.show();
        }
    }

    @Override
    public void toast(String msg, int duration) {
        // Uses the application context and a fixed 2000 ms, so the duration argument has no effect
        // and the toast does not depend on the fragment being attached.
        NaiveToast.makeText(BaseApplication.get(), msg, 2000).show();
    }

    @Override
    public void alert(String title, String message, String positiveButtonText, DialogInterface.OnClickListener okListener, String negativeButtonText, DialogInterface.OnClickListener cancelListener) {
        // Shows at most one line of text, preferring the title over the message; both button
        // labels and listeners are ignored and the dialog only has its own OK button.
        if (isActivityAlive()) {
            if (!TextUtils.isEmpty(title)) {
                showMessageDialog(getActivity(), title);
            } else if (!TextUtils.isEmpty(message)) {
                showMessageDialog(getActivity(), message);
            }
        }

    }

    @Override
    public void showLoading() {
        // Skipped while the activity is finishing; the button label switches to the loading text
        // together with the spinner.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingView.setVisibility(View.VISIBLE);
            fingerLoginButton.setText(R.string.havana_login_loading);
        }
    }

    @Override
    public void dismissLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingView.setVisibility(View.GONE);
            fingerLoginButton.setText(R.string.havana_login_finger_btn);
        }
    }

    /**
     * Static so it can be called with any Context; a null context shows nothing. The message goes
     * in the title slot and the positive button only closes the dialog.
     */
    public static void showMessageDialog(Context context, String message) {
        if (context != null) {
            DialogDisplayer.showDialog(DesignDialog.builder(context)
                    .setTitle(message)
                    .setPositiveText("确定")
                    .setPositiveClickListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                        }
                    })
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setShowCloseButton(true)
                    .build());
        }
    }

    @Override
    public void onFail(LoginException<LoginReturnData> exception) {
        TLog.logd("LOGIN", "EleFingerLogin", "onFail：" + JSON.toJSONString(exception));
        // The null check comes after the log line, so a null exception is still logged before
        // returning.
        if (exception == null) {
            return;
        }

        // Codes 4002 and 700 are deliberately silent, 1601 and 1602 share one dialog, and any code
        // not listed here ends in the generic retry toast.
        if (exception.getCode() == 4002) {

        } else if (exception.getCode() == 1602) {
            showErrorDialog(
                    "指纹信息发生变化",
                    "检测到本地指纹发生变化，请更换其他其他方式验证，并在登录后重新设置指纹信息",
                    "取消");
        } else if (exception.getCode() == 1601) {
            showErrorDialog(
                    "指纹信息发生变化",
                    "检测到本地指纹发生变化，请更换其他其他方式验证，并在登录后重新设置指纹信息",
                    "取消");
        } else if (exception.getCode() == 4023) {
            showErrorDialog(
                    "指纹信息已被锁定",
                    "检测到指纹信息已锁定，请更换其他其他方式验证，并在登录后重新设置指纹信息",
                    "取消");
        } else if (exception.getCode() == 4003) {
            FingerprintService fingerprintService = (FingerprintService) ServiceFactory.getService(FingerprintService.class);
            // Ongoing fingerprint identification is cancelled before the warning dialog is shown.
            fingerprintService.cancelIdentify();
            SpannableStringBuilder message = new SpannableStringBuilder();
            message.append("再失败2次后，手机将锁定，建议您换种\n登录方式");
            // The span covers indices 3 to 5, exclusive at the end, coloring the two characters
            // "2次" in the message.
            message.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), 3, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            showErrorDialog("指纹验证失败", message, "继续尝试");
        } else if (exception.getCode() == 700) {

        } else {
            toast("登录失败，请重试", 0);
        }

    }

    /**
     * The negative button only closes the dialog with the given label; the positive button leaves
     * for another login type chosen by oneKeyAvailable.
     */
    private void showErrorDialog(String titleText, CharSequence contentText, String cancelText) {
        if (isActivityAlive()) {
            DialogDisplayer.showDialog(DesignDialog.builder(getContext())
                    .setCancelable(true)
                    .setShowCloseButton(true)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(titleText)
                    .setContent(contentText)
                    .setNegativeText(cancelText)
                    .setPositiveText("其他登录方式")
                    .setPositiveClickListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                            if (oneKeyAvailable) {
                                gotoOneKeyLogin();
                            } else {
                                switchToSmsLogin();
                            }
                        }
                    })
                    .build());
        }
    }

    private boolean isActivityAlive() {
        // Requires a context, an attached activity and one that is not finishing; dialogs check
        // this before they are built.
        return getContext() != null && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Runs on every onResume, so the link text and interestPoint refresh each time the page
     * returns to the foreground.
     */
    private void loadExtlinkText() {
        String openLoginSource = null;
        // openLoginSource stays null when the presenter, its login param or the field itself is
        // missing, and the request is made anyway.
        if (mBioPresenter != null && mBioPresenter.mLoginParam != null && mBioPresenter.mLoginParam.openLoginSource != null) {
            openLoginSource = mBioPresenter.mLoginParam.openLoginSource;
        }

        ExtlinkManager.getInstance().requestExtLinkData(openLoginSource, new ExtlinkInterface.ExtlinkCallback() {
            @Override
            public void onDataReceived(ExtlinkModel model) {
                // A null model leaves the link view as it was; a non-text model or an empty
                // message hides it.
                if (model != null) {
                    if (model.getType() == ExtlinkModel.Type.TEXT && !TextUtils.isEmpty(model.getMessge())) {
                        extlinkText.setVisibility(View.VISIBLE);
                        extlinkText.setText(model.getMessge());

                        interestPoint = model.getMessge();
                    } else {
                        extlinkText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public boolean loginSuccessHandler(RpcResponse<LoginReturnData> loginRet, String ret) {
        // Hands the result string to ExtlinkManager.goPage, then returns false to the base class.
        ExtlinkManager.getInstance().goPage(ret);

        return false;
    }

    @Override
    public String getPageName() {
        return "Page_AliLogin";
    }

    @Override
    public String getPageSpm() {
        // Matches the spm passed to pageAppear and pageDisappear; getSpmb returns its second
        // segment.
        return "a2ogi.bx1148708";
    }

    @Override
    public String getSpmb() {
        return "bx1148708";
    }

}
