/*
 * A dialog that reports its lifecycle to the shared PopManager and closes itself when a local
 * broadcast with the action EVENT_CLOSE_DIALOG arrives. show() passes the unique id to PopManager
 * before the window appears, then registers the close receiver. dismiss() asks PopManager to
 * remove this pop before hiding, then unregisters the receiver. setUniqueId should be called
 * before show(), because the id is read inside both calls. Failures inside either call are logged
 * and never rethrown to the caller.
 */
package me.ele.pops2.container;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.component.pops2.util.PopsLogger;
import me.ele.log.LogUtil2;
import me.ele.pops2.PopManager;

public class Pops2Dialog extends Dialog implements PopContainer {
    public final static String TAG = "Pops2Dialog";
    /**
     * Stays null until setUniqueId is called, and null is then what PopManager receives in show()
     * and dismiss().
     */
    private String mUniqueId = null;
    /**
     * Passed to PopManager on dismiss; with the default false, only this pop's own removal is
     * requested.
     */
    private boolean mCloseAllPopsInSameScene = false;
    public final static String EVENT_CLOSE_DIALOG = "Pops2DialogCloseNotification";

    public Pops2Dialog(@NonNull Context context) {
        super(context);
    }

    public Pops2Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Pops2Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        try {
            PopManager.getInstance().onPopShown(getUniqueId(), this);
            super.show();
            // The receiver is registered only after super.show() returns, so if showing throws, no
            // receiver is left registered and onPopShow is skipped.
            registerEvent();
            PopManager.getInstance().onPopShow(this);
        } catch (Throwable t) {
            LogUtil2.logError2("Pops2", TAG, "Pops2Dialog.show", t);
        }
    }

    @Override
    public void dismiss() {
        try {
            PopManager.getInstance().removePopAndCloseScene(getUniqueId(), mCloseAllPopsInSameScene);
            super.dismiss();
            PopManager.getInstance().onPopDismiss(this);
            // The receiver is unregistered last, so a close broadcast that triggers dismiss() also
            // removes its own registration.
            unregisterEvent();
        } catch (Throwable t) {
            LogUtil2.logError2("Pops2", TAG, "Pops2Dialog.dismiss", t);
        }
    }

    private void registerEvent() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EVENT_CLOSE_DIALOG);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(closeReceiver, intentFilter);
    }

    private void unregisterEvent() {
        if (closeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeReceiver);
        }
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    @Override
    public void popShow() {
        show();
    }

    @Override
    public void popClose() {
        dismiss();
    }

    public boolean isCloseAllPopsInSameScene() {
        return mCloseAllPopsInSameScene;
    }

    public void setCloseAllPopsInSameScene(boolean closeAllPopsInSameScene) {
        this.mCloseAllPopsInSameScene = closeAllPopsInSameScene;
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PopsLogger.logInfo(TAG, "receive close, isShowing=" + isShowing());
            // Only a showing dialog is dismissed, so a close broadcast to a dialog that is off
            // screen does not repeat the PopManager removal.
            if (isShowing()) {
                dismiss();
            }
        }
    };
}
