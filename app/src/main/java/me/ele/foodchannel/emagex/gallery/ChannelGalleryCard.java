package me.ele.foodchannel.emagex.gallery;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ali.alihadeviceevaluator.AliHardware;

import me.ele.android.emagex.card.flexiblegallery.FlexibleGalleryCardRender;
import me.ele.android.emagex.card.flexiblegallery.FlexibleGalleryCardView;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.StringUtils2;

/**
 * Gallery card render that reuses FlexibleGalleryCardRender and adds three things: an optional
 * background color from card props, transparent backgrounds on items as they scroll into view, and
 * a device-based limit on auto-scroll. View creation and update both go through createCardView and
 * refreshCardView.
 */
public class ChannelGalleryCard extends FlexibleGalleryCardRender {

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createCardView(parent);
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        // The cast assumes cardView was built by createCardView.
        return refreshCardView((FlexibleGalleryCardView) cardView, cardModel);
    }

    @Override
    protected void onCreate(PageContext2 context) {
        super.onCreate(context);

    }

    @Override
    protected FlexibleGalleryCardView createCardView(ViewGroup parent) {
        return super.createCardView(parent);
    }

    @Override
    protected boolean refreshCardView(FlexibleGalleryCardView cardView, CardModel cardModel) {

        // Set on every refresh, before the superclass refresh runs.
        cardView.setGalleryOperationReceiverUseAction(true);

        if (cardModel != null && cardModel.getProps() != null) {

            String backgroundColor = cardModel.getProps().getString("galleryBackgroundColor");

            if (StringUtils2.isNotEmpty(backgroundColor)) {
                // Color.parseColor throws IllegalArgumentException on a value it cannot parse,
                // e.g. a string that is neither a '#' hex color nor a known color name; an empty
                // or absent value skips this, leaving the previous color.
                int bgColor = Color.parseColor(backgroundColor);
                cardView.setBackgroundLayerColor(bgColor);
            }
        }

        return super.refreshCardView(cardView, cardModel);
    }

    @Override
    public void onScrollAppeared(View child, int adapterPosition, boolean isCreated) {
        super.onScrollAppeared(child, adapterPosition, isCreated);
        // Runs after the superclass call so the item background ends fully transparent (ARGB 0).
        child.setBackgroundColor(0);
    }

    @Override
    public boolean canAutoScroll() {
        // Auto-scroll is refused only when it is degraded and the device level is exactly 2; e.g.
        // a degraded device at level 1 still scrolls.
        return !isAutoScrollDegraded() || AliHardware.getDeviceLevel() != 2;
    }
}
