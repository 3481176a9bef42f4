/*
 * Implements the registered ComboCartService by turning each cart operation into a call on the
 * shared ServerCartClient, mostly through requestCart. Before most requests a method reads the
 * shop's business type from CartManager's cart model through CartServiceLocator. Several methods
 * also ask PindanService whether the shop has a pindan, so each request reflects current state.
 * Methods differ only in which positional arguments of requestCart they fill: a tab, filter
 * params, food items, food entities or an extInfo object, plus a run of boolean flags. Several
 * interface methods have empty bodies.
 */
package me.ele.cart;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.FoodEntityV2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.cart.CartAction;
import me.ele.service.cart.CartRequestCallback;
import me.ele.service.cart.ComboCartService;
import me.ele.service.cart.FoodCombo;
import me.ele.service.shopping.model.ShoppingFoodItem;

/**
 * 服务端购物车单例，所有请求都交给 ServerCartClient 处理
 */

@Singleton
@ModuleRegistration(type = ComboCartService.class)
public class ServerCartManager implements ComboCartService {

    // TAG
    private static final String TAG = "ServerCartManager";
    /**
     * Captured once from ServerCartClient.getInstance(), so every request from this manager goes
     * through that one client.
     */
    private final ServerCartClient client;

    // Construction
    public ServerCartManager() {
        client = ServerCartClient.getInstance();
    }

    /**
     * 获取 ServerCartManager 实例
     *
     * @return ServerCartManager
     */

    public static ServerCartManager getInstance() {

        // Returns the instance held by CartServiceLocator, which may differ from one built with
        // the public constructor.
        return CartServiceLocator.getServerCartManager();

    }

    /**
     * 带筛选条件的请求购物车
     *
     * @param shopId shopId
     * @param tab tab
     * @param filterParams filterParams
     * @param context context
     * @param callback callback
     */
    public void requestCartWithParams(String shopId, String tab, Map<String, Object> filterParams, Context context, CartRequestCallback callback) {

        // The result of getCartModel is dereferenced directly, so a null model would throw before
        // any request is sent.
        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // Only this request and loadCartWithTab pass a tab, and only this one passes filterParams,
        // which go in the ninth argument.
        client.requestCart(context, shopId, null,
                tab,
                CartServiceLocator.getPindanCartManager().hasPindan(shopId),
                readCartBusinessCode,
                null, null, filterParams, null, null, false, null, true, false, false, false, false, false, false, callback);
    }

    /**
     * 带商品列表的请求购物车
     *
     * @param context context
     * @param shopId shopId
     * @param foodEntity foodEntity
     * @param callback callback
     */
    public void requestCartWithItems(Context context, String shopId, List<FoodEntityV2> foodEntity, CartRequestCallback callback) {

        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // Sends FoodEntityV2 objects in the eighth argument, where addFoodItem and replaceFoods
        // send ShoppingFoodItem lists in the seventh; unlike requestCartWithParams, the fourteenth
        // argument is false.
        client.requestCart(context, shopId, null, null, CartServiceLocator.getPindanCartManager().hasPindan(shopId), readCartBusinessCode, null, foodEntity, null, null, null, false, null, false, false, false, false, false, false, false, callback);

    }

    /**
     * 添加单个商品
     *
     * @param shopId shopId
     * @param foodItem foodItem
     * @param callback callback
     */
    @Override
    public void addFoodItem(String shopId, ShoppingFoodItem foodItem, CartRequestCallback callback) {

        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // Wraps the single item in a fixed-size one-element list; context is null here, unlike the
        // methods that take a Context.
        client.requestCart(null, shopId, null, null,
                CartServiceLocator.getPindanCartManager().hasPindan(shopId),
                readCartBusinessCode,
                Arrays.asList(foodItem),
                null, null, null, null,
                false, null, true, false,
                false, false, false, false,
                false, callback);
    }

    /**
     * 用商品列表替换购物车
     *
     * @param shopId shopId
     * @param foodList foodList
     * @param isFromBooking isFromBooking
     * @param callback callback
     */
    @Override
    public void replaceFoods(String shopId, List<ShoppingFoodItem> foodList, boolean isFromBooking, CartRequestCallback callback) {
        BaseUtils.LogD(TAG, "addFoodFromBooking");
        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // Differs from addFoodItem in three ways: it passes false for the pindan flag instead of
        // asking PindanService, puts isFromBooking in the twelfth argument, and passes true in the
        // fifteenth.
        client.requestCart(null, shopId, null, null,
                false,
                readCartBusinessCode,
                foodList,
                null, null, null, null,
                isFromBooking,
                null,
                true,
                true,
                false,
                false,
                false,
                false,
                false, callback);
    }

    /**
     * 加载购物车
     *
     * @param shopId shopId
     * @param callback callback
     */
    @Override
    public void loadCart(String shopId, CartRequestCallback callback) {
        // A null tab yields the same request as clearCartItem.
        loadCartWithTab(shopId, null, callback);
    }

    /**
     * 重新加载店铺的购物车
     * @param shopId shopId
     * @param shopName 未使用
     * @param cartId 未使用
     * @param callback callback
     */
    @Override
    public void clearCartItem(String shopId, String shopName, String cartId, CartRequestCallback callback) {

        // shopName and cartId are not forwarded, so calls for different cart ids of one shop send
        // identical requests.
        loadCartWithTab(shopId ,null, callback);

    }

    public void loadCartWithTab(String shopId, String tab, CartRequestCallback callback) {

        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // The twelfth argument is true here, while fetchCart, which also sends no items, passes
        // false there and skips the pindan lookup.
        client.requestCart(null, shopId, null,
                tab,
                CartServiceLocator.getPindanCartManager().hasPindan(shopId),
                readCartBusinessCode,
                null, null, null, null, null,
                true, null, true, false,
                false, false, false, false,
                false,callback);
    }


    public void updateOperatingEntities(String shopId, JSONArray operatingEntities, Context context, CartRequestCallback callback) {

        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // The raw JSON array goes under the key operatingEntities inside a new extInfo object, the
        // tenth argument. The seventeenth argument is true only in this method and its overload,
        // and in updateOperatingEntitiesWithFlags when isFromBooking is true.
        JSONObject extInfo = new JSONObject();
        extInfo.put("operatingEntities", operatingEntities);
        client.requestCart(context, shopId, null, null,
                CartServiceLocator.getPindanCartManager().hasPindan(shopId),
                readCartBusinessCode, null, null, null,
                extInfo, null, true, null,
                true, false, false, true, false, false, false, callback);

    }

    /**
     * Like updateOperatingEntities, for entities already parsed: they go in the request's entity
     * list instead of the extInfo.
     */
    public void updateOperatingEntities(Context context, String shopId, List<FoodEntityV2> operatingEntities, CartRequestCallback callback) {
        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        client.requestCart(context, shopId, null, null,
                CartServiceLocator.getPindanCartManager().hasPindan(shopId),
                readCartBusinessCode, null, operatingEntities, null,
                null, null, true, null,
                true, false, false, true, false, false, false, callback);
    }

    public void updateOperatingEntitiesWithFlags(String shopId, JSONArray operatingEntities, Context context, CartRequestCallback callback, boolean isFromBooking,boolean recalculate) {

        JSONObject extInfo = new JSONObject();
        extInfo.put("operatingEntities", operatingEntities);
        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // Same request as the JSONArray updateOperatingEntities, except that the pindan flag is
        // always false and the seventeenth and twentieth arguments come from isFromBooking and
        // recalculate.
        client.requestCart(context, shopId, null, null, false, readCartBusinessCode, null, null, null, extInfo, null, true, null, true, false, false, isFromBooking, false, false, recalculate, callback);
    }

    public void mergeCart(String shopId, String shopId2, Context c, CartRequestCallback callback) {

        // Merging skips the business-type and pindan lookups; both shop ids, the callback, the
        // context and a fixed true go straight to ServerCartClient.merge.
        client.merge(shopId, shopId2, callback, c, true);
    }

    @Override
    public void fetchCart(String shopId, CartRequestCallback callback) {

        int readCartBusinessCode = CartServiceLocator.getCartProvider().getCartModel(shopId).getBusinessType();
        // The lightest read: no context, no pindan lookup, and every flag false.
        client.requestCart(null, shopId,  null, null, false, readCartBusinessCode, null, null, null, null, null, false, null, false, false, false, false, false, false, false,callback);
    }

    /**
     * Empty body: the callback is never invoked, so a caller waiting on it gets no result; the
     * same holds for the other empty overrides below.
     */
    @Override
    public void addCombo(String shopId, Integer type, FoodCombo combo, CartRequestCallback callback) {

    }

    @Override
    public void addFood(String shopId, Integer type, ShoppingFoodItem foodItem, CartRequestCallback callback) {

    }

    @Override
    public void submitCart(String shopId, List<ShoppingFoodItem> foods, List<FoodCombo> combos, boolean fromBooking, CartRequestCallback callback) {

    }

    @Override
    @Deprecated
    public void addFoods(String shopId, List<ShoppingFoodItem> foods, CartRequestCallback callback) {

    }

    @Override
    public void addComboItem(String shopId, FoodCombo foodCombo, CartRequestCallback callback) {

    }

    /**
     * No-op: any CartAction passed here is ignored.
     */
    @Override
    public void applyCartChange(CartAction action) {

    }

    @Override
    public void replaceCart(String shopId, List<ShoppingFoodItem> foods, List<FoodCombo> combos, boolean isFromBooking, CartRequestCallback callback) {

    }

    @Override
    @Deprecated
    public void replaceFoodList(String shopId, List<ShoppingFoodItem> foods, CartRequestCallback callback) {

    }

    /**
     * Also empty, so no check is made and the callback is not called.
     */
    @Override
    public void checkCart(String shopId, CartRequestCallback callback) {

    }
}
