/*
 * Works out how the checkout's hongbao row should look from a CheckoutInfo. bind fills the label,
 * status text, text colour, icon, tag background and display type, and the package-private getters
 * then pass those values to the view. The branches in bind are tried in a fixed priority: a valid
 * coupon tip, then both discounts unavailable, then a coupon in use, then a selected hongbao, then
 * an available-count badge, then a no-gifts message. The super-VIP getters read the hongbao extra
 * fee directly and check displayType, so they give the intended result only after bind has run.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import me.ele.booking.R;
import me.ele.booking.biz.model.Coupon;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.Hongbao;
import me.ele.ColorUtils;
import me.ele.DimenUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.Tracker;
import me.ele.service.shopping.model.ServerCartExtras;

public class HongbaoStatusHelper {

    /**
     * Drawable resource drawn behind the status text; 0 means no tag. It is reset to 0 at the
     * start of every bind.
     */
    private int tagBackground;

    /**
     * Drawable resource for the icon before the status text; 0 means no icon. It is reset on every
     * bind.
     */
    private int iconRes;

    /**
     * A resolved colour int, not a resource id, taken from ResourceUtils or parsed from a hex
     * string.
     */
    private int textColor;

    private SpannableStringBuilder hongbaoLabel;

    private SpannableStringBuilder statusText;

    /**
     * Holds the CheckoutInfo from the last bind. hasAvailableDiscount and shouldShowHongbao
     * dereference it without a check, so bind must run first.
     */
    private CheckoutInfo checkoutInfo;

    private int displayType; //0 显示红包，1 显示优惠券

    /**
     * Resets all output state first, so a rebind never keeps values from the previous
     * CheckoutInfo, then fills it from the first case that matches. Several cases return early
     * once styled. When shouldShowHongbao is false, only the bold label and the default colour
     * remain and displayType stays -1.
     */
    protected void bind(HongbaoView hongbaoView, CheckoutInfo checkoutInfo) {

        final Context context = hongbaoView.getContext();
        this.checkoutInfo = checkoutInfo;

        this.hongbaoLabel = new SpannableStringBuilder("红包 ");
        this.statusText = new SpannableStringBuilder();

        textColor = ResourceUtils.getColor(R.color.color_b);
        iconRes = 0;
        tagBackground = 0;

        hongbaoLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, hongbaoLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // -1 means no amount is shown. Only the two amount branches set it, to 0 or 1.
        displayType = -1;

        if (shouldShowHongbao()) {

            Coupon.CouponStatus couponStatus = this.checkoutInfo.getCouponStatus();
            Hongbao.HongbaoStatus hongbaoStatus = this.checkoutInfo.getHongbaoStatus();
            Coupon.CouponTip couponTip = this.checkoutInfo.getCouponTip();

            // A valid coupon tip wins over every other state and styles the row with the super-VIP
            // tag, crown and light text colour. The tip is padded with a space on each side.
            if (couponTip != null && couponTip.isValid()) {
                statusText.append(" ").append(couponTip.getTip()).append(" ");
                tagBackground = R.drawable.bk_checkout_super_vip_tag_bg;
                textColor = ColorUtils.parseColor("#ffefa6");
                iconRes = R.drawable.bk_checkout_super_vip_crown;
                // Reports through Tracker that the tip row was shown.
                Tracker.trackView(hongbaoView, 102054);

            } else if (couponStatus == Coupon.CouponStatus.NOT_SUPPORT && hongbaoStatus == Hongbao.HongbaoStatus.DISABLE) {

                String couponStatusText = this.checkoutInfo.getCouponStatusText();
                // Prefers the coupon status text and falls back to the hongbao status text when
                // the coupon text is null or empty.
                statusText.append(StringUtils.isNotEmpty(couponStatusText) ? couponStatusText : this.checkoutInfo.getHongbaoStatusText());
                textColor = ResourceUtils.getColor(R.color.color_b);

            } else if (couponStatus == Coupon.CouponStatus.USE) {

                // Shows the merchant coupon saving as a negative amount. For example, an extra
                // price of -5 becomes "- " plus the formatted 5 inside the bk_value format. Bold
                // covers the whole status text.
                statusText.append(ResourceUtils.formatString(R.string.bk_value, "- " + StringUtils.formatPrice(getMerchantCouponAmount())));
                statusText.setSpan(new StyleSpan(Typeface.BOLD), 0, statusText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                textColor = ResourceUtils.getColor(R.color.orange);

                displayType = 1;

            } else {

                // Stays 0 unless hongbaos are usable and none is selected. It is then added to the
                // coupon count below.
                int hongbaoCount = 0;
                if ((hongbaoStatus == Hongbao.HongbaoStatus.USE || hongbaoStatus == Hongbao.HongbaoStatus.NOT_USE)
                        && this.checkoutInfo.getValidHongbaoCount() > 0) {
                    // A non-empty hongbao serial number means a hongbao is selected. Its amount is
                    // shown and bind returns before the count badge logic runs.
                    if (StringUtils.isNotEmpty(this.checkoutInfo.getHongbaoSn())) {
                        statusText.append(ResourceUtils.formatString(R.string.bk_value, "-" + StringUtils.formatPrice(getHongbaoAmount())));
                        statusText.setSpan(new StyleSpan(Typeface.BOLD), 0, statusText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textColor = ResourceUtils.getColor(R.color.orange);
                        displayType = 0;
                        return;
                    } else {
                        hongbaoCount = this.checkoutInfo.getValidHongbaoCount();
                    }
                }

                if (couponStatus == Coupon.CouponStatus.NOT_USE || hongbaoCount > 0) {
                    // For example, 2 valid hongbaos and 3 valid coupons give 5 in the
                    // bk_have_num_hongbao format. When coupons are NOT_USE but hongbaoCount is 0,
                    // only coupons are counted.
                    int availableCount = hongbaoCount + this.checkoutInfo.getValidCouponCount();
                    if (availableCount > 0) {
                        statusText.append(String.format(" " + context.getString(R.string.bk_have_num_hongbao) + " ", availableCount));
                        // Shrinks the badge text to 11, converted to pixels by DimenUtils, across
                        // its full length.
                        statusText.setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(11)), 0, statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        iconRes = R.drawable.bk_checkout_hongbao_icon;
                        tagBackground = R.drawable.bk_hongbao_left_bg;
                        textColor = ResourceUtils.getColor(R.color.white);
                        return;
                    }
                }

                // Reached only when no badge was shown. The no-gifts message appears only if
                // coupons are NOT_USE with a total count of 0 and the hongbao status is one of the
                // three listed.
                if (couponStatus == Coupon.CouponStatus.NOT_USE
                        && (hongbaoStatus == Hongbao.HongbaoStatus.NOT_USE || hongbaoStatus == Hongbao.HongbaoStatus.USE || hongbaoStatus == Hongbao.HongbaoStatus.DISABLE)) {

                    statusText.append(ResourceUtils.getString(R.string.bk_have_no_available_gifts));

                }
            }
        }
    }

    /**
     * True unless coupons are NOT_SUPPORT and hongbaos are DISABLE together, the same pair that
     * bind treats as fully unavailable.
     */
    boolean hasAvailableDiscount() {
        Hongbao.HongbaoStatus hongbaoStatus = this.checkoutInfo.getHongbaoStatus();
        return checkoutInfo.getCouponStatus() != Coupon.CouponStatus.NOT_SUPPORT || hongbaoStatus != Hongbao.HongbaoStatus.DISABLE;
    }

    int getDefaultTextColor() {
        return ResourceUtils.getColor(R.color.color_333);
    }

    int getExtraOffset() {
        return 0;
    }

    /**
     * Any one condition is enough: a valid coupon tip, at least one coupon, or a hongbao status of
     * DISABLE, NOT_USE or USE.
     */
    boolean shouldShowHongbao() {
        Hongbao.HongbaoStatus hongbaoStatus = checkoutInfo.getHongbaoStatus();
        Coupon.CouponTip couponTip = checkoutInfo.getCouponTip();

        return (couponTip != null && couponTip.isValid())
                || checkoutInfo.getCouponCount() > 0
                || hongbaoStatus == Hongbao.HongbaoStatus.DISABLE
                || hongbaoStatus == Hongbao.HongbaoStatus.NOT_USE
                || hongbaoStatus == Hongbao.HongbaoStatus.USE;
    }

    int getTagBackground() {
        return tagBackground;
    }

    int getIconRes() {
        return iconRes;
    }

    int getTextColor() {
        return textColor;
    }

    CharSequence getHongbaoLabel() {
        return hongbaoLabel;
    }

    CharSequence getStatusText() {
        return statusText;
    }

    int getDisplayType() {
        return displayType;
    }

    /**
     * Returns the absolute price of the merchant coupon extra, because bind adds its own minus
     * sign. Returns 0 when the extras object or that entry is null.
     */
    private double getMerchantCouponAmount() {
        ServerCartExtras extraFees = checkoutInfo.getExtraFees();
        if (extraFees == null || extraFees.getMerchantCouponExtra() == null) {
            return 0;
        }
        return Math.abs(extraFees.getMerchantCouponExtra().getPrice());
    }

    private double getHongbaoAmount() {
        double ret = 0;
        // Any exception along the call chain, such as a null extras object or a null hongbao
        // extra, leaves the result at 0.
        try {
            ret = Math.abs(checkoutInfo.getExtraFees().getHongbaoExtra().getPrice());
        } catch (Exception e) {}

        return ret;
    }

    /**
     * Returns the crown drawable only when the hongbao extra's name contains the fixed super-VIP
     * marker text and bind did not choose the coupon amount (displayType 1). Otherwise it returns
     * 0, including when any lookup throws.
     */
    int getSuperVipIconRes() {

        int ret = 0;

        try {
            ServerCartExtras.Extra hongbaoExtra = checkoutInfo.getExtraFees().getHongbaoExtra();
            if (hongbaoExtra == null) {
                return ret;
            }

            String name = hongbaoExtra.getName();
            if (displayType != 1 && StringUtils.isNotEmpty(name) && name.contains("超级会员")) {
                ret = R.drawable.bk_checkout_super_vip_crown;
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Same test as getSuperVipIconRes, but it yields the super-VIP tag background. A null extra
     * surfaces as a caught exception and gives 0.
     */
    int getSuperVipTagBackground() {

        int ret = 0;

        try {

            String name = checkoutInfo.getExtraFees().getHongbaoExtra().getName();
            if (displayType != 1 && StringUtils.isNotEmpty(name) && name.contains("超级会员")) {
                ret = R.drawable.bk_checkout_super_vip_tag_bg;
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Returns the marker text styled for display when the same super-VIP test passes, and an empty
     * string otherwise or on any exception.
     */
    CharSequence getSuperVipText() {

        CharSequence ret = "";

        try {

            ServerCartExtras.Extra hongbaoExtra = checkoutInfo.getExtraFees().getHongbaoExtra();
            if (hongbaoExtra == null) {
                return ret;
            }

            String name = hongbaoExtra.getName();
            if (displayType != 1 && StringUtils.isNotEmpty(name) && name.contains("超级会员")) {
                // The text gets an 11-unit size span and the crown colour span, both across its
                // full length.
                ret = new SpannableString("超级会员");
                ((SpannableString) ret).setSpan(new AbsoluteSizeSpan(DimenUtils.toPx(11)), 0, ret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SpannableString) ret).setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.bk_color_crown)), 0, ret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }

        return ret;
    }
}
