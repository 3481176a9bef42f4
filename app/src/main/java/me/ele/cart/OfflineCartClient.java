/*
 * Builds cart pages locally by running script methods through DynamicCartManager, instead of
 * waiting on a cart server response. requestOfflineCart first makes sure the shop's item list sits
 * in mtopCache, fetching it through StoreDetailApi when absent, then runs "nativeCart" once the
 * food bar resources are ready. requestCartIfCookie runs "nativeAddDelete" when a stored cart
 * result exists and bizInfos mentions cookies, and reports the outcome through
 * OfflineCartCallback. Both build their script input with buildOfflineParams, then parse page and
 * pageExt into a CartMistDTO for the CartOperateMtopCallback.
 */
package me.ele.cart;

import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.cart.ServerCartClient.CartOperateMtopCallback;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.CartCallback;
import me.ele.cartv2.cart.view.utils.CartLog;
import me.ele.cartv2.mist.DynamicCartManager;
import me.ele.cartv2.net.StoreDetailApi;
import me.ele.component.magex.model.PageModel2;
import me.ele.logic.LogicCallback;
import me.ele.service.account.AccountFacade;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.ShopThemeUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A single instance is created lazily through InstanceHolder; the constructor is private.
 */
public class OfflineCartClient {

    private static transient IpChange $ipChange;

    public static final String TAG = "OfflineCartClient";

    /**
     * Item-list response per shop. After a successful fetch it holds one entry, because
     * onMtopSuccess clears the map before inserting. buildOfflineParams reads it as infoMap.
     */
    private final HashMap<String, MtopPO> mtopCache = new HashMap<>();
    /**
     * Last records per shop, supplied by putLastRecords. They are sent to the script as
     * lastRecords, and replaced by an empty list when missing or when the stored cart's scene is
     * pindan.
     */
    private final HashMap<String, List<JSONObject>> lastRecordsCache = new HashMap<>();

    private OfflineCartClient() {
    }

    public static OfflineCartClient getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27544")) {
            return (OfflineCartClient) ipChange.ipc$dispatch("27544", new Object[0]);
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Replaces any earlier list for the shop. A stored null is later sent as an empty list,
     * because buildOfflineParams treats null as absent.
     */
    public void putLastRecords(String shopId, List<JSONObject> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27604")) {
            ipChange.ipc$dispatch("27604", new Object[]{this, shopId, params});
        } else {
            lastRecordsCache.put(shopId, params);
        }
    }

    public void clearMtopCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27535")) {
            ipChange.ipc$dispatch("27535", new Object[]{this});
        } else {
            // After this, the next requestOfflineCart for any shop fetches the item list again.
            mtopCache.clear();
        }
    }

    /**
     * Fetches the item list only when nothing is cached for shopId; otherwise it goes straight to
     * dispatchCart. A failed fetch still dispatches the cart, with infoMap sent as an empty
     * string.
     */
    public void requestOfflineCart(String shopId, CartOperateMtopCallback callback, Map<String, String> params, boolean fromPaging) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27564")) {
            ipChange.ipc$dispatch("27564", new Object[]{this, shopId, callback, params, Boolean.valueOf(fromPaging)});
        } else if (mtopCache.get(shopId) == null) {
            StoreDetailApi.requestItemList(shopId, new SafeMtopCallback(shopId) {

                private static transient IpChange $ipChange;

                @Override
                public void onRequestSuccess(int requestType, MtopResponse response, BaseOutDo data) {
                    // The response body is cast to MtopPO; a body of another type makes this cast
                    // throw ClassCastException.
                    onMtopSuccess(requestType, response, (MtopPO) data);
                }

                public void onMtopSuccess(int requestType, MtopResponse response, MtopPO po) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27633")) {
                        ipChange.ipc$dispatch("27633", new Object[]{this, Integer.valueOf(requestType), response, po});
                        return;
                    }
                    // Clearing first keeps only the latest shop's item list, so returning to an
                    // earlier shop fetches again.
                    mtopCache.clear();
                    mtopCache.put(shopId, po);
                    dispatchCart(shopId, callback, params, fromPaging);
                }

                @Override
                public void onRequestError(int requestType, MtopResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27624")) {
                        ipChange.ipc$dispatch("27624", new Object[]{this, Integer.valueOf(requestType), response});
                        return;
                    }
                    // The parent's error handling runs first, then the cart is built from whatever
                    // buildOfflineParams can still gather.
                    super.onRequestError(requestType, response);
                    dispatchCart(shopId, callback, params, fromPaging);
                }

            });
        } else {
            dispatchCart(shopId, callback, params, fromPaging);
        }
    }

    private void dispatchCart(String shopId, CartOperateMtopCallback callback, Map<String, String> params, boolean fromPaging) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27593")) {
            ipChange.ipc$dispatch("27593", new Object[]{this, shopId, callback, params, Boolean.valueOf(fromPaging)});
            return;
        }

        // native cart
        if (DynamicCartManager.isFoodBarReady()) {
            sendNativeCart(shopId, fromPaging, params, callback);
        } else {
            DynamicCartManager.loadResources();
        }

    }

    public void requestCartIfCookie(String shopId, String disable, CartOperateMtopCallback callback, Map<String, String> params, boolean fromPaging, OfflineCartCallback offlineCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27549")) {
            ipChange.ipc$dispatch("27549", new Object[]{this, shopId, disable, callback, params, Boolean.valueOf(fromPaging), offlineCallback});
            return;
        }
        // Both conditions are needed: a non-empty stored cart result for the shop and a bizInfos
        // value containing "cookies". params must hold a bizInfos entry, since contains is called
        // on it directly.
        String cartResult = CartTagHelper.getCartResult(shopId, disable);
        String bizInfo = params.get("bizInfos");
        if (!TextUtils.isEmpty(cartResult) && bizInfo.contains("cookies")) {
            sendNativeAddDelete(shopId, callback, params, fromPaging, offlineCallback);
        } else if (offlineCallback != null) {
            offlineCallback.onFailure();
        }
    }

    private void sendNativeAddDelete(String shopId, CartOperateMtopCallback callback, Map<String, String> params, boolean fromPaging, OfflineCartCallback offlineCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27584")) {
            ipChange.ipc$dispatch("27584", new Object[]{this, shopId, callback, params, Boolean.valueOf(fromPaging), offlineCallback});
            return;
        }
        // args wraps the built input with the script method name and a navigator block giving
        // platform and app version.
        JSONObject data = buildOfflineParams(shopId, params);

        JSONObject args = new JSONObject();
        args.put("params", data);
        args.put("methodName", "nativeAddDelete");

        JSONObject navigator = new JSONObject();
        navigator.put("platform", "android");
        navigator.put("appVersion", GlobalConfig.getInstance().getAppVersion());
        args.put("navigator", navigator);

        // Captured before the call so that onSuccess can log the elapsed script time as
        // offlineTime.
        final long startTime = System.currentTimeMillis();

        DynamicCartManager.runMethod("runLogicMethod", args, new LogicCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27675")) {
                    ipChange.ipc$dispatch("27675", new Object[]{this, result});
                    return;
                }
                CartLog.slsCartTiming("offlineTime", System.currentTimeMillis() - startTime);

                // The do-while(false) lets each check break out to the shared failure report
                // below. sent becomes true only after the page has been delivered.
                boolean sent = false;

                do {
                    // The script must report success as true and return both page and pageExt.
                    // Missing either one counts as failure.
                    if (result == null || !result.getBooleanValue("success")) {
                        break;
                    }

                    CartMistDTO dto = new CartMistDTO();

                    // parse data
                    if (result.getJSONObject("page") == null || result.getJSONObject("pageExt") == null) {
                        break;
                    }

                    // Notified before the page is parsed and delivered to callback.
                    if (offlineCallback != null) {
                        offlineCallback.onSuccess();
                    }

                    CartV2ResponseData data = new CartV2ResponseData();
                    // page and pageExt are turned back into JSON text and parsed into their model
                    // types.
                    data.setPage(JSON.parseObject(result.getJSONObject("page").toString(), PageModel2.class));
                    data.setPageExt(JSON.parseObject(result.getJSONObject("pageExt").toString(), CartV2ResponseData.PageExt.class));
                    dto.setData(data);

                    // Delivered immediately here, unlike sendNativeCart, which posts delivery with
                    // a delay.
                    callback.updateCartMistDTO(null, dto, fromPaging);

                    // When the wrapped callback is a CartCallback, it also gets onResponse with
                    // request type 0 and an empty MtopResponse.
                    if (callback.callback instanceof CartCallback) {
                        MtopResponse response = new MtopResponse();
                        ((CartCallback) callback.callback).onResponse(0, response, dto);
                    }

                    sent = true;
                } while (false);

                if (!sent && offlineCallback != null) {
                    offlineCallback.onFailure();
                }

            }

            @Override
            public void onError(Throwable throwable, JSONObject result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27665")) {
                    ipChange.ipc$dispatch("27665", new Object[]{this, throwable, result});
                } else if (offlineCallback != null) {
                    offlineCallback.onFailure();
                }
            }
        });
    }

    /**
     * Fixed entries are type and sceneCode. The user ID is added only when an AccountFacade exists
     * and is logged in, and cart_tag only for a non-empty shopId. bizInfos is a JSON string whose
     * cartOperateParam holds params serialized to JSON. For example, shopId "s1" while logged out
     * gives the keys type, sceneCode, cart_tag and bizInfos.
     */
    public Map<String, String> buildRequestParams(String shopId, CartMtopDTO params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27518")) {
            return (Map) ipChange.ipc$dispatch("27518", new Object[]{this, shopId, params});
        }

        Map<String, String> fixedParams = new HashMap<>();
        fixedParams.put("type", "originaljson");
        if (BaseApplication.getInstance(AccountFacade.class) != null && BaseApplication.getInstance(AccountFacade.class).isLogin()) {
            fixedParams.put("elemeUserId", BaseApplication.getInstance(AccountFacade.class).getUserId());
        }
        fixedParams.put("sceneCode", "wm_cart");
        if (!TextUtils.isEmpty(shopId)) {
            fixedParams.put("cart_tag", shopId);
        }
        Map<String, String> bizInfosMap = new HashMap<>();
        bizInfosMap.put("cartOperateParam", params.toJSONString());
        fixedParams.put("bizInfos", JSON.toJSONString(bizInfosMap));
        return fixedParams;
    }

    private JSONObject buildOfflineParams(String shopId, Map<String, String>
            params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27527")) {
            return (JSONObject) ipChange
                    .ipc$dispatch("27527", new Object[]{this, shopId, params});
        }

        // Script input: params, lastRecords and cartResult, then infoMap and an optional theme
        // added below.
        JSONObject data = new JSONObject();
        data.put("params", params);
        List<JSONObject> lastRecords = lastRecordsCache.get(shopId);
        data.put("lastRecords", lastRecords == null ? new ArrayList<JSONObject>() : lastRecords);
        // cart_tag from params, when present, is passed along with shopId to select the stored
        // cart.
        CartMistDTO cartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(shopId, params != null ? params.get("cart_tag") : null);
        // Defaults to an empty object, so the script always gets a cartResult; it is replaced
        // below only when the stored cart has data.
        data.put("cartResult", new JSONObject());

        if (cartMistDTO != null) {
            Object object = cartMistDTO.getData();
            if (object != null) {
                // The data object is turned into JSON text and parsed back to get its JSONObject
                // form.
                data.put("cartResult", JSON.parseObject(JSON.toJSONString(object)));
            }

            // A pindan scene sends empty last records even when the cache holds some.
            if ("pindan".equals(cartMistDTO.getSceneCode())) {
                data.put("lastRecords", new ArrayList<JSONObject>());
            }
        }

        MtopPO po = mtopCache.get(shopId);

        // The cached item-list body, or an empty string when the shop's item list is not cached.
        data.put("infoMap", po == null ? "" : po.getData());
        // theme is added only for shops that have one; otherwise the key is absent.
        if (ShopThemeUtils.hasShopTheme(shopId)) {
            data.put("theme", ShopThemeUtils.getShopTheme(shopId));
        }
        return data;
    }

    private void sendNativeCart(String shopId, boolean fromPaging, Map<String, String> params, CartOperateMtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27576")) {
            ipChange.ipc$dispatch("27576", new Object[]{this, shopId, Boolean.valueOf(fromPaging), params, callback});
            return;
        }
        JSONObject data = buildOfflineParams(shopId, params);

        JSONObject args = new JSONObject();
        args.put("params", data);
        args.put("methodName", "nativeCart");

        // Records that the script request was sent; onSuccess records receipt with onReceived.
        BaseUtils.offlineCartSuccess("runJS", "requestOffline");

        DynamicCartManager.runMethod("runLogicMethod", args, new LogicCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27715")) {
                    ipChange.ipc$dispatch("27715", new Object[]{this, result});
                    return;
                }
                BaseUtils.offlineCartSuccess("runJS", "onReceived");

                CartMistDTO dto = new CartMistDTO();

                // parse data
                if (result == null || result.getJSONObject("page") == null || result.getJSONObject("pageExt") == null) {
                    return;
                }

                CartV2ResponseData data = new CartV2ResponseData();
                data.setPage(JSON.parseObject(result.getJSONObject("page").toString(),
                        PageModel2.class));
                data.setPageExt(JSON.parseObject(result.getJSONObject("pageExt").toString(),
                        CartV2ResponseData.PageExt.class));
                dto.setData(data);

                // Delivery is posted to the UI handler 400 ms later instead of running inline.
                MainHandler2.UiHandler.postDelayed(() -> notifyCallback(callback, dto, fromPaging), 400);

                // The last argument carries the outcome: "success" here and "fail" in onError.
                AppMonitor.Alarm
                        .commitFail("wm_cart", "offline_cart", "receiveResult", "success");
            }

            private static void notifyCallback(CartOperateMtopCallback callback2, CartMistDTO dto, boolean fromPaging) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27702")) {
                    ipChange.ipc$dispatch("27702",
                            new Object[]{callback2, dto, Boolean.valueOf(fromPaging)});
                } else {
                    // Passes null as the first argument together with the parsed dto, as the
                    // nativeAddDelete path does.
                    callback2.updateCartMistDTO(null, dto, fromPaging);
                }
            }

            @Override
            public void onError(Throwable throwable, JSONObject result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27713")) {
                    ipChange.ipc$dispatch("27713", new Object[]{this, throwable, result});
                    return;
                }
                // Errors are only reported to monitoring; callback is not told.
                AppMonitor.Alarm
                        .commitFail("wm_cart", "offline_cart", "receiveResult", "fail");
            }
        });

    }

    /**
     * Class initialization creates INSTANCE once, on first access to this holder from getInstance.
     */
    private static class InstanceHolder {
        private static final OfflineCartClient INSTANCE = new OfflineCartClient();
    }

    /**
     * Outcome of requestCartIfCookie. onSuccess fires once the script returns a usable page.
     * onFailure fires when the preconditions fail, when the script errors, or when its result is
     * unusable.
     */
    public interface OfflineCartCallback {

        void onSuccess();

        void onFailure();

    }

}
