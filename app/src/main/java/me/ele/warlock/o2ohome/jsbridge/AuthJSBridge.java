/*
 * Handles two consent checks sent from web pages through WindVane, and can also be driven from
 * native code through callByNative. execute routes each action: with a logged-in user it answers
 * at once from the stored per-user flag, or shows a non-cancelable consent dialog whose buttons
 * store the choice and resolve the callback. For a user-info check without login, the pending
 * action and callback wait in fields while login runs. A LoginEvent then hands over to activity
 * lifecycle callbacks, and the first created or resumed activity resolves the request. Each dialog
 * shown and each button click is reported as an SPM event.
 */
package me.ele.warlock.o2ohome.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppEventBus;
import me.ele.base.BaseApplication;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.intent.event.LoginCancelEvent;
import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2okb.o2ocommon.LogMngAction;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

/**
 * Answers two consent checks from web pages, user info and location. Consent is stored per user in
 * SharedPreferences. When isLogin() is false, a user-info check first opens the login page and carries
 * on through the event and lifecycle callbacks below.
 */
public class AuthJSBridge extends WVApiPlugin implements Application.ActivityLifecycleCallbacks {

    /**
     * Used only as the O2OLog debug tag.
     */
    private static final String TAG = AuthJSBridge.class.getSimpleName();

    /**
     * Action names matched in execute and checkAuth; the location action also decides protocol
     * visibility and which SPM IDs are sent.
     */
    public static final String ACTION_CHECK_USER_INFO_AUTH = "checkKBUserInfoAuth";
    public static final String ACTION_CHECK_LOCATION_AUTH = "checkKBLocationAuth";

    /**
     * SharedPreferences file holding the consent flags; the two key names below are prefixes
     * joined with the user name in hasAuthorization and saveAuthorization.
     */
    private static final String SP_NAME = "kb_authorization";
    private static final String KEY_USER_INFO_AUTH = "user_info_auth";
    private static final String KEY_LOCATION_AUTH = "location_auth";

    private static final String URL_AUTH_PROTOCOL = "http://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other201904091707_58959.html";

    /**
     * Hold the single pending user-info request across login. execute sets them, and whichever of
     * LoginCancelEvent, onActivityCreated or onActivityResumed resolves the request clears them to
     * an empty action and null callback. A second pending request overwrites the first.
     */
    private String savedAction;
    private WVCallBackContext savedCallback;

    /**
     * Last dialog built by showDialog; each call replaces it, and the button listeners dismiss
     * whatever dialog this field holds at click time.
     */
    private Dialog dialog;

    /**
     * Null until showDialog has run once.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Entry point for native callers: initialize sets the plugin context to the given one with no
     * web view, then execute runs with null arguments. For a user-info check without login, the
     * context must be an Activity because execute casts it to start the login route.
     */
    public void callByNative(Context context, String action, WVCallBackContext callback) {
        initialize(context, null);
        execute(action, null, callback);
    }

    /**
     * Returns true only for the two known actions. An empty action gets an error callback and
     * false, and any other action returns false without touching the callback.
     */
    @Override
    protected boolean execute(String action, String arguments, WVCallBackContext callback) {
        boolean processed = false;
        if (TextUtils.isEmpty(action)) {
            sendResult(callback, false);
        } else {
            switch (action) {
                case ACTION_CHECK_USER_INFO_AUTH:
                    processed = true;
                    if (BaseApplication.getInstance(AccountService.class).isLogin()) {
                        if (hasAuthorization(action))
                            sendResult(callback, true);
                        else
                            checkAuth(action, callback);
                    } else {
                        // Store the request and register this with AppEventBus before opening login.
                        // Both onEvent handlers undo that registration.
                        savedAction = action;
                        savedCallback = callback;
                        AppEventBus.getInstance().register(this);
                        // mContext is cast to Activity here, so a non-Activity context throws
                        // ClassCastException at this point.
                        ActivitySchemeRequest.createFromString((Activity) mContext, "eleme://login").setRequestCode(-1).start();
                    }
                    break;
                case ACTION_CHECK_LOCATION_AUTH:
                    processed = true;
                    if (BaseApplication.getInstance(AccountService.class).isLogin()) {
                        if (hasAuthorization(action))
                            sendResult(callback, true);
                        else
                            checkAuth(action, callback);
                    } else {
                        // When isLogin() is false, the location check answers success with no dialog and
                        // no stored consent.
                        sendResult(callback, true);
                    }
                    break;
            }
        }
        return processed;
    }

    /**
     * After a successful login the request is finished by the next activity lifecycle event, not
     * here, so the consent dialog opens once an activity is back in front.
     */
    public void onEvent(LoginEvent event) {
        AppEventBus.getInstance().unregister(this);
        BaseApplication.get().registerActivityLifecycleCallbacks(this);
    }

    /**
     * A cancelled login resolves the saved request as an error and clears it.
     */
    public void onEvent(LoginCancelEvent event) {
        AppEventBus.getInstance().unregister(this);
        if (savedCallback != null)
            sendResult(savedCallback, false);
        savedAction = "";
        savedCallback = null;
    }

    /**
     * Lifecycle callbacks are registered only after LoginEvent. If a new activity is created
     * before any resume, the saved request fails with an error. Both this method and
     * onActivityResumed unregister first, so only one of them handles a request.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
        if (savedCallback != null)
            sendResult(savedCallback, false);
        savedAction = "";
        savedCallback = null;
    }

    /**
     * If an activity resumes first, the saved request goes straight to checkAuth, which shows the
     * dialog without reading stored consent. The dialog listeners hold the callback passed in, so
     * clearing the fields afterwards does not affect them.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
        checkAuth(savedAction, savedCallback);
        savedAction = "";
        savedCallback = null;
    }

    /**
     * The remaining lifecycle callbacks do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Shows the consent dialog for a known action regardless of stored consent. An empty action
     * gets an error; a null callback or an unknown action does nothing.
     */
    private void checkAuth(String action, WVCallBackContext callback) {
        if (TextUtils.isEmpty(action))
            sendResult(callback, false);
        else {
            if (callback != null)
                switch (action) {
                    case ACTION_CHECK_USER_INFO_AUTH:
                        requestAuthorization(action, "账户授权",
                                "• 饿了么用户编码\n" +
                                        "• 与饿了么账号绑定的淘宝账号（如有）的公开信息（用户昵称、头像)",
                                callback);
                        break;
                    case ACTION_CHECK_LOCATION_AUTH:
                        requestAuthorization(action, "定位授权",
                                "• 获取您的设备定位信息",
                                callback);
                        break;
                }
        }
    }

    /**
     * Maps the boolean to WindVane success or error with no payload; a null callback is ignored.
     */
    private void sendResult(WVCallBackContext callback, boolean success) {
        if (callback != null) {
            if (success)
                callback.success();
            else
                callback.error();
        }
    }

    /**
     * With no context the request fails at once. Otherwise the refuse listener, which the close
     * view also uses, stores false and sends an error. The agree listener stores true and sends
     * success. Each listener then logs an SPM click.
     */
    private void requestAuthorization(String action, String title, String permissionText,
                                      WVCallBackContext callback) {
        if (mContext == null) {
            if (callback != null)
                sendResult(callback, false);
        } else {
            showDialog(action,
                    title,
                    permissionText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                                // Logs the dialog and listener hash codes so a click can be
                                // matched with the dialog hash logged in showDialog.
                                O2OLog.getInstance()
                                        .debug(TAG, "click refuse dialog is " + String.valueOf(dialog.hashCode())
                                                + " refuse is " + String.valueOf(this.hashCode()));
                            } else {
                                O2OLog.getInstance()
                                        .debug(TAG, "click refuse and dialog is null " + " refuse is " + String.valueOf(this.hashCode()));
                            }
                            // A stored refusal still reads as false in hasAuthorization, so the
                            // dialog appears again on the next check.
                            saveAuthorization(action, false);
                            sendResult(callback, false);
                            clickCancel(action);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            saveAuthorization(action, true);

                            sendResult(callback, true);
                            clickConfirm(action);
                        }
                    });
        }
    }

    /**
     * Inflates the consent layout and fills in the title, lead text and permission list. The
     * protocol, protocol-name, close and button lookups are null-checked, so those views may be
     * absent from the layout, while the three text views are not.
     */
    private void showDialog(String action,
                            String title,
                            String permissionText,
                            View.OnClickListener refuseClickListener,
                            View.OnClickListener agreeClickListener) {
        O2OLog.getInstance().debug(TAG, "showDialog " + action);
        View view = LayoutInflater.from(mContext).inflate(R.layout.kb_auth_dialog, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        SpannableString spannableString = new SpannableString("授权口碑获取以下信息并为你服务：");
        // Bolds the characters at indexes 2 and 3, because the end index 4 is exclusive.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvMessage.setText(spannableString);
        ((TextView) view.findViewById(R.id.permission_text)).setText(permissionText);
        View protocol = view.findViewById(R.id.protocol);
        // Location dialogs hide the protocol views with INVISIBLE, which keeps their layout space.
        if (protocol != null) {
            if (ACTION_CHECK_LOCATION_AUTH.equals(action))
                protocol.setVisibility(View.INVISIBLE);
            else
                protocol.setVisibility(View.VISIBLE);
        }
        TextView protocolName = (TextView) view.findViewById(R.id.protocol_name);
        if (protocolName != null) {
            if (ACTION_CHECK_LOCATION_AUTH.equals(action))
                protocolName.setVisibility(View.INVISIBLE);
            else {
                protocolName.setVisibility(View.VISIBLE);
                protocolName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = RouteRequest.newBuilder(v.getContext(), "eleme://web")
                                .appendParam("url", URL_AUTH_PROTOCOL)
                                .build()
                                .toString();
                        ActivitySchemeRequest.createFromString((Activity) mContext, url).start();
                    }
                });
            }
        }
        // The close view shares the refuse listener, so closing counts as a refusal and is stored
        // as false.
        View close = view.findViewById(R.id.close);
        if (close != null)
            close.setOnClickListener(refuseClickListener);
        View buttonRefuse = view.findViewById(R.id.button_refuse);
        if (buttonRefuse != null)
            buttonRefuse.setOnClickListener(refuseClickListener);
        View buttonAgree = view.findViewById(R.id.button_agree);
        if (buttonAgree != null)
            buttonAgree.setOnClickListener(agreeClickListener);
        // A fresh Dialog is created on mContext each time; an earlier dialog left showing is no
        // longer held by the field.
        dialog = new Dialog(mContext);
        dialog.setContentView(view);
        // Not cancelable, so neither back press nor an outside touch dismisses it, and the request
        // is resolved only through close, refuse or agree.
        dialog.setCancelable(false);
        dialog.show();
        O2OLog.getInstance().debug(TAG, "dialog is " + String.valueOf(dialog.hashCode()));
        // Exposure is logged after show, once for each dialog shown.
        expose(action);
    }

    /**
     * Consent is keyed per user as the key name plus getUserName(). For example, if getUserName() returns "abc", the
     * key is "user_info_authabc". Empty or unknown actions give false.
     */
    public boolean hasAuthorization(String action) {
        boolean authorized = false;
        if (!TextUtils.isEmpty(action)) {
            SharedPreferences sharedPreferences =
                    BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // getUserName() is concatenated as is, so a null user name gives a key ending in
            // "null".
            String userName = BaseApplication.getInstance(AccountService.class).getUserName();
            if (sharedPreferences != null) {
                switch (action) {
                    case ACTION_CHECK_USER_INFO_AUTH:
                        authorized = sharedPreferences.getBoolean(KEY_USER_INFO_AUTH + userName, false);
                        break;
                    case ACTION_CHECK_LOCATION_AUTH:
                        authorized = sharedPreferences.getBoolean(KEY_LOCATION_AUTH + userName, false);
                        break;
                }
            }
        }
        return authorized;
    }

    /**
     * Writes asynchronously through apply(), under the same per-user key that hasAuthorization
     * reads. action must not be null, since the switch dereferences it; an unknown action writes
     * nothing.
     */
    public void saveAuthorization(String action, boolean authorized) {
        SharedPreferences sharedPreferences = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String userName = BaseApplication.getInstance(AccountService.class).getUserName();
        if (sharedPreferences != null) {
            switch (action) {
                case ACTION_CHECK_USER_INFO_AUTH:
                    sharedPreferences.edit().putBoolean(KEY_USER_INFO_AUTH + userName, authorized).apply();
                    break;
                case ACTION_CHECK_LOCATION_AUTH:
                    sharedPreferences.edit().putBoolean(KEY_LOCATION_AUTH + userName, authorized).apply();
                    break;
            }
        }
    }

    /**
     * The location action gets one exposure ID and every other action gets the other.
     */
    private void expose(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("ID", ACTION_CHECK_LOCATION_AUTH.equals(action) ? "a13.b42.c38673" : "a13.b42.c38674");
        LogMngAction.spmExposure(mContext, params);
    }

    /**
     * Click IDs extend the matching exposure ID, with separate confirm and cancel IDs for each
     * dialog.
     */
    private void clickConfirm(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("ID", ACTION_CHECK_LOCATION_AUTH.equals(action) ? "a13.b42.c38673.d78011" : "a13.b42.c38674.d78013");
        LogMngAction.spmClick(mContext, params);
    }

    private void clickCancel(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("ID", ACTION_CHECK_LOCATION_AUTH.equals(action) ? "a13.b42.c38673.d78012" : "a13.b42.c38674.d78014");
        LogMngAction.spmClick(mContext, params);
    }
}
