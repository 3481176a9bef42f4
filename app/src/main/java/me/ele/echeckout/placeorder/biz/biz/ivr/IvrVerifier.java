/*
 * Starts identity verification for two fixed checkout scene codes and turns the login module's
 * result broadcasts into checkout callbacks. The receiver must be registered with
 * registerNotification before navigateToIvr opens the verification page, or the result broadcast
 * is not caught. navigateToIvr stores the caller's CheckoutCallback in a shared field that the
 * receiver reads later. On success the token is saved and passed, with that callback, to the
 * IvrTokenCallback given at construction. On failure a toast is shown and the callback gets a
 * CheckoutException2. unregisterNotification must get the same context used for registration.
 */
package me.ele.echeckout.placeorder.biz.biz.ivr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.naivetoast.NaiveToast;

/**
 * 客户端定业务逻辑处理
 */
public class IvrVerifier {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime reports support for the
     * method's key, the call goes to $ipChange and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "IvrBiz";

    /**
     * Both scene codes are matched case-insensitively by isValidScene and navigateToIvr, and each
     * one selects its own assignStrategy value.
     */
    public static final String SCENE_PHONE_SMS_DOWN = "F-10012-01-16-115";//#phone_sms_down

    public static final String SCENE_PHONE_SMS_AUDIO = "F-10012-01-16-116";// #phone_sms_audio
    /**
     * Starts empty and is replaced only by a non-empty token from a success broadcast, so getToken
     * returns "" until verification succeeds.
     */
    private String token = "";
    /**
     * Set by navigateToIvr only for a matched scene and read by the receiver; it keeps the value
     * from the last matched navigation and is null before any.
     */
    CheckoutCallback callback = null;

    public interface IvrTokenCallback{
        /**
         * Called from onReceive, which runs on the main thread because registration passes no
         * handler; callback is the one stored by navigateToIvr and may be null.
         */
        void onTokenReceived(@NonNull String token, CheckoutCallback callback);
    }

    public IvrVerifier(@NonNull IvrTokenCallback IvrTokenCallback,
            @NonNull CheckoutPage env) {
        this.tokenCallback = IvrTokenCallback;
        this.env = env;
    }

    @NonNull
    private final IvrTokenCallback tokenCallback;

    @NonNull
    private final CheckoutPage env;

    BroadcastReceiver ivrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support($ipChange, "32284")) {
                $ipChange.ipc$dispatch("32284", new Object[]{this, context, intent});
                return;
            }
            if (intent != null) {
                String token = intent.getStringExtra("token");
                // Success needs both the success action and a non-empty token; NOTIFY_IV_FAIL, or
                // a success action without a token, takes the failure branch.
                if (LoginAction.NOTIFY_IV_SUCCESS.name().equals(intent.getAction())
                        && StringUtils2.isNotEmpty(token)) {
                    env.getLogger().logDebug(TAG, "IVR success");
                    // The qualified name is required because the local token shadows the field.
                    IvrVerifier.this.token = token;
                    tokenCallback.onTokenReceived(token, callback);
                } else {
                    env.getLogger().logException(TAG, "IVR fail action=" + intent.getAction());
                    // The toast is shown even when no callback is stored, so the user sees the
                    // failure either way.
                    NaiveToast.makeText(BaseApplication.get(), "安全验证失败", 1500).show();
                    if (callback != null) {
                        CheckoutException2 ex = new CheckoutException2("安全验证失败");
                        // The retCode lets the caller tell this client-side verification failure
                        // apart from server errors.
                        ex.setRetCode("CLIENT_DEFINE_IVR_ERROR");
                        callback.onFailure(ex);
                    }
                }
            }

        }
    };


    /**
     * 注册安全验证结果通知
     *
     * @param context 用于注册广播的上下文
     */
    public void registerNotification(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "32226")) {
            $ipChange.ipc$dispatch("32226", new Object[]{this, context});
            return;
        }
        CheckoutLogger.log(TAG, "registerNotification context=" + context);
        // With a null context nothing is registered, so no verification result can reach the
        // callback.
        if (null == context) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginAction.NOTIFY_IV_SUCCESS.name());
        intentFilter.addAction(LoginAction.NOTIFY_IV_FAIL.name());
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from this
        // app; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(ivrReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(ivrReceiver, intentFilter);
        }
    }

    /**
     * 注销安全验证结果通知
     */
    public void unregisterNotification(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "32232")) {
            $ipChange.ipc$dispatch("32232", new Object[]{this, context});
            return;
        }
        CheckoutLogger.log(TAG, "unregisterNotification context=" + context);
        if (null == context) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException if ivrReceiver was not registered on
        // this context.
        context.unregisterReceiver(ivrReceiver);
    }

    /**
     * 获取当前token
     */
    public String getToken() {
        if (AndroidInstantRuntime.support($ipChange, "32207")) {
            return (String) $ipChange.ipc$dispatch("32207", new Object[]{this});
        }
        return token;
    }

    /**
     * 判断是否为安全验证流程scene
     */
    public boolean isValidScene(String scene) {
        if (AndroidInstantRuntime.support($ipChange, "32215")) {
            return ((Boolean) $ipChange.ipc$dispatch("32215", new Object[]{this, scene})).booleanValue();
        }
        // equalsIgnoreCase returns false for null, so a null scene is not valid.
        return SCENE_PHONE_SMS_DOWN.equalsIgnoreCase(scene)
                || SCENE_PHONE_SMS_AUDIO.equalsIgnoreCase(scene);
    }

    /**
     * 进行安全验证跳转;
     */
    public boolean navigateToIvr(Activity activity, String scene, String orderId, CheckoutCallback callback) {
        // Returns true only for the two known scenes, after storing the callback and launching
        // verification with orderId. For example, "f-10012-01-16-116" still matches the audio
        // scene and sends assignStrategy "phone_sms_audio". Any other scene returns false and
        // stores nothing, so the caller keeps handling it.
        if (AndroidInstantRuntime.support($ipChange, "32220")) {
            return ((Boolean) $ipChange.ipc$dispatch("32220", new Object[]{this, activity, scene, orderId, callback})).booleanValue();
        }
        env.getLogger().logDebug(TAG, "IVR trigger navToIVByScene activity=" + activity + " retCode=" + scene);
        Bundle _bundle = new Bundle();
        if (SCENE_PHONE_SMS_DOWN.equalsIgnoreCase(scene)) {
            this.callback = callback;
            _bundle.putString("assignStrategy", "phone_sms_down");
            Login.navToIVByScene(activity, orderId, _bundle);
            return true;
        } else if (SCENE_PHONE_SMS_AUDIO.equalsIgnoreCase(scene)) {
            this.callback = callback;
            _bundle.putString("assignStrategy", "phone_sms_audio");
            Login.navToIVByScene(activity, orderId, _bundle);
            return true;
        }
        return false;
    }


}
