/*
 * Shows a go-to-login alert with a caller-supplied message over the current activity, one at a
 * time, guarded by the static sShowing flag. showReloginDialog checks background state and the
 * flag on the calling thread, then again inside a runnable posted to the front of the UI queue,
 * because several requests can be queued before the first dialog shows. The flag is set after show
 * succeeds and cleared when the dialog's view detaches. Confirming routes home and then to login;
 * cancelling posts a Placeholder event.
 */
package me.ele.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.intent.placeholder.Placeholder;

public class ReloginDialog {

    /**
     * True from a successful show until the dialog's view detaches; false otherwise, including
     * after a show that threw.
     */
    static boolean sShowing = false;

    public static ReloginDialog getInstance() {
        return BaseApplication.getInstance(ReloginDialog.class);
    }

    public void showReloginDialog(final String message) {
        // Skips posting entirely when a dialog is already up or the app is in the background.
        if (BaseApplication.isBackgroundRunning() || sShowing) {
            return;
        }

        MainHandler2.UiHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Rechecked at execution time, since an earlier queued request may already have
                // shown a dialog or the app may have gone to the background.
                if (!BaseApplication.isBackgroundRunning() && !sShowing) {
                    try {
                        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

                        Dialog dialog = new StableAlertDialogBuilder(activity)
                                .setTitle("温馨提示")
                                .setContent(message)
                                .setPositiveTextRes(R.string.base_go_to_login)
                                .setNegativeTextRes(R.string.cancel)
                                .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        EventBusWrapper.getDefault().post(new Placeholder());
                                    }
                                })
                                .setButtonCallback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        // The activity captured at build time may be null; routing
                                        // then falls back to the application context.
                                        logoutButtonClicked(activity == null ? BaseApplication.get() : activity);
                                    }
                                })
                                .build();

                        ((MaterialDialog)dialog).getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {


                            @Override
                            public void onViewAttachedToWindow(View v) {

                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                sShowing = false;
                            }
                        });
                        try {
                            dialog.show();
                            // Set only after show returns, so a show that throws leaves the flag
                            // false.
                            sShowing = true;
                        }catch (Exception e){
                            sShowing = false;
                        }

                    } catch (Exception e) {
                        // Failures while building or showing are reported to Crashlytics.
                        Crashlytics.logException(e);
                        NaiveToast.makeTextRes(BaseApplication.get(), R.string.base_login_token_invalid, 1500).cancel();
                    }
                }
            }
        });
    }

    /**
     * Routes home with CLEAR_TOP and SINGLE_TOP, so an existing home activity is brought forward
     * and the activities above it are finished. Login is dispatched from onDispatched, so it opens
     * only after the home dispatch completes.
     */
    private void logoutButtonClicked(Context context) {
        try {
            RouteRequest.newBuilder(context, "eleme://home")
                    .putExtra("scheme_component_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setDispatchListener(new RouteRequest.DispatchListener() {
                        @Override
                        public void onDispatched() {
                            RouteRequest.newBuilder(context, "eleme://login").dispatch();
                        }
                    })
                    .dispatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
