/*
 * Registers a client_id as the app key under the "honor" platform key and signs in by requesting
 * an auth code from the member SDK's OauthService. create sets that config, logging rather than
 * propagating any failure, and returns a new helper. signIn forwards to auth with the inherited
 * snsSignInListener. The anonymous callback wraps the returned authCode in an SNSSignInAccount
 * token and delivers it. Error code 1004 is reported as onCancel, while any other failure code, a
 * missing service, or an exception while starting the request goes to onError.
 */
package com.taobao.android.sns4android.honor;

import android.app.Activity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.ali.user.open.oauth.OauthService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class HonorSignInHelper extends SNSSignInAbstractHelper {

    private static transient IpChange $ipChange;
    public static String TAG = "login.Honor";
    /**
     * An instance field set when each helper is constructed; the callback reads it through
     * HonorSignInHelper.this.
     */
    public String SNS_TYPE = LoginType.ServerLoginType.HonorLogin.getType();

    public static HonorSignInHelper create(String client_id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122896")) {
            return (HonorSignInHelper) ipChange.ipc$dispatch("122896", new Object[]{client_id});
        }
        try {
            AppCredential cred = new AppCredential();
            cred.appKey = client_id;
            OauthPlatformConfig.setOauthConfig("honor", cred);
        } catch (Throwable th) {
            // The failure is only logged, and a helper is still returned, so a later auth runs
            // against whatever config the service holds.
            TLogAdapter.e(TAG, "auth error:" + th.getMessage());
        }
        return new HonorSignInHelper();
    }

    @Override // com.taobao.android.sns4android.SNSSignInAbstractHelper
    public void signIn(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122900")) {
            ipChange.ipc$dispatch("122900", new Object[]{this, activity});
        } else {
            // If snsSignInListener was never set, every result below is dropped by the listener
            // null checks.
            auth(activity, this.snsSignInListener);
        }
    }

    @Override // com.taobao.android.sns4android.SNSSignInAbstractHelper
    public void auth(final Activity activity, final SNSSignInListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122893")) {
            ipChange.ipc$dispatch("122893", new Object[]{this, activity, listener});
            return;
        }
        try {
            // Tracking happens before the service check, so the click is recorded even when auth
            // cannot start.
            UserTrackAdapter.sendControlUT("Page_Extent_Honor", "Btn_Login");
            Map<String, String> para = new HashMap<>();
            // The sole request parameter; only the "authCode" entry of the result is read back.
            para.put("onlyAuthCode", "1");
            if (AliMemberSDK.getService(OauthService.class) != null) {
                AliMemberSDK.getService(OauthService.class).oauth(activity, "honor", para, new OauthCallback() {
                    private static transient IpChange $ipChange;

                    @Override // com.ali.user.open.oauth.OauthCallback
                    public void onSuccess(String oathPatform, Map oauthResult) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "122938")) {
                            ipChange2.ipc$dispatch("122938", new Object[]{this, oathPatform, oauthResult});
                            return;
                        }
                        // Records "T" before building the account, so the success is tracked even
                        // without a listener.
                        HonorSignInHelper.this.resultUT("Page_Extent_Honor", "T");
                        SNSSignInAccount account = new SNSSignInAccount();
                        // Only token and snsType are filled; a missing authCode leaves the token
                        // null.
                        account.token = (String) oauthResult.get("authCode");
                        account.snsType = HonorSignInHelper.this.SNS_TYPE;
                        SNSSignInListener sNSSignInListener = listener;
                        if (sNSSignInListener != null) {
                            sNSSignInListener.onSucceed(activity, account);
                        }
                    }

                    @Override // com.ali.user.open.oauth.OauthCallback
                    public void onFail(String oathPatform, int errorCode, String errorMsg) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "122928")) {
                            ipChange2.ipc$dispatch("122928", new Object[]{this, oathPatform, Integer.valueOf(errorCode), errorMsg});
                            return;
                        }
                        HonorSignInHelper.this.resultUT("Page_Extent_Honor", "F");
                        if (listener != null) {
                            // Here 1004 is the cancel code, reported without a message; any other
                            // code, for example 904, becomes onError 702 with a fixed resource
                            // string, and errorMsg is not used.
                            if (errorCode == 1004) {
                                listener.onCancel(activity, HonorSignInHelper.this.SNS_TYPE);
                            } else {
                                listener.onError(activity, HonorSignInHelper.this.SNS_TYPE, 702, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
                            }
                        }
                    }
                });
            } else if (listener != null) {
                // Code 10012 is used when no OauthService is registered, so no request was sent.
                listener.onError(activity, SNS_TYPE, 10012, activity.getString(R.string.aliuser_SNS_platform_auth_not_init_ucc));
            }
        } catch (Exception e) {
            // Exceptions thrown while tracking, building the map or starting the request are
            // logged under TAG and reported as 702 with the generic auth-failure string.
            TLogAdapter.e(TAG, "auth error:" + e.getMessage());
            if (listener != null) {
                listener.onError(activity, SNS_TYPE, 702, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
            }
        }
    }
}
