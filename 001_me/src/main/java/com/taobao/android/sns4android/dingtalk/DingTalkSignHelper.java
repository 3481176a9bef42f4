/*
 * Registers an OAuth credential (app key, redirect URL and scope taken from an SNSConfig) under
 * the "dingding" platform key and signs in by asking the member SDK's OauthService for an auth
 * code. create sets that config and builds a helper that carries the isEa flag. signIn forwards to
 * auth with the listener held in the inherited snsSignInListener field. The anonymous callback
 * turns the returned authCode into an SNSSignInAccount token and, depending on isEa, adds an
 * oauthType entry in account.ext. Error code 904 becomes onCancel, while any other failure code, a
 * missing service, or an exception thrown while starting the request becomes onError.
 */
package com.taobao.android.sns4android.dingtalk;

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
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class DingTalkSignHelper extends SNSSignInAbstractHelper {

    private static transient IpChange $ipChange;
    /**
     * Fixed at construction and read only on success, to choose which oauthType value goes into
     * account.ext.
     */
    private boolean isEa;
    public static String SNS_TYPE = LoginType.ServerLoginType.DingTalk.getType();

    public static DingTalkSignHelper create(SNSConfig snsConfig, boolean isEa) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122951")) {
            return (DingTalkSignHelper) ipChange.ipc$dispatch("122951", new Object[]{snsConfig, Boolean.valueOf(isEa)});
        }
        try {
            AppCredential credential = new AppCredential();
            credential.appKey = snsConfig.app_id;
            credential.redirectUrl = snsConfig.callback;
            credential.scope = snsConfig.scope;
            // Registration errors are swallowed, so a helper is still returned when the config
            // could not be set.
            OauthPlatformConfig.setOauthConfig("dingding", credential);
        } catch (Throwable th) {
        }
        return new DingTalkSignHelper(isEa);
    }

    public DingTalkSignHelper(boolean isEa) {
        this.isEa = isEa;
    }

    @Override // com.taobao.android.sns4android.SNSSignInAbstractHelper
    public void signIn(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122956")) {
            ipChange.ipc$dispatch("122956", new Object[]{this, activity});
        } else {
            // Uses the inherited listener field; if it is null, results are dropped, because every
            // reporting path below checks the listener for null.
            auth(activity, this.snsSignInListener);
        }
    }

    @Override // com.taobao.android.sns4android.SNSSignInAbstractHelper
    public void auth(final Activity activity, final SNSSignInListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122947")) {
            ipChange.ipc$dispatch("122947", new Object[]{this, activity, listener});
            return;
        }
        try {
            // The click is tracked before the service check, so it is sent even when auth cannot
            // start.
            UserTrackAdapter.sendControlUT("Page_Extent_DINGTALK", "Btn_Login");
            Map<String, String> para = new HashMap<>();
            // The only request parameter; the success handler reads back just the "authCode"
            // entry.
            para.put("onlyAuthCode", "1");
            if (AliMemberSDK.getService(OauthService.class) != null) {
                AliMemberSDK.getService(OauthService.class).oauth(activity, "dingding", para, new OauthCallback() {
                    private static transient IpChange $ipChange;

                    @Override // com.ali.user.open.oauth.OauthCallback
                    public void onSuccess(String oathPatform, Map oauthResult) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "122942")) {
                            ipChange2.ipc$dispatch("122942", new Object[]{this, oathPatform, oauthResult});
                            return;
                        }
                        // Records "T" here and "F" in onFail, before any listener is notified.
                        DingTalkSignHelper.this.resultUT("Page_Extent_DINGTALK", "T");
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.token = (String) oauthResult.get("authCode");
                        account.snsType = DingTalkSignHelper.SNS_TYPE;
                        HashMap<String, String> map = new HashMap<>();
                        // For example, a helper created with isEa true yields ext =
                        // {oauthType=client}, and one created with false yields
                        // {oauthType=ding_talk_personal_app}.
                        if (DingTalkSignHelper.this.isEa) {
                            map.put("oauthType", "client");
                        } else {
                            map.put("oauthType", "ding_talk_personal_app");
                        }
                        account.ext = map;
                        SNSSignInListener sNSSignInListener = listener;
                        if (sNSSignInListener != null) {
                            // The account is built even when there is no listener; it is simply
                            // not delivered.
                            sNSSignInListener.onSucceed(activity, account);
                        }
                    }

                    @Override // com.ali.user.open.oauth.OauthCallback
                    public void onFail(String oathPatform, int errorCode, String errorMsg) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "122931")) {
                            ipChange2.ipc$dispatch("122931", new Object[]{this, oathPatform, Integer.valueOf(errorCode), errorMsg});
                            return;
                        }
                        DingTalkSignHelper.this.resultUT("Page_Extent_DINGTALK", "F");
                        if (listener != null) {
                            // Only 904 counts as a cancel and is reported without a message; any
                            // other code, for example 1004, goes to onError as 702 with a fixed
                            // resource string, and the service's errorMsg is not used.
                            if (errorCode == 904) {
                                listener.onCancel(activity, DingTalkSignHelper.SNS_TYPE);
                            } else {
                                listener.onError(activity, DingTalkSignHelper.SNS_TYPE, 702, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
                            }
                        }
                    }
                });
            } else if (listener != null) {
                // Code 10012 marks the case where no OauthService is registered; the message is
                // loaded through the activity.
                listener.onError(activity, SNS_TYPE, 10012, activity.getString(R.string.aliuser_SNS_platform_auth_not_init_ucc));
            }
        } catch (Exception e) {
            // Exceptions raised while tracking, building the map or starting the request are
            // logged under a fixed tag and reported as 702 with the generic auth-failure string.
            TLogAdapter.e("loginsdk.ApiReferer", "auth error:" + e.getMessage());
            if (listener != null) {
                listener.onError(activity, SNS_TYPE, 702, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
            }
        }
    }
}
