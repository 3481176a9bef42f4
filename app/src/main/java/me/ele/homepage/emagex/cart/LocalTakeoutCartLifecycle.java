/*
 * Removes duplicate item cards from a local-takeout page's list cards and keeps per-shop cart
 * quantities in the page's parameters. Creating the page context stores it, registers this object
 * on the event bus and subscribes an ad-exposure listener; destroying it undoes both, so
 * onCreatePageContext must run first. Full and partial page assembly each run filterRepeatCards,
 * which drops list children whose unique key is empty or already in seenItemKeys, and then
 * refreshCartData, which rewrites every foodNum_ parameter from the shared cart. A CartStatus
 * event from the event bus updates one shop's count in the context and broadcasts on-cart-change
 * to the page.
 */
package me.ele.homepage.emagex.cart;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.base.EventBusManager;
import me.ele.service.cart.model.ShopQtySummary;
import me.ele.homepage.cart.CartHelper;
import me.ele.homepage.feeds.adexpo.AdExpoSubscriber;
import me.ele.service.cart.tag.CartStatus;
import me.ele.log.LogFacade;
import me.ele.android.lmagex.model.CardModel;

public class LocalTakeoutCartLifecycle extends BasePageCallback {
    /**
     * When set and supporting a method's id, that method's call is forwarded to it and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String LOG_TAG = "LocalTakeout";

    public static final String LIFECYCLE_LOG_TAG = "LocalTakeoutLifeCycle";

    /**
     * Page message sent from onEvent with the shop id and its new food count.
     */
    public static final String ON_CART_CHANGE_EVENT = "on-cart-change";

    /**
     * Message name the ad-exposure listener is subscribed to.
     */
    public static final String ON_AD_EXPO_EVENT = "on-ad-expo";

    /**
     * Prefix for per-shop quantity keys; shop id 42 gives the key foodNum_42.
     */
    public static final String FOOD_NUM_KEY_PREFIX = "foodNum_";

    /**
     * Key in a card's fields where buildUniqueId caches the key it computes.
     */
    public static final String UNIQUE_ID_FIELD = "__uq_id__";

    /**
     * Set in onCreatePageContext; onEvent and refreshCartData return early while it is null.
     */
    PageContext2 pageContext;

    /**
     * Created in registerAdExpo; the same instance must be passed to unsubscribe.
     */
    MessageListener adListener;

    /**
     * Unique keys of the list children kept so far; cleared on every full assembly and on a
     * refreshCard partial load, kept across loadMore so later pages cannot repeat earlier items.
     */
    Set<String> seenItemKeys = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(-1358246156);
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8407")) {
            change.ipc$dispatch("8407", new Object[]{this, pageContext});
            return;
        }
        this.pageContext = pageContext;
        // Registration lets onEvent(CartStatus) receive cart changes until onDestroyPageContext
        // unregisters it.
        EventBusManager.getDefault().register(this);
        registerAdExpo();
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8413")) {
            change.ipc$dispatch("8413", new Object[]{this, pageContext});
            return;
        }
        EventBusManager.getDefault().unregister(this);
        unregisterAdExpo();
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8400")) {
            change.ipc$dispatch("8400", new Object[]{this, pageModel});
            return;
        }
        super.onAssemblePageData(pageModel);
        // Duplicates are removed before the cart quantities are written, so the list being
        // rendered is already filtered.
        filterRepeatCards(pageModel, false);
        refreshCartData();
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8428")) {
            change.ipc$dispatch("8428", new Object[]{this, pageModel});
            return;
        }
        super.onPartialAssemblePageData(pageModel);
        filterRepeatCards(pageModel, true);
        refreshCartData();
    }

    /**
     * Edits the card lists in place; partialLoad chooses between rescanning every list card and
     * handling only the first refresh item.
     */
    private void filterRepeatCards(PageModel2 pageModel, boolean partialLoad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8384")) {
            change.ipc$dispatch("8384", new Object[]{this, pageModel, partialLoad});
            return;
        }
        if (pageModel == null) {
            return;
        }
        if (!partialLoad) {
            // A full load starts from an empty set, so keys from an earlier page never filter the
            // new one.
            seenItemKeys.clear();
            List<CardModel> cardList = pageModel.getBodyCardList();
            if (cardList != null && cardList.size() > 0) {
                for (CardModel card : cardList) {
                    if (TextUtils.equals(card.getType(), "list")) {
                        List<CardModel> items = card.getChildCardList();
                        if (items != null && items.size() != 0) {
                            Iterator<CardModel> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                CardModel item = iterator.next();
                                String uniqueKey = buildUniqueId(item);
                                // Cards with no key are removed too; two children with bizCode
                                // food and restaurant id 88 both give food_88, so the second is
                                // dropped.
                                if (TextUtils.isEmpty(uniqueKey)
                                        || seenItemKeys.contains(uniqueKey)) {
                                    LogFacade.logLong(LOG_TAG, LIFECYCLE_LOG_TAG, Log.INFO, "filter repeat items= " + uniqueKey);
                                    // Removal goes through the iterator so the child list can be
                                    // changed while it is walked.
                                    iterator.remove();
                                } else {
                                    seenItemKeys.add(uniqueKey);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            List<RefreshItem> refreshItems = pageModel.getRefreshItems();
            if (refreshItems == null || refreshItems.size() == 0) {
                return;
            }

            // only the first refresh item is handled
            RefreshItem refreshItem = pageModel.getRefreshItems().get(0);
            if (refreshItem == null) {
                return;
            }
            CardModel item = pageModel.getCardModelByName(refreshItem.getCardName());
            if (item == null) {
                return;
            }
            // A refreshed card that is not of type list is left as it is.
            if (TextUtils.equals(item.getType(), "list")) {
                if (TextUtils.equals(refreshItem.getEventName(), "refreshCard")) {
                    // refresh list card, so remove all cache item key.
                    seenItemKeys.clear();
                } else if (TextUtils.equals(refreshItem.getEventName(), "loadMore")) {
                    // do nothing
                }

                List<CardModel> items = item.getChildCardList();
                if (items != null && items.size() > 0) {
                    Iterator<CardModel> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        CardModel child = iterator.next();
                        String uniqueKey = buildUniqueId(child);
                        if (TextUtils.isEmpty(uniqueKey)
                                || seenItemKeys.contains(uniqueKey)) {
                            LogFacade.logLong(LOG_TAG, LIFECYCLE_LOG_TAG, Log.INFO, "filter repeat items= " + uniqueKey);
                            iterator.remove();
                        } else {
                            seenItemKeys.add(uniqueKey);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles cart changes posted on the event bus; the status name is used as the shop id.
     */
    public void onEvent(CartStatus cartStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8416")) {
            change.ipc$dispatch("8416", new Object[]{this, cartStatus});
            return;
        }
        if (pageContext == null) {
            return;
        }
        if (cartStatus == null || TextUtils.isEmpty(cartStatus.getName())) {
            return;
        }
        String shopId = cartStatus.getName();
        int foodNum = cartStatus.getCount();
        MessageCenter messageCenter = pageContext.getListener();
        if (messageCenter != null) {
            // The count is stored only when a message center exists, so context and broadcast
            // change together: shop 42 with 3 items stores foodNum_42 = 3 and sends the same pair.
            pageContext.putInt(FOOD_NUM_KEY_PREFIX + shopId, foodNum);

            Map<String, Object> map = new HashMap<>();
            map.put("shopId", shopId);
            map.put("foodNum", foodNum);

            // Sent as a page-level message so any listener on this page can update its counter.
            messageCenter.dispatch(Message2.ofPage(ON_CART_CHANGE_EVENT, map));
            LogFacade.logLong(LOG_TAG, LIFECYCLE_LOG_TAG, Log.INFO, "post on-cart-change, data = " + map.toString());
        }
    }

    /**
     * Replaces every foodNum_ entry in the page params with the current cart, read from
     * CartHelper's shared instance.
     */
    private void refreshCartData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8452")) {
            change.ipc$dispatch("8452", new Object[]{this});
            return;
        }
        if (pageContext == null) {
            return;
        }
        Map<String, ShopQtySummary> shopQtySummaryMap = CartHelper.getShared().getCartItems();
        LogFacade.logLong(LOG_TAG, LIFECYCLE_LOG_TAG, Log.INFO, "refreshCartData, size = " + (shopQtySummaryMap == null ? 0 : shopQtySummaryMap.size()));

        Map<String, Object> params = pageContext.getParams2();
        if (params == null) {
            return;
        }

        // remove old cart data
        if (params.size() > 0) {
            Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)
                        && key.startsWith(FOOD_NUM_KEY_PREFIX)) {
                    entries.remove();
                }
            }
        }
        // refresh with latest cart data
        if (shopQtySummaryMap != null && shopQtySummaryMap.size() > 0) {
            Set<Map.Entry<String, ShopQtySummary>> cartEntries = shopQtySummaryMap.entrySet();
            for (Map.Entry<String, ShopQtySummary> entry : cartEntries) {
                String restaurantId = entry.getKey();
                ShopQtySummary qtySummary = entry.getValue();
                // Entries without a shop id or summary are skipped rather than written under a
                // bare prefix.
                if (TextUtils.isEmpty(restaurantId) || qtySummary == null) {
                    continue;
                }
                // Only positive quantities are stored; a shop with none has no key at all.
                if (qtySummary.getQty() > 0) {
                    params.put(FOOD_NUM_KEY_PREFIX + entry.getKey(), qtySummary.getQty());
                }
            }
        }
    }

    private void registerAdExpo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8459")) {
            change.ipc$dispatch("8459", new Object[]{this});
            return;
        }
        // pageContext is read without a null check, so this must run after it is assigned in
        // onCreatePageContext.
        MessageCenter messageCenter = pageContext.getListener();
        if (messageCenter == null) {
            return;
        }
        adListener = new AdExpoSubscriber();
        messageCenter.subscribe(this, ON_AD_EXPO_EVENT, adListener);
    }

    private void unregisterAdExpo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8466")) {
            change.ipc$dispatch("8466", new Object[]{this});
            return;
        }
        // Uses the listener instance created by registerAdExpo, so both must see the same message
        // center.
        MessageCenter messageCenter = pageContext.getListener();
        if (messageCenter == null) {
            return;
        }
        messageCenter.unsubscribe(this, ON_AD_EXPO_EVENT, adListener);
    }

    /**
     * Returns the cached __uq_id__ when it is non-empty; otherwise builds bizCode + "_" +
     * restaurant id and writes it back into the card's fields, changing the model. Only a null
     * card or null fields give an empty string. A null bizCode or missing id still yields text,
     * such as null_ or food_, because string concatenation writes null as "null".
     */
    public static String buildUniqueId(CardModel item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8375")) {
            return (String) change.ipc$dispatch("8375", new Object[]{item});
        }
        if (item == null) {
            return "";
        }

        JSONObject fields = item.getFields();
        if (fields == null) {
            return "";
        }
        if (fields.containsKey(UNIQUE_ID_FIELD)) {
            String key = fields.getString(UNIQUE_ID_FIELD);
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
        }

        String restaurantId = "";
        String bizCode = item.getBizCode();
        // Any error while reading the restaurant object leaves the id empty instead of failing the
        // whole filter pass.
        try {
            if (fields.getJSONObject("restaurant") != null) {
                restaurantId = fields.getJSONObject("restaurant").getString("id");
            }
        } catch (Throwable t) {
            // ignore
        }
        restaurantId = bizCode + "_" + restaurantId;
        // Caching the key means later calls on the same card return it directly, even if bizCode
        // or restaurant change afterwards.
        fields.put(UNIQUE_ID_FIELD, restaurantId);
        return restaurantId;
    }

    /**
     * This hook and the three below it do nothing unless $ipChange supports their ids.
     */
    @Override
    public void onLoadPageData(PageStateModel task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8424")) {
            change.ipc$dispatch("8424", new Object[]{this, task});
        }
    }

    @Override
    public void onPartialLoadPageData(PageStateModel task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8435")) {
            change.ipc$dispatch("8435", new Object[]{this, task});
        }
    }

    /**
     * The request params are left unchanged here; cart quantities are written only after assembly,
     * in refreshCartData.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPartialLoad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8440")) {
            change.ipc$dispatch("8440", new Object[]{this, params, isPartialLoad});
        }
    }

    @Override
    public void onRequestResponse(ApiResponse magexResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8447")) {
            change.ipc$dispatch("8447", new Object[]{this, magexResponse});
        }
    }

}
