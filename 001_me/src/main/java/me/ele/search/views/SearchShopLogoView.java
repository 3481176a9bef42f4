/*
 * Shows a shop's logo with an ad indicator and an optional corner label image. update loads the
 * logo and toggles the indicator. It then picks the promotion label over the label icon, loads it
 * at that kind's size, and writes the matching size and top margin into the label's layout params.
 * The label is hidden when both are empty.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchShop;

public class SearchShopLogoView extends FrameLayout {

    public static final int LABEL_WIDTH = ScreenUtil2.dpToPx(34.0F);
    public static final int LABEL_HEIGHT = ScreenUtil2.dpToPx(18.0F);

    public static final int PROMOTION_LABEL_WIDTH = ScreenUtil2.dpToPx(51.0F);
    public static final int PROMOTION_LABEL_HEIGHT = ScreenUtil2.dpToPx(16.0F);

    /**
     * The negative margin lifts the icon label 2.8dp above the frame's top; the promotion label
     * uses no offset.
     */
    public static final int SHOP_LABEL_TOP_MARGIN = -1 * ScreenUtil2.dpToPx(2.8f);

    protected EleImageView vShopLogo;
    protected ImageView vShopLabel;
    protected ImageView vAdIndicator;

    /**
     * Only hides the label when a promotion label is present; otherwise its visibility is left
     * unchanged.
     */
    public void resetShopLabelView(SearchShop shop) {
        if (StringUtils2.isNotEmpty(shop.getPromotionLabel())) {
            vShopLabel.setVisibility(GONE);
        }
    }

    public SearchShopLogoView(@NonNull Context context) {
        this(context, null);
    }

    public SearchShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sc_shop_logo3, this);
        vShopLogo = (EleImageView) findViewById(R.id.shop_logo);
        vShopLabel = (ImageView) findViewById(R.id.shop_label);
        vAdIndicator = (ImageView) findViewById(R.id.ad_indicator);
        // Lets the label, moved up by a negative margin, draw outside this frame's bounds.
        setClipChildren(false);
    }

    public void update(SearchShop shop) {
        vShopLogo.setImageUrl(shop.getDecodeImageUrl());
        vAdIndicator.setVisibility(shop.isAd() ? View.VISIBLE : View.GONE);

        String promotionLabel = shop.getPromotionLabel();
        String labelIcon = shop.getLabelIcon();

        if (StringUtils2.isEmpty(promotionLabel) && StringUtils2.isEmpty(labelIcon)) {
            vShopLabel.setVisibility(View.GONE);
            return;
        }

        // The promotion label wins when both are set: for example, two non-empty values load the
        // promotion label at 51 by 16 dp with a zero top margin.
        boolean promState = StringUtils2.isNotEmpty(promotionLabel);

        String url = promState ? promotionLabel : labelIcon;
        int width = promState ? PROMOTION_LABEL_WIDTH : LABEL_WIDTH;
        int height = promState ? PROMOTION_LABEL_HEIGHT : LABEL_HEIGHT;
        int topMargin = promState ? 0 : SHOP_LABEL_TOP_MARGIN;

        // The image request uses the same width and height that are then written into the label's
        // layout params.
        EleImageLoader.load(ImageUrlBuilder.of(url).setSize(width, height)).into(vShopLabel);

        ((LayoutParams) vShopLabel.getLayoutParams()).topMargin = topMargin;
        ((LayoutParams) vShopLabel.getLayoutParams()).width = width;
        ((LayoutParams) vShopLabel.getLayoutParams()).height = height;
        vShopLabel.setVisibility(View.VISIBLE);
    }
}
