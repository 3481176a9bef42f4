/*
 * Shows a food picture with an optional badge on top: a Fresco drawee fills the frame,
 * center-cropped, with a placeholder until loaded. setIconType maps the enum to a badge drawable
 * or hides the badge. loadImage builds a sized URL and gives the drawee a new controller.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;

public class FoodLogoView extends FrameLayout {
    /**
     * Sentinel from mapIconToResId when a type has no badge; setIconType checks it to hide the
     * icon view.
     */
    public static final int NO_ICON = -1;

    private int iconResId;
    private AppDraweeView logoImage;
    private ImageView iconView;

    public FoodLogoView(Context context) {
        this(context, null);
    }

    public FoodLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so the child views are created once per instance.
        initViews();
    }

    private void initViews() {
        logoImage = new AppDraweeView(getContext());
        logoImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((GenericDraweeHierarchy) logoImage.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        ((GenericDraweeHierarchy) logoImage.getHierarchy()).setPlaceholderImage(R.drawable.sp_food_list_item_image_default);
        // Added before iconView, so the badge, added later, draws over the picture.
        addView(logoImage);

        iconView = new ImageView(getContext());
        iconView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(iconView);
    }

    public void setIconType(IconType type) {
        this.iconResId = mapIconToResId(type);
        // UNKNOWN maps to NO_ICON, so the badge is set to GONE instead of showing a stale
        // drawable.
        if (this.iconResId != NO_ICON) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(this.iconResId);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void loadImage(String imageUrl, int size) {
        // Each call replaces the previous controller; size goes into the URL so the server returns
        // an image sized for the view.
        logoImage.setController(
                Fresco.newDraweeControllerBuilder()
                        .setUri(ImageUrlBuilder.from(imageUrl).size(size).build())
                        .build()
        );
    }

    private int mapIconToResId(IconType type) {
        // A null type throws NullPointerException here, since a Java enum switch dereferences its
        // argument.
        switch (type) {
            case SIGN:
                return R.drawable.sp_food_icon_sign;
            case NEW:
                return R.drawable.sp_food_icon_new;
            default:
                return NO_ICON;
        }
    }

    /**
     * Returns 0 until setIconType is first called, because the field starts unset rather than at
     * NO_ICON.
     */
    public int getIconResId() {
        return iconResId;
    }

    public enum IconType {
        NEW, SIGN, UNKNOWN;
    }
}
