/*
 * Callbacks a card receives when it is created with a page context, given a new model, or
 * destroyed.
 */
package me.ele.android.lmagex.render.impl.card.mistcard;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;

public interface CardLifecycleListener {
    void onUpdateCardModel(CardModel card);

    void onCreate(PageContext2 lMagexContext);

    void onDestroy(CardModel card);
}
