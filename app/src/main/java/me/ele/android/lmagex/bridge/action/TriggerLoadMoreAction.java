/*
 * Starts loading the next page of a list card. When the page's Mist controller reports
 * isBuildPage, the whole call goes to a MistExpressionAction named "triggerLoadMore". Otherwise
 * the card is looked up by "cardId" in the root page's data source, and if its type is "list" its
 * bound LoadMoreListCard gets loadMore. A missing or non-list card is reported as NOT_FOUND_CARD.
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;

public class TriggerLoadMoreAction extends AsyncAction {

    private static final String actionName = "triggerLoadMore";

    @Override
    protected void execute(PageContext2 pageContext, Object params, Map properties, ActionCallback callback) {

        if (pageContext.getMistController() != null && pageContext.getMistController().isBuildPage()) {
            // Delegation happens before the params check, so in this mode the Mist action alone
            // decides between success and error and drives the callback.
            new MistExpressionAction("triggerLoadMore").invoke(pageContext, params, properties, callback);
            return;
        }

        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject paramsJSON = (JSONObject) params;
        String cardId = paramsJSON.getString("cardId");
        CardModel cardModel = pageContext.getRootPage().getDataSource().getCardModelById(cardId);
        // A card that exists but has another type, e.g. "grid", is reported the same way as one
        // that is missing.
        if (cardModel != null && TextUtils.equals(cardModel.getType(), "list")) {
            // The cast assumes every card of type "list" is bound to a LoadMoreListCard.
            LoadMoreListCard loadMoreListCard = (LoadMoreListCard) cardModel.getBindCard();
            loadMoreListCard.loadMore();
        } else {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_CARD", null);
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
