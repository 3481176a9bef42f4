/*
 * Renders a section's cards as stacked children of a FrameLayout, each one filling the whole frame
 * so later cards draw over earlier ones. Setting or replacing cards clears the container and
 * rebuilds every view from index 0. Insertion creates one LMagexCardView per card, binds it to its
 * model, and records its binder at the same index as the view.
 */
package me.ele.android.lmagex.render.impl;

import android.widget.FrameLayout;

import java.util.List;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.SectionType;

public class FrameCardRender extends BaseCardRender<FrameLayout> {

    public FrameCardRender(FrameLayout container, SectionType state) {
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
            LMagexCardView cardView = new LMagexCardView(getContainer().getContext());
            // The global creation callback fires only for FLOAT sections.
            if (getState() == SectionType.FLOAT && LMagexManager.globalCallback != null) {
                LMagexManager.globalCallback.onCardViewCreated(cardView);
            }
            cardView.init(getContext4());
            cardView.bindType(card.getViewType(), card.getType());
            cardView.updateCardModel(card);
            cardView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            // The view and its binder share an index, and position then advances, so inserting
            // three cards at 2 puts them at 2, 3 and 4 in list order.
            getContainer().addView(cardView, position);
            addCardBinder(position, cardView.getBindCard());
            position++;
        }
    }



    @Override
    protected void onCardRemoved(CardModel card) {
        // The card's index in the flat card list selects the child view to refresh.
        int position = getFlatCards().indexOf(card);
        LMagexCardView view = (LMagexCardView) getContainer().getChildAt(position);
        view.updateCardModel(card);
    }
}
