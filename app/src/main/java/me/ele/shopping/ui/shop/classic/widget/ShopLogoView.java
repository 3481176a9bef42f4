/*
 * Stacks a rounded, center-cropped logo image and a badge image in one frame layout. Both children
 * are built once in the constructor chain; setBadge then picks the badge drawable by type and
 * shape or hides it, while callers load the logo through getShopLogoImage.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.DisplayUtils;
import me.ele.shopping.R;

public class ShopLogoView extends FrameLayout {

    private RoundedImageView logoImage;
    private ImageView badgeView;

    public ShopLogoView(Context context) {
        this(context, null);
    }

    public ShopLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so both children exist before any setBadge or getShopLogoImage
     * call.
     */
    public ShopLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        logoImage = new RoundedImageView(getContext());
        logoImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logoImage.setCornerRadius(DisplayUtils.dp2px(2f));
        // Placeholder shown until a caller sets another image.
        logoImage.setImageResource(R.drawable.sp_food_list_item_image_default);
        addView(logoImage);

        badgeView = new ImageView(getContext());
        badgeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the logo, so the frame draws it on top, in the top-start corner because no
        // gravity is set.
        addView(badgeView);
    }

    /**
     * isSquare picks the rect variant, e.g. SIGN with true shows sp_food_icon_sign_rect; a null
     * type throws NullPointerException at the switch.
     */
    public void setBadge(BadgeType type, boolean isSquare) {

        switch (type) {

            case NEW:
                badgeView.setImageResource(
                        isSquare ?
                        R.drawable.sp_food_icon_new_rect :
                        R.drawable.sp_food_icon_new
                );
                badgeView.setVisibility(VISIBLE);
                break;
            case SIGN:
                badgeView.setImageResource(
                        isSquare ?
                        R.drawable.sp_food_icon_sign_rect :
                        R.drawable.sp_food_icon_sign
                );
                badgeView.setVisibility(VISIBLE);
                break;
            case UNKNOWN:
            default:
                badgeView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Returns the child view itself, so images set through it show in place.
     */
    public ImageView getShopLogoImage() {
        return logoImage;
    }

    public enum BadgeType {
        NEW,
        SIGN,
        UNKNOWN
    }

}
