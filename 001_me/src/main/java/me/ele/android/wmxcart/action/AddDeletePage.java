/*
 * Runs a cart add or delete request from a JSON parameter map and reports the outcome through
 * onSuccess or onError. execute stores restaurantId and canCatering in fields and stops with an
 * error if the restaurant id is empty. Otherwise addOrDeleteItems passes the entities to
 * CartManager's addToCart or mergeCart along with one of two callbacks. When the callback gets a
 * usable response, handleCartData turns the response's page extension into result keys. Both
 * fields are read after execute returns, so a second execute before the callback arrives changes
 * what that callback sees.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxcart.CartManager;
import me.ele.android.wmxcart.service.WMCartServiceResult;
import me.ele.android.wmxcart.vos.PayloadHolder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.v2.model.CartV2ResponseData;

/**
 * 购物车的加减操作，直接操作购物车数据，参数：
 * restaurant_id : 商家id，必填
 * add    : 是否要添加商品，非必填，默认true
 * is_tying : 是否含有搭售，非必填，默认false
 * operating_entities : 添加/删除的商品列表或者套餐列表
 * extra  : 扩展参数
 * <p/>
 * 返回：
 * invalid_foods/expired_foods : 购物车商品无效和过期，选填
 * remind/invalid_specs/event : 选填
 * toast  : 提示信息，选填
 */
public class AddDeletePage extends BasePlugin {

  public static final String ACTION_NAME = "adddelete";

  private String restaurantId;

  /**
   * Set from "can_catering" and true when that key is absent; when true, handleCartData first
   * reports an empty success and then the detailed one.
   */
  private boolean canCatering;

  /**
   * Used for addToCart: a non-null payloadHolder becomes an error with code -9999 and a retry
   * toast nested under "userInfo". Otherwise the response's page extension goes to handleCartData.
   */
  private CartManager.CartCallback addCallback = new CartManager.CartCallback() {

    @Override
    public void onResult(WMCartServiceResult result, PayloadHolder payloadHolder) {

      if (payloadHolder != null) {
        Result2 error = Result2.newBuilder().putData("errorWithDomain", "com.wm.xaas").putData("code", -9999)
            .putNestedData("userInfo", "toast", "数据请求失败，请重试").build();
        onError(error);
      } else {
        handleCartData(result.data.pageExt);
      }
    }
  };

  /**
   * Used for mergeCart: the error shape differs from addCallback's, with type and code set through
   * the builder and the toast at the top level rather than nested.
   */
  private CartManager.CartCallback deleteCallback = new CartManager.CartCallback() {

    @Override
    public void onResult(WMCartServiceResult result, PayloadHolder payloadHolder) {

      if (payloadHolder != null) {
        Result2 error = Result2.newBuilder()
            .withType("com.wm.xaas")
            .withCode(-9999)
            .putData("toast", "数据请求失败，请重试").
                build();
        onError(error);
      } else {
        handleCartData(result.data.pageExt);
      }
    }
  };

  private void handleCartData(CartV2ResponseData.PageExt pageExt) {
    if (canCatering) {
      onSuccess(new Result2(null));
    }
    Result2.Builder builder = Result2.newBuilder();
    if (pageExt.action != null) {
      if (pageExt.action.invalidFoods != null) {
        // Round-tripping through JSON.toJSONString turns the model objects into plain fastjson
        // arrays and objects before they go into the result.
        builder.putData("invalid_foods", JSONArray.parseArray(JSON.toJSONString(pageExt.action.invalidFoods)));
      }
      if (pageExt.action.expiredFoods != null) {
        builder.putData("expired_foods", JSON.parseObject(JSON.toJSONString(pageExt.action.expiredFoods)));
      }
      if (pageExt.action.remind != null) {
        builder.putData("remind", JSON.parseObject(JSON.toJSONString(pageExt.action.remind)));
      } else if (!TextUtils.isEmpty(pageExt.action.alertMsg)) {
        CartV2ResponseData.PageExt.Remind remind = new CartV2ResponseData.PageExt.Remind();
        remind.alert = pageExt.action.alertMsg;
        remind.title = "温馨提示";
        remind.utType = pageExt.action.alertMsg;
        builder.putData("remind", remind);
      }
      // Put whenever action exists, even when toast is null.
      builder.putData("toast", pageExt.action.toast);
      if (pageExt.action.extraOperation != null) {
        builder.putData("invalid_specs", JSONArray.parseArray(JSON.toJSONString(pageExt.action.extraOperation)));
      }

    }

    // "event" is added only if bizData, selectFood and its event are all present and cartFoods
    // holds at least one item.
    if (pageExt.bizData != null && pageExt.bizData.selectFood != null && CollectionUtils2.isNotEmpty(pageExt.bizData.cartFoods) && pageExt.bizData.selectFood.event != null) {
      builder.putData("event", pageExt.bizData.selectFood.event.value);
    }
    onSuccess(builder.build());
  }

  @Override
  public void execute(String name, JSONObject params) {
    restaurantId = params.getString("restaurant_id");
    canCatering = params.containsKey("can_catering") ? params.getBoolean("can_catering") : true;
    // A missing or empty restaurant_id ends the call here with a "data error" toast, and the cart
    // is not touched.
    if (TextUtils.isEmpty(restaurantId)) {
      onError(Result2.newBuilder().withType("com.wm.xaas").withCode(-9999).putData("toast", "数据异常").build());
      Logger2.log(0, "缺少必传参数", "restaurant_id");
      return;
    }
    addOrDeleteItems(params);
    Logger2.log(1, "", "");
  }

  @Override
  public String getName() {
    return "adddelete";
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    addCallback = null;
    deleteCallback = null;
  }

  private void addOrDeleteItems(JSONObject params) {
    // "add" defaults to true when absent, while is_tying and clear_cart default to false because
    // getBooleanValue treats a missing key as false.
    boolean add = params.containsKey("add") ? params.getBooleanValue("add") : true;
    boolean isTying = params.getBooleanValue("is_tying");
    JSONObject extra = params.getJSONObject("extra");
    if (extra == null) {
      extra = new JSONObject();
    }
    JSONArray operatingEntities = params.getJSONArray("operating_entities");
    boolean clearCart = params.getBooleanValue("clear_cart");
    View animationSourceView;
    try {
      // A non-View value under "add_button" makes the cast throw; that is caught, and the call
      // goes ahead with no animation source.
      animationSourceView = (View) params.get("add_button");
    } catch (Exception e) {
      e.printStackTrace();
      animationSourceView = null;
    }

    JSONObject extraParams = new JSONObject();
    extraParams.putAll(extra);
    extraParams.put("__silent", true);
    extraParams.put("__forbidden_native_cart", true);
    // is_tying picks which argument slot gets the entities. For example, is_tying=true passes null
    // first and the entity list second; false does the reverse.
    if (add) {
      CartManager.getInstance().addToCart(restaurantId, isTying ? null : operatingEntities,
          isTying ? operatingEntities : null, extra, clearCart, addCallback, animationSourceView);
    } else {
      CartManager.getInstance().mergeCart(restaurantId, isTying ? null : operatingEntities,
          isTying ? operatingEntities : null, extra, clearCart, deleteCallback, animationSourceView);
    }
  }
}
