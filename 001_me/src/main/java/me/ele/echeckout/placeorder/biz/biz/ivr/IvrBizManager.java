/*
 * Runs the interactive identity-verification step during checkout. navToIvr maps a matching
 * retCode to a verification strategy, stores the caller's CheckoutCallback and opens the login
 * SDK's verification screen. The outcome comes back as a broadcast to tokenReceiver, which
 * register must attach beforehand and unregister detaches with the same context. On success the
 * token is kept for getToken and passed, together with the stored callback, to the
 * IvrResultCallback. On failure the user sees a toast and the stored callback gets a
 * CheckoutException2 carrying a client-defined retCode.
 */
package me.ele.echeckout.placeorder.biz.biz.ivr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.naivetoast.NaiveToast;

/**
 * Description: 处理IVR安全验证的触发与结果广播
 */

public class IvrBizManager {

    private static final String TAG = "IvrBiz";
    /**
     * These return codes call for verification; isIvrScene and navToIvr compare them ignoring
     * case.
     */
    public static final String SCENE_SMS_DOWN = "F-10012-01-16-115";
    public static final String SCENE_SMS_AUDIO = "F-10012-01-16-116";

    @NonNull
    private final IvrResultCallback resultCallback;

    @NonNull
    private final CheckoutPage env;

    public IvrBizManager(@NonNull IvrResultCallback resultCallback, @NonNull CheckoutPage env) {
        this.resultCallback = resultCallback;
        this.env = env;
    }

    /**
     * Holds the token from the latest successful verification; it stays empty until then and is
     * only replaced by a later success.
     */
    private String token = "";

    /**
     * Set by navToIvr for a matching retCode and never reset, so a later broadcast reaches the
     * most recent caller's callback; it may be null.
     */
    CheckoutCallback pendingCallback = null;

    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String token = intent.getStringExtra("token");
            // 安全验证成功
            if (LoginAction.NOTIFY_IV_SUCCESS.name().equals(intent.getAction()) && StringUtils2.isNotEmpty(token)) {
                env.getLogger().d(TAG, "IVR success");
                // Qualified with IvrBizManager.this because the local variable token shadows the
                // field.
                IvrBizManager.this.token = token;
                resultCallback.onResult(token, pendingCallback);
            } else {
                env.getLogger().f(TAG, "IVR fail action=" + intent.getAction());
                // 安全验证失败，提示用户
                NaiveToast.makeText(BaseApplication.get(), "安全验证失败", 1500).enqueue();
                // 回调约定的错误回调
                if (pendingCallback != null) {
                    CheckoutException2 exception = new CheckoutException2("安全验证失败");
                    // This retCode marks the failure as coming from the verification step, not
                    // from the order request itself.
                    exception.setRetCode("CLIENT_DEFINE_IVR_ERROR");
                    pendingCallback.onFailure(exception);
                }
            }
        }
    };

    /**
     * 注册广播
     */
    public void register(Context context) {
        EcheckoutLog.info(TAG, "registerNotification context=" + context);

        if (context == null) {
            return;
        }
        // Only these two actions reach onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginAction.NOTIFY_IV_SUCCESS.name());
        intentFilter.addAction(LoginAction.NOTIFY_IV_FAIL.name());
        // RECEIVER_NOT_EXPORTED stops the receiver from getting broadcasts that other apps send.
        ContextCompat.registerReceiver(context, tokenReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 解注册广播
     */
    public void unregister(Context context) {
        EcheckoutLog.info(TAG, "unregisterNotification context=" + context);

        if (context == null) {
            return;
        }
        // Android throws IllegalArgumentException if this receiver was never registered on this
        // context, so calls must pair with register.
        context.unregisterReceiver(tokenReceiver);
    }

    /**
     * 获取token
     */
    public String getToken() {
        return token;
    }

    /**
     * 是否进行安全验证
     */
    public boolean isIvrScene(String retCode) {
        // A lowercase variant of either code also matches; a null retCode returns false.
        return SCENE_SMS_DOWN.equalsIgnoreCase(retCode) || SCENE_SMS_AUDIO.equalsIgnoreCase(retCode);
    }

    /**
     * ret触发调用ivr安全验证
     */
    public boolean navToIvr(Activity activity, String retCode, String account, CheckoutCallback callback) {
        env.getLogger().d(TAG, "IVR trigger navToIVByScene activity=" + activity + " retCode=" + retCode);

        Bundle extras = new Bundle();
        // The callback is stored before navigation so that the result broadcast can find it; each
        // scene selects the strategy the SDK is asked to use.
        if (SCENE_SMS_DOWN.equalsIgnoreCase(retCode)) {
            pendingCallback = callback;
            extras.putString("assignStrategy", "phone_sms_down");
            Login.navToIVByScene(activity, account, extras);

            return true;
        } else if (SCENE_SMS_AUDIO.equalsIgnoreCase(retCode)) {
            pendingCallback = callback;
            extras.putString("assignStrategy", "phone_sms_audio");
            Login.navToIVByScene(activity, account, extras);

            return true;
        }
        // For any other retCode nothing is stored or opened, and the caller keeps handling the
        // error.
        return false;
    }

    /**
     * Receives the token and whichever callback was pending when verification succeeded; that
     * callback may be null.
     */
    public interface IvrResultCallback {
        void onResult(@NonNull String token, CheckoutCallback callback);
    }
}
