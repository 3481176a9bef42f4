/*
 * A frame holding a centre-cropped rounded logo image with an optional badge on top of it.
 * initView adds the logo first and the badge second, so the badge comes later in child order and
 * draws over the logo. setBadge chooses the badge drawable from the badge type and the showAll
 * flag, or hides the badge; getShopLogoImage hands the logo view to callers so they can load an
 * image into it.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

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

    public ShopLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Children are created in code rather than inflated; every constructor calls this.
     */
    private void initView() {
        this.logoImage = new RoundedImageView(getContext());
        this.logoImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole frame and trims whichever dimension overflows, keeping the
        // aspect ratio.
        this.logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(this.logoImage);
        this.badgeView = new ImageView(getContext());
        // Plain ViewGroup params are converted by FrameLayout into its own params with no gravity,
        // which places the badge at the top-left corner at its drawable's size.
        this.badgeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(this.badgeView);
    }

    /**
     * showAll selects the _rect drawable variant for NEW and SIGN. UNKNOWN falls into the default
     * branch and sets the badge to GONE, so it takes no space. Until this is first called, the
     * badge is visible but has no image.
     */
    public void setBadge(@NonNull BadgeType badge, boolean showAll) {
        switch (badge){
            case NEW:
                badgeView.setImageResource(showAll ?  R.drawable.sp_food_icon_new_rect : R.drawable.sp_food_icon_new);
                badgeView.setVisibility(VISIBLE);
                break;
            case SIGN:
                badgeView.setImageResource(showAll ?  R.drawable.sp_food_icon_sign_rect : R.drawable.sp_food_icon_sign);
                badgeView.setVisibility(VISIBLE);
                break;
            default:
                badgeView.setVisibility(GONE);
        }
    }

    public ImageView getShopLogoImage() {
        return logoImage;
    }

    public enum BadgeType {
        NEW, SIGN, UNKNOWN
    }
}
