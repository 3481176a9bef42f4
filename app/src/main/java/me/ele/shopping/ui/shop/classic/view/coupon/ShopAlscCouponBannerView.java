/*
 * Banner for a shop coupon shelf result: an optional logo, an optional background image and a
 * discount line. Every constructor calls init, which inflates the layout into this view and looks
 * up the three child views. update() must therefore run after construction. It decides each
 * child's visibility from the result's ext info map and discount, and it may resize the banner.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.alsc.AlscCardCoupon;

public class ShopAlscCouponBannerView extends RelativeLayout {

    private View view;
    private TextView infoText;
    private EleImageView logoImage;
    private EleImageView bannerBackgroundImage;

    /**
     * One %s is replaced by the minimum discount string. For a discount of "8.5", the text reads
     * 买券下单8.5折起.
     */
    private static final String INFO_FORMAT = "买券下单%s折起";

    public ShopAlscCouponBannerView(Context context) {
        super(context);
        init(context);
    }

    public ShopAlscCouponBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopAlscCouponBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShopAlscCouponBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(@NonNull Context context) {
        // When inflate is given a non-null root, it attaches the layout and returns that root. So
        // view is this banner itself, and the layout params read in update belong to the banner in
        // its parent.
        view = inflate(context, R.layout.shop_alsc_coupon_banner_layout, this);
        infoText = (TextView) view.findViewById(R.id.shop_alsc_coupon_banner_info);
        logoImage = (EleImageView) view.findViewById(R.id.shop_alsc_coupon_banner_logo);
        bannerBackgroundImage = (EleImageView) view.findViewById(R.id.shop_alsc_coupon_banner_background);
    }

    public void update(@NonNull AlscCardCoupon.ShopShelfResult couponInfo) {
        Map<String, String> extInfo = couponInfo.getExtInfo();

        // A null or empty ext info map takes the else branch, which hides both images and resets
        // the text style.
        if (extInfo != null && extInfo.size() > 0) {
            String activityTagHash = extInfo.get("activityTagHash");
            String textBackgroundHash = extInfo.get("textBackgroundHash");

            // An empty or missing activityTagHash hides the logo. Otherwise the hash is handed to
            // ImageRequest.create as the image source.
            if (TextUtils.isEmpty(activityTagHash)) {
                logoImage.setVisibility(GONE);
            } else {
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageUrl(ImageRequest.create(activityTagHash));
            }

            // The params are null when the banner has no parent yet.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Without a background hash the height is not touched, so a 34dp height set by an
            // earlier call stays.
            if (TextUtils.isEmpty(textBackgroundHash)) {
                bannerBackgroundImage.setVisibility(GONE);
                resetInfoStyle();
            } else {
                if (lp == null) {
                    // New params fill the parent's width and use the fixed 34dp banner height.
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(34.0F));
                } else {
                    lp.height = DensityUtils.dpToPx(34.0F);
                }
                view.setLayoutParams(lp);

                bannerBackgroundImage.setVisibility(VISIBLE);
                bannerBackgroundImage.setImageUrl(ImageRequest.create(textBackgroundHash));
            }

        } else {
            logoImage.setVisibility(GONE);
            bannerBackgroundImage.setVisibility(GONE);
            resetInfoStyle();
        }

        // The discount line is handled apart from the ext info map, so it can show even when both
        // images are hidden.
        String discount = couponInfo.getMinimumDiscount();
        if (TextUtils.isEmpty(discount)) {
            infoText.setVisibility(GONE);
        } else {
            infoText.setText(String.format(INFO_FORMAT, discount));
            infoText.setVisibility(VISIBLE);
        }
    }

    /**
     * Applied only when there is no background image: 11dp grey text, and no left margin when the
     * params support margins.
     */
    private void resetInfoStyle() {
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        infoText.setTextColor(0xFF999999);
        ViewGroup.LayoutParams lp = infoText.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).leftMargin = 0;
        }
    }

}
