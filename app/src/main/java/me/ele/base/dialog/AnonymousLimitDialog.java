/*
 * Shows a non-cancelable login prompt over the current foreground activity, with the single
 * instance coming from BaseApplication. showDialog posts the work to the front of the UI handler
 * queue, so it runs on that handler's thread ahead of pending messages. The dialog's button
 * dispatches a login route carrying a rate_limit extra and then closes the dialog.
 */
package me.ele.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;

public class AnonymousLimitDialog {

    public static AnonymousLimitDialog getInstance() {
        return BaseApplication.getInstance(AnonymousLimitDialog.class);
    }

    public void showDialog() {
        MainHandler2.UiHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked when the runnable executes, not when it is posted, so an app that
                    // goes to the background in between shows nothing. A null current activity
                    // also shows nothing.
                    if (BaseApplication.isBackgroundRunning()) {
                        return;
                    }
                    Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                    if (activity != null) {
                        new LoginDialog(activity).show();
                    }
                } catch (Exception e) {
                    NaiveToast.makeTextRes(BaseApplication.get(), R.string.base_login_to_user_eleme, 1500).cancel();
                }
            }
        });
    }

    private class LoginDialog extends Dialog {
        public LoginDialog(Context context) {
            super(context, R.style.PopupDialogStyle);
            setContentView(R.layout.base_dialog_anoymous_limit);
            // Back presses and outside touches do not close it; only the button's cancel does. If
            // dispatch throws, cancel is skipped and the dialog stays open.
            setCancelable(false);
            findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        RouteRequest.newBuilder(v.getContext(), "eleme://login")
                            .putExtra("rate_limit", true).dispatch();
                        cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
