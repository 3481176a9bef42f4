/*
 * Shows one shop coupon card and runs the flow for claiming it. bindCoupon picks a colour/drawable
 * style from the coupon's condition type, fills the texts and value, and then adjusts the take
 * button and background according to the coupon's status and exchange type. onClickTake sends
 * logged-out users to login. Otherwise it either submits the claim directly or opens a dialog
 * (recharge, membership, renewal or confirmation) chosen by exchange type and status. A successful
 * claim plays a stamp animation and posts an event carrying the restaurant id, and a claim made
 * through the confirmation dialog is also forwarded to the registered listener.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.taobao.atlas.util.StringUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.DrawableHelper;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.event.SimpleEvent;
import me.ele.shopping.ui.shop.widget.RechargeBonusDialog;

public class ShopCouponItemView extends PercentFrameLayout {
    @Inject
    UserService loginStateProvider;
    @Inject
    ShopDataService couponService;
    @BindView(R.id.transition_layout_save)
    protected NumTextView vTitle;
    @BindView(R.id.version_textview)
    protected NumTextView vValue;
    @BindView(R.id.version_layout)
    protected TextView vUnit;
    @BindView(R.id.push_big_notification_icon2)
    protected TextView vDescription;
    @BindView(R.id.new_vip_tip)
    protected TextView vNewVipTip;
    @BindView(R.id.value_layout)
    protected ViewGroup vValueLayout;
    @BindView(R.id.take_layout)
    protected ViewGroup vTakeLayout;
    @BindView(R.id.takekTips)
    protected TextView vTakeTips;
    @BindView(R.id.take)
    protected TextView vTake;
    @BindView(R.id.taken_stamp)
    protected View vTakenStamp;
    /**
     * Set by bindCoupon. onClickTake, trackStatus and onTakeSuccess all read these, so bindCoupon
     * must run before the take button is used.
     */
    private String restaurantId;
    private Coupon coupon;
    /**
     * Optional. It is notified only for claims made through the confirmation dialog.
     */
    private ShopCouponItemViewListener takeCouponListener;

    public ShopCouponItemView(Context context) {
        this(context, null);
    }

    public ShopCouponItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating comes first so the binder finds the child views. Children are not clipped, so the
     * stamp can overflow the card bounds while it plays its scale animation.
     */
    public ShopCouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_view_item_list_shop_coupon, this);
        setClipChildren(false);
        ViewInjector.bind(this);
        // dependency injection of the @Inject fields
        ViewInjector.inject((Object) this);
    }

    /**
     * Every tap is tracked: status 0 when logged out, 1 when logged in. The branches are tested in
     * order and the first match wins, so a free or untyped coupon is submitted directly, whatever
     * its status.
     */
    @OnClick(R.id.take)
    public void onClickTake() {
        if (loginStateProvider.isLoggedOut()) {
            UrlRouter3.open(getContext(), "eleme://login");
            trackStatus(0);
        } else {
            trackStatus(1);
            if (coupon.getExchangeType() == null || coupon.getExchangeType() == Coupon.ExchangeType.FREE) {
                // The toast callback's own success handling runs first. The stamp animation only
                // plays after the server accepts the claim.
                couponService.submitShopOrder(restaurantId, coupon.getActivityId(), coupon.getExchangeType(), new ToastCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        super.onSuccess(data);
                        onTakeSuccess();
                    }
                });
            } else if (coupon.getStatus() == Coupon.CouponStatus.NO_ENOUGH_BONUS
                    && StringUtils2.isNotEmpty(coupon.getPopupLink())) {
                // The insufficient-bonus and renewal branches need a non-empty popup link. Without
                // one, the coupon falls through to the confirmation dialog.
                DialogUtils.show(new RechargeBonusDialog(getContext(), coupon));
            } else if (coupon.getStatus() == Coupon.CouponStatus.NO_ENOUGH_YEAR_END_BONUS
                    && StringUtils2.isNotEmpty(coupon.getPopupLink())) {
                UrlRouter.build(getContext(), coupon.getPopupLink()).open();
                TrackUtils.trackEvent(this, 103056);
            } else if (coupon.getStatus() == Coupon.CouponStatus.NOT_VIP) {
                DialogUtils.show(new BecomeSuperVipDialog(getContext(), coupon));
            } else if (coupon.getStatus() == Coupon.CouponStatus.GET_BONUS_FROM_RENEW_VIP
                    && StringUtils2.isNotEmpty(coupon.getPopupLink())) {
                DialogUtils.show(new RenewSuperVipDialog(getContext(), coupon, 1));
            } else {
                // Fallback for every other case. exchangeType is non-null here because the first
                // branch catches null.
                CouponTakeConfirmDialog dialog = new CouponTakeConfirmDialog(getContext(), coupon, restaurantId);
                dialog.setListener(new ShopCouponItemViewListener() {
                    @Override
                    public void refreshCoupon(Coupon coupon) {
                        onTakeSuccess();
                        if (takeCouponListener != null) {
                            takeCouponListener.refreshCoupon(coupon);
                        }
                        // After a confirmed claim, the renewal offer (type 2) is shown only when
                        // the refreshed coupon carries a popup link.
                        if (StringUtils.isNotEmpty(coupon.getPopupLink())) {
                            DialogUtils.show(new RenewSuperVipDialog(getContext(), coupon, 2));
                        }
                    }

                    @Override
                    public void removeCoupon(Coupon coupon) {
                    }
                });
                dialog.show();
                // The ordinal is shifted down by one, so an exchange type with ordinal 2 is
                // reported as type 1.
                TrackUtils.trackEvent(this, 102052, "type", coupon.getExchangeType().ordinal() - 1);
            }
        }

    }

    public void setTakeCouponListener(ShopCouponItemViewListener takeCouponListener) {
        this.takeCouponListener = takeCouponListener;
    }

    /**
     * Can be called again on a reused view. Later steps override earlier ones: the status switch
     * may replace the button text set from the style.
     */
    public void bindCoupon(String restaurantId, Coupon coupon) {
        this.restaurantId = restaurantId;
        this.coupon = coupon;
        CouponStyle style;
        switch (coupon.getConditionType()) {
            case VIP:
                style = new VipStyle();
                break;
            case YEAR_END_BONUS:
                style = new YearEndBonusStyle();
                // Fires every time a year-end-bonus coupon is bound, not once per coupon.
                TrackUtils.trackEvent(this, 103054, "restaurant_id", restaurantId);
                break;
            default:
                style = new NormalStyle();
                break;
        }


        vNewVipTip.setVisibility(coupon.isNewVip() ? View.VISIBLE : View.GONE);

        vTitle.setText(coupon.getName());
        vTitle.setTextColor(style.getTitleColor());
        if (coupon.getConditionType() == Coupon.ConditionType.VIP) {
            vTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp_coupon_vip_icon, 0, 0, 0);
            vTitle.setCompoundDrawablePadding(DisplayUtils.dp2px(2));
        }

        vDescription.setTextColor(style.getDescriptionColor());
        vDescription.setText(formatDescription(coupon));

        SpannableString tips = coupon.getExchangeTips();
        // Tips are only made visible here when they have text. Otherwise the view keeps its
        // current visibility, except that the TAKEN and NOT_VIP cases below set it explicitly.
        if (StringUtils2.hasText(tips)) {
            vTakeTips.setTextColor(style.getTipsColor());
            vTakeTips.setText(tips);
            vTakeTips.setVisibility(VISIBLE);
        }
        vValue.setText(formatValue(coupon));
        vValue.setTextColor(style.getValueColor());
        vUnit.setTextColor(style.getValueColor());

        // Taken coupons keep the button's current look, because the TAKEN case below hides it
        // anyway.
        if (coupon.getStatus() != Coupon.CouponStatus.TAKEN) {
            vTake.setText(style.getExchangeText(coupon.getExchangeType()));
            vTake.setTextColor(style.getTakeButtonTextColor());
            DrawableHelper.setBackground(vTake, ResourceUtils.getDrawable(style.getTakeButtonBackground()));
        }

        // A null status skips this switch entirely, leaving the button's enabled state and the
        // card background unchanged.
        if (coupon.getStatus() != null) {
            switch (coupon.getStatus()) {
                case AVAILABLE:
                    vTake.setEnabled(true);
                    setBackgroundResource(style.getAvailableBackground());
                    break;

                case TAKEN:
                    vTake.setVisibility(GONE);
                    vTakeTips.setVisibility(GONE);
                    setBackgroundResource(style.getTakenBackground());
                    vTake.setEnabled(false);
                    break;

                case NOT_VIP:
                    setBackgroundResource(style.getAvailableBackground());
                    vTake.setText("领取");
                    // A logged-out user sees a disabled button with tips shown, and only a
                    // logged-in user can tap it.
                    if (loginStateProvider.isLoggedOut()) {
                        vTake.setEnabled(false);
                        vTakeTips.setVisibility(VISIBLE);
                    } else {
                        vTake.setEnabled(true);
                        vTakeTips.setVisibility(GONE);
                    }
                    break;

                case NO_ENOUGH_BONUS:
                    setBackgroundResource(style.getAvailableBackground());
                    // Without a popup link there is nothing to open, so the button is disabled and
                    // relabelled. With a link it stays enabled and onClickTake opens the recharge
                    // dialog.
                    if (StringUtils2.isEmpty(coupon.getPopupLink())) {
                        vTake.setText("余额不足");
                        vTake.setEnabled(false);
                    } else {
                        vTake.setEnabled(true);
                    }
                    break;

                case NO_ENOUGH_YEAR_END_BONUS:
                    setBackgroundResource(style.getAvailableBackground());
                    vTake.setText("去抢点");
                    break;

                case GET_BONUS_FROM_RENEW_VIP:
                    setBackgroundResource(style.getAvailableBackground());
                    break;
            }
        }

        // Only the stamp's drawable is chosen here. Its visibility is switched on by
        // onTakeSuccess.
        if (coupon.getExchangeType() != null) {
            switch (coupon.getExchangeType()) {
                case FREE:
                case RIGHT:
                    vTakenStamp.setBackgroundResource(R.drawable.sp_coupon_take_stamp_icon);
                    break;

                case RED_PACKET:
                case BONUS:
                    vTakenStamp.setBackgroundResource(R.drawable.sp_coupon_exchange_stamp_icon);
                    break;

                case YEAR_END_BONUS:
                    vTakenStamp.setBackgroundResource(R.drawable.sp_coupon_year_end_bonus_stamp_icon);
                    break;
            }
        }
    }

    /**
     * Hides the button and tips, then scales the stamp from 1.2 down to 1 over 300 ms with a
     * bounce. The event posted afterwards carries the restaurant id.
     */
    private void onTakeSuccess() {
        vTake.setVisibility(GONE);
        vTakeTips.setVisibility(GONE);
        vTakenStamp.setVisibility(VISIBLE);
        vTakenStamp.setScaleX(1.2f);
        vTakenStamp.setScaleY(1.2f);
        vTakenStamp.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new BounceInterpolator())
                .start();

        EventBus2.getInstance().post(new SimpleEvent(restaurantId));
    }

    /**
     * For range coupons, a line break is inserted after every full-width comma, so "A，B，C" becomes
     * "A，\nB，\nC". Simple coupons are returned unchanged.
     */
    private String formatDescription(Coupon coupon) {
        String description = coupon.getDescription();

        if (!coupon.isSimpleCoupon()) {
            if (description.contains("，")) {
                description = description.replace("，", "，\n");
            }
        }

        return description;
    }

    /**
     * Range coupons render as min~max, with each part formatted separately. For min "3.5" and max
     * "10", the first part "3.5~" gets its ".5~" tail shrunk and "10" stays full size.
     */
    private CharSequence formatValue(Coupon coupon) {
        CharSequence value;

        if (!coupon.isSimpleCoupon()) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

            stringBuilder.append(formatValueText(coupon.getMinValue() + "~"));
            stringBuilder.append(formatValueText(coupon.getMaxValue()));

            value = stringBuilder;
        } else {
            value = formatValueText(coupon.getValue());
        }

        return value;

    }

    /**
     * Shrinks to 18sp everything from the first "." to the end. Only when there is no "." does it
     * shrink the "~" alone, so "3~" shrinks just the tilde. A "." or "~" at index 0 is not shrunk.
     */
    private CharSequence formatValueText(String text) {
        SpannableString spannableString = new SpannableString(text);
        int pointIndex = text.indexOf(".");
        if (pointIndex > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(18)), pointIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            int tIndex = text.indexOf("~");
            if (tIndex > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(18)), tIndex, tIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Take-button tap event, tagged with the bound restaurant id and the login status code passed
     * by onClickTake.
     */
    private void trackStatus(int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("restaurant_id", restaurantId);
        map.put("status", status);

        TrackUtils.trackEvent(vTitle, 2639, map);
    }

    /**
     * Per-condition-type appearance. Colours are ARGB ints, and the background getters return
     * drawable resource ids.
     */
    interface CouponStyle {
        int getValueColor();

        int getTitleColor();

        int getDescriptionColor();

        int getTakeButtonTextColor();

        int getTakeButtonBackground();

        int getAvailableBackground();

        int getTakenBackground();

        String getExchangeText(Coupon.ExchangeType exchangeType);

        int getTipsColor();
    }

    /**
     * Style for VIP coupons. bindCoupon also adds a VIP icon to the title for this condition type.
     */
    static class VipStyle implements CouponStyle {
        @Override
        public int getValueColor() {
            return 0xFFED7E1B;
        }

        @Override
        public int getTitleColor() {
            return 0xFF594519;
        }

        @Override
        public int getDescriptionColor() {
            return 0xFF735B27;
        }

        @Override
        public int getTakeButtonTextColor() {
            return 0xFFFFEEAB;
        }

        @Override
        public int getTakeButtonBackground() {
            return R.drawable.sp_coupon_vip_take_button_bg;
        }

        @Override
        public int getAvailableBackground() {
            return R.drawable.sp_coupon_list_vip_available_bg;
        }

        @Override
        public int getTakenBackground() {
            return R.drawable.sp_coupon_list_vip_taken_bg;
        }

        /**
         * A null exchange type gives empty text. BONUS and RED_PACKET share one label, and every
         * other type gets the claim label.
         */
        @Override
        public String getExchangeText(Coupon.ExchangeType exchangeType) {
            if (exchangeType == null) {
                return "";
            }

            switch (exchangeType) {
                case RIGHT:
                    return "领取";

                case BONUS:
                    return "兑换";

                case RED_PACKET:
                    return "兑换";

                default:
                    return "领取";
            }
        }

        @Override
        public int getTipsColor() {
            return 0xFF735B27;
        }
    }

    /**
     * Style for every condition type other than VIP and year-end bonus. The button label ignores
     * the exchange type.
     */
    static class NormalStyle implements CouponStyle {
        @Override
        public int getValueColor() {
            return 0xFFFF5339;
        }

        @Override
        public int getTitleColor() {
            return 0xFF333333;
        }

        @Override
        public int getDescriptionColor() {
            return 0xFF666666;
        }

        @Override
        public int getTakeButtonTextColor() {
            return 0xFFFFF2F0;
        }

        @Override
        public int getTakeButtonBackground() {
            return R.drawable.sp_coupon_normal_take_button_bg;
        }

        @Override
        public int getAvailableBackground() {
            return R.drawable.sp_coupon_list_normal_available_bg;
        }

        @Override
        public int getTakenBackground() {
            return R.drawable.sp_coupon_list_normal_taken_bg;
        }

        @Override
        public String getExchangeText(Coupon.ExchangeType exchangeType) {
            return "领取";
        }

        @Override
        public int getTipsColor() {
            return 0xFF735B27;
        }
    }

    /**
     * Style for year-end-bonus coupons. It uses white title, description and tips text, and its
     * button label is the same for every exchange type.
     */
    static class YearEndBonusStyle implements CouponStyle {
        @Override
        public int getValueColor() {
            return 0xFFF2E585;
        }

        @Override
        public int getTitleColor() {
            return 0xFFFFFFFF;
        }

        @Override
        public int getDescriptionColor() {
            return 0xFFFFFFFF;
        }

        @Override
        public int getTakeButtonTextColor() {
            return 0xFF5B2105;
        }

        @Override
        public int getTakeButtonBackground() {
            return R.drawable.sp_coupon_year_end_bonus_take_button_bg;
        }

        @Override
        public int getAvailableBackground() {
            return R.drawable.sp_coupon_list_year_end_bonus_available_bg;
        }

        @Override
        public int getTakenBackground() {
            return R.drawable.sp_coupon_list_year_end_bonus_taken_bg;
        }

        @Override
        public String getExchangeText(Coupon.ExchangeType exchangeType) {
            return "兑换";
        }

        @Override
        public int getTipsColor() {
            return 0xFFFFFFFF;
        }
    }
}
