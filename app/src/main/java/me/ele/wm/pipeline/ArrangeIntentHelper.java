/*
 * Links an activity launch to a registered worker chain through a string extra on the intent.
 * startComponentWithArrange registers the chain with ChainRegistry, puts the returned key into the
 * intent and starts the target activity. The launched side then reads that key back from its
 * intent to add or remove a result listener, detach the chain or remove it.
 */
package me.ele.wm.pipeline;

import android.content.ComponentName;
import android.content.Intent;

import me.ele.log.LogUtil2;
import me.ele.progressive.ChainRegistry;
import me.ele.progressive.ResultListener;
import me.ele.progressive.WorkerChain;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.router.Executor2;
import me.ele.router.RouteException;
import me.ele.router.RouteRequest;

public class ArrangeIntentHelper {

    /**
     * Extra name under which the chain's registry key travels in the intent.
     */
    private static final String ARRANGE_KEY = "me.ele.progressive.arrange";

    /**
     * Returns false for a null intent; otherwise returns the registry's answer for adding the
     * listener to the chain found by the key.
     */
    public static boolean handleArrangeIntent(Intent intent, ResultListener<ProgressiveWorker> chainListener) {
        if (intent == null) return false;
        return ChainRegistry.addListener(intent.getStringExtra(ARRANGE_KEY), chainListener);
    }

    public static boolean detach(Intent intent) {
        return ChainRegistry.detachChain(intent.getStringExtra(ARRANGE_KEY));
    }

    /**
     * Removes the listener from the chain found by the key, and returns false for a null intent.
     */
    public static boolean startArrangeIntent(Intent intent, ResultListener<ProgressiveWorker> chainListener) {
        if (intent == null) return false;
        return ChainRegistry.removeListener(getArrangeValue(intent), chainListener);
    }

    public static boolean clear(Intent intent) {
        if (intent == null) return false;
        return ChainRegistry.removeChain(getArrangeValue(intent));
    }

    public static String getArrangeValue(Intent intent) {
        return (intent == null) ? null : intent.getStringExtra(ARRANGE_KEY);
    }

    /**
     * Registers the chain and starts the target activity with the chain key attached to the intent.
     */
    public static void startComponentWithArrange(RouteRequest request, Executor2 executor, Class<?> targetActivityCls, WorkerChain workerChain) {
        try {
            // The chain is registered before the intent is built so that its key can be attached.
            // Any failure, including a RouteException from building the intent, is logged and not
            // rethrown.
            Executor2.Navigator.startActivity(request, buildArrangeIntent(request, executor, targetActivityCls, ChainRegistry.register(workerChain)));
        } catch (Exception e) {
            LogUtil2.logError2("progressive", "WMWorkerManagerWrapper", "startComponentWithArrange error called with: scheme = [" + request + "]", e);
        }
    }

    protected static Intent buildArrangeIntent(RouteRequest request, Executor2 executor, Class<?> targetActivityCls, String key) throws RouteException {
        Intent intent = request.createIntent(executor);
        // Setting an explicit component makes targetActivityCls the activity that is launched.
        intent.setComponent(new ComponentName(request.getContext(), targetActivityCls));
        intent.putExtra(ARRANGE_KEY, key);
        return intent;
    }
}
