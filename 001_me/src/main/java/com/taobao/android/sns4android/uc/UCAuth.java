/*
 * Starts UC sign-in by opening an in-app web page for the UC login URL, and turns the result event
 * it later receives into calls on the caller's SNSSignInListener. auth first registers a one-shot
 * listener on the "snsH5" EventBus channel, then starts the activity through the application
 * context. The result therefore arrives after auth has returned, and the params' "result" value
 * chooses success, cancel or fail.
 */
package com.taobao.android.sns4android.uc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.eventbus.Event;
import com.ali.user.mobile.eventbus.EventBus;
import com.ali.user.mobile.eventbus.EventListener;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UCAuth {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(821862696);
    }

    public static void auth(final Activity activity, String clientId, String redirectUri, final SNSSignInListener oauthCallback) {
        IpChange ipChange = $ipChange;
        // When a patch is installed for this method, the call is forwarded to it with the same
        // arguments and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "82884")) {
            ipChange.ipc$dispatch("82884", new Object[]{activity, clientId, redirectUri, oauthCallback});
            return;
        }

        if (TextUtils.isEmpty(redirectUri)) {
            if (null != oauthCallback) {
                // An empty redirect URI is reported as an error with code -1 and an empty message.
                oauthCallback.onError(activity, null, SNSPlatform.PLATFORM_UC.getPlatform(), -1, "");
            }
        }

        EventBus.getDefault().registerEventListener("snsH5", new EventListener() {
            @Override
            public void onEvent(Event event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "82901")) {
                    ipChange.ipc$dispatch("82901", new Object[]{this, event});
                    return;
                }

                // The listener removes itself before it looks at the event, so it handles only the
                // first "snsH5" event, even one that has no params.
                EventBus.getDefault().unregisterEventListener("snsH5", this);
                if (event.params == null) {
                    return;
                }

                if (null != oauthCallback) {
                    String result = (String) event.params.get("result");
                    if (TextUtils.equals(result, "success")) {
                        // On success only the token from the params is copied into the account,
                        // which is tagged with the UC platform.
                        SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                        snsSignInAccount.token = (String) event.params.get("token");
                        snsSignInAccount.snsType = SNSPlatform.PLATFORM_UC.getPlatform();
                        oauthCallback.onSucceed(activity, null, snsSignInAccount);
                    } else if (TextUtils.equals(result, "cancel")) {
                        oauthCallback.onCancel(activity, null, SNSPlatform.PLATFORM_UC.getPlatform());
                    } else if (TextUtils.equals(result,"fail")){
                        try {
                            // A missing or non-integer errorCode makes the cast or unboxing throw;
                            // the catch below swallows it, and the listener is then not called.
                            int errorCode = (Integer) event.params.get("errorCode");
                            String errorMessage = (String) event.params.get("errorMessage");
                            oauthCallback.onError(activity, null, SNSPlatform.PLATFORM_UC.getPlatform(), errorCode, errorMessage);
                        } catch (Throwable e) {

                        }
                    }
                }
            }
        });

        String url = "https://api.open.uc.cn/cas/login?v=1.1&change_uid=1&client_id="+clientId+"&browsertype=html5&redirect_uri=" +redirectUri;
        Intent intent = new Intent();
        intent.putExtra("UrlKey", url);
        intent.putExtra("redirectUri", redirectUri);
        intent.putExtra("snsType", "jiuyou");
        intent.putExtra("hideToolBar", true);

        intent.setAction("com.aliuser.sns.auth");

        // This flag is needed because the activity is started from the application context, not
        // from the passed activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DataProviderFactory.getApplicationContext().startActivity(intent);
    }
}
