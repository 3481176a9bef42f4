/*
 * Renders one RedPacket card in the shop header and animates it between a compact form and a wider
 * detailed form. bindCoupon picks a Style from the packet's type, fills the compact and detailed
 * child layouts, colors them from that style and, on the first bind, measures the card's natural
 * width. setFraction then interpolates the width, the height, the taken area's width and the taken
 * label's size between the two forms, fading the compact layout out before the detailed one fades
 * in. The three Style classes differ only in colors, label texts and background drawables.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;

public class ShopHeaderCouponItemView extends LinearLayout {

    @BindView(R.id.navigation_title)
    View vContentLayout;

    @BindView(R.id.taken_layout)
    View vTakenLayout;
    @BindView(R.id.taken)
    TextView vTaken;

    @BindView(R.id.simple_layout)
    LinearLayout vSimpleLayout;

    @BindView(R.id.simple_gong)
    TextView vSimpleGong;
    @BindView(R.id.simple_rmb)
    TextView vSimpleRMB;
    @BindView(R.id.simple_price)
    NumTextView vSimplePrice;
    @BindView(R.id.simple_title)
    TextView vSimpleTitle;

    @BindView(R.id.whole_layout)
    LinearLayout vWholeLayout;
    @BindView(R.id.whole_sub_title)
    TextView vWholeSubTitle;
    @BindView(R.id.whole_gong)
    TextView vWholeGong;
    @BindView(R.id.whole_rmb)
    TextView vWholeRMB;
    @BindView(R.id.whole_price)
    NumTextView vWholePrice;
    @BindView(R.id.whole_detail)
    TextView vWholeDetail;

    /**
     * Height at fraction 0; setFraction grows it toward expandedHeight at fraction 1.
     */
    private final int originHeight = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_header_coupon_origin_height);

    private final int takenWidth = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_header_coupon_taken_width);
    /**
     * Target width at fraction 1: half of the screen width left after the header margin on both
     * sides and a 5dp gap. For example, a 1080px screen with 36px margins and a 15px gap gives
     * (1080 - 72 - 15) / 2 = 496 under integer division.
     */
    private final int wholeWidth = (DisplayUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_header_margin) * 2 - DisplayUtils.dp2px(5.0F)) / 2;
    private final int takenExpandedWidth = DisplayUtils.dp2px(48.0F);
    private final int expandedHeight = DisplayUtils.dp2px(51.0F);
    /**
     * Natural width of the compact form, measured on the first bindCoupon. The value -1 marks it
     * as not yet measured, and setFraction uses it as the width at fraction 0.
     */
    private int simpleWidth = -1;

    private RangeInterpolator interpolator = new RangeInterpolator();

    private Style style;

    public ShopHeaderCouponItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderCouponItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderCouponItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_shop_header_coupon_item_view, this);
        ViewInjector.inject(this);
    }

    public void bindCoupon(RedPacket redeemActivity) {
        // VIP and YEAR_END_BONUS get their own styles, and every other type falls back to
        // DefaultStyle. A new Style object is created on each bind.
        switch (redeemActivity.getType()) {
            case VIP:
                style = new VipStyle();
                break;
            case YEAR_END_BONUS:
                style = new YearEndBonusStyle();
                break;
            default:
                style = new DefaultStyle();
                break;
        }

        vSimpleGong.setVisibility(redeemActivity.isMultiHongbao() ? VISIBLE : GONE);
        // The same price is shown in both forms; the span around the decimal point uses 10sp here
        // and 16sp in the detailed form.
        vSimplePrice.setText(formatPrice(redeemActivity.getValue(), DisplayUtils.sp2px(10.0F)));
        vSimpleTitle.setText(redeemActivity.getTitle());

        vWholeGong.setVisibility(redeemActivity.isMultiHongbao() ? VISIBLE : GONE);
        vWholePrice.setText(formatPrice(redeemActivity.getValue(), DisplayUtils.sp2px(16.0F)));
        String titleDetail = redeemActivity.getTitleDetail();
        // The detail and subtitle rows are hidden when StringUtils2.isEmpty reports their text as
        // empty.
        vWholeDetail.setVisibility(StringUtils2.isEmpty(titleDetail) ? GONE : VISIBLE);
        vWholeDetail.setText(titleDetail);
        String subTitle = redeemActivity.getSubTitle();
        vWholeSubTitle.setVisibility(StringUtils2.isEmpty(subTitle) ? GONE : VISIBLE);
        vWholeSubTitle.setText(subTitle);

        vWholeSubTitle.setTextColor(style.getSubTitleColor());
        vSimplePrice.setTextColor(style.getPriceColor());
        vWholePrice.setTextColor(style.getPriceColor());
        vSimpleRMB.setTextColor(style.getPriceColor());
        vWholeRMB.setTextColor(style.getPriceColor());
        vSimpleGong.setTextColor(style.getPrimaryTextColor());
        vSimpleTitle.setTextColor(style.getPrimaryTextColor());
        vWholeDetail.setTextColor(style.getPrimaryTextColor());
        vWholeGong.setTextColor(style.getPrimaryTextColor());
        // Only the AVAILABLE status gets the available text and color; any other status uses the
        // unavailable pair.
        vTaken.setText(redeemActivity.getStatus() == RedPacket.RedPacketStatus.AVAILABLE ? style.getAvailableText() : style.getUnavailableText());
        vTaken.setTextColor(redeemActivity.getStatus() == RedPacket.RedPacketStatus.AVAILABLE ? style.getAvailableTextColor() : style.getUnavailableTextColor());

        vContentLayout.setBackgroundResource(style.getLeftBackground());
        vTakenLayout.setBackgroundResource(style.getRightBackground());
        // Measures with unspecified specs (0 is MeasureSpec.UNSPECIFIED with no size) to get the
        // content's natural width. This happens only once, so later binds with longer text keep
        // the first width.
        if (simpleWidth < 0) {
            measure(0, 0);
            simpleWidth = getMeasuredWidth();
        }
    }

    /**
     * Applies an absolute text size to the first decimal point and the character after it, and
     * again at the last point when there are two or more. For example, "12.5" gets a span over
     * ".5" at indices 2 to 4. When a point is the last character, the span end exceeds the length
     * and setSpan throws; the catch then returns the plain string. A null price likewise comes
     * back as null.
     */
    public CharSequence formatPrice(String price, int textSize) {
        CharSequence priceText = price;

        try {
            if (price.contains(".")) {
                int pointIndex = price.indexOf(".");
                SpannableString spannableString = new SpannableString(price);
                spannableString.setSpan(new AbsoluteSizeSpan(textSize), pointIndex, pointIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                int tmp = price.lastIndexOf(".");

                if (tmp != pointIndex) {
                    spannableString.setSpan(new AbsoluteSizeSpan(textSize), tmp, tmp + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                priceText = spannableString;
            }
        } catch (Exception ignore) {
        }

        return priceText;
    }

    public void setFraction(@FloatRange(from = 0, to = 1) float fraction) {
        ViewGroup.LayoutParams params = getLayoutParams();

        // Linear interpolation between the two forms: with simpleWidth 200 and wholeWidth 496,
        // fraction 0.5 gives 200 + 296 * 0.5 = 348.
        params.width = (int) (simpleWidth + (wholeWidth - simpleWidth) * fraction);
        params.height = (int) (originHeight + (expandedHeight - originHeight) * fraction);

        ViewGroup.LayoutParams takenParam = vTakenLayout.getLayoutParams();
        takenParam.width = (int) (takenWidth + (takenExpandedWidth - takenWidth) * fraction);
        // The taken layout's params are changed in place, so requestLayout is needed for it to
        // pick up the new width.
        vTakenLayout.requestLayout();

        // Fraction windows passed to the interpolator are 0.2 to 0.5 for fading the compact layout
        // out and 0.5 to 0.8 for fading the detailed layout in. Each layout is set GONE once its
        // alpha reaches zero.
        float simpleProgress = interpolator.computeProgress(fraction, 0.2f, 0.5f);
        vSimpleLayout.setAlpha(1 - simpleProgress);
        vSimpleLayout.setVisibility(simpleProgress < 1 ? VISIBLE : GONE);

        float wholeProgress = interpolator.computeProgress(fraction, 0.5f, 0.8f);
        vWholeLayout.setAlpha(wholeProgress);
        vWholeLayout.setVisibility(wholeProgress > 0 ? VISIBLE : GONE);

        float tmpProgress = interpolator.computeProgress(fraction, 0.2f, 0.8f);
        // The label size in sp runs from 10 at zero progress to 11 at full progress, over the 0.2
        // to 0.8 window.
        float textSize = 10 + 1 * tmpProgress;
        vTaken.setTextSize(textSize);
    }

    /**
     * Visual variant of a card: the colors, the status label texts and the two background
     * drawables that bindCoupon applies.
     */
    public interface Style {
        int getAvailableTextColor();

        int getUnavailableTextColor();

        int getPrimaryTextColor();

        int getSubTitleColor();

        int getPriceColor();

        String getAvailableText();

        String getUnavailableText();

        int getLeftBackground();

        int getRightBackground();
    }

    /**
     * Style used for every type other than VIP and YEAR_END_BONUS.
     */
    public class DefaultStyle implements Style {
        @Override
        public int getAvailableTextColor() {
            return 0xff813e2c;
        }

        @Override
        public int getUnavailableTextColor() {
            return 0xffb8a5a0;
        }

        @Override
        public int getPrimaryTextColor() {
            return 0xff813e2c;
        }

        @Override
        public int getSubTitleColor() {
            return 0xff9d6767;
        }

        @Override
        public int getPriceColor() {
            return 0xfff46969;
        }

        @Override
        public String getAvailableText() {
            return "领取";
        }

        @Override
        public String getUnavailableText() {
            return "已领";
        }

        @Override
        public int getLeftBackground() {
            return R.drawable.sp_shop_coupon_take_left;
        }

        @Override
        public int getRightBackground() {
            return R.drawable.sp_shop_coupon_take_right;
        }
    }

    /**
     * Style chosen for the VIP type.
     */
    public class VipStyle implements Style {
        @Override
        public int getAvailableTextColor() {
            return 0xff594519;
        }

        @Override
        public int getUnavailableTextColor() {
            return 0xffb8a5a0;
        }

        @Override
        public int getPrimaryTextColor() {
            return 0xff594519;
        }

        @Override
        public int getSubTitleColor() {
            return 0xff735b27;
        }

        @Override
        public int getPriceColor() {
            return 0xffed7e1b;
        }

        @Override
        public String getAvailableText() {
            return "领取";
        }

        @Override
        public String getUnavailableText() {
            return "已领";
        }

        @Override
        public int getLeftBackground() {
            return R.drawable.sp_shop_coupon_take_vip_left;
        }

        @Override
        public int getRightBackground() {
            return R.drawable.sp_shop_coupon_take_vip_right;
        }
    }

    /**
     * Style for YEAR_END_BONUS. Its unavailable color is the same white with lower alpha, and its
     * two labels differ from those of the other styles.
     */
    public class YearEndBonusStyle implements Style {

        @Override
        public int getAvailableTextColor() {
            return 0xffffffff;
        }

        @Override
        public int getUnavailableTextColor() {
            return 0x90ffffff;
        }

        @Override
        public int getPrimaryTextColor() {
            return 0xffffffff;
        }

        @Override
        public int getSubTitleColor() {
            return 0xffffffff;
        }

        @Override
        public int getPriceColor() {
            return 0xfff2e585;
        }

        @Override
        public String getAvailableText() {
            return "兑换";
        }

        @Override
        public String getUnavailableText() {
            return "已兑";
        }

        @Override
        public int getLeftBackground() {
            return R.drawable.sp_shop_coupon_take_year_end_bonus_left;
        }

        @Override
        public int getRightBackground() {
            return R.drawable.sp_shop_coupon_take_year_end_bonus_right;
        }
    }
}
