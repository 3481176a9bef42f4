/*
 * Renders a container card that shows one of its child card models at a time. updateView passes
 * the model to bindChildCard, which scans the children, picks one with non-empty fields and asks
 * the FlexibleAbView to draw it, hiding the view and returning false when no child qualifies.
 * onDestroy then walks the same child list and destroys every renderer bound to a child. Sticky
 * changes go through applyStickyState, which does nothing here and can be overridden.
 */
package me.ele.homepage.emagex.card.flexible;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;

public class FlexibleAbCard extends ViewCard<FlexibleAbView> {

    public static final String TEMPLATE_NAME = "flexible_assemble_template";
    private static final String LOG_TAG = "FlexibleAbCard";

    @Override
    protected void onCreate(PageContext2 context) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onCreate()");
    }

    @Override
    protected FlexibleAbView onCreateView(ViewGroup parent) {
        return createAbView(parent);
    }

    protected FlexibleAbView createAbView(ViewGroup container) {
        FlexibleAbView normalLayout = new FlexibleAbView(container.getContext());
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the view spans its parent and
        // takes the height of the rendered child.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        normalLayout.setLayoutParams(layoutParams);
        return normalLayout;
    }

    @Override
    protected void onStickyChanged(FlexibleAbView view, boolean sticky) {
        applyStickyState(view, sticky);
    }

    @Override
    protected Object onPreRender() throws Exception {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPreRender()");
        // No pre-render data is prepared; null is returned as the result.
        return null;
    }

    @Override
    protected boolean updateView(FlexibleAbView view, CardModel model) {
        return bindChildCard(view, model);
    }

    protected boolean bindChildCard(FlexibleAbView view, CardModel cardModel) {
        List<CardModel> cardModels = cardModel.getChildCardList();
        // A null list and an empty list are handled alike: the view is set GONE and false is
        // returned.
        if (CollectionUtils2.isCollectionEmpty(cardModels)) {
            view.setVisibility(View.GONE);
            AppLogger.logWarn("HomePage", LOG_TAG, "children is null");
            return false;
        }
        // the last child whose fields are not empty is rendered
        CardModel validCard = null;
        // The loop never breaks, so a later match overwrites an earlier one: for children A
        // (fields), B (empty), C (fields) C is chosen, and for A (fields), B (empty) A is chosen.
        for (CardModel child : cardModels) {
            JSONObject fields = child.getFields();
            if (CollectionUtils2.isMapNotEmpty(fields)) {
                validCard = child;
            }
        }

        if (validCard == null) {
            AppLogger.logWarn("HomePage", LOG_TAG, "children is invalid");
            view.setVisibility(View.GONE);
            return false;
        }
        // Visibility is restored explicitly because an earlier update may have left the view GONE.
        view.setVisibility(View.VISIBLE);
        view.renderCard(validCard);
        AppLogger.logDebug("HomePage", LOG_TAG, "updateView(), Excellent!!!");

        return true;
    }

    @Override
    protected void onDestroy(CardModel parent) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onDestroy()");
        // A null parent is tolerated, and children without a bound renderer are skipped.
        if (parent != null) {
            List<CardModel> childCards = parent.getChildCardList();
            if (CollectionUtils2.isCollectionNotEmpty(childCards)) {
                for (CardModel child : childCards) {
                    CardRender cardRender = child.getBindCard();
                    if (cardRender != null) {
                        cardRender.performDestroy();
                    }
                }
            }
        }
    }

    protected void applyStickyState(FlexibleAbView view, boolean sticky) {
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {

    }
}
