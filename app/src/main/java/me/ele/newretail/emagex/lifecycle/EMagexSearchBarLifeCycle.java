/*
 * Implements the card lifecycle callbacks for the search bar card as empty hooks, so creating,
 * updating and destroying the card does nothing extra.
 */
package me.ele.newretail.emagex.lifecycle;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.mistcard.CardLifecycleListener;

public class EMagexSearchBarLifeCycle implements CardLifecycleListener {

    @Override
    public void onCreate(PageContext2 pageContext) {
    }

    @Override
    public void onUpdateCardModel(CardModel model) {
        //card update data
    }

    @Override
    public void onDestroy(CardModel model) {
        //card destroy
    }
}
