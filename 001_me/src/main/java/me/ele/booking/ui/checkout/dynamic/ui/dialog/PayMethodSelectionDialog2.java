/*
 * Shows a list of payment methods anchored to the bottom of the screen, one row per
 * PayMethodViewHolder2, and reports the user's pick back to checkout. update must be called before
 * the dialog is used: it stores the component key, the methods and the checkout model, rebuilds
 * the rows and remembers which method was selected on opening. A row tap comes back through
 * onSelectPayMethod, which posts a paymentId writeback on EventBus2 when the pick differs from the
 * current one, then closes the dialog. dismiss compares the final selection with the remembered id
 * to log a close with no change.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;

public class PayMethodSelectionDialog2 extends Dialog implements PayMethodViewHolder2.SelectPayMethodCallback {

    LinearLayout payMethodContainer;
    private long oldPayMethodId;
    CheckoutCommentModel checkoutCommentModel;
    private List<PayMethod> directPayMethodList;
    private PayMethod selectedPayMethod;
    private String componentKey;

    /**
     * Called from the constructor after setContentView. The cancel view may be missing from the
     * layout; if so, only the container is bound.
     */
    void bindViews(Dialog dialog) {
        payMethodContainer = (LinearLayout) dialog.findViewById(R.id.checkout_pay_method_container);
        View cancelView = dialog.findViewById(R.id.checkout_pay_method_list_cancle);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public PayMethodSelectionDialog2(Context context) {
        super(context);
        Window window = getWindow();

        if (StatusBarUtils.isTranslucentStatusSupported()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity with full width and wrapped height makes the window sit as a sheet along
        // the bottom edge, with the rest of the screen dimmed at 40%.
        wl.gravity = Gravity.BOTTOM;
        wl.dimAmount = 0.4f;
        setContentView(R.layout.body_checkout_pay_method_selection_2);
        // A color of 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews(this);
    }

    public void update(String componentKey, List<PayMethod> directPayMethodList, CheckoutCommentModel checkoutCommentModel) {
        // Reset here so that a list with no selected entry leaves oldPayMethodId at 0 rather than
        // a value from an earlier update.
        oldPayMethodId = 0;
        this.componentKey = componentKey;
        this.directPayMethodList = directPayMethodList;
        this.checkoutCommentModel = checkoutCommentModel;
        payMethodContainer.removeAllViews();
        int size = directPayMethodList.size();
        int lastIndex = size - 1;
        for (int i = 0; i <= lastIndex; i++) {
            final PayMethod payMethod = directPayMethodList.get(i);
            // APPLE_PAY entries get no row and can't become the remembered selection.
            if ("APPLE_PAY".equals(payMethod.getPayCode())) {
                continue;
            }
            // If several entries are marked selected, the last one wins.
            if (payMethod.isSelected()) {
                selectedPayMethod = payMethod;
                oldPayMethodId = selectedPayMethod.getId();
            }
            PayMethodViewHolder2 payMethodViewHolder = new PayMethodViewHolder2(payMethod, checkoutCommentModel.getRestaurantId(), checkoutCommentModel.getCartId(),
                    checkoutCommentModel.getBusinessType(), payMethodContainer, this);
            payMethodContainer.addView(payMethodViewHolder.rootView());
            // The row for the final list entry drops its divider.
            if (i == lastIndex) {
                payMethodViewHolder.hideDivider();
            }
        }
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Logs a close only when the selection is unchanged. Example: the dialog opens with id 5
        // and the user taps id 7. onSelectPayMethod sets selectedPayMethod to 7 before dismissing,
        // so 7 != 5 and nothing is logged. Tapping id 5 or cancelling logs the close.
        if (selectedPayMethod != null && selectedPayMethod.getId() == oldPayMethodId) {
            Map<String, String> args = new HashMap<>(3);
            args.put("restaurant_id", checkoutCommentModel.getRestaurantId());
            // Business type is reported one higher, so 0 is sent as "1".
            args.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
            UTTrackerUtil.trackClick("button-closepaypopuos", args, new UTTrackerUtil.SpmProvider2() {
                @Override
                public String getSpmc() {
                    return "closepaypopuos";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    @Override
    public void onDismiss() {
        DialogUtils.safeDismiss(this);
    }

    @Override
    public void onSelectPayMethod(PayMethod payMethod) {
        // No writeback happens when there was no earlier selection, when payMethod is null, or
        // when the same id is tapped again.
        if (selectedPayMethod != null && payMethod != null && selectedPayMethod.getId() != payMethod.getId()) {
            selectPayMethod(payMethod);
        }
        // This must be assigned before dismissing, because dismiss reads it to decide whether to
        // log the close.
        selectedPayMethod = payMethod;
        DialogUtils.safeDismiss(PayMethodSelectionDialog2.this);
    }

    private void selectPayMethod(PayMethod payMethod) {
        // The writeback carries the new payment id and is tagged with the componentKey stored by
        // update.
        WritebackActionCodeEvent eventBackEvent = new WritebackActionCodeEvent();
        eventBackEvent.writeback("paymentId", payMethod.getId());
        eventBackEvent.setComponentKey(componentKey);
        EventBus2.getInstance().post(eventBackEvent);

        // The selection click logs the restaurant, the business type (+1), the pay code and the
        // cart id.
        Map<String, String> args = new HashMap<>(4);
        args.put("restaurant_id", checkoutCommentModel.getRestaurantId());
        args.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
        args.put("pay_type", payMethod.getPayCode());
        args.put("cart_id", checkoutCommentModel.getCartId());
        UTTrackerUtil.trackClick("button-choosepayway", args, new UTTrackerUtil.SpmProvider2() {
            @Override
            public String getSpmc() {
                return "button-choosepayway";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
