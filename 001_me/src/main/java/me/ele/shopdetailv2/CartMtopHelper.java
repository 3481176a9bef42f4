/*
 * Builds the request object for a cart operation on one restaurant. Store-level fields come from
 * the cart, location, account and group-order services. The items being changed go into one of two
 * lists, depending on whether each item is a tying item. At most one item source is used, in this
 * priority: a single prebuilt map, then a FoodEntityV2 list, then a CartItem list converted
 * through FoodEntityV2Helper. Last, it copies the cleanOperation and extraAction arrays from the
 * operation JSON, and appends "empty" to extraAction when a clearing action is asked for.
 */
package me.ele.shopdetailv2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.ServiceLocator;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.CartServices;
import me.ele.cart.model.Cart;
import me.ele.cart.util.CartAddressUtil;
import me.ele.cart.v2.FoodEntityV2Helper;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cart.v2.FoodEntityV2;
import me.ele.service.shopping.model.CartItem;

public class CartMtopHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(288272538);
    }

    private String TAG = "CartMtopHelper";

    /**
     * @param isEmptyAction 是否执行清空操作
     * @param operationEntity 对应新加车的operation参数
     */
    public CartMtopDTO buildRequest(String restaurantId, Integer cate, List<CartItem> cartItems,
                                    List<FoodEntityV2> foodEntityV2s,
                                    HashMap<String, Object> addOnEntity, int action, boolean isEmptyAction, JSONObject operationEntity, CartExtras extras) {

        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this method key, the whole call goes to
        // ipc$dispatch and its result is returned in place of the body below.
        if (AndroidInstantRuntime.support(ipChange, "2168")) {
            return (CartMtopDTO)ipChange.ipc$dispatch("2168", new Object[]{this, restaurantId, cate, cartItems, foodEntityV2s, addOnEntity, new Integer(action), new Boolean(isEmptyAction), operationEntity, extras});
        }

        // A null or empty restaurant id gives null instead of a request, so callers must handle a
        // null result.
        if (StringUtils2.isEmpty(restaurantId)) {
            return null;
        }

        // The cart for this restaurant must exist, because its business type is read directly with
        // no null check.
        Cart cart = CartServices.getCartApi().getCart(restaurantId);

        CartMtopDTO ret = new CartMtopDTO();
        ret.addOnType = action;
        ret.businessType = cart.getBusinessType();
        // A null category defaults to 1; for example, cate null gives category 1 and cate 3 gives
        // 3.
        ret.category = cate == null ? 1 : cate;
        ret.geohash = ServiceLocator.getMainService().getGeohash();
        ret.restaurantId = restaurantId;
        ret.tyingSupervip = CartServices.getCartApi().getTyingSupervip(restaurantId, 71L);
        ret.userId = ServiceLocator.getAccountService().getUserId();
        ret.pindan = CartServices.getPindanService().getPindan(restaurantId);
        // Address parameters are put first, so an alscStoreId put below overwrites any key of the
        // same name.
        ret.bizExt.putAll(CartAddressUtil.getAddressParams());

        if (null != extras && !TextUtils.isEmpty(extras.getAlscStoreId())) {
            ret.bizExt.put("alscStoreId", extras.getAlscStoreId());
        }

        // These lists are created here if the DTO lacks them, so the adds below always have a
        // target list.
        if (null == ret.operatingEntities) {
            ret.operatingEntities = new ArrayList<>();
        }
        if (null == ret.operatingTyingEntities) {
            ret.operatingTyingEntities = new ArrayList<>();
        }

        if (null != addOnEntity) {
            // Only a Boolean true under "isTying" sends the map to the tying list. A missing key,
            // a false value or a non-Boolean value such as the string "true" all send it to
            // operatingEntities.
            if (addOnEntity.get("isTying") instanceof Boolean && (Boolean)addOnEntity.get("isTying")) {
                ret.operatingTyingEntities.add(addOnEntity);
            } else {
                ret.operatingEntities.add(addOnEntity);
            }
        } else if (null != foodEntityV2s && !foodEntityV2s.isEmpty()) {
            for (FoodEntityV2 foodEntityV2 : foodEntityV2s) {
                // Null elements are skipped; each remaining entity becomes a fastjson structure
                // through JSON.toJSON before it is added.
                if (foodEntityV2 == null) {
                    continue;
                }
                if (foodEntityV2.isTying()) {
                    ret.operatingTyingEntities.add(JSON.toJSON(foodEntityV2));
                } else {
                    ret.operatingEntities.add(JSON.toJSON(foodEntityV2));
                }
            }
        } else if (null != cartItems && !cartItems.isEmpty()) {
            for (CartItem cartItem : cartItems) {
                if (cartItem == null) {
                    continue;
                }
                // Each cart item is converted to a FoodEntityV2 first, so both item sources end up
                // in the same serialized shape.
                if (cartItem.isTyingFood()) {
                    ret.operatingTyingEntities.add(JSON.toJSON(FoodEntityV2Helper.fromShoppingItem(cartItem)));
                } else {
                    ret.operatingEntities.add(JSON.toJSON(FoodEntityV2Helper.fromShoppingItem(cartItem)));
                }
            }
        }

        if (null != operationEntity) {
            // operationEntity must hold an "operation" object, because it is read twice without a
            // check. If either array is absent, the matching field stays null.
            ret.cleanOperation = operationEntity.getJSONObject("operation").getJSONArray("cleanOperation");
            ret.extraAction = operationEntity.getJSONObject("operation").getJSONArray("extraAction");
        }

        if (isEmptyAction) {
            // "empty" is appended after any actions copied above; for example, ["x"] becomes
            // ["x","empty"], and a null array becomes ["empty"].
            if (null == ret.extraAction) {
                ret.extraAction = new JSONArray();
            }
            ret.extraAction.add("empty");
        }


        return ret;
    }

}
