/*
 * Shows a transparent, undimmed, non-cancelable dialog with a looping Lottie animation and a
 * message. showLoading and dismiss both check isShowing first, so repeated calls do nothing, and
 * the animation starts and stops together with the dialog. Failures in either method are logged
 * rather than thrown.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.R;
import me.ele.epay.impl.util.EPayLogger;

public class LoadingDlg extends BaseDialog {

    protected LottieAnimationView animationView;
    protected TextView messageView;

    public LoadingDlg(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            window.getAttributes().dimAmount = 0F;
        }
        setCancelable(false);
        setContentView(R.layout.dlg_loading);
        animationView = findViewById(R.id.looping);
        messageView = findViewById(R.id.msg);
    }

    public void showLoading(@NonNull String message) {
        if (isShowing()) {
            return;
        }
        try {
            animationView.playAnimation();
            // The message is only updated by a call that actually shows the dialog, because the
            // isShowing check returns early while it is visible.
            messageView.setText(message);
            this.show();
        } catch (Throwable e) {
            logError("---[show]---error---" + e);
        }
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            animationView.cancelAnimation();
            super.dismiss();
        } catch (Throwable e) {
            logError("---[dismiss]---error---" + e);
        }
    }

    private static void logError(@NonNull String s) {
        // Logs at debug level through a module named LoadingDlg.
        EPayLogger.createModule("LoadingDlg", true).debug(s);
    }
}
