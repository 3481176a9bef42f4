/*
 * Shows a shop's logo image with rounded corners and an optional text badge laid over it. Build
 * the view first: the constructor inflates the layout and injects vShopLogo and vShopLabel, and
 * bindShop needs both fields to be set. bindShop starts a Fresco request for the logo at logoSize.
 * Its listener takes the border off the shared roundingParams when the request is submitted and
 * puts it back once the final image is set. The badge is filled and shown only when the shop has a
 * LogoLabel.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.biz.model.Shop;

public class SearchBrandShopLogoView extends FrameLayout {
    /**
     * Read once from a dimension resource when the class loads, and shared by every instance. It
     * is passed to the URL builder so the server returns an image already at the displayed size.
     */
    private static final int logoSize = ResourceUtils.getDimensionPixelSize(2131427617);
    /**
     * One RoundingParams object per view. The listener changes it in place and reapplies it, so
     * border width changes must be reapplied to the hierarchy to take effect.
     */
    private RoundingParams roundingParams = RoundingParams.fromCornersRadius(DisplayUtils.dp(2.0f));
    protected AppDraweeView vShopLogo;
    protected TextView vShopLabel;

    public SearchBrandShopLogoView(Context context) {
        this(context, null);
    }

    public SearchBrandShopLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBrandShopLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflate runs before injection, so the child views exist when their fields are looked up.
        inflate(getContext(), 2130969432, this);
        ViewInjector.inject(this);
    }

    public void bindShop(Shop shop) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.from(shop.getImageUrl()).size(logoSize).toString()).setControllerListener(new BaseControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                // The border is zeroed at submit time, so a view rebound to a new shop does not
                // show the previous image's border while the new one loads.
                SearchBrandShopLogoView.this.roundingParams.setBorderWidth(0.0f);
                SearchBrandShopLogoView.this.vShopLogo.getHierarchy().setRoundingParams(SearchBrandShopLogoView.this.roundingParams);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // Only called once the final image is set. onFailure is not overridden, so a
                // failed load keeps the zero-width border from onSubmit.
                applyBorder(id, (ImageInfo) imageInfo, animatable);
            }

            public void applyBorder(String id, @Nullable ImageInfo info, @Nullable Animatable animatable) {
                SearchBrandShopLogoView.this.roundingParams.setBorder(-1644826, 1.0f);
                // Changing roundingParams alone is not enough; it is handed to the hierarchy again
                // so the border is drawn.
                SearchBrandShopLogoView.this.vShopLogo.getHierarchy().setRoundingParams(SearchBrandShopLogoView.this.roundingParams);
            }
        }).build();
        this.vShopLogo.setController(controller);
        Shop.LogoLabel logoLabel = shop.getLogoLabel();
        // With a label, the view is made VISIBLE (0) and the method returns early. Otherwise it is
        // set to GONE (8), so a label from an earlier bind disappears.
        if (logoLabel != null) {
            this.vShopLabel.setText(logoLabel.getText());
            ViewUtils2.setBackground(this.vShopLabel, ResourceUtils.getDrawable(logoLabel.getDrawableResId()));
            this.vShopLabel.setTextColor(logoLabel.getTextColor());
            this.vShopLabel.setVisibility(0);
            return;
        }
        this.vShopLabel.setVisibility(8);
    }
}
