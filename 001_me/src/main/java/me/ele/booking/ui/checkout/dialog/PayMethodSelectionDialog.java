/*
 * Shows a bottom-anchored, full-width dialog that lists the checkout's direct pay methods, one row
 * per method, each built by PayMethodViewHolder with this dialog as its listener. Choosing a row
 * reports back through onPayMethodSelected, which records the method and then dismisses. The close
 * button and onClose dismiss without recording anything. Every path ends in dismiss, which sends
 * close tracking unless a method differing from the checkout's current one was just chosen, so
 * selectedPayMethod must be set before dismissing.
 */
package me.ele.booking.ui.checkout.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.pay.PayMethodViewHolder;

public class PayMethodSelectionDialog extends Dialog implements PayMethodViewHolder.PayMethodListener {

    @BindView(R.id.pay_method_list)
    public LinearLayout payMethodContainer;

    /**
     * Stays null until a row is chosen; dismiss reads it to decide whether close tracking is
     * skipped.
     */
    public PayMethod selectedPayMethod;

    public CheckoutInfo checkoutInfo;

    @TargetApi(19)
    public PayMethodSelectionDialog(Context context, CheckoutInfo info) {
        super(context);
        Window dlgWin = getWindow();
        if (AppUtils2.isTranslucentStatusEnabled()) { // 状态栏透明 实现沉浸式菜单
            dlgWin.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dlgWin.getAttributes().gravity = Gravity.BOTTOM;// 底部显示
        dlgWin.getAttributes().dimAmount = 0.4f;// 背后遮罩的阴影效果

        setContentView(R.layout.bk_dialog_pay_method_selection);

        // 背景透明
        dlgWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlgWin.setLayout(-1, -2);// 填满宽度
        // Must follow setContentView so the bound views exist, and must precede
        // populatePayMethods, which writes into payMethodContainer.
        ViewInjector.inject(this);
        populatePayMethods(info);
    }

    private void populatePayMethods(CheckoutInfo info) {
        this.checkoutInfo = info;
        // Clearing first keeps the container holding only the rows added below.
        payMethodContainer.removeAllViews();
        List<PayMethod> payMethods = info.getDirectPayMethods();

        // Index of the final row. For an empty list it is -1, so the loop never runs and no row is
        // marked last. With three methods it is 2, and only the row at i == 2 gets markAsLast.
        int length = payMethods.size() - 1;
        for (int i = 0; i <= length; i++) {
            PayMethod payMethod = payMethods.get(i);
            PayMethodViewHolder holder = new PayMethodViewHolder(payMethod, checkoutInfo.getShopId(), info.getServerCartId(), info.getBusinessType(), payMethodContainer, this);
            payMethodContainer.addView(holder.getItemView());
            if (i == length) {
                holder.markAsLast();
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
        // Only track the close when no other pay method was just chosen
        if (selectedPayMethod != null && checkoutInfo.getSelectedPayMethodId() != selectedPayMethod.getId()) {
            return;
        }
        Map<String, Object> closePayMap = new HashMap<>();
        closePayMap.put("cart_id", checkoutInfo.getServerCartId());
        // Business type is sent offset by one, so a type of 0 is tracked as 1; the SPM props below
        // use the same offset as a string.
        closePayMap.put("biz_type", checkoutInfo.getBusinessType() + 1);
        TrackUtils2.trackEvent(ContextUtils.unwrap(getContext()), 102432, closePayMap);

        Map<String, String> props = new HashMap<>(3);
        props.put("restaurant_id", checkoutInfo.getShopId());
        props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        SpmTracker.track("button-closepaypopuos", props, new SpmTracker.SpmProvider() {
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

    @Override
    public void onPayMethodSelected(PayMethod payMethod) {
        // Recorded before dismissing so dismiss can compare it with the checkout's selected id and
        // skip close tracking when a different method was picked.
        selectedPayMethod = payMethod;
        DialogUtils.dismiss(this);
    }

    @Override
    public void onClose() {
        DialogUtils.dismiss(this);
    }
}
