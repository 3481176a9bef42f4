/*
 * Forwards user-behaviour events (page enter and leave, taps, scrolling, views appearing and
 * disappearing, requests, app in and out) to the BehaviR singleton through one shared tracker
 * instance. Each public method first checks the static ipChange hook, then requires that both
 * Walle and BehaviR report initialized, then calls the matching BehaviR method inside a try block.
 * Events sent before both flags are true are only logged and then dropped; nothing is queued for
 * later. Any Throwable raised by BehaviR is logged under the "LBehaviR" tag and never reaches the
 * caller.
 */
package me.ele.android.lwalle;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.BehaviR;

import me.ele.android.lwalle.util.WalleLog;

public class BehaviRTracker {
    /**
     * Shared static hook slot: when AndroidInstantRuntime reports support for a method's string
     * id, that method hands its arguments to ipChange (with this first for instance methods) and
     * skips its own body.
     */
    private static transient IpChange ipChange;

    private static final String TAG = "LBehaviR";

    /**
     * The holder class is initialized on the first call, so the instance is created lazily, and
     * JVM class initialization makes that creation happen once even with concurrent callers.
     */
    public static BehaviRTracker getInstance() {
        if (AndroidInstantRuntime.support(ipChange, "145656")) {
            return (BehaviRTracker) ipChange.ipc$dispatch("145656", new Object[0]);
        }
        return BehaviRHolder.INSTANCE;
    }

    /**
     * The private constructor leaves the holder as the only place an instance is made.
     */
    private BehaviRTracker() {
    }

    /**
     * The scene and bizId are logged before the call, and the params varargs array is passed to
     * BehaviR unchanged.
     */
    public void commitEnter2(String scene, String bizId, Object contentProvider, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145569")) {
            ipChange.ipc$dispatch("145569", new Object[]{this, scene, bizId, contentProvider, params});
            return;
        }
        // Walle is checked before BehaviR, and either flag being false ends the call with an info
        // log. The same two-flag gate guards every tracking method below.
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "commitEnter, behaviR has not been initialized.");
            return;
        }

        try {
            WalleLog.infoFormat(TAG, "commitEnter, scene: %s, bizId: %s", scene, bizId);
            BehaviR.getInstance().commitEnter(scene, bizId, contentProvider, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "commitEnter error");
        }
    }

    /**
     * Counterpart of commitEnter2, with the same gate, logging and error swallowing, forwarding to
     * BehaviR.commitLeave.
     */
    public void commitLeave2(String scene, String bizId, Object contentProvider, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145596")) {
            ipChange.ipc$dispatch("145596", new Object[]{this, scene, bizId, contentProvider, params});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "commitLeave, behaviR has not been initialized.");
            return;
        }

        try {
            WalleLog.infoFormat(TAG, "commitLeave, scene: %s, bizId: %s", scene, bizId);
            BehaviR.getInstance().commitLeave(scene, bizId, contentProvider, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "commitLeave error");
        }
    }

    /**
     * Unlike enter and leave, this takes an actionName and an args4Msgflow string instead of a
     * content provider, and it logs the scene and actionName.
     */
    public void commitTap2(String scene, String actionName, String bizId, String args4Msgflow, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145639")) {
            ipChange.ipc$dispatch("145639", new Object[]{this, scene, actionName, bizId, args4Msgflow, params});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "commitTap, behaviR has not been initialized.");
            return;
        }

        try {
            WalleLog.infoFormat(TAG, "commitTap, scene: scene: %s, actionName: %s", scene, actionName);
            BehaviR.getInstance().commitTap(scene, actionName, bizId, args4Msgflow, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "commitTap error");
        }
    }

    /**
     * The scroll and appear methods do not write an info log on success, only on the init gate or
     * on error. The int position and from arguments are autoboxed when handed to ipChange.
     */
    public void trackScrollStart2(String scene, String name, int position, int from, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145717")) {
            ipChange.ipc$dispatch("145717", new Object[]{this, scene, name, position, from, params});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "trackScrollStart, behaviR has not been initialized.");
            return;
        }

        try {
            BehaviR.getInstance().trackScrollStart(scene, name, position, from, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "trackScrollStart error");
        }
    }

    /**
     * Paired with trackScrollStart2 and takes the same arguments, forwarding to
     * BehaviR.trackScrollEnd.
     */
    public void trackScrollEnd2(String scene, String name, int position, int from, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145701")) {
            ipChange.ipc$dispatch("145701", new Object[]{this, scene, name, position, from, params});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "trackScrollEnd, behaviR has not been initialized.");
            return;
        }

        try {
            BehaviR.getInstance().trackScrollEnd(scene, name, position, from, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "trackScrollEnd error");
        }
    }

    /**
     * The View is passed straight through to BehaviR.trackAppear and is not inspected here.
     */
    public void trackAppear2(String scene, String actionName, String bizId, final View view, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145662")) {
            ipChange.ipc$dispatch("145662", new Object[]{this, scene, actionName, bizId, view, params});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "trackAppear, behaviR has not been initialized.");
            return;
        }

        try {
            BehaviR.getInstance().trackAppear(scene, actionName, bizId, view, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "trackAppear error");
        }
    }

    /**
     * Mirror of trackAppear2 for the disappear event, with identical arguments.
     */
    public void trackDisAppear2(String scene, String actionName, String bizId, final View view, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145689")) {
            ipChange.ipc$dispatch("145689", new Object[]{this, scene, actionName, bizId, view, params});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "trackDisAppear, behaviR has not been initialized.");
            return;
        }

        try {
            BehaviR.getInstance().trackDisAppear(scene, actionName, bizId, view, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "trackDisAppear error");
        }
    }

    /**
     * Request events carry no View or provider, only the scene, action and bizId strings plus
     * params.
     */
    public void commitRequest2(String scene, String actionName, String bizId, String... params) {
        if (AndroidInstantRuntime.support(ipChange, "145611")) {
            ipChange.ipc$dispatch("145611", new Object[]{this, scene, actionName, bizId, params});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "commitRequest, behaviR has not been initialized.");
            return;
        }

        try {
            WalleLog.infoFormat(TAG, "commitRequest, scene: %s, actionName: %s", scene, actionName);
            BehaviR.getInstance().commitRequest(scene, actionName, bizId, params);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "commitRequest error");
        }
    }

    /**
     * App-level entry carries a Context instead of varargs params.
     */
    public void commitAppIn2(String scene, Context context) {
        if (AndroidInstantRuntime.support(ipChange, "145535")) {
            ipChange.ipc$dispatch("145535", new Object[]{this, scene, context});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "commitAppIn, behaviR has not been initialized.");
            return;
        }

        try {
            WalleLog.infoFormat(TAG, "commitAppIn, scene: %s", scene);
            BehaviR.getInstance().commitAppIn(scene, context);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "commitAppIn error");
        }
    }

    /**
     * Counterpart of commitAppIn2, forwarding the scene and Context to BehaviR.commitAppOut.
     */
    public void commitAppOut2(String scene, Context context) {
        if (AndroidInstantRuntime.support(ipChange, "145549")) {
            ipChange.ipc$dispatch("145549", new Object[]{this, scene, context});
            return;
        }
        if (!Walle.isWalleInitialized() || !Walle.isBehaviRInitialized()) {
            WalleLog.info(TAG, "commitAppOut, behaviR has not been initialized.");
            return;
        }

        try {
            WalleLog.infoFormat(TAG, "commitAppOut, scene: %s,", scene);
            BehaviR.getInstance().commitAppOut(scene, context);
        } catch (Throwable throwable) {
            WalleLog.errorThrowableMessage(TAG, throwable, "commitAppOut error");
        }
    }

    /**
     * Holder for the lazy singleton, loaded only when getInstance first reads INSTANCE.
     */
    private static final class BehaviRHolder {

        private static final BehaviRTracker INSTANCE = new BehaviRTracker();
    }
}
