/*
 * Runs a one-key login screen on top of the base one-key login fragment: it binds its own views,
 * shows a protocol-consent dialog when the agreement box is unchecked and the remote switch
 * requires consent, and then starts login. While a login runs it shows a spinner and arms a
 * 15-second main-thread timeout; dismissLoading clears both the timeout and the in-progress flag,
 * so success, failure, timeout or view teardown all allow a new tap. Third-party, password, mobile
 * and fingerprint entries are sent to the hosting UserLoginActivity, and each onResume fetches an
 * optional promo text that is also attached to the login click tracking.
 */
package me.ele.havana.fragment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.OneKeyLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.FingerUtils;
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
import me.ele.base.utils.SchemeDispatcher;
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
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

/**
 * 自建一键登录页面
 */
public class EleOneKeyLoginFragment extends OneKeyLoginFragment implements View.OnClickListener, UTPageId, ThirdPartyLoginListener {
    /**
     * Delay after which the spinner is cleared if the login has not yet called back through toast,
     * alert, loginFailHandler or dismissLoading.
     */
    private static final long LOGIN_TIMEOUT_MS = 15000L;

    private View loginLayout;
    private ImageView closeImageView;
    private TextView protocolTextView;
    private ImageView protocolSelectedImage;
    private AlscLoadingView loadingView;
    private TextView changeLoginTextView;
    private TextView problemsTextView;

    private RelativeLayout onekeyLoginLayout;
    private EleThirdPartyLoginView thirdPartyLoginView;
    private TextView extlinkTextView;
    private String extlinkMessage;

    /**
     * Generated once in onCreate and returned by getUTPageId, so every tracking call from this
     * instance shares one id.
     */
    private String pageId;
    private LoginHelpDialog helpDialog;

    /**
     * Created lazily on the main looper by startLoginWithTimeout, so it stays null until the first
     * one-key login attempt.
     */
    private Handler handler;
    /**
     * Set only by startLoginWithTimeout and cleared only by cancelLoginTimeout; while true,
     * repeated taps on the one-key button are ignored.
     */
    private boolean loginInProgress = false;
    /**
     * Goes through dismissLoading rather than just hiding the spinner, so loginInProgress is reset
     * as well and the user can tap again after the 15 seconds.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The elder-mode scaling (factor 1.23) is applied before each super lifecycle call here,
        // in onStart and in onResume, and removed in the matching onPause, onStop and onDestroy.
        ElderDensityUtils.enableElderModeScaled(this, getActivity(), 1.23f);
        super.onCreate(savedInstanceState);
        pageId = UTTrackerUtil.generatePageId();
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.ele_login_new_onkey_fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // mShowIdTextView belongs to the base class and may be absent from this layout, so it is
        // only resized when it was found.
        if (mShowIdTextView != null) {
            ElderDensityUtils.setTextSizeSp(mShowIdTextView, 28);
        }
        // 初始化布局
        loginLayout = view.findViewById(R.id.aliuser_user_login_ll);
        closeImageView = (ImageView) view.findViewById(R.id.aliuser_login_close);
        protocolTextView = (TextView) view.findViewById(R.id.aliuse_auth_protoco);
        protocolSelectedImage = (ImageView) view.findViewById(R.id.iv_protocol_selected);
        loadingView = (AlscLoadingView) view.findViewById(R.id.aliuser_onekey_progress);
        changeLoginTextView = (TextView) view.findViewById(R.id.aliuser_onekey_login_change_tv);
        problemsTextView = (TextView) view.findViewById(R.id.login_problems);
        thirdPartyLoginView = (EleThirdPartyLoginView) view.findViewById(R.id.login_onkey_tplv);
        extlinkTextView = (TextView) view.findViewById(R.id.login_extlink_text);

        onekeyLoginLayout = (RelativeLayout) view.findViewById(R.id.login_onkey_login_ll);

        // The button labels and the shown number are taken from fields the base class filled in
        // during super.initViews; only this screen's extra views are looked up below.
        LoginUiHelper.loadSloganImage(view);

        boolean isFingerSupport = LoginUiHelper.isSupportFinger(getActivity());
        thirdPartyLoginView.setData(false, isFingerSupport, true, true,
                new SpmParams("一键登录（自建）->三方登录", "bx1171819", "cx204139", "dx298395"));

        // 适配状态栏高度
        View loginTitleView = view.findViewById(R.id.login_title_rl);
        // Assumes the title bar's parent is a ConstraintLayout; a different parent in the layout
        // file would make this cast throw.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) loginTitleView.getLayoutParams();
        params.topMargin = ScreenUtil2.getStatusBarHeight();
        loginTitleView.setLayoutParams(params);

        // 初始化数据
        changeLoginTextView.setVisibility(TextUtils.isEmpty(mMobileNum) ? View.GONE : View.VISIBLE);
        LoginUiHelper.setupProtocolText(getContext(), protocolTextView, protocolSelectedImage, mProtocolUrl,
                new SpmParams("一键登录（自建）->信息输入", "bx1171819", "cx204131", ""),
                new SpmParams("一键登录（自建）->信息输入->用户协议", "bx1171819", "cx204131", "dx298315"),
                new SpmParams("一键登录（自建）->信息输入->隐私协议", "bx1171819", "cx204131", "dx298323"),
                new SpmParams("一键登录（自建）->信息输入->运营商协议", "bx1171819", "cx204131", "dx298331"),
                new SpmParams("一键登录（自建）->信息输入->同意授权", "bx1171819", "cx204131", "dx298339"));
        loadingView.setLoadingColor(Color.WHITE);
        // 添加监听事件
        closeImageView.setOnClickListener(this);
        protocolSelectedImage.setOnClickListener(this);
        problemsTextView.setOnClickListener(this);
        changeLoginTextView.setOnClickListener(this);
        onekeyLoginLayout.setOnClickListener(this);
        thirdPartyLoginView.setOnThirdPartyLoginClickListener(this);

        // track
        AccountTracker.trackSpm(true, "一键登录（自建）->返回", "bx1171819", "cx204155", "", null);
        AccountTracker.trackSpm(true, "一键登录（自建）->返回->返回", "bx1171819", "cx204155", "dx298387", null);
        AccountTracker.trackSpm(true, "一键登录（自建）->信息输入", "bx1171819", "cx204131", "", null);
        // extlinkMessage is written only by the requestExtlink callback, which runs from onResume,
        // so this exposure carries whatever message an earlier callback stored, or null before the
        // first one.
        AccountTracker.trackSpm(true, "一键登录（自建）->信息输入->一键登录", "bx1171819", "cx204131", "dx298307",
                LoginUiHelper.toSingleMap("Interestpoint", extlinkMessage));
    }

    @Override
    public void onResume() {
        // Because this runs on every resume, a screen returned to from another login page
        // re-applies the list scaling that onDestroy later removes.
        ElderDensityUtils.enableElderModeForListScaled(this, getActivity(), 1.23f);
        super.onResume();
        UTTrackerUtil.pageAppear(this, "a2ogi.bx1171819");
        // Runs on every resume, so the promo text is refetched each time the page comes back into
        // view.
        requestExtlink();
    }

    @Override
    public void onStart() {
        ElderDensityUtils.enableElderModeForPageScaled(this, getActivity(), 1.23f);
        super.onStart();
    }

    @Override
    public void onStop() {
        ElderDensityUtils.disableElderModeForPage(this, getActivity());
        super.onStop();
        UTTrackerUtil.pageDisappear(this, "a2ogi.bx1171819");
    }

    @Override
    public void onPause() {
        ElderDensityUtils.disableElderMode(this, getActivity());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clears any pending timeout so the runnable does not run dismissLoading against a view
        // that is being torn down.
        cancelLoginTimeout();
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        ElderDensityUtils.disableElderModeForList(this, getActivity());
        cancelLoginTimeout();
        super.onDestroy();
    }

    @Override
    public void onLoginTypeSelected(@EleThirdPartyLoginView.LoginType2 String loginType) {
        // The string codes come from the third-party view: "3", "1" and "2" go to WeChat, Alipay
        // and Taobao, "6" to mobile login, "8" to password login and "7" to fingerprint login.
        // Unknown codes are ignored.
        switch (loginType) {
            case "3":
                LoginRiskControlUtils.saveLoginType(3);
                HavanaClickTracker.trackLoginClick("weixinLogin", "oneKeyLogin");
                // When consent is still needed, the dialog later calls this method again with the
                // same code; by then the box is checked, so the second pass goes straight to the
                // third-party login.
                if (needsProtocolConfirm()) {
                    showProtocolDialog(loginType);
                } else {
                    HavanaManager.getInstance().loginWithWeixin(this);
                }
                break;

            case "1":
                LoginRiskControlUtils.saveLoginType(3);
                HavanaClickTracker.trackLoginClick("alipayLogin", "oneKeyLogin");
                if (needsProtocolConfirm()) {
                    showProtocolDialog(loginType);
                } else {
                    HavanaManager.getInstance().loginWithAlipay(this);
                }
                break;

            case "2":
                LoginRiskControlUtils.saveLoginType(3);
                HavanaClickTracker.trackLoginClick("taobaoLogin", "oneKeyLogin");
                if (needsProtocolConfirm()) {
                    showProtocolDialog(loginType);
                } else {
                    HavanaManager.getInstance().loginWithTaobao(this);
                }
                break;

            case "6":
                gotoMobileLogin();
                break;

            case "8":
                gotoPwdLogin();
                break;

            case "7":
                openFingerLogin();
                break;

            default:
                break;
        }
    }

    private void openFingerLogin() {
        // Does nothing unless the host is UserLoginActivity and an appearance extension is
        // registered, because the fingerprint fragment class comes from that extension.
        if ((this.getActivity() instanceof UserLoginActivity) && AliUserLogin.getAppreanceExtentions() != null) {
            UserLoginActivity activity = (UserLoginActivity) this.getActivity();
            // Reuses the activity's own intent when it has one, so the extras added below are also
            // written into that intent.
            Intent intent = this.getActivity() != null && this.getActivity().getIntent() != null ? this.getActivity().getIntent() : new Intent();
            intent.putExtra("forceNormalMode", !this.isHistoryMode);
            if (this.mProtocolCB != null) {
                intent.putExtra("check", this.mProtocolCB.isChecked());
            }

            if (this.mMobileLoginPresenter != null && this.mMobileLoginPresenter.getLoginParam() != null) {
                // Only source and openLoginSource are copied into a new LoginParam, which is
                // passed to the next page as a JSON string.
                LoginParam loginParam = new LoginParam();
                loginParam.source = this.mMobileLoginPresenter.getLoginParam().source;
                loginParam.openLoginSource = this.mMobileLoginPresenter.getLoginParam().openLoginSource;
                intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
            }

            try {
                // The fragment is created by reflection with newInstance; any failure, including a
                // missing extension class, is printed and the user stays on this screen.
                Fragment fingerFragment = (Fragment) AliUserLogin.getAppreanceExtentions().getFingerFragment().newInstance();
                fingerFragment.setArguments(intent.getExtras());
                activity.addFragment(intent, fingerFragment, "aliuser_finger");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_protocol_selected) {
            // Toggles the consent checkbox and updates its accessibility description.
            // needsProtocolConfirm reads this selected state.
            boolean selected = !protocolSelectedImage.isSelected();
            protocolSelectedImage.setSelected(selected);
            protocolSelectedImage.setContentDescription(selected ? "授权协议已选择" : "授权协议已取消选择");

            // track
            AccountTracker.trackSpm(false, "一键登录（自建）->信息输入->同意授权", "bx1171819", "cx204131", "dx298339",
                    LoginUiHelper.toSingleMap("status", selected ? "1" : "2"));
        } else if (vId == R.id.aliuser_login_close) {
            // track
            AccountTracker.trackSpm(false, "一键登录（自建）->返回->返回", "bx1171819", "cx204155", "dx298387", null);
            FragmentHelper.finishFragment(this);
        } else if (vId == R.id.login_onkey_login_ll || v.getId() == R.id.aliuser_onekey_login_btn) {
            // Blocks repeat taps until dismissLoading or the timeout clears the flag.
            if (loginInProgress) return;

            LoginRiskControlUtils.saveLoginType(4);
            HavanaClickTracker.trackLoginClick("oneKeyLogin", "oneKeyLogin");

            // track
            AccountTracker.trackSpm(false, "一键登录（自建）->信息输入->一键登录", "bx1171819", "cx204131", "dx298307",
                    LoginUiHelper.toSingleMap("Interestpoint", extlinkMessage));

            // "5" 表示一键登录
            if (needsProtocolConfirm()) {
                showProtocolDialog("5");
            } else {
                startLoginWithTimeout();
            }
            // Returns before super.onClick, so the base class never runs its own handling for the
            // one-key button; all other branches fall through to it.
            return;
        } else if (vId == R.id.login_problems) {
            showHelpDialog();
        } else if (vId == R.id.aliuser_onekey_login_change_tv) {
            gotoMobileLogin();
        }
        super.onClick(v);
    }

    //  开启生物识别
    @Override
    public boolean onOpenBiometric(String encryptLoginToken, String type) {
        // The token and type go into a scheme URL that is passed to the app's router. Returning
        // true reports the event as handled.
        SchemeDispatcher.dispatchUrl(getContext(), "eleme://open_recommend_biometric?loginToken=" + encryptLoginToken + "&type=one_key");
        return true;
    }

    private void showProtocolDialog(final String loginType) {
        // Skips the dialog when the activity is gone or finishing, so the tap then has no effect.
        if (isActivityAlive()) {
            // track
            SpmParams exposureModel = new SpmParams("一键登录（自建）->弹窗", "bx1171819", "cx204171", "");
            SpmParams userClickModel = new SpmParams("一键登录（自建）->弹窗->用户协议", "bx1171819", "cx204171", "dx302147");
            SpmParams privacyClickModel = new SpmParams("一键登录（自建）->弹窗->隐私协议", "bx1171819", "cx204171", "dx302139");
            SpmParams phoneClickModel = new SpmParams("一键登录（自建）->弹窗->运营商协议", "bx1171819", "cx204171", "dx302363");
            SpmParams agreeClickModel = new SpmParams("一键登录（自建）->弹窗->授权同意", "bx1171819", "cx204171", "dx298347");
            SpmParams cancelClickModel = new SpmParams("一键登录（自建）->弹窗->授权关闭", "bx1171819", "cx204171", "dx298355");

            final LoginProtocolDialog2 dialog = new LoginProtocolDialog2(getContext(), mProtocolUrl);
            dialog.setTrackModels(exposureModel, userClickModel, privacyClickModel, phoneClickModel, agreeClickModel, cancelClickModel);
            // The dialog's agree action is reported through reset(); the box is marked checked
            // before the login is retried so that needsProtocolConfirm returns false and the
            // dialog does not open again.
            dialog.setCallback(new LoadingHost() {
                @Override
                public void reset() {
                    dialog.dismiss();
                    protocolSelectedImage.setSelected(true);

                    // "5" is the one-key code used by onClick; any other code is sent back through
                    // onLoginTypeSelected.
                    if ("5".equals(loginType)) {
                        startLoginWithTimeout();
                    } else {
                        onLoginTypeSelected(loginType);
                    }
                }
            });
            dialog.show();
        }
    }
    
    /**
     * Unlike the password and fingerprint paths, this always forces normal mode and passes extra
     * JSON asking the mobile login page to hide third-party logins.
     */
    public void gotoMobileLogin() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof UserLoginActivity) {
            UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
            Intent intent = this.getActivity() != null && this.getActivity().getIntent() != null
                    ? this.getActivity().getIntent()
                    : new Intent();
            intent.putExtra("forceNormalMode", true);
            JSONObject extJson = new JSONObject();
            extJson.put("thirdparty_login_hide", true);
            intent.putExtra("outterExtJson", extJson.toJSONString());
            userLoginActivity.gotoMobileLoginFragment(intent);
        }
    }

    protected void gotoPwdLogin() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof UserLoginActivity) {
            Intent intent = this.getActivity() != null && this.getActivity().getIntent() != null
                    ? this.getActivity().getIntent()
                    : new Intent();
            // Normal mode is forced only when the base class is not in history mode, and the base
            // checkbox state is passed along when that checkbox exists.
            intent.putExtra("forceNormalMode", !this.isHistoryMode);
            if (this.mProtocolCB != null) {
                intent.putExtra("check", this.mProtocolCB.isChecked());
            }

            if (this.mMobileLoginPresenter != null && this.mMobileLoginPresenter.getLoginParam() != null) {
                LoginParam loginParam = new LoginParam();
                loginParam.source = this.mMobileLoginPresenter.getLoginParam().source;
                loginParam.openLoginSource = this.mMobileLoginPresenter.getLoginParam().openLoginSource;
                intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
            }

            ((UserLoginActivity) activity).gotoPwdLoginFragment(intent);
        }
    }

    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to all three SNS platforms because this method cannot tell which
        // one started the auth; each platform handles only its own results.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIXIN, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_TAOBAO, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Consent is required only when the checkbox view exists, is unchecked, and the remote switch
     * is on. For example, a checked box skips the dialog even when the switch is on.
     */
    private boolean needsProtocolConfirm() {
        return protocolSelectedImage != null
                && !protocolSelectedImage.isSelected()
                && isProtocolCheckEnabled();
    }

    public boolean isProtocolCheckEnabled() {
        // The map supplies the default value "1" for the experiment key.
        Map<String, Object> jvsMap = new HashMap<>();
        jvsMap.put("protocolCheckedOpen", "1");
        Map valueMap = JarvisTools.activatedExprimentByCode(
                "protocol_checked_havana", jvsMap);

        // A missing value turns the check on; a present value turns it on only when its string
        // form is exactly "1", so "0" or "true" turn it off.
        if (valueMap.get("protocolCheckedOpen") != null) {
            TLog.logd("havana", "MagexSmsLoginFragment",
                    "Javis get memory config protocolCheckedOpen "
                            + valueMap.get("protocolCheckedOpen"));
            return TextUtils.equals(String.valueOf(valueMap.get("protocolCheckedOpen")), "1");
        } else {
            return true;
        }
    }

    @Override
    public String getUTPageId() {
        return pageId;
    }

    @UiThread
    public void dismissHelpDialog() {
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
    }

    protected void showHelpDialog() {
        // The help dialog is created once and reused. If there is no activity on the first call it
        // is not created and nothing is shown.
        if (helpDialog == null && getActivity() != null) {
            // track
            SpmParams showModel = new SpmParams("一键登录（自建）->帮助", "bx1171819", "cx204163", "");
            SpmParams phoneClickModel = new SpmParams("一键登录（自建）->帮助->手机号不可用", "bx1171819", "cx204163", "dx298363");
            SpmParams otherModel = new SpmParams("一键登录（自建）->帮助->其他问题", "bx1171819", "cx204163", "dx298371");
            SpmParams cancleModel = new SpmParams("一键登录（自建）->帮助->取消", "bx1171819", "cx204163", "dx298379");

            helpDialog = new LoginHelpDialog(getActivity(), showModel, phoneClickModel, otherModel, cancleModel);
        }

        if (helpDialog != null) {
            helpDialog.show();
        }
    }


    @Override
    public void toast(String toast, int duration) {
        // Any message from the login flow ends the loading state first, which also cancels the
        // timeout and allows a new tap.
        dismissLoading();

        NaiveToast toastUtil = NaiveToast.makeText(BaseApplication.get(), toast, 2000);
        toastUtil.cancel(); // Use Naive Toast

    }

    @Override
    public void alert(String title, String message, String msgTab1, DialogInterface.OnClickListener tab1Listener,
                      String msgTab2, final DialogInterface.OnClickListener tab2Listener) {
        dismissLoading();

        // Only one field is shown: the title when it is non-empty, otherwise the message. The tab
        // labels and listeners are not used.
        if (isActivityAlive()) {
            if (!TextUtils.isEmpty(title)) {
                showAlertDialog(getActivity(), title);
            } else if (!TextUtils.isEmpty(message)) {
                showAlertDialog(getActivity(), message);
            }
        }
    }

    @Override
    public void showLoading() {
        // The spinner and label change only while both views exist and the activity is still
        // running.
        if (null != loadingView && null != mOneKeyLoginButton
                && null != getActivity() && !getActivity().isFinishing()) {
            loadingView.setVisibility(View.VISIBLE);
            mOneKeyLoginButton.setText(R.string.havana_login_loading);
        }
    }

    @Override
    public void dismissLoading() {
        // Runs before the view checks, so the timeout and in-progress flag are reset even when the
        // activity is finishing and the views are left as they are.
        cancelLoginTimeout();
        if (null != loadingView && null != mOneKeyLoginButton
                && null != getActivity() && !getActivity().isFinishing()) {
            loadingView.setVisibility(View.GONE);
            mOneKeyLoginButton.setText(R.string.havana_login_onekey_btn);
        }
    }

    private void startLoginWithTimeout() {
        // Second guard for the dialog path, where the consent callback could arrive while a login
        // is already running.
        if (loginInProgress) return;
        loginInProgress = true;

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing first keeps at most one pending timeout, so each attempt gets a full 15 seconds
        // from its own start.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, LOGIN_TIMEOUT_MS);

        showLoading();
        // Passes the login action to the base class, which performs the actual one-key request.
        addCheckAction(LoginClickAction.ACTION_LOGIN);
    }

    private void cancelLoginTimeout() {
        loginInProgress = false;
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Static so it needs only a Context; a null context shows nothing. Back does not close it, but
     * a tap outside does.
     */
    public static void showAlertDialog(Context context, String title) {
        if (context != null) {
            DesignDialog dialog = DesignDialog.builder(context)
                    .setTitle((CharSequence) title)
                    .setPositiveText("确定")
                    .setPositiveListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                        }

                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .build();
            DialogDisplayer.showDialog(dialog);
        }
    }


    /**
     * Shown only for the failure code handled in loginFailHandler; its button moves the user to
     * mobile login.
     */
    private void showChangePhoneDialog() {
        if (isActivityAlive()) {
            DesignDialog dialog = DesignDialog.builder(getContext())
                    .setTitle((CharSequence) "一键登录失败")
                    .setMessage("该手机号注册的账号太多，建议您换个手机号试试")
                    .setCentered(true)
                    .setPositiveText("更换其他手机号")
                    .setPositiveListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                            gotoMobileLogin();
                        }

                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .build();

            DialogDisplayer.showDialog(dialog);
        }
    }

    @Override
    public boolean loginFailHandler(RpcResponse response) {
        // Tracking gets an empty string when the response or its message is null.
        String contentText = response != null && response.message != null ? response.message : "";
        AccountTracker.trackSpm(true, "一键登录（自建）->报错", "bx1171819", "cx204179", "", null);
        AccountTracker.trackSpm(true, "一键登录（自建）->报错->报错", "bx1171819", "cx204179", "dx298403",
                LoginUiHelper.toSingleMap("contenttext", contentText));

        if (response != null) {
            switch (response.code) {

                // For this code the change-number dialog is shown and true is returned. Every
                // other code, and a null response, only clears loading and returns false.
                case 14058: {
                    dismissLoading();
                    showChangePhoneDialog();
                    return true;
                }

                default:
                    break;
            }
        }

        dismissLoading();
        return false;
    }

    private boolean isActivityAlive() {
        // Shared by the dialog paths so none of them builds a dialog on a finishing or detached
        // activity.
        return getContext() != null && getActivity() != null && !getActivity().isFinishing();
    }

    private void requestExtlink() {
        try {
            String type = null;
            // The promo request is keyed by the open-login source when the presenter supplies one;
            // otherwise type is null.
            if (mMobileLoginPresenter != null && mMobileLoginPresenter.getLoginParam() != null && mMobileLoginPresenter.getLoginParam().openLoginSource != null) {
                type = mMobileLoginPresenter.getLoginParam().openLoginSource;
            }
            ExtlinkManager.getInstance().requestExtLinkData(type, new ExtlinkInterface.ExtlinkCallback() {
                @Override
                public void onDataReceived(ExtlinkModel extlinkModel) {
                    // A null model leaves the text view as it was; a non-text or empty model hides
                    // it.
                    if (extlinkModel != null) {
                        if (extlinkModel.getType() == ExtlinkModel.Type.TEXT && !TextUtils.isEmpty(extlinkModel.getMessge())) {
                            extlinkTextView.setVisibility(View.VISIBLE);
                            extlinkTextView.setText(extlinkModel.getMessge());
                            // Stored so that later one-key click tracking can report this message
                            // under "Interestpoint".
                            extlinkMessage = extlinkModel.getMessge();
                        } else {
                            extlinkTextView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError2("ExtlinkManager", "requestExtLinkData inekeyLogin", e.getMessage(), e);
        }
    }

    @Override
    public boolean loginSuccessHandler(RpcResponse<LoginReturnData> rpcResponse, String ssoToken) {
        String loginType = "";
        String loginToken = "";
        // Missing response parts leave both values as empty strings before they are passed to the
        // biometric recommendation.
        if (rpcResponse != null && rpcResponse.returnValue != null && rpcResponse.returnValue.extMap != null) {
            loginType = rpcResponse.returnValue.extMap.get("loginPostType");
            loginToken = rpcResponse.returnValue.extMap.get("loginToken");
        }
        FingerUtils.processBiometricRecommend(loginType, loginToken, this, ssoToken);
        // Returns false in every case after handing the token to the biometric recommendation.
        return false;
    }

    // Page Track
    @Override
    public String getPageName() {
        return "Page_AliLogin";
    }

    @Override
    public String getPageSpm() {
        return "a2ogi.bx1171819";
    }

    @Override
    public String getSpmb() {
        return "bx1171819";
    }
}
