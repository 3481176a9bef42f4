/*
 * Handles the cart add/remove plugin action. execute reads flags from the extras into fields and
 * rejects a missing restaurant id; otherwise applyCartRequest builds the request extra and calls
 * WMCartManager to add or remove. The manager answers through addCallback or deleteCallback, which
 * send exceptions to fail with code -9999 and responses to showResult. showResult builds the
 * success context from the flags that execute and applyCartRequest stored, so those fields must be
 * set before the response arrives. onFinish drops both callbacks.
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

import me.ele.android.wmxcart.WMCartManager;
import me.ele.android.wmxcart.model.CartException;
import me.ele.android.wmxcart.service.WMCartServiceResult;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.CartTagHelper;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.config.CartConfig;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.ShopThemeUtils;

public class AddDeleteAction extends BasePlugin {

    public static final String ACTION_NAME = "adddelete";

    /**
     * Request settings copied from the extras by execute, with showMustbuyFloat set by
     * applyCartRequest, and read again in showResult when the response comes back.
     */
    private String restaurantId;
    private boolean canCatering;
    @Nullable private String themeColor;
    private boolean forbidTheme;
    private boolean hideSuccessToast;
    private boolean showMustbuyFloat;

    /**
     * Add-response handler: an exception becomes a failure with a fixed retry toast nested under
     * userInfo; otherwise the response goes to showResult.
     */
    private void onAddResult(WMCartServiceResult response, CartException exception){
        if (exception != null) {
            FlowContext context = FlowContext.builder()
                    .putParam("errorWithDomain", "com.wm.xaas")
                    .setCode(-9999)
                    .putNested("userInfo", "toast", "数据请求失败，请重试")
                    .build();
            fail(context);
        }else {
            showResult(response);
        }
    }

    /**
     * Delete counterpart of onAddResult, except that the toast is a top-level param here rather
     * than nested under userInfo.
     */
    private void onDeleteResult(WMCartServiceResult response, CartException exception){
        if (exception != null) {
            FlowContext context = FlowContext.builder()
                    .putParam("errorWithDomain", "com.wm.xaas")
                    .setCode(-9999)
                    .putParam("toast", "数据请求失败，请重试")
                    .build();
            fail(context);
        }else {
            showResult(response);
        }
    }

    /**
     * Builds the success context. records and the whole result as JSON always go in; the remaining
     * keys depend on canCatering.
     */
    private void showResult(WMCartServiceResult response) {
        CartV2ResponseData result = response.data;
        CartV2ResponseData.PageExt pageExt = result.pageExt;
        // Stays an empty list when bizData is null, so the records param is never null.
        List<JSONObject> records = new ArrayList<JSONObject>();
        if (pageExt.bizData != null) {
            records = pageExt.bizData.records;
        }

        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(result);

        FlowContext.FlowContextBuilder contextBuilder = FlowContext.builder()
                .putParam("records", records)
                .putParam("cartResult", jsonObject);

        // Catering carts add only the event name, and only when show_mustbuy_float was set; every
        // action-derived key below is skipped.
        if (canCatering) {
            if (showMustbuyFloat) {
                contextBuilder.put("event", response.getEventName());
            }
        } else {
            if (pageExt.action != null) {
                if (pageExt.action.invalidFoods != null) {
                    contextBuilder.put("invalid_foods", JSONArray.parseArray(JSON.toJSONString(pageExt.action.invalidFoods)));
                }

                if (pageExt.action.expiredFoods != null) {
                    contextBuilder.put("expired_foods", JSON.parseObject(JSON.toJSONString(pageExt.action.expiredFoods)));
                }

                // A server remind takes priority. Without one, a non-empty alert string is wrapped
                // in a new Remind with a fixed title, and the alert is reused as utType.
                if (pageExt.action.remind != null) {
                    contextBuilder.put("remind", JSON.parseObject(JSON.toJSONString(pageExt.action.remind)));
                } else if (!TextUtils.isEmpty(pageExt.action.alert)) {
                    CartV2ResponseData.PageExt.Remind remind = new CartV2ResponseData.PageExt.Remind();
                    remind.alert = pageExt.action.alert;
                    remind.title = "温馨提示";
                    remind.utType = pageExt.action.alert;
                    contextBuilder.put("remind", remind);
                }
                // hide_success_toast suppresses only the toast; the other action keys are still
                // added.
                if (!hideSuccessToast) {
                    contextBuilder.put("toast", pageExt.action.toast);
                }
                if (pageExt.action.invalidSpecs != null) {
                    contextBuilder.put("invalid_specs", JSONArray.parseArray(JSON.toJSONString(pageExt.action.invalidSpecs)));
                }
            }

            // Theme color precedence: forbidden_theme forces the default color, then comes a
            // theme_color from the extras, then the shop theme for the store id if it yields a
            // non-empty color. Otherwise no theme_color key is set.
            if (forbidTheme) {
                contextBuilder.put("theme_color", ShopThemeUtils.getDefaultThemeColor());
            } else if (!TextUtils.isEmpty(themeColor)) {
                contextBuilder.put("theme_color", themeColor);
            } else if (pageExt.bizData != null && ShopThemeUtils.hasShopTheme(pageExt.bizData.storeId)) {
                String color = ShopThemeUtils.getThemeColor(pageExt.bizData.storeId);
                if (!TextUtils.isEmpty(color)) {
                    contextBuilder.put("theme_color", color);
                }
            }
            // The event is forwarded only when the cart has at least one record.
            if (pageExt.bizData != null && pageExt.bizData.eventInfo != null && CollectionUtils2.isCollectionNotEmpty(records)) {
                if (pageExt.bizData.eventInfo.event != null) {
                    contextBuilder.put("event", pageExt.bizData.eventInfo.event.name);
                }
            }
        }

        onSuccess(contextBuilder.build());

    }

    @Override
    public void execute(String name, JSONObject extras) {
        restaurantId = extras.getString("restaurant_id");
        canCatering = extras.getBooleanValue("can_catering");
        themeColor = extras.getString("theme_color");
        forbidTheme = extras.getBooleanValue("forbidden_theme");
        hideSuccessToast = extras.getBooleanValue("hide_success_toast");

        // A missing or empty restaurant_id fails the action, logs the failing field and makes no
        // cart request.
        if (TextUtils.isEmpty(restaurantId)) {
            FlowContext context = FlowContext.builder()
                    .putParam("errorWithDomain", "com.wm.xaas")
                    .setCode(-9999)
                    .putParam("toast", "参数异常")
                    .putParam("msg", "参数异常")
                    .build();
            fail(context);
            XaasLogger.trackPlugin(false, this, "restaurant_id");
            return;
        } else {
            applyCartRequest(extras);
        }
        // Logged as success once the request is dispatched, before the manager responds.
        XaasLogger.trackPlugin(true, this, "");
    }

    /**
     * The callbacks are held as fields so onFinish can drop them; each one forwards to the
     * matching result handler.
     */
    private WMCartManager.CompletionCallback addCallback = (result, exception) -> onAddResult(result, exception);

    private WMCartManager.CompletionCallback deleteCallback= (result, exception) -> onDeleteResult(result, exception);

    @Override
    public void onFinish() {
        super.onFinish();
        addCallback = null;
        deleteCallback = null;
    }


    private void applyCartRequest(JSONObject extras) {

        boolean add = true;

        // getBooleanValue returns false for a missing key, so the key is checked first to keep add
        // as the default when it is absent.
        if (extras.containsKey("add")) {
            add = extras.getBooleanValue("add");
        }

        //是否是搭配商品的加车
        boolean isTying = extras.getBooleanValue("is_tying");
        boolean forbiddenCookies = false;
        // An empty object replaces a missing extra so that it can still carry bizExt to the
        // manager.
        JSONObject extra = extras.getJSONObject("extra");
        if (extra == null) {
            extra = new JSONObject();
        }
        // These double-underscore flags accept any value whose string form parses as true, such as
        // the string true; any other value, or none, leaves them false.
        Object obj = extra.get("__forbidden_cookies");
        if (obj != null) {
            forbiddenCookies = Boolean.parseBoolean(obj.toString());
        }

        showMustbuyFloat = extras.getBooleanValue("show_mustbuy_float");

        boolean forbiddenNativeCartEntry = false;
        obj = extra.get("__forbidden_native_cart");
        if (obj != null) {
            forbiddenNativeCartEntry = Boolean.parseBoolean(obj.toString());
        }

        JSONArray operatingEntityList = extras.getJSONArray("operating_entities");
        boolean clearCart = extras.getBooleanValue("clear_cart");
        View addButton = null;
        // A non-View add_button fails the cast and is caught, which leaves addButton null.
        try {
            addButton = (View) extras.get("add_button");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String cartTag = extras.getString("cart_tag");

        try {
            // With cart data separation on, bizExt is created if absent and filled with the
            // address params plus extraInfo, which may arrive as a JSON string or as an object.
            // Any exception in this block is ignored.
            if(CartConfig.isCartDataSeparation() && extra != null){
                Object content = extra.get("bizExt");
                if(content == null){
                    content = new JSONObject();
                    extra.put("bizExt", content);
                }
                if(content instanceof Map){
                    ((Map) content).putAll(AddressInfoManager.getAddressParams());
                }
                if(extras.containsKey("extraInfo")){
                    if(extras.get("extraInfo") instanceof String){
                        String extraInfoStr = extras.getString("extraInfo");
                        ((Map) content).put("extraInfo", JSONObject.parseObject(extraInfoStr));
                    }else {
                        ((Map) content).put("extraInfo", extras.getJSONObject("extraInfo"));
                    }
                }
            }
        }catch (Exception e){

        }

        // requestFrom is added whenever bizExt is a Map, whether or not separation is on. It falls
        // back to unknown when there is no trace id.
        Object content = extra.get("bizExt");
        if(content instanceof Map){
            String requestFrom = TextUtils.isEmpty(getTraceId()) ? "unknown" : getTraceId();
            ((Map) content).put("requestFrom", requestFrom);
        }

        String orderType = null;
        // With cookies forbidden, no order type is looked up and null is passed.
        if (!forbiddenCookies) {
            orderType = CartTagHelper.getCartResult(restaurantId, cartTag);
        }
        // isTying decides which slot gets operating_entities: for a tying request the first list
        // argument is null and the second holds the entities, and the reverse otherwise.
        if (add) {
            WMCartManager.getInstance()
                    .addToCart(restaurantId, cartTag, orderType, isTying ? null : operatingEntityList, isTying ? operatingEntityList : null, extra, clearCart, forbiddenCookies, forbiddenNativeCartEntry, addCallback, addButton);
        } else {
            WMCartManager.getInstance().removeFromCart(restaurantId, cartTag, orderType, isTying ? null : operatingEntityList, isTying ? operatingEntityList : null, extra, clearCart, forbiddenCookies, forbiddenNativeCartEntry, deleteCallback, addButton);
        }
    }


    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
