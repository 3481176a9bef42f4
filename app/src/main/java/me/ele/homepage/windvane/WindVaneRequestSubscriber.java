/*
 * Handles realtime page messages that carry a clicked restaurant card. For each restaurant id not
 * seen before, it asks the parent card's page context to run an "insert" refresh on the parent
 * card, sending the click position, vane info and address parameters. A successful response leaves
 * the first child of the returned parent card in pendingCard. scheduleInsert then puts that card
 * into the parent's child list just after the clicked card and re-renders the parent, either at
 * once or after a one-second retry on the main thread. reset clears the pending card and index
 * after every attempt.
 */
package me.ele.homepage.windvane;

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
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRender;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.utils.Log;
import me.ele.shopping.utils.AddressTrackParams;

public class WindVaneRequestSubscriber implements MessageListener {

    private static final String TAG = "WindVaneRequestSubscrib";

    private static final int MSG_INSERT_CARD = 1;

    private PageContext2 pageContext;

    /**
     * Ids already requested; entries are only added, so each restaurant id triggers at most one
     * request per instance.
     */
    private List<String> requestedRestaurantIds = new ArrayList<>();

    /**
     * First child card from the last successful insert response; null until a response arrives and
     * after every reset.
     */
    private CardModel pendingCard = null;

    /**
     * Last card taken from a message. It is kept even when the request is skipped as a duplicate,
     * and resolveContext and buildRequestParams read it.
     */
    private CardModel cardModel = null;

    /**
     * Index of the clicked card within its parent (its render index minus the parent's); -1 means
     * no insert is pending.
     */
    private int renderIndex = -1;

    private int insertPos = -1;

    /**
     * Runs on the main looper, so a delayed MSG_INSERT_CARD calls tryInsert on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            tryInsert();
        }
    };

    public WindVaneRequestSubscriber(PageContext2 pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        Log.i(TAG, "onMessage");
        if (message != null) {
            Object payload = message.getPayload();
            handleRequest(payload);
        }
    }

    private void handleRequest(Object payload) {
        Log.i(TAG, "onRealtimeWindVaneRequest");
        if (payload instanceof TemplateObject) {
            TemplateObject templateObject = (TemplateObject)payload;
            try {
                // Both casts throw on unexpected payload types; the catch below ends the message
                // silently.
                this.cardModel = (CardModel)templateObject.get("card");
                String itemId = (String)templateObject.get("restaurantId");
                if (cardModel == null || pageContext.getDataSource() == null) {
                    Log.i(TAG, "onRealtimeWindVaneRequest cardModel or pageModel is null");
                } else {
                    Map extras = new HashMap();
                    Object extraObj = templateObject.get("extra");
                    if (extraObj instanceof Map) {
                        extras = (Map)templateObject.get("extra");
                    }
                    // Duplicate ids return before any request, and pendingCard and renderIndex
                    // stay as they were.
                    if (requestedRestaurantIds.contains(itemId)) {
                        return;
                    }
                    requestedRestaurantIds.add(itemId);
                    String parentCardId = null;
                    renderIndex = cardModel.getRenderIndex();
                    CardModel parentCard = cardModel.getParentCard();
                    if (parentCard != null) {
                        // Makes the index relative to the parent; for example, a card at render
                        // index 12 under a parent at 10 gives 2.
                        renderIndex -= parentCard.getRenderIndex();
                        parentCardId = parentCard.getId();
                    }
                    Map<String, Object> fields = buildCardExtras(itemId, renderIndex);
                    // Message extras are merged last, so they override matching keys from
                    // buildCardExtras such as itemId.
                    fields.putAll(extras);
                    JSONObject requestParams = buildRequestParams(fields);
                    sendInsertRequest(parentCard, requestParams, parentCardId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the context bound to the parent card's renderer rather than the constructor's context;
     * it returns null when the card has no parent or the parent is not bound.
     */
    private PageContext2 resolveContext() {
        PageContext2 pageContext = null;
        if (cardModel != null && cardModel.getParentCard() != null) {
            CardRender cardRender = cardModel.getParentCard().getBindCard();
            if (cardRender != null) {
                pageContext = cardRender.getLMagexContext();
            }
        }
        return pageContext;
    }

    private void sendInsertRequest(final CardModel parentCard, JSONObject requestParams, String parentCardId) {
        Log.i(TAG, "request");
        // Drops any queued retry so an older timer cannot reset state while this new request is in
        // flight.
        handler.removeMessages(MSG_INSERT_CARD);
        PageContext2 context = resolveContext();
        // With no resolvable context or no parent card, no request is sent and no callback runs,
        // so the pending state is never filled.
        if (context != null && parentCard != null) {
            context.openPageWithOptions(parentCardId, "insert", true, requestParams, new RefreshItem.RefreshCallback() {
                @Override
                public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                    Log.i(TAG, "request onRefreshSuccess callback");
                    boolean success = false;
                    // state 6 is the success state
                    if (pageStateModel != null && pageStateModel.getState() == 6) {
                        Log.i(TAG, "request callback onRefreshSuccess, status is success");
                        PageModel2 pageData = pageStateModel.getPageData();
                        if (pageData != null) {
                            // The inserted card is read from the response as the first child of
                            // the same parent id.
                            CardModel cardById = pageData.getCardModelById(parentCard.getId());
                            if (cardById != null && cardById.getChildCardList().size() > 0) {
                                pendingCard = cardById.getChildCardList().get(0);
                                success = true;
                            }
                        }
                    }
                    // Any response without a usable child clears renderIndex and pendingCard, so a
                    // later tryInsert inserts nothing.
                    if (!success) {
                        reset();
                    }
                    return true;
                }

                @Override
                public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
                    reset();
                    return true;
                }
            });
        }
    }

    /**
     * Builds the insert request body. The extras map is sent as a JSON string under queryParams.
     * Address tracking params are merged last and override any key already set.
     */
    private JSONObject buildRequestParams(Map<String, Object> extras) {
        final JSONObject requestParams = new JSONObject();
        requestParams.put("flavors", null);
        requestParams.put("behavior", LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
        requestParams.put("queryParams", JSON.toJSONString(extras));
        requestParams.put("extraFilters", "home");
        requestParams.put("scene", "app:homepage");
        requestParams.put("fromPage", "");
        if (this.cardModel != null) {
            if (this.cardModel.getExtendBlock() != null) {
                requestParams.put("offset", this.cardModel.getExtendBlock().getIntValue("limit"));
                requestParams.put("limit", this.cardModel.getExtendBlock().getIntValue("offset"));
            }
            if (this.cardModel.getCustomized() != null) {
                requestParams.put("rankId", this.cardModel.getCustomized().getString("rankId"));
            }
        }
        requestParams.putAll(AddressTrackParams.getParams());
        return requestParams;
    }

    /**
     * Fields describe the clicked restaurant: its id under two keys, its position within the
     * parent, and the restaurant's vaneInfo when the card carries one.
     */
    private Map<String, Object> buildCardExtras(String itemId, int index) {
        JSONObject vaneJson = null;
        if (cardModel.getFields() != null) {
            Object shopObj = cardModel.getFields().get("restaurant");
            if (shopObj instanceof JSONObject) {
                vaneJson = (JSONObject)((JSONObject)shopObj).get("vaneInfo");
            }

        }
        Map fields = new HashMap();
        fields.put("lastClickedRestaurantId", itemId);
        fields.put("itemId", itemId);
        fields.put("lastClickedRestaurantPos", index);
        if (vaneJson != null) {
            fields.put("vaneInfo", vaneJson);
        }

        if (HomeFeedsConfig.getInstance().isListFieldsOpt()) {
            fields.put("isSimpleField", true);
        }
        return fields;
    }

    /**
     * Removes only a queued retry; it leaves pendingCard and renderIndex untouched.
     */
    public void cancelPending() {
        handler.removeMessages(MSG_INSERT_CARD);
    }

    public void scheduleInsert() {
        // If the response has already arrived, the card is inserted immediately. Otherwise one
        // retry runs after 1000 ms, and that retry resets if the response still has not come.
        if (pendingCard != null) {
            tryInsert();
        } else {
            handler.sendEmptyMessageDelayed(MSG_INSERT_CARD, 1000);
        }
    }

    private void tryInsert() {
        // An attempt always ends in reset, so each pending card is inserted at most once; a card
        // with empty fields is dropped.
        if (pendingCard != null && pendingCard.getFields() != null && !pendingCard.getFields().isEmpty()) {
            if (renderIndex >= 0) {
                insertPendingCard();
            }
            reset();
        } else {
            reset();
        }
    }

    private void insertPendingCard() {
        this.insertPos = getInsertPos();
        // The card goes directly after the clicked one unless its own insertPos is larger. For
        // example, renderIndex 2 and insertPos 5 give 5; with no insertPos, -1 gives 3.
        int position = Math.max(renderIndex + 1, insertPos);
        if (cardModel != null && pendingCard != null && position >= 0) {

            CardModel parentCard = cardModel.getParentCard();
            if (parentCard != null) {
                List<CardModel> childCardList = parentCard.getChildCardList();
                // A position at or past the end of the child list appends the card.
                if (position < childCardList.size()) {
                    childCardList.add(position, pendingCard);
                } else {
                    childCardList.add(pendingCard);
                }
                PageContext2 context = resolveContext();
                if (context != null) {
                    // Re-renders the whole parent so the new child list is shown.
                    context.getRenderer().updateCard(parentCard);
                }
            }
        }
    }

    /**
     * Reads the integer "insertPos" field of the pending card, or -1 when the card, its fields or
     * the key is absent.
     */
    private int getInsertPos() {
        int pos = -1;
        if (pendingCard != null) {
            Map fields = pendingCard.getFields();
            if (fields != null) {
                Integer insertPos = (Integer)fields.get("insertPos");
                if (insertPos != null) {
                    pos = insertPos;
                }
            }
        }
        return pos;
    }

    /**
     * Leaves requestedRestaurantIds and cardModel as they are, so a reset does not allow a repeat
     * request for the same restaurant.
     */
    public void reset() {
        renderIndex = -1;
        pendingCard = null;
    }
}
