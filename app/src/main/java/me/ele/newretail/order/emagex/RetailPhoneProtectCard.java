/*
 * Adapts the lmagex card lifecycle to a RetailPhoneProtectLayout. onCreateView builds the layout,
 * and sticky changes, view updates, model updates and pre-render are all forwarded to it by
 * casting the card view back to that type. The protected createLayout, notifyStickyChanged and
 * updateLayout hooks let a subclass change how each of those steps reaches the layout.
 */
package me.ele.newretail.order.emagex;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;

public class RetailPhoneProtectCard extends ViewCard {

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }

    @Override
    protected void onStickyChanged(View cardView, boolean isSticky) {
        notifyStickyChanged((RetailPhoneProtectLayout) cardView, isSticky);
    }

    @Override
    protected boolean updateView(View cardView, CardModel fields) {
        return updateLayout((RetailPhoneProtectLayout) cardView, fields);
    }

    protected RetailPhoneProtectLayout createLayout(ViewGroup parent) {

        return new RetailPhoneProtectLayout(parent.getContext(), getLMagexContext());
    }

    protected void notifyStickyChanged(RetailPhoneProtectLayout layout, boolean isSticky) {
        layout.onStickyChanged(isSticky);
    }

    protected boolean updateLayout(RetailPhoneProtectLayout layout, CardModel fields) {
        return layout.onUpdate(fields);
    }

    /**
     * Pushes the model into the layout only when template render fields exist. Any exception, such
     * as a failed cast of the card view, is printed and swallowed, so a model update never throws
     * out of this card.
     */
    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        try {
            if(cardModel != null && cardModel.getTemplateRenderFields() != null) {
                ((RetailPhoneProtectLayout) getCardView()).onUpdate(cardModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        // Before the card view exists there is nothing to ask, so pre-render yields null.
        return getCardView() != null
                ? ((RetailPhoneProtectLayout)getCardView()).onPreRender() : null;
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
    }
}
