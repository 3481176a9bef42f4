/*
 * Decides whether a pending pop runs in its notification form or its dialog form, each supplied as
 * a Runnable, depending on whether another pop is showing. A single shared instance holds the
 * state. setPopCallbacks stores both forms and sets notificationReady, and setPopShowing sets
 * homePopReady and records whether a home pop shows. triggerPopFromHome and triggerPopFromUpdate
 * each check these flags and run one form, clearing it after use. reset clears the flags and
 * callbacks and cancels the notification with NOTIFICATION_ID.
 */
package me.ele.base.popcompat;

import android.app.NotificationManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.PopManager;

public class PopCompat {
    private static transient IpChange $ipChange;
    /**
     * reset cancels the system notification with this id.
     */
    public static final int NOTIFICATION_ID = 2;
    private static final String TAG = "PopCompat";
    static PopCompat instance;
    /**
     * Both callbacks are nulled right after a trigger runs them, so each runs at most once per
     * setPopCallbacks.
     */
    Runnable notificationCallback;
    // Non-null marker while a home pop is reported as showing.
    Object showingPop;
    String popId;
    Runnable dialogCallback;
    /**
     * notificationReady is set only by setPopCallbacks and homePopReady only by setPopShowing;
     * reset alone sets both back to false.
     */
    private boolean notificationReady = false;
    private boolean homePopReady = false;
    /**
     * Only stored and returned here; reset clears it.
     */
    Runnable cancelCallback;

    private PopCompat() {
    }


    public static PopCompat getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70743")) {
            return (PopCompat) change.ipc$dispatch("70743", new Object[0]);
        } else if (instance == null) {
            // The inner null test stops two threads that both saw null outside the lock from
            // building two instances.
            synchronized (PopCompat.class) {
                if (instance == null) {
                    instance = new PopCompat();
                }
            }
        }
        return instance;
    }


    public boolean isPopAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70751")) {
            return ((Boolean) change.ipc$dispatch("70751", new Object[]{this})).booleanValue();
        } else {
            // Returns Pops2Config's delay-update-pop flag as is; nothing in this class changes it.
            return Pops2Config.getInstance().isDelayUpdatePop();
        }
    }


    public void setPopCallbacks(Runnable notificationCallback, Runnable dialogCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70762")) {
            change.ipc$dispatch("70762", new Object[]{this, notificationCallback, dialogCallback});
            return;
        }
        this.notificationCallback = notificationCallback;
        this.dialogCallback = dialogCallback;
        // The flag is set even when both callbacks are null, and a trigger then finds nothing to
        // run.
        notificationReady = true;
    }


    public static void trackDialogEvent(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70739")) {
            change.ipc$dispatch("70739", new Object[]{action});
            return;
        }
        SlsEvent.Builder builder = new SlsEvent.Builder("pops_upgrade_dialog", action);
        // The same action string is both the event's second argument and its "type" extra.
        builder.putExtra("type", action);
        SlsTracker.getInstance().track(builder.build());
    }


    public void setCancelCallback(Runnable cancelCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70778")) {
            change.ipc$dispatch("70778", new Object[]{this, cancelCallback});
            return;
        }
        this.cancelCallback = cancelCallback;
    }


    public Runnable getCancelCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70745")) {
            return (Runnable) change.ipc$dispatch("70745", new Object[]{this});
        }
        return this.cancelCallback;
    }


    public String getPopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70748")) {
            return (String) change.ipc$dispatch("70748", new Object[]{this});
        }
        return this.popId;
    }


    public void setPopId(String popId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70781")) {
            change.ipc$dispatch("70781", new Object[]{this, popId});
            return;
        }
        // reset does not clear popId, so it survives across resets.
        this.popId = popId;
    }


    public void setPopShowing(boolean isShowing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70767")) {
            change.ipc$dispatch("70767", new Object[]{this, Boolean.valueOf(isShowing)});
            return;
        }
        // homePopReady becomes true even for false, so a report of no home pop still lets
        // triggerPopFromUpdate go ahead.
        homePopReady = true;
        if (isShowing) {
            showingPop = new Object();
        } else {
            showingPop = null;
        }
    }


    public void triggerPopFromUpdate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70790")) {
            change.ipc$dispatch("70790", new Object[]{this});
            return;
        }
        LogUtil2.log("Pops2", "PopCompat", 4, String.format("triggerPopFromUpdate,mGetHomePop=%s,mGetNotification=%s", new Object[]{Boolean.valueOf(homePopReady), Boolean.valueOf(notificationReady)}));
        // Both flags must be set, otherwise nothing runs. The choice of form comes from
        // PopManager's current scene, not from showingPop.
        if (homePopReady) {
            if (notificationReady) {
                if (PopManager.getInstance().isSceneShowing(PopManager.getInstance().getCurrentScene())) {
                    LogUtil2.log("Pops2", "PopCompat", 4, "triggerPopFromUpdate has pop showing, show as notification");
                    if (this.notificationCallback != null) {
                        this.notificationCallback.run();
                        // The dialog callback is kept here, so a later call with no scene showing,
                        // or triggerPopFromHome with showingPop null, can still run it.
                        this.notificationCallback = null;
                        return;
                    }
                    return;
                }
                LogUtil2.log("Pops2", "PopCompat", 4, "triggerPopFromUpdate has no pop showing, show as dialog");
                if (this.dialogCallback != null) {
                    this.dialogCallback.run();
                    this.dialogCallback = null;
                }
            }
        }
    }


    public void triggerPopFromHome() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70787")) {
            change.ipc$dispatch("70787", new Object[]{this});
            return;
        }
        LogUtil2.log("Pops2", "PopCompat", 4, String.format("triggerPopFromHome,mGetHomePop=%s,mGetUpdatePop=%s", new Object[]{Boolean.valueOf(homePopReady), Boolean.valueOf(notificationReady)}));
        // Only notificationReady is required here; homePopReady is logged but not checked.
        if (notificationReady) {
            if (showingPop != null) {
                LogUtil2.log("Pops2", "PopCompat", 4, "triggerPopFromHome has pop showing, show as notification");
                if (this.notificationCallback != null) {
                    this.notificationCallback.run();
                    this.notificationCallback = null;
                }
            } else {
                LogUtil2.log("Pops2", "PopCompat", 4, "triggerPopFromHome has no pop showing, show as dialog");
                if (this.dialogCallback != null) {
                    this.dialogCallback.run();
                    this.dialogCallback = null;
                }
            }
            // Cleared after either branch, so a second call without a fresh setPopShowing(true)
            // takes the dialog branch. By then dialogCallback may already be null.
            showingPop = null;
        }
    }


    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70755")) {
            change.ipc$dispatch("70755", new Object[]{this});
            return;
        }
        // popId is left as is, while every other field is cleared.
        LogUtil2.log("Pops2", "PopCompat", 4, "reset data");
        notificationReady = false;
        homePopReady = false;
        notificationCallback = null;
        dialogCallback = null;
        showingPop = null;
        cancelCallback = null;
        // With no application object, the state is still cleared but the notification is not
        // cancelled.
        if (BaseApplication.get() != null) {
            ((NotificationManager) BaseApplication.get().getSystemService("notification")).cancel(NOTIFICATION_ID);
        }
    }
}
