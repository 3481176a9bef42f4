/*
 * Asks a list card to load its next items, finding the card by the payload's cardId through the
 * parent page's loader.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;

public class TriggerLoadMoreAction extends AsyncHandler {
    private static final String actionName = "triggerLoadMore";

    @Override
    protected void doInvoke(PageContext2 host, Object data, Map map, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return;
        }
        String cardId = ((JSONObject) data).getString("cardId");
        // A missing cardId reads as null and is passed on to the lookup; any result other than a
        // list-typed card is reported as NOT_FOUND_CARD.
        CardModel cardModel = host.getParent2().getLoader().getCardModelById(cardId);
        if (cardModel != null && TextUtils.equals(cardModel.getType(), "list")) {
            // A list-typed model is taken to be bound to a LoadMoreListCard, and the cast depends
            // on that pairing.
            LoadMoreListCard listCard = (LoadMoreListCard) cardModel.getBindCard();
            listCard.loadMore();
            if (callback != null)
                callback.onSuccess(host, null, null);
        } else {
            if (callback != null)
                callback.onError(host, "NOT_FOUND_CARD", null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
