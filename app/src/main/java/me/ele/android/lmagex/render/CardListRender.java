/*
 * A CardRender that also exposes a card list and a separate fold card list.
 */
package me.ele.android.lmagex.render;

import java.util.List;

import me.ele.android.lmagex.model.CardModel;

public interface CardListRender extends CardRender {
    List<CardModel> getCards();

    List<CardModel> getFoldCards();
}
