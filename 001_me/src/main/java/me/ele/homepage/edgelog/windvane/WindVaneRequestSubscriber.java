/*
 * Listens for page messages about a clicked restaurant card, asks the page to fetch a card for
 * that restaurant, and later inserts the fetched card into the clicked card's parent list.
 * handleRealtimeRequest records the clicked card and its relative index, builds query parameters
 * and calls sendRequest. The refresh callback of sendRequest stores the first child of the
 * returned parent card in insertCard. scheduleRequest then inserts that card at once or after a
 * one-second delay on the main looper, and insertPendingCard always ends with reset. requestedIds,
 * realtimeCard, insertCard and insertIndex are shared across these steps.
 */
package me.ele.homepage.edgelog.windvane;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.Card;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRender;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.log.HomeLog;
import me.ele.shopping.utils.AddressTrackUtils;

public class WindVaneRequestSubscriber implements MessageListener {

    private static final String TAG = "WindVaneRequestSubscrib";

    private static final int MSG_REQUEST = 1;

    /**
     * Restaurant ids already requested by this subscriber; reset leaves it alone, so each id
     * triggers at most one request per instance.
     */
    private List<String> requestedIds = new ArrayList<>();
    private PageContext2 magexContext;
    /**
     * Card delivered by the last successful refresh and waiting to be inserted; null when nothing
     * is pending.
     */
    private Card insertCard = null;
    private Card realtimeCard = null;
    /**
     * Clicked card's index relative to its parent, or -1 when nothing is pending.
     */
    private int insertIndex = -1;
    private int insertPos = -1;

    public WindVaneRequestSubscriber(PageContext2 magexContext) {
        this.magexContext = magexContext;
    }

    @Override
    public void onMessage(PageContext2 context, Message2 message) {

        HomeLog.logInfo(TAG, "onMessage", false);

        if (message != null) {
            handleRealtimeRequest(message.getData());
        }
    }

    private void handleRealtimeRequest(Object data) {

        HomeLog.logInfo(TAG, "onRealtimeWindVaneRequest", false);

        // Any other message data type is ignored.
        if (data instanceof TemplateObject) {
            TemplateObject object = (TemplateObject) data;
            try {
                // realtimeCard is replaced before the duplicate check, so even a repeated click
                // changes the parent that a later insertCard uses.
                realtimeCard = (Card) object.get("card");

                String restaurantId = (String) object.get("restaurantId");
                if (realtimeCard == null || magexContext.getStyleSheet() == null) {
                    HomeLog.logInfo(TAG, "onRealtimeWindVaneRequest cardModel or pageModel is null", false);
                    return;
                }

                Object extra = object.get("extra");
                Map<String, Object> extraData = new HashMap<>();
                if (extra instanceof Map) {
                    // A non-map extra is ignored and the empty map is merged instead.
                    extraData = (Map<String, Object>) object.get("extra");
                }
                // Each restaurant is requested only once
                if (requestedIds.contains(restaurantId)) {
                    return;
                }
                // The id is marked before sending, so if the card has no parent and nothing is
                // sent, this restaurant still won't be requested again.
                requestedIds.add(restaurantId);

                String cardId = null;
                // Render indices count across the page; subtracting the parent's gives the
                // position inside the parent, so card 12 under parent 8 gives 4.
                insertIndex = realtimeCard.getRenderIndex();
                Card parentCard = realtimeCard.getParentCard();
                if (parentCard != null) {
                    insertIndex -= parentCard.getRenderIndex();
                    cardId = parentCard.getId();
                }
                Map<String, Object> params = buildSubscribeParams(restaurantId, insertIndex);
                // extra is merged last, so its keys override built keys with the same name.
                params.putAll(extraData);
                // The parent's id is the refresh target, and it is null when there is no parent.
                sendRequest(parentCard, buildRequestParams(params), cardId);

            } catch (Exception e) {
                // Failed casts, such as a non-String restaurantId or a non-Card card, end up here
                // and are only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the context through the parent card's bound render, not the constructor's
     * magexContext; the result is null when the card, parent or render is missing.
     */
    private PageContext2 getMagexContext() {
        PageContext2 context = null;
        if (realtimeCard != null && realtimeCard.getParentCard() != null) {
            CardRender render = realtimeCard.getParentCard().getBindCard();
            if (render != null) {
                context = render.getLMagexContext();
            }
        }
        return context;
    }

    private void sendRequest(final Card cardModel, JSONObject data, String scrollId) {
        HomeLog.logInfo(TAG, "request", false);
        // A new request drops any delayed insert still queued from an earlier one.
        handler.removeMessages(MSG_REQUEST);
        PageContext2 context = getMagexContext();

        if (context != null && cardModel != null) {
            context.refresh(scrollId, "insert", data, new RefreshItem.RefreshCallback() {

                @Override
                public boolean onRefreshSuccess(LoadTask loadTask, RefreshItem request) {
                    HomeLog.logInfo(TAG, "request onRefreshSuccess callback", false);
                    boolean isSuccess = false;

                    // Only load type 6 counts as success here; any other type, missing page info
                    // or a parent with no children resets the pending state.
                    if (loadTask != null && loadTask.getLoadType() == 6) {
                        HomeLog.logInfo(TAG, "request callback onRefreshSuccess, status is success", false);
                        PageModel2 pageInfo = loadTask.getPageInfo();
                        if (pageInfo != null) {
                            Card model = pageInfo.getCardModelById(cardModel.getId());
                            if (model != null && model.getChildCardList().size() > 0) {
                                // Only the first child of the refreshed parent is kept as the card
                                // to insert.
                                insertCard = model.getChildCardList().get(0);
                                isSuccess = true;

                            }
                        }
                    }

                    if (!isSuccess) {
                        WindVaneRequestSubscriber.this.reset();
                    }

                    // Both callbacks return true whether or not a card was found.
                    return true;
                }

                @Override
                public boolean onRefreshFailed(Throwable throwable, RefreshItem request) {
                    WindVaneRequestSubscriber.this.reset();
                    return true;
                }

            });
        }
    }

    private JSONObject buildRequestParams(Map<String, Object> args) {

        JSONObject data = new JSONObject();
        data.put("flavors", null);
        data.put("behavior", LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
        // Query parameters are sent as one JSON string, not as a nested object.
        String queryParamsString = JSON.toJSONString(args);
        data.put("queryParams", queryParamsString);
        data.put("extraFilters", "home");
        data.put("scene", "app:homepage");
        data.put("fromPage", "");

        // Paging values come from the clicked card's extend block and rankId from its customized
        // data, each only when present.
        if (realtimeCard != null) {
            if (realtimeCard.getExtendBlock() != null) {
                data.put("offset", realtimeCard.getExtendBlock().getIntValue("limit"));
                data.put("limit", realtimeCard.getExtendBlock().getIntValue("offset"));
            }
            if (realtimeCard.getCustomized() != null) {
                data.put("rankId", realtimeCard.getCustomized().getString("rankId"));
            }
        }
        // Address parameters are merged last and replace earlier keys with the same name.
        data.putAll(AddressTrackUtils.getAddressParams());
        return data;
    }

    private Map<String, Object> buildSubscribeParams(String restaurantId, int lastClickedRestaurantPos) {
        JSONObject vaneInfo = null;
        // vaneInfo is taken only when the card's restaurant field is a JSON object; otherwise it
        // is left out of the query.
        if (realtimeCard.getFields() != null) {
            Object restaurant = realtimeCard.getFields().get("restaurant");
            if (restaurant instanceof JSONObject) {
                vaneInfo = (JSONObject) ((JSONObject) restaurant).get("vaneInfo");
            }
        }

        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("lastClickedRestaurantId", restaurantId);
        queryParams.put("itemId", restaurantId);
        queryParams.put("lastClickedRestaurantPos", lastClickedRestaurantPos);
        if (vaneInfo != null) {
            queryParams.put("vaneInfo", vaneInfo);
        }
        if (FeedsConfig.getInstance().isSimpleFieldEnabled()) {
            queryParams.put("isSimpleField", true);
        }
        return queryParams;
    }

    public void cancelPending() {
        handler.removeMessages(MSG_REQUEST);
    }

    /**
     * Inserts at once when the refresh has already delivered a card. Otherwise it posts one
     * delayed message, and after a second insertPendingCard inserts whatever arrived by then or
     * just resets.
     */
    public void scheduleRequest() {
        if (insertCard != null) {
            insertPendingCard();
        } else {
            handler.sendEmptyMessageDelayed(MSG_REQUEST, 1000);
        }
    }

    /**
     * Bound to the main looper, so the delayed insert runs on the UI thread whichever thread
     * scheduled it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            insertPendingCard();
        }
    };

    /**
     * A card with no fields is dropped; reset runs on every path, so a fetched card is inserted at
     * most once.
     */
    private void insertPendingCard() {
        if (insertCard == null || insertCard.getFields() == null || insertCard.getFields().isEmpty()) {
            reset();
            return;
        }
        if (insertIndex >= 0) {
            insertCard();
        }
        reset();
    }

    private void insertCard() {
        insertPos = getInsertPos();
        // Takes the later of the slot right after the clicked card and the position carried by the
        // fetched card: clicked at 3 with insertPos 6 gives 6, and with no insertPos (-1) it gives
        // 4.
        int index = Math.max(insertIndex + 1, insertPos);

        if (realtimeCard == null || insertCard == null || index < 0) {
            return;
        }
        Card parentCard = realtimeCard.getParentCard();

        if (parentCard != null) {
            List<Card> childCardList = parentCard.getChildCardList();
            // A position past the end appends instead of throwing.
            if (index < childCardList.size()) {
                childCardList.add(index, insertCard);
            } else {
                childCardList.add(insertCard);
            }
            PageContext2 context = getMagexContext();
            if (context != null) {
                // The parent is redrawn only when a context is found; otherwise only the list
                // itself is changed.
                context.getRenderer().updateCard(parentCard);
            }
        }

    }

    private int getInsertPos() {
        if (insertCard != null) {
            Map<String, Object> fields = insertCard.getFields();
            if (fields != null) {
                // insertPos must be stored as an Integer; a missing value gives -1, which always
                // loses to insertIndex+1 in insertCard.
                Integer pos = (Integer) fields.get("insertPos");
                if (pos != null) {
                    return pos;
                }
            }
        }
        return -1;
    }

    /**
     * Clears only the pending insert; requestedIds and realtimeCard keep their values.
     */
    public void reset() {
        insertIndex = -1;
        insertCard = null;
    }

}
