/*
 * Shows and hides a loading dialog for a host that supplies a context and an attached state.
 * configure sets the host, cancelability and message, and show and dismiss then use them.
 */
package me.ele.orderdetail.mtop.common;

import android.app.Activity;
import android.content.Context;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.SoftInputHelper;

public class LoadingController {
    private LoadingHost host;
    private boolean cancelable;
    private String message;
    private LoadingDialog dialog;

    public LoadingController() {
        configure(null, false, null);
    }

    public void configure(LoadingHost host, boolean cancelable, String message) {
        this.host = host;
        this.cancelable = cancelable;
        this.message = message;
    }

    public void show() {
        if (host == null || !host.isAttached()) {
            return;
        }

        Context context = host.getContext();
        // Only an Activity context gets a new dialog. With any other context, a dialog left over
        // from an earlier show is shown again.
        if (context instanceof Activity) {
            dialog = new LoadingDialog((Activity) context);
            dialog.setCancelable(cancelable);
        }

        if (dialog != null) {
            SoftInputHelper.hideSoftInput(host.getContext());
            dialog.showMessage(message);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes a second dismiss do nothing.
            dialog = null;
        }
    }

    public interface LoadingHost {

        boolean isAttached();

        Context getContext();
    }
}
