/*
 * A transparent, short-lived screen that runs after a password login. onCreate gives it a
 * see-through, edge-to-edge window. onResume reads the login details from the launching intent and
 * either shows a save-password dialog or goes straight to the biometric recommendation and
 * finishes. On the dialog path, the dialog's LoadingHost callbacks do the same recommendation and
 * finish. Every method first checks the static $ipChange hook: if AndroidInstantRuntime.support
 * accepts it for that method's key, the call is forwarded to ipc$dispatch and the local body is
 * skipped. The UserLoginView methods otherwise fall back to doing nothing or returning a fixed
 * default.
 */
package me.ele.havana.fragment.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ali.user.mobile.login.ui.UserLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.FingerUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.havana.fragment.ui.model.LoadingHost;
import me.ele.havana.utils.PwdSaveHelper;
import me.ele.havana.utils.SavePwdDialog;

public class SavePwdActivity extends BaseActivity implements UserLoginView {
    /**
     * Set in onResume from the intent before the dialog is shown, because the dialog callbacks
     * read it later through SavePwdActivity.this.
     */
    private String openLoginSource;
    /**
     * Hook checked by every method of this class before its own body; the anonymous LoadingHost
     * has a separate hook with its own keys.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68759")) {
            $ipChange.ipc$dispatch("68759", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Uses the fade resources as this activity's transition animation, so it blends in
            // rather than sliding over the previous screen.
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // ColorDrawable(0) is ARGB 0x00000000, a fully transparent window background.
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.setContentView(R.layout.ele_login_savepwd_activity);
            // Runs after setContentView, so the window and decor view already exist when their
            // flags and system UI visibility are changed.
            this.setupWindowFlags();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowFlags() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68725")) {
            $ipChange.ipc$dispatch("68725", new Object[]{this});
        } else {
            // Any Throwable from the window or status-bar calls is swallowed, so a failure in
            // styling leaves the default bars and does not abort onCreate.
            try {
                // On Lollipop and later, translucent-status mode is replaced by drawing the bar
                // background directly, and content is laid out beneath the status bar.
                if (AppUtils2.isAtLeastLollipop()) {
                    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                // Runs whatever the version check gives: colour 0 makes the status bar
                // transparent, and false leaves its icons light rather than dark.
                StatusBarUtils2.setStatusBarColor(this.getWindow(), 0);
                StatusBarUtils2.setDarkStatusIcons(this.getWindow(), false);
            } catch (Throwable ignored) {
            }

        }
    }

    @Override
    public void onResume() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68775")) {
            $ipChange.ipc$dispatch("68775", new Object[]{this});
        } else {
            super.onResume();
            // The extras are read again on every resume; a missing string extra comes back null
            // and a missing auto-fill flag defaults to false.
            final String loginPostType = this.getIntent().getStringExtra("loginPostType");
            final String loginToken = this.getIntent().getStringExtra("loginToken");
            final String userName = this.getIntent().getStringExtra("userName");
            final String password = this.getIntent().getStringExtra("password");
            this.openLoginSource = this.getIntent().getStringExtra("openLoginSource");
            boolean mIsAutoFill = this.getIntent().getBooleanExtra("mIsAutoFill", false);
            // The dialog path needs both: the password must not have been auto-filled, and
            // PwdSaveHelper must approve this userName. With mIsAutoFill true, the dialog is
            // skipped whatever the helper would say.
            if (!mIsAutoFill && PwdSaveHelper.shouldShowSaveDialog(userName)) {
                this.loginWithCredentials(loginPostType, loginToken, userName, password);
            } else {
                // Without a dialog, the biometric recommendation starts at once and the activity
                // finishes in the same call.
                FingerUtils.processBiometricRecommend(loginPostType, loginToken, this, this.openLoginSource);
                this.finish();
            }

        }
    }

    /**
     * Does not itself sign in: it gives the credentials to the save-password dialog and leaves
     * finishing to the host callbacks, which capture the final parameters.
     */
    private void loginWithCredentials(final String loginPostType, final String loginToken, final String userName, final String password) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68778")) {
            $ipChange.ipc$dispatch("68778", new Object[]{this, loginPostType, loginToken, userName, password});
        } else {
            SavePwdDialog.showSavePwdDialog(this.getContext(), userName, password, new LoadingHost() {
                // Separate hook for the anonymous host, keyed "68631" and "68636", independent of
                // the activity's own hook.
                private static transient IpChange $ipChange;

                @Override
                public void setLoading(boolean loading) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68631")) {
                        change.ipc$dispatch("68631", new Object[]{this, loading});
                    } else {
                        FingerUtils.processBiometricRecommend(loginPostType, loginToken, SavePwdActivity.this, SavePwdActivity.this.openLoginSource);
                        SavePwdActivity.this.finish();
                    }
                }

                @Override
                public void reset() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68636")) {
                        change.ipc$dispatch("68636", new Object[]{this});
                    } else {
                        FingerUtils.processBiometricRecommend(loginPostType, loginToken, SavePwdActivity.this, SavePwdActivity.this.openLoginSource);
                        SavePwdActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Builds an in-app scheme URL from the token and a fixed password type, then hands it to
     * SchemeDispatcher. For loginToken "abc", the query becomes loginToken=abc&type=password. The
     * token is appended as given, and accountName is not used.
     */
    @Override
    public boolean onOpenBiometric(String loginToken, String accountName) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68766")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68766", new Object[]{this, loginToken, accountName});
            return (Boolean)object$ipChange;
        } else {
            String scheme = "eleme://open_recommend_biometric?loginToken=" + loginToken + "&type=password";
            SchemeDispatcher.dispatchUrl(this.getContext(), scheme);
            // Reports true once the dispatch call has returned.
            return true;
        }
    }

    /**
     * Without a dispatch, the alert request is dropped and none of the listeners are called.
     */
    @Override
    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener onPositiveClick, String negativeText, DialogInterface.OnClickListener onNegativeClick) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68660")) {
            $ipChange.ipc$dispatch("68660", new Object[]{this, title, message, positiveText, onPositiveClick, negativeText, onNegativeClick});
        }

    }

    /**
     * Without a dispatch, no list is shown and the listener is never invoked.
     */
    @Override
    public void alertList(String[] items, DialogInterface.OnClickListener listener, boolean locked) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68672")) {
            $ipChange.ipc$dispatch("68672", new Object[]{this, items, listener, locked});
        }

    }

    /**
     * There is no password field on this screen's path, so the local body does nothing.
     */
    @Override
    public void clearPasswordInput() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68684")) {
            $ipChange.ipc$dispatch("68684", new Object[]{this});
        }

    }

    @Override
    public void dismissAlertDialog() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68691")) {
            $ipChange.ipc$dispatch("68691", new Object[]{this});
        }

    }

    /**
     * Loading display is not tracked here; without a dispatch, both dismissLoading and showLoading
     * do nothing.
     */
    @Override
    public void dismissLoading() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68699")) {
            $ipChange.ipc$dispatch("68699", new Object[]{this});
        }

    }

    @Override
    public Activity getBaseActivity() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68706")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68706", new Object[]{this});
            return (Activity)object$ipChange;
        } else {
            return null;
        }
    }

    @Override
    public HistoryAccount getHistoryAccount() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68714")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68714", new Object[]{this});
            return (HistoryAccount)object$ipChange;
        } else {
            return null;
        }
    }

    @Override
    public int getLoginSite() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68718")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68718", new Object[]{this});
            return (Integer)object$ipChange;
        } else {
            return 0;
        }
    }

    @Override
    public String getPageSpm() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68721")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68721", new Object[]{this});
            return (String)object$ipChange;
        } else {
            return null;
        }
    }

    @Override
    public boolean isActive() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68730")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68730", new Object[]{this});
            return (Boolean)object$ipChange;
        } else {
            return false;
        }
    }

    @Override
    public boolean isHistoryMode() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68738")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68738", new Object[]{this});
            return (Boolean)object$ipChange;
        } else {
            return false;
        }
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68746")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68746", new Object[]{this, rpcResponse});
            return (Boolean)object$ipChange;
        } else {
            return false;
        }
    }

    @Override
    public boolean loginSuccessHandler(RpcResponse<LoginReturnData> rpcResponse, String accoutName) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68753")) {
            Object object$ipChange = $ipChange.ipc$dispatch("68753", new Object[]{this, rpcResponse, accoutName});
            return (Boolean)object$ipChange;
        } else {
            return false;
        }
    }

    @Override
    public void onGetRegion(List<RegionInfo> regionInfos) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68762")) {
            $ipChange.ipc$dispatch("68762", new Object[]{this, regionInfos});
        }

    }

    @Override
    public void onPwdError() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68771")) {
            $ipChange.ipc$dispatch("68771", new Object[]{this});
        }

    }

    @Override
    public void setLoginAccountInfo(String accountInfo) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68781")) {
            $ipChange.ipc$dispatch("68781", new Object[]{this, accountInfo});
        }

    }

    @Override
    public void showFindPasswordAlert(LoginParam param, RpcResponse<LoginReturnData> rpcResponse) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68784")) {
            $ipChange.ipc$dispatch("68784", new Object[]{this, param, rpcResponse});
        }

    }

    @Override
    public void showLoading() {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68786")) {
            $ipChange.ipc$dispatch("68786", new Object[]{this});
        }

    }

    @Override
    public void toast(String message, int type) {
        IpChange $ipChange = SavePwdActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68787")) {
            $ipChange.ipc$dispatch("68787", new Object[]{this, message, type});
        }

    }
}
