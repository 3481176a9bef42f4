/*
 * Acts as the LMagex counterpart of WMCartItemController: it registers the same four action names
 * and re-exposes its static cart queries by delegating to them. It also adds scene-based lookups
 * through SceneCartManager's cached scene model. fetchCartResultListWithSceneCode combines these
 * by reading a scene's "shop_list" and "cart_tag" and fetching each shop's cached cart result.
 * Record counting here is an instance method with an optional cart tag. Each method first offers
 * the call to $ipChange through AndroidInstantRuntime.support.
 */
package me.ele.cartv2.mist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.List;
import java.util.Map;

import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.SceneCartManager;
import me.ele.component.complexpage.lmagex.BaseComplexItemController;

public class WMCartLMagexItemController extends BaseComplexItemController {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Registers the same names and classes as WMCartItemController, so a template behaves the same
     * under either controller.
     */
    public WMCartLMagexItemController(MistItem item) {
        super(item);
        registerAction("runDynamicCart", RunDynamicCartAction.class);
        registerAction("launchSkuPanel", LaunchSkuPanelAction.class);
        registerAction("showEleDialog", ShowEleDialogAction.class);
        registerAction("addFoodToCart", AddFoodToCartAction.class);
    }

    public static int cartRecordsWithGenericId(Object params) {
        IpChange ipChange = $ipChange;
        // Delegates unchanged, so the result is the same summed quantity, with 0 returned on bad
        // input or a failed lookup.
        return AndroidInstantRuntime.support(ipChange, "27213") ? ((Integer) ipChange.ipc$dispatch("27213", new Object[]{params})).intValue() : WMCartItemController.cartRecordsWithGenericId(params);
    }

    public static int fetchCartScene(String sceneCode) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27260") ? ((Integer) ipChange.ipc$dispatch("27260", new Object[]{sceneCode})).intValue() : WMCartItemController.fetchCartScene(sceneCode);
    }

    public static Map<String, String> fetchCachedBizExt() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27218") ? (Map) ipChange.ipc$dispatch("27218", new Object[0]) : WMCartItemController.fetchCachedBizExt();
    }

    public static JSONObject cartLastResult(String restaurantId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27186") ? (JSONObject) ipChange.ipc$dispatch("27186", new Object[]{restaurantId}) : WMCartItemController.cartLastResult(restaurantId);
    }

    public static int fetchCartBusinessType(String restaurantId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27229") ? ((Integer) ipChange.ipc$dispatch("27229", new Object[]{restaurantId})).intValue() : WMCartItemController.fetchCartBusinessType(restaurantId);
    }

    public static JSONObject fetchCartResultWithRestaurantId(String restaurantId, String cartTag) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27250") ? (JSONObject) ipChange.ipc$dispatch("27250", new Object[]{restaurantId, cartTag}) : WMCartItemController.fetchCartResultWithRestaurantId(restaurantId, cartTag);
    }

    public static void setCartTransmit(String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27267")) {
            ipChange.ipc$dispatch("27267", new Object[]{params});
        } else {
            WMCartItemController.setCartTransmit(params);
        }
    }

    public static JSONObject fetchCartModelWithSceneCode(String bizScene) {
        IpChange ipChange = $ipChange;
        // Returns the cached scene model as is, or whatever SceneCartManager gives for an unknown
        // scene.
        return AndroidInstantRuntime.support(ipChange, "27236") ? (JSONObject) ipChange.ipc$dispatch("27236", new Object[]{bizScene}) : SceneCartManager.getInstance().getCachedScene(bizScene);
    }

    public static JSONArray fetchCartResultListWithSceneCode(String sceneCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27243")) {
            return (JSONArray) ipChange.ipc$dispatch("27243", new Object[]{sceneCode});
        }
        // Never returns null: an uncached scene or a missing "shop_list" yields an empty array.
        JSONArray result = new JSONArray();
        JSONObject cartModel = SceneCartManager.getInstance().getCachedScene(sceneCode);
        if (cartModel == null) {
            return result;
        }
        JSONArray shopList = cartModel.getJSONArray("shop_list");
        if (shopList == null) {
            return result;
        }
        // One cart tag from the scene applies to every shop in the list.
        String cartTag = cartModel.getString("cart_tag");
        for (int i = 0; i < shopList.size(); i++) {
            String shopId = shopList.getJSONObject(i).getString("shop_id");
            // A shop with no id gets an empty object, so each output index matches its shop_list
            // entry. For example, [{shop_id:"a"}, {}] with cart_tag "t" gives [the result for
            // ("a","t"), {}], and the first entry is null if "a" has nothing cached.
            if (TextUtils.isEmpty(shopId)) {
                result.add(new JSONObject());
            } else {
                result.add(fetchCartResultWithRestaurantId(shopId, cartTag));
            }
        }
        return result;
    }

    public int cartRecordsCount(String restaurantId) {
        IpChange ipChange = $ipChange;
        // Counts without a cart tag by passing null to the two-argument overload.
        return AndroidInstantRuntime.support(ipChange, "27199") ? ((Integer) ipChange.ipc$dispatch("27199", new Object[]{this, restaurantId})).intValue() : cartRecordsCount(restaurantId, null);
    }

    public int cartRecordsCount(String restaurantId, String cartTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27207")) {
            return ((Integer) ipChange.ipc$dispatch("27207", new Object[]{this, restaurantId, cartTag})).intValue();
        }
        // Returns the number of record entries for that restaurant and tag, and 0 when nothing is
        // cached or bizData or its records are null.
        CartMistDTO cartMistData = LocalCartManagerV2.getInstance().queryCartMistDTO(restaurantId, cartTag);
        if (cartMistData == null) {
            return 0;
        }
        CartV2ResponseData.PageExt.BizData bizData = cartMistData.data.pageExt.bizData;
        if (bizData == null) {
            return 0;
        }
        List<JSONObject> cartRecord = bizData.records;
        if (cartRecord != null) {
            return cartRecord.size();
        }
        return 0;
    }
}
