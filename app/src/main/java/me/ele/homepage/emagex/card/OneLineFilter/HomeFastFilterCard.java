/*
 * Shows a card as one SortFilterViewT3OneLine. The view is created and bound to the page context,
 * switches to a folded style when the card becomes sticky, is refreshed with new card models, and
 * closes its popup when the card is destroyed. Each framework hook hands off to a protected
 * helper, so subclasses can change one step alone.
 */
package me.ele.homepage.emagex.card.OneLineFilter;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.homepage.log.HomeLog;

/**
 * 首页单行快捷筛选卡片，支持原生吸顶
 */
public class HomeFastFilterCard extends ViewCard {
    private static final String TAG = "HomeFastFilterCard";

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        applyStickyStyle((SortFilterViewT3OneLine) view, isSticky);
    }

    @Override
    protected boolean updateView(View view, CardModel card) {
        return refreshView((SortFilterViewT3OneLine) view, card);
    }

    protected SortFilterViewT3OneLine createView(ViewGroup parent) {
        HomeLog.logInfo(TAG, "onCreateView card = " + HomeFastFilterCard.this.hashCode(), false);
        SortFilterViewT3OneLine view = new SortFilterViewT3OneLine(parent.getContext());
        // The new view gets the page context before it is returned to the framework.
        view.bindLMagexContext(getLMagexContext());
        return view;
    }

    protected void applyStickyStyle(SortFilterViewT3OneLine view, boolean isSticky) {
        HomeLog.logInfo(TAG, "onStickyChanged card = " + HomeFastFilterCard.this.hashCode() + ", isSticky = " + isSticky, false);
        view.updateFoldedStyle(isSticky);
    }

    protected boolean refreshView(SortFilterViewT3OneLine view, CardModel card) {
        HomeLog.logInfo(TAG, "updateView card = " + HomeFastFilterCard.this.hashCode(), false);
        // This is a reference check, so only the same model instance skips the refresh; an equal
        // but separate model is still applied.
        if (view.getCardModel() == card) {
            HomeLog.logInfo(TAG, "updateView return same cardModel, card " + " " + HomeFastFilterCard.this.hashCode(), false);
            return true;
        }
        // The second argument is true only when the card id is "page_filter_recommend_tab".
        return view.updateView(card, "page_filter_recommend_tab".equals(card.getId()));
    }

    @Override
    protected void onDestroy(CardModel payload) {
        // When no card view exists, there is no popup to dismiss.
        if (getCardView() != null) {
            ((SortFilterViewT3OneLine) getCardView()).dismissPopupWindow(false);
        }
    }

    @Override
    protected void onCreate(PageContext2 lMagexContext) {
    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel card) {
    }
}
