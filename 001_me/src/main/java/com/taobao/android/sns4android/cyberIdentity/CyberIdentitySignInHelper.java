/*
 * Registers an OAuth app credential built from an org ID and an app ID under the "cyberIdentity"
 * platform key, then runs identity authorization through the member SDK's OauthService. create
 * should run before auth so that the platform config is set when the request is made. auth copies
 * three fields from the caller's JSON into the request map and passes an anonymous callback to the
 * service. On success the callback fills an SNSSignInAccount from five result-map entries and
 * hands it to the listener. On failure, or when no OauthService is registered, the listener gets
 * onError, and both callback outcomes also record a "T" or "F" result through resultUT.
 */
package com.taobao.android.sns4android.cyberIdentity;

import android.app.Activity;
import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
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

import org.json.JSONObject;

public class CyberIdentitySignInHelper extends SNSSignInAbstractHelper {

    /**
     * When this is set and support() accepts a method's id string, that method forwards its
     * arguments to ipc$dispatch and skips its own body; every method in this class checks it
     * first.
     */
    private static transient IpChange $ipChange;
    public static String TAG = "Login.Cyber";
    /**
     * Computed once when the class loads; it tags both the accounts and the errors this helper
     * reports.
     */
    public static String SNS_TYPE = LoginType.ServerLoginType.CyberIdentity.getType();

    public static CyberIdentitySignInHelper create(String orgID, String appID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122930")) {
            return (CyberIdentitySignInHelper) ipChange.ipc$dispatch("122930", new Object[]{orgID, appID});
        }
        // Any failure while building or registering the credential is swallowed, so a helper is
        // returned either way.
        try {
            AppCredential credential = new AppCredential();
            credential.orgID = orgID;
            credential.appID = appID;
            OauthPlatformConfig.setOauthConfig("cyberIdentity", credential);
        } catch (Throwable th) {
        }
        return new CyberIdentitySignInHelper();
    }

    @Override // com.taobao.android.sns4android.SNSSignInAbstractHelper
    public void auth(final Activity activity, final SNSSignInListener listener, JSONObject extData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122923")) {
            ipChange.ipc$dispatch("122923", new Object[]{this, activity, listener, extData});
            return;
        }
        // JSONObject.opt returns null for a missing key, so the map can hold null values for
        // cyberType, bizSeq or extras.
        Map para = new HashMap<>();
        para.put("cyberType", extData.opt("cyberType"));
        para.put("bizSeq", extData.opt("bizSeq"));
        para.put("extras", extData.opt("extras"));
        // Only used on the path below where no service is registered, to load the error message.
        Context ctx = DataProviderFactory.getApplicationContext();
        // The service is fetched again for the actual call; if none is registered, control skips
        // to the logging and onError path after the return.
        if (AliMemberSDK.getService(OauthService.class) != null) {
            TLogAdapter.e(TAG, "oauthservice != null");
            AliMemberSDK.getService(OauthService.class).oauth(activity, "cyberIdentity", para, new OauthCallback() {
                private static transient IpChange $ipChange;

                @Override // com.ali.user.open.oauth.OauthCallback
                public void onSuccess(String oathPatform, Map oauthResult) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "122914")) {
                        ipChange2.ipc$dispatch("122914", new Object[]{this, oathPatform, oauthResult});
                        return;
                    }
                    // Tracking is recorded before the listener check, so a success is counted even
                    // when no listener was given.
                    CyberIdentitySignInHelper.this.resultUT("Page_Extent_cyber", "T");
                    SNSSignInListener sNSSignInListener = listener;
                    if (sNSSignInListener != null) {
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.snsType = CyberIdentitySignInHelper.SNS_TYPE;
                        // Each entry is cast to String, so a missing key leaves the field null and
                        // a non-String value throws ClassCastException inside this callback.
                        account.cyberCode = (String) oauthResult.get("cyberCode");
                        account.idCardAuthData = (String) oauthResult.get("idCardAuthData");
                        account.certPwdData = (String) oauthResult.get("certPwdData");
                        account.extrasData = (String) oauthResult.get("extrasData");
                        account.bizSeq = (String) oauthResult.get("bizSeq");
                        sNSSignInListener.onSucceed(activity, account);
                    }
                }

                @Override // com.ali.user.open.oauth.OauthCallback
                public void onFail(String oathPatform, int errorCode, String errorMsg) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "122907")) {
                        ipChange2.ipc$dispatch("122907", new Object[]{this, oathPatform, Integer.valueOf(errorCode), errorMsg});
                        return;
                    }
                    CyberIdentitySignInHelper.this.resultUT("Page_Extent_cyber", "F");
                    if (listener != null) {
                        // The service's errorCode is not passed on; every failure reaches the
                        // listener as 702 with the service's own errorMsg.
                        listener.onError(activity, CyberIdentitySignInHelper.SNS_TYPE, 702, errorMsg);
                    }
                }
            });
            // This return keeps a started request from also reporting the not-initialized error
            // below.
            return;
        }
        TLogAdapter.e(TAG, "OauthService is null");
        if (listener != null) {
            // Reported with code 10012 and a resource string instead of a service message.
            listener.onError(activity, SNS_TYPE, 10012, ctx.getString(R.string.aliuser_SNS_platform_auth_not_init_ucc));
        }
    }

    @Override // com.taobao.android.sns4android.SNSSignInAbstractHelper
    public void signIn(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122937")) {
            ipChange.ipc$dispatch("122937", new Object[]{this, activity});
        }
    }
}
