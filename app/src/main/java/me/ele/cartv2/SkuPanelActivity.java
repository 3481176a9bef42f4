/*
 * Shows the multi-spec selection panel as a bottom popup page and passes the user's add-to-cart
 * choice back out. open packs SkuPanelParams into a "builder" JSON extra and a popup PageConfig,
 * and registers the caller's listener in the static listeners map under the request code. onCreate
 * reads restaurantID, requestCode and cart_tag back from that extra, seeds the records count in
 * the MistValueViewModel, and registers a local broadcast receiver for WMSkuAddToCartNotification.
 * When that broadcast arrives while this panel is the current activity, the cart data either goes
 * straight to the server cart (request code -1) or is wrapped in a SelectFoodEvent for the
 * listener and the event bus. finish removes the listener and calls its onDismiss, and onDestroy
 * unregisters the receiver.
 */
package me.ele.cartv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.lmagex.container.PopupConfig2;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.model.Margin;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils5;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.log.LogUtil2;
import me.ele.wm.utils.ShopThemeUtils;

/**
 * 用户随意选食购物车内规格商品时使用的 Activity
 */

@SuppressWarnings({"ConstantConditions"})
public class SkuPanelActivity extends EMagexActivity {
    private static transient IpChange $ipChange;

    private BroadcastReceiver receiver;
    // Static, so it outlives each activity; keyed by request code, filled in open and emptied in
    // finish. A null listener is stored as well when the caller gave none, and two panels with the
    // same code share one entry.
    private static final Map<Integer, SkuPanelListener> listeners = new HashMap<>();

    private String cartTag;
    // Both are read from the intent in onCreate; they select the local cart for the records count
    // and the target cart for broadcast payloads.
    private String restaurantId;

    private static final String ADD_TO_CART_ACTION = "WMSkuAddToCartNotification";

    // 外部请求code（用于区分不同场景）
    private int requestCode = -1;

    public static void registerListener(int requestCode, SkuPanelListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27275")) {
            change.ipc$dispatch("27275", new Object[]{requestCode, listener});
            return;
        }
        // put replaces any listener already registered under the same code.
        listeners.put(requestCode, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27216")) {
            change.ipc$dispatch("27216", new Object[]{this, savedInstanceState});
            return;
        }
        // Called before super.onCreate so no system enter animation plays; finish does the same on
        // close.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ADD_TO_CART_ACTION);

        // open puts a fastjson JSONObject here, which is both a Map and Serializable, so it passes
        // the instanceof check.
        Serializable builderInfo = getIntent().getSerializableExtra("builder");
        if (builderInfo instanceof Map) {
            Map<String, Object> bizParams = (Map<String, Object>) builderInfo;
            // 提前记录下restaurantId
            restaurantId = (String) bizParams.get("restaurantID");
            // The cast unboxes the stored Integer; open always writes requestCode, so the key is
            // present when the panel was started through open.
            requestCode = (int) bizParams.get("requestCode");
            try {
                if (((Map<String, Object>) builderInfo).containsKey("cart_tag")) {
                    cartTag = (String) ((Map<String, Object>) builderInfo).get("cart_tag");
                }
            } catch (Exception ignored) {

            }
        }

        // Runs before the receiver is registered; if the builder extra was missing, restaurantId
        // and cartTag are still null here.
        updateRecordsCount(this, restaurantId, cartTag);

        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                @Override
                public void onReceive(Context context, Intent intent) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "27404")) {
                        change.ipc$dispatch("27404", new Object[]{this, context, intent});
                        return;
                    }
                    if (ADD_TO_CART_ACTION.equals(intent.getAction())) {
                        // The receiver is registered with the process-wide LocalBroadcastManager,
                        // so this check makes only the foreground panel handle the broadcast; a
                        // panel lower in the stack ignores it.
                        if (!SkuPanelActivity.this.equals(ActivityTracker.getInstance().getCurrentActivity())) {
                            return;
                        }
                        Serializable serializableExtra = intent.getSerializableExtra("params");
                        if (serializableExtra instanceof Map) {
                            Map<String, Object> params = (Map<String, Object>) serializableExtra;
                            Object cartData = params.get("cartData");
                            Object sourceData = params.get("sourceData");
                            Object url = params.get("url");
                            if (cartData instanceof JSONObject) {
                                JSONObject cartDataJSON = (JSONObject) cartData;
                                // Payload shape: {"operatingEntities": cartData, "bizExt":
                                // {"bizSceneGroupTag": cartTag}}.
                                JSONObject data = new JSONObject();
                                data.put("operatingEntities", cartDataJSON);
                                JSONObject bizExt = new JSONObject();
                                bizExt.put("bizSceneGroupTag", cartTag);
                                data.put("bizExt", bizExt);
                                // requestCode 默认值，交给购物车兜底处理
                                if (requestCode == -1) {
                                    ServerCartClient.getInstance().xCartService(restaurantId, cartTag, false, false, false, false, data, null, null);
                                } else {
                                    // The event's fields are mapped from cartData by fastjson,
                                    // then requestCode and the raw cartData are set, so
                                    // CartBridgePlugin.toCartData returns this same cartData
                                    // object. The listener is called first, and then the same
                                    // event object is posted on the bus.
                                    SelectFoodEvent selectFoodEvent = JSON.toJavaObject(cartDataJSON, SelectFoodEvent.class);
                                    selectFoodEvent.setRequestCode(requestCode);
                                    selectFoodEvent.setCartData(cartDataJSON);
                                    if (sourceData instanceof JSONObject) {
                                        selectFoodEvent.setSourceData((JSONObject) sourceData);
                                    }

                                    if (url instanceof String) {
                                        selectFoodEvent.setUrl((String) url);
                                    }
                                    SkuPanelListener skuPanelListener = listeners.get(requestCode);
                                    if (skuPanelListener != null) {
                                        skuPanelListener.onSelect(selectFoodEvent);
                                    }
                                    EventBusWrapper.getDefault().post(selectFoodEvent);
                                }
                            }
                        }
                    }
                }
            };
        }
        LocalBroadcastManager.getInstance(SkuPanelActivity.this).registerReceiver(receiver, filter);
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27143")) {
            change.ipc$dispatch("27143", new Object[]{this});
            return;
        }
        // The listener is removed before onDismiss runs, so dismissal is reported once for this
        // request code.
        super.finish();
        SkuPanelListener skuPanelListener = listeners.remove(requestCode);
        if (skuPanelListener != null) {
            skuPanelListener.onDismiss();
        }
        // 取消关闭时候动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27238")) {
            change.ipc$dispatch("27238", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Pairs with the registration at the end of onCreate; the receiver is created there, so it
        // exists here when onCreate ran to completion.
        LocalBroadcastManager.getInstance(SkuPanelActivity.this).unregisterReceiver(receiver);
    }

    /**
     * 更新Mist数据中的购物车记录数
     */
    private static void updateRecordsCount(FragmentActivity activity, String restaurantId, String cartTag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27249")) {
            change.ipc$dispatch("27249", new Object[]{activity, restaurantId, cartTag});
            return;
        }
        try {
            // The count is the size of bizData.records, or 0 when that list is null; for example,
            // three records set "recordsCount" to 3. With no local cart or no bizData nothing is
            // set, and any exception, such as a null data or pageExt, is only logged.
            MistValueViewModel mistValueViewModel = ViewModelProviders.of(activity).get(MistValueViewModel.class);
            CartMistDTO cartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(restaurantId, cartTag);
            if (cartMistDTO == null) {
                return;
            }
            CartV2ResponseData.PageExt.BizData bizData = cartMistDTO.data.pageExt.bizData;
            if (bizData == null) {
                return;
            }
            mistValueViewModel.setValue("recordsCount", bizData.records == null ? 0 : bizData.records.size());
        } catch (Exception e) {
            LogUtil2.logError("cartv2", "SkuPanelActivity", "recordsCount error", e);
        }
    }

    /**
     * 跳转页面入口
     */
    public static void open(Context context, SkuPanelParams skuBuyParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27189")) {
            change.ipc$dispatch("27189", new Object[]{context, skuBuyParams});
            return;
        }
        // Null params or no activity from either source make open return without starting anything
        // or registering a listener.
        if (skuBuyParams == null) {
            return;
        }
        // 未传入时使用当前 Activity
        if (context == null) {
            context = ActivityTracker.getInstance().getCurrentActivity();
        }
        // 如果在没有Activity上下文的地方调用sdk则直接返回（不做处理）
        if (context == null) {
            return;
        }
        String restaurantId = skuBuyParams.restaurantId;
        JSONObject commodityDict = skuBuyParams.commodityDict;
        Intent intent = new Intent(context, SkuPanelActivity.class);
        intent.putExtra("scene_name", "wm_sku");
        intent.putExtra("is_mist_page", "1");
        // Keys read back in onCreate are restaurantID, requestCode and cart_tag; the other keys
        // are for the page being opened.
        JSONObject builder = new JSONObject();
        builder.put("restaurantID", restaurantId);
        builder.put("skuIds", skuBuyParams.skuIds);
        builder.put("itemID", skuBuyParams.itemId);
        builder.put("tbItemID", skuBuyParams.tbItemId);
        builder.put("tbSkuIds", skuBuyParams.tbSkuIds);
        if (commodityDict != null) {
            // 拷贝一份传入
            builder.put("multiSpecDict", new JSONObject(commodityDict));
        }
        if (skuBuyParams.extraDict != null) {
            builder.put("extraDict", new JSONObject(skuBuyParams.extraDict));
        }
        builder.put("actionContent", skuBuyParams.actionContent);
        builder.put("hiddenQuantity", skuBuyParams.disableCounter);
        // 传入进入当前面板来源
        String comeFrom = skuBuyParams.comeFrom;
        if (!TextUtils.isEmpty(comeFrom)) {
            builder.put("comeFrom", comeFrom);
        }
        if (skuBuyParams.useTheme) {
            builder.put("useTheme", true);
        }
        if (skuBuyParams.replaceSku != null) {
            builder.put("replace", skuBuyParams.replaceSku);
        }
        // Theme order: forbiddenTheme true suppresses any theme; otherwise an explicit themeColor
        // wins; otherwise the shop theme is used when the restaurant has one. For example, with
        // forbiddenTheme null, themeColor null and a shop theme present, the shop theme is sent.
        if (skuBuyParams.forbiddenTheme == null || !skuBuyParams.forbiddenTheme) {
            if (skuBuyParams.themeColor != null) {
                builder.put("themeColor", skuBuyParams.themeColor);
            } else {
                // 增加判断防止无主题时候插入空主题数据
                if (ShopThemeUtils.hasShopTheme(restaurantId)) {
                    builder.put("themeColor", ShopThemeUtils.getShopTheme(restaurantId));
                }
            }
        }
        // 外部请求code（用于区分不同场景）
        builder.put("requestCode", skuBuyParams.requestCode);
        String cartTag = skuBuyParams.cartTag;
        if (!TextUtils.isEmpty(cartTag)) {
            builder.put("cart_tag", cartTag);
        }
        String tag = skuBuyParams.tag;
        if (!TextUtils.isEmpty(tag)) {
            builder.put("tag", tag);
        }
        // 透传参数
        JSONObject transferParams = skuBuyParams.transferParams;
        if (transferParams != null) {
            builder.put("transferParams", transferParams);
        }
        intent.putExtra("builder", builder);
        intent.putExtra("autoZoomInForElder", true);
        // The popup config built by buildPopupConfig travels in the "lmagex" extra together with
        // the scene name.
        PageConfig pageConfig = new PageConfig();
        pageConfig.setSceneName("wm_sku");
        pageConfig.setPopup(buildPopupConfig());
        intent.putExtra("lmagex", pageConfig);
        if (!TextUtils.isEmpty(skuBuyParams.scheme)) {
            intent.putExtra("ltracker_original_scheme", skuBuyParams.scheme);
        }
        SkuPanelListener skuPanelActivityListener = skuBuyParams.skuPanelActivityListener;
        // Registered before the activity starts, so the listener is in place before the panel can
        // broadcast a selection.
        registerListener(skuBuyParams.requestCode, skuPanelActivityListener);
        ViewUtils5.getActivity(context).startActivity(intent);
    }

    // Top margin is 20% of screen height converted from px to dp; for example, a 2000 px screen
    // gives 400 px, so the popup covers the lower 80% with 6 dp rounded top corners.
    private static PopupConfig2 buildPopupConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27182")) {
            return (PopupConfig2) change.ipc$dispatch("27182", new Object[]{});
        }
        PopupConfig2 popupConfig2 = new PopupConfig2();
        popupConfig2.setAnimationType("bottom");
        Margin margin = new Margin();
        margin.setTop(ScreenUtil2.pxToDp((float) (ScreenUtil2.getScreenHeight() * 0.2)));
        popupConfig2.setMargin(margin);
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setTopLeft(6);
        cornerRadius.setTopRight(6);
        popupConfig2.setCornerRadius(cornerRadius);
        popupConfig2.setMaskColor("#80000000");
        return popupConfig2;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27162")) {
            return (String) change.ipc$dispatch("27162", new Object[]{this});
        }
        return "Page_MultiSpec";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27173")) {
            return (String) change.ipc$dispatch("27173", new Object[]{this});
        }
        return "12068627";
    }

    // onSelect is called from the receiver before the event bus post; onDismiss is called from
    // finish and does nothing unless overridden.
    public interface SkuPanelListener {
        void onSelect(SelectFoodEvent data);

        default void onDismiss() {

        }
    }

    // The JSONField names set the JSON keys when these params are converted with fastjson;
    // requestCode and scheme use their field names, and the listener is left out of both
    // directions.
    public static class SkuPanelParams implements Serializable {
        @JSONField(name = "restaurantId")
        public String restaurantId;
        @JSONField(name = "skuIds")
        public List<String> skuIds;
        @JSONField(name = "itemId")
        public String itemId;
        @JSONField(name = "tbItemId")
        public String tbItemId;
        @JSONField(name = "tbSkuIds")
        public List<String> tbSkuIds;

        @JSONField(name = "replace")
        public JSONObject replaceSku;
        @JSONField(name = "multiSpecDict")
        public JSONObject commodityDict;
        @JSONField(name = "extraDict")
        public JSONObject extraDict;
        @JSONField(name = "actionContent")
        @Nullable
        public String actionContent;
        @JSONField(name = "comeFrom")
        public String comeFrom;
        /**
         * 是否隐藏数量选择
         */
        @JSONField(name = "hiddenQuantity")
        public boolean disableCounter;

        /**
         * 外部requestCode
         */
        public int requestCode;
        /**
         * 是否使用主题样式
         */
        @JSONField(name = "useTheme")
        public boolean useTheme;
        /**
         * 是否强制使用屏蔽主题（优先级最高）
         */
        @JSONField(name = "forbiddenTheme")
        public Boolean forbiddenTheme;

        /**
         * 传入主题样式（默认空）
         */
        @Nullable
        @JSONField(name = "themeColor")
        public JSONObject themeColor;

        @JSONField(name = "cartTag")
        public String cartTag;

        @JSONField(name = "tag")
        public String tag;

        /**
         * CartBridgePlugin sets this to null; open passes it on as ltracker_original_scheme only
         * when it is non-empty.
         */
        public String scheme;

        @JSONField(name = "transferParams")
        public JSONObject transferParams;

        @JSONField(serialize = false, deserialize = false)
        public SkuPanelListener skuPanelActivityListener;
    }
}
