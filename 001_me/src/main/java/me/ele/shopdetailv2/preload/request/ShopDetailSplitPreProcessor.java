/*
 * Splits the shop detail preload into a head query and a body query, each with its own request id.
 * It reuses the parent's intent building and parameter gathering, then marks the intent as split.
 * An extra under its own key holds TYPE_SPLIT, and preload_type is switched to TYPE_SPLIT_PRELOAD.
 * Results are reported by request id rather than by intent.
 */
package me.ele.shopdetailv2.preload.request;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.addon.BaseMtopCallback;
import me.ele.log.LogFacade;
import me.ele.router.RouteException;
import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;
import me.ele.shopdetailv2.request.StoreDetailRequester;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopDetailSplitPreProcessor extends ShopDetailPreProcessor {
    public static final int TYPE_SPLIT = 2;
    private static final String LOG_TAG2 = "ShopDetailSplitPre";
    private static final String SPLIT_SUFFIX = "_SPLIT";

    /**
     * A separate holder, so this singleton is a different object from the parent's getInstance
     * instance.
     */
    private static class InstanceHolder {
        private static final ShopDetailSplitPreProcessor INSTANCE = new ShopDetailSplitPreProcessor();
    }

    public static ShopDetailSplitPreProcessor getInstance4() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * With the overridden request key this yields "ShopDetailSplitPreNetRequestProcessor_SPLIT".
     */
    private String getSplitExtraKey() {
        return getRequestKey() + SPLIT_SUFFIX;
    }

    /**
     * Returns 0 for a null intent or one not built here, and TYPE_SPLIT (2) for intents that come
     * from createPreloadIntent.
     */
    public int getSplitType(Intent intent) {
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(getSplitExtraKey(), 0);
    }

    @Override
    protected Intent createPreloadIntent(UriRequest request, RouteHandler handler, Class<?> componentClass, int requestId) throws RouteException {
        Intent intent = super.createPreloadIntent(request, handler, componentClass, requestId);
        // Must run after super: the parent writes TYPE_PRELOAD under preload_type, and this
        // putExtra replaces it with TYPE_SPLIT_PRELOAD.
        intent.putExtra(getSplitExtraKey(), TYPE_SPLIT);
        intent.putExtra(PreloadType.PRELOAD_TYPE_KEY, PreloadType.TYPE_SPLIT_PRELOAD);
        return intent;
    }

    @Override
    protected void requestShopData(final Intent intent, String shopId, int businessType, String menuExtraInfo,
                                   String storeTransmit, String shareTransmit, @Nullable String pindanWay,
                                   JSONObject specialParams, CartMtopDTO cartMtopDTO) {
        // The head query reuses the id stored on the intent. The body gets a new id from
        // nextRequestId, so the two responses are kept apart.
        final int requestId = getRequestId(intent);
        StoreDetailRequester storeDetailRequester = new StoreDetailRequester();
        // businessType is written again under the same key, so both queries serialize the same
        // value.
        specialParams.put("businessType", businessType);
        storeDetailRequester.queryHead(shopId, String.valueOf(businessType), menuExtraInfo,
            storeTransmit,
            shareTransmit, pindanWay, specialParams.toJSONString(), cartMtopDTO, new BaseMtopCallback() {
                @Override
                public void handleSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo) {
                    buildSuccessResult(statusCode, response, baseOutDo, requestId);
                }

                @Override
                public void handleError(int statusCode, MtopResponse response) {
                    buildErrorResult(statusCode, response, requestId);
                }
            });
        LogFacade.logLong("shopdetailv2", LOG_TAG2, Log.INFO, "requestShopHeader: " + requestId);

        // The body query is issued right after queryHead returns, not from its callback, so it
        // does not wait for the head result.
        final int nextRequestId = nextRequestId();
        storeDetailRequester.queryBody(shopId, String.valueOf(businessType), menuExtraInfo,
            storeTransmit,
            shareTransmit, pindanWay, specialParams.toJSONString(), cartMtopDTO, new BaseMtopCallback() {
                @Override
                public void handleSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo) {
                    buildSuccessResult(statusCode, response, baseOutDo, nextRequestId);
                }

                @Override
                public void handleError(int statusCode, MtopResponse response) {
                    buildErrorResult(statusCode, response, nextRequestId);
                }
            });
        LogFacade.logLong("shopdetailv2", LOG_TAG2, Log.INFO, "requestShopBody: " + nextRequestId);
    }

    @Override
    protected String getRequestKey() {
        return "ShopDetailSplitPreNetRequestProcessor";
    }
}
