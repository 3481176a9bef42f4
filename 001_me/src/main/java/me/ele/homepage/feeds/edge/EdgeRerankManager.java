/*
 * Coordinates on-device reranking, refresh and smart-wind requests for the home feed's first
 * "list" card, serving as the EdgeHost for an EdgeFeedTrigger passed to attach. Page appear and
 * stop register and release message subscriptions, a head-scroll listener, a PageAppearTracker and
 * an ELMComputer HYPERION callback. Scroll-end messages advance lastExposedIndex and ask the
 * reporter to trigger rerank, refresh and smart wind. buildRerankResult snapshots the
 * not-yet-exposed child cards into an EdgeFeedInfo, and onRerankResult checks the returned order
 * against the live list before moving cards in place and redrawing. Shared state is
 * lastExposedIndex, pageVisible (which gates every trigger), scrolling and windVaneParams, which
 * the HYPERION callback fills and smart-wind requests copy.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.model.Card;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.component.exposure.ExposureItem;
import me.ele.homepage.edgelog.EdgeEventRecord;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.edgelog.PageAppearTracker;
import me.ele.homepage.feeds.adexpo.AdExpoSubscriber;
import me.ele.homepage.feeds.config.FeedItemKeys;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.insert.BaseWind;
import me.ele.homepage.feeds.edge.insert.EdgeCardInserter;
import me.ele.homepage.feeds.edge.trigger.EdgeFeedInfo;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.ELMComputer;

public class EdgeRerankManager implements MessageListener, EdgeHost, PageAppearTracker.PageAppearListener {
    /**
     * Sentinel for "no index"; it matches the -1 starting value that lastExposedIndex uses before
     * any card is exposed.
     */
    public static final int INVALID_INDEX = -1;

    public static final String LOG_TAG = "EdgeAiEnvT3";
    /**
     * Set only by attach. Every trigger call goes through it without a null check, so attach must
     * run before a visible page receives scroll, click or appear events.
     */
    EdgeFeedTrigger reporter;

    /**
     * Kept so the same instance can be removed from ELMComputer on stop, or before a new one is
     * registered on the next appear.
     */
    private ELMComputer.Callback hyperionCallback = null;


    /**
     * Index of the last card in the unbroken run of exposed cards at the head of the list, or -1
     * when none is exposed. It only moves forward on scroll-end and returns to -1 in onPageReset.
     */
    int lastExposedIndex = -1;

    PageContext2 magexContext;
    EdgeHeadScrollEvent headScrollEvent;
    /**
     * Created and registered once, on the first appear; this manager is its listener, so its
     * appear events arrive in onPageAppear.
     */
    PageAppearTracker rerankRequest;

    /**
     * Set by scroll and scroll-start messages and reported through isCardDisabled.
     */
    private boolean scrolling = false;
    
    /**
     * The only input to isEdgeEnabled. It is set from outside through setPageVisible and cleared
     * by onPageReset.
     */
    private boolean pageVisible = false;

    /**
     * Created lazily by putWindVaneParam from HYPERION callbacks and copied into every smart-wind
     * model. onPageReset empties it, but it survives stop and appear.
     */
    private Map<String, Object> windVaneParams;

    public EdgeRerankManager(PageContext2 pageContext) {
        this.magexContext = pageContext;
    }

    public PageContext2 getMagexContext() {
        return magexContext;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }
    
    @Override
    public int getItemCount() {
        // Returns the last exposed index, not a count: once cards 0 to 2 are exposed it returns 2.
        // Callers add 1 to get the first unexposed position.
        return lastExposedIndex;
    }

    @Override
    public boolean isCardDisabled() {
        return scrolling;
    }

    @Override
    public BaseWind getWindvaneBridge() {
        // A new inserter is built on every call; none is cached here.
        return new EdgeCardInserter();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Null until the first HYPERION wind-vane entry arrives, and empty after a reset.
        return windVaneParams;
    }

    @Override
    public int getVisibleCount() {
        Card card = getCurrentCard();
        if (card == null) {
            return 0;
        }
        List<Card> cardList = card.getChildCardList();
        int size = cardList != null ? cardList.size() : 0;
        return size;
    }

    @Override
    public void onPageAppear2() {
        // Each subscription here is matched by an unsubscribe in onPageStop, so a stop undoes an
        // appear.
        MessageCenter mc = magexContext.getListener();
        if (mc != null) {
            mc.subscribe(this, "on-page-scroll-end", this);
            mc.subscribe(this, "on-shop-click", this);
            mc.subscribe(this, "on-page-scroll", this);
            mc.subscribe(this, "on-page-scroll-start", this);
            mc.subscribe(this, "on-page-scroll-end", this);
        }
        // headScrollEvent exists only after attach, so an appear before attach leaves head
        // scrolling unregistered.
        if (headScrollEvent != null) {
            headScrollEvent.register();
        }

        if (rerankRequest == null) {
            rerankRequest = new PageAppearTracker(magexContext.getContext(), this);
            rerankRequest.register();
        }
        // Removing the previous callback first means repeated appears never leave two of this
        // manager's callbacks registered with ELMComputer.
        if (hyperionCallback != null) {
            ELMComputer.removeCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
        }
        hyperionCallback = new ELMComputer.Callback() {
            @Override
            public void callback(String scheme, boolean success, String message, HashMap<String, Object> params) {
                // Acts only when params holds the action key and its string value equals
                // HOME_WIND_VANE; every other action is ignored.
                if (params != null && params.containsKey("")) {
                    String action = AdExpoSubscriber.getStringValue(params, "");
                    if ("HOME_WIND_VANE".equals(action)) {
                        Object paramsObj = params.get("windVaneInfo");
                        EdgeLog.info(LOG_TAG, "HyperionCallback,HOME_WIND_VANE,success:" + success + ",data:"
                                + (paramsObj != null ? paramsObj.toString() : "null"));
                        // windVaneInfo must be a Map, and any other type is dropped after logging.
                        if (paramsObj instanceof Map) {
                            Map paramsMap = (Map)paramsObj;
                            Iterator iterator = paramsMap.entrySet().iterator();
                            // An if, not a loop, so only the first entry in the map's iteration
                            // order is stored, and it is stored only when its key is a String.
                            if (iterator.hasNext()) {
                                Map.Entry<String, Object> entry = (Map.Entry<String, Object>)iterator.next();
                                Object k = entry.getKey();
                                Object v = entry.getValue();
                                if (k instanceof String) {
                                    String key = (String)k;
                                    EdgeRerankManager.this.putWindVaneParam(key, v);
                                }
                            }
                        }
                    }
                }
            }
        };
        ELMComputer.addCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
    }

    @Override
    public void onPageStop() {
        // Mirrors onPageAppear2 in reverse: message subscriptions, head scroll, the appear
        // tracker, then the HYPERION callback. The callback field is kept so the next appear can
        // remove it again.
        MessageCenter mc = magexContext.getListener();
        if (mc != null) {
            mc.unsubscribe(this, "on-page-scroll-end", this);
            mc.unsubscribe(this, "on-shop-click", this);
            mc.unsubscribe(this, "on-page-scroll", this);
            mc.unsubscribe(this, "on-page-scroll-start", this);
            mc.unsubscribe(this, "on-page-scroll-end", this);
        }
        if (headScrollEvent != null) {
            headScrollEvent.unregister();
        }
        if (rerankRequest != null) {
            rerankRequest.unregister();
        }
        if (hyperionCallback != null) {
            ELMComputer.removeCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
        }
    }

    @Override
    public void onPageReset() {
        // Clearing exposure progress and visibility stops all edge triggers until pageVisible is
        // set again and scrolling moves the index past -1. The wind-vane map is emptied, but the
        // map object is kept.
        lastExposedIndex = -1;
        pageVisible = false;
        clearWindVaneParams();
    }

    @Override
    public void attach(EdgeFeedTrigger reporter) {
        this.reporter = reporter;
        // The head-scroll listener is created here but registered only on the next onPageAppear2,
        // so attach must come before appear for head scrolling to be reported.
        headScrollEvent = new EdgeHeadScrollEvent(magexContext.getContext(), reporter);
    }

    @Override
    public void onRerankFailed(String action, long startMillis, String errType, String errMsg) {
        // startMillis is the request's start time, so the reported cost is the time elapsed since
        // then. The message combines errType and errMsg.
        long costMills = System.currentTimeMillis() - startMillis;
        String msg = "rerankErrorReport,errType:" + errType + ",errMsg:" + errMsg;
        EdgeLog.reportJarvisTrigger(true, action, false, false, costMills, msg);
    }

    @Override
    public void onRefreshFailed(String action, long startMillis, String errType, String errMsg) {
        // Same report as a rerank failure, but with a refreshErrorReport prefix on the message.
        long costMills = System.currentTimeMillis() - startMillis;
        String msg = "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg;
        EdgeLog.reportJarvisTrigger(true, action, false, false, costMills, msg);
    }

    @Override
    public EdgeFeedInfo buildRerankModel(String action) {
        // Rerank and refresh models share one snapshot routine and differ only in the fromPage
        // label, "home" here and "home_refresh" below.
        return buildRerankResult(action, "home");
    }

    @Override
    public EdgeFeedInfo buildRefreshModel(String action) {
        return buildRerankResult(action, "home_refresh");
    }

    /**
     * Returns null when there is no list card, when the window holds a duplicate item ID, or when
     * the window is empty. The window starts just after lastExposedIndex and holds at most
     * getRerankItemCount cards, clipped to the list size. Example: lastExposedIndex 4, rerank
     * count 10 and 12 children give startIndex 5, then cards 5 to 11, which is 7 items with
     * shopIndex 6 to 12.
     */
    private EdgeFeedInfo buildRerankResult(String action, String fromPage) {
        Card cardModel = getCurrentCard();
        if (cardModel == null) {
            return null;
        }
        JSONObject customized = cardModel.getCustomized();

        // The empty defaults hold only when customized is null; a missing key inside customized
        // yields whatever getString returns for it.
        String rankId = "";
        String pvid = "";
        String userEdgeFeature = "";
        String windvaneEdgeFeature = "";
        if (customized != null) {
            rankId = customized.getString("rankId");
            pvid = customized.getString("pvid");
            JSONObject edgeFeature = customized.getJSONObject("");
            if (edgeFeature != null) {
                userEdgeFeature = edgeFeature.getString("userEdgeFeature");
                windvaneEdgeFeature = edgeFeature.getString("windvaneEdgeFeature");
            }
        }

        int exposeItemCount = getItemCount();
        int startIndex = exposeItemCount + 1;
        // When lastExposedIndex is -1, startIndex is already 0; the clamp keeps lower values from
        // producing a negative start.
        startIndex = startIndex < 0 ? 0 : startIndex;

        EdgeFeedInfo inputModel = new EdgeFeedInfo();
        inputModel.setServerTime(System.currentTimeMillis());
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        inputModel.setUserId(accountFacade.getUserId());
        inputModel.setTrigger("BehaviR");
        inputModel.setTriggerName("home_guess_rerank");
        inputModel.setFromPage(fromPage);
        inputModel.setUserEdgeFeature(userEdgeFeature);
        inputModel.setWindvaneEdgeFeature(windvaneEdgeFeature);
        // exposeCount carries the raw last exposed index, so it is -1 before anything is exposed.
        inputModel.setExposeCount(exposeItemCount);
        inputModel.setCurIndex(startIndex);
        inputModel.setAction(action);

        List<Card> cardList = cardModel.getChildCardList();
        // A null child list gives size 0; the loop then never runs and the empty check below
        // returns null.
        int size = cardList != null? cardList.size():0;

        int rerankTotalSize = size;

        List<ExposureItem> exposureItems = new ArrayList();

        JSONArray itemList = new JSONArray();
        Set<String> itemCheck = new HashSet<>();

        rerankTotalSize = Math.min(rerankTotalSize, startIndex + FeedsConfig.getInstance().getRerankItemCount());
        for (int i = startIndex; i < rerankTotalSize; i++) {
            ExposureItem exposureItem = buildRerankItem(cardList.get(i));

            String itemId = exposureItem.getItemId();
            // One repeated item ID aborts the whole request instead of skipping the item, because
            // onRerankResult maps results back to cards by item ID.
            if (itemCheck.contains(itemId)) {
                EdgeLog.info("", "reject, has repeat item in inputModel:" + itemId);
                return null;
            } else {
                itemCheck.add(itemId);
            }
            // shopIndex is the card's 1-based position in the full child list, not its position
            // within the window.
            exposureItem.setShopIndex(i + 1);

            exposureItem.setRankId(rankId);
            exposureItem.setPvid(pvid);
            exposureItems.add(exposureItem);
            // itemList and exposureItems are filled in the same order, so position k in each
            // describes the same card.
            Object json = JSON.toJSON(exposureItem);
            itemList.add(json);
        }

        if (exposureItems.size() <= 0) {
            return null;
        }
        inputModel.setItemList(itemList);
        inputModel.setEdgeItems(exposureItems);
        return inputModel;
    }

    /**
     * The object type starts as "card", becomes "shop" when the restaurant object yields a
     * non-empty objectId, and becomes "super_vane_shop" when extra.algoStrategy says so; that last
     * check runs after the shop check and overrides it. All of this depends on the nested base
     * object being present in fields. Otherwise only itemId is set and objectId stays "".
     */
    public static ExposureItem buildRerankItem(Card cardModel) {
        ExposureItem.Builder builder = new ExposureItem.Builder();

        String itemId = FeedItemKeys.getItemId(cardModel);

        JSONObject fieldsJson = cardModel.getFields();
        builder.objectType("card");

        String objectId = "";

        if (fieldsJson != null) {
            JSONObject xBase = fieldsJson.getJSONObject("");
            if (xBase != null) {
                String extend = xBase.getString("x_extend");
                if (extend != null) {
                    builder.extend(extend);
                }

                // Only the presence of the restaurant object is checked, so storeId, brandId and
                // objectId can each still be missing inside it.
                if (fieldsJson.containsKey("restaurant") && fieldsJson.getJSONObject("restaurant") != null) {
                    JSONObject restaurantJson = fieldsJson.getJSONObject("restaurant");
                    String storeId = restaurantJson.getString("storeId");
                    String brandId = restaurantJson.getString("brandId");
                    objectId = restaurantJson.getString("");
                    builder.setBrandId(brandId);
                    builder.setStoreId(storeId);
                }

                if (!TextUtils.isEmpty(objectId)) {
                    builder.objectType("shop");
                }

                JSONObject extraJson = fieldsJson.getJSONObject("extra");
                if (extraJson != null) {
                    String strategy = extraJson.getString("algoStrategy");
                    if ("super_vane_shop".equals(strategy)) {
                        builder.objectType("super_vane_shop");
                    }
                }
            }
        }

        builder.itemId(itemId);
        builder.objectId(objectId);

        return new ExposureItem(builder);
    }

    /**
     * Reverses every element after index 0 and leaves the first one in place. Example: [a,b,c,d,e]
     * skips i=0, swaps 1 with 4, then 2 with 3, giving [a,e,d,c,b]. The elements are read with
     * getJSONObject, so they are expected to be JSON objects.
     */
    private void reverseArray(JSONArray array) {
        if (array == null || array.size() == 0) {
            return;
        }
        int size = array.size();
        int i = 0;
        int j = size - 1;
        while (i < j) {
            if (i == 0) {
                // the first element keeps its place
                i++;
                continue;
            }
            JSONObject temp = array.getJSONObject(i);
            array.set(i, array.getJSONObject(j));
            array.set(j, temp);
            i++;
            j--;
        }
    }

    /**
     * Applies a rerank result. record.name holds a JSON array of entries with x_item_id and
     * rerank_info, and the first entry may carry dynamic_merge. The result is applied only if the
     * list still matches the request, every result ID is unique and the result size equals the
     * number of requested items. Cards are then moved inside the live child list, and the card is
     * redrawn only when order or rerank info changed.
     */
    @Override
    public void onRerankResult(EdgeEventRecord record, EdgeFeedInfo inputModel) {
        Card current = getListCard(magexContext.getStyleSheet());
        if (current == null) {
            return;
        }
        CardRender cardRender = current.getBindCard();
        if (cardRender == null) {
            return;
        }
        PageContext2 pageContext = cardRender.getLMagexContext();
        if (pageContext == null) {
            return;
        }

        String result = record.name;
        JSONArray resultArray = null;
        if (!TextUtils.isEmpty(result)) {
            resultArray = JSON.parseArray(result);
        }
        boolean valid = resultArray != null && resultArray.size() > 0;
        if (!valid) {
            EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), false, false,
                    System.currentTimeMillis() - record.timestampMillis, "RETURN_EMPTY_DATA");
            return;
        }
        // The merge flag is read only from the first result entry; "yes" allows the result to be
        // applied even after part of the requested window has scrolled into view.
        JSONObject firstJson = resultArray.getJSONObject(0);
        boolean dynamic_merge = false;
        if (firstJson != null) {
            String mergeMode = firstJson.getString("dynamic_merge");
            dynamic_merge = "yes".equals(mergeMode);
        }

        int reqStartIndex = inputModel.getCurIndex();
        if (reqStartIndex < 0) {
            reqStartIndex = 0;
        }
        int oldSize = getItemCount();
        List<Card> originalList = current.getChildCardList();
        // The current last exposed index minus the request's start index. Example: a request
        // starting at 5 with lastExposedIndex now 7 gives 2, and the first 2 entries of edgeItems
        // are then left out of reordering.
        int oldSizeNotExpos = oldSize - reqStartIndex;
        if (oldSizeNotExpos > 0) {
            String msg = "scrollOutItemCount:" + oldSizeNotExpos + ",dynamic_merge:" + dynamic_merge;
            EdgeLog.info("EFRerank", "handle rerank result, " + msg);
            if (AppUtils2.isDebuggable(BaseApplication.get())) {
                Toast.makeText(BaseApplication.get(), "[DEBUG]," + msg, Toast.LENGTH_LONG).show();
            }
            // Without dynamic merge, any positive count aborts, so the list is left untouched.
            if (!dynamic_merge) {
                EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), true, false,
                        System.currentTimeMillis() - record.timestampMillis, "SOME_ITEM_SEEN," + msg);
                return;
            }
        }
        // The count goes negative when exposure has fallen behind the request, for example after a
        // reset to -1; it is clamped to 0 so the whole window is used.
        oldSizeNotExpos = oldSizeNotExpos < 0 ? 0 : oldSizeNotExpos;
        // Aborts when no card remains in the list beyond the excluded prefix.
        if ((reqStartIndex + oldSizeNotExpos) >= originalList.size()) {
            EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - record.timestampMillis, "ALL_ITEM_SEEN,scrollOutItemCount:" + oldSizeNotExpos);
            return;
        }
        List<ExposureItem> edgeItems = inputModel.getEdgeItems();
        if (edgeItems == null || edgeItems.size() <= 0) {
            EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - record.timestampMillis, "LIST_CHANGE_1,scrollOutItemCount:" + oldSizeNotExpos);
            return;
        }
        // Requires a one-to-one result; a missing or extra entry aborts before any card moves.
        if (resultArray.size() != edgeItems.size()) {
            EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - record.timestampMillis, "LIST_CHANGE_2,scrollOutItemCount:" + oldSizeNotExpos
                            + ",result size:" + resultArray.size() + ",original size:" + edgeItems.size());
            return;
        }
        // spot-check one item to make sure the list has not changed since the request
        int randomIndex = Math.abs((int)(System.currentTimeMillis() & 0xFFFF) % edgeItems.size());
        boolean randomChange = true;
        if (randomIndex < edgeItems.size()) {
            int indexMapping = randomIndex + reqStartIndex;
            if (indexMapping < originalList.size()) {
                ExposureItem item = edgeItems.get(randomIndex);

                Card card = originalList.get(indexMapping);

                // The check compares item IDs at the same absolute list position. It stays true,
                // and so aborts, when that position now lies past the end of the list.
                randomChange = !TextUtils.equals(item.getItemId(), FeedItemKeys.getItemId(card));
            }
        }
        if (randomChange) {
            EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - record.timestampMillis, "LIST_CHANGE_3,scrollOutItemCount:" + oldSizeNotExpos);
            return;
        }

        // Each slot stands for one requested item from the excluded prefix onward. It holds the
        // item's original window position and the card currently at reqStartIndex plus that
        // position, and edgeWeightMap maps each non-empty item ID back to that position.
        Map<Integer, EdgeSlot> slotMap = new HashMap<>();
        Map<String, Integer> edgeWeightMap = new HashMap<>();

        for (int index = oldSizeNotExpos; index < edgeItems.size(); index++) {
            ExposureItem item = edgeItems.get(index);
            String itemId = item.getItemId();
            if (!TextUtils.isEmpty(itemId)) {
                edgeWeightMap.put(itemId, index);
            }

            EdgeSlot slot = new EdgeSlot();
            slot.index = index;
            int cardIndex = reqStartIndex + index;
            if (cardIndex >= 0 && cardIndex < originalList.size()) {
                slot.template = originalList.get(cardIndex);
            }
            slotMap.put(index, slot);
        }
        Set<String> existItem = new HashSet<>();
        boolean repeatItem = false;
        // Next target offset within the window, starting after the excluded prefix. Each result
        // entry that matches a slot takes the next offset in result order. Example: prefix 0,
        // edgeItems [A,B,C] and result [C,A,B] give C offset 0, A offset 1 and B offset 2.
        int wightNew = oldSizeNotExpos;
        for (int index = 0; index < resultArray.size(); index++) {
            JSONObject unit = resultArray.getJSONObject(index);
            if (unit != null) {
                String itemId = unit.getString("x_item_id");
                // A repeated ID only sets the flag here; the abort happens after the loop. An
                // empty ID is logged and not recorded. Entries whose IDs are not in the map take
                // no offset.
                if (existItem.contains(itemId)) {
                    repeatItem = true;
                } else if (TextUtils.isEmpty(itemId)) {
                    EdgeLog.info("EFRerank", "adge result: empty xItemId");
                } else {
                    existItem.add(itemId);
                }

                String rerankInfo = unit.getString("rerank_info");
                if (edgeWeightMap.containsKey(itemId)) {
                    Integer oldIndex = edgeWeightMap.get(itemId);
                    if (oldIndex != null) {
                        EdgeSlot slot = slotMap.get(oldIndex);
                        if (slot != null) {
                            // The result's rerank_info becomes the slot's subtitle, and the
                            // matched item ID is stored as its title.
                            slot.subtitle = rerankInfo;
                            slot.title = itemId;
                            slot.count = wightNew;
                            wightNew++;
                        }
                    }
                }
            }
        }

        // Any repeated result ID aborts before the child list is changed.
        if (repeatItem) {
            EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - record.timestampMillis, "edge result repeat,scrollOutItemCount:" + oldSizeNotExpos);

            if (AppUtils2.isDebuggable(BaseApplication.get())) {
                Toast.makeText(BaseApplication.get(), "", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        boolean listChange = false;
        boolean rerankInfoChange = false;
        int itemChangeCount = 0;
        // Each card is written to reqStartIndex plus its new offset. Remove followed by add at the
        // same position replaces one element, so the list size never changes here.
        for (Map.Entry<Integer, EdgeSlot> entry : slotMap.entrySet()) {
            EdgeSlot slot = entry.getValue();
            if (slot == null || slot.template == null) {
                continue;
            }
            Card card = slot.template;
            int displayIndex = reqStartIndex + slot.count;
            if (displayIndex < originalList.size()) {
                // Compared by identity, so a card already at its target position is neither moved
                // nor counted.
                if (originalList.get(displayIndex) != card) {
                    itemChangeCount++;
                    originalList.remove(displayIndex);
                    originalList.add(displayIndex, card);
                    listChange = true;
                }
                // A card counts as moved when its new offset differs from its original one; only
                // then does setRerankInfo also mark rerank_change.
                boolean moved = slot.index != slot.count;
                boolean setSuc = setRerankInfo(card, slot.subtitle, moved);
                rerankInfoChange = rerankInfoChange || setSuc;
            }
        }
        // Debug-only duplicate check over the reordered window, run after all moves have been
        // made.
        checkRepeatItems(oldSizeNotExpos, edgeItems.size(), reqStartIndex, originalList);
        String listLog = ">>>rerank result, >>list change:" + listChange + ",rerankInfoChange:"
                + rerankInfoChange + ",itemChangeCount:" + itemChangeCount;
        EdgeLog.info("EFRerank", listLog);
        EdgeLog.reportJarvisTrigger(true, inputModel.getAction(), true, listChange,
                System.currentTimeMillis() - record.timestampMillis, "success,scrollOutItemCount:"
                        + oldSizeNotExpos + ",rerankInfoChange=" + rerankInfoChange);
        // The update is not a full redraw and is requested only when the order or at least one
        // card's rerank info changed.
        if (listChange || rerankInfoChange) {
            pageContext.getPageRendererImpl().updateCard(current, false);
            EdgeLog.info("EFRerank", "rerank success");
        }
    }

    /**
     * Debug-only dump of the cards at mappingStart + index for each window index. The loop bound
     * checks the window index, not the mapped position, so each mapped position is range-checked
     * again before it is read.
     */
    private static void logMappingIndexes(String tag, int start, int end, int mappingStart, List<Card> cardList) {
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            StringBuilder builder = new StringBuilder();
            builder.append(tag).append("\n");
            int mapIndex;
            for (int index = start; index < end && index < cardList.size(); index++) {
                mapIndex = mappingStart + index;

                builder.append("mappingIndex:").append(mapIndex).append(",");
                if (mapIndex >= 0 && mapIndex < cardList.size()) {
                    Card card = cardList.get(mapIndex);
                    String itemId = FeedItemKeys.getItemId(card);
                    String wrapSource = FeedItemKeys.getWrapSource(card);
                    builder.append(card.getBizCode()).append(",").append(",").append(itemId)
                            .append(",").append(wrapSource);
                } else {
                    builder.append("data:").append("null").append("");
                }
                builder.append("\n");
            }
            EdgeLog.info("EFRerank", builder.toString());
        }
    }

    /**
     * Debug-only check that stops at the first repeated item ID among the mapped cards, then shows
     * a toast and logs that ID.
     */
    private void checkRepeatItems(int start, int end, int mappingStart, List<Card> cardList) {
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            boolean hasRepeat = false;
            String repeatItemId = "";
            Set<String> itemId = new HashSet<>();
            for (int index = start; index < end && index < cardList.size(); index++) {
                int mapIndex = mappingStart + index;
                if (mapIndex >= 0 && mapIndex < cardList.size()) {
                    Card card = cardList.get(mapIndex);
                    String currentId = FeedItemKeys.getItemId(card);
                    if (itemId.contains(currentId)) {
                        hasRepeat = true;
                        repeatItemId = currentId;
                        break;
                    } else {
                        itemId.add(currentId);
                    }
                }
            }

            if (hasRepeat) {
                Toast.makeText(BaseApplication.get(), "", Toast.LENGTH_SHORT).show();
                EdgeLog.logError("EFRerank", "rerank failed, has repeat item!!!" + repeatItemId);
            }
        }
    }

    @Override
    public void onRefreshResult(EdgeEventRecord record, EdgeFeedInfo inputModel) {
        String result = record.name;
        if (TextUtils.isEmpty(result)) {
            EdgeLog.reportEdgeHomeRefresh(true, inputModel.getAction(), false, false,
                    System.currentTimeMillis() - record.timestampMillis, "EMPTY_RESULT");
            return;
        }
        JSONObject resultJson = JSON.parseObject(result);

        boolean isUpload = resultJson.getBooleanValue("is_upload");
        boolean loadMoreTriggered = false;
        String reportMsg = "";

        if (isUpload) {
            int vCount = getVisibleCount();
            int itemCount = getItemCount();
            itemCount = itemCount < 0 ? 0 : itemCount;
            // Cards after the last exposed one. Example: 20 children and lastExposedIndex 14 give
            // 20 - 15 = 5, which passes with bounds 3 to 8.
            int sizeNotExpos = vCount - (itemCount + 1);

            int maxEdgeRefreshItemCount = FeedsConfig.getInstance().getMaxEdgeRefreshItemCount();
            int minEdgeRefreshItemCount = FeedsConfig.getInstance().getMinEdgeRefreshItemCount();
            if (sizeNotExpos < minEdgeRefreshItemCount || sizeNotExpos > maxEdgeRefreshItemCount) {
                reportMsg = "POSITION_OUT_OF_RANGE_" + minEdgeRefreshItemCount + "," + maxEdgeRefreshItemCount
                        + ",sizeNotExpos:" + sizeNotExpos;
            } else {
                Card current = getCurrentCard();
                if (current == null) {
                    return;
                }
                // The casts assume the list card is bound to a LoadMoreListCard renderer and its
                // load-more child to a LoadMoreCard.
                LoadMoreListCard listCard = (LoadMoreListCard) current.getBindCard();
                if (listCard == null) {
                    return;
                }
                LoadMoreCard loadMoreCard = (LoadMoreCard)listCard.getLoadMoreCard().getBindCard();
                if (loadMoreCard == null) {
                    return;
                }

                if (current.hasMore()) {
                    String status = loadMoreCard.getLoadingStatus();
                    if (TextUtils.equals(status, "loading")) {
                        reportMsg = "LOADING_STATUS_LOADING";
                    } else {
                        // Any status other than loading still dispatches a load; a status other
                        // than success is only noted in the report.
                        if (!TextUtils.equals(status, "success")) {
                            reportMsg = "cardmode=" + status;
                        }
                        loadMoreCard.dispatchLoadMore();
                        loadMoreTriggered = true;
                    }
                } else {
                    reportMsg = "LOADING_ALL_FINISHED_ALREADY";
                }
            }
        }
        EdgeLog.reportEdgeHomeRefresh(true, inputModel.getAction(), loadMoreTriggered, isUpload,
                System.currentTimeMillis() - record.timestampMillis, reportMsg);
    }

    @Override
    public void onMessage(PageContext2 magexContext, Message2 message) {
        if (!isEdgeEnabled()) {
            return;
        }
        Card current = getListCard(magexContext.getStyleSheet());
        if (current == null) {
            return;
        }

        String type = message.getName();

        if ("on-shop-click".equals(type)) {
            Object data = message.getData();
            if (data instanceof Map) {
                Map dataMap = (Map) data;
                String shopId = AdExpoSubscriber.getStringValue(dataMap, "");
                onShopClickEvent(shopId);
            }
            return;
        } else if ("on-page-scroll-end".equals(type)) {
            // index ends at the last card of the leading exposed run, because the scan stops at
            // the first unexposed card. Example: exposure flags T,T,T,F,T give 2, and an unexposed
            // first card gives -1.
            List<Card> list = current.getChildCardList();
            int index = -1;
            for (Card cardModel : list) {
                if (!cardModel.isExposured()) {
                    break;
                }
                index++;
            }

            EdgeLog.debug("", "edge ai, maxExposuredIndex=" + index + ",mLastExposuredIndex=" + lastExposedIndex);
            // Only forward progress triggers requests. Scrolling back, or ending a scroll at the
            // same point, leaves state and triggers unchanged.
            if (index > lastExposedIndex) {
                lastExposedIndex = index;
                reporter.triggerRerank("scrollEnd");
                reporter.triggerRefresh("scrollEnd");

                // The child list is read again because the triggers just called may have changed
                // it.
                list = current.getChildCardList();

                // index is at least 0 here, since it exceeds lastExposedIndex, which is never
                // below -1.
                if (list != null && list.size() > 0 && index < list.size()) {
                    Card card = list.get(index);
                    String shopId = FeedItemKeys.getShopId(card);
                    if (!TextUtils.isEmpty(shopId)) {
                        reporter.triggerSmartWind(false, shopId, "scrollEnd");
                    }
                }
            }
        } else if ("on-page-scroll".equals(type)) {
            scrolling = true;
        } else if ("on-page-scroll-start".equals(type)) {
            scrolling = true;
        } else if ("on-page-scroll-end".equals(type)) {
            scrolling = false;
        } else {
            EdgeLog.info("", "other msg, type=" + type + ",content=" + (message.getData() != null? message.getData():"null"));
        }
    }

    @Override
    public void onPageAppear() {
        if (!isEdgeEnabled()) {
            return;
        }
        if (FeedsConfig.getInstance().isRefreshOnPageAppearEnabled()) {
            reporter.triggerRefresh("pageAppear");
        }
        reporter.triggerRerank("pageAppear");
    }

    public boolean isEdgeEnabled() {
        // Edge work depends only on page visibility; account and config switches are checked
        // separately in the is*Disabled methods.
        return pageVisible;
    }

    public void onShopClickEvent(String shopId) {
        // A click triggers a refresh and a smart-wind request for the clicked shop, passing true
        // where the scroll-end path passes false.
        if (!isEdgeEnabled()) {
            return;
        }

        reporter.triggerRefresh("pageClick");
        reporter.triggerSmartWind(true, shopId, "pageClick");
    }
    
    @Override
    public boolean isRerankDisabled() {
        // Disabled when there is no account service, the user is not logged in, or the rerank
        // switch is off; only the switch case is logged.
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade == null || !accountFacade.isLogin()) {
            return true;
        }
        if (!FeedsConfig.getInstance().isEdgeRerankEnabled()) {
            EdgeLog.debugAndLog("EFRefresh", "edge switch, edge rerank not enable");
            return true;
        }
        return false;
    }

    @Override
    public boolean isRefreshDisabled() {
        // Same login checks as rerank, gated by the home edge refresh switch.
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade == null || !accountFacade.isLogin()) {
            return true;
        }
        if (!FeedsConfig.getInstance().isEnableHomeEdgeRefresh()) {
            EdgeLog.debugAndLog("EFRefresh", "edge switch, edge refresh not enable");
            return true;
        }
        return false;
    }

    @Override
    public EdgeFeedInfo buildSmartWindModel(String action, int totalRequestCount, int requestTimeoutCount) {
        // Reuses the rerank snapshot with fromPage "home_windvane" and returns null when that
        // snapshot is null. requestTimeoutCount is stored as the over-weight count, and every
        // collected wind-vane entry is copied in.
        EdgeFeedInfo inputModel = buildRerankResult(action, "home_windvane");
        if (inputModel != null) {
            inputModel.setWindvaneEnabled(true);
            inputModel.setRequestCount(totalRequestCount);
            inputModel.setOverWeightCount(requestTimeoutCount);
            if (windVaneParams != null && windVaneParams.size() > 0) {
                for (Map.Entry<String, Object> entry : windVaneParams.entrySet()) {
                    inputModel.putWindVaneInfo(entry.getKey(), entry.getValue());
                }
            }
        }
        return inputModel;
    }

    @Override
    public void onSmartWindReport(boolean success, boolean canShuntTime,
                                  String action, long costMills, String errType, String errMsg) {
        // costMills is used as a start timestamp, so the cost reported is the time elapsed since
        // it. The error text is attached only on failure.
        long cost = System.currentTimeMillis() - costMills;
        EdgeLog.reportEdgeHomeWind(true, action, success, canShuntTime, cost,
                success ? "" : ("smartWindReport,errType:" + errType + ",errMsg:" + errMsg));
    }

    @Override
    public boolean isSmartWindDisabled() {
        // Same login checks as rerank, gated by the smart-wind switch.
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade == null || !accountFacade.isLogin()) {
            return true;
        }
        if (!FeedsConfig.getInstance().isEdgeSmartWindEnabled()) {
            EdgeLog.debugAndLog("EFSmartWind", "edge switch, edge smart wind not enable");
            return true;
        }
        return false;
    }

    public Card getCurrentCard() {
        Card current = getListCard(magexContext.getStyleSheet());
        return current;
    }

    /**
     * Static and null-safe, so static helpers and callers without an instance can find the first
     * body card of type "list".
     */
    public static Card getListCard(PageModel2 pageModel2) {
        if (pageModel2 == null) {
            return null;
        }
        Card current = pageModel2.getBodyFirstCardModelByType("list");
        return current;
    }

    /**
     * Returns null at the first missing link: no list card, no bound renderer, or no page context
     * on that renderer.
     */
    public PageContext2 getCurrentMagexContext() {
        Card current = getListCard(magexContext.getStyleSheet());
        if (current == null) {
            return null;
        }
        CardRender cardRender = current.getBindCard();
        if (cardRender == null) {
            return null;
        }
        PageContext2 pageContext = cardRender.getLMagexContext();
        if (pageContext == null) {
            return null;
        }
        return pageContext;
    }

    /**
     * Returns true only when an update was actually issued; fullRedraw is passed straight to the
     * renderer.
     */
    public boolean refreshCard(boolean fullRedraw) {
        PageContext2 pageContext = getCurrentMagexContext();
        if (pageContext == null) {
            return false;
        }
        Card current = getListCard(magexContext.getStyleSheet());
        if (current == null) {
            return false;
        }
        pageContext.getPageRendererImpl().updateCard(current, fullRedraw);
        return true;
    }

    /**
     * Writes rerank_info only when the subtitle is non-empty and sets rerank_change only when
     * needAnim is true. It returns whether either was written, and false when the card has no
     * customized object. Existing flags are never cleared here.
     */
    public static boolean setRerankInfo(Card cardModel, String subTitle, boolean needAnim) {
        if (cardModel == null) {
            return false;
        }
        JSONObject customized = cardModel.getCustomized();
        if (customized != null) {
            boolean result = false;
            if (!TextUtils.isEmpty(subTitle)) {
                customized.put("rerank_info", subTitle);
                result = true;
            }

            if (needAnim) {
                customized.put("rerank_change", true);
                result = true;
            }
            return result;
        }
        return false;
    }

    /**
     * Creates the map on first use; a repeated key overwrites the earlier value.
     */
    private void putWindVaneParam(String key, Object value) {
        if (windVaneParams == null) {
            windVaneParams = new HashMap<>();
        }
        windVaneParams.put(key, value);
    }

    private void clearWindVaneParams() {
        if (windVaneParams != null && windVaneParams.size() > 0) {
            windVaneParams.clear();
        }
    }

    @Override
    public void onSmartWindDrop(boolean spaceInsufficient, String action, EdgeEventRecord record,
                                EdgeFeedInfo edgeFeedInfo) {

    }
}
