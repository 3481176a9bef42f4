/*
 * Backs cart mist items: it registers the action names a template can trigger, and it exposes
 * static queries over the locally cached cart. Most queries go through
 * LocalCartManagerV2.queryCartMistDTO, keyed by restaurant id and sometimes by cart tag. They
 * return 0 or null when nothing is cached. triggerSmartSend builds on cartLastResult, and
 * setCartTransmit keeps the tracker's global "cartTransmit" property in step with
 * ServerCartClient. Each method first checks whether the $ipChange field accepts its id, and if so
 * forwards the call through ipc$dispatch.
 */
package me.ele.cartv2.mist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import me.ele.android.wm_framework.wmmist.WMItemController;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.cart.CartManager;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.ServerCartClient;
import me.ele.cart.util.CartRecordsHelper;
import me.ele.cart.util.CartTransitParser;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.wm.dto.SmartCacheDTO;
import me.ele.wm.utils.AddressInfoManager;

public class WMCartItemController extends WMItemController {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Maps four action names to their action classes. WMCartLMagexItemController registers the
     * same four names, so both controllers answer the same template actions.
     */
    public WMCartItemController(MistItem item) {
        super(item);
        registerAction("runDynamicCart", RunDynamicCartAction.class);
        registerAction("launchSkuPanel", LaunchSkuPanelAction.class);
        registerAction("showEleDialog", ShowEleDialogAction.class);
        registerAction("addFoodToCart", AddFoodToCartAction.class);
    }

    public static int cartRecordsWithGenericId(Object params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27206")) {
            return ((Integer) ipChange.ipc$dispatch("27206", new Object[]{params})).intValue();
        }
        // Any exception in the lookup, such as a null link in data.pageExt.bizData, is caught and
        // turned into 0. Callers therefore get 0 for both "nothing in the cart" and "lookup
        // failed".
        try {
            if (!(params instanceof Map)) {
                return 0;
            }
            Map<String, Object> paramsMap = (Map) params;
            Object restaurantIdValue = paramsMap.get("restaurantId");
            // The ids are converted with String.valueOf, so a numeric id works. For example,
            // {restaurantId: 123, genericCardId: "g1"} queries with "123" and groups by "g1".
            if (restaurantIdValue == null || TextUtils.isEmpty(String.valueOf(restaurantIdValue))) {
                return 0;
            }
            Object genericCardIdValue = paramsMap.get("genericCardId");
            if (genericCardIdValue == null || TextUtils.isEmpty(String.valueOf(genericCardIdValue))) {
                return 0;
            }
            // A cartTag that is not a String is passed on as null rather than converted.
            Object object = paramsMap.get("cartTag");
            String str = null;
            if (object instanceof String) {
                str = (String) object;
            }
            CartMistDTO cartMistData = LocalCartManagerV2.getInstance().queryCartMistDTO(String.valueOf(restaurantIdValue), str);
            if (cartMistData == null) {
                return 0;
            }
            // Returns the summed quantity of the records in that group, not the number of records,
            // unlike cartRecordsCount.
            List<JSONObject> recordList = cartMistData.data.pageExt.bizData.records;
            if (CollectionUtils2.isCollectionEmpty(recordList)) {
                return 0;
            }
            return CartRecordsHelper.sumQuantityByGroupId(recordList, String.valueOf(genericCardIdValue));
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static int fetchCartScene(String sceneCode) {
        IpChange ipChange = $ipChange;
        // Passes null as the first argument, so the scene is resolved from the scene code alone.
        return AndroidInstantRuntime.support(ipChange, "27244") ? ((Integer) ipChange.ipc$dispatch("27244", new Object[]{sceneCode})).intValue() : LocalCartView.getCartScene(null, sceneCode);
    }

    public static Map<String, String> fetchCachedBizExt() {
        IpChange ipChange = $ipChange;
        // Returns the address parameters from AddressInfoManager.
        return AndroidInstantRuntime.support(ipChange, "27221") ? (Map) ipChange.ipc$dispatch("27221", new Object[0]) : AddressInfoManager.getAddressParams();
    }

    public static JSONObject cartLastResult(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27190")) {
            return (JSONObject) ipChange.ipc$dispatch("27190", new Object[]{restaurantId});
        }
        CartMistDTO cartMistData = LocalCartManagerV2.getInstance().queryCartMistDTO(restaurantId);
        if (cartMistData != null) {
            // The cached response data is converted to a fastjson tree. Callers such as
            // triggerSmartSend read keys like "pageExt" from it, and it is null when nothing is
            // cached for the restaurant.
            return (JSONObject) JSONObject.toJSON(cartMistData.data);
        }
        return null;
    }

    // Posts the cached bizExt of the last cart result as a SmartCacheDTO when the switch is on
    public static void triggerSmartSend(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27264")) {
            ipChange.ipc$dispatch("27264", new Object[]{restaurantId});
            return;
        }
        if (TextUtils.isEmpty(restaurantId)) {
            return;
        }
        // Does nothing unless the "checkoutRequestOnTouchStart" experiment's "enable" value is
        // "1".
        if (!AbTestHelper.isTargetValueNew("checkoutRequestOnTouchStart", "enable", "1", "1")) {
            return;
        }
        JSONObject cartLastResult = cartLastResult(restaurantId);
        if (cartLastResult == null) {
            LogUtil2.error("me.ele.hd", "-----triggerSmartSend fail: empty result data------>");
            return;
        }
        // Walks the path pageExt, then bizExt. A missing level returns quietly without logging.
        JSONObject pageExt = cartLastResult.getJSONObject("pageExt");
        if (pageExt == null) {
            return;
        }
        JSONObject bizExt = pageExt.getJSONObject("bizExt");
        if (bizExt == null) {
            return;
        }
        SmartCache2.getInstance();
        SmartCacheDTO cacheDTO = null;
        try {
            // The bizExt JSON is reparsed into SmartCacheDTO. A parse failure is printed and
            // leaves cacheDTO null, so nothing is posted.
            cacheDTO = JSONObject.parseObject(bizExt.toJSONString(), SmartCacheDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheDTO != null) {
            // useBuildApi is set before posting, so subscribers to SmartCacheDTO receive it
            // already flagged.
            cacheDTO.useBuildApi = true;
            EventBusWrapper.getDefault().post(cacheDTO);
            LogUtil2.error("me.ele.hd", "-----triggerSmartSend success------>");
        }
        // This log line runs on every path that reached bizExt, whether or not an event was
        // posted.
        LogUtil2.error("me.ele.hd", "-----triggerSmartSend------>");
    }

    /**
     * Counts record entries rather than quantities. It looks up the restaurant's cached data
     * without a cart tag.
     */
    public static int cartRecordsCount(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27194")) {
            return ((Integer) ipChange.ipc$dispatch("27194", new Object[]{restaurantId})).intValue();
        }
        CartMistDTO cartMistData = LocalCartManagerV2.getInstance().queryCartMistDTO(restaurantId);
        if (cartMistData == null) {
            return 0;
        }
        CartV2ResponseData.PageExt.BizData bizData = cartMistData.data.pageExt.bizData;
        if (bizData == null) {
            return 0;
        }
        List<JSONObject> cartRecord = bizData.records;
        if (cartRecord == null) {
            return 0;
        }
        return cartRecord.size();
    }

    public static int fetchCartBusinessType(String restaurantId) {
        IpChange ipChange = $ipChange;
        // Reads the business type from CartManager's cart model instead of from the mist cache.
        return AndroidInstantRuntime.support(ipChange, "27231") ? ((Integer) ipChange.ipc$dispatch("27231", new Object[]{restaurantId})).intValue() : CartManager.getInstance().getCartModel(restaurantId).getBusinessType();
    }

    /**
     * Returns the same conversion as cartLastResult, but for a specific cart tag.
     */
    public static JSONObject fetchCartResultWithRestaurantId(String restaurantId, String cartTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27239")) {
            return (JSONObject) ipChange.ipc$dispatch("27239", new Object[]{restaurantId, cartTag});
        }
        CartMistDTO cartMistData = LocalCartManagerV2.getInstance().queryCartMistDTO(restaurantId, cartTag);
        if (cartMistData != null) {
            return (JSONObject) JSONObject.toJSON(cartMistData.data);
        }
        return null;
    }

    public static void setCartTransmit(String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27255")) {
            ipChange.ipc$dispatch("27255", new Object[]{params});
            return;
        }
        // A null value clears both the tracker's global "cartTransmit" property and the transmit
        // value stored in ServerCartClient.
        if (params == null) {
            LTracker.updateGlobalProperty("cartTransmit", "");
            ServerCartClient.getInstance().clearCartTransmit();
            return;
        }
        if (params instanceof Object) {
            params = String.valueOf(params);
        } else if ((params instanceof String) && TextUtils.isEmpty((String) params)) {
            LTracker.updateGlobalProperty("cartTransmit", "");
            ServerCartClient.getInstance().clearCartTransmit();
        }
        if (TextUtils.isEmpty((CharSequence) params)) {
            return;
        }
        // The tracker gets the URL-encoded UTF-8 form, and the client gets the parsed value.
        // Errors are swallowed. If parsing throws, the tracker is already updated while the client
        // keeps its old value.
        try {
            LTracker.updateGlobalProperty("cartTransmit", URLEncoder.encode(params, "UTF-8"));
            ServerCartClient.getInstance().updateCartTransmit(CartTransitParser.parseCartTransit(params.toString()));
        } catch (Exception e) {
        }
    }
}
