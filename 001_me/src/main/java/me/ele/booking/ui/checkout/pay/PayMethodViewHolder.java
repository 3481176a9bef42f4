/*
 * Builds and drives one selectable payment-method row on the checkout screen. The constructor
 * inflates the row layout, binds and injects fields, and renders icon, name, description and
 * status from the given PayMethod at once. Only enabled and active methods get a click listener. A
 * click either reports an already selected method to the PayMethodCallback or runs
 * choosePayMethod, which logs tracking events and submits the choice through CheckoutManager
 * behind a loading indicator. Choosing a gift-card method while OrderCache holds an invoice first
 * asks the user to confirm, and confirming clears the invoice.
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
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ServiceFactory;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.pay.model.PayType;
import me.ele.pay.ui.view.RoundedBackgroundSpan;
import me.ele.service.account.AccountService;
import me.ele.service.booking.model.Invoice;

/**
 * Holds one PayMethod for its whole life; the row is rendered once in the constructor and nothing
 * here rebinds it.
 */
public class PayMethodViewHolder implements View.OnClickListener {

    @BindView(R.id.pay_method_image)
    public ImageView payMethodImage;
    @BindView(R.id.pay_method_name)
    public TextView payMethodName;
    @BindView(R.id.pay_description)
    public TextView payDescription;
    @BindView(R.id.status)
    public ImageView statusView;
    @BindView(R.id.divider)
    public View dividerItem;

    /**
     * Filled by ViewInjector.inject in the constructor; it is read only in the gift-card dialog
     * callbacks, to get the server cart id for tracking.
     */
    @Inject
    public CheckoutManager checkoutService;
    public AccountService accountService;
    public OrderCache orderCache;
    private View rootView;
    private PayMethod payMethod;
    private PayMethodCallback listener;
    /**
     * cartId, restaurantId and bizType are used only as tracking parameters in choosePayMethod.
     */
    private String cartId;
    private String restaurantId;
    private int bizType;

    /**
     * The steps run in a fixed order: the layout is inflated before bind, and bind and inject run
     * before bindViews touches the views and checkoutService.
     */
    public PayMethodViewHolder(PayMethod payMethod, String restaurantId, String cartId, int bizType, ViewGroup parent, @NonNull PayMethodCallback listener) {
        accountService = ServiceFactory.getAccountService();
        orderCache = OrderCache.getInstance();
        this.payMethod = payMethod;
        this.cartId = cartId;
        this.restaurantId = restaurantId;
        this.bizType = bizType;
        this.listener = listener;
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_method, parent, false);
        ViewInjector.bind(this, rootView);
        ViewInjector.inject(this);
        bindViews();
    }

    public View getView() {
        // Each method here opens with this guard: when $ipChange is set, the call is forwarded to
        // it and the local body is skipped.
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("a.()Landroid/view/View;", new Object[]{ this });
        }

        // Returns the inflated row so the caller can add it to its container; inflate was called
        // with attachToRoot false, so the holder never attaches it itself.
        return rootView;
    }

    private void bindViews() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{ this });
            return;
        }

        bindIcon();
        bindName();
        bindDescription();
        bindStatus();

        // A disabled or inactive method gets no click listener and its row is disabled, so onClick
        // only fires for enabled, active methods.
        if (payMethod.isEnable() && payMethod.isActive()) {
            rootView.setOnClickListener(PayMethodViewHolder.this);
        } else {
            rootView.setEnabled(false);
        }
    }

    private void bindIcon() {

        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.()V", new Object[]{ this });
            return;
        }



        // A remote icon URL wins; otherwise a local drawable is used, in its coloured form only
        // when the method is both active and enabled.
        String icon = payMethod.getIcon();
        if (StringUtils.isNotEmpty(icon)) {
            ImageLoader.load(icon).into(payMethodImage);

        } else if (payMethod.isActive() && payMethod.isEnable()) {
            payMethodImage.setBackgroundResource(getIconRes(payMethod, true));
        } else {
            payMethodImage.setBackgroundResource(getIconRes(payMethod, false));
        }
    }

    private void bindName() {

        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.()V", new Object[]{ this });
            return;
        }

        payMethodName.setText(payMethod.getName());
        // Inactive or disabled methods show their name in grey #b3b3b3 instead of black.
        if (payMethod.isEnable() && payMethod.isActive()) {
            payMethodName.setTextColor(Color.BLACK);
        } else {
            payMethodName.setTextColor(ColorUtils.parseColor("#b3b3b3"));
        }
    }

    private void bindDescription() {

        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f.()V", new Object[]{ this });
            return;
        }




        // Each segment's span runs from the length before the append to the new length, so it
        // covers exactly that segment's text.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        List<PayMethod.DescriptionText> promotionText = payMethod.getPromotionText();
        List<PayMethod.DescriptionText> descriptionList = payMethod.getDescriptionList();

        // descriptionList takes precedence: promotionText is rendered only when descriptionList is
        // empty or absent.
        if (CollectionUtils2.isNotEmpty(descriptionList)) {
            for (PayMethod.DescriptionText dt : descriptionList) {
                int lastLength = spanBuilder.length();
                spanBuilder.append(dt.getText());
                spanBuilder.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(dt.getColor())), lastLength, spanBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (CollectionUtils2.isNotEmpty(promotionText)) {
                // Promotion segments get a RoundedBackgroundSpan built from the segment colour and
                // these dp-converted radius, padding and margin values.
                float roundRadius = ScreenUtils.dp2px(3f);
                float paddingTop = ScreenUtils.dp2px(1f);
                float paddingBottom = ScreenUtils.dp2px(1f);
                float marginTop = ScreenUtils.dp2px(1f);
                for (PayMethod.DescriptionText dt : promotionText) {
                    int lastLength = spanBuilder.length();
                    int fromColor = ColorUtils.parseColor(dt.getColor());
                    spanBuilder.append(dt.getText());
                    spanBuilder.setSpan(new RoundedBackgroundSpan(0, fromColor, fromColor, roundRadius, paddingTop, paddingTop, paddingBottom, marginTop), lastLength,
                            spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // When neither list yields text, the description view is hidden rather than left blank.
        if (spanBuilder.length() == 0) {
            payDescription.setVisibility(View.GONE);
        } else {
            payDescription.setText(spanBuilder);
            payDescription.setVisibility(View.VISIBLE);
        }
    }

    private void bindStatus() {

        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("g.()V", new Object[]{ this });
            return;
        }


        // Selected and active shows the checked drawable, and selected but inactive shows the
        // disabled-checked one. Active but unselected shows the unchecked drawable; neither
        // selected nor active hides the status view.
        if (payMethod.isSelected() || payMethod.isActive()) {
            statusView.setVisibility(View.VISIBLE);
            if (payMethod.isSelected()) {
                if (payMethod.isActive()) {
                    statusView.setBackgroundResource(R.drawable.cos_pay_method_checked);
                } else {
                    statusView.setBackgroundResource(R.drawable.cos_pay_method_disabled_checked);
                }
            } else {
                statusView.setBackgroundResource(R.drawable.cos_pay_method_unchecked);
            }
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{ this, v });
            return;
        }

        // Tapping the already selected method only reports it to the listener; nothing is
        // submitted to CheckoutManager.
        if (payMethod.isSelected()) {
            listener.onPayMethodChosen(payMethod);
        } else {
            choosePayMethod(payMethod);
        }
    }

    /**
     * Runs when an unselected row is tapped. It logs the tap to two trackers, then either submits
     * right away or first shows the gift-card invoice dialog.
     */
    private void choosePayMethod(final PayMethod chosen) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/booking/biz/model/g;)V", new Object[]{ this, chosen });
            return;
        }


        final Activity activity = ContextUtils.getActivity(rootView);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_type", chosen.getPayCode());
        params.put("cart_id", cartId);
        params.put("restaurant_id", restaurantId);
        // bizType is logged one higher: bizType 0 is sent as biz_type 1, and the UT arguments
        // below use the same shift as a string.
        params.put("biz_type", bizType + 1);
        TrackUtils.trackEvent(rootView, 102286, params);
        Map<String, String> args = new HashMap<>(4);
        args.put("restaurant_id", restaurantId);
        args.put("biz_type", String.valueOf(bizType + 1));
        args.put("pay_type", chosen.getPayCode());
        args.put("cart_id", cartId);
        // The SpmProvider supplies fixed spm parts for this click: the button name and "1".
        UTTrackerUtil.trackClick("button-choosepayway", args, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {

                IpChange ipChange = $ipChange;
                if(ipChange != null && ipChange instanceof IpChange) {
                    return (String)ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{ this });
                }
                return "button-choosepayway";
            }

            @Override
            public String getSpmd() {

                IpChange ipChange = $ipChange;
                if(ipChange != null && ipChange instanceof IpChange) {
                    return (String)ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{ this });
                }
                return "1";
            }
        });
        // onSuccess has no body beyond the hook guard, so this row does nothing of its own with
        // the submit result.
        final CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {

                IpChange ipChange = $ipChange;
                if(ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("d.(Lme/ele/booking/biz/model/CheckoutInfo;)V", new Object[]{ this, checkoutInfo });
                }
            }
        };
        try {
            // The dialog text says a gift card balance cannot be invoiced, so a gift-card choice
            // while an invoice is set needs confirmation; any other choice is submitted at once.
            if (payMethod != null && payMethod.isGiftCardPay() && orderCache.getInvoice() != null) {
                StableAlertDialogBuilder builder = new StableAlertDialogBuilder(activity);
                builder.message("礼品卡余额不支持开发票，确定更换支付方式？")
                        .positiveText("确认更换")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                IpChange ipChange = $ipChange;
                                if(ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onClick.(Lcom/afollestad/materialdialogs/MaterialDialog;Lcom/afollestad/materialdialogs/DialogAction;)V", new Object[]{ this, dialog, which });
                                    return;
                                }


                                // The invoice is cleared before the listener and the submit run,
                                // so both see the order without one.
                                orderCache.setInvoice((Invoice) null);
                                // The static accessors reach the outer holder's listener and
                                // method from inside the anonymous dialog callback.
                                PayMethodViewHolder.getListener(PayMethodViewHolder.this).onPayMethodChosen(PayMethodViewHolder.this.getPayMethod(PayMethodViewHolder.this));
                                callback.bind(activity).withLoading("正在设置...", false);
                                TrackUtils.trackEventWithParam(activity, 103185, "cart_id", checkoutService.getCheckoutInfo().getServerCartId());
                                try {
                                    // A CheckoutRequiredException from this later submit closes
                                    // the activity.
                                    CheckoutManager.getInstance().submitWithPayMethod(chosen, callback);
                                } catch (CheckoutRequiredException e) {
                                    activity.finish();
                                }
                            }
                        }).negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                IpChange ipChange = $ipChange;
                                if(ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onClick.(Lcom/afollestad/materialdialogs/MaterialDialog;Lcom/afollestad/materialdialogs/DialogAction;)V", new Object[]{ this, dialog, which });
                                    return;
                                }


                                dialog.dismiss();
                                // Cancelling only dismisses and tracks; the invoice and the
                                // selected method stay, though onPayMethodCleared has already been
                                // sent below.
                                TrackUtils.trackEventWithParam(activity, 103186, "cart_id", checkoutService.getCheckoutInfo().getServerCartId());
                            }
                        })
                        .show();

                // Runs right after show(), before the user answers, so the listener gets
                // onPayMethodCleared while the dialog is still open, whichever button is pressed
                // later.
                if (listener != null) {
                    listener.onPayMethodCleared();
                }


            } else {
                // Without the invoice conflict, the listener is told first, then the loading
                // indicator is shown and the choice is submitted.
                if (listener != null) {
                    listener.onPayMethodChosen(payMethod);
                }
                callback.bind(activity).withLoading("正在设置...", false);
                CheckoutManager.getInstance().submitWithPayMethod(chosen, callback);
            }
        } catch (CheckoutRequiredException e) {
            activity.finish();
        }
    }

    /**
     * Picks a local drawable for a method without a remote icon. Alipay direct pay uses the
     * ALI_PAY icons, and online pay uses the cos_pay_wechat drawables. Any other method matches
     * its pay code exactly against PayType constant names. No match returns 0, which
     * setBackgroundResource treats as removing the background.
     */
    private int getIconRes(PayMethod payMethod, boolean activated) {

        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("a.(Lme/ele/booking/biz/model/g;Z)I", new Object[]{ this, payMethod, activated })).intValue();
        }



        PayType[] payTypes = PayType.values();
        if (payMethod.isAliDirectPay()) {
            return activated ? PayType.ALI_PAY.getIcon() : PayType.ALI_PAY.getIconDisabled();
        } else if (payMethod.isOnlinePay()) {
            return activated ? R.drawable.cos_pay_wechat : R.drawable.cos_pay_wechat_gray;
        } else {
            final String payCode = payMethod.getPayCode();
            for (PayType payType : payTypes) {
                if (payType.name().equals(payCode)) {
                    return activated ? payType.getIcon() : payType.getIconDisabled();
                }
            }
        }
        return 0;
    }

    public void hideDivider() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{ this });
            return;
        }

        // Hides only this row's divider; nothing else in the row changes.
        dividerItem.setVisibility(View.GONE);
    }


    /**
     * Hook read at the start of each guarded method; while it is null the local bodies run.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Two ReportUtil calls run once, when the class is loaded.
        ReportUtil.addClassCallTime(1955281511);
        ReportUtil.addClassCallTime(-1201612728);
    }


     /**
      * Static accessor that lets the anonymous dialog callback read the holder's payMethod.
      */
     public static PayMethod getPayMethod(PayMethodViewHolder holder) {
          return holder.payMethod;
     }




     /**
      * Static accessor that lets the anonymous dialog callback reach the holder's listener.
      */
     public static PayMethodCallback getListener(PayMethodViewHolder holder) {
          return holder.listener;
     }




    /**
     * Receives row events. onPayMethodChosen fires when a selected method is tapped and before
     * each submit. onPayMethodCleared fires as soon as the gift-card invoice dialog is shown.
     */
    public interface PayMethodCallback {

        void onPayMethodCleared();

        void onPayMethodChosen(PayMethod payMethod);

    }
}
