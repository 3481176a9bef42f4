/*
 * Shows a super-VIP promotion dialog over the current activity, with its layout and text chosen by
 * the promotion's type. Construction runs in a fixed order. First initContent picks a layout and
 * fills it through one of four binder classes. Then setupButtons wires the close and action views
 * found in that layout, and last the close button is rounded. Tapping the action view opens the
 * promotion's scheme, logs an event for the type and dismisses; the close view only dismisses. A
 * display event with a type code and the discount is logged as the content is built.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.biz.model.HongbaoInfo.HongbaoType;

public class SuperVipPromotionDialog extends Dialog {

    private static transient IpChange $ipChange;
    /**
     * Assigned in setupButtons, so it stays null until that call.
     */
    protected ImageView closeButton;
    private Activity activity;

    private HongbaoInfo promotion;

    static {
        ReportUtil.addClassCallTime(-768289798);
    }

    /**
     * Uses the activity ActivityTracker reports as current. If there is none, the dialog is never
     * built, so nothing is shown and no display event is logged.
     */
    public static void show16(@NonNull HongbaoInfo promotion2) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered under this method id, the call and its arguments are
        // forwarded there and the body below is skipped. The other methods with this check behave
        // the same way.
        if (AndroidInstantRuntime.support(ipChange, "40728")) {
            ipChange.ipc$dispatch("40728", new Object[]{promotion2});
            return;
        }
        Activity activity2 = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity2 != null) {
            new SuperVipPromotionDialog(activity2, promotion2).show();
        }
    }

    private SuperVipPromotionDialog(Activity activity2, HongbaoInfo promotion2) {
        super(activity2, R.style.PopupDialogStyle);
        setCanceledOnTouchOutside(false);
        this.activity = activity2;
        this.promotion = promotion2;
        // Must run before setupButtons, because it sets the content view those findViewById calls
        // search.
        initContent();
        setupButtons(this);
        // Comes after setupButtons because that is where closeButton is assigned.
        ViewUtils.setClipRadius(this.closeButton, 20);
    }

    /**
     * Looks up views in the given dialog, which is this one when called from the constructor. Each
     * listener is attached only if its view exists in the chosen layout.
     */
    void setupButtons(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40697")) {
            ipChange.ipc$dispatch("40697", new Object[]{this, dialog});
            return;
        }
        this.closeButton = (ImageView) dialog.findViewById(R.id.btn_close);
        // Same id as the field above. The field is kept for clipping, and this lookup receives the
        // dismiss listener.
        View deleteButton = dialog.findViewById(R.id.btn_close);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(407880199);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40653")) {
                        ipChange.ipc$dispatch("40653", new Object[]{this, v});
                        return;
                    }
                    SuperVipPromotionDialog.this.dismissDialog();
                }
            });
        }
        View confirmButton = dialog.findViewById(R.id.btn_action);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(407880200);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40480")) {
                        ipChange.ipc$dispatch("40480", new Object[]{this, v});
                        return;
                    }
                    SuperVipPromotionDialog.this.performAction();
                }
            });
        }
    }

    public void dismissDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40716")) {
            ipChange.ipc$dispatch("40716", new Object[]{this});
        } else {
            DialogDisplayer.dismissDialog(this);
        }
    }

    /**
     * Dispatches the scheme from the host activity first, then logs and dismisses. RENEW sends
     * event 100765 with the hongbao amount as discount, e.g. 5.0. NOTICE sends 100800 and TRIAL
     * sends 100896, both with no extra data. Any other type logs nothing, but the dialog still
     * closes.
     */
    public void performAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40709")) {
            ipChange.ipc$dispatch("40709", new Object[]{this});
            return;
        }
        SchemeDispatcher.dispatchUrl(this.activity, this.promotion.getScheme());
        if (this.promotion.getType() == HongbaoType.RENEW) {
            AnalyticsTracker.trackEvent(this.activity, 100765, "discount", Double.valueOf(this.promotion.getHongbaoAmount()));
        } else if (this.promotion.getType() == HongbaoType.NOTICE) {
            AnalyticsTracker.trackEvent(this.activity, 100800);
        } else if (this.promotion.getType() == HongbaoType.TRIAL) {
            AnalyticsTracker.trackEvent(this.activity, 100896);
        }
        DialogDisplayer.dismissDialog(this);
    }

    /**
     * A RENEW promotion with amount 3.5 gets the hongbao layout and type 0. With an amount of 0 or
     * below it falls back to the price layout and is still type 0. NOTICE reuses that price layout
     * (type 1), and TRIAL uses its own layout (type 2). Any other type sets no layout and logs
     * only the discount.
     */
    public void initContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40720")) {
            ipChange.ipc$dispatch("40720", new Object[]{this});
            return;
        }
        Map<String, Object> trackParams = new HashMap<>();
        if (this.promotion.getType() == HongbaoType.RENEW) {
            if (this.promotion.getHongbaoAmount() > 0.0d) {
                setContentView(R.layout.od_dialog_supervip_promotion_hongbao);
                // Binders do all their work in their constructors, so the instances are not kept.
                // Each must follow setContentView so that its lookups see the new layout.
                new HongbaoViewBinder(this.promotion);
            } else {
                setContentView(R.layout.od_dialog_supervip_promotion_md_dialog);
                new PriceViewBinder(this.promotion);
            }
            trackParams.put("type", Integer.valueOf(0));
        } else if (this.promotion.getType() == HongbaoType.NOTICE) {
            setContentView(R.layout.od_dialog_supervip_promotion_md_dialog);
            new NoticeViewBinder(this.promotion);
            trackParams.put("type", Integer.valueOf(1));
        } else if (this.promotion.getType() == HongbaoType.TRIAL) {
            setContentView(R.layout.od_supervip_trial_dialog);
            new TrialViewBinder(this.promotion);
            trackParams.put("type", Integer.valueOf(2));
        }
        trackParams.put("discount", Double.valueOf(this.promotion.getHongbaoAmount()));
        AnalyticsTracker.trackEvent(this.activity, 100764, trackParams);
    }

    /**
     * Fills the price layout for a RENEW promotion without a hongbao amount: the current price in
     * split-size text above the original price.
     */
    private class PriceViewBinder {
        static {
            ReportUtil.addClassCallTime(-2815404);
        }

        private PriceViewBinder(HongbaoInfo promotion) {
            TextView priceView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.price);
            TextView originalPriceView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.original_price);
            String price = StringUtils2.formatPrice(promotion.getPrice());
            SpannableString span = new SpannableString(StringUtils2.formatPrice(promotion.getPrice()));
            // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, and true means dp. For a 5-character
            // price, character 0 is drawn at 25dp and characters 1 to 4 at 50dp. The formatted
            // price needs at least one character.
            span.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, 18);
            span.setSpan(new AbsoluteSizeSpan(50, true), 1, price.length(), 18);
            priceView.setText(span);
            originalPriceView.setText(ResourceUtil.getString(R.string.od_super_vip_dialog_origin_price, StringUtils2.formatPrice(promotion.getOriginalPrice())));
            // strike-through the original price
            originalPriceView.getPaint().setFlags(16);
        }
    }

    /**
     * Fills the hongbao layout for a RENEW promotion with a positive amount. It shows the amount
     * to one decimal inside a string resource, plus a bottom tip carrying the price.
     */
    private class HongbaoViewBinder {
        static {
            ReportUtil.addClassCallTime(-811734633);
        }

        private HongbaoViewBinder(HongbaoInfo promotion) {
            TextView hongbaoAmountView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.hongbao_amount_view);
            TextView bottomTipView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.bottom_tip_view);
            SpannableString span = new SpannableString(ResourceUtil.getString(R.string.od_super_vip_hongbao_amount, StringUtils2.formatOneDecimal(promotion.getHongbaoAmount())));
            span.setSpan(new AbsoluteSizeSpan(42, true), 0, span.length(), 18);
            // StyleSpan(1) is Typeface.BOLD and starts at index 2, so the resource text's first
            // two characters stay regular weight. The text needs at least two characters.
            span.setSpan(new StyleSpan(1), 2, span.length(), 18);
            hongbaoAmountView.setText(span);
            bottomTipView.setText(ResourceUtil.getString(R.string.od_super_vip_dialog_bottom_tip, StringUtils2.formatDecimal(promotion.getPrice())));
        }
    }

    /**
     * Fills the shared price layout for NOTICE. The price view shows the money saved, and the
     * original-price view shows the renewal fee.
     */
    private class NoticeViewBinder {
        static {
            ReportUtil.addClassCallTime(1904887091);
        }

        private NoticeViewBinder(HongbaoInfo promotion) {
            TextView titleView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.title);
            TextView subTitleView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.sub_title);
            TextView priceView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.price);
            TextView originalPriceView = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.original_price);
            TextView confirmButton = (TextView) SuperVipPromotionDialog.this.findViewById(R.id.btn_action);
            // 8 is View.GONE, so no bottom tip is shown in this variant.
            SuperVipPromotionDialog.this.findViewById(R.id.bottom_tip_view).setVisibility(8);
            String saved = StringUtils2.formatPrice(promotion.getMoneySaved());
            SpannableString span = new SpannableString(saved);
            span.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, 18);
            span.setSpan(new AbsoluteSizeSpan(50, true), 1, saved.length(), 18);
            priceView.setText(span);
            // A positive dayExpired puts the day count into the expiring title. Zero or below
            // shows the fixed already-expired title instead.
            if (promotion.getDayExpired() > 0) {
                titleView.setText(ResourceUtil.getString(R.string.od_super_vip_dialog_expire_title, Integer.valueOf(promotion.getDayExpired())));
            } else {
                titleView.setText("超级会员已到期");
            }
            subTitleView.setText(ResourceUtil.getString(R.string.od_super_vip_dialog_expire_sub_title));
            String orginalPriceStr = ResourceUtil.getString(R.string.od_super_vip_dialog_renew_fee, StringUtils2.formatOneDecimal(promotion.getPrice()));
            SpannableString spannable = new SpannableString(orginalPriceStr);
            // Colours characters 4 and 5 of the fee text, since the end index 6 is exclusive. The
            // text must have at least six characters or setSpan throws.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6000")), 4, 6, 18);
            originalPriceView.setText(spannable);
            originalPriceView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.od_super_vip_dialog_icon_sale), null, null, null);
            // The action button label is replaced with fixed renew text.
            confirmButton.setText("立即续费");
        }
    }

    private class TrialViewBinder {
        static {
            ReportUtil.addClassCallTime(-22693987);
        }

        private TrialViewBinder(HongbaoInfo promotion) {
            // The trial layout gets only an image. The trial image is loaded into the btn_action
            // view, which in this layout must be an ImageView for the cast to succeed.
            ImageLoader2.load(promotion.getTrialImage()).into((ImageView) SuperVipPromotionDialog.this.findViewById(R.id.btn_action));
        }
    }
}
