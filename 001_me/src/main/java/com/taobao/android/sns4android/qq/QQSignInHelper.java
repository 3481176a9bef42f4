/*
 * Drives QQ sign-in through the Tencent SDK and reports the outcome to an SNSSignInListener. The
 * static factory stores the app id and builds one shared Tencent instance. auth checks the network
 * and that instance, then starts a QQ login with a new BaseUiListener kept in mListener. The host
 * must forward activity results to onActivityResult, which hands request code 11101 to the SDK
 * along with mListener so the SDK's callbacks reach that listener. BaseUiListener turns a
 * completed response into an SNSSignInAccount, or reports failure or cancellation, logging each
 * result through UserTrackAdapter.
 */
package com.taobao.android.sns4android.qq;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.NetworkUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.Properties;

import me.ele.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QQSignInHelper extends SNSSignInAbstractHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1125502896);
    }

    private final static String TAG = "login.QQ";
    /**
     * Type string taken from LoginType and passed as the platform type in every listener callback
     * and built account.
     */
    public static String SNS_TYPE = LoginType.ServerLoginType.LoginTypeQQ.getType();

    /**
     * Static, so every helper shares this field and mTencent, and each create call replaces both.
     */
    private static String mAppId;
    private boolean isBindMode = false;
    private static Tencent mTencent;

    private QQSignInHelper() {
    }

    @Override
    public void setBindMode(boolean bindMode) {
        IpChange change = $ipChange;
        // When $ipChange is set and AndroidInstantRuntime.support accepts this id, the call goes
        // to ipc$dispatch and the body below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(change, "83235")) {
            change.ipc$dispatch("83235", new Object[]{this, bindMode});
            return;
        }
        this.isBindMode = bindMode;
    }

    /**
     * If Tencent.createInstance throws, the error is only printed and mTencent keeps its previous
     * value (null on a first call). A helper is still returned, and auth then reports 702.
     */
    public static QQSignInHelper create(String appId, String apple_url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83211")) {
            return (QQSignInHelper) change.ipc$dispatch("83211", new Object[]{appId, apple_url});
        }
        mAppId = appId;
        try {
            mTencent = Tencent.createInstance(mAppId, DataProviderFactory.getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new QQSignInHelper();
    }

    @Override
    public void signIn(Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83244")) {
            change.ipc$dispatch("83244", new Object[]{this, context});
            return;
        }
        // Uses the listener field inherited from SNSSignInAbstractHelper. If it is null, errors
        // and results from this attempt reach no one.
        auth(context, snsSignInListener);
    }

    @Override
    public void auth(Activity context, SNSSignInListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83190")) {
            change.ipc$dispatch("83190", new Object[]{this, context, listener});
            return;
        }
        // The click event is logged before any check, so it is sent even when the attempt fails at
        // once.
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_QQ", "Btn_Login");
        // Error codes: 706 means no network and 702 means no Tencent instance. Both cases return
        // without contacting QQ.
        if (!NetworkUtil.isNetworkConnected()) {
            if (null != listener) {
                listener.onError(context, null, SNS_TYPE, 706,
                    DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
            }
            return;
        }
        if (null == mTencent) {
            if (null != listener) {
                listener.onError(context, null, SNS_TYPE, 702,
                    DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
            }
            return;
        }
        // Replaced on every auth, so onActivityResult routes to the listener of the most recent
        // attempt.
        mListener = new BaseUiListener(listener, context);
        // When the session is already valid, no login starts and the listener gets no callback
        // from this call.
        if (!mTencent.isSessionValid()) {
            mTencent.login(context, "all", mListener);
        }
    }

    @Override
    public void signIn(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83250")) {
            change.ipc$dispatch("83250", new Object[]{this, fragment});
            return;
        }
        // A null fragment, or one not attached to an activity, makes this a no-op.
        if (null != fragment && null != fragment.getActivity()) {
            signIn(fragment.getActivity());
        }
    }

    @Override
    public void signOut(Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83257")) {
            change.ipc$dispatch("83257", new Object[]{this, context});
            return;
        }
        if (null != mTencent) {
            // Logs out with the application context; the passed activity is not used.
            mTencent.logout(DataProviderFactory.getApplicationContext());
        }
    }

    @Override
    public void signOut(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83264")) {
            change.ipc$dispatch("83264", new Object[]{this, fragment});
            return;
        }
        if (null != mTencent) {
            mTencent.logout(DataProviderFactory.getApplicationContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83225")) {
            change.ipc$dispatch("83225", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // 11101: QQ login request code
        if (requestCode == 11101) {
            // mListener is null if auth never reached the point of creating it, and that null is
            // passed to the SDK as is.
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
    }

    /**
     * Reports the auth failure and notifies the listener.
     */
    private void errorBack(Activity context, SNSSignInListener listener){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83221")) {
            change.ipc$dispatch("83221", new Object[]{this, context, listener});
            return;
        }
        // Whatever the cause, sends an F result event and then reports code 702 with the generic
        // auth-failure text.
        Properties properties = new Properties();
        properties.setProperty("result", "F");
        UserTrackAdapter.sendUT("ICBU_Page_Extent_QQ", "GetAuthKey_Result", properties);
        if (null != listener) {
            listener.onError(context, null, SNS_TYPE, 702,
                DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
        }
    }

    private BaseUiListener mListener;

    /**
     * Non-static inner class, so it can call errorBack and read the helper's snsSignInListener.
     */
    public class BaseUiListener implements IUiListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(440834061);
            ReportUtil.addClassCallTime(-1745366074);
        }

        private SNSSignInListener snsListener;
        /**
         * Weak, so a pending login does not keep the activity alive. get() may return null, and
         * that null is passed on to the callbacks.
         */
        private WeakReference<Activity> mActivity;

        public BaseUiListener(SNSSignInListener listener, Activity activity) {
            snsListener = listener;
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onComplete(Object response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83167")) {
                change.ipc$dispatch("83167", new Object[]{this, response});
                return;
            }
            // A null response produces no callback at all.
            if (null != response) {
                String json = response.toString();

                try {
                    Properties properties = new Properties();
                    // The T event is sent before parsing, so malformed JSON logs T and then F
                    // through errorBack.
                    properties.setProperty("result", "T");
                    UserTrackAdapter.sendUT("ICBU_Page_Extent_QQ", "GetAuthKey_Result", properties);
                    JSONObject obj = new JSONObject(json);
                    // optString gives an empty string for a missing key. For example,
                    // {"access_token":"abc","openid":"x1"} yields token abc and userId x1.
                    String access_token = obj.optString("access_token");
                    String openId = obj.optString("openid");
                    if (null != snsListener) {
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.token = access_token;
                        account.userId = openId;
                        account.snsType = SNS_TYPE;
                        snsListener.onSucceed(mActivity.get(), null, account);
                    }
                } catch (JSONException e) {
                    errorBack(mActivity.get(), snsListener);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83180")) {
                change.ipc$dispatch("83180", new Object[]{this, e});
                return;
            }
            errorBack(mActivity.get(), snsListener);
        }

        @Override
        public void onCancel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83161")) {
                change.ipc$dispatch("83161", new Object[]{this});
                return;
            }
            Properties properties = new Properties();
            properties.setProperty("result", "F");
            UserTrackAdapter.sendUT("ICBU_Page_Extent_QQ", "GetAuthKey_Result", properties);
            // Unlike the other callbacks, cancellation goes to the helper's snsSignInListener
            // rather than the snsListener given to this constructor.
            if (null != snsSignInListener) {
                snsSignInListener.onCancel(mActivity.get(), null, SNS_TYPE);
            }
        }
    };
}
