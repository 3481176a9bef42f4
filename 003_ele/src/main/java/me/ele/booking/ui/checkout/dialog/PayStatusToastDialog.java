/*
 * A non-cancelable, undimmed toast-style dialog that shows payment progress as a Lottie animation
 * with a caption. Callers pass a status code together with either their own text or a PayMethod
 * from which the text is chosen. Both paths store the callback, swap the animation and text, and
 * show the dialog if it is not already visible. When a callback is set, the dialog listens for the
 * end of the animation, then dismisses itself and calls onFinished after a short delay.
 */
package me.ele.booking.ui.checkout.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.PayMethod;
import me.ele.DialogUtils;
import me.ele.ResourceUtils;

public class PayStatusToastDialog extends Dialog implements Animator.AnimatorListener {

    /**
     * Any status value other than these three is treated as failure, for both the text and the
     * animation.
     */
    public static final int STATUS_PROCESSING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILURE = 3;

    /**
     * Held until the animation ends. It also decides whether the end listener is attached.
     */
    @Nullable
    private PayStatusCallback callback;

    @BindView(R.id.icon_pay_status)
    protected LottieAnimationView payStatusIcon;
    @BindView(R.id.text_pay_status)
    protected TextView payStatusText;

    public PayStatusToastDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        // The layout must be set before ViewInjector.bind so that the bound views exist.
        setContentView(R.layout.bk_dialog_pay_status);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent background and zero dim amount show only the layout's content, with
            // nothing darkening the screen behind it.
            window.getAttributes().dimAmount = 0f;
        }
        // The back key cannot close the dialog. Dismissal comes from the animation-end path or
        // from the caller.
        setCancelable(false);
        ViewInjector.bind(this);
    }

    public void showStatus(int status, String statusText, @Nullable PayStatusCallback callback) {
        updateStatus(status, statusText, callback);
        // Calling again while the dialog is visible only updates it, so one dialog can move from
        // processing to success or failure.
        if (!isShowing()) {
            DialogUtils.show(this);
        }
    }

    /**
     *  状态展示由paymethod决定，包括加载文案
     */

    public void showStatusForPayMethod(PayMethod payMethod, int status, @Nullable PayStatusCallback callback) {
        updateStatusForPayMethod(payMethod, status, callback);
        if (!isShowing()) {
            DialogUtils.show(this);
        }
    }

    private void updateStatus(int status, String statusText, @Nullable PayStatusCallback callback) {
        // The callback must be stored before playStatusAnimation, which reads it to decide whether
        // to attach the end listener.
        this.callback = callback;
        playStatusAnimation(status);
        payStatusText.setText(statusText);
    }

    private void updateStatusForPayMethod(PayMethod payMethod, int status, @Nullable PayStatusCallback callback) {
        String statusText = "";
        switch (status) {
            case STATUS_PROCESSING:
                // Example: with status 1, a method where isAliDirectPay is true gets
                // bk_ali_direct_paying, and an offline method gets bk_submit_order. The success
                // and failure texts do not depend on the method.
                if (payMethod.isAliDirectPay()) {
                    statusText = ResourceUtils.getString(R.string.bk_ali_direct_paying);
                } else if (payMethod.isOfflinePay()) {
                    statusText = ResourceUtils.getString(R.string.bk_submit_order);
                } else {
                    statusText = ResourceUtils.getString(R.string.bk_paying);
                }
                break;
            case STATUS_SUCCESS:
                statusText = ResourceUtils.getString(R.string.bk_pay_success);
                break;
            case STATUS_FAILURE:
            default:
                statusText = ResourceUtils.getString(R.string.bk_pay_fail);
                break;
        }
        updateStatus(status, statusText, callback);
    }

    private void playStatusAnimation(int status) {
        switch (status) {
            case STATUS_PROCESSING:
                payStatusIcon.loop(true);
                payStatusIcon.setAnimation("bk_pay_loading.json");
                break;

            case STATUS_SUCCESS:
                payStatusIcon.loop(false);
                payStatusIcon.setAnimation("bk_pay_succeed.json");
                break;

            case STATUS_FAILURE:
            default:
                payStatusIcon.loop(false);
                payStatusIcon.setAnimation("bk_pay_failed.json");
                break;
        }

        // Success and failure start after a 200 ms delay, while processing starts at once and
        // loops.
        if (status != STATUS_PROCESSING) {
            payStatusIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    payStatusIcon.playAnimation();
                }
            }, 200L);
        } else {
            payStatusIcon.playAnimation();
        }

        // The listener is attached or removed on every update, so a later call without a callback
        // stops an earlier callback from firing.
        if (callback != null) {
            payStatusIcon.addAnimatorListener(this);
        } else {
            payStatusIcon.removeAnimatorListener(this);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detaches first, so a later animation on this view triggers no further dismissal unless a
        // new callback attaches it again.
        payStatusIcon.removeAnimatorListener(this);
        payStatusIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses 300 ms after the animation ends, then notifies the caller.
                DialogUtils.dismiss(PayStatusToastDialog.this);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }, 300L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public interface PayStatusCallback {

        void onFinished();

    }
}
