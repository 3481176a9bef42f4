/*
 * Registers a card for the elder recommend tab that shows no content of its own. onCreateView
 * returns a bare View, and onCreate only defers to the base class.
 */
package me.ele.homepage.emagex.card.elder;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.homepage.emagex.card.BaseCard;

public class ElderRecommendCard extends BaseCard<View> {

    public static final String recommendTabBizCode = "ele_old_recommend_tab";

    private static final String cardName = "ElderRecommendCard";

    @Override
    protected void onCreate(PageContext2 context) {
        super.onCreate(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    protected String getCardName() {
        return cardName;
    }
}
