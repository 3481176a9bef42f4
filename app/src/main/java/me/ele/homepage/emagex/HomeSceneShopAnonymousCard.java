/*
 * A static placeholder card that inflates the sp_anonymous_cell layout and leaves every lifecycle
 * hook empty, so it shows the same view whatever its card model holds.
 * HomePageMagexHelper.registerBizCards registers it under CARD_NAME.
 */
package me.ele.homepage.emagex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;

public class HomeSceneShopAnonymousCard extends ViewCard<View> {

    public static final String CARD_NAME = "HomeSceneShopAnonymous";

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Inflated without attaching to parent; the caller of renderCardView places the returned
        // view.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_anonymous_cell, parent, false);
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {

    }

    @Override
    protected void onDestroy(CardModel cm) {

    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onStickyChanged(View sticky, boolean off) {

    }

    @Override
    protected void onUpdateCardModel(CardModel cm) {

    }

    @Override
    protected boolean updateView(View view, CardModel cm) {
        return false;
    }

}
