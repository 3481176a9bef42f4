/*
 * A transparent, non-cancelable dialog shows a payment progress animation with a status line.
 * After a one-shot result animation ends, it dismisses itself and notifies an optional listener.
 * The show methods store the listener, choose the Lottie asset and text through applyStatus and
 * updateAnimation, and display the dialog only if it is not already showing, so repeated calls
 * update the same dialog in place. The dialog registers itself as the animator listener only while
 * a listener is stored; onAnimationEnd then waits 300ms, dismisses, and calls that listener.
 */
package me.ele.booking.ui.checkout.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.booking.biz.model.PayMethod;

public class PayStatusToastDialog extends Dialog implements Animator.AnimatorListener {
    private static transient IpChange $ipChange;
    /**
     * Status codes. The methods below compare against the literals 1 and 2 and treat any other
     * value, not only 3, as failure.
     */
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    /**
     * Listener for the current status. It is replaced on every applyStatus call, including by
     * null, and read again when the delayed dismissal runs.
     */
    @Nullable
    private PayResultListener callback;
    protected LottieAnimationView iconView;
    protected TextView statusText;

    /**
     * Called once the result animation has ended and the dialog has been dismissed.
     */
    public interface PayResultListener {
        void onResult();
    }

    /**
     * The content view must be set first, otherwise findViewById returns null for both views; the
     * constructor calls this after setContentView.
     */
    void bindViews(Dialog dialog) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the boxed arguments go to it
        // and the local body is skipped; the other methods and the delayed runnables follow the
        // same pattern.
        if (AndroidInstantRuntime.support(ipChange, "30989")) {
            ipChange.ipc$dispatch("30989", new Object[]{this, dialog});
            return;
        }
        this.iconView = (LottieAnimationView) dialog.findViewById(R.id.icon_pay_status);
        this.statusText = (TextView) dialog.findViewById(R.id.text_pay_status);
    }

    public PayStatusToastDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        setContentView(R.layout.bk_dialog_pay_status);
        if (window != null) {
            // A transparent background (colour 0) and no dimming leave only the layout's own
            // content visible over the screen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getAttributes().dimAmount = 0.0f;
        }
        // Back press cannot close it, so dismissal comes from onAnimationEnd or from outside
        // callers.
        setCancelable(false);
        bindViews(this);
    }

    public void showStatusWithCallback(int i, String str, @Nullable PayResultListener payResultListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31007")) {
            ipChange.ipc$dispatch("31007", new Object[]{this, Integer.valueOf(i), str, payResultListener});
            return;
        }
        // Applying before showing means the dialog appears with the new text and animation already
        // set; an already visible dialog is only updated.
        applyStatus(i, str, payResultListener);
        if (!isShowing()) {
            DialogDisplayer.showDialog(this);
        }
    }

    public void showStatus(int i, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31014")) {
            ipChange.ipc$dispatch("31014", new Object[]{this, Integer.valueOf(i), str});
            return;
        }
        // Keeps whatever listener the previous call stored, so a listener given earlier still
        // fires for this status; if none was stored, no listener is attached.
        showStatusWithCallback(i, str, this.callback);
    }

    public void showPaymentStatus(PayMethod payMethod, int i, @Nullable PayResultListener payResultListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31016")) {
            ipChange.ipc$dispatch("31016", new Object[]{this, payMethod, Integer.valueOf(i), payResultListener});
            return;
        }
        applyPaymentStatus(payMethod, i, payResultListener);
        if (!isShowing()) {
            DialogDisplayer.showDialog(this);
        }
    }

    private void applyStatus(int i, String str, @Nullable PayResultListener payResultListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31022")) {
            ipChange.ipc$dispatch("31022", new Object[]{this, Integer.valueOf(i), str, payResultListener});
            return;
        }
        this.callback = payResultListener;
        updateAnimation(i);
        this.statusText.setText(str);
    }

    private void applyPaymentStatus(PayMethod payMethod, int i, @Nullable PayResultListener payResultListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31027")) {
            ipChange.ipc$dispatch("31027", new Object[]{this, payMethod, Integer.valueOf(i), payResultListener});
            return;
        }
        // Text choice: status 1 gives bk_ali_direct_paying when payMethod is non-null and
        // isAliDirectPay is true, else bk_paying; 2 gives bk_pay_success; any other value gives
        // bk_pay_fail. Example: status 3 with a null payMethod yields bk_pay_fail, and status 1
        // with a null payMethod yields bk_paying.
        applyStatus(i, i != 1 ? i != 2 ? ResourceHelper.getString(R.string.bk_pay_fail) : ResourceHelper.getString(R.string.bk_pay_success) : payMethod != null && payMethod.isAliDirectPay() ? ResourceHelper.getString(R.string.bk_ali_direct_paying) : ResourceHelper.getString(R.string.bk_paying), payResultListener);
    }

    private void updateAnimation(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31034")) {
            ipChange.ipc$dispatch("31034", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Loading loops indefinitely, so only the one-shot success and failure assets normally
        // reach onAnimationEnd and lead to dismissal.
        if (i == 1) {
            this.iconView.loop(true);
            this.iconView.setAnimation("bk_pay_loading.json");
        } else if (i != 2) {
            this.iconView.loop(false);
            this.iconView.setAnimation("bk_pay_failed.json");
        } else {
            this.iconView.loop(false);
            this.iconView.setAnimation("bk_pay_succeed.json");
        }
        // Result animations start 200ms later, posted on the icon view; the loading animation
        // starts at once.
        if (i != 1) {
            this.iconView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31040")) {
                        ipChange.ipc$dispatch("31040", new Object[]{this});
                        return;
                    }
                    PayStatusToastDialog.this.iconView.playAnimation();
                }
            }, 200);
        } else {
            this.iconView.playAnimation();
        }
        // Uses the callback just stored by applyStatus. With no listener the dialog stops
        // listening, so the result animation plays but the dialog stays open.
        if (this.callback != null) {
            this.iconView.addAnimatorListener(this);
        } else {
            this.iconView.removeAnimatorListener(this);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30998")) {
            ipChange.ipc$dispatch("30998", new Object[]{this, animator});
            return;
        }
        // Detaching first stops any further animation end from scheduling a second dismissal until
        // updateAnimation attaches the listener again.
        this.iconView.removeAnimatorListener(this);
        this.iconView.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31044")) {
                    ipChange.ipc$dispatch("31044", new Object[]{this});
                    return;
                }
                // Runs 300ms after the end. The callback field is read at this point, so a
                // listener stored by a status change during the wait is the one called.
                DialogDisplayer.dismissDialog(PayStatusToastDialog.this);
                if (PayStatusToastDialog.this.callback != null) {
                    PayStatusToastDialog.this.callback.onResult();
                }
            }
        }, 300);
    }

    /**
     * Cancel, repeat and start need no handling; only the end of an animation leads to dismissal.
     */
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30996")) {
            ipChange.ipc$dispatch("30996", new Object[]{this, animator});
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31001")) {
            ipChange.ipc$dispatch("31001", new Object[]{this, animator});
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31004")) {
            ipChange.ipc$dispatch("31004", new Object[]{this, animator});
        }
    }
}
