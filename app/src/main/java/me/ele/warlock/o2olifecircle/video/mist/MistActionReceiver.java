/*
 * A broadcast receiver that passes a broadcast's "param" serializable extra to a Callback only
 * when both the action and the "token" extra equal the values given at construction. The static
 * register methods add it to LocalBroadcastManager with an action filter, and deregister removes
 * it. The callback is run through UiThreadUtils.run. The log helpers have empty bodies, so LOG
 * only decides whether their message strings are built.
 */
package me.ele.warlock.o2olifecircle.video.mist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.Serializable;

import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;

public final class MistActionReceiver extends BroadcastReceiver {

    public static final String TAG = MistActionReceiver.class.getSimpleName();
    public static final boolean LOG = true;

    /**
     * Compared with the "token" extra of each broadcast. AddonLikeView's result broadcasts put
     * their bizToken there.
     */
    public final String token;

    public final String action;

    public final Callback callback;

    public MistActionReceiver(String token, String action, Callback callback) {
        if (LOG) {
            logV("---MistActionReceiver--------------------------------------------------------------");
            logI("---MistActionReceiver---token------" + token);
            logI("---MistActionReceiver---action-----" + action);
            logI("---MistActionReceiver---callback---" + callback);
        }
        this.token = token;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (LOG) {
            logV("---onReceive-----------------------------------------------------------------------");
            logI("---onReceive---context---" + context);
            logI("---onReceive---intent----" + intent);
        }
        // Each check below returns quietly on failure: a null intent, an empty or different
        // action, an empty or different token, then a null callback.
        if (intent == null) {
            if (LOG) {
                logE("---onReceive---intent---is-null---");
            }
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            if (LOG) {
                logE("---onReceive---action---is-empty---");
            }
            return;
        }
        // The IntentFilter matches the action already, but the two-argument register can attach
        // this receiver under a different action, and in that case every broadcast is dropped
        // here.
        if (!action.equals(this.action)) {
            if (LOG) {
                logE("---onReceive---action---is-not-equals---" + action);
            }
            return;
        }
        final String token = intent.getStringExtra("token");
        if (TextUtils.isEmpty(token)) {
            if (LOG) {
                logE("---onReceive---token---is-empty---");
            }
            return;
        }
        // For example, a receiver built with token "a" ignores broadcasts that carry token "b",
        // even when they share the same action.
        if (!token.equals(this.token)) {
            if (LOG) {
                logE("---onReceive---token---is-not-equals---" + token);
            }
            return;
        }
        if (callback == null) {
            if (LOG) {
                logE("---onReceive---callback---is-null---");
            }
            return;
        }
        UiThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                // The final intent is captured and read when the runnable runs.
                // getSerializableExtra gives null when there is no "param" extra, so the callback
                // must accept null.
                callback.on(intent.getSerializableExtra("param"));
            }
        });
    }

    /**
     * Builds a receiver and registers it under the same action it checks, so matching broadcasts
     * get through the action test. Keep the returned receiver to pass to deregister later.
     */
    public static MistActionReceiver register(@NonNull Context context, @NonNull String token,
                                              @NonNull String action, @NonNull Callback callback) {
        final MistActionReceiver receiver = new MistActionReceiver(token, action, callback);
        register(context, receiver, action);
        return receiver;
    }

    /**
     * The filter uses the action argument rather than receiver.action, so the two should be equal
     * for anything to reach the callback.
     */
    public static void register(@NonNull Context context, @NonNull MistActionReceiver receiver,
                                @NonNull String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void deregister(@NonNull Context context, @NonNull MistActionReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    // no-op
    private static void logV(@NonNull String message) {
    }

    // no-op
    private static void logI(@NonNull String message) {
    }

    // no-op
    private static void logE(@NonNull String message) {
    }

    public interface Callback {
        void on(Serializable param);
    }
}
