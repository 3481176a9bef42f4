/*
 * Wraps BehaviR behavior tracking in a singleton, and routes BehaviR's local broadcast
 * notifications to handlers chosen per business. Each commit and track method first checks whether
 * a $ipChange dispatcher is set; if so, it forwards the call with its signature string and
 * arguments and skips its own body. Otherwise it drops the event with an info log unless
 * ElemeWalle reports both BehaviR and Walle as initialized. If both are, it calls the matching
 * BehaviR method and logs any failure instead of throwing it. registerBRReceiver must be called
 * with a context before notifications can arrive; the shared receiver then sends each matching
 * intent to handleBRNotify, which takes out the event JSON and gives it to the handler registered
 * for its bizId.
 */
package me.ele.warlock.walle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.BehaviR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ElemLogger;
import me.ele.warlock.walle.handler.BehaviorXHandler;
import me.ele.warlock.walle.handler.BehaviorXHandlerFactory;
import me.ele.warlock.walle.handler.CheckoutPvLeaveHandler;

public class ElemeBehaviX {
    /**
     * The same action string builds the IntentFilter in registerBRReceiver and is checked again in
     * handleBRNotify, so a broadcast must carry exactly this action to reach a handler.
     */
    private static final String ACTION_BEHAVIR_NOTIFY = "com.taobao.android.behavir.notify";
    private static final String KEY_BIZ_ID = "bizId";
    private static final String KEY_EVENT_DATA = "eventData";
    private static final String TAG = "ElemeBehaviX";
    /**
     * When this holds an IpChange, each method declared in this class hands its call to
     * ipc$dispatch and skips its own body; instance methods read this static field too.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1049804587);
    }

    /**
     * The JVM runs Holder's static block once, on first use of Holder, so the instance and the
     * receiver are created together without explicit locking and are shared by all callers.
     */
    public static class Holder {
        public static transient volatile IpChange $ipChange;
        private static final ElemeBehaviX instance;
        private static final BroadcastReceiver receiver;

        static {
            ReportUtil.addClassCallTime(-33097371);
            instance = new ElemeBehaviX();
            // One receiver object is kept, so every registerBRReceiver call registers this same
            // instance. It reaches the singleton through get() rather than through instance, so
            // the $ipChange check in get() still applies.
            receiver = new BroadcastReceiver() {
                public transient volatile IpChange $ipChange;

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver has its own $ipChange field, separate from the class-level one,
                    // and checks it before delegating.
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                    } else {
                        ElemeBehaviX.get().handleBRNotify(context, intent);
                    }
                }
            };
        }

        /**
         * The private constructor stops Holder from being instantiated; its members are reached
         * only through the static getters.
         */
        private Holder() {
        }

        public static ElemeBehaviX getInstance() {
            return instance;
        }

        public static BroadcastReceiver getReceiver() {
            return receiver;
        }
    }

    /**
     * The first call initializes Holder, which also creates the broadcast receiver, even if
     * registerBRReceiver is never called.
     */
    public static ElemeBehaviX get() {
        if ($ipChange instanceof IpChange) {
            return (ElemeBehaviX) $ipChange.ipc$dispatch("get.()Lme/ele/warlock/walle/ElemeBehaviX;", new Object[0]);
        }
        return Holder.getInstance();
    }

    /**
     * The dispatch check comes first, then both initialization flags. If either flag is false, the
     * event is dropped, not kept for later; for example, a call made before BehaviR is ready
     * leaves only the "not initialized" info line. Any Throwable from BehaviR, including an Error,
     * is caught and logged, so callers never see a failure.
     */
    public void commitEnter(String bizCode, String bizDesc, Object bizArgs, String... tags) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitEnter.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/String;)V", new Object[]{this, bizCode, bizDesc, bizArgs, tags});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "commitEnter, behaviR has not been initialized.");
        } else {
            try {
                // The log labels bizDesc as bizId; the arguments passed to BehaviR are unchanged.
                ElemLogger.info("eleme_walle", TAG, "【commitEnter】scene: " + bizCode + " bizId: " + bizDesc);
                BehaviR.getInstance().commitEnter(bizCode, bizDesc, bizArgs, tags);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "commitEnter error");
            }
        }
    }

    /**
     * Works like commitEnter, for leaving a scene, with the same guards and the same catch-all.
     * When no tags are given, tags is an empty array and is passed on as it is.
     */
    public void commitLeave(String bizCode, String bizDesc, Object bizArgs, String... tags) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitLeave.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/String;)V", new Object[]{this, bizCode, bizDesc, bizArgs, tags});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "commitLeave, behaviR has not been initialized.");
        } else {
            try {
                ElemLogger.info("eleme_walle", TAG, "【commitLeave】scene: " + bizCode + " bizId: " + bizDesc);
                BehaviR.getInstance().commitLeave(bizCode, bizDesc, bizArgs, tags);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "commitLeave error");
            }
        }
    }

    /**
     * Records a tap; the log shows bizName as the scene and bizMode as the action name. Unlike
     * commitEnter, bizArgs is typed String here.
     */
    public void commitTap(String bizName, String bizMode, String bizDesc, String bizArgs, String... tag) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitTap.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, bizName, bizMode, bizDesc, bizArgs, tag});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "commitTap, behaviR has not been initialized.");
        } else {
            try {
                ElemLogger.info("eleme_walle", TAG, "【commitTap】scene: " + bizName + " actionName: " + bizMode);
                BehaviR.getInstance().commitTap(bizName, bizMode, bizDesc, bizArgs, tag);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "commitTap error");
            }
        }
    }

    /**
     * Forwards the raw scroll offsets. On success this method and trackScrollEnd write no info
     * log; they log only on the uninitialized path or on error.
     */
    public void trackScrollStart(String bizCode, String bizDesc, int scrollX, int scrollY, String... tags) {
        if ($ipChange instanceof IpChange) {
            // The int offsets are boxed with Integer.valueOf because ipc$dispatch takes an Object
            // array.
            $ipChange.ipc$dispatch("trackScrollStart.(Ljava/lang/String;Ljava/lang/String;II[Ljava/lang/String;)V", new Object[]{this, bizCode, bizDesc, Integer.valueOf(scrollX), Integer.valueOf(scrollY), tags});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "trackScrollStart, behaviR has not been initialized.");
        } else {
            try {
                BehaviR.getInstance().trackScrollStart(bizCode, bizDesc, scrollX, scrollY, tags);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "trackScrollStart error");
            }
        }
    }

    /**
     * Counterpart of trackScrollStart. The shown code does not check that a start came before this
     * end; each call is forwarded on its own.
     */
    public void trackScrollEnd(String bizCode, String bizDesc, int scrollX, int scrollY, String... tags) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("trackScrollEnd.(Ljava/lang/String;Ljava/lang/String;II[Ljava/lang/String;)V", new Object[]{this, bizCode, bizDesc, Integer.valueOf(scrollX), Integer.valueOf(scrollY), tags});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "trackScrollEnd, behaviR has not been initialized.");
        } else {
            try {
                BehaviR.getInstance().trackScrollEnd(bizCode, bizDesc, scrollX, scrollY, tags);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "trackScrollEnd error");
            }
        }
    }

    /**
     * Forwards an appearance event together with its View; the view is passed straight to BehaviR,
     * with no null check in this method.
     */
    public void trackAppear(String bizCode, String bizName, String bizDesc, View view, String... tags) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("trackAppear.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/view/View;[Ljava/lang/String;)V", new Object[]{this, bizCode, bizName, bizDesc, view, tags});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "trackAppear, behaviR has not been initialized.");
        } else {
            try {
                BehaviR.getInstance().trackAppear(bizCode, bizName, bizDesc, view, tags);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "trackAppear error");
            }
        }
    }

    /**
     * Counterpart of trackAppear, with the same guards and the same error handling.
     */
    public void trackDisAppear(String bizCode, String bizName, String bizDesc, View view, String... tags) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("trackDisAppear.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/view/View;[Ljava/lang/String;)V", new Object[]{this, bizCode, bizName, bizDesc, view, tags});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "trackDisAppear, behaviR has not been initialized.");
        } else {
            try {
                BehaviR.getInstance().trackDisAppear(bizCode, bizName, bizDesc, view, tags);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "trackDisAppear error");
            }
        }
    }

    /**
     * Before forwarding, CheckoutPvLeaveHandler.tryFixCurrentShopParams receives the same four
     * arguments. It runs inside the same try, so if it throws, the BehaviR commitRequest call is
     * skipped and only the error is logged. The log shows bizArgs as the request id.
     */
    public void commitRequest(String bizCode, String bizDesc, String bizArgs, String... pair) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, bizCode, bizDesc, bizArgs, pair});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "commitRequest, behaviR has not been initialized.");
        } else {
            try {
                CheckoutPvLeaveHandler.tryFixCurrentShopParams(bizCode, bizDesc, bizArgs, pair);
                ElemLogger.info("eleme_walle", TAG, "【commitRequest】scene: " + bizCode + " requestId: " + bizArgs);
                BehaviR.getInstance().commitRequest(bizCode, bizDesc, bizArgs, pair);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "commitRequest error");
            }
        }
    }

    /**
     * Passes bizCode and the caller's Context to BehaviR, under the same two initialization guards
     * as the other commit methods.
     */
    public void commitAppIn(String bizCode, Context context) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitAppIn.(Ljava/lang/String;Landroid/content/Context;)V", new Object[]{this, bizCode, context});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "commitAppIn, behaviR has not been initialized.");
        } else {
            try {
                ElemLogger.info("eleme_walle", TAG, "【commitAppIn】scene: " + bizCode);
                BehaviR.getInstance().commitAppIn(bizCode, context);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "commitAppIn error");
            }
        }
    }

    /**
     * Mirror of commitAppIn, with identical guards, logging and error handling.
     */
    public void commitAppOut(String bizCode, Context context) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitAppOut.(Ljava/lang/String;Landroid/content/Context;)V", new Object[]{this, bizCode, context});
        } else if (!ElemeWalle.get().isBehaviRInitialized() || !ElemeWalle.get().isWalleInitialized()) {
            ElemLogger.info("eleme_walle", TAG, true, "commitAppOut, behaviR has not been initialized.");
        } else {
            try {
                ElemLogger.info("eleme_walle", TAG, "【commitAppOut】scene: " + bizCode);
                BehaviR.getInstance().commitAppOut(bizCode, context);
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", TAG, th, "commitAppOut error");
            }
        }
    }

    /**
     * Registers the shared receiver with LocalBroadcastManager, so only broadcasts sent through
     * that manager in this process reach it. Unlike the commit methods, it does not check the
     * initialization flags.
     */
    public void registerBRReceiver(Context context) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerBRReceiver.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_BEHAVIR_NOTIFY);
        LocalBroadcastManager.getInstance(context).registerReceiver(Holder.getReceiver(), filter);
    }

    private void handleBRNotify(Context context, Intent intent) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
        } else if (TextUtils.equals(intent.getAction(), ACTION_BEHAVIR_NOTIFY)) {
            // The "data" extra must be a fastjson JSONObject holding an "eventData" object. If any
            // level is missing (no extras, data of another type, or no eventData), the method
            // returns silently; only a missing handler is logged. Example: data
            // {"eventData":{"bizId":"x"}} leads to getHandler("x").
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object object = bundle.get("data");
                // instanceof also rejects null, and a data extra of another type, such as a JSON
                // String, is ignored rather than parsed.
                if (object instanceof JSONObject) {
                    JSONObject msg = ((JSONObject) object).getJSONObject(KEY_EVENT_DATA);
                    if (msg != null) {
                        // bizId is null when eventData has no bizId key; it is still passed to the
                        // factory, and the log line then shows null.
                        String bizId = msg.getString(KEY_BIZ_ID);
                        BehaviorXHandler handler = BehaviorXHandlerFactory.getHandler(bizId);
                        if (handler != null) {
                            // The handler receives the inner eventData object, not the outer data
                            // object.
                            handler.onBehavior(msg);
                        } else {
                            ElemLogger.info("eleme_walle", TAG, "【handleBRNotify】no behavior handler, bizId: %s", new Object[]{bizId});
                        }
                    }
                }
            }
        }
    }
}
