package me.ele.android.lmagex.render.impl.card.mistcard;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.Card;

/**
 * Callbacks for card model update, creation with a page context, and destruction.
 */
public interface CardLifecycleListener {
    void onUpdateCardModel(Card card);

    void onCreate(PageContext2 lMagexContext);

    void onDestroy(Card card);
}
