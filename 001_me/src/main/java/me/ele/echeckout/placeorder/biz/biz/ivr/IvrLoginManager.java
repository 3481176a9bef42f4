/*
 * Starts the login SDK's IV flow for a checkout step and relays its outcome back to the checkout
 * code. navigateToIvr stores the caller's CheckoutCallback in pendingCallback and opens the SDK
 * screen with an assignStrategy picked from the scene. Later, ivrReceiver gets the SDK's success
 * or fail broadcast. It either hands the token and that callback to the IvrCallback listener or
 * fails the callback. Broadcasts are only heard between register and unregister, so register must
 * come before navigation, and unregister must use the same Context.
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
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.naivetoast.NaiveToast;
import me.ele.echeckout.util2.LogUtils2;

public class IvrLoginManager {
    private static final String TAG = "";
    /**
     * Holds the last token delivered by a success broadcast and keeps its initial value until one
     * arrives.
     */
    private String token = "";
    /**
     * Set by navigateToIvr and read by the receiver; it is not cleared after use, so later
     * broadcasts reach the same callback until another navigation replaces it.
     */
    CheckoutCallback pendingCallback = null;

    public static final String SCENE_PHONE_SMS_DOWN = "";
    public static final String SCENE_PHONE_SMS_AUDIO = "";

    public interface IvrCallback {
        void onTokenReceived(
            @NonNull
            String token,CheckoutCallback callback);
    }

    @NonNull
    private final IvrCallback listener;

    @NonNull
    private final UltronPageHost host;

    public IvrLoginManager(
        @NonNull
        IvrCallback listener,
        @NonNull
        UltronPageHost uiHost) {

        this.listener = listener;
        this.host = uiHost;
    }

    BroadcastReceiver ivrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A success action alone is not enough: a success broadcast with an empty token takes
            // the failure branch below.
            if (intent == null) {
                return;
            }
            String token = intent.getStringExtra("token");
            // Example: action NOTIFY_IV_SUCCESS with token "t1" stores "t1" and calls the
            // listener; NOTIFY_IV_FAIL, or success without a token, shows a toast and fails the
            // pending callback.
            if (LoginAction.NOTIFY_IV_SUCCESS.name().equals(intent.getAction())
                && StringUtils2.isNotEmpty(token)) {
                host.getLogger().d(TAG, "IVR success");
                IvrLoginManager.this.token = token;

                listener.onTokenReceived(token,pendingCallback);
            } else {
                host.getLogger().f(TAG, "IVR fail action="+intent.getAction());

                NaiveToast.makeText(BaseApplication.get(), "",1500).show();
                // With no navigation made yet, the failure is only logged and shown as a toast.
                if(pendingCallback!=null) {
                    CheckoutException2 exception = new CheckoutException2("");
                    // The return code lets callers tell this client-side failure apart from server
                    // errors.
                    exception.setRetCode("CLIENT_DEFINE_IVR_ERROR");
                    pendingCallback.onFailure(
                        exception);
                }
            }
        }
    };

    public void register(Context context) {
        LogUtils2.i(TAG, "registerNotification context=" + context);
        if (context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginAction.NOTIFY_IV_SUCCESS.name());
        filter.addAction(LoginAction.NOTIFY_IV_FAIL.name());

        // Not exported, so only broadcasts from inside the app reach the receiver; both the
        // success and fail actions must be listed or one outcome would never be delivered.
        ContextCompat.registerReceiver(context, ivrReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        LogUtils2.i(TAG, "unregisterNotification context=" + context);
        if (context == null) {
            return;
        }

        // Android throws IllegalArgumentException if this receiver was never registered on this
        // context, so call only after a matching register.
        context.unregisterReceiver(ivrReceiver);
    }

    public String getToken() {
        return token;
    }

    public boolean isValidScene(String scene) {
        return "".equalsIgnoreCase(scene) || "".equalsIgnoreCase(scene);
    }

    /**
     * Returns false for an unrecognized scene without touching pendingCallback or opening any
     * screen.
     */
    public boolean navigateToIvr(Activity activity, String scene, String phone,
        CheckoutCallback callback) {
        host.getLogger().d(TAG, "IVR trigger navToIVByScene activity=" + activity + ""+scene);
        Bundle extraParams = new Bundle();

        if ("".equalsIgnoreCase(scene)) {
            // Stored before navigating so the callback is already in place when the SDK's
            // broadcast arrives.
            pendingCallback = callback;
            extraParams.putString("assignStrategy", "phone_sms_down");
            Login.navToIVByScene(activity, phone, extraParams);
            return true;
        } else if ("".equalsIgnoreCase(scene)) {
            pendingCallback = callback;
            extraParams.putString("assignStrategy", "phone_sms_audio");
            Login.navToIVByScene(activity, phone, extraParams);
            return true;
        }

        return  false;
    }
}
