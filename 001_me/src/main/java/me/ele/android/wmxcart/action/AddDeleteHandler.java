/*
 * Handles the "adddelete" action by reading the store id, theme and toast flags from the request
 * and asking CartManager to add items, or to reverse an add when "add" is false. applyCartRequest
 * builds the call: it copies operating entities into the normal or tying slot and adds address and
 * requestFrom values to extra.bizExt. It also passes a cart context from CartResultStore unless
 * cookies are forbidden. CartManager answers through one of two callbacks. On error the action
 * fails with a retry toast. Otherwise dispatchCartResult flattens the response into params and
 * calls succeed. The fields set in handleData are read later by that asynchronous dispatch.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.wmxcart.CartManager;
import me.ele.android.wmxcart.c.CartException;
import me.ele.android.wmxcart.service.WMCartServiceResult;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.CartResultStore;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.config.CartOrangeConfig;
import me.ele.lxaas.action.BaseAction2;
import me.ele.lxaas.monitor.Logger2;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.wm.utils.AddressInfo;
import me.ele.wm.utils.ThemeColorManager;

/**
 * 外卖购物车XAAS服务action: 加购服务
 */
public class AddDeleteHandler extends BaseAction2 {

    /**
     * Name returned by getActionName.
     */
    public static final String ACTION_NAME = "adddelete";
    /**
     * Filled from the request in handleData, except showMustbuyFloat, which applyCartRequest sets.
     * They are read when the cart result arrives, and each new request overwrites them.
     */
    private String restaurantId;
    private boolean canCatering;
    @Nullable
    private String themeColor;
    private boolean forbiddenTheme;
    private boolean hideSuccessToast;
    private boolean showMustbuyFloat;

    /**
     * Kept in a field so destroy can set it to null; applyCartRequest hands this reference to
     * CartManager.addItems.
     */
    private CartManager.CompletionCallback addResultCallback = this::onAddResult;

    /**
     * On error the retry toast goes inside a nested userInfo param, while onDeleteResult puts it
     * at the top level. On success both callbacks share dispatchCartResult.
     */
    private void onAddResult(WMCartServiceResult result, CartException e) {
        if (e != null) {
            failWithoutMessage(ServiceInfo.builder()
                    .setAlias("com.wm.xaas")
                    .setRetryCount(-9999)
                    .putNestedParam("userInfo", "toast", "数据请求失败，请重试")
                    .build());
        } else {
            dispatchCartResult(result);
        }
    }

    /**
     * Passed to CartManager.addItemsReversed when the request has add set to false.
     */
    private CartManager.CompletionCallback deleteResultCallback = this::onDeleteResult;

    private void onDeleteResult(WMCartServiceResult result, CartException e) {
        if (e != null) {
            failWithoutMessage(ServiceInfo.builder()
                    .setAlias("com.wm.xaas")
                    .setRetryCount(-9999)
                    .putParam("toast", "数据请求失败，请重试")
                    .build());
        } else {
            dispatchCartResult(result);
        }
    }

    /**
     * result.data and its pageExt are dereferenced without checks. records stays an empty list
     * when bizData is null, and the whole cart is converted to JSON and sent as cartResult.
     */
    private void dispatchCartResult(WMCartServiceResult result) {
        CartV2ResponseData cartData = result.data;
        CartV2ResponseData.PageExt pageExt = cartData.pageExt;
        List<JSONObject> records = new ArrayList<>();
        if (pageExt.bizData != null) {
            records = pageExt.bizData.records;
        }
        JSONObject effectiveCartData = (JSONObject) JSONObject.toJSON(cartData);
        ServiceInfo.Builder serviceBuilder = ServiceInfo.builder()
                .putParam("records", records)
                .putParam("cartResult", effectiveCartData);
        // A catering request gets at most an event name, added only with show_mustbuy_float, and
        // skips the action, theme and event copying below.
        if (canCatering) {
            if (showMustbuyFloat) {
                serviceBuilder.putParam("event", result.getEventName());
            }
        } else {
            // action 相关直接平移
            if (pageExt.action != null) {
                if (pageExt.action.invalidFoods != null) {
                    // Serializing and then parsing again turns the model objects into plain JSON
                    // arrays and objects before they are passed on.
                    serviceBuilder.putParam("invalid_foods", JSONArray.parseArray(JSON.toJSONString(pageExt.action.invalidFoods)));
                }
                if (pageExt.action.expiredFoods != null) {
                    serviceBuilder.putParam("expired_foods", JSON.parseObject(JSON.toJSONString(pageExt.action.expiredFoods)));
                }
                // A server remindInfo takes priority. If it is absent, a non-empty notice is
                // wrapped into a PromptInfo with a fixed title, and the notice fills both alert
                // and utType.
                if (pageExt.action.remindInfo != null) {
                    serviceBuilder.putParam("remind", JSON.parseObject(JSON.toJSONString(pageExt.action.remindInfo)));
                } else if (!TextUtils.isEmpty(pageExt.action.notice)) {
                    CartV2ResponseData.PageExt.PromptInfo info = new CartV2ResponseData.PageExt.PromptInfo();
                    info.alert = pageExt.action.notice;
                    info.title = "温馨提示";
                    info.utType = pageExt.action.notice;
                    serviceBuilder.putParam("remind", info);
                }
                // The action toast is copied unless the request set hide_success_toast.
                if (!hideSuccessToast) {
                    serviceBuilder.putParam("toast", pageExt.action.toast);
                }
                if (pageExt.action.invalidSpecs != null) {
                    serviceBuilder.putParam("invalid_specs", JSONArray.parseArray(JSON.toJSONString(pageExt.action.invalidSpecs)));
                }
            }
            // 主题色单独透传
            if (forbiddenTheme) {
                serviceBuilder.putParam("theme_color", ThemeColorManager.getDefaultThemeColor());
            } else if (!TextUtils.isEmpty(themeColor)) {
                serviceBuilder.putParam("theme_color", themeColor);
            } else if (pageExt.bizData != null && ThemeColorManager.hasTheme(pageExt.bizData.storeId)) {
                String color = ThemeColorManager.getThemeColor(pageExt.bizData.storeId);
                if (!TextUtils.isEmpty(color)) {
                    serviceBuilder.putParam("theme_color", color);
                }
            }
            // 购物车event信息透传
            if (pageExt.bizData != null && pageExt.bizData.eventInfo != null
                    && CollectionUtils2.isNotEmpty(records)
                    && pageExt.bizData.eventInfo.event != null) {
                serviceBuilder.putParam("event", pageExt.bizData.eventInfo.event.name);
            }
        }
        succeed(serviceBuilder.build());
    }

    @Override
    public void handleData(String action, JSONObject data) {
        // Missing flags read as false through getBooleanValue. theme_color may stay null.
        restaurantId = data.getString("restaurant_id");
        canCatering = data.getBooleanValue("can_catering");
        themeColor = data.getString("theme_color");
        forbiddenTheme = data.getBooleanValue("forbidden_theme");
        hideSuccessToast = data.getBooleanValue("hide_success_toast");
        // An empty restaurant_id fails at once with a parameter error and is tracked as a failure.
        // No cart request is made.
        if (TextUtils.isEmpty(restaurantId)) {
            failWithoutMessage(ServiceInfo.builder()
                    .setAlias("com.wm.xaas")
                    .setRetryCount(-9999)
                    .putParam("toast", "参数异常")
                    .putParam("msg", "参数异常")
                    .build());
            Logger2.trackResult(false, this, "restaurant_id");
            return;
        }
        applyCartRequest(data);
        // Success is tracked as soon as the request is issued, before CartManager answers.
        Logger2.trackResult(true, this, "");
    }

    @Override
    public void destroy() {
        // Clearing the callbacks after super.destroy drops this handler's references to the result
        // methods.
        super.destroy();
        addResultCallback = null;
        deleteResultCallback = null;
    }

    private void applyCartRequest(JSONObject data) {
        // Defaults to adding when the key is absent. Only an explicit false value takes the
        // reversed path.
        boolean isAdd = data.containsKey("add") ? data.getBooleanValue("add") :  true;
        // With is_tying, operating_entities fill the second entity slot and the first is null;
        // without it, the reverse.
        boolean isTying = data.getBooleanValue("is_tying");
        JSONObject extra = data.getJSONObject("extra");
        if (extra == null) {
            extra = new JSONObject();
        }
        // The value is parsed from its string form, so a Boolean true or the text "true" both
        // count. Anything else, or a missing value, means false.
        Object forbiddenCartCookies = extra.get("__forbidden_cookies");
        boolean forbiddenCookies = forbiddenCartCookies != null ? Boolean.parseBoolean(forbiddenCartCookies.toString()) : false;
        showMustbuyFloat = data.getBooleanValue("show_mustbuy_float");
        Object forbiddenCart = extra.get("__forbidden_native_cart");
        boolean forbiddenNativeCart = forbiddenCart != null ? Boolean.parseBoolean(forbiddenCart.toString()) : false;
        JSONArray operationEntities = data.getJSONArray("operating_entities");
        boolean clearCart = data.getBooleanValue("clear_cart");
        View addButton = null;
        // A value that is not a View throws on the cast. The exception is caught and the button
        // stays null.
        try {
            addButton = (View) data.get("add_button");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cartTag = data.getString("cart_tag");
        // 填充用户地点相关信息
        try {
            // When cart data separation is on, bizExt is created if missing and address params are
            // merged into it. Any exception is swallowed so the cart request still goes out.
            if (CartOrangeConfig.isCartDataSeparation() && extra != null) {
                Object bizExtObj = extra.get("bizExt");
                if (bizExtObj == null) {
                    bizExtObj = new JSONObject();
                    extra.put("bizExt", bizExtObj);
                }
                if (bizExtObj instanceof Map) {
                    ((Map) bizExtObj).putAll(AddressInfo.getAddressParams());
                }
            }
        } catch (Exception e) {
        }
        // 处理购物车请求
        Object bizExt = extra.get("bizExt");
        // requestFrom is added only when bizExt is a Map, and falls back to "unknown" when the
        // context name is empty.
        if (bizExt instanceof Map) {
            String requestFrom = TextUtils.isEmpty(getContextName()) ? "unknown" : getContextName();
            ((Map<String, Object>) bizExt).put("requestFrom", requestFrom);
        }
        // Forbidden cookies send a null cart context instead of the stored result for this store
        // and tag.
        String cartContext = forbiddenCookies ? null : CartResultStore.getCartResult(restaurantId, cartTag);
        if (isAdd) {
            CartManager.getInstance().addItems(restaurantId, cartTag, cartContext,
                    (isTying ? null : operationEntities), (isTying ? operationEntities : null),
                    extra, clearCart, forbiddenCookies, forbiddenNativeCart, addResultCallback, addButton);
        } else {
            CartManager.getInstance().addItemsReversed(restaurantId, cartTag, cartContext,
                    (isTying ? null : operationEntities), (isTying ? operationEntities : null),
                    extra, clearCart, forbiddenCookies, forbiddenNativeCart, deleteResultCallback, addButton);

        }
    }

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }
}
