/*
 * Decides when to re-rank or prefetch more items for a channel's main list, and applies the
 * results. Scroll-end messages and returns via PageReturnTracker update the highest exposed child
 * index, then ask the EdgeTrigger listener to start a rerank and a refresh. rerank and
 * refreshRerank build an ExposureContext from the unexposed children after that index. applyRerank
 * checks the returned order against the live child list, reorders it in place and asks the
 * renderer to update the card. applyRefresh decides whether to dispatch a load-more. setListener
 * must run before registerScrollEnd and before any message arrives; the trigger field tags every
 * report with the latest trigger source.
 */
package me.ele.foodchannel.emagex.edge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.exposure.ExposureContext;
import me.ele.component.exposure.ExposureItem;
import me.ele.foodchannel.emagex.edge.result.FilterState;
import me.ele.foodchannel.emagex.edge.result.TrackItem;
import me.ele.service.account.AccountFacade;

/**
 * 频道列表的端侧重排与刷新触发控制
 */
public class EdgeRerankController implements MessageListener, PageReturnTracker.ItemClickListener {

    /**
     * -1 means no child has been exposed yet; every start position is computed as this value plus
     * one, so it starts at child 0.
     */
    public static final int INVALID_INDEX = -1;
    public static final String ENV_TAG = "ChannelEdgeAiEnvT3";

    /**
     * 页面上下文
     */
    PageContext2 page;

    /**
     * 记录当前最大曝光位置
     */
    int maxExposedIndex = INVALID_INDEX;

    /**
     * trigger来源
     */
    private String trigger;

    /**
     * 跳转回跳监听
     */
    PageReturnTracker tracker;

    /**
     * 触发监听类
     */
    EdgeTrigger listener;

    /**
     * Only stores the page; listener and tracker stay null until setListener is called.
     */
    public EdgeRerankController(PageContext2 page) {
        this.page = page;
    }

    /**
     * Creates the return tracker bound to the page context with this controller as its click
     * callback, so it must precede registerScrollEnd or the tracker is never registered.
     */
    public void setListener(EdgeTrigger listener) {
        this.listener = listener;
        tracker = new PageReturnTracker(page.getContext(), this);
    }

    /**
     * 获取当前列表的最大曝光下标
     */
    public int getMaxExposedIndex() {
        return maxExposedIndex;
    }

    /**
     * Returns 0 when there is no page model, no list card or no child list.
     */
    public int getChildCount() {
        CardModel listCard = findListCard(page.getStyleSheet());
        if (listCard == null) {
            return 0;
        }
        List<CardModel> childCardList = listCard.getChildCardList();
        return childCardList != null ? childCardList.size() : 0;
    }

    /**
     * Subscribes to the page's "on-page-scroll-end" message with this object as both owner and
     * listener; unregisterScrollEnd undoes both the subscription and the tracker registration.
     */
    public void registerScrollEnd() {
        MessageCenter listener = page.getListener();
        if (listener != null) {
            listener.subscribe(this, "on-page-scroll-end", this);
        }

        if (tracker != null) {
            tracker.register();
        }
    }

    public void unregisterScrollEnd() {
        MessageCenter listener = page.getListener();
        if (listener != null) {
            listener.unsubscribe(this, "on-page-scroll-end", this);
        }

        if (tracker != null) {
            tracker.unregister();
        }
    }

    /**
     * After a reset, the next scroll end with any exposed child (index 0 or more, which beats -1)
     * triggers again, and the next request window starts at child 0.
     */
    public void resetExposure() {
        maxExposedIndex = INVALID_INDEX;
    }

    /**
     * Elapsed time is measured from reqStartT; for example errType "x" and errMsg "y" are tracked
     * as "rerankErrorReport,errType:x,errMsg:y" with both result flags false.
     */
    public void reportRerankError(final String reqId, final long reqStartT, final String token, String errType, String errMsg) {
        String result = "rerankErrorReport," + "errType:" + errType + ",errMsg:" + errMsg;
        long time = System.currentTimeMillis() - reqStartT;
        EdgeLog.trackRerankTrigger(true, reqId, false, false, time, result);
    }

    /**
     * Same shape as reportRerankError, with the message prefixed "refreshErrorReport" and sent
     * through the same rerank tracking call.
     */
    public void reportRefreshError(final String reqId, final long reqStartT, final String token, String errType, String errMsg) {
        String result = "refreshErrorReport," + "errType:" + errType + ",errMsg:" + errMsg;
        long time = System.currentTimeMillis() - reqStartT;
        EdgeLog.trackRerankTrigger(true, reqId, false, false, time, result);
    }

    @Override
    public void onMessage(final PageContext2 pageContext, Message2 message) {
        // Set before any report in this method, so the prefetch reports below carry "scrollEnd" as
        // their trigger.
        this.trigger = "scrollEnd";
        CardModel listCard = findListCard(page.getStyleSheet());
        if (listCard == null) {
            return;
        }
        // Counts only the unbroken run of exposed children from the top: exposure flags [true,
        // true, false, true] stop the loop at the third card, giving 1; an empty list leaves -1.
        int curMaxIndex = -1;
        List<CardModel> children = listCard.getChildCardList();
        for (CardModel card : children) {
            if (!card.isExposured()) {
                break;
            }
            curMaxIndex++;
        }
        // Only a strictly higher index fires, so scrolling back up or stopping again at the same
        // place does not start new requests.
        if (curMaxIndex > maxExposedIndex) {
            maxExposedIndex = curMaxIndex;
            listener.triggerRerank("scrollEnd");
            listener.triggerRefresh("scrollEnd");
        } else {
            reportPrefetch("1004", "refresh", null); // 上报触发失败，未超过已记录的最大曝光位置
            reportPrefetch("1004", "remark", null);
        }
    }

    /**
     * Rerank runs only for a logged-in user with sorting enabled in JarvisConfig; a disabled
     * switch reports stage 1002, and a missing account service or logged-out user reports 1001.
     */
    public boolean shouldSkipRerank() {
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        if (accountService != null && accountService.isLogin()) {
            if (JarvisConfig.isSortEnable()) {
                return false;
            } else {
                reportPrefetch("1002", "remark", null);
                return true;
            }
        }
        reportPrefetch("1001", "remark", null);
        return true;
    }


    /**
     * Mirrors shouldSkipRerank for refresh, reporting 1007 when refresh is disabled and 1001 when
     * not logged in.
     */
    public boolean shouldSkipRefresh() {
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        if (accountService != null && accountService.isLogin()) {
            if (JarvisConfig.isRefreshEnable()) {
                return false;
            } else {
                reportPrefetch("1007", "refresh", null);
                return true;
            }
        }
        reportPrefetch("1001", "refresh", null);
        return true;
    }

    /**
     * 在页面模型中查找主体列表卡片
     */
    private CardModel findListCard(PageModel2 styleSheet) {
        if (styleSheet == null) {
            return null;
        }
        // Takes the first body card of type "list" as the list whose children are ranked.
        return styleSheet.getBodyFirstCardModelByType("list");
    }

    /**
     * Tags the request's fromPage as "native_channel".
     */
    public ExposureContext rerank(String reqId) {
        return buildRerankResult(reqId, "native_channel");
    }

    public ExposureContext refreshRerank(String reqId) {
        CardModel listCard = findListCard(page.getStyleSheet());
        if (listCard == null) {
            return null;
        }
        // 如果tabId为空，统一为""
        String extraFrom = "";
        // Reads tabId from the parent block's "fields"; tabId "abc" gives fromPage
        // "native_channel_refresh-abc", and a missing or empty tabId gives
        // "native_channel_refresh-".
        if (listCard != null && listCard.getParentBlockItem() != null) {
            JSONObject block = listCard.getParentBlockItem();
            if(block.getJSONObject("fields") != null  && StringUtils2.isNotEmpty(block.getJSONObject("fields").getString("tabId"))){
                extraFrom = block.getJSONObject("fields").getString("tabId");
            }
        }
        return buildRerankResult(reqId, "native_channel_refresh-" + extraFrom);
    }

    /**
     * Returns null when there is no list card, the window of unexposed children is empty, or an
     * item id repeats.
     */
    private ExposureContext buildRerankResult(String reqId, String extraFrom) {
        CardModel listCard = findListCard(page.getStyleSheet());
        if (listCard == null) {
            return null;
        }
        String rankId = "";
        String userEdgeFeature = "";
        JSONObject extendBlock = listCard.getExtendBlock();
        if (extendBlock != null) {
            // Both stay "" without an extend block; a block lacking either key yields null from
            // getString.
            rankId = extendBlock.getString("rankId");
            userEdgeFeature = extendBlock.getString("userEdgeFeature");
        }
        // The window starts at the first unexposed child: max exposed index 4 gives start 5, and
        // -1 gives 0.
        int startIndex = getMaxExposedIndex() + 1;
        if (startIndex < 0) {
            startIndex = 0;
        }
        ExposureContext inputModel = new ExposureContext();
        inputModel.setServerTime(System.currentTimeMillis());
        inputModel.setUserId(BaseApplication.getInstance(AccountFacade.class).getUserId());
        inputModel.setTrigger("BehaviR");
        inputModel.setTriggerName("home_guess_rerank");
        inputModel.setFromPage(extraFrom);
        inputModel.setUserEdgeFeature(userEdgeFeature);
        // Position keeps the raw max exposed index (possibly -1), while curIndex holds the clamped
        // start that applyRerank later reads back.
        inputModel.setPosition(getMaxExposedIndex());
        inputModel.setCurIndex(startIndex);
        inputModel.setAction(reqId);
        List<CardModel> children = listCard.getChildCardList();
        int childCount = children != null ? children.size() : 0;
        List<ExposureItem> exposureData = new ArrayList<>();
        JSONArray exposureJsonData = new JSONArray();
        Set<String> itemSet = new HashSet<>();
        // Covers at most getTriggerMaxValue children from the start: 20 children, start 5 and max
        // 10 give indices 5 to 14; a start at or past the end runs no iterations.
        for (int i = startIndex, max = Math.min(childCount, startIndex + JarvisConfig.getTriggerMaxValue()); i < max; i++) {
            if (!CollectionUtils2.isNotEmpty(children)) {
                break;
            }
            CardModel item = children.get(i);
            ExposureItem exposureItem = buildRerankItem(item);
            String itemId = exposureItem.getItemId();
            // A single duplicate cancels the whole request, because applyRerank maps results back
            // to cards by item id.
            if (itemSet.contains(itemId)) {
                String msg = "reject, has repeat item in inputModel:" + itemId;
                EdgeLog.logInfo("CHANNEL_EFRerank", msg);
                return null; // 发现一个重复数据，直接返回，取消此次排序
            }
            itemSet.add(itemId);
            // shopIndex is 1-based over the whole list, so child 5 is sent as 6.
            exposureItem.setShopIndex(i + 1);
            exposureItem.setRankId(rankId);
            exposureData.add(exposureItem);
            exposureJsonData.add(JSON.toJSON(exposureItem));
        }
        if (exposureData.size() <= 0) {
            return null;
        }
        // Both the JSON form and the object list are stored; applyRerank reads the object list
        // back to compare against the result.
        inputModel.setItemList(exposureJsonData);
        inputModel.setItems(exposureData);
        return inputModel;
    }

    /**
     * Uses the UniqueIdGenerator id as both item and object id, takes x_extend from "tip" and pvid
     * from "trackMap", and starts with object type "card".
     */
    private ExposureItem buildRerankItem(CardModel card) {
        ExposureItem.Builder builder = new ExposureItem.Builder();
        String itemId = UniqueIdGenerator.generateUniqueId(card);
        JSONObject data = card.getFields();
        builder.objectType("card");
        if (data != null) {
            JSONObject tip = data.getJSONObject("tip");
            if (tip != null) {
                // 获取拓展字段
                String extend = tip.getString("x_extend");
                if (extend != null) {
                    builder.extend(extend);
                }
                // 获取店铺id
                String shopId = "";
                if (data.containsKey("restaurant")) {
                    JSONObject restaurant = data.getJSONObject("restaurant");
                    if (restaurant != null) {
                        shopId = restaurant.getString("id");
                    }
                }
                // Becomes "shop" only when a tip is present and the restaurant id is non-empty; a
                // restaurant without a tip stays "card".
                if (!TextUtils.isEmpty(shopId)) {
                    builder.objectType("shop");
                }
            }
            // 获取pvid
            JSONObject trackMap = data.getJSONObject("trackMap");
            if (trackMap != null) {
                String pvid = trackMap.getString("pvid");
                if (StringUtils2.isNotEmpty(pvid)) {
                    builder.pvid(pvid);
                }
            }
        }
        builder.itemId(itemId)
                .objectId(itemId);
        return new ExposureItem(builder);
    }

    /**
     * item.title holds the ranked JSON array of objects carrying x_item_id and rerank_info, and
     * item.time is the request start used for every duration reported here.
     */
    public void applyRerank(TrackItem item, ExposureContext request) {
        String reqId = request.getAction();
        CardModel listCard = findListCard(page.getStyleSheet());
        if (listCard == null) {
            return;
        }
        // A missing bound render or render context returns without any report.
        CardRender cardRender = listCard.getBindCard();
        if (cardRender == null) {
            return;
        }
        PageContext2 lMagexContext = cardRender.getLMagexContext();
        if (lMagexContext == null) {
            return;
        }


        long reqTime = item.time;
        String title = item.title;
        JSONArray jsonArray = StringUtils2.isNotEmpty(title) ? JSON.parseArray(title) : null;
        if (!CollectionUtils2.isNotEmpty(jsonArray)) {
            String msg = "RETURN_EMPTY_DATA";
            reportTrigger("1010", "remark", null);
            EdgeLog.trackRerankTrigger(true, reqId, false, false, System.currentTimeMillis() - reqTime, msg);
            return;
        } else {
            int startIndex = request.getCurIndex();
            if (startIndex < 0) {
                startIndex = 0;
            }
            List<CardModel> exposedationList = listCard.getChildCardList();
            int currentExposationIndex = getMaxExposedIndex();
            // Counts window items exposed since the request: start 5 with max exposed now 7 gives
            // 2 and aborts; an unchanged max of 4 gives -1, clamped to 0. Past this check the
            // value is always 0.
            int scrollOutItemCount = Math.max(currentExposationIndex - startIndex, 0);
            if (scrollOutItemCount > 0) {
                String msg;
                msg = "SOME_ITEM_SEEN" + ",scrollOutItemCount:" + scrollOutItemCount;
                HashMap<String, String> report = new HashMap<>();
                // These keys override the defaults of the same name set by buildReportParams.
                report.put("reqExp", startIndex + "");
                report.put("curExp", currentExposationIndex + "");
                reportTrigger("1009", "remark", report);
                EdgeLog.trackRerankTrigger(true, reqId, true, false, System.currentTimeMillis() - reqTime, msg);
                return;
            }
            // A window start at or past the list end leaves nothing to reorder.
            if (startIndex + scrollOutItemCount >= exposedationList.size()) {
                String msg;
                msg = "ALL_ITEM_SEEN" + ",scrollOutItemCount:" + scrollOutItemCount;
                EdgeLog.trackRerankTrigger(true, reqId, true, false, System.currentTimeMillis() - reqTime, msg);
                return;
            }

            List<ExposureItem> request_ExposureContext_Items = request.getItems();
            if (CollectionUtils2.isEmpty(request_ExposureContext_Items)) {
                String msg = "LIST_CHANGE_1" + ",scrollOutItemCount:" + scrollOutItemCount;
                reportTrigger("1010", "remark", null);
                EdgeLog.trackRerankTrigger(true, reqId, true, false, System.currentTimeMillis() - reqTime, msg);
                return;
            }

            // The result must contain exactly as many entries as were sent; any other count
            // aborts.
            if (jsonArray.size() != request_ExposureContext_Items.size()) {
                String msg = "LIST_CHANGE_2" + ",scrollOutItemCount:" + scrollOutItemCount
                        + ",result size:" + jsonArray.size()
                        + ",original size:" + request_ExposureContext_Items.size();
                reportTrigger("1008", "remark", null);
                EdgeLog.trackRerankTrigger(true, reqId, true, false, System.currentTimeMillis() - reqTime, msg);
                return;
            }

            // 随机抽取一个位置，校验列表是否已发生变化
            long l = System.currentTimeMillis();
            // Picks one window offset from the low 16 bits of the clock: 10 items and low bits
            // 12345 give offset 5, and the sent id is compared with the id of the card now at
            // start plus 5.
            int rv = (int) (l & 0xffff);
            int index = Math.abs(rv % request_ExposureContext_Items.size());
            boolean switchState = true;
            // If the offset falls outside the list, switchState stays true and the rerank is
            // aborted as a list change.
            if (index < request_ExposureContext_Items.size() && startIndex + index < exposedationList.size()) {//防止index 数据切换后溢出
                ExposureItem randomItem1 = request_ExposureContext_Items.get(index);

                CardModel card = exposedationList.get(startIndex + index);
                switchState = !TextUtils.equals(randomItem1.getItemId(), UniqueIdGenerator.generateUniqueId(card));
            }
            if (switchState) {
                String cause = "LIST_CHANGE_3" + ",scrollOutItemCount:" + scrollOutItemCount;
                reportTrigger("1011", "remark", null);
                EdgeLog.trackRerankTrigger(true, reqId, true, false, System.currentTimeMillis() - reqTime, cause);
                return;
            }

            logRerankState("rerank.before", scrollOutItemCount, request_ExposureContext_Items.size(), startIndex, exposedationList);

            boolean isListChange = false; // 应用是否有变更
            Map<String, FilterState> filterStateMap = new HashMap<>();
            // Maps each sent id to its original window offset and the card currently at that
            // position; ids are unique because buildRerankResult rejected duplicates, and empty
            // ids are left out.
            for (int i = scrollOutItemCount, len = request_ExposureContext_Items.size(); i < len; i++) {
                ExposureItem picItem = request_ExposureContext_Items.get(i);
                String id = picItem.getItemId();
                if (!TextUtils.isEmpty(id)) {
                    FilterState filterState = new FilterState();
                    filterState.selectedCount = i;
                    if ((i + startIndex) >= 0 && (i + startIndex) < exposedationList.size()) {
                        filterState.filterModel = exposedationList.get(i + startIndex);
                    }
                    filterStateMap.put(id, filterState);
                }
            }

            // 对比排序，获得顺序和rerank_info 是否有变化
            int cursor = scrollOutItemCount;
            int itemChangeCount = 0; // 记录换了多少个item
            boolean rerankInfoChange = false; // 记录rerankinfo是否变化
            // Walks results in ranked order; only ids that were sent advance the cursor, so null
            // entries and unknown ids neither take a slot nor move cards.
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object == null) {
                    continue;
                }
                String id = object.getString("x_item_id");
                String rerankInfo = object.getString("rerank_info");
                if (filterStateMap.containsKey(id)) {
                    FilterState filterState = filterStateMap.get(id);
                    if (filterState == null) {
                        continue;
                    }
                    filterState.value = rerankInfo;
                    filterState.label = id;
                    filterState.totalCount = cursor++; // 对比排序结果
                    // Target is cursor plus window start: with start 5, originals [A, B] and
                    // result [B, A], B goes to 5 and A to 6.
                    int gt = filterState.totalCount + startIndex; // 计算真实位置，相对于原有数组的位置
                    if (gt >= exposedationList.size()) continue;
                    CardModel filterModel = filterState.filterModel;
                    CardModel currentModel = exposedationList.get(gt);
                    // Compares card references, not ids. Because each FilterState captured its
                    // card before any move, the swap in the example places each card exactly once
                    // while the list size stays the same.
                    if (currentModel != filterModel) { // 索引错位
                        itemChangeCount++;
                        exposedationList.remove(gt);
                        exposedationList.add(gt, filterModel);
                        isListChange = true;
                    }
                    // 判断是否是有效数据
                    boolean valueValid = isItemValid(filterModel, filterState.value, filterState.selectedCount != filterState.totalCount);
                    rerankInfoChange = rerankInfoChange || valueValid;
                }
            }

            logRerankState("rerank.after", scrollOutItemCount, request_ExposureContext_Items.size(), startIndex, exposedationList);

            String msg = "success" + ",scrollOutItemCount:" + scrollOutItemCount
                    + ",rerankInfoChange=" + rerankInfoChange;
            EdgeLog.logInfo("CHANNEL_EFRerank", ">>>rerank result, >>list change:"
                    + isListChange + ",rerankInfoChange:" + rerankInfoChange + ",itemChangeCount:" + itemChangeCount);
            EdgeLog.trackRerankTrigger(true, reqId, true, isListChange, System.currentTimeMillis() - reqTime, msg);
            // The child list was already changed in place above, so updateCard is needed for the
            // screen to show the new order; with no reorder and no valid rerank info nothing is
            // redrawn.
            if (!isListChange && !rerankInfoChange) {
                // nothing to do
            } else {
                lMagexContext.getPageRendererImpl().updateCard(listCard, false);
                EdgeLog.logInfo("CHANNEL_EFRerank", "rerank success");
                reportTriggerEnd("2000", "remark", null);
            }
        }
    }

    /**
     * item.title is a JSON object whose "is_upload" flag decides whether a load-more is attempted;
     * an empty title reports 1013 and returns before the load-more checks.
     */
    public void applyRefresh(TrackItem item, ExposureContext request) {
        String reqId = request.getAction();
        long reqTime = item.time;
        String res = item.title;
        if (TextUtils.isEmpty(res)) {
            reportTrigger("1013", "refresh", null);
            String msg = "EMPTY_RESULT";
            EdgeLog.trackEdgeRefresh(true, reqId, false, false, System.currentTimeMillis() - reqTime, msg);
            return;
        }
        JSONObject object = JSONObject.parseObject(res);
        boolean isUpload = false;
        // An empty or unparsable object reports 1013 and, since isUpload stays false, also 1014
        // below.
        if (CollectionUtils2.isNotEmpty(object)) {
            isUpload = object.getBooleanValue("is_upload");
        } else {
            reportTrigger("1013", "refresh", null);
        }
        String cause = "";
        boolean isSuccess = false;
        if (isUpload) {
            int childCount = getChildCount();
            int maxExposedIndex = getMaxExposedIndex();
            maxExposedIndex = maxExposedIndex < 0 ? 0 : maxExposedIndex;
            // Counts unseen children: 30 children with max exposed 9 give 20; a max of -1 is
            // clamped to 0, so 30 children give 29, not 30.
            int numOfNoExposed = childCount - (maxExposedIndex + 1);
            int rangeMax = JarvisConfig.getRangeMax();
            int minValue = JarvisConfig.getTriggerMinValue();
            // Refresh proceeds only when the unseen count lies within the inclusive range from
            // getTriggerMinValue to getRangeMax.
            if (numOfNoExposed < minValue || numOfNoExposed > rangeMax) {
                cause = "POSITION_OUT_OF_RANGE_" + minValue + "," + rangeMax + ",sizeNotExpos:" + numOfNoExposed;
                reportTrigger("1018", "refresh", null);
            } else {

                CardModel listCard = findListCard(page.getStyleSheet());
                if (listCard == null) {
                    // These early returns skip the final trackEdgeRefresh call.
                    return;
                }
                // The casts require the bound renders to be LoadMoreListCard and LoadMoreCard;
                // another render type throws ClassCastException.
                LoadMoreListCard loadMoreListCard = (LoadMoreListCard) listCard.getBindCard();
                if (loadMoreListCard == null) {
                    return;
                }
                LoadMoreCard loadMoreCardRender = (LoadMoreCard) loadMoreListCard.getLoadMoreCard().getBindCard();
                if (loadMoreCardRender == null) {
                    return;
                }

                // 判断是否还有更多
                if (listCard.hasMore()) {
                    // "loading" and "failed" skip the load-more, "success" or "init" dispatch it,
                    // and any other status leaves cause empty with isSuccess false.
                    String loadingStatus = loadMoreCardRender.getLoadingStatus();
                    if (TextUtils.equals(loadingStatus, "loading")) {
                        reportTrigger("1016", "refresh", null);
                        cause = "LOADING_STATUS_LOADING";
                    } else if (TextUtils.equals(loadingStatus, "failed")) {
                        cause = "LOADING_STATUS_LOADING_FAILED";
                    } else if (TextUtils.equals(loadingStatus, "success") || TextUtils.equals(loadingStatus, "init")) {
                        loadMoreCardRender.dispatchLoadMore();
                        isSuccess = true;
                        reportTriggerEnd("2000", "refresh", null);// 记录执行成功数据
                    }
                } else {
                    cause = "LOADING_ALL_FINISHED_ALREADY";
                    reportTrigger("1016", "refresh", null);
                }
            }
        } else {
            reportTrigger("1014", "refresh", null);
        }
        // Reached on every path except the early returns, carrying whether the load-more was
        // dispatched and why not.
        EdgeLog.trackEdgeRefresh(true, reqId, isSuccess, isUpload, System.currentTimeMillis() - reqTime, cause);
    }

    private static void logRerankState(String tag, int startIndex, int exposeSize, int sourceStartIndex, List<CardModel> exposedationList) {
        // Logs only in debuggable builds; entries run from window offset startIndex up to
        // exposeSize, each shifted by sourceStartIndex to its list position.
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            StringBuilder builder = new StringBuilder();
            builder.append(tag).append("\n");
            CardModel dataModelItem;
            for (int i = startIndex; (i < exposeSize) && (i < exposedationList.size()); i++) {
                int gtPosition = i + sourceStartIndex;
                builder.append("mappingIndex:").append(gtPosition).append(",");
                if (gtPosition >= 0 && gtPosition < exposedationList.size()) {
                    dataModelItem = exposedationList.get(gtPosition);
                    String id = UniqueIdGenerator.generateUniqueId(dataModelItem);
                    builder.append(dataModelItem.getBizCode()).append(",")
                            .append(",")
                            .append(id)
                            .append(",")
                            .append(UniqueIdGenerator.getRestaurantName(dataModelItem));
                }else{
                    builder.append("data:").append("null").append("");
                }
                builder.append("\n");
            }
            EdgeLog.logInfo("CHANNEL_EFRerank", builder.toString());
        }
    }
    /**
     * 判断重排信息是否有效：位置发生变化且rerank_info不为空
     */
    private boolean isItemValid(CardModel model, String rerankInfo, boolean positionChange) {
        // A null model, as left when a sent position lay outside the list, is never counted as a
        // valid change.
        if (model == null) {
            return false;
        }
        if (!positionChange || TextUtils.isEmpty(rerankInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemClickEvent() {
        // Called by PageReturnTracker; unlike a scroll end, it starts both requests without
        // comparing exposure indexes, and tags later reports "pageAppear".
        this.trigger = "pageAppear";
        listener.triggerRerank("pageAppear");
        listener.triggerRefresh("pageAppear");
    }

    /**
     * 记录触发(包括从重排，到应用，整个流程更细化的上报)
     *
     * @param stage  1正序走到哪一步（x）
     * @param reason 2原因 (生成唯一可以查找到具体原因的简短辨识code)
     * @param extra  3json 提取有用的数据上报(可选)
     */
    public void reportPrefetch(String stage, String reason, HashMap<String, String> extra) {
        // trigger stays null until the first scroll end or page-return event; the End variants
        // differ only by passing true as the last argument.
        EdgeLog.trackEvent("WM_Channel_Trigger_Prefetch", trigger, stage, reason, buildReportParams(extra), false);
    }

    public void reportPrefetchEnd(String stage, String reason, HashMap<String, String> extra) {
        EdgeLog.trackEvent("WM_Channel_Trigger_Prefetch", trigger, stage, reason, buildReportParams(extra), true);
    }

    public void reportTrigger(String stage, String reason, HashMap<String, String> extra) {
        EdgeLog.trackEvent("WM_Channel_Trigger", trigger, stage, reason, buildReportParams(extra), false);
    }

    public void reportTriggerEnd(String stage, String reason, HashMap<String, String> extra) {
        EdgeLog.trackEvent("WM_Channel_Trigger", trigger, stage, reason, buildReportParams(extra), true);
    }

    /**
     * unExpNum is child count minus max exposed index, so 30 children and 9 give 21, while curExp
     * and reqExp both hold the current index; entries in extra replace these defaults.
     */
    public HashMap<String, String> buildReportParams(HashMap<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        int childCount = getChildCount();
        int maxExposedIndex = getMaxExposedIndex();
        params.put("unExpNum", (childCount - maxExposedIndex) + "");
        params.put("curExp", maxExposedIndex + "");
        params.put("reqExp", maxExposedIndex + "");
        if (CollectionUtils2.isNotEmpty(extra)) {
            params.putAll(extra);
        }
        return params;
    }

}
