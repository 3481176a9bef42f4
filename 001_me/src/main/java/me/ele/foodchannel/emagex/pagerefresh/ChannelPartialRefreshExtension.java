/*
 * Hooks a channel page's lifecycle to issue one card refresh after the first partial layout, and
 * to supply memory-cache keys for partial refreshes. onCreatePageContext must run first, because
 * it stores the page context and reads structure_type and feeds_style, and every later method
 * depends on those. After the first partial layout, and only when the channel config allows it,
 * one refreshCard request is built and loaded. Its callback dispatches page messages and passes
 * the resulting page config to onRefreshDataLoaded. Cache read and write keys both come from
 * buildRefreshCacheKey, and the write key also requires the response to contain shop items.
 */
package me.ele.foodchannel.emagex.pagerefresh;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.emagex.lifecycle.WeexCardLifeCycle;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.foodchannel.utils.ChannelUtils;

public class ChannelPartialRefreshExtension extends WeexCardLifeCycle {

    private static transient IpChange $ipChange;

    /**
     * Value of the feeds_style argument. When it maps to a non-empty page name, that name replaces
     * the default both for the refresh card and for the shop-item floor lookup.
     */
    protected int feedsStyle;
    /**
     * Context saved by onCreatePageContext. It is null before that call, so the first-layout
     * callback and the refresh callbacks assume creation happened first.
     */
    protected PageContext2 pageContext3;
    /**
     * Set when the refresh card is requested, so repeated first-layout callbacks load it at most
     * once per instance.
     */
    protected boolean refreshCardRequested;
    /**
     * Value of the structure_type argument. Cache keys are built only when it equals 2, and it
     * also picks the fallback card name.
     */
    protected int structureType;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28958")) {
            ipChange.ipc$dispatch("28958", new Object[]{this, pageContext});
            return;
        }
        super.onCreatePageContext(pageContext);
        this.pageContext3 = pageContext;
        this.structureType = pageContext.getArguments().getInt("structure_type");
        this.feedsStyle = this.pageContext3.getArguments().getInt("feeds_style");
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28987")) {
            ipChange.ipc$dispatch("28987", new Object[]{this, pageContext});
            return;
        }
        // Besides the once-only flag, ChannelConfig.isAlwaysEnabled() must hold, otherwise no
        // refresh card is ever requested.
        if (!this.refreshCardRequested && ChannelConfig.isAlwaysEnabled()) {
            this.refreshCardRequested = true;
            String categoryId = this.pageContext3.getArguments().getString("category_id");
            // The category_id argument becomes the bizId of the parent block item attached to the
            // refresh.
            JSONObject parentBlockItem = new JSONObject();
            parentBlockItem.put("bizId", categoryId);
            String pageName = ChannelUtils.getChannelPageName(this.structureType);
            // The card name prefers the page name mapped from feedsStyle; when that is null or
            // empty, it falls back to the name derived from structureType.
            RefreshItem refreshItem = RefreshItem.createRefreshCard(StringUtils2.isNotEmpty(ChannelUtils.getChannelPageNameOrNull(this.feedsStyle)) ? ChannelUtils.getChannelPageNameOrNull(this.feedsStyle) : pageName);
            refreshItem.setEventName("refreshCard").setParentBlockItem(parentBlockItem);
            refreshItem.setForbidAutoScroll(true);
            refreshItem.setCallback(new RefreshItem.RefreshCallback() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onRefreshFailed(Throwable tr, RefreshItem refreshItem) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28904")) {
                        return (Boolean) ipChange.ipc$dispatch("28904", new Object[]{this, tr, refreshItem});
                    }
                    // On failure the page is sent home_request_error. Returning false is the
                    // result the refresh callback receives in both cases here.
                    ChannelPartialRefreshExtension.this.pageContext3.getDataManager().dispatch(Message2.createPage("home_request_error", null));
                    return false;
                }

                @Override
                public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28908")) {
                        return (Boolean) ipChange.ipc$dispatch("28908", new Object[]{this, pageStateModel, refreshItem});
                    }
                    ChannelPartialRefreshExtension.this.pageContext3.getDataManager().dispatch(Message2.createPage("home_request_error", null));
                    ChannelPartialRefreshExtension.this.pageContext3.getDataManager().dispatch(Message2.createPage("channelPageAppear"));
                    // The refreshed state's page config goes to onRefreshDataLoaded, whose body
                    // here does nothing beyond the instant-runtime check; it is public, so a
                    // subclass can override it.
                    ApiResponse pageApiResponse = pageStateModel.getPageConfig();
                    ChannelPartialRefreshExtension.this.onRefreshDataLoaded(pageApiResponse);
                    return false;
                }
            });
            this.pageContext3.loadCard(refreshItem);
            this.pageContext3.getArguments().putString("disabledFloorCodes", ChannelConfig.getEmptyJsonArray());
        }
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageContext, RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28967")) {
            return (String) ipChange.ipc$dispatch("28967", new Object[]{this, pageContext, refreshItem});
        }
        return buildRefreshCacheKey(pageContext, refreshItem, null, false);
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28978")) {
            return (String) ipChange.ipc$dispatch("28978", new Object[]{this, pageContext, refreshItem, pageStateModel});
        }
        return buildRefreshCacheKey(pageContext, refreshItem, pageStateModel, true);
    }

    /**
     * Returns null whenever caching should not apply: waterfall cache disabled, structureType not
     * 2, a write without shop items, missing required parameters, or an event other than
     * refreshTab or loadMore. Keys are plain string concatenations with no separators; for
     * example, a refreshTab on page index 3 with sub-tab 7 gives "3refreshTab7" followed by the
     * current user id and city code.
     */
    public String buildRefreshCacheKey(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageStateModel, boolean isWriteKey) {
        Map blockItem;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28927")) {
            return (String) ipChange.ipc$dispatch("28927", new Object[]{this, pageContext, refreshItem, pageStateModel, isWriteKey});
        } else if (!ChannelConfig.isWaterfallCacheEnabled()) {
            return null;
        } else {
            // Cache keys are only built for structure type 2 pages
            if (this.structureType != 2) {
                return null;
            }
            if (isWriteKey && !hasValidShopItems(pageStateModel)) {
                return null;
            }
            String eventName = refreshItem.getEventName();
            // A refreshTab key needs non-empty params that were triggered by the user and that
            // name an activitySubTabId.
            if ("refreshTab".equals(eventName)) {
                Map params = refreshItem.getParams();
                if (CollectionUtils2.isEmpty(params)) {
                    return null;
                }
                // Any triggerType other than "user", including a missing one, gives null, so those
                // tab switches are not cached.
                if (!"user".equals(params.get("triggerType"))) {
                    return null;
                }
                if (params.get("activitySubTabId") == null) {
                    return null;
                }
                return pageContext.getPageIndex() + eventName + params.get("activitySubTabId") + ChannelUtils.getCurrentUserId() + ChannelUtils.getCityCode();
            } else if (!"loadMore".equals(eventName) || CollectionUtils2.isEmpty(blockItem = refreshItem.getExtendBlock())) {
                return null;
            } else {
                if (blockItem.get("activitySubTabId") == null) {
                    return null;
                }
                // queryParams is optional; when it is absent an empty string is appended, so the
                // key can still be formed.
                Object params2 = "";
                if (blockItem.get("queryParams") != null) {
                    params2 = blockItem.get("queryParams");
                }
                // Both offset and limit are required, so each page of results gets its own key.
                if (blockItem.get("offset") == null || blockItem.get("limit") == null) {
                    return null;
                }
                // For example, page index 3, sub-tab 7, offset 20, limit 10 and no queryParams
                // give "3loadMore7", then user id and city code, then "2010".
                return pageContext.getPageIndex() + eventName + blockItem.get("activitySubTabId") + ChannelUtils.getCurrentUserId() + ChannelUtils.getCityCode() + blockItem.get("offset") + blockItem.get("limit") + params2;
            }
        }
    }

    /**
     * True only when the page config holds data.data.<floor>.fields.items as a non-empty array.
     * The floor name comes from feedsStyle, or is wm_channel_shop_list_waterfall when no name is
     * mapped. A null state, response, data object, floor or fields gives false.
     */
    private boolean hasValidShopItems(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        boolean valid = true;
        if (AndroidInstantRuntime.support(ipChange, "28941")) {
            return (Boolean) ipChange.ipc$dispatch("28941", new Object[]{this, pageStateModel});
        } else if (pageStateModel == null) {
            return false;
        } else {
            ApiResponse apiResponse = pageStateModel.getPageConfig();
            if (!(apiResponse == null || apiResponse.getData() == null || apiResponse.getData().getJSONObject("data") == null)) {
                // Uses the same feedsStyle-first rule as the card name, but falls back to a fixed
                // waterfall floor name instead of the structureType name.
                String pageName = StringUtils2.isNotEmpty(ChannelUtils.getChannelPageNameOrNull(this.feedsStyle)) ? ChannelUtils.getChannelPageNameOrNull(this.feedsStyle) : "wm_channel_shop_list_waterfall";
                JSONObject floor = apiResponse.getData().getJSONObject("data").getJSONObject(pageName);
                if (floor == null || floor.getJSONObject("fields") == null || !CollectionUtils2.isNotEmpty(floor.getJSONObject("fields").getJSONArray("items"))) {
                    valid = false;
                }
                return valid;
            }
            return false;
        }
    }

    /**
     * Called from the refresh success callback with the refreshed page config; the body here has
     * no effect beyond the dispatch check.
     */
    public void onRefreshDataLoaded(ApiResponse apiPageResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28920")) {
            ipChange.ipc$dispatch("28920", new Object[]{this, apiPageResponse});
        }
    }
}
