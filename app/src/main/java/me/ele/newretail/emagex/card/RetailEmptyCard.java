/*
 * Card that shows a RetailErrorView in place of content. Each update chooses the error type from
 * the parent card's extend block: entries present gives one type, none gives another. The
 * remaining lifecycle hooks do nothing, and the pre-render step returns null.
 */
package me.ele.newretail.emagex.card;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.newretail.emagex.view.RetailErrorView;

public class RetailEmptyCard extends ViewCard<RetailErrorView> {

    private PageContext2 lMagexContext;

    @Override
    protected void onCreate(PageContext2 pageContext) {
        lMagexContext = pageContext;
    }

    @Override
    protected RetailErrorView onCreateView(ViewGroup container) {
        return new RetailErrorView(container.getContext());
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        cardModel.getParentPage().getCardModelById("retail_page_components");
    }

    @Override
    protected boolean updateView(RetailErrorView retailErrorView, CardModel cardModel) {
        // Returns false, leaving the view untouched, when the model or the view is null.
        if (cardModel != null && retailErrorView != null) {
            JSONObject infolist = cardModel.getParentCard().getExtendBlock();
            // A null block and an empty block both fall to type 2; any entry at all selects type
            // 3.
            if (infolist != null && infolist.entrySet().size() > 0) {
                retailErrorView.setErrorType(3);
            } else {
                retailErrorView.setErrorType(2);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {

    }

    @Override
    protected Observable<CardModel> onPreRender() throws Exception {
        // Returns null, so this card offers no pre-render stream.
        return null;
    }

    @Override
    protected void onStickyChanged(RetailErrorView retailErrorView, boolean isSticky) {
    }

    @Override
    public void onTabSelectChanged(boolean selected) {
    }
}
