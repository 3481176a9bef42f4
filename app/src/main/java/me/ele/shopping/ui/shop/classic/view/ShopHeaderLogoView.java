/*
 * Shows a shop logo with an optional small label image laid over it. The constructor inflates the
 * child views and binds the logo and label fields, so update can only run after construction.
 * update fills the logo from a given bitmap or loads it by URL, then picks, sizes and places one
 * label or hides it.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.Shop2;

public class ShopHeaderLogoView extends FrameLayout {

    private static final int LABEL_WIDTH = DensityUtils.dp2px(34.0f);
    private static final int LABEL_HEIGHT = DensityUtils.dp2px(18.0f);

    private final static int PROMOTION_LABEL_WIDTH = DensityUtils.dp2px(59.0f);
    private final static int PROMOTION_LABEL_HEIGHT = DensityUtils.dp2px(16.0f);
    private final static int SHOP_LABEL_TOP_MARGIN = -DensityUtils.dp2px(2.85f);

    @BindView(2131496788)
    public ImageView vLogo;

    @BindView(2131496787)
    public ImageView vLabel;


    public ShopHeaderLogoView(Context context) {
        this(context, null);
    }

    public ShopHeaderLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), 2131494583, this);
        ViewInjector.bind(this);
        // The label is given a negative top margin so it rises above the frame's top edge. Without
        // turning off clipping here, that raised part would be cut off.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void update(Shop2 shop, @Nullable Bitmap bitmap) {
        // A recycled bitmap can't be drawn, so it is treated like a missing one, and the logo is
        // loaded from the shop's URL with a placeholder.
        if (bitmap == null || bitmap.isRecycled()) {
            ImageLoader.load(shop.getDecodeImageUrl()).placeholder(2131234008).into(vLogo);
        } else {
            vLogo.setImageBitmap(bitmap);
        }


        String label = shop.getLabelIcon();
        String promoLabel = shop.getPromotionLabel();

        if (StringUtils2.isEmpty(label) && StringUtils2.isEmpty(promoLabel)) {
            vLabel.setVisibility(View.GONE);
        } else {
            // The promotion label wins when both are set: with label "a" and promoLabel "b", "b"
            // loads at the 59x16 dp size.
            boolean isPromoLabel = StringUtils2.isNotEmpty(promoLabel);
            int labelWidth = isPromoLabel ? PROMOTION_LABEL_WIDTH : LABEL_WIDTH;
            int labelHeight = isPromoLabel ? PROMOTION_LABEL_HEIGHT : LABEL_HEIGHT;
            ImageLoader.load(ImageRequest.of(isPromoLabel ? promoLabel : label)
                    .resize(labelWidth, labelHeight))
                    .into(vLabel);
            ((LayoutParams) vLabel.getLayoutParams()).topMargin = SHOP_LABEL_TOP_MARGIN;
            ((LayoutParams) vLabel.getLayoutParams()).width = labelWidth;
            ((LayoutParams) vLabel.getLayoutParams()).height = labelHeight;

            // An earlier update on this reused view may have hidden the label.
            vLabel.setVisibility(View.VISIBLE);
        }
    }
}
