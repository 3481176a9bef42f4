/*
 * Supplies the card for the homepage_apm template: its view is a new ExtTransparentView built from
 * the parent's context, and every other lifecycle step keeps BaseCard's debug-only logging.
 */
package me.ele.homepage.emagex.card;

import android.view.View;
import android.view.ViewGroup;

import me.ele.homepage.view.component.homecache.ExtTransparentView;

public class ApmCard extends BaseCard {
    //模板标识
    public static final String pageKey = "homepage_apm";
    //卡片名称
    private static final String cardName = "ApmCard";

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        return createApmView(viewGroup);
    }

    protected ExtTransparentView createApmView(ViewGroup group) {
        return new ExtTransparentView(group.getContext());
    }


    @Override
    protected String getCardName() {
        return cardName;
    }
}
