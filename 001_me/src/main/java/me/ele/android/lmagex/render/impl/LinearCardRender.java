/*
 * Renders a section's cards as children of a LinearLayout, laid out in order, with child views and
 * card binders kept at matching indexes. Setting or replacing cards clears the container and
 * rebuilds from index 0. insertCards hands each card to insertCard at consecutive positions, while
 * detachCard and removeCards drop the views and binders at given indexes.
 */
package me.ele.android.lmagex.render.impl;

import android.widget.LinearLayout;

import java.util.List;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.SectionType;

public class LinearCardRender extends BaseCardRender<LinearLayout> {

    public LinearCardRender(LinearLayout container, SectionType state) {
        super(container, state);
    }

    @Override
    protected void onBind() {
        
    }

    @Override
    protected void onCardsSet(List<CardModel> cards) {
        getContainer().removeAllViews();
        insertCards(0, cards);
    }

    @Override
    protected void onCardsReplaced(List<CardModel> cards) {
        onCardsSet(cards);
    }

    @Override
    protected void insertCards(int position, List<CardModel> cards) {
        for (CardModel card : cards) {
            insertCard(position++, card);
        }
    }

    protected void removeCards(int start, List<CardModel> cards) {
        // All views from start are removed first, then binders are looked up by index; for example
        // start 1 with two cards covers indexes 1 and 2.
        getContainer().removeViews(start, cards.size());
        for (int i = start; i < cards.size() + start; i++) {
            removeCardBinder(getCardBinder(i));
        }
    }

    @Override
    protected void detachCard(int position,CardModel card, boolean isReplaced) {
        // The isReplaced flag is not read here, so the view and binder at position are removed
        // whatever the cause.
        getContainer().removeViewAt(position);
        removeCardBinder(getCardBinder(position));
    }

    @Override
    protected void onCardRemoved(CardModel card) {
        // The card's index in the flat card list picks the child view to refresh.
        int position = getFlatCards().indexOf(card);
        LMagexCardView view = (LMagexCardView) getContainer().getChildAt(position);
        view.updateCardModel(card);
    }

    @Override
    protected void insertCard(int position, CardModel card) {
        LMagexCardView cardView = new LMagexCardView(getContainer().getContext());
        // The global creation callback fires only for BACKGROUND sections, unlike the frame
        // render, which fires it for FLOAT.
        if (getState() == SectionType.BACKGROUND && LMagexManager.globalCallback != null) {
            LMagexManager.globalCallback.onCardViewCreated(cardView);
        }
        cardView.init(getContext4());
        cardView.bindType(card.getViewType(), card.getType());
        cardView.updateCardModel(card);
        getContainer().addView(cardView, position);
        // The binder goes in at the same index as the view, so getCardBinder(i) pairs with child
        // i.
        addCardBinder(position, cardView.getBindCard());
    }
}
