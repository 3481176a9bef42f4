/*
 * Starts the shop detail network request while routing to the page. It builds the target intent
 * and tags it with a request id and the preload type. It then gathers shop, cart and pindan
 * parameters from the intent extras, fires the store request, and only after that launches the
 * activity. Results go back through the base processor's buildSuccessResult and buildErrorResult,
 * keyed by the intent. Subclasses hook in by overriding createPreloadIntent, requestShopData and
 * getRequestKey, and one shared instance is reached through getInstance.
 */
package me.ele.shopdetailv2.preload.request;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.ServiceLocator;
import me.ele.cart.CartServices;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.addon.BaseMtopCallback;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.log.LogFacade;
import me.ele.router.RouteException;
import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.CartMtopHelper;
import me.ele.shopdetailv2.request.StoreDetailRequester;
import me.ele.wm.request.NetRequestProcessor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopDetailPreProcessor extends NetRequestProcessor {
    private static final String LOG_TAG = "ShopDetailPre";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures there is only one copy.
     */
    private static class InstanceHolder {
        private static final ShopDetailPreProcessor INSTANCE = new ShopDetailPreProcessor();
    }

    public static ShopDetailPreProcessor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    protected ShopDetailPreProcessor() {
    }

    /**
     * Returns true only when intent building, request setup and navigation all finish without
     * throwing. Any exception is logged with the request and makes the method return false.
     */
    @Override
    protected boolean doPreLoad(UriRequest request, RouteHandler handler, Class<?> componentClass, int requestId) {
        try {
            Intent intent = createPreloadIntent(request, handler, componentClass, requestId);
            // Runs before startIntent, so the shop request is issued before the page is launched.
            prepareCartData(intent);
            RouteHandler.NavigationHelper.startIntent(request, intent);
            LogFacade.logLong("shopdetailv2", LOG_TAG, Log.INFO, "preLoad called success with: scheme = [" + request + "]");
        } catch (Exception e) {
            LogFacade.logError("shopdetailv2", LOG_TAG, "preLoad error called with: scheme = [" + request + "]", e);
            return false;
        }
        return true;
    }

    /**
     * The request id is stored under getRequestKey(), so a subclass that overrides the key also
     * changes where the id lives. The preload type set here is what PreloadType.createPreloadModel
     * reads later.
     */
    protected Intent createPreloadIntent(UriRequest request, RouteHandler handler, Class<?> componentClass, int requestId) throws RouteException {
        final Intent intent = request.buildIntent(handler);
        intent.setComponent(new ComponentName(request.getContext(), componentClass));
        intent.putExtra(getRequestKey(), requestId);
        intent.putExtra(PreloadType.PRELOAD_TYPE_KEY, PreloadType.TYPE_PRELOAD);
        return intent;
    }

    //与 本地购物车中大数据 数据合并成最终请求数据，其中购物车大数据仅处理包含shopId数据
    private void prepareCartData(Intent intent) {
        // Every early return in this method skips the shop request, yet doPreLoad still launches
        // the page afterwards.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        int requestId = getRequestId(intent);
        // A value of -1 is treated as no request id, so there would be nothing to match results
        // against.
        if (requestId == -1) {
            return;
        }

        String shopId = intent.getStringExtra("restaurant_id");
        if (TextUtils.isEmpty(shopId)) {
            return;
        }

        CartData cartOperationData = null;
        // A bad or wrongly typed cart_operations extra is logged and swallowed. The null it leaves
        // is replaced by an empty CartData below, so cart setup goes on.
        try {
            cartOperationData = (CartData) bundle.getSerializable(
                    "cart_operations");
        } catch (Throwable throwable) {
            LogFacade.logError("shopdetailv2", LOG_TAG, "cartOperationData serializable error", throwable);
        }

        int businessType = bundle.getInt("from_business_type",
                0);
        if (cartOperationData == null) {
            cartOperationData = new CartData();
        }
        String rankId = bundle.getString("rank_id", "");
        String alscStoreId = bundle.getString("alsc_store_id", "");
        cartOperationData.setBusinessType(businessType);

        // setClearCartAfterPindan is always true here, and the business type was copied into the
        // cart data before the builder takes it.
        CartExtras.Builder cartParamBuilder = new CartExtras.Builder()
                .shopId(shopId)
                .rankId(rankId)
                .setClearCartAfterPindan(true)
                .cartOperationData(cartOperationData)
                .setAlscStoreId(alscStoreId);

        CartExtras extras = cartParamBuilder.build();

        String menuExtraInfo = bundle.getString("menu_extra_info",
                "");
        String storeTransmit = bundle.getString("storeTransmit", "");
        String shareTransmit = bundle.getString("shareTransmit",
                "");
        String cartId = bundle.getString("cart_id", "");
        String sig = bundle.getString("sig", "");
        String owner = bundle.getString("owner", "");
        String targetFoodId = bundle.getString("target_food_id", "");
        String targetSkuId = bundle.getString("target_sku_id", "");
        int pdUserTag = bundle.getInt("pdUserTag", 0);
        // pindanWay is "pindan" only when the source extra is exactly "pindan". Any other value,
        // including a missing one, passes null downstream.
        boolean isPindanWay = TextUtils.equals(bundle.getString("source",
                ""), "pindan");
        String pindanWay = isPindanWay ? "pindan" : null;

        // Optional keys are added only when set. For example, targetFoodId "f1", no sku, pdUserTag
        // 0 and businessType 0 give {"targetFoodId":"f1","businessType":0}.
        JSONObject specialParamsObj = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) specialParamsObj.put("targetFoodId", targetFoodId);
        if (!TextUtils.isEmpty(targetSkuId)) specialParamsObj.put("targetSkuId", targetSkuId);
        if (pdUserTag != 0) specialParamsObj.put("pdUserTag", pdUserTag);
        specialParamsObj.put("businessType", businessType);

        // The pindan state is synced for the current user before the cart request is built.
        CartServices.getPindanService().syncPindan(shopId,
                ServiceLocator.getAccountService().getUserId(), cartId,
                sig, owner, isPindanWay);

        // The local cart foods and the initial clear state both come from the extras built above.
        CartMtopDTO cartMtopDTO = new CartMtopHelper().buildRequest(shopId, null, null,
                LocalCartView.getFoodEntities(extras), null, 0,
                LocalCartView.getInitCartClearState(extras), null, extras);

        requestShopData(intent, shopId, businessType, menuExtraInfo, storeTransmit, shareTransmit, pindanWay, specialParamsObj, cartMtopDTO);
    }

    /**
     * Issues one combined page query. Both callbacks close over the intent, so each result is
     * reported against that intent.
     */
    protected void requestShopData(final Intent intent, String shopId, int businessType, String menuExtraInfo,
                                   String storeTransmit, String shareTransmit, @Nullable String pindanWay,
                                   JSONObject specialParams, CartMtopDTO cartMtopDTO) {
        new StoreDetailRequester().queryPage(shopId, String.valueOf(businessType), menuExtraInfo,
                storeTransmit,
                shareTransmit, pindanWay, specialParams.toJSONString(), cartMtopDTO, new BaseMtopCallback() {
                    @Override
                    public void handleSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo) {
                        buildSuccessResult(statusCode, response, baseOutDo, intent);
                    }

                    @Override
                    public void handleError(int statusCode, MtopResponse response) {
                        buildErrorResult(statusCode, response, intent);
                    }
                });
    }

    /**
     * Name of the intent extra that carries the request id.
     */
    @Override
    protected String getRequestKey() {
        return "ShopDetailPreNetRequestProcessor";
    }
}
