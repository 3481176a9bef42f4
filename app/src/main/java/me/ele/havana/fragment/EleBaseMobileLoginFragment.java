/*
 * Extends the library mobile-login fragment with the app's own loading dialog, login-problems
 * dialog, SMS send reporting and a confirm dialog for one login response code. The SMS callbacks
 * log through AccountTracker and both end in trackSendSms, with 1 after success and 0 after
 * failure. Both dialogs are created lazily on first show, kept in fields for reuse, and closed
 * only after an isShowing check. showFindPasswordAlert acts only for response code 14154, and that
 * dialog's confirm button passes the same response to the presenter's tokenLogin.
 */
package me.ele.havana.fragment;

import android.widget.Toast;

import androidx.annotation.UiThread;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginView;
import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.havana.utils.PwdSaveHelper;
import me.ele.havana.widget.EleLoginLoadingDialog;
import me.ele.havana.widget.LoginProblemsDialog;
import me.ele.havana.widget.LoginToast;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EleBaseMobileLoginFragment extends AliUserMobileLoginFragment implements UserLoginView {

    /**
     * When set and its support check accepts a method's key, each method here forwards to
     * ipc$dispatch with this and its arguments and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    // current ui loading
    private EleLoginLoadingDialog loadingDialog;
    /**
     * Null until showLoginTypeDialog first runs, then reused for every later show.
     */
    private LoginProblemsDialog loginTypeDialog;

    @Override
    public void showLoading() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68854")) {
            $ipChange.ipc$dispatch("68854", new Object[]{this});
            return;
        }
    }

    @Override
    public void onSendSMSSuccess(long vid, boolean hasUserName) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68832")) {
            $ipChange.ipc$dispatch("68832", new Object[]{this, vid, hasUserName});
            return;
        }
        // Closes the loading dialog before logging the send.
        dismissLoading();
        AccountTracker.logWithCode("ElemeAccountSmsSend", 3, "onSendSMSSuccess");
        AccountTracker.logDetail("ElemeAccountSmsSend", "");
        // State 1 marks a successful send; onSMSSendFail reports 0.
        trackSendSms(1);
    }

    @Override
    public void onSMSSendFail(RpcResponse rpcResponse) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68827")) {
            $ipChange.ipc$dispatch("68827", new Object[]{this, rpcResponse});
            return;
        }
        // A null response gives an empty message, which is then used for the long toast and both
        // AccountTracker calls.
        String msg = rpcResponse == null ? "" : rpcResponse.message;
        LoginToast.showToast(getActivity(), Toast.LENGTH_LONG, msg);
        AccountTracker.logWithCode("ElemeAccountSmsSend", 3, msg);
        AccountTracker.logKeyed("ElemeAccountSmsSend", msg, "");
        trackSendSms(0);
    }

    @Override
    public void onPwdError() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68820")) {
            $ipChange.ipc$dispatch("68820", new Object[]{this});
            return;
        }
    }

    @Override
    public void onCheckCodeError() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68815")) {
            $ipChange.ipc$dispatch("68815", new Object[]{this});
            return;
        }
    }

    @Override
    @UiThread
    public void dismissLoading() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68808")) {
            $ipChange.ipc$dispatch("68808", new Object[]{this});
            return;
        }

        // loadingDialog is null until showLoadingDialog first runs, and dismiss runs only while
        // visible, so calling this before any show, or twice in a row, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoadingDialog() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68860")) {
            $ipChange.ipc$dispatch("68860", new Object[]{this});
            return;
        }
        // Built once with the current activity; each later call reuses it and only resets the
        // message to the loading title before showing.
        if (loadingDialog == null) {
            loadingDialog = new EleLoginLoadingDialog(getActivity());
        }

        String title = getResources().getString(R.string.havana_login_loading_title);
        loadingDialog.setMessage(title);
        loadingDialog.show();
    }

    @UiThread
    public void dismissLoginTypeDialog() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68811")) {
            $ipChange.ipc$dispatch("68811", new Object[]{this});
            return;
        }

        if (loginTypeDialog != null && loginTypeDialog.isShowing()) {
            loginTypeDialog.dismiss();
        }
    }

    protected void showLoginTypeDialog() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68865")) {
            $ipChange.ipc$dispatch("68865", new Object[]{this});
            return;
        }
        // The dialog is built once with the tag mobile_login_type and is reused on later calls.
        if (loginTypeDialog == null) {
                loginTypeDialog = new LoginProblemsDialog(getActivity(), "mobile_login_type");
        }
        loginTypeDialog.show();
    }

    protected void trackSendSms(int state) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68841")) {
            $ipChange.ipc$dispatch("68841", new Object[]{this, state});
            return;
        }
        // For example, trackSendSms(1) logs status 1 under the fixed login event name, with tags
        // {type=sendSmsCode}, source Havana and level Info.
        Map<String, String> tags = new HashMap<>();
        tags.put("type", "sendSmsCode");
        APFAnswers.getInstance().logStatus("ElemeHavanaLogin", state, null, tags, "Havana", LogLevel2.Info);
    }

    @Override
    public void showFindPasswordAlert(final com.ali.user.mobile.model.LoginParam loginParam,
                                      com.ali.user.mobile.rpc.RpcResponse<com.ali.user.mobile.rpc.login.model.LoginReturnData> rpcResp) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68848")) {
            $ipChange.ipc$dispatch("68848", new Object[]{this, loginParam, rpcResp});
            return;
        }
        //弹出DesignDialog
        if (HavanaOrangeSwitch.isResponseCode(rpcResp, 14154)) {
            // A final copy of rpcResp, so the anonymous confirm listener below can capture it.
            final RpcResponse<com.ali.user.mobile.rpc.login.model.LoginReturnData> response = rpcResp;
            PwdSaveHelper.showSavePwdDialog(getActivity(), "该账号已有其他绑定",
                    PwdSaveHelper.buildPlainText("该示例商城账号已绑定其他 微信 账号，继续绑定将替换该账号，是否继续"), "我再想想",
                    new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            if ($ipChange != null
                                    && AndroidInstantRuntime
                                    .support($ipChange, "68898")) {
                                $ipChange.ipc$dispatch("68898", new Object[]{this, dialog});
                                return;
                            }
                        }
                    }, "确认绑定", new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            if ($ipChange != null
                                    && AndroidInstantRuntime
                                    .support($ipChange, "68881")) {
                                $ipChange.ipc$dispatch("68881", new Object[]{this, dialog});
                                return;
                            }
                            // Confirming reuses the response that triggered the dialog;
                            // mMobileLoginPresenter comes from the superclass.
                            mMobileLoginPresenter.tokenLogin(response);
                        }
                    });
            // Runs as soon as showSavePwdDialog returns, not from either button, so credentials
            // are cleared whichever choice is made later.
            PwdSaveHelper.clearCredentials();
        }
    }

    @Override
    public void clearPasswordInput() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68803")) {
            $ipChange.ipc$dispatch("68803", new Object[]{this});
            return;
        }
    }
}
