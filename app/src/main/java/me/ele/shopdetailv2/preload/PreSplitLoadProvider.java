/*
 * Loads the shop detail page as two separate requests, a header and a body, and merges their
 * sections into one ShopDetailData before handing it to the view and the result callback. On first
 * load, preRequest tries to deliver each split stage from the ShopDetailSplitPreProcessor cache
 * through headerListener or bodyListener, and falls back to the parent class when there is no
 * split count. Later loads go through dispatchRequest, which resets the shared pageData,
 * headerDelivered and errorReported state and sends requestHeader and requestBody back to back.
 * Their callbacks fill pageData through onHeaderSuccess and onBodySuccess, and both end in
 * updateView, which shows the header alone until a body is present and then publishes the whole
 * page. Failures from either side pass through reportError, so handleFailure runs at most once
 * until the next dispatchRequest.
 */
package me.ele.shopdetailv2.preload;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cartv2.mtop.CartMtopCallback;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.log.LogUtil2;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.model.ShopDetailData;
import me.ele.shopdetailv2.model.Spd2PageDo;
import me.ele.shopdetailv2.model.TwoLevelMap;
import me.ele.shopdetailv2.preload2.ShopDetailSplitPreProcessor;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.wm.cache.ShopDataStore;
import me.ele.wm.preload.ProcessorHolder;
import me.ele.wm.request.result.RequestResult;
import me.ele.wm.utils.ShopInfoUtils;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

public class PreSplitLoadProvider extends PreLoadProvider {
    /**
     * When this hook is set and reports support for a method's key, the method forwards its
     * arguments to ipc$dispatch and returns without running its own body; the same guard opens
     * every method and callback below.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PreSplitLoadProvider";
    /**
     * Shared split-preload singleton; it supplies how many stages the intent was split into and
     * the index where their cached results start.
     */
    private final ShopDetailSplitPreProcessor cache;
    /**
     * Number of split stages for this intent, fixed at construction; when it is zero or less,
     * preRequest defers to the parent class instead of reading the cache.
     */
    private final int totalCount;
    /**
     * Countdown of unfinished stages, decremented by onStageDone; it starts at totalCount and is
     * not reset by dispatchRequest.
     */
    private int pendingCount;
    /**
     * Makes a header failure and a body failure in the same round produce a single handleFailure
     * call; dispatchRequest clears it.
     */
    private boolean errorReported;
    /**
     * Merged page built from both responses: the header response fills header, and the body
     * response fills body, footer and extInfo. dispatchRequest swaps in a fresh object so sections
     * from an earlier round are not mixed with new ones.
     */
    private ShopDetailData pageData = new ShopDetailData();
    /**
     * Set once notifyHeader has handed a header to the view, so later updateView calls in the same
     * round do not deliver it again.
     */
    private boolean headerDelivered;

    /**
     * Reads the split stage count from the intent once; pendingCount starts equal to it.
     */
    public PreSplitLoadProvider(Intent intent) {
        super(intent);
        this.cache = ShopDetailSplitPreProcessor.getSplitInstance();
        this.totalCount = cache.getSplitType(intent);
        this.pendingCount = totalCount;
    }

    @Override
    protected void preRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23601")) {
            change.ipc$dispatch("23601", new Object[]{this});
            return;
        }
        // Cached stages are looked up at consecutive indexes from this start, e.g. start 5 with
        // two stages checks 5 for the header and 6 for the body.
        int startIndex = cache.getPreloadId(getIntent());
        if (totalCount > 0) {
            for (int idx = 0; idx < totalCount; idx++) {
                // Stage 0 goes to headerListener and every later stage to bodyListener; the
                // returned hit flag is only logged, and a miss is not retried in this loop.
                boolean hit = cache.tryDeliverCached(startIndex, getProcessor(idx));
                LogUtil2.log("shopdetailv2", TAG, 4, "requestFromCached " + startIndex + (hit ? " hit " : " missed"));
                startIndex++;
                // Each stage is counted as one request; this count is what isFirstRequest compares
                // with totalCount.
                addRequestCount();
            }
        } else {
            super.preRequest();
        }
    }

    @Override
    protected boolean isFirstRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23624")) {
            return (boolean) change.ipc$dispatch("23624", new Object[]{this});
        } else
            return getRequestCount() < totalCount;
    }

    @Override
    public void reload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23605")) {
            change.ipc$dispatch("23605", new Object[]{this});
            return;
        }
        // A reload passes no TwoLevelMap, so both requests go out without its extras and nothing
        // is cleared afterwards.
        dispatchRequest(null);
    }

    @Override
    protected void dispatchRequest(TwoLevelMap twoLevelMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23607")) {
            change.ipc$dispatch("23607", new Object[]{this, twoLevelMap});
            return;
        }
        // Reset per-round state before sending, so an error reported in the previous round does
        // not silence a new one and the new header reaches the view again.
        errorReported = false;
        headerDelivered = false;
        pageData = new ShopDetailData();
        requestHeader(twoLevelMap);
        LogUtil2.log("shopdetailv2", TAG, 4, "request header again");
        // The body request is sent without waiting for the header, so the two callbacks can arrive
        // in either order; updateView copes with both.
        requestBody(twoLevelMap);
        LogUtil2.log("shopdetailv2", TAG, 4, "request body again");
        // The map is cleared only after both requests have been handed it, so header and body are
        // built from the same contents.
        if (twoLevelMap != null) {
            twoLevelMap.clearPrimary();
        }
    }

    /**
     * Delivers the header to the view at most once per round: onHeaderUpdated when the performance
     * toggle is on, onHeaderLoaded otherwise. With no view it returns before setting
     * headerDelivered, so a later call can still deliver.
     */
    private void notifyHeader(ShopDetailData.PageSection header) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23638")) {
            change.ipc$dispatch("23638", new Object[]{this, header});
            return;
        }
        if (shopView == null) {
            return;
        }
        if (!headerDelivered) {
            if (FeatureToggles.isPerformanceOptimizationEnabled()) {
                shopView.onHeaderUpdated(header);
            } else {
                shopView.onHeaderLoaded(header);
            }
        }
        headerDelivered = true;
    }

    protected void requestHeader(TwoLevelMap twoLevelMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23626")) {
            change.ipc$dispatch("23626", new Object[]{this, twoLevelMap});
            return;
        }
        // Sends a local prefetch broadcast tagged with its origin, and with the shop id when one
        // is set, before each header request.
        Intent intent = new Intent("wm_unfeeling_prefetch_shop_detail");
        intent.putExtra("from", "PreSplitLoadProvider.requestHeader");
        if (!TextUtils.isEmpty(shopId))
            intent.putExtra("shopId", shopId);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        // Copies the cart model's extras into the cart request object so the request carries the
        // current cart state; skipped when either is null.
        if (cartMtopDto != null && cartModel != null) {
            cartMtopDto.cartTransmit = cartModel.extras;
        }
        String requestJson = buildRequestJson();
        // Async trace sections need API 29 or later; the section is ended in whichever callback
        // fires, using the same name and cookie 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("RequestShopHeader", 0);
        }
        requestClient.queryHeadWithExtras(shopId, businessType, entrance, source, extra, sceneId, requestJson, cartMtopDto, twoLevelMap, new CartMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccessWithData(int apiId, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23559")) {
                    change.ipc$dispatch("23559", new Object[]{this, apiId, response, baseOutDo});
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection("RequestShopHeader", 0);
                }
                // The log tag is set only around the handler and restored by init afterwards; if
                // the handler throws, init is not reached.
                me.ele.base.log.LogUtil2.setTag("onHeaderResponseSuccess");
                onHeaderSuccess(response, baseOutDo);
                me.ele.base.log.LogUtil2.init();
            }

            @Override
            public void onFailureWithResponse(int apiId, MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23547")) {
                    change.ipc$dispatch("23547", new Object[]{this, apiId, response});
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection("RequestShopHeader", 0);
                }
                me.ele.base.log.LogUtil2.setTag("onHeaderResponseError");
                onHeaderError(response);
                me.ele.base.log.LogUtil2.init();
            }
        });
    }

    /**
     * Re-sends only the header through the normal path, without a TwoLevelMap and without
     * resetting pageData or the round flags.
     */
    public void refreshHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23628")) {
            change.ipc$dispatch("23628", new Object[]{this});
            return;
        }
        requestHeader(null);
    }

    /**
     * Refreshes the header on its own without a TwoLevelMap or trace section; on success it stores
     * the header in pageData and calls onHeaderUpdated directly, bypassing updateView and
     * headerDelivered.
     */
    public void requestHeaderOnly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23613")) {
            change.ipc$dispatch("23613", new Object[]{this});
            return;
        }
        Intent intent = new Intent("wm_unfeeling_prefetch_shop_detail");
        intent.putExtra("from", "PreSplitLoadProvider.requestHeader");
        if (!TextUtils.isEmpty(shopId))
            intent.putExtra("shopId", shopId);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        if (cartMtopDto != null && cartModel != null) {
            cartMtopDto.cartTransmit = cartModel.extras;
        }
        String requestJson = buildRequestJson();
        requestClient.queryHead(shopId, businessType, entrance, source, extra, sceneId, requestJson, cartMtopDto, new CartMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccessWithData(int apiId, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23505")) {
                    change.ipc$dispatch("23505", new Object[]{this, apiId, response, baseOutDo});
                    return;
                }
                if (response == null) {
                    return;
                }
                // A response is accepted only as a Spd2PageDo carrying data; otherwise it is
                // marked code 400 with the integrity-failure message and handled as a header
                // error.
                if (!(baseOutDo instanceof Spd2PageDo)) {
                    response.setResponseCode(400);
                    response.setRetMsg("数据完整性校验失败");
                    onHeaderError(response);
                    LogUtil2.log("shopdetailv2", TAG, 6, "header info get error baseOutDo not match");
                    return;
                }
                ShopDetailData data = ((Spd2PageDo) baseOutDo).data;
                if (data == null) {
                    response.setResponseCode(400);
                    response.setRetMsg("数据完整性校验失败");
                    onHeaderError(response);
                    LogUtil2.log("shopdetailv2", TAG, 6, "header info get error data is null");
                    return;
                }
                // The header is stored before the view check, so it stays in pageData for a later
                // body response even when no view is attached.
                pageData.header = data.header;
                if (shopView == null) {
                    return;
                }
                ShopDetailData.PageSection p = pageData.header;
                if (p == null) {
                    return;
                }
                shopView.onHeaderUpdated(p);
            }

            @Override
            public void onFailureWithResponse(int apiId, MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23503")) {
                    change.ipc$dispatch("23503", new Object[]{this, apiId, response});
                    return;
                }
                onHeaderError(response);
            }
        });
    }

    /**
     * Sends the body request with the same parameters as the header; its callbacks end the body
     * trace section and hand off to onBodySuccess or onBodyError.
     */
    protected void requestBody(TwoLevelMap twoLevelMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23620")) {
            change.ipc$dispatch("23620", new Object[]{this, twoLevelMap});
            return;
        }
        if (cartMtopDto != null && cartModel != null) {
            cartMtopDto.cartTransmit = cartModel.extras;
        }
        String requestJson = buildRequestJson();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("RequestShopBody", 0);
        }
        requestClient.queryBodyWithExtras(shopId, businessType, entrance, source, extra, sceneId, requestJson, cartMtopDto, twoLevelMap, new CartMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccessWithData(int apiId, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23665")) {
                    change.ipc$dispatch("23665", new Object[]{this, apiId, response, baseOutDo});
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection("RequestShopBody", 0);
                }
                me.ele.base.log.LogUtil2.setTag("onBodyResponseSuccess");
                onBodySuccess(response, baseOutDo);
                me.ele.base.log.LogUtil2.init();
            }

            @Override
            public void onFailureWithResponse(int apiId, MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23663")) {
                    change.ipc$dispatch("23663", new Object[]{this, apiId, response});
                    return;
                }
                me.ele.base.log.LogUtil2.setTag("onBodyResponseError");
                onBodyError(response);
                me.ele.base.log.LogUtil2.init();
            }
        });
    }

    /**
     * Re-sends only the body through the normal path, without a TwoLevelMap and without resetting
     * the round state.
     */
    public void refreshBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23621")) {
            change.ipc$dispatch("23621", new Object[]{this});
            return;
        }
        requestBody(null);
    }

    /**
     * Refreshes the body on its own; unlike onBodySuccess, it publishes the merged page through
     * onShopDetailLoaded and hides loading here, without requiring a header in pageData.
     */
    public void requestBodyOnly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23610")) {
            change.ipc$dispatch("23610", new Object[]{this});
            return;
        }
        if (cartMtopDto != null && cartModel != null) {
            cartMtopDto.cartTransmit = cartModel.extras;
        }
        String requestJson = buildRequestJson();
        requestClient.queryBody(shopId, businessType, entrance, source, extra, sceneId, requestJson, cartMtopDto, new CartMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccessWithData(int apiId, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23529")) {
                    change.ipc$dispatch("23529", new Object[]{this, apiId, response, baseOutDo});
                    return;
                }
                // With no view attached, the response is dropped before anything is stored in
                // pageData.
                if (shopView == null) {
                    return;
                }
                if (response == null) {
                    return;
                }
                if (!(baseOutDo instanceof Spd2PageDo)) {
                    response.setResponseCode(400);
                    response.setRetMsg("数据完整性校验失败");
                    // Validation failures here go to onHeaderError, which reports through the same
                    // reportError path as onBodyError and differs only in its log text.
                    onHeaderError(response);
                    return;
                }
                ShopDetailData data = ((Spd2PageDo) baseOutDo).data;
                if (data == null) {
                    response.setResponseCode(400);
                    response.setRetMsg("数据完整性校验失败");
                    onHeaderError(response);
                    return;
                }

                pageData.body = data.body;
                pageData.footer = data.footer;
                pageData.extInfo = data.extInfo;

                try {
                    if (resultCallback == null) {
                        return;
                    }
                    // The merged page must pass isInValid's check; otherwise the callback gets an
                    // error built from this response and nothing is shown.
                    if (pageData.isInValid()) {
                        response.setResponseCode(400);
                        response.setRetMsg("数据完整性校验失败");
                        notifyError(resultCallback, response);
                        return;
                    }
                    resultCallback.onSuccess(pageData);
                    LocalCartManagerV2.getInstance().saveLastTraceId(shopId, response);
                    shopView.onShopDetailLoaded(pageData);
                    loadingView.hideLoading();
                    CartLogger.logResponse(response);
                    if (cartModel != null) {
                        cartModel.clearExtrasIfEmpty();
                    }
                } catch (Exception e) {
                    LogUtil2.logError("shopdetailv2", TAG, "updateView error", e);
                }

                // Reached after a successful publish or a caught exception; the early returns
                // inside the try skip it.
                ShopInfoUtils.saveExtInfo(data.extInfo);
            }

            @Override
            public void onFailureWithResponse(int apiId, MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23521")) {
                    change.ipc$dispatch("23521", new Object[]{this, apiId, response});
                    return;
                }
                onBodyError(response);
            }
        });
    }

    /**
     * Validates the header response, applies global config and theme, stores the header in
     * pageData and lets updateView decide what to show, then caches the header blocks. Unlike
     * onBodySuccess, it does not require a view before storing data.
     */
    protected void onHeaderSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23597")) {
            change.ipc$dispatch("23597", new Object[]{this, mtopResponse, baseOutDo});
            return;
        }
        if (mtopResponse == null) {
            return;
        }
        // Trace events are sent before validation, so rejected responses are tracked too.
        traceResponse(mtopResponse);
        if (!(baseOutDo instanceof Spd2PageDo)) {
            mtopResponse.setResponseCode(400);
            mtopResponse.setRetMsg("数据完整性校验失败");
            onHeaderError(mtopResponse);
            LogUtil2.log("shopdetailv2", TAG, 6, "header info get error baseOutDo not match");
            return;
        }
        Spd2PageDo s2PageDo = (Spd2PageDo) baseOutDo;
        ShopDetailData data = s2PageDo.data;
        if (data == null) {
            mtopResponse.setResponseCode(400);
            mtopResponse.setRetMsg("数据完整性校验失败");
            onHeaderError(mtopResponse);
            LogUtil2.log("shopdetailv2", TAG, 6, "header info get error data is null");
            return;
        }
        JSONObject extInfo = data.extInfo;
        // Global config goes into the activity's MistValueViewModel under "header" plus the
        // encrypted store id, its brand id goes to pageData and the tracker's page properties, and
        // the view checks for a store switch. getActivity4 must return a FragmentActivity for this
        // cast.
        if (extInfo != null && shopView != null) {
            JSONObject globalConfig = extInfo.getJSONObject("globalConfig");
            if (globalConfig != null) {
                Activity shopActivity = shopView.getActivity4();
                ViewModelProviders.of((FragmentActivity) shopActivity).get(MistValueViewModel.class)
                        .setValue("header"+globalConfig.getString("encryptStoreId"), globalConfig);
                Map<String, String> map = new HashMap<>();
                String brandId = globalConfig.getString("brandId");
                map.put("brand_id", brandId);
                pageData.mBrandId = brandId;
                UTTrackerUtil.updatePageProperties(shopActivity, map);
                shopView.switchStoreIfNeeded(data);
            }
        }
        // The header must be in pageData before updateView, which returns without showing anything
        // when it is missing.
        pageData.header = data.header;
        ShopThemeUtils.applyGlobalTheme(shopId, extInfo);
        updateView(mtopResponse);
        CartLogger.logResponse(mtopResponse);

        // Header block data is saved in ShopDataStore as a JSONObject made by serializing and
        // reparsing it; the storeInfo field of the wm_store_header_info block is saved separately
        // when present.
        if (s2PageDo.data != null && s2PageDo.data.header != null && s2PageDo.data.header.page != null && s2PageDo.data.header.page.data != null) {
            ShopDataStore.save(shopId, "shopHeader", JSON.parseObject(JSONObject.toJSONString(s2PageDo.data.header.page.data)));
            BlockInfo blockInfo = s2PageDo.data.header.page.data.get("wm_store_header_info");
            if (blockInfo != null && blockInfo.fields != null) {
                ShopInfoUtils.saveStoreInfo((JSONObject)blockInfo.fields.get("storeInfo"));
            }
        }
    }

    /**
     * Shows whatever pageData holds. Example: header first, so body is null and only the header is
     * shown; body next, so notifyHeader does nothing and the full page is validated and published.
     * If the body comes first, the missing header returns early and the later header response
     * publishes both.
     */
    private void updateView(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23642")) {
            change.ipc$dispatch("23642", new Object[]{this, mtopResponse});
            return;
        }
        if (shopView == null) {
            return;
        }
        ShopDetailData.PageSection p = pageData.header;
        if (p == null) {
            return;
        }
        //如果body为空，那么直接展示header
        if (pageData.body == null) {
            // With the shop refactor toggle on, loading is left for other code to hide.
            if (!FeatureToggles.isShopRefactorEnabled()) {
                loadingView.hideLoading();
            }
            notifyHeader(p);
            return;
        }
        //如果body不为空，那么header和body都可以正常展示
        try {
            // Without a result callback nothing is shown, not even the header, once a body is
            // present.
            if (resultCallback == null) {
                return;
            }
            notifyHeader(p);
            // The header is already delivered when this check fails, so the view may show a header
            // while the callback receives an error.
            if (pageData.isInValid()) {
                mtopResponse.setResponseCode(400);
                mtopResponse.setRetMsg("数据完整性校验失败");
                notifyError(resultCallback, mtopResponse);
                return;
            }
            resultCallback.onSuccess(pageData);
            LocalCartManagerV2.getInstance().saveLastTraceId(shopId, mtopResponse);
            shopView.onBodyUpdated(pageData);
            if (!FeatureToggles.isShopRefactorEnabled()) {
                loadingView.hideLoading();
            }
            if (cartModel != null) {
                cartModel.clearExtrasIfEmpty();
            }
        } catch (Exception e) {
            LogUtil2.logError("shopdetailv2", TAG, "updateView error", e);
        }
    }

    /**
     * Ignored entirely when no view is attached; in that case errorReported is not set, so a later
     * error can still be reported.
     */
    protected void onHeaderError(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23594")) {
            change.ipc$dispatch("23594", new Object[]{this, mtopResponse});
            return;
        }
        if (shopView == null) {
            return;
        }
        traceResponse(mtopResponse);
        LogUtil2.log("shopdetailv2", TAG, 5, "onHeaderResponseError");
        reportError(mtopResponse);
    }

    /**
     * Needs an attached view and a non-null response; it then validates like the header path,
     * copies body, footer and extInfo into pageData, and hands off to updateView before saving
     * extInfo.
     */
    protected void onBodySuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23590")) {
            change.ipc$dispatch("23590", new Object[]{this, mtopResponse, baseOutDo});
            return;
        }
        if (shopView == null) {
            return;
        }
        if (mtopResponse == null) {
            return;
        }
        traceResponse(mtopResponse);
        if (!(baseOutDo instanceof Spd2PageDo)) {
            mtopResponse.setResponseCode(400);
            mtopResponse.setRetMsg("数据完整性校验失败");
            onHeaderError(mtopResponse);
            return;
        }
        Spd2PageDo s2PageDo = (Spd2PageDo) baseOutDo;
        ShopDetailData data = s2PageDo.data;
        if (data == null) {
            mtopResponse.setResponseCode(400);
            mtopResponse.setRetMsg("数据完整性校验失败");
            onHeaderError(mtopResponse);
            return;
        }

        pageData.body = data.body;
        pageData.footer = data.footer;
        pageData.extInfo = data.extInfo;

        updateView(mtopResponse);
        CartLogger.logResponse(mtopResponse);
        ShopInfoUtils.saveExtInfo(data.extInfo);
    }

    /**
     * Sends a network "consume" event with the response's eagle-eye trace id and API name, using
     * "unknown" when the name is empty; nothing is sent without statistics or a trace id.
     */
    private static void traceResponse(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23618")) {
            change.ipc$dispatch("23618", new Object[]{mtopResponse});
            return;
        }
        if (mtopResponse == null) {
            return;
        }
        MtopStatistics mtopStatistics = mtopResponse.getMtopStat();
        if (mtopStatistics == null) {
            return;
        }
        String traceId = mtopStatistics.eagleEyeTraceId;
        if (!TextUtils.isEmpty(traceId)) {
            String apiName = mtopResponse.getApi();
            HashMap<String, Object> args = new HashMap<>();
            args.put("traceId", traceId);
            args.put("apiName", TextUtils.isEmpty(apiName) ? "unknown" : apiName);
            HashMap<String, String> logTypes = new HashMap<>();
            logTypes.put("type", "consume");
            APFAnswers.getInstance().trackClickWithBuilder("eshadowNetwork", args, logTypes, "eshadow", LogLevel2.Info);
        }
    }

    /**
     * Same path as onHeaderError: skipped without a view, otherwise traced, logged and passed to
     * reportError.
     */
    protected void onBodyError(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23588")) {
            change.ipc$dispatch("23588", new Object[]{this, mtopResponse});
            return;
        }
        if (shopView == null) {
            return;
        }
        traceResponse(mtopResponse);
        LogUtil2.log("shopdetailv2", TAG, 5, "onBodyResponseError");
        reportError(mtopResponse);
    }

    /**
     * Only the first error of a round reaches handleFailure; later errors are dropped until
     * dispatchRequest clears the flag.
     */
    private void reportError(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23632")) {
            change.ipc$dispatch("23632", new Object[]{this, mtopResponse});
            return;
        }
        if (errorReported)
            return;
        errorReported = true;
        handleFailure(mtopResponse);
    }

    /**
     * With totalCount 2, a header success leaves 1 and does nothing, and the body success leaves 0
     * and refreshes. A failure refreshes at once, and every stage after the count has reached zero
     * refreshes again.
     */
    private void onStageDone(boolean failed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23634")) {
            change.ipc$dispatch("23634", new Object[]{this, failed});
            return;
        }
        pendingCount--;
        //任何一个网络请求都会走这里的逻辑，每次请求计数减1，
        //全部请求完成或有一个请求失败时，notifyViewRefresh
        if (pendingCount <= 0 || failed) {
            notifyViewRefresh();
        }
    }

    /**
     * Any stage other than 0 maps to bodyListener, so a split count above 2 would send several
     * stages to the body handler.
     */
    private ProcessorHolder<RequestResult> getProcessor(int stage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23581")) {
            return (ProcessorHolder)change.ipc$dispatch("23581", new Object[]{this, stage});
        }
        if (stage == 0) {
            return headerListener;
        } else {
            return bodyListener;
        }
    }

    /**
     * Receives cached header stage results from preRequest. The stage is counted before the data
     * is handled, so the final-stage refresh can run before onHeaderSuccess fills pageData.
     */
    private final ProcessorHolder<RequestResult> headerListener = new ProcessorHolder<RequestResult>() {
        private static transient IpChange $ipChange;

        @Override
        public void onSuccess(RequestResult data) {
            handleSuccess(data);
        }

        @Override
        public void onFailure(RequestResult data) {
            handleError(data);
        }

        void handleSuccess(RequestResult data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23513")) {
                change.ipc$dispatch("23513", new Object[]{this, data});
                return;
            }
            LogUtil2.log("shopdetailv2", TAG, 4, "tryToFinishHeader");
            onStageDone(false);
            // Only a DataResult carries a response to process; any other result still counts the
            // stage as done.
            if (data instanceof RequestResult.DataResult) {
                RequestResult.DataResult result = (RequestResult.DataResult) data;
                onHeaderSuccess(result.response, result.data);
            }
        }

        void handleError(RequestResult data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23510")) {
                change.ipc$dispatch("23510", new Object[]{this, data});
                return;
            }
            // A failure is counted with failed set, which triggers notifyViewRefresh immediately;
            // only an ErrorResult2 carries a response to report.
            onStageDone(true);
            if (data instanceof RequestResult.ErrorResult2) {
                RequestResult.ErrorResult2 result = (RequestResult.ErrorResult2) data;
                onHeaderError(result.response);
            }
        }
    };

    /**
     * Mirrors headerListener for body stages, handing data to onBodySuccess and errors to
     * onBodyError.
     */
    private final ProcessorHolder<RequestResult> bodyListener = new ProcessorHolder<RequestResult>() {
        private static transient IpChange $ipChange;

        @Override
        public void onSuccess(RequestResult data) {
            handleSuccess(data);
        }

        @Override
        public void onFailure(RequestResult data) {
            handleError(data);
        }

        void handleSuccess(RequestResult data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23659")) {
                change.ipc$dispatch("23659", new Object[]{this, data});
                return;
            }
            // Here the stage is counted before the log line, the reverse of the header listener;
            // either way the count drops before the body is processed.
            onStageDone(false);
            LogUtil2.log("shopdetailv2", TAG, 4, "tryToFinishBody");
            if (data instanceof RequestResult.DataResult) {
                RequestResult.DataResult result = (RequestResult.DataResult) data;
                onBodySuccess(result.response, result.data);
            }
        }

        void handleError(RequestResult data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23654")) {
                change.ipc$dispatch("23654", new Object[]{this, data});
                return;
            }
            // A failure counts the stage and forces a refresh, then reports through onBodyError
            // when the result carries a response.
            onStageDone(true);
            if (data instanceof RequestResult.ErrorResult2) {
                RequestResult.ErrorResult2 result = (RequestResult.ErrorResult2) data;
                onBodyError(result.response);
            }
        }
    };
}
