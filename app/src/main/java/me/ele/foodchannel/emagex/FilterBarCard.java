/*
 * A list-framework card supplies a filter bar view, binds card data into it, and restyles it when
 * its sticky state changes. The view is built with wrap-content size and the framework context. On
 * update, the model is forwarded to the bar only when it has fields. Sticky changes read the
 * card's current model to set top corner radii and the inner bar's folded style, and destroy
 * closes any open popup.
 */
package me.ele.foodchannel.emagex;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.utils.DisplayUtils;
import me.ele.android.lmagex.utils.LogUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.foodchannel.emagex.filterbar.LmagexFilterBarView;

public class FilterBarCard extends ViewCard {

    public static final String CARD_NAME = "ChannelListFilterCard";

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createFilterBarView(parent);
    }

    @Override
    protected void onCreate(PageContext2 iContext) {
        Log.i(CARD_NAME, "onCreate: ");
    }

    protected LmagexFilterBarView createFilterBarView(ViewGroup parent) {
        LogUtils.log(CARD_NAME, "onCreateView card = " + this.hashCode());
        LmagexFilterBarView filterBarView = new LmagexFilterBarView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterBarView.setLayoutParams(layoutParams);
        filterBarView.setLMagexContext(getLMagexContext());
        return filterBarView;

    }

    @Override
    protected boolean updateView(View view, CardModel cardData) {
        // The cast assumes the view is the one built by onCreateView; any other view type would
        // throw ClassCastException.
        return bindFilterBar((LmagexFilterBarView) view, cardData);
    }

    protected boolean bindFilterBar(LmagexFilterBarView filterBarView, CardModel cardData) {
        if (filterBarView == null) {
            return false;
        }
        // A null model or empty field collection reports false without touching the bar, so the
        // bar keeps whatever it showed before.
        if (cardData == null || CollectionUtils.isEmpty(cardData.getFields())) {
            return false;
        }
        return filterBarView.updateView(cardData);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        applySticky((LmagexFilterBarView) view, isSticky);
    }

    // Only the top corners are rounded, and only while the bar is not sticky.
    private void applyCornerRadius(LmagexFilterBarView view, CardModel cardData, boolean isSticky) {
        int corner = 0;
        if (!isSticky && cardData != null && cardData.getProps() != null) {
            // A missing props entry or a value of 0 or below leaves corner at 0 and takes the else
            // branch; a value of 8 fills the first four array entries with dp2px(8) and leaves the
            // last four at 0.
            corner = cardData.getProps().getIntValue("androidCornerRadius");
        }
        if (corner > 0) {
            float topLeft = DisplayUtils.dp2px(corner);
            float topRight = DisplayUtils.dp2px(corner);
            view.setRadius(new float[]{topLeft, topLeft, topRight, topRight, 0f, 0f, 0f, 0f});

        } else {
            // All-zero radii clear a radius set earlier, which is what happens once the bar turns
            // sticky.
            view.setRadius(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
        }
    }

    protected void applySticky(LmagexFilterBarView view, boolean isSticky) {
        LogUtils.log(CARD_NAME, "onStickyChanged card = " + this.hashCode() + ", isSticky = " + isSticky);
        // Uses the stored card model rather than a passed one; with no fields, neither the radius
        // nor the folded style changes.
        if (getCardModel() == null || CollectionUtils.isEmpty(getCardModel().getFields())) {
            return;
        }

        applyCornerRadius(view, getCardModel(), isSticky);
        ChannelFilterBarView filterBarView = view.getFilterBarView();
        if (filterBarView != null) {
            filterBarView.updateFoldedStyle(isSticky);
        }
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        LogUtils.log(CARD_NAME, "onUpdateCardModel: ");
    }

    @Override
    protected void onDestroy(CardModel card) {
        if (getCardView() != null && getCardView() instanceof LmagexFilterBarView) {
            ChannelFilterBarView filterBarView = ((LmagexFilterBarView) getCardView()).getFilterBarView();
            if (filterBarView != null) {
                // The popup is closed here so it does not stay on screen after the card is
                // destroyed.
                filterBarView.dismissPopupWindow(false);
            }
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        // Returning null prepares no data before rendering.
        return null;
    }
}
