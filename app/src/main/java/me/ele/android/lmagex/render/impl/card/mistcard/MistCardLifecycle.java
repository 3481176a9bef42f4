/*
 * Lifecycle callbacks for a mist card, adding page-context creation, card model updates and
 * destruction to those inherited from CardLifecycleListener.
 */
package me.ele.android.lmagex.render.impl.card.mistcard;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;

public interface MistCardLifecycle extends CardLifecycleListener {
    public void onCreate(PageContext2 ctx);

    public void onUpdateCardModel(CardModel cardModel);

    public void onDestroy(CardModel cardModel);
}
