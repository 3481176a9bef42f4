/*
 * Wraps the WeChat open SDK as an SNS sign-in helper that works by exchanging an authorization
 * code. create registers the app key with a static IWXAPI. signIn and auth send a
 * "snsapi_userinfo" auth request, and signIn also remembers its caller in static weak references.
 * The answer is delivered to handleMM together with the activity that received it. handleMM routes
 * the result to SNSJsbridge's Weixin listener when one is set, otherwise to SNSAuth's listener,
 * and then finishes that activity. Because this state is static, each new sign-in overwrites the
 * previous one.
 */
package com.taobao.android.sns4android.weixin;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.jsbridge.SNSJsbridge;
import com.taobao.android.sns4android.twitter.TokenModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import me.ele.R;

public class WeixinSignInHelper extends SNSSignInAbstractHelper {

    /**
     * Created in create and used by every sign-in call, so create must run first.
     */
    private static IWXAPI mIWXAPI;
    public static String SNS_TYPE = LoginType.ServerLoginType.LoginTypeWeixin.getType();
    private static String mAppId;
    /**
     * Weak references avoid keeping a closed screen alive. Each signIn sets one of the two and
     * clears the other.
     */
    private static WeakReference<Activity> mActivity;
    private static WeakReference<Fragment> mFragment;
    private boolean isBindMode = false;

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    /**
     * WeixinSignInHelper constructor.
     *
     * @param appKey     appKey
     */
    public static WeixinSignInHelper create(String appKey, String wxCallback) {
        mAppId = appKey;
        // The third argument, true, asks the SDK to check the app signature.
        mIWXAPI = WXAPIFactory.createWXAPI(DataProviderFactory.getApplicationContext(), appKey, true);
        mIWXAPI.registerApp(appKey);
        return new WeixinSignInHelper();
    }

    @Override
    public void signIn(final Activity activity) {
        // The activity is remembered so getContext can later supply resources for error text.
        mActivity = new WeakReference(activity);
        mFragment = null;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mIWXAPI.sendReq(req);
    }

    @Override
    public void signIn(Fragment fragment){
        // With a fragment, mActivity is cleared, so getContext returns null and later error
        // messages are empty strings.
        mFragment = new WeakReference(fragment);
        mActivity = null;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mIWXAPI.sendReq(req);
    }

    @Override
    public void auth(final Activity activity, SNSSignInListener listener) {
        // Unlike signIn, this checks installation first and reports code 10011 with a localized
        // message. Both activity and listener must be non-null here.
        if (!mIWXAPI.isWXAppInstalled()) {
            listener.onError(activity, null, SNS_TYPE, 10011, activity.getResources().getString(R.string.aliuser_wechat_uninstalled));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            mIWXAPI.sendReq(req);
        }
    }

    public static void handleMM(Activity activity, BaseResp resp, String app_id) {
        // A null or finishing activity stops handling here: nothing is reported and nothing is
        // finished.
        if (activity == null || activity.isFinishing())
            return;

        String snsType = SNS_TYPE;
        // Example: ERR_OK with a SendAuth.Resp carrying code "c1" and app_id "a". With the bridge
        // listener set, the token is "c1". Otherwise the token is the JSON of a TokenModel with
        // authToken "c1" and consumerKey "a".
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Logger.i("WXTest", "onResp OK");
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    Logger.i("WXTest", "onResp code = " + code);
                    SNSSignInAccount signInAccount = new SNSSignInAccount();
                    signInAccount.snsType = snsType;
                    signInAccount.app_id = app_id;
                    // The bridge listener takes precedence over SNSAuth's. With neither set, the
                    // code is dropped.
                    if (SNSJsbridge.mWeixinListener != null) {
                        signInAccount.token = code;
                        SNSAuth.invokeTokenLogin(SNSJsbridge.mWeixinListener, signInAccount);
                    } else if (SNSAuth.getListener() != null) {
                        // 微信使用的是 code 换取 token 的形式
                        TokenModel tokenModel = new TokenModel();
                        tokenModel.authToken = code;
                        tokenModel.consumerKey = app_id;
                        signInAccount.token = JSON.toJSONString(tokenModel);
                        SNSAuth.invokeTokenLogin(null, signInAccount);
                    }
                } else {
                    invokeError(snsType, R.string.aliuser_SNS_platform_auth_fail);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.i("WXTest", "onResp ERR_USER_CANCEL ");
                invokeCancel(snsType);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Logger.i("WXTest", "onResp ERR_AUTH_DENIED");
                invokeError(snsType, R.string.aliuser_SNS_platform_auth_fail);
                break;
            // Other error codes are only logged, and no listener is told.
            default:
                Logger.i("WXTest", "onResp default errCode " + resp.errCode);
                break;
        }
        // Every response that passes the guard finishes the activity that received it.
        activity.finish();
    }

    /**
     * Uses the same precedence as the success path: bridge listener first, then SNSAuth's.
     */
    protected static void invokeCancel(String snsType) {
        if (SNSJsbridge.mWeixinListener != null) {
            SNSAuth.invokeCancel(SNSJsbridge.mWeixinListener, snsType);
        } else if (SNSAuth.getListener() != null) {
            SNSAuth.invokeCancel(snsType);
        }
    }

    /**
     * The error code is always 702. The message comes from the remembered activity's resources, or
     * is empty when no activity is held.
     */
    protected static void invokeError(String snsType, int errMsgId) {
        if (SNSJsbridge.mWeixinListener != null) {
            SNSAuth.invokeError(
                SNSJsbridge.mWeixinListener, snsType, 702,
                getContext() != null ? getContext().getResources().getString(errMsgId) : "");
        } else if (SNSAuth.getListener() != null) {
            SNSAuth.invokeError(
                snsType,
                702, getContext() != null ? getContext().getResources().getString(errMsgId) : "");
        }
    }

    /**
     * Returns null after a fragment sign-in or once the activity has been collected.
     */
    public static Activity getContext() {
        return mActivity == null ? null : mActivity.get();
    }

    public static Fragment getFragment() {
        return mFragment == null ? null : mFragment.get();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {
    }
}
