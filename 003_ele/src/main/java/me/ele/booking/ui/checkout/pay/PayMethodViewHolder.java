/*
 * Draws one pay method row on the checkout page and reacts when the user taps it. The constructor
 * inflates the row, binds its views and injects the checkout manager, user service and order
 * cache, then renders the icon, name, description and status from the PayMethod. Tapping the
 * method that is already selected only reports it to the Listener. Otherwise selectPayMethod
 * tracks the choice, reports it and asks CheckoutManager to resubmit the checkout with that
 * method. It asks for confirmation first when a gift card choice would clear a stored invoice.
 */
package me.ele.booking.ui.checkout.pay;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.PayChannel;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.pay.ui.view.TagSpan;
import me.ele.service.booking.model.InvoiceInfo;

public class PayMethodViewHolder implements View.OnClickListener {
    @BindView(R.id.touch_outside)
    protected View dividerItem;
    @BindView(R.id.largeLabel)
    protected TextView payDescription;
    @BindView(R.id.coordinator)
    protected ImageView statusView;
    @BindView(R.id.smallLabel)
    protected TextView payMethodName;
    @BindView(R.id.image)
    protected ImageView payMethodImage;
    @Inject
    protected CheckoutManager bookingService;
    @Inject
    protected UserService paymentService;
    @Inject
    protected OrderCache orderCache;
    private PayMethod payMethod;
    private String cartId;
    private String restaurantId;
    private Listener listener;
    private View itemView;

    /**
     * onPayMethodSelected fires before the checkout is resubmitted, or again when the selected
     * method is tapped. onPayMethodDialogShown fires instead when the gift card confirmation
     * dialog opens, and the selection callback then waits for the user to confirm.
     */
    public interface Listener {
        void onPayMethodSelected(PayMethod payMethod);

        void onPayMethodDialogShown();
    }

    public PayMethodViewHolder(PayMethod payMethod, String restaurantId, String cartId, ViewGroup container, @NonNull Listener
            listener) {
        this.payMethod = payMethod;
        this.cartId = cartId;
        this.restaurantId = restaurantId;
        this.listener = listener;
        itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.bk_item_linear_paymethod, container, false);
        // Views must be bound before bindViews runs, because every render step writes into them.
        // Injection supplies the services that selectPayMethod uses later.
        ViewInjector.bind(this, itemView);
        ViewInjector.inject(this);
        bindViews();
    }

    public View getItemView() {
        return itemView;
    }

    private void bindViews() {
        // icon
        renderIcon();
        // pay_method_name
        renderName();
        // descriptions
        renderDescription();
        // status
        renderStatus();
        // Only rows that are both enabled and active react to taps. Any other row is disabled and
        // gets no click listener, so onClick never runs for it.
        if (payMethod.isEnable() && payMethod.isActive()) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setEnabled(false);
        }
    }

    private void renderIcon() {
        String icon = payMethod.getIcon();
        // A remote icon URL takes priority. Without one, a bundled drawable is chosen, and its
        // normal form is used only when the method is both active and enabled.
        if (StringUtils2.isNotEmpty(icon)) {
            ImageLoader.getInstance().load(icon).into(payMethodImage);
        } else if (payMethod.isActive() && payMethod.isEnable()) {
            payMethodImage.setBackgroundResource(getPayMethodIcon(payMethod, true));
        } else {
            payMethodImage.setBackgroundResource(getPayMethodIcon(payMethod, false));
        }
    }

    private void renderName() {
        payMethodName.setText(payMethod.getName());
        if (payMethod.isEnable() && payMethod.isActive()) {
            payMethodName.setTextColor(Color.BLACK);
        } else {
            payMethodName.setTextColor(ColorUtils.parseColor("#b3b3b3"));
        }
    }

    private void renderDescription() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<PayMethod.DescriptionTag> promotionList = payMethod.getPromotionText();
        List<PayMethod.DescriptionTag> descriptionList = payMethod.getDescriptionList();
        // Description tags take priority, and promotion tags are shown only when the description
        // list is empty. Each span starts at the builder's length before the append, so it covers
        // just that tag: tags "A" and "BC" get spans 0–1 and 1–3.
        if (CollectionUtils.isNotEmpty(descriptionList)) {
            for (PayMethod.DescriptionTag s : descriptionList) {
                int start = ssb.length();
                ssb.append(s.getText());
                ssb.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(s.getColor())), start, ssb.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (CollectionUtils.isNotEmpty(promotionList)) {
            float radius = DisplayUtils.dp2px(3.0F);
            float horizontalPadding = DisplayUtils.dp2px(1.0F);
            float paddingTopBottom = DisplayUtils.dp2px(1.0F);
            float marginLeft = DisplayUtils.dp2px(1.0F);
            for (PayMethod.DescriptionTag s : promotionList) {
                int start = ssb.length();
                int textColorId = ColorUtils.parseColor(s.getColor());
                ssb.append(s.getText());
                ssb.setSpan(new TagSpan(
                        Color.TRANSPARENT,
                        textColorId,
                        textColorId,
                        radius,
                        horizontalPadding,
                        horizontalPadding,
                        paddingTopBottom,
                        marginLeft
                ), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // When neither list yields any text, including lists whose tags all have empty text, the
        // description view is hidden rather than left blank.
        if (ssb.length() == 0) {
            payDescription.setVisibility(View.GONE);
        } else {
            payDescription.setText(ssb);
            payDescription.setVisibility(View.VISIBLE);
        }
    }

    private void renderStatus() {
        // Four cases: selected and active shows the checked icon, selected but inactive shows the
        // disabled checked icon, active but unselected shows the unchecked icon, and a method that
        // is neither hides the status view.
        if (payMethod.isSelected() || payMethod.isActive()) {
            statusView.setVisibility(View.VISIBLE);
            if (payMethod.isSelected()) {
                if (payMethod.isActive()) {
                    statusView.setBackgroundResource(R.drawable.bk_check_on_s);
                } else {
                    statusView.setBackgroundResource(R.drawable.bk_checked_disable);
                }
            } else {
                statusView.setBackgroundResource(R.drawable.bk_check_off_s);
            }
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the method that is already selected skips resubmitting the checkout and only
        // notifies the listener again.
        if (payMethod.isSelected()) {
            listener.onPayMethodSelected(payMethod);
        } else {
            selectPayMethod(payMethod);
        }
        // Click tracking has its own try block, so a tracking failure cannot propagate out of the
        // click handler after the selection work above.
        try {
            ClickTracker.trackClick(view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectPayMethod(final PayMethod payMethod) {
        final Activity activity = ActivityUtils.getActivity(itemView);
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("pay_type", payMethod.getPayCode());
        keyValues.put("cart_id", cartId);
        keyValues.put("restaurant_id", restaurantId);
        TrackUtils.track(itemView, 102286, keyValues);

        // The callback supplies the loading indicator shown while the checkout is resubmitted with
        // this method.
        final CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onCheckoutReady(CheckoutInfo info) {
            }
        };
        try {
            // Choosing gift card payment while the order cache holds an invoice needs
            // confirmation, because the dialog says gift card balance cannot be invoiced. On
            // confirm, the invoice is cleared, the listener is notified and the checkout is
            // resubmitted. On cancel, only the dismissal is tracked.
            if (this.payMethod != null && this.payMethod.isGiftCardPay() && this.orderCache.getInvoice() != null) {
                new DialogBuilder(activity).content("礼品卡余额不支持开发票，确定更换支付方式？").positiveText("确认更换").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The invoice is cleared before the listener hears of the change and
                        // before the checkout is resubmitted.
                        PayMethodViewHolder.this.orderCache.setInvoice((InvoiceInfo) null);
                        listener.onPayMethodSelected(PayMethodViewHolder.this.payMethod);
                        callback.loading(activity).show("正在设置...", false);
                        TrackUtils.trackWithParam(activity, 103185, "cart_id", bookingService.getCheckoutInfo().getServerCartId());
                        try {
                            CheckoutManager.getInstance().submitWithPayMethod(payMethod, callback);
                        } catch (CheckoutRequiredException e) {
                            activity.finish();
                        }
                    }
                }).negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        TrackUtils.trackWithParam(activity, 103186, "cart_id", bookingService.getCheckoutInfo().getServerCartId());
                    }
                }).show();
                // The listener learns only that the dialog opened; onPayMethodSelected waits until
                // the user confirms.
                if (this.listener != null) {
                    this.listener.onPayMethodDialogShown();
                }
            } else {
                // With no invoice conflict, the listener is told first, then the loading indicator
                // appears and the checkout is resubmitted.
                if (this.listener != null) {
                    this.listener.onPayMethodSelected(this.payMethod);
                }
                callback.loading(activity).show("正在设置...", false);
                CheckoutManager.getInstance().submitWithPayMethod(payMethod, callback);
            }
        } catch (CheckoutRequiredException e) {
            // A CheckoutRequiredException from the direct submission path closes the current
            // activity.
            activity.finish();
        }

    }

    /**
     * Resolves a bundled icon in order: Ali direct pay uses the ALI_PAY channel icons, offline and
     * online pay use their own drawables, and anything else matches its pay code against
     * PayChannel constant names. If nothing matches, the result stays 0, which
     * setBackgroundResource treats as removing the background.
     */
    private int getPayMethodIcon(PayMethod payMethod, boolean active) {
        int icon = 0;
        PayChannel[] resolvePayMethods = PayChannel.values();
        if (payMethod.isAliDirectPay()) {
            icon = active ? PayChannel.ALI_PAY.getIcon() : PayChannel.ALI_PAY.getIconDisabled();
        } else if (payMethod.isOfflinePay()) {
            icon = active ? R.drawable.bk_pay_icon_cash_deliver : R.drawable.bk_pay_icon_cash_deliver_disable;
        } else if (payMethod.isOnlinePay()) {
            icon = active ? R.drawable.bk_pay_icon_online_pay : R.drawable.bk_pay_icon_online_pay_disable;
        } else {
            String payCode = payMethod.getPayCode();
            for (PayChannel resolvePayMethod : resolvePayMethods) {
                if (resolvePayMethod.name().equals(payCode)) {
                    return active ? resolvePayMethod.getIcon() : resolvePayMethod.getIconDisabled();
                }
            }
        }
        return icon;
    }

    public void hideDivider() {
        dividerItem.setVisibility(View.GONE);
    }
}
