/*
 * Connects a login flow to the Alipay inside SDK and to AliMemberSDK's UCC service, and reports
 * the outcome through a LoginCallback. The constructor registers two token providers. One answers
 * the inside SDK's trust-login requests with a token from UCC trustLogin. The other answers UCC's
 * token requests with an Alipay trust token from InsideOperationService. init(Context, Bundle)
 * stores the Context and starts inside initialisation; login then runs OAuth, an optional session
 * pre-check and a trust login on scheduler tasks, passing one shared result Bundle to the
 * callback. The two token helpers turn asynchronous callbacks into blocking calls by waiting on a
 * per-call lock, so they must run off the main thread.
 */
package com.alipay.mypass.biz.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginProvideManager;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.IAlipayTrustLoginProvider;
import com.alipay.android.phone.inside.api.model.alipaytokentrustlogin.AlipayTokenTrustLoginModel;
import com.alipay.android.phone.inside.api.model.alipaytrusttoken.AlipayTrustTokenModel;
import com.alipay.android.phone.inside.api.model.insideinit.InsideInitModel;
import com.alipay.android.phone.inside.api.model.myoauthlogin.MYOAuthLoginModel;
import com.alipay.android.phone.inside.api.model.myoauthlogin.MYOAuthLoginPreCheckModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.alipay.mypass.api.DataProviderManager;
import com.alipay.mypass.api.IMYDispatcher;
import com.alipay.mypass.api.ITinyAppInfoProvider;
import com.alipay.mypass.api.LoginCallback;
import com.alipay.mypass.biz.common.MYPassTaskScheduleService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MYDispatcherImpl implements IMYDispatcher {
    private static final String TAG = "MYDispatcherImpl";
    /**
     * Site key used both when registering the UCC data provider and when calling UCC trustLogin,
     * so the two stay paired.
     */
    public static final String TAOBAO_SIT = "alipay";

    /**
     * Replaced on every login call and read later from background tasks, so a second login before
     * the first finishes sends the first flow's results to the newer callback.
     */
    private LoginCallback mCallback;

    /**
     * Set only by init(Context, Bundle) and used by the OAuth, pre-check and trust-token calls, so
     * init must run before login or before UCC asks for a token.
     */
    private Context mContext;

    /**
     * Providers are registered at construction so they are in place before any SDK action can ask
     * for them.
     */
    public MYDispatcherImpl(){
        init();
    }

    private void init() {
        initProvider();
        initUccProvider();
    }

    /**
     * If checkParams rejects appInfo, the method returns without any callback; otherwise all work
     * happens on a scheduler task and the result arrives asynchronously.
     */
    @Override public void login(Context context, final Bundle appInfo, LoginCallback callback) {
        mCallback = callback;
        if (checkParams(appInfo)) {
            // One Bundle is carried through every step and handed to the callback, so an authCode
            // set by OAuth stays unless a failure path clears it.
            final Bundle resultParams = new Bundle();

            MYPassTaskScheduleService.getInstance().executeTask(new Runnable() {
                @Override public void run() {
                    try {
                        String authType = appInfo.getString("authType");
                        if ("ALIPAY".equals(authType)) {
                            // The OAuth call runs before the null check, so it happens even with
                            // no callback; with a null callback, a failed OAuth still falls
                            // through to doCheckLogin.
                            if (!doMYLoginOauth(resultParams) && mCallback != null) {
                                mCallback.loginResult("failed", resultParams);
                                return;
                            }
                            doCheckLogin(appInfo, resultParams);
                        } else if ("TAOBAO".equals(authType)) {

                        }
                    } catch (Throwable t) {

                    }
                }

            });
        }

    }

    /**
     * Without a required pre-check it reports success with whatever resultParams already holds. A
     * passing pre-check for "ALIPAY_SESSION" hands off to loginAlipay, which reports later on its
     * own task. A failing pre-check reports failure.
     */
    private void doCheckLogin(Bundle appInfo, Bundle resultParams) {
        if (needSessionPreCheck(appInfo)) {
            // 如果满足条件，需要走session预检查
            String loginSessionType = appInfo.getString("loginSessionType");
            if (doPreCheck(loginSessionType)) {
                // session预校验有效，直接本地登录
                if ("ALIPAY_SESSION".equals(loginSessionType)) {
                    // 免密登录
                    loginAlipay(mContext, resultParams);
                }

            } else {
                // session预校验失败
                if (mCallback != null) {
                    // Cleared so that an authCode from the OAuth step is not delivered together
                    // with a failure.
                    resultParams.putString("authCode", "");
                    mCallback.loginResult("failed", resultParams);
                }
            }
        } else {
            if (mCallback != null) {
                mCallback.loginResult("success", resultParams);
            }

        }
    }

    /**
     * 调支付宝免登
     */
    private boolean doMYLoginOauth(Bundle resultParams) {
        MYOAuthLoginModel model = new MYOAuthLoginModel();
        OperationResult result = null;
        try {
            // startAction raises RunInMainThreadException when called on the main thread, which is
            // why login calls this only from a scheduler task.
            result = InsideOperationService.getInstance().startAction(mContext, model);
            if (result.getCode() == MYOAuthLoginCode.SUCCESS) {
                // The authCode value is the string form of the whole OperationResult, not a field
                // extracted from it.
                resultParams.putString("authCode", result.toString());
            }
        } catch (InsideOperationService.RunInMainThreadException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * session 预校验
     */
    private boolean doPreCheck(String loginSessionType) {
        try {
            MYOAuthLoginPreCheckModel mYOAuthLoginPreCheckModel = new MYOAuthLoginPreCheckModel();
            mYOAuthLoginPreCheckModel.setLoginSessionType(loginSessionType);
            OperationResult result = InsideOperationService.getInstance()
                    .startAction(mContext, mYOAuthLoginPreCheckModel);
            if (result.getCode() == MYOAuthLoginPreCheckCode.SUCCESS) {
                return true;
            }
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Both authType and loginSessionType must be non-empty strings; a null Bundle is rejected.
     */
    private boolean checkParams(Bundle bundle) {
        return bundle != null
                && !TextUtils.isEmpty(bundle.getString("authType"))
                && !TextUtils.isEmpty(bundle.getString("loginSessionType"));
    }

    /**
     * Returns true only for loginSessionType "ALIPAY" or "TAOBAO" while a current tiny app with a
     * non-empty appId exists. For example, "ALIPAY" with no tiny app provider registered gives
     * false, and doCheckLogin then reports success straight away.
     */
    private boolean needSessionPreCheck(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        String loginSessionType = bundle.getString("loginSessionType");
        if (!"ALIPAY".equals(loginSessionType)
                && !"TAOBAO".equals(loginSessionType)) {
            // 只针对支付宝会话以及淘宝会话做预校验
            return false;
        }

        ITinyAppInfoProvider infoProvider = DataProviderManager.getInstance()
                .getTinyAppInfoProvider();
        if (infoProvider == null || infoProvider.getCurrentTinyAppInfo() == null || TextUtils
                .isEmpty(infoProvider.getCurrentTinyAppInfo().getString("appId"))) {
            // 当前没有TinyApp的信息
            return false;
        }
        return true;
    }

    /**
     * mContext is assigned synchronously before the task is scheduled, so a login called right
     * after init already sees it; initialisation failures are only logged.
     */
    @Override public void init(final Context context, Bundle appInfo) {
        mContext = context;
        MYPassTaskScheduleService.getInstance().executeTask(new Runnable() {
            @Override public void run() {
                try {
                    InsideInitModel insideInitModel = new InsideInitModel();
                    insideInitModel.setThirdPartyApp(true);
                    InsideOperationService.getInstance().startAction(context, insideInitModel);
                } catch (Throwable t) {
                    android.util.Log.d(TAG, "i e", t);
                }
            }
        });
    }

    /**
     * Runs on a further scheduled task, so doCheckLogin returns before this result is known. Every
     * path (success code, other code, or an exception such as a null result) ends in exactly one
     * callback when mCallback is set.
     */
    private void loginAlipay(final Context context, final Bundle resultParams) {
        MYPassTaskScheduleService.getInstance().executeTask(new Runnable() {

            @Override public void run() {
                try {
                    AlipayTokenTrustLoginModel model = new AlipayTokenTrustLoginModel();
                    model.setOpenAuthFrom("taobao");
                    OperationResult authResult =
                            InsideOperationService.getInstance().startAction(context, model);
                    // Logs the full result JSON at debug level.
                    android.util.Log.d(TAG, authResult.toJsonString());
                    if (AlipayTokenTrustLoginCode.SUCCESS == authResult.getCode()) {
                        if (mCallback != null) {
                            mCallback.loginResult("success", resultParams);
                        }
                    } else {
                        if (mCallback != null) {
                            resultParams.putString("authCode", "");
                            mCallback.loginResult("failed", resultParams);
                        }
                    }
                } catch (Throwable t) {
                    if (mCallback != null) {
                        resultParams.putString("authCode", "");
                        mCallback.loginResult("failed", resultParams);
                    }
                    Log.w(TAG, "loginAlipay error", t);
                }
            }
        });
    }

    /**
     * UCC calls getUserToken when it needs a token for this site. The work is moved to a scheduler
     * task because getAlipayTrustToken throws on the main thread and blocks until its own task
     * finishes. Registration errors are swallowed, leaving UCC without this provider.
     */
    private void initUccProvider() {
        try {
            AliMemberSDK.getService(UccService.class)
                    .setUccDataProvider(TAOBAO_SIT, new UccDataProvider() {

                        @Override
                        public void getUserToken(String ucToken,
                                MemberCallback<String> memberCallback) {
                            MYPassTaskScheduleService.getInstance().executeTask(new Runnable() {

                                @Override public void run() {
                                    Bundle result = getAlipayTrustToken();
                                    // Fails when the Bundle has no token. That covers a
                                    // non-success code, where resultStatus is false, and an
                                    // exception, where the Bundle was left empty. Error 800003
                                    // carries the message "failed to get token".
                                    if (result == null || TextUtils
                                            .isEmpty(result.getString("alipayTrustToken"))) {
                                        memberCallback.onFailure(800003, "获取token失败");
                                    } else {
                                        memberCallback
                                                .onSuccess(result.getString("alipayTrustToken"));
                                    }
                                }
                            });
                        }
                    });
        } catch (Throwable e) {

        }
    }

    /**
     * The inside SDK receives getTaobaoToken's Bundle through this provider; the call blocks its
     * caller until UCC trustLogin answers.
     */
    private void initProvider() {
        IAlipayTrustLoginProvider provider = new IAlipayTrustLoginProvider() {
            @Override public Bundle getAlipayTokenTrustLoginInfo() {
                return getTaobaoToken();
            }
        };
        AlipayTokenTrustLoginProvideManager.getInstance().setProvider(provider);
    }

    /**
     * Blocks until UCC trustLogin calls back. The returned Bundle is never null; it holds
     * "mAuthToken" only after a successful parse. For example, loginData {"token":"abc"} yields
     * mAuthToken "abc", while invalid JSON leaves the Bundle empty but still releases the waiter.
     */
    private Bundle getTaobaoToken() {
        // The lock is created per call so that concurrent callers only wake on their own
        // trustLogin response.
        final Object TOKEN_LOCK = new Object();
        final Bundle result = new Bundle();
        try {
            AliMemberSDK.getService(UccService.class)
                    .trustLogin(TAOBAO_SIT, null, new UccCallback() {
                        @Override
                        public void onSuccess(String s, Map map) {
                            if (map != null) {
                                String loginData = (String) map.get("loginData");
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(loginData);
                                    result.putString("mAuthToken", jsonObject.optString("token"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                synchronized (TOKEN_LOCK) {
                                    TOKEN_LOCK.notifyAll();
                                }
                            }

                        }

                        @Override
                        public void onFail(String s, int i, String s1) {
                            synchronized (TOKEN_LOCK) {
                                TOKEN_LOCK.notifyAll();
                            }
                        }
                    });
            synchronized (TOKEN_LOCK) {
                try {
                    TOKEN_LOCK.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable ee) {

        }

        return result;

    }

    /**
     * Guarded against the main thread because the caller waits on the lock until the scheduled
     * task signals it.
     */
    private Bundle getAlipayTrustToken() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("getAlipayTrustToken can not exec in main thread");
        }

        // On success the Bundle holds resultStatus true and alipayTrustToken. A non-success code
        // or empty result gives resultStatus false. An exception leaves neither key set.
        final Object TOKEN_LOCK = new Object();
        final Bundle result = new Bundle();
        MYPassTaskScheduleService.getInstance().executeTask(new Runnable() {
            @Override public void run() {
                try {
                    AlipayTrustTokenModel trustTokenModel = new AlipayTrustTokenModel();
                    trustTokenModel.setSite("taobao");
                    OperationResult operationResult =
                            InsideOperationService.getInstance().startAction(mContext,
                                    trustTokenModel);
                    if (operationResult != null && operationResult
                            .getCode() == AlipayTrustTokenCode.SUCCESS && !TextUtils
                            .isEmpty(operationResult.getResult())) {
                        JSONObject jsonObject = new JSONObject(operationResult.getResult());
                        // getString throws JSONException when the key is missing, so a success
                        // code without a token still ends with an empty Bundle, which the UCC
                        // provider treats as failure.
                        String alipayTrustToken = jsonObject.getString("alipayTrustToken");

                        result.putBoolean("resultStatus", true);
                        result.putString("alipayTrustToken", alipayTrustToken);
                        Log.d(TAG, "getAlipayTrustToken success");
                    } else {
                        result.putBoolean("resultStatus", false);
                        Log.d(TAG, "getAlipayTrustToken failed");
                    }

                } catch (JSONException jsonException) {
                    Log.w(TAG, "getAlipayTrustToken JSONException", jsonException);
                } catch (Throwable t) {
                    Log.w(TAG, "getAlipayTrustToken error", t);
                }

                // Placed after the try/catch so the waiting caller is released whether the action
                // succeeded, failed or threw.
                synchronized (TOKEN_LOCK) {
                    TOKEN_LOCK.notifyAll();
                }
            }
        });

        synchronized (TOKEN_LOCK) {
            try {
                TOKEN_LOCK.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
