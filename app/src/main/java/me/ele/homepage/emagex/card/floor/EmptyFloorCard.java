/*
 * Shows a fixed empty-state view for the second floor. The view is inflated from a layout, and
 * every update applies the same error type, disabled buttons and fixed title and subtitle texts
 * and colours, so the result does not depend on the card model.
 */
package me.ele.homepage.emagex.card.floor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;
import me.ele.android.lmagex.model.CardModel;
import me.ele.component.errorview.EleErrorView;
import me.ele.homepage.emagex.card.BaseCard;

/**
 * 二楼空视图卡片
 */
public class EmptyFloorCard extends BaseCard<View> {

    private static final String cardName = "FloorEmptyCard";
    public static final String secondFloorEmptyKey = "second_floor_empty";


    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_floor_magex_card_empty, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        super.updateView(view, cardModel);

        // Expects the inflated layout to contain an EleErrorView with id view_empty; the card
        // model is only passed on to the base class.
        EleErrorView eleErrorView = view.findViewById(R.id.view_empty);
        eleErrorView.setErrorType(11);
        // Both buttons are disabled, so the empty state offers no action to the user.
        eleErrorView.setNegativeButtonEnable(false);
        eleErrorView.setPositiveButtonEnable(false);
        eleErrorView.setErrorTitle("二楼空空如也", Color.parseColor("#FFFFFFFF"));
        eleErrorView.setErrorSubtitle("快去浏览更多店铺吧", Color.parseColor("#FF999999"));
        return true;

    }

    @Override
    protected String getCardName() {
        return cardName;
    }
}
