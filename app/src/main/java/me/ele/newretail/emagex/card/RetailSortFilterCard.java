/*
 * Sort and filter bar card. Its view is bound once with the card's fields and reports option
 * changes back to this card. On a change, the merged default params have their keys converted by
 * CamelCaseConverter. The result is passed to openUrl for a set of shop-list targets chosen by the
 * page's business name. The sticky state switches the bar background, and any tab selection change
 * dismisses the view's popup.
 */
package me.ele.newretail.emagex.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.CamelCaseConverter;
import me.ele.filterbar.filter.FilterParams;
import me.ele.newretail.emagex.view.RetailRetailSortFilterViewV3;

public class RetailSortFilterCard extends ViewCard<RetailRetailSortFilterViewV3> implements MessageListener, FilterParams.OptionFilterListener {

    /**
     * Set in onCreate and handed to the view in onCreateView, so the view gets whatever this holds
     * at that moment.
     */
    private PageContext2 lMagexContext;
    /**
     * Remembers the first fields bound; once non-null, later updates do not rebind the view.
     */
    private JSONObject mFields;

    @Override
    protected void onCreate(PageContext2 pageContext) {
        lMagexContext = pageContext;
    }

    @Override
    protected RetailRetailSortFilterViewV3 onCreateView(ViewGroup container) {
        RetailRetailSortFilterViewV3 retailRetailSortFilterViewV3 = new RetailRetailSortFilterViewV3(container.getContext());
        retailRetailSortFilterViewV3.setFilterChangedListener(this);
        retailRetailSortFilterViewV3.setLMagexContext(lMagexContext);
        retailRetailSortFilterViewV3.setShowSortCount(true);
        retailRetailSortFilterViewV3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return retailRetailSortFilterViewV3;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        cardModel.getParentPage().getCardModelById("retail_page_components");
    }

    @Override
    protected boolean updateView(RetailRetailSortFilterViewV3 retailRetailSortFilterViewV3, CardModel cardModel) {
        // For example, the first update binds the fields and returns true. Any later update
        // returns false. If the first fields were null, mFields stays null and the next update
        // tries to bind again.
        if (mFields != null) {
            return false;
        }
        retailRetailSortFilterViewV3.postBindView(lMagexContext, cardModel.getFields());
        mFields = cardModel.getFields();
        return cardModel.getFields() != null;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {

    }

    @Override
    public void onMessage(PageContext2 pageContext2, Message2 message) {

    }

    @Override
    protected Observable<CardModel> onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onStickyChanged(RetailRetailSortFilterViewV3 retailRetailSortFilterViewV3, boolean isSticky) {
        if (retailRetailSortFilterViewV3 != null) {
            // The first flag is the inverse of stickiness: a sticky bar passes false, and a
            // non-sticky bar passes true.
            retailRetailSortFilterViewV3.upDateFilterBg(!isSticky, true);
        }
    }

    @Override
    public void onTabSelectChanged(boolean selected) {
        if (getCardView() != null) {
            // The popup is dismissed whether the tab became selected or unselected.
            getCardView().dismissPopupWindow(true);
        }
    }

    @Override
    public void onOptionFilterChanged(FilterParams params) {
        // Keys of the merged default params are converted before being passed on, and the same
        // converted map goes to every openUrl call below.
        Map<String, Object> filterParams = CamelCaseConverter
                .convertKeys(params.getMergedDefaultParams());

        // A null context or an empty business name sends nothing.
        if (lMagexContext != null && !TextUtils.isEmpty(lMagexContext.getBizName())) {
            switch (lMagexContext.getBizName()) {
                // The four whole-page scenes update three shop lists. Medicine updates two, the
                // kingkong container updates one, and any other name updates none.
                case "ELEME_RETAIL_FLOWER_WHOLE":
                case "ELEME_RETAIL_FRUITS_WHOLE":
                case "ELEME_RETAIL_VEGETABLE_WHOLE":
                case "ELEME_RETAIL_SUPERMARKET_WHOLE":
                    getLMagexContext().openUrl("retail_shoplist", filterParams);
                    getLMagexContext().openUrl("retail_med_shoplist", filterParams);
                    getLMagexContext().openUrl("retail_kingkong_shoplist", filterParams);
                    break;
                case "ELEME_RETAIL_MEDICINE_WHOLE":
                    getLMagexContext().openUrl("retail_med_shoplist", filterParams);
                    getLMagexContext().openUrl("retail_kingkong_shoplist", filterParams);
                    break;
                case "eleme_retail_kingkong_pagein_container":
                    getLMagexContext().openUrl("retail_kingkong_shoplist", filterParams);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tracks a click on the given view with spmc fixed to "select-tab" and the spmd supplied by
     * the caller.
     */
    private void trackTabClick(View trackView, String seedId, final String spmd,
                               Map<String, String> arg) {
        UTTrackerUtil.trackClick(trackView, seedId, arg, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return "select-tab";
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }
}
