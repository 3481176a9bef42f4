/*
 * Native API module called from script pages, covering navigation (open, close, push, pop),
 * timers, toast, modal dialogs and font-face registration. Timers are messages on a Handler bound
 * to the instance's own thread. Each message is keyed by the script function id in Message.what,
 * so the clear calls remove timers by that id, and a static Callback fires them through the
 * instance. Dialogs run on the UI thread, and the most recent one is remembered so onDestroy can
 * dismiss it while also dropping every pending timer message. Results go back to script through
 * MUSCallback objects, and open and close send their failures to the exception callback.
 */
package com.taobao.android.muise_sdk.module.builtin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.pool.thread.HandlerThreadEx;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.widget.FontDO;
import com.taobao.android.muise_sdk.widget.FontManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MUSNativeApiModel extends MUSModule {

    /**
     * Intent category that push adds, so only activities whose intent filters declare it receive
     * the fallback VIEW intent.
     */
    public static final String MUS = "com.taobao.android.intent.category.MUS";
    private static final String LOG_TAG = "MUSNativeApiModel";
    /**
     * Extra key under which push passes the calling instance's id to the started activity.
     */
    public static final String INSTANCE_ID = "instanceId";
    private static final String RESULT = "result";
    private static final String DURATION = "duration";
    private static final String MESSAGE = "message";
    private static final String MSG_SUCCESS = "MUS_SUCCESS";
    private static final String MSG_PARAM_ERR = "MUS_PARAM_ERR";
    private static final String MSG_FAILED = "MUS_FAILED";
    /**
     * Bound to the instance thread's looper in the constructor; every timer message is posted here
     * and handled by Callback.
     */
    private final Handler mHandler;
    /**
     * Stored in Message.arg1 to tell Callback whether a message is a one-shot timeout or an
     * interval that must post itself again.
     */
    private static final int MODULE_TIMEOUT = 0;
    private static final int MODULE_INTERVAL = 1;

    private static final String OK_TITLE = "okTitle";
    private static final String OK = "OK";
    private static final String CANCEL_TITLE = "cancelTitle";
    private static final String CANCEL = "Cancel";
    private static final String DEFAULT = "default";
    private static final String DATA = "data";

    /**
     * Builds the timer handler on the looper of the instance's HandlerThreadEx, so timer callbacks
     * run on that thread and not on the UI thread; Callback holds the module only through a weak
     * reference.
     */
    @WorkerThread
    public MUSNativeApiModel(String name, MUSDKInstance instance) {
        super(name, instance);
        HandlerThreadEx thread = ((MUSDKInstance) getInstance()).getThread();
        mHandler = new Handler(thread.getLooper(), new Callback(this));
    }

    /**
     * Opens options.url. Web or scheme-less URLs are handed to push, any other scheme is launched
     * as a plain VIEW intent, and an empty URL reports a parameter error. A null options object
     * returns without calling either callback.
     */
    @MUSMethod(uiThread = true)
    public void open(JSONObject options, MUSCallback sucCB, MUSCallback exceptionCB) {
        if (options == null) {
            return;
        }
        String url = options.getString("url");
        JSONObject resultJSON = new JSONObject();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)
                    || "http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme)) {
                // The options object is turned back into a JSON string because push parses the url
                // field out of a string.
                push(options.toJSONString(), sucCB);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getInstance().getUIContext().startActivity(intent);
                    resultJSON.put(RESULT, MSG_SUCCESS);
                } catch (Throwable e) {
                    MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.open", e);
                    MUSLog.e(LOG_TAG, e);
                    resultJSON.put(RESULT, MSG_FAILED);
                    resultJSON.put(MESSAGE, "Open page failed.");
                    // Swapping the callback lets the single invoke at the end deliver the failure
                    // result to exceptionCB instead.
                    sucCB = exceptionCB;
                }
            }
        } else {
            resultJSON.put(RESULT, MSG_PARAM_ERR);
            resultJSON.put(MESSAGE, "The URL parameter is empty.");
            sucCB = exceptionCB;
        }

        // Example: url "tel:123" has the scheme "tel", so the intent path runs and sucCB gets
        // {result: MUS_SUCCESS}; an empty url sends {result: MUS_PARAM_ERR, message: ...} to
        // exceptionCB.
        if (sucCB != null) {
            sucCB.invoke(resultJSON);
        }
    }

    /**
     * Finishes the hosting Activity and reports an empty result object to sucCB. When the UI
     * context is not an Activity there is nothing to finish, so the failure goes to exceptionCB.
     */
    @MUSMethod(uiThread = true)
    public void close(JSONObject options, MUSCallback sucCB, MUSCallback exceptionCB) {
        JSONObject resultJSON = new JSONObject();
        if (getInstance().getUIContext() instanceof Activity) {
            ((Activity) getInstance().getUIContext()).finish();
        } else {
            resultJSON.put(RESULT, MSG_FAILED);
            resultJSON.put(MESSAGE, "Close page failed.");
            sucCB = exceptionCB;
        }

        if (sucCB != null) {
            sucCB.invoke(resultJSON);
        }
    }

    /**
     * Navigates using a JSON string that holds a url. An installed activity navigator gets the
     * first chance, and the module starts its own intent only when that navigator is absent or
     * returns false. The callback receives the plain strings MUS_SUCCESS or MUS_FAILED, not a JSON
     * object.
     */
    @MUSMethod(uiThread = true)
    public void push(String param, MUSCallback sucCB) {
        MUSDKInstance instance = (MUSDKInstance) getInstance();

        if (TextUtils.isEmpty(param)) {
            if (sucCB != null) {
                sucCB.invoke(MSG_FAILED);
            }
            return;
        }

        // Let the IActivityNav handle it first.
        if (instance.getActivityNav() != null && instance.getActivityNav().push(getInstance().getUIContext(), getInstance(), param)) {
            if (sucCB != null) {
                sucCB.invoke(MSG_SUCCESS);
            }
            return;
        }

        // Malformed JSON and a failed startActivity both land in the catch below and report
        // MUS_FAILED.
        try {

            // Fall back to a VIEW intent in the MUS category.
            String url = JSON.parseObject(param).getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            Uri.Builder builder = uri.buildUpon();

            // A url without a scheme is given http, so the VIEW intent carries a scheme to resolve
            // against.
            if (TextUtils.isEmpty(scheme)) {
                builder.scheme("http");
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            intent.addCategory(MUS);
            // The started activity gets the id of the instance that pushed it.
            intent.putExtra(INSTANCE_ID, instance.getInstanceId());

            instance.getUIContext().startActivity(intent);
            if (sucCB != null) {
                sucCB.invoke(MSG_SUCCESS);
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.push", e);
            MUSLog.e(LOG_TAG, e);

            if (sucCB != null) {
                sucCB.invoke(MSG_FAILED);
            }
        }
    }

    /**
     * Goes back one page: the activity navigator is tried first, and otherwise the hosting
     * Activity is finished. When no navigator handles the call and the context is not an Activity,
     * the callback is never called.
     */
    @MUSMethod(uiThread = true)
    public void pop(String param, MUSCallback sucCB) {
        MUSDKInstance instance = (MUSDKInstance) getInstance();

        if (instance.getActivityNav() != null && instance.getActivityNav().pop(getInstance().getUIContext(), getInstance(), param)) {
            if (sucCB != null) {
                sucCB.invoke(MSG_SUCCESS);
            }
            return;
        }

        if (instance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) instance.getUIContext();

            if (sucCB != null) {
                sucCB.invoke(MSG_SUCCESS);
            }

            activity.finish();
        }
    }

    /**
     * Schedules a one-shot call of the script function, and does nothing when functionId is not a
     * function. A nil delay counts as zero, and a positive delay in milliseconds is cut to a long,
     * so 12.9 waits 12 ms.
     */
    @MUSMethod(uiThread = false)
    public void setTimeout(MUSValue functionId, MUSValue delayValue) {
        if (!functionId.isFunction()) {
            return;
        }
        float delay;
        if (MUSValue.isNill(delayValue)) {
            delay = 0;
        } else {
            delay = delayValue.convertToFloat();
        }
        Message message = Message.obtain(mHandler);
        // The function id doubles as the message code, and clearTimeout later removes the timer by
        // that code.
        message.what = functionId.getFunctionId();
        message.arg1 = MODULE_TIMEOUT;

        // A zero or negative delay is still queued, so the function runs asynchronously after the
        // current work on the instance thread.
        if (delay <= 0) {
            mHandler.sendMessage(message);
        } else {
            mHandler.sendMessageDelayed(message, (long) delay);
        }
    }

    /**
     * Schedules a repeating call. The period is kept in arg2 as an int, so 16.7 becomes 16, and
     * Callback reuses it for every later firing.
     */
    @MUSMethod(uiThread = false)
    public void setInterval(MUSValue functionId, MUSValue delayValue) {
        if (!functionId.isFunction()) {
            return;
        }

        float delay;
        if (MUSValue.isNill(delayValue)) {
            delay = 0;
        } else {
            delay = delayValue.convertToFloat();
        }

        Message message = Message.obtain(mHandler);
        message.what = functionId.getFunctionId();
        message.arg1 = MODULE_INTERVAL;
        message.arg2 = (int) delay;

        // The first firing follows the same rule as setTimeout; after that, Callback posts each
        // next firing with the arg2 delay.
        if (delay <= 0) {
            mHandler.sendMessage(message);
        } else {
            mHandler.sendMessageDelayed(message, (long) delay);
        }
    }

    /**
     * Removes every pending message whose code equals the given id; a null argument throws an
     * exception.
     */
    @MUSMethod(uiThread = false)
    public void clearTimeout(MUSValue interval) {
        if (interval == null) {
            throw new IllegalArgumentException("clearTimeout arg must be a int");
        }
        mHandler.removeMessages(interval.convertToInt());
    }

    /**
     * Works the same as clearTimeout, because timeouts and intervals share the id space in
     * Message.what. Removing the pending message also ends an interval, since the next firing is
     * only posted when the current one runs.
     */
    @MUSMethod(uiThread = false)
    public void clearInterval(MUSValue interval) {
        if (interval == null) {
            throw new IllegalArgumentException("clearInterval arg must be a int");
        }
        mHandler.removeMessages(interval.convertToInt());
    }

    /**
     * Created on the first toast call and reused afterwards, with its text and duration updated
     * each time.
     */
    private Toast mToast;

    /**
     * Shows options.message centered on screen; a missing context or an empty message shows
     * nothing. If options holds a duration key with a null value, unboxing throws, and the catch
     * keeps the message already read.
     */
    @MUSMethod(uiThread = true)
    @SuppressLint("ShowToast")
    public void toast(@Nullable JSONObject options) {
        if (getInstance().getUIContext() == null) {
            return;
        }
        int duration = 0;
        String message = "";

        if (options != null) {
            try {
                message = options.getString(MESSAGE);

                if (options.containsKey(DURATION)) {
                    duration = options.getInteger(DURATION);
                }
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.toast", e);
                MUSLog.e(LOG_TAG, "alert param parse error ", e);
            }
        }

        if (TextUtils.isEmpty(message)) {
            MUSLog.e(LOG_TAG, "toast param parse is null ");
            return;
        }


        // Only the threshold matters: a duration of 4 gives LENGTH_LONG, while 3, 0 or a missing
        // value give LENGTH_SHORT.
        int finalDuration = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

        if (mToast == null) {
            mToast = Toast.makeText(getInstance().getUIContext(), message, finalDuration);
        } else {
            mToast.setDuration(finalDuration);
            mToast.setText(message);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mToast.show();
    }

    /**
     * Shows a modal message with one button and sends that button's title to the callback when it
     * is pressed. It needs an Activity context and otherwise only logs. An exception while reading
     * params keeps the defaults for fields not yet read, and an empty or absent title falls back
     * to OK.
     */
    @MUSMethod(uiThread = true)
    public void alert(JSONObject params, final MUSCallback callback) {
        if (getInstance().getUIContext() instanceof Activity) {
            String message = "";
            String okTitle = OK;

            if(params != null) {
                try {
                    message = params.getString(MESSAGE);
                    okTitle = params.getString(OK_TITLE);
                } catch (Exception e) {
                    MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.alert", e);
                    MUSLog.e(LOG_TAG, "alert param parse error ", e);
                }
            }
            message = TextUtils.isEmpty(message) ? "" : message;
            AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getUIContext());
            builder.setMessage(message);
            okTitle = TextUtils.isEmpty(okTitle) ? OK : okTitle;
            final String okTitleFinal = okTitle;
            builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        callback.invoke(okTitleFinal);
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            // Taps outside the dialog do not close it, so it cannot be dismissed that way without
            // a button press reaching the callback.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // Registered so onDestroy can dismiss the dialog if the page goes away while it is
            // showing.
            tracking(alertDialog);
        } else {
            MUSLog.e(LOG_TAG, "when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    /**
     * Same flow as alert with a second, negative button. The callback receives the title of
     * whichever button was pressed, such as "Cancel" when no cancelTitle is given.
     */
    @MUSMethod(uiThread = true)
    public void confirm(JSONObject params, final MUSCallback callback) {
        if (getInstance().getUIContext() instanceof Activity) {
            String message = "";
            String okTitle = OK, cancelTitle = CANCEL;
            if(params!=null) {
                try {
                    message = params.getString(MESSAGE);
                    okTitle = params.getString(OK_TITLE);
                    cancelTitle = params.getString(CANCEL_TITLE);
                } catch (Exception e) {
                    MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.confirm", e);
                    MUSLog.e(LOG_TAG, "confirm param parse error ", e);
                }
            }
            message = TextUtils.isEmpty(message) ? "" : message;
            AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getUIContext());
            builder.setMessage(message);
            okTitle = TextUtils.isEmpty(okTitle) ? OK : okTitle;
            cancelTitle = TextUtils.isEmpty(cancelTitle) ? CANCEL : cancelTitle;
            final String okTitleFinal = okTitle, cancelTitleFinal = cancelTitle;
            builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        callback.invoke(okTitleFinal);
                    }
                }
            });
            builder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        callback.invoke(cancelTitleFinal);
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            tracking(alertDialog);
        } else {
            MUSLog.e(LOG_TAG, "when call confirm mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    /**
     * Works like confirm but adds an EditText filled in from the default field. Either button
     * sends a map with result set to the pressed title and data set to the text at the moment of
     * the press.
     */
    @MUSMethod(uiThread = true)
    public void prompt(JSONObject params, final MUSCallback callback){
        if (getInstance().getUIContext() instanceof Activity) {
            String message = "";
            String okTitle = OK, cancelTitle = CANCEL;
            String defaultValue = "";
            if(params != null) {
                try {
                    message = params.getString(MESSAGE);
                    okTitle = params.getString(OK_TITLE);
                    cancelTitle = params.getString(CANCEL_TITLE);
                    defaultValue = params.getString(DEFAULT);
                } catch (Exception e) {
                    MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.prompt", e);
                    MUSLog.e(LOG_TAG, "confirm param parse error ", e);
                }
            }
            message = TextUtils.isEmpty(message) ? "" : message;
            AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getUIContext());
            builder.setMessage(message);
            // The text field uses the same Activity context and is captured by both listeners, so
            // each reads its current contents.
            final EditText editText = new EditText(getInstance().getUIContext());
            editText.setText(defaultValue);
            builder.setView(editText);
            okTitle = TextUtils.isEmpty(okTitle) ? OK : okTitle;
            cancelTitle = TextUtils.isEmpty(cancelTitle) ? CANCEL : cancelTitle;
            final String okTitleFinal = okTitle, cancelTitleFinal = cancelTitle;
            builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        Map<String, String> msgMap = new HashMap<>();
                        msgMap.put(RESULT, okTitleFinal);
                        msgMap.put(DATA, editText.getText().toString());
                        callback.invoke(msgMap);
                    }

                }
            }).setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        Map<String, String> msgMap = new HashMap<>();
                        msgMap.put(RESULT, cancelTitleFinal);
                        msgMap.put(DATA, editText.getText().toString());
                        callback.invoke(msgMap);
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            tracking(alertDialog);
        } else {
            MUSLog.e("when call prompt mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    /**
     * Handles only the fontFace rule type, on the instance thread; a destroyed instance or any
     * other type is ignored. If the family is already registered with the same url, the existing
     * entry is loaded again; otherwise the new entry is registered with FontManager and loaded.
     * For example, a second call with the same family and src reuses the stored entry, while a new
     * src registers a fresh one.
     */
    @MUSMethod(uiThread = false)
    public void addRule(String ruleType, JSONObject config) {
        MUSDKInstance instance = (MUSDKInstance) getInstance();
        if (instance == null || instance.isDestroyed()) {
            return;
        }

        if (TextUtils.equals("fontFace", ruleType)) {
            FontDO fdo = parseFontDO(config, instance);
            // An entry without a family name cannot be looked up by family, so it is not
            // registered.
            if (fdo != null && !TextUtils.isEmpty(fdo.getFontFamilyName())) {
                FontDO existedFDO = FontManager.getInstance().getFont(fdo.getFontFamilyName());
                if (existedFDO != null && TextUtils.equals(existedFDO.getUrl(), fdo.getUrl())) {
                    FontManager.getInstance().loadTypeface(existedFDO, true);
                    return;
                }
                FontManager.getInstance().putFont(fdo);
                FontManager.getInstance().loadTypeface(fdo, true);
            }
        }
    }

    /**
     * Builds a font entry from the src and fontFamily fields. Absent fields come through as null,
     * and only a null config yields no entry.
     */
    @Nullable
    private FontDO parseFontDO(JSONObject config, MUSDKInstance instance) {
        if (config == null) {
            return null;
        }

        String src = config.getString("src");
        String fontFamily = config.getString("fontFamily");
        FontDO res = new FontDO(fontFamily, src, instance);
        return res;
    }

    /**
     * Static and holding a weak reference, so pending delayed messages on the handler do not keep
     * the module reachable through this callback.
     */
    private static class Callback implements Handler.Callback {
        private final WeakReference<MUSNativeApiModel> mRef;

        public Callback(MUSNativeApiModel instance) {
            mRef = new WeakReference<MUSNativeApiModel>(instance);
        }

        /**
         * Returns false, leaving the message unhandled, when the module has been collected or its
         * instance destroyed, so timers stop firing after teardown.
         */
        @WorkerThread
        @Override
        public boolean handleMessage(Message msg) {
            MUSNativeApiModel instance = mRef.get();
            if (instance == null) {
                return false;
            }

            if (instance.getInstance().isDestroyed()) {
                return false;
            }
            if (msg != null) {
                switch (msg.arg1) {
                    case MODULE_TIMEOUT:
                        instance.getInstance().invokeCallback(msg.what, null, false);
                        break;
                    case MODULE_INTERVAL:
                        instance.getInstance().invokeCallback(msg.what, null, true);

                        // A fresh message is needed because the looper recycles the handled one
                        // after dispatch. Copying what and arg2 keeps the same id, so
                        // clearInterval can still remove it.
                        Message message = Message.obtain(instance.mHandler);
                        message.what = msg.what;
                        message.arg1 = MODULE_INTERVAL;
                        message.arg2 = msg.arg2;
                        // Example: a 100 ms interval fires at about 100, 200 and 300 ms, and each
                        // firing schedules the next one 100 ms after itself.
                        instance.mHandler.sendMessageDelayed(message, message.arg2);
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    }

    /**
     * Creates the module for each instance and lists its script-callable methods as a JSON array
     * string; getMethodInvoker supplies no invoker.
     */
    public static class Factory implements ModuleFactory<MUSNativeApiModel> {
        @Override
        public MUSNativeApiModel buildModule(String name, MUSDKInstance instance) {
            return new MUSNativeApiModel(name, instance);
        }

        @Override
        public String getMethods() {
            return "[\"setTimeout\",\"setInterval\",\"clearTimeout\",\"clearInterval\",\"toast\",\"alert\",\"confirm\",\"prompt\"]";
        }

        @Override
        public MUSInvokable<MUSNativeApiModel> getMethodInvoker(String method){
            return null;
        }
    }

    /**
     * The last dialog shown by alert, confirm or prompt, cleared when it is dismissed; only
     * UI-thread methods set or read it.
     */
    private Dialog mActiveDialog;

    private void tracking(Dialog dialog) {
        mActiveDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mActiveDialog = null;
            }
        });
    }

    // 在销毁时释放消息。
    @MainThread
    @Override
    public void onDestroy() {
        // A null token matches every message, so all pending timeouts and intervals are dropped.
        // Intervals stop for good because the next firing is only posted from inside
        // handleMessage.
        mHandler.removeCallbacksAndMessages(null);

        // Only a dialog still on screen is dismissed; the listener set in tracking then clears the
        // field.
        if (mActiveDialog != null && mActiveDialog.isShowing()) {
            mActiveDialog.dismiss();
        }
    }

}
