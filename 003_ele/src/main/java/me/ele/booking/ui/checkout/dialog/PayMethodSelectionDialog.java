/*
 * Bottom-anchored dialog that lists the checkout's direct pay methods, one PayMethodViewHolder row
 * per method, and closes when a row reports a selection or a cancel. A selected method is only
 * remembered in selectedPayMethod. On dismiss it is compared with the checkout's current
 * selection, and a tracking event with the cart id is sent when no change is found.
 */
package me.ele.booking.ui.checkout.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.ele.ActivityUtils;
import me.ele.DeviceUtils;
import me.ele.DialogUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.pay.PayMethodViewHolder;

@SuppressWarnings("unused")
public class PayMethodSelectionDialog extends Dialog implements PayMethodViewHolder.Listener {

    @BindView(R.id.cart_indicator)
    LinearLayout payMethodContainer;

    private CheckoutInfo info;
    private PayMethod selectedPayMethod;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public PayMethodSelectionDialog(Context context, CheckoutInfo info) {
        super(context);

        // Window settings go in before setContentView. The transparent background and MATCH_PARENT
        // width let the layout itself draw the bottom panel over a 0.4 dim.
        Window window = getWindow();
        if (DeviceUtils.isTranslucentStatusSupported()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        window.getAttributes().gravity = Gravity.BOTTOM;
        window.getAttributes().dimAmount = .4f;

        setContentView(R.layout.bk_dialog_pay_method_selection);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Views must be bound before bindPayMethods, which fills payMethodContainer.
        ViewInjector.bind(this);

        bindPayMethods(info);
    }

    private void bindPayMethods(CheckoutInfo info) {
        this.info = info;
        PayMethodViewHolder payMethodViewHolder;
        payMethodContainer.removeAllViews();
        List<PayMethod> payMethods = info.getDirectPayMethods();
        // count is the last index: for three methods it is 2, so the third row hides its divider.
        // An empty list gives -1 and adds no rows.
        int count = payMethods.size() - 1;
        for (int i = 0; i <= count; i++) {
            PayMethod payMethod = payMethods.get(i);
            payMethodViewHolder = new PayMethodViewHolder(payMethod, info.getShopId(), info.getServerCartId(), payMethodContainer, this);
            payMethodContainer.addView(payMethodViewHolder.getView());
            if (i == count) {
                payMethodViewHolder.hideDivider();
            }
        }
    }

    @OnClick(R.id.dismiss_dialog)
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Counts as changed only when a row was picked and its id differs from the checkout's
        // selected id. Closing without picking leaves selectedPayMethod null, so the event is
        // tracked.
        boolean hasChanged = selectedPayMethod != null && info.getSelectedPayMethodId() != selectedPayMethod.getId();
        if (!hasChanged) {
            TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 102432, "cart_id", info.getServerCartId());
        }
    }

    @Override
    public void onCancel() {
        DialogUtils.dismiss(this);
    }

    @Override
    public void onPayMethodSelected(PayMethod selectedPayMethod) {
        // Stored before dismissing, so the check in dismiss sees the pick.
        this.selectedPayMethod = selectedPayMethod;

        DialogUtils.dismiss(this);
    }

}
