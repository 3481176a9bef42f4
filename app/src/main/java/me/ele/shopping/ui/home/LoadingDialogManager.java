/*
 * Keeps at most one dialog of its own on screen through a shared instance. show() dismisses any
 * dialog it still holds, then creates and shows a new one, and dismiss() closes it and drops the
 * reference. The held dialog is the only state, so show and dismiss must go through the same
 * object, which getInstance() returns from a lazily loaded holder class.
 */
package me.ele.shopping.ui.home;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LoadingDialogManager {
    private static transient IpChange $ipChange;

    private static LoadingDialogManager sInstance;

    private CampusLoadingDialog dialog;

    private static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, that is, on the first getInstance() call;
         * class initialization makes this happen once.
         */
        private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    }

    public static LoadingDialogManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49533")) {
            return (LoadingDialogManager) ipChange.ipc$dispatch("49533", new Object[0]);
        }

        return InstanceHolder.INSTANCE;
    }

    public void show(Context context, boolean showingGif, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49539")) {
            ipChange.ipc$dispatch("49539", new Object[]{this, context, showingGif, content});
            return;
        }

        // Dismissing the previous dialog first keeps repeated show() calls from stacking dialogs.
        // The new dialog is bound to the context passed in.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new CampusLoadingDialog(context);
        dialog.setLoadingState(showingGif, content);
        dialog.create();
        dialog.show();
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49536")) {
            ipChange.ipc$dispatch("49536", new Object[]{this});
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second dismiss() do nothing.
            dialog = null;
        }
    }

}
