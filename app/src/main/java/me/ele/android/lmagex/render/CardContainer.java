/*
 * Declares a container that holds a ViewGroup of type T and a list of CardModel entries, set up
 * through initialize with a PageContext2 and a PageRegion.
 */
package me.ele.android.lmagex.render;

import android.view.ViewGroup;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageRegion;

public interface CardContainer<T extends ViewGroup> {
    void initialize(PageContext2 pageContext, PageRegion pageRegion);

    T getContainerView();

    PageContext2 getLMagexContext2();

    PageRegion getCardState();

    void setCards(List<CardModel> cardViews);

    void insertCards(int start, List<CardModel> newCards);

    void insertCardsAfter(CardModel pivotCard, List<CardModel> newCards);

    /**
     * pivotCard here is a list of CardModel, not a single card, and a Runnable is passed with it,
     * as in updateCards.
     */
    void appendCards(List<CardModel> pivotCard, Runnable runnable);

    void updateCards(List<CardModel> cardViews, Runnable runnable);

    CardModel getCard(int index);

    void setCardFolded(CardModel targetCard, boolean isFolded);

    /**
     * Folding by index and changing stickiness are the only methods declared to throw
     * GenericException.
     */
    void setFolded(int foldCardIndex, boolean isHidden) throws GenericException;

    void setCardSticky(CardModel targetCard, boolean sticky) throws GenericException;

    List<CardModel> getCardList();

    List<CardModel> getFoldCardList();

    void clearCards();

}
