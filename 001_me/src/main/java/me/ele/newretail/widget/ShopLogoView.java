/*
 * Shows a shop logo with two optional overlays: an ad indicator image placed by gravity, and a
 * label image sized for either a promotion label or a shop label. update reads a ShopLogo and sets
 * each child's image, layout params and visibility. The label sizes and the negative top margin
 * are pixel values computed once in the static block. Clipping is turned off so children are not
 * cut at this frame's edges.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.Injector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CheckUtils;
import me.ele.base.utils.DpUtils;
import me.ele.newretail.R;
import me.ele.newretail.vo.ShopLogo;

public class ShopLogoView extends FrameLayout {
   public static final int LABEL_WIDTH;
   public static final int LABEL_HEIGHT;
   public static final int PROMOTION_LABEL_WIDTH;
   public static final int PROMOTION_LABEL_HEIGHT;
   public static final int SHOP_LABEL_TOP_MARGIN;
   @BindView(2131495487)
   public EleImageView vShopLogo;
   @BindView(2131495486)
   public ImageView vShopLabel;
   @BindView(2131493058)
   public EleImageView vAdIndicator;

   public ShopLogoView(@NonNull Context context) {
      this(context, (AttributeSet)null);
   }

   public ShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.inflate(this.getContext(), R.layout.newretail_shop_logo3, this);
      Injector.inject(this);
      // The label's negative top margin moves it above the frame's top edge, so clipping must be
      // off for that part to stay visible.
      this.setClipChildren(false);
   }

   public void update(ShopLogo shopLogo) {
      IncrementalChange change = InstantFixClassMap.get(1847, 9598);
      if(change != null) {
         change._access$dispatch(9598, this, shopLogo);
      } else {
         this.vShopLogo.setImageUrl(shopLogo.imageUrl());
         if(shopLogo.hasAdIndicator()) {
            ShopLogo.AdIndicator adIndicator = shopLogo.adIndicator();
            this.vAdIndicator.setImageUrl(ImageUrlBuilder.of(adIndicator.imageUrl()).roundCorner(10).borderWidth(20));
            ((LayoutParams)this.vAdIndicator.getLayoutParams()).gravity = adIndicator.gravity();
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden indicator takes up no layout
            // space.
            this.vAdIndicator.setVisibility(0);
         } else {
            this.vAdIndicator.setVisibility(8);
         }

         String promotionLabel = shopLogo.promotionLabel();
         String shopLabel = shopLogo.shopLabel();
         // The label is hidden only when both strings are empty. If either one has a value, it is
         // shown.
         if(CheckUtils.isEmpty(promotionLabel) && CheckUtils.isEmpty(shopLabel)) {
            this.vShopLabel.setVisibility(8);
         } else {
            // The previous image is cleared first, so an old label does not stay on screen while
            // the new one loads.
            this.vShopLabel.setImageDrawable(null);
            // A promotion label takes precedence over the plain shop label
            boolean hasPromotion = CheckUtils.isNotEmpty(promotionLabel);
            // With a promotion label, the size is 59x16 dp. With only a shop label, it is 34x18
            // dp. Both cases use the same top margin.
            int width = hasPromotion?PROMOTION_LABEL_WIDTH:LABEL_WIDTH;
            int height = hasPromotion?PROMOTION_LABEL_HEIGHT:LABEL_HEIGHT;
            int topMargin = SHOP_LABEL_TOP_MARGIN;
            String imageUrl = hasPromotion?promotionLabel:shopLabel;
            // The image is requested at the same pixel size that the lines below write into the
            // label's layout params.
            ImageLoader.load(ImageUrlBuilder.of(imageUrl).resize(width, height)).into(this.vShopLabel);
            ((LayoutParams)this.vShopLabel.getLayoutParams()).topMargin = topMargin;
            ((LayoutParams)this.vShopLabel.getLayoutParams()).width = width;
            ((LayoutParams)this.vShopLabel.getLayoutParams()).height = height;
            this.vShopLabel.setVisibility(0);
         }
      }
   }

   static {
      // Computed once at class load. Each DpUtils.dp call returns an int, so rounding happens
      // there.
      LABEL_WIDTH = DpUtils.dp(34.0F);
      LABEL_HEIGHT = DpUtils.dp(18.0F);
      PROMOTION_LABEL_WIDTH = DpUtils.dp(59.0F);
      PROMOTION_LABEL_HEIGHT = DpUtils.dp(16.0F);
      // Negation happens after conversion, so the margin is minus the rounded pixel value of 2.8
      // dp.
      SHOP_LABEL_TOP_MARGIN = DpUtils.dp(2.8F) * -1;
   }
}
