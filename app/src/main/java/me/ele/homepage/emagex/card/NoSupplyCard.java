/*
 * Shows the no-supply view for the eleme_no_supply template: onCreateView builds a NoSupplyView,
 * and updateView hands the card model's fields to it through bindView.
 */
package me.ele.homepage.emagex.card;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.model.CardModel;
import me.ele.homepage.view.component.noshops.NoSupplyView;

/**
 * <p>
 *     当前地址无供给卡片
 * </p>
 */

public class NoSupplyCard extends BaseCard<View> {

    //模板标识
    public static final String templateKey = "eleme_no_supply";
    //卡片名称
    private static final String cardName = "NoSupplyCard";

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        return createNoSupplyView(viewGroup);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        // The cast holds because onCreateView returns what createNoSupplyView builds, which is
        // typed NoSupplyView.
        return bindView((NoSupplyView) view, cardModel);
    }

    protected NoSupplyView createNoSupplyView(ViewGroup group){
        return new NoSupplyView(group.getContext());
    }

    protected boolean bindView(NoSupplyView view, CardModel cardModel) {
        // The base method is called only for its debug log, and its return value is dropped.
        super.updateView(view,cardModel);
        view.setupView(cardModel.getFields());
        return true;
    }

    @Override
    protected String getCardName() {
        return cardName;
    }
}
