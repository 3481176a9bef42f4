/*
 * Opens product pages, the add-to-cart flow and shop links for live-stream items. A goods click is
 * first reported through an item-action request. If the item's business JSON holds a jump link on
 * one of two accepted render hosts, that link opens directly. Otherwise skipToItem asks an mtop
 * item-details API for the item's jump URL without blocking. If that fails, a detail URL is built
 * from the item id or a protocol-relative jumpURL. The class keeps no fields, so every call is
 * independent.
 */
package me.ele.live.adapterimpl.navigation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.nav.IActionUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.live.base.action.ItemActionRequest;
import me.ele.live.base.action.ItemActionSender;
import me.ele.live.model.ItemDetailResponse;
import me.ele.live.mtop.LiveTracker;
import me.ele.live.mtop.ShareUrls;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

import rx.functions.Action0;
import rx.functions.Action1;

public class ActionUtilsImpl implements IActionUtils {

    @Override
    public IActionUtils constructor() {
        // Returns a new instance on each call; with no fields, instances are interchangeable.
        return new ActionUtilsImpl();
    }

    @Override
    public void skipToGoodsDetail(Activity activity, long itemId, String title, String jumpURL, String pictUrl, boolean isReg, ArrayList<String> aliGouUrls) {
        // Only jumpURL and itemId reach skipToItem; the title, picture, isReg and aliGouUrls
        // arguments are ignored.
        skipToItem(activity, jumpURL, itemId);
    }

    @Override
    public void skipToGoodsDetail(Activity activity, LiveItem goodsItem, String openid, HashMap<String, String> sourceInfo) {
        if (goodsItem == null) {
            return;
        }

        // The click is reported before any navigation, so a non-null item is tracked even when no
        // URL is later found.
        trackItemClick(goodsItem, "");

        String renderUrl = getRenderUrl(goodsItem);
        // A render link skips the network lookup entirely; only when none is found does the mtop
        // fetch and fallback chain run.
        if (!TextUtils.isEmpty(renderUrl)) {
            SchemeDispatcher.dispatchUrl(activity, renderUrl);
        } else {
            skipToItem(activity, goodsItem.itemH5TaokeUrl, goodsItem.itemId);
        }
    }

    /**
     * 从商品业务信息中取跳详情链接，仅接受 alipay render 域名的链接
     */
    private String getRenderUrl(LiveItem liveItem) {

        if (liveItem == null || liveItem.extendVal == null) {
            return null;
        }

        JSONObject jsonObject = liveItem.extendVal.getBusinessJSON();
        if (jsonObject == null) {
            return null;
        }

        Object itemBizInfo = jsonObject.get("itemBizInfo");
        // The instanceof check also rejects null, so a missing or non-object itemBizInfo yields
        // null.
        if (itemBizInfo != null && (itemBizInfo instanceof JSONObject)) {
            String itemJumpUrl = ((JSONObject) itemBizInfo).getString("itemJumpUrl");
            if (TextUtils.isEmpty(itemJumpUrl)) {
                return null;
            }

            // A link without a scheme parses to a null host, which matches neither accepted host,
            // so it is rejected like a link on any other domain.
            String host = Uri.parse(itemJumpUrl).getHost();
            if ("render-pre.alipay.com".equalsIgnoreCase(host) || "render.alipay.com".equalsIgnoreCase(host)) {
                return itemJumpUrl;
            }
        }

        return null;
    }

    private void skipToItem(Activity activity, String jumpURL, long itemId) {
        // The success branch opens the URL the API returned. Any failure, whether an API error, an
        // empty jumpUrl or a parse exception, falls back with the caller's original jumpURL.
        fetchItemUrl(itemId, clickUrl -> openUrl(activity, clickUrl), () -> {
            openDetailOrFallback(jumpURL, itemId, activity);
        });
    }

    private static void openUrl(Activity activity, String url) {
        SchemeDispatcher.dispatchUrl(activity, url);
    }

    private void openDetailOrFallback(String jumpURL, long itemId, Activity activity) {
        String detailUrl = resolveDetailUrl(jumpURL, itemId);
        // Without a usable URL nothing opens and the failure is reported as "emptyUrl". After a
        // successful dispatch the chosen URL is logged under the item id.
        if (TextUtils.isEmpty(detailUrl)) {
            LiveTracker.reportFetchGoodsFailure("emptyUrl", jumpURL);
            return;
        }
        SchemeDispatcher.dispatchUrl(activity, detailUrl);
        HashMap<String, Object> map = new HashMap<>();
        map.put("detailUrl", detailUrl);
        LiveTracker.trackEvent("elive_goodDetail", String.valueOf(itemId), map);
    }

    private String resolveDetailUrl(String jumpURL, long itemId) {
        if (itemId > 0) {
            return ShareUrls.getItemDetailUrl(itemId);
        }
        if (!TextUtils.isEmpty(jumpURL) && jumpURL.startsWith("//")) {
            return "https:" + jumpURL;
        }
        return null;
    }

    @Override
    public void addToCart(Activity activity, LiveItem goodsItem, int requestCode, HashMap<String, String> map) {
        // Unlike the LiveItem overload of skipToGoodsDetail, this path neither tracks a click nor
        // checks for a render link; requestCode and map are ignored.
        if (activity == null || activity.isFinishing() || goodsItem == null) {
            return;
        }
        skipToItem(activity, goodsItem.itemH5TaokeUrl, goodsItem.itemId);
    }

    @Override
    public void gotoShop(Context context, String jumpURL) {
        SchemeDispatcher.dispatchUrl(context, jumpURL);
    }

    private void fetchItemUrl(long itemId, Action1<String> successAction, Action0 failAction) {
        Map<String, String> m = new HashMap<>();
        m.put("couponItemId", String.valueOf(itemId));
        // The item id is sent as couponItemId. The request uses a 3000 ms connection timeout and
        // runs asynchronously, so exactly one of the two actions runs later from the listener.
        MtopManager.request(MtopManager.createRequest("mtop.taobao.liveroom.simple.itemdetails", "1.0", true, false, m)).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                try {
                    MtopResponse mtopResponse = mtopFinishEvent.mtopResponse;
                    // Success needs API success, a "data" object, at least one item and a
                    // non-empty jumpUrl. A missing object or an empty items list throws, and the
                    // exception lands in the catch as a failure.
                    if (mtopResponse.isApiSuccess()) {
                        String data = new String(mtopResponse.getBytedata());
                        com.alibaba.fastjson.JSONObject resObj = JSON.parseObject(data);
                        com.alibaba.fastjson.JSONObject dataObj = resObj.getJSONObject("data");
                        ItemDetailResponse response = dataObj.toJavaObject(ItemDetailResponse.class);
                        String clickUrl = response.items.get(0).detail.jumpUrl;
                        if (!TextUtils.isEmpty(clickUrl)) {
                            successAction.call(clickUrl);
                            LiveTracker.reportFetchGoodsSuccess();
                            return;
                        }
                    }
                    // This branch is also reached when the API succeeded but jumpUrl was empty, so
                    // the reported codes can be those of a successful response.
                    failAction.call();
                    LiveTracker.reportFetchGoodsFailure(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                } catch (Exception e) {
                    LiveTracker.reportFetchGoodsFailure("exception", e.getMessage());
                    failAction.call();
                }
            }
        }).setConnectionTimeoutMilliSecond(3000).asyncRequest();
    }

    private void trackItemClick(LiveItem liveItem, String feedsContent) {
        ItemActionRequest actionRequest = new ItemActionRequest();
        actionRequest.anchorId = liveItem.extendVal.anchorId;
        actionRequest.itemId = "" + liveItem.itemId;
        actionRequest.liveId = liveItem.liveId;
        actionRequest.bizType = "6";
        actionRequest.sourceType = "1";
        actionRequest.requestType = "1";
        // Parsing an empty or non-JSON feedsContent throws JSONException. It is only printed, so
        // extParams keeps its default and the request is still sent.
        try {
            actionRequest.extParams = new org.json.JSONObject(feedsContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ItemActionSender sender = new ItemActionSender();
        // No listener is passed, so the result of the action request is not observed.
        sender.send(actionRequest, (IRemoteBaseListener) null);
    }

    @Override
    public void skipToGoodsDetail(Activity activity, String openid) {

    }

}
