/*
 * Creates one loading dialog for an activity only when first needed, and shows, hides or discards
 * it. show builds the dialog on first use and reuses it after that. hide only dismisses it.
 * release dismisses it and drops the reference, so the next show builds a fresh dialog. show and
 * hide do nothing once the activity is null or destroyed.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EleBaoLoadingHelper {
    private static transient IpChange $ipChange;
    protected Activity activity;
    private EleBaoLoadingDialog loadingDialog;

    public EleBaoLoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // When the patch runtime supports this method, the call goes to $ipChange and the body
        // below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "41336")) {
            $ipChange.ipc$dispatch("41336", new Object[]{this});
            return;
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new EleBaoLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "41329")) {
            $ipChange.ipc$dispatch("41329", new Object[]{this});
            return;
        }
        if (loadingDialog == null || activity == null || activity.isDestroyed()) {
            return;
        }
        loadingDialog.dismiss();
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "41322")) {
            $ipChange.ipc$dispatch("41322", new Object[]{this});
            return;
        }
        // No activity check here, so the dialog reference is dropped even after the activity is
        // destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
