/*
 * Page lifecycle that, once per page after the first partial layout and only when a switch is on,
 * subscribes a "refreshCard" refresh for the shop list card, and that decides memory cache keys
 * for partial refreshes. onCreatePageContext must run first, because it stores the context and the
 * structure_type and feeds_style arguments that the later methods read. Keys are built only for
 * structure type 2 and only for "refreshTab" and "loadMore" events that carry the needed
 * parameters; a null key means no caching. Cache writes are further limited to responses that
 * contain shop list items.
 */
package me.ele.foodchannel.emagex.page;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.emagex.lifecycle.LmagexPageLifeCycle;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foodchannel.utils.ChannelSwitches;
import me.ele.foodchannel.utils.ChannelViewUtils;

public class ChannelRefreshPage extends LmagexPageLifeCycle {

    protected PageContext2 pageContext3;
    /**
     * Set only when the switch is on and the request is made, so if the switch is off at the first
     * layout callback a later callback can still start the refresh.
     */
    protected boolean refreshed;
    protected int structureType;
    protected int feedsStyle;


    @Override
    public void onCreatePageContext(PageContext2 pageContext2) {
        super.onCreatePageContext(pageContext2);
        pageContext3 = pageContext2;
        structureType = pageContext3.getArguments().getInt("structure_type");
        feedsStyle = pageContext3.getArguments().getInt("feeds_style");
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext2) {
        if (refreshed) {
            return;
        }
        if (ChannelSwitches.isSwitchOn()) {
            refreshed = true;
            requestRefreshCard(pageContext2);
        }
    }

    public void requestRefreshCard(PageContext2 pageContext2) {
        String id = this.pageContext3.getArguments().getString("category_id");
        JSONObject extendBlock = new JSONObject();
        extendBlock.put("bizId", id);
        // The page name defaults to the one for structureType and is replaced by the feedsStyle
        // name whenever that lookup gives a non-empty string.
        String pageName = ChannelViewUtils.getShopListPageName(structureType);
        if (StringUtils2.isNotEmpty(ChannelViewUtils.getShopListPageNameOrNull(feedsStyle))) {
            pageName = ChannelViewUtils.getShopListPageNameOrNull(feedsStyle);
        }
        RefreshItem refreshItem = RefreshItem.createRefreshCard(pageName);
        // The category_id argument is sent as bizId in the parent block of the refresh.
        refreshItem.setEventName("refreshCard")
                .setParentBlockItem(extendBlock);
        refreshItem.setForbidAutoScroll(true);
        refreshItem.setCallback(new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshFailed(Throwable error, RefreshItem refreshItem) {
                // Both callbacks return false after dispatching their page messages.
                pageContext3.getDataLoader().dispatch(Message2.createPage(
                        "home_request_error", null));
                return false;
            }

            @Override
            public boolean onRefreshSuccess(PageStateModel pageState, RefreshItem refreshItem) {
                // On success the same "home_request_error" message is dispatched before
                // "channelPageAppear", and then the page config goes to applyRefreshResult for
                // subclasses.
                pageContext3.getDataLoader().dispatch(Message2.createPage(
                        "home_request_error", null));
                pageContext3.getDataLoader().dispatch(Message2.createPage(
                        "channelPageAppear"));
                ApiResponse pageConfig = pageState.getPageConfig();
                applyRefreshResult(pageContext3, pageConfig);
                return false;
            }
        });
        pageContext3.subscribeCard(refreshItem);
        // The blacklist is stored in the arguments after the card is subscribed, reusing the id
        // variable.
        id = ChannelSwitches.getDefaultBlacklist();
        pageContext3.getArguments().putString("disabledFloorCodes", id);
    }

    // 子类可覆写以处理刷新结果
    public void applyRefreshResult(PageContext2 pageContext, ApiResponse pageConfig) {
    }


    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageContext2, RefreshItem refreshItem) {
        // Reads pass no page state and isWrite false, so the shop item check is skipped.
        return buildRefreshCacheKey(pageContext2, refreshItem, null, false);
    }


    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageContext2, RefreshItem refreshItem, PageStateModel pageState) {
        return buildRefreshCacheKey(pageContext2, refreshItem, pageState, true);
    }

    /**
     * A refreshTab with triggerType "user" and activitySubTabId 12 gives pageState + "refreshTab"
     * + "12" + login user id + location code, all joined as strings with no separator.
     */
    public String buildRefreshCacheKey(PageContext2 pageContext2, RefreshItem refreshItem, PageStateModel pageState, boolean isWrite) {
        // 开关限制
        if (!ChannelSwitches.isWaterfallCacheEnabled()) {
            return null;
        }
        if (structureType != 2) {
            return null;
        }
        String pageCacheKey = null;
        // 写内存缓存时，无响应数据不缓存
        if (isWrite && !hasChannelShopItems(pageState)) {
            return pageCacheKey;
        }
        String eventName = refreshItem.getEventName();
        // tab刷新
        if ("refreshTab".equals(eventName)) {
            Map params = refreshItem.getParams();
            // 非用户切换滑动导致的刷新，不使用缓存
            if (CollectionUtils2.isMapEmpty(params)) {
                return null;
            }
            // Only refreshes whose triggerType equals the string "user" are cached.
            if (!"user".equals(params.get("triggerType"))) {
                return null;
            }
            // 缺少必要参数，不使用缓存
            if (params.get("activitySubTabId") == null) {
                return null;
            }
            pageCacheKey = pageContext2.getPageState() + eventName + params.get("activitySubTabId") + ChannelViewUtils.getLoginUserId() + ChannelViewUtils.getLocationCode();
        } else if ("loadMore".equals(eventName)) {
            // 加载更多
            Map extendBlock = refreshItem.getExtendBlock();
            if (CollectionUtils2.isMapEmpty(extendBlock)) {
                return null;
            }
            // 缺少必要参数，不使用缓存
            if (extendBlock.get("activitySubTabId") == null) {
                return null;
            }
            // A missing queryParams becomes "", so the key then ends with offset and limit alone.
            Object finalCacheKey = null;
            if (extendBlock.get("queryParams") != null) {
                finalCacheKey = extendBlock.get("queryParams");
            } else {
                finalCacheKey = "";
            }
            // 缺少必要参数，不使用缓存
            if (extendBlock.get("offset") == null || extendBlock.get("limit") == null) {
                return null;
            }
            // With offset 20 and limit 10 the key gains "2010" before the query params.
            pageCacheKey = pageContext2.getPageState() + eventName + extendBlock.get("activitySubTabId") + ChannelViewUtils.getLoginUserId() + ChannelViewUtils.getLocationCode() + extendBlock.get("offset") + extendBlock.get("limit") + finalCacheKey;
        }
        // Any other event name leaves the key null.
        return pageCacheKey;
    }

    private boolean hasChannelShopItems(PageStateModel pageState) {
        if (pageState == null) {
            return false;
        }
        ApiResponse apiResponse = pageState.getPageConfig();
        if (apiResponse == null || apiResponse.getData() == null || apiResponse.getData().getJSONObject("data") == null) {
            return false;
        }
        JSONObject jsonObject;
        // The default name here is the waterfall list, unlike requestRefreshCard, which starts
        // from the structureType name; both switch to the feedsStyle name when it is non-empty.
        String pageName = "wm_channel_shop_list_waterfall";
        if (StringUtils2.isNotEmpty(ChannelViewUtils.getShopListPageNameOrNull(feedsStyle))) {
            pageName = ChannelViewUtils.getShopListPageNameOrNull(feedsStyle);
        }
        // Items are looked up at data.data.<pageName>.fields.items and must be a non-empty
        // collection for the write to be cached.
        jsonObject = apiResponse.getData().getJSONObject("data").getJSONObject(pageName);
        if (jsonObject == null || jsonObject.getJSONObject("fields") == null
                || !CollectionUtils2.isCollectionNotEmpty(jsonObject.getJSONObject("fields").getJSONArray("items"))) {
            return false;
        }
        return true;
    }
}
