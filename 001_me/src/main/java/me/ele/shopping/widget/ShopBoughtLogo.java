/*
 * Builds a fixed-width vertical tile for one shop the user has bought from, showing its image,
 * name and an optional coloured tag. bindData fills the views, reports an exposure event and
 * attaches a click handler that reports a click and then opens the shop's URL. Both trackers
 * receive the zero-based index as a parameter and its one-based form as the spm d value.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.PriceUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.navigation.Router;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopBought;

public class ShopBoughtLogo extends LinearLayout {
    /**
     * The image is requested as a square of this many pixels, with the same value passed as width
     * and height to resize.
     */
    private static final int IMAGE_WIDTH = ScreenUtil.dpToPxInt(56.0F);
    private static final int BORDER_WIDTH = ScreenUtil.dpToPxInt(0.5f);
    @BindView(R.id.aul_image)
    public EleImageView vImage;
    @BindView(R.id.aul_tag)
    public TextView vTag;
    @BindView(R.id.aul_title)
    public TextView vTitle;

    public ShopBoughtLogo(Context context) {
        this(context, null);
    }

    public ShopBoughtLogo(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShopBoughtLogo(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_view_user_like_shop_item, this);
        setOrientation(VERTICAL);
        // The width is fixed at 98dp and the height is -2, the Android wrap-content value, so
        // every tile is equally wide.
        setLayoutParams(new LayoutParams(ScreenUtil.dpToPxInt(98.0F), -2));
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Injection comes after inflate because the bound views exist only once the layout has
        // been inflated into this view.
        ViewInjector.inject(this);
    }

    public void bindData(final ShopBought.Data.Shop shop, final int index) {
        // A null shop leaves the tile unchanged, with no tracking, no click handler and no view
        // updates.
        if (shop != null) {
            Map<String, String> params = new ArrayMap<>();
            params.put("weight", String.valueOf(shop.getWeight()));
            params.put("rank_id", shop.getRankId());
            params.put("is_shop", "1");
            params.put("restaurant_id", shop.getRestaurantId());
            params.put("index", String.valueOf(index));
            ExposureTracker.trackEvent(this, 105883, params);
            // getSpmd turns the zero-based index into a one-based position, so an index of 0
            // reports "1".
            UTTrackerUtil.setExpoTag(this, "Exposure-Show_boughtShop_expshop", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "boughtShop_expshop";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(index + 1);
                }
            });
            // The handler captures this shop and index, so binding again replaces it with one for
            // the new shop.
            setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Map<String, String> params = new HashMap<>();
                    params.put("index", String.valueOf(index));
                    params.put("restaurant_id", shop.getRestaurantId());
                    params.put("rank_id", shop.getRankId());
                    params.put("is_shop", "1");
                    params.put("gandalf_id", "105876");
                    UTTrackerUtil.trackClick(view, "Button-Click_BoughtShop", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "boughtShop";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(index + 1);
                        }
                    });
                    Router.openUrl(ShopBoughtLogo.this.getContext(), shop.getUrl());
                }
            });
            this.vImage.setImageUrl(ImageUrlBuilder.create(shop.getImageHash()).resize(IMAGE_WIDTH, IMAGE_WIDTH));
            this.vTitle.setText(shop.getName());
            // An empty tag sets visibility 4, Android's INVISIBLE, which keeps the label's space;
            // the early return skips the text and colours.
            if (PriceUtils.isEmpty(shop.getTag())) {
                this.vTag.setVisibility(4);
                return;
            }
            // 0 is VISIBLE, and this is needed because an earlier bind may have hidden the label.
            this.vTag.setVisibility(0);
            this.vTag.setText(shop.getTag());
            bindTagColor(shop.getTagTextColor(), shop.getTagBorderColor());
        }
    }

    /**
     * The cast requires the tag's background to be a GradientDrawable, or a ClassCastException is
     * thrown; only its stroke width and colour are changed.
     */
    private void bindTagColor(int textColor, int borderColor) {
        ((GradientDrawable) this.vTag.getBackground()).setStroke(BORDER_WIDTH, borderColor);
        this.vTag.setTextColor(textColor);
    }
}
