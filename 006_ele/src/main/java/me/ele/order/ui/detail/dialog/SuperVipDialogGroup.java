/*
 * Shows a membership offer dialog over the top activity, picking a layout and a view holder by
 * offer type. RENEW uses the hongbao layout when the hongbao amount is positive and the plain
 * layout otherwise. NOTICE uses the plain layout, and TRIAL uses the trial layout. Construction
 * sets the content, then binds views, then widens the close button's touch area. A display event
 * is tracked with a type code and the discount. Tapping the action opens the offer's scheme,
 * tracks an event chosen by type, and dismisses the dialog.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.DialogUtils;
import me.ele.ResourceUtils;
import me.ele.UrlRouter3;
import me.ele.StringUtils2;
import me.ele.ViewUtils;
import me.ele.TrackUtils;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.MembershipOffer;

public class SuperVipDialogGroup extends Dialog {

    /**
     * Held for the dialog's lifetime because onClickAction reads its scheme, type and hongbao
     * amount at click time.
     */
    private MembershipOffer promotion;

    @BindView(R.id.toolbar_title)
    protected ImageView closeBtn;

    private Activity activity;

    /**
     * If there is no top activity, the offer is dropped without showing anything.
     */
    public static void showDialog(@NonNull MembershipOffer promotion) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            new SuperVipDialogGroup(activity, promotion).show();
        }
    }

    private SuperVipDialogGroup(Activity activity, MembershipOffer promotion) {
        // Outside taps do not cancel the dialog; it closes through the close button or the action
        // button.
        super(activity, R.style.PopupDialogStyle);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.promotion = promotion;
        // bindContent() must come before ViewInjector.inject, because the binding looks up
        // btn_close and btn_action in the content just set. Each layout chosen here therefore
        // needs both views. closeBtn is assigned only by the binding, so expandTouchArea must run
        // after it.
        bindContent();
        ViewInjector.inject(this);
        ViewUtils.expandTouchArea(closeBtn, 20);
    }

    @OnClick(2131820924)
    public void onCloseBtnClick() {
        DialogUtils.dismiss(this);
    }

    @OnClick(2131821042)
    public void onClickAction() {
        // The scheme is opened before tracking and dismissal. A type other than the three below is
        // routed but produces no click event.
        UrlRouter3.open(activity, promotion.getScheme());
        if (promotion.getType() == MembershipOffer.OfferType.RENEW) {
            // Only RENEW attaches the hongbao amount to its click event; NOTICE and TRIAL track
            // plain events.
            TrackUtils.trackWithParam(activity, 100765, "discount", promotion.getHongbaoAmount());
        } else if (promotion.getType() == MembershipOffer.OfferType.NOTICE) {
            TrackUtils.track(activity, 100800);
        } else if (promotion.getType() == MembershipOffer.OfferType.TRIAL) {
            TrackUtils.track(activity, 100896);
        }
        DialogUtils.dismiss(this);
    }

    public void bindContent() {

        // params carries a type code (0 RENEW, 1 NOTICE, 2 TRIAL) plus the discount. For any other
        // type, no layout is set and params holds only the discount.
        Map<String, Object> params = new HashMap<>();
        if (promotion.getType() == MembershipOffer.OfferType.RENEW) {
            // A zero or negative amount selects the plain renew layout. For example, amount 5
            // gives the hongbao layout, and 0 gives the plain one.
            if (promotion.getHongbaoAmount() > 0) {
                setContentView(R.layout.od_dialog_supervip_promotion_hongbao);
                // The holders are created only for their side effects. Each fills views of the
                // layout set on the line above and is then discarded.
                new HongbaoHolder(promotion);
            } else {
                setContentView(R.layout.od_dialog_supervip_promotion_md_dialog);
                new RenewHolder(promotion);
            }
            params.put("type", 0);
        } else if (promotion.getType() == MembershipOffer.OfferType.NOTICE) {
            setContentView(R.layout.od_dialog_supervip_promotion_md_dialog);
            new NoticeHolder(promotion);
            params.put("type", 1);
        } else if (promotion.getType() == MembershipOffer.OfferType.TRIAL) {
            setContentView(R.layout.od_supervip_trial_dialog);
            new TrialHolder(promotion);

            params.put("type", 2);
        }
        // The discount is recorded for every type, including NOTICE and TRIAL.
        params.put("discount", promotion.getHongbaoAmount());
        TrackUtils.trackWithParams(activity, 100764, params);

    }

    private class TrialHolder {

        private TrialHolder(MembershipOffer promotion) {
            // The trial image is loaded into btn_action itself, so the image also serves as the
            // action button bound by the binding.
            ImageView btnAction = (ImageView) findViewById(R.id.btn_action);
            ImageLoader.getInstance().load(promotion.getTrialImage()).into(btnAction);
        }
    }

    private class NoticeHolder {

        private NoticeHolder(MembershipOffer promotion) {
            TextView title = (TextView) findViewById(R.id.title);
            TextView subTitle = (TextView) findViewById(R.id.sub_title);
            TextView price = (TextView) findViewById(R.id.price);
            TextView originalPrice = (TextView) findViewById(R.id.original_price);
            TextView btnAction = (TextView) findViewById(R.id.btn_action);

            // Hides the bottom tip for notices only. RenewHolder leaves it as the shared layout
            // defines it.
            findViewById(R.id.bottom_tip_view).setVisibility(View.GONE);

            String priceString = StringUtils2.formatPriceWithSymbol(promotion.getMoneySaved());
            SpannableString priceSpannable = new SpannableString(priceString);
            // The first character is drawn at 25dip and the rest at 50dip; the true flag makes the
            // sizes dip. For a five-character string, index 0 gets 25dip and indices 1 to 5 get
            // 50dip.
            priceSpannable.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceSpannable.setSpan(new AbsoluteSizeSpan(50, true), 1, priceString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            price.setText(priceSpannable);

            // A positive day count fills the formatted expiry title; zero or a negative count
            // shows the fixed literal instead.
            if (promotion.getDayExpired() > 0) {
                title.setText(ResourceUtils.getFormattedString(R.string.od_super_vip_dialog_expire_title, promotion.getDayExpired()));
            } else {
                title.setText("超级会员已到期");
            }

            subTitle.setText(ResourceUtils.getString(R.string.od_super_vip_dialog_expire_sub_title));

            String oldString = ResourceUtils.getFormattedString(R.string.od_super_vip_dialog_renew_fee, StringUtils2.formatNumber(promotion.getPrice()));
            SpannableString oldStringSpan = new SpannableString(oldString);
            // Colors characters 4 and 5 (end index 6 is exclusive) of the formatted fee. setSpan
            // throws IndexOutOfBoundsException if that string is shorter than 6 characters.
            oldStringSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6000")), 4, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            originalPrice.setText(oldStringSpan);
            // Places the sale icon at the left of the original price text.
            originalPrice.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceUtils.getDrawable(R.drawable.od_super_vip_dialog_icon_sale), null, null, null);
            btnAction.setText("立即续费");
        }
    }

    private class RenewHolder {

        private RenewHolder(MembershipOffer promotion) {
            TextView price = (TextView) findViewById(R.id.price);
            TextView originalPrice = (TextView) findViewById(R.id.original_price);
            // priceString holds the same text as the spannable and is used only for its length
            // when setting the end of the large span.
            String priceString = StringUtils2.formatPriceWithSymbol(promotion.getPrice());
            SpannableString priceSpannable = new SpannableString(StringUtils2.formatPriceWithSymbol(promotion.getPrice()));
            priceSpannable.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceSpannable.setSpan(new AbsoluteSizeSpan(50, true), 1, priceString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            price.setText(priceSpannable);

            // The original price is formatted with its symbol into a string resource and shown
            // beside the offer price.
            originalPrice.setText(ResourceUtils.getFormattedString(R.string.od_super_vip_dialog_origin_price, StringUtils2.formatPriceWithSymbol(promotion.getOriginalPrice())));
            // setFlags replaces all paint flags rather than adding one, so the paint keeps only
            // the strike-through flag.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    private class HongbaoHolder {

        private HongbaoHolder(MembershipOffer promotion) {
            TextView hongbaoAmountView = (TextView) findViewById(R.id.hongbao_amount_view);
            TextView bottomTipView = (TextView) findViewById(R.id.bottom_tip_view);

            SpannableString ss = new SpannableString(ResourceUtils.getFormattedString(R.string.od_super_vip_hongbao_amount,
                    StringUtils2.formatNumber(promotion.getHongbaoAmount())));
            // The whole text is 42dip. Bold starts at index 2, so the first two characters stay
            // regular weight.
            ss.setSpan(new AbsoluteSizeSpan(42, true), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            hongbaoAmountView.setText(ss);

            // The bottom tip shows the price through formatAmount, not the symbol formatter used
            // by the other holders.
            bottomTipView.setText(ResourceUtils.getFormattedString(R.string.od_super_vip_dialog_bottom_tip,
                    StringUtils2.formatAmount(promotion.getPrice())));
        }
    }
}
