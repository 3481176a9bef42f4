/*
 * Keeps a dimmed screen open while a single-sign-on result is processed, and closes it once the
 * login flow reports how it ended. onCreate registers two receivers: one on LocalBroadcastManager
 * for login SDK actions, and one through LoginBroadcastHelper for the LoginAction SSO cancel and
 * fail actions. It then passes the launch intent either to SsoLogin.handleAlipaySSOIntent, whose
 * outcome arrives through the alipayAuth* callbacks, or to SsoLogin.handleResultIntent, whose
 * outcome arrives through onSuccess and onFail. Cancel and failure paths broadcast a result and
 * finish at once, while success paths hand off to TBSsoLogin and leave the activity open.
 * LoginContext.isOnlyAlipaySsoToken turns the alipayAuth* callbacks into a local
 * "alipay_sso_token" broadcast instead of a login, and onDestroy unregisters both receivers.
 */
package com.taobao.android.sso.v2.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.LoginContext;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * 结果接收
 */
public class ResultActivity extends Activity implements IAlipayAuthEventHandler, ILoginListener {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support returns true for that
     * method's id, the call is forwarded with this and the arguments, and the normal body is
     * skipped. Each anonymous receiver keeps its own copy.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "Login.ResultActivity";

    private BroadcastReceiver mLoginReceiver;
    private BroadcastReceiver mLoginOtherReceiver;
    /**
     * Second argument of every UserTrackAdapter.sendUT call here, always paired with page
     * "Page_Account_Extend", so all events from this screen share one label.
     */
    public static final String arg1 = "AlipayAndTbSSOResultActivity";

    static {
        // Runs once when the class loads, calling ReportUtil.addClassCallTime once for each id
        // listed.
        ReportUtil.addClassCallTime(901007262);
        ReportUtil.addClassCallTime(-71738288);
        ReportUtil.addClassCallTime(1827189657);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "82860")) {
            $ipChange.ipc$dispatch("82860", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // White at alpha 160 of 255 gives the window a semi-opaque background instead of a solid
        // one.
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        colorDrawable.setAlpha(160);
        getWindow().setBackgroundDrawable(colorDrawable);

        // Each action handled below logs its own event label and then finishes the activity; any
        // other action reaching this receiver is ignored.
        mLoginReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1715413845);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "82893")) {
                    $ipChange.ipc$dispatch("82893", new Object[]{this, context, intent});
                    return;
                }

                // The constant is on the left of equals, so an intent with a null action simply
                // matches nothing instead of throwing.
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT(
                            "Page_Account_Extend",
                            arg1, "onReceive",
                            "LOGIN_SUCCESS_ACTION",
                            null);
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT(
                            "Page_Account_Extend",
                            arg1, "onReceive",
                            "LOGIN_FAIL_ACTION",
                            null);
                    finish();

                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT(
                            "Page_Account_Extend",
                            arg1, "onReceive",
                            "LOGIN_NETWORK_ERROR",
                            null);
                    finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT(
                            "Page_Account_Extend",
                            arg1, "onReceive",
                            "WEB_ACTIVITY_CANCEL",
                            null);
                    finish();
                }
            }
        };


        // Matches the LoginAction enum constants by name(), so the broadcast action must be
        // exactly the enum name.
        mLoginOtherReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1715413844);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "82744")) {
                    $ipChange.ipc$dispatch("82744", new Object[]{this, context, intent});
                    return;
                }

                if (LoginAction.NOTIFY_ALIPAY_SSO_CANCEL.name().equals(intent.getAction())) {
                    UserTrackAdapter.sendUT(
                            "Page_Account_Extend",
                            arg1, "onReceive",
                            "NOTIFY_ALIPAY_SSO_CANCEL",
                            null);
                    finish();
                } else if (LoginAction.NOTIFY_ALIPAY_SSO_FAIL.name().equals(intent.getAction())) {
                    UserTrackAdapter.sendUT(
                            "Page_Account_Extend",
                            arg1, "onReceive",
                            "NOTIFY_ALIPAY_SSO_FAIL",
                            null);
                    finish();
                }
            }
        };
        // Both receivers are registered before the launch intent is handled at the end of
        // onCreate, so outcomes raised by that handling can reach them.
        LoginBroadcastHelper.registerLoginReceiver(getApplicationContext(), mLoginOtherReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        filter.addAction("com.ali.user.sdk.login.CANCEL");
        filter.addAction("com.ali.user.sdk.webview.cancel");

        UserTrackAdapter.sendUT(
                "Page_Account_Extend",
                arg1, "onCreate",
                null,
                null);

        // A local registration only receives broadcasts sent in-process through
        // LocalBroadcastManager, not system-wide ones.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);

        // The auth-callback check picks the route: handleAlipaySSOIntent reports back through the
        // IAlipayAuthEventHandler methods, while handleResultIntent reports back through the
        // ILoginListener methods onSuccess and onFail.
        if(SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
            UserTrackAdapter.sendUT(
                    "Page_Account_Extend",
                    arg1, "onCreate",
                    "alipay",
                    null);
        } else {
            SsoLogin.handleResultIntent(this, getIntent());
            UserTrackAdapter.sendUT(
                    "Page_Account_Extend",
                    arg1, "onCreate",
                    "taobao",
                    null);
        }
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "82824")) {
            $ipChange.ipc$dispatch("82824", new Object[]{this});
            return;
        }

        super.finish();
        // Zero for both animations removes the exit transition. Because every close in this class
        // goes through this override, including those from the receivers, none of them animate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "82875")) {
            $ipChange.ipc$dispatch("82875", new Object[]{this});
            return;
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "82865")) {
            $ipChange.ipc$dispatch("82865", new Object[]{this});
            return;
        }

        super.onDestroy();
        // The receivers are only assigned in onCreate, so they can still be null here if onCreate
        // was forwarded through the dispatch check.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
        if (mLoginOtherReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(getApplicationContext(), mLoginOtherReceiver);
        }
    }

    @Override
    public void alipayAuthSuccess(String authCode) {
        if (AndroidInstantRuntime.support($ipChange, "82816")) {
            $ipChange.ipc$dispatch("82816", new Object[]{this, authCode});
            return;
        }

        // Read before the branch because both modes pass the key along: in the broadcast extras or
        // to loginWithAuthCode.
        String desKey = DataProviderFactory.getDataProvider().getAlipaySsoDesKey();

        // Token-only mode returns the code to in-process listeners with result=true, the desKey
        // and the apdid token as "uuid", then closes. The normal mode logs the code and starts a
        // login without finishing, so the activity stays open until a receiver action or another
        // callback closes it.
        if(LoginContext.isOnlyAlipaySsoToken) {
            Intent intent = new Intent("alipay_sso_token");
            intent.putExtra("result", true);
            intent.putExtra("ssoToken", authCode);
            intent.putExtra("desKey", desKey);
            intent.putExtra("uuid", AlipayInfo.getInstance().getApdidToken());
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            ResultActivity.this.finish();
        } else {
            UserTrackAdapter.sendUT(
                    "Page_Account_Extend",
                    arg1, "alipayAuthSuccess",
                    authCode,
                    null);
            TBSsoLogin.loginWithAuthCode(this, authCode, desKey);
        }


    }

    @Override
    public void alipayAuthDidCancel() {
        if (AndroidInstantRuntime.support($ipChange, "82803")) {
            $ipChange.ipc$dispatch("82803", new Object[]{this});
            return;
        }

        // Token-only listeners get result=false with errorCode "1001" for cancel, while
        // alipayAuthFailure sends "1002". In the other mode, NOTIFY_LOGIN_CANCEL is broadcast
        // instead. Both branches end at the finish below.
        if(LoginContext.isOnlyAlipaySsoToken) {
            Intent intent = new Intent("alipay_sso_token");
            intent.putExtra("result", false);
            intent.putExtra("errorCode", "1001");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);

        } else {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
            UserTrackAdapter.sendUT(
                    "Page_Account_Extend",
                    arg1, "alipayAuthDidCancel",
                    null,
                    null);

        }
        ResultActivity.this.finish();
    }

    @Override
    public void alipayAuthFailure() {
        if (AndroidInstantRuntime.support($ipChange, "82808")) {
            $ipChange.ipc$dispatch("82808", new Object[]{this});
            return;
        }

        // Mirrors the cancel handler with errorCode "1002". The normal branch broadcasts
        // NOTIFY_LOGIN_FAILED and also shows a short toast, which token-only mode skips.
        if(LoginContext.isOnlyAlipaySsoToken) {
            Intent intent = new Intent("alipay_sso_token");
            intent.putExtra("result", false);
            intent.putExtra("errorCode", "1002");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);

        } else {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            UserTrackAdapter.sendUT(
                    "Page_Account_Extend",
                    arg1, "alipayAuthFailure",
                    null,
                    null);
            Toast.makeText(getApplicationContext(),"支付宝授权失败", Toast.LENGTH_SHORT).show();
        }
        ResultActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "82850")) {
            $ipChange.ipc$dispatch("82850", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        // Only request 257 with result 258, 0 or 259 is acted on. Any other pair reaches only the
        // logging at the end and leaves the activity open.
        if (requestCode == 257
                && (resultCode == 258 || resultCode == 0 || resultCode == 259)) {
            if (data != null) {
                LoginParam loginPara;
                try {
                    // The cast sits inside the try, so a missing extra, a wrong type or a
                    // deserialization error all leave loginPara null, and the else branch then
                    // closes the screen instead of crashing.
                    loginPara = (LoginParam) data.getSerializableExtra("loginParam");
                } catch (Exception e) {
                    loginPara = null;
                }
                // Login resumes only when externParams maps "_ap_action" to exactly
                // "continueLogin". A null param, a null map or any other value finishes.
                if (loginPara != null && loginPara.externParams != null
                        && "continueLogin".equals(loginPara.externParams.get("_ap_action"))) {
                    UserTrackAdapter.sendUT(
                            "Page_Account_Extend",
                            arg1, "onActivityResult",
                            "loginAfterH5",
                            null);
                    TBSsoLogin.loginAfterH5(this, loginPara);

                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        // Logged on every call, after any finish, with the pair joined by an underscore; for
        // example, request 257 and result 0 log "257_0".
        UserTrackAdapter.sendUT(
                "Page_Account_Extend",
                arg1, "onActivityResult",
                requestCode+"_"+resultCode,
                null);
    }

    @Override
    public void onSuccess(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "82878")) {
            $ipChange.ipc$dispatch("82878", new Object[]{this, intent});
            return;
        }

        UserTrackAdapter.sendUT(
                "Page_Account_Extend",
                arg1, "TaoBaoonSuccess",
                null,
                null);
        // Passes the result extras together with SsoLogin.getSsoRemoteParam() to TBSsoLogin.login.
        // No finish here, so closing is left to the registered receivers.
        TBSsoLogin.login(this, intent.getExtras(), SsoLogin.getSsoRemoteParam());
    }

    @Override
    public void onFail(SSOException e) {
        if (AndroidInstantRuntime.support($ipChange, "82869")) {
            $ipChange.ipc$dispatch("82869", new Object[]{this, e});
            return;
        }

        // The failure broadcast goes out whether or not an exception object was supplied. Only the
        // logged detail differs between the two branches.
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
        if (e != null) {
            UserTrackAdapter.sendUT(
                    "Page_Account_Extend",
                    arg1, "TaoBaoonFail",
                    format(e.getCode(), e.getMsg()),
                    null);
        } else {
            UserTrackAdapter.sendUT(
                    "Page_Account_Extend",
                    arg1, "TaoBaoonFail",
                    null,
                    null);
        }
        finish();
    }


    /**
     * 拼接错误码与错误信息
     */
    private String format(Integer errCode, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "82827")) {
            return (String) $ipChange.ipc$dispatch("82827", new Object[]{this, errCode, errMsg});
        }

        // Builds "SSOException: [code] : msg" and leaves out each null part. For example, code 5
        // with msg "x" gives "SSOException: [5] : x", and both null gives "SSOException:  : ". Any
        // exception while building returns an empty string.
        try {
            StringBuilder result = new StringBuilder();
            result.append("SSOException: ");
            if (errCode != null) {
                result.append("[").append(errCode).append("]");
            }
            result.append(" : ");
            if (errMsg != null) {
                result.append(errMsg);
            }
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
