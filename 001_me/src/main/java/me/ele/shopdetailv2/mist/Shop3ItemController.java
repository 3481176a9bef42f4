/*
 * Binds template action names to handler classes and gives a shop detail item a set of helpers.
 * The helpers read and write an in-memory cache, forward cart queries to WMCartItemController and
 * ServerCartClient, report cart visibility, save a shop theme, push page tracking params and
 * preload CEP configs. All shared state lives outside the class, in the singleton cache, the cart
 * clients and the scene state observable. LoadLmagexImageAction, defined here and registered in
 * the constructor, turns an image URL plus the node view's fixed size into a request to the image
 * service.
 */
package me.ele.shopdetailv2.mist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.service.image.ImageCallback;
import me.ele.android.lmagex.service.image.ImageRequest2;
import me.ele.android.lmagex.service.image.RequestProcessor;
import me.ele.android.lmagex.utils.NetworkUtils;
import me.ele.android.wm_framework.wmmist.ShowWMPopupAction;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.cart.ServerCartClient;
import me.ele.cartv2.SceneStateObservable;
import me.ele.cartv2.mist.AddFoodToCartAction;
import me.ele.cartv2.mist.WMCartItemController;
import me.ele.shopdetailv2.ShopDetailNavigator;
import me.ele.shopdetailv2.lmagex.ShopDetailV3Activity;
import me.ele.shopdetailv2.mist.actions.AddFoodExpandCartAction;
import me.ele.shopdetailv2.mist.actions.ContactMerchantAction;
import me.ele.shopdetailv2.mist.actions.ReloadCartAction;
import me.ele.shopdetailv2.mist.actions.ResetVideoStatusAction;
import me.ele.shopdetailv2.router.CepInitializer;
import me.ele.shopdetailv2.utils.MistItemUtils;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.api.SingletonCacheApi;
import me.ele.wm.album.WmNativeLoadingAction;
import me.ele.wm.utils.ShopDetailPrefetchCache;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wm.utils.WmMonitorUtils;

public class Shop3ItemController extends Spd2LmagexItemController {

    /**
     * Namespace that setLocalCache and getLocalCache store under; getCommonCache takes the
     * namespace from its caller instead, so it can read entries written under other codes.
     */
    private static final String BIZ_CODE = "MistShopCache";

    public Shop3ItemController(MistItem mistItem) {
        super(mistItem);
        // 绑定 Mist Action name --> 逻辑类 ，需要挂在 Mist 模板 action 中
        this.registerAction("showTitleDescPopWindow", TitleDescPopAction.class);
        this.registerAction("showWMPopup", ShowWMPopupAction.class);
        this.registerAction("wmNativeLoading", WmNativeLoadingAction.class);
        this.registerAction("reloadCart", ReloadCartAction.class);
        this.registerAction("contactMerchant", ContactMerchantAction.class);
        this.registerAction("addFoodExpandCart", AddFoodExpandCartAction.class);
        this.registerAction("ResetVideoStatusAction", ResetVideoStatusAction.class);
        this.registerAction("loadLmagexImage", LoadLmagexImageAction.class);
        this.registerAction("addFoodToCart", AddFoodToCartAction.class);
    }

    //判断栈顶 Activity 是否为店铺页
    public boolean isTopActivityIsShop3(){
        // Takes the current activity from the tracker and lets ShopDetailNavigator decide whether
        // it is a shop detail page.
        return ShopDetailNavigator.isShopDetailActivity(ActivityTracker.getInstance().getCurrentActivity());
    }

    //获取网络状态
    @Override
    public String getNetworkType() {
        // Uses index 1 of the array from getNetworkState() as the network type string.
        return NetworkUtils.getNetworkState()[1];
    }

    public void setLocalCache(String key, Object value) {
        // The cast expects the registered SingletonCacheApi to be a MemoryCacheImpl; any other
        // implementation throws ClassCastException here, and the same holds in both getters below.
        MemoryCacheImpl singletonCacheApi = (MemoryCacheImpl) BaseApplication.getInstance(SingletonCacheApi.class);
        singletonCacheApi.put(BIZ_CODE, key, value);
    }

    public Object getLocalCache(String key) {
        MemoryCacheImpl singletonCacheApi = (MemoryCacheImpl) BaseApplication.getInstance(SingletonCacheApi.class);
        Object object = singletonCacheApi.get(BIZ_CODE, key);
        return object;
    }

    public Object getCommonCache(String bizCode, String key) {
        MemoryCacheImpl singletonCacheApi = (MemoryCacheImpl) BaseApplication.getInstance(SingletonCacheApi.class);
        Object object = singletonCacheApi.get(bizCode, key);
        return object;
    }

    @Nullable
    public Object shopPrefetchValueForKey() {
        // Looks up the prefetched entry for the shop id resolved from this item, under the fixed
        // key "cacheHit".
        return ShopDetailPrefetchCache.getPrefetchedShop(getShopId(), "cacheHit");
    }

    public void setCartCacheExtraInfo(Map<String, String> params, String rid) {
        // Booking params are stored per restaurant id in the ServerCartClient singleton, and
        // fetchCartCacheExtraInfo reads them back with the same rid.
        ServerCartClient.getInstance().addBookingParams(rid, params);
    }

    public Map<String, String> fetchCartCacheExtraInfo(String rid) {
        return ServerCartClient.getInstance().getBookingParams(rid);
    }

    //需要传入rid 返回业务方
    public int fetchCartBusinessType(String restaurantId) {
        // This and the cart queries down to cartRecordsCount pass their arguments unchanged to
        // static methods of WMCartItemController.
        return WMCartItemController.fetchCartBusinessType(restaurantId);
    }

    public JSONObject fetchCartResultWithRestaurantId(String restaurantId, String orderType) {
        return WMCartItemController.fetchCartResultWithRestaurantId(restaurantId, orderType);
    }

    public void setCartTransmit(String data) {
        WMCartItemController.setCartTransmit(data);
    }

    public JSONObject cartLastResult(String restaurantId) {
        return WMCartItemController.cartLastResult(restaurantId);
    }

    public int cartRecordsCount(String restaurantId) {
        return WMCartItemController.cartRecordsCount(restaurantId);
    }

    //返回购物车展开、收起态的状态
    public JSONObject getShopCart(String shopId) {

        // Scene state is kept per shop id; with none registered the method returns null rather
        // than an empty object, otherwise an object with isCartShow from the state's visibility
        // and footerAgents from its magex items.
        SceneStateObservable.SceneState sceneState = SceneStateObservable.getInstance().getSceneState(shopId);
        if (sceneState != null) {
            JSONObject ret = new JSONObject();
            ret.put("isCartShow", sceneState.isVisible());
            ret.put("footerAgents", sceneState.getMagexItems());
            return ret;
        }
        return null;
    }

    //获取当前店铺ID
    @Nullable
    private String getShopId() {
        return MistItemUtils.getStoreId(this);
    }

    /**
     * 设置餐厅的主题信息
     */
    public void setTheme_forRestaurant(Object theme, String shopIdStr) {
        // A null theme returns before anything is saved.
        if (theme == null) {
            return;
        }

        JSONObject theme_js = null;

        try {
            // JSON.toJSON turns a bean or map into a fastjson tree; a result that is not a
            // JSONObject, such as an array, makes the cast throw, the catch leaves theme_js null
            // and nothing is saved.
            theme_js = (JSONObject) JSON.toJSON(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (theme_js != null) {
            ShopThemeUtils.saveShopTheme(shopIdStr, theme_js);
        }
    }

    public void updateShop3GlobalParams(Object params, String shopIdStr) {

        // Null params skip both the log line and the update.
        if (params == null) {
            return;
        }

        LogUtil2.error("WMSHOP", "updateShop3GlobalParams");

        try {
            Context context = this.getLMagexContext().getContext();
            // Params are only forwarded when the page context is a ShopDetailV3Activity; other
            // hosts get no tracking update.
            if (context instanceof ShopDetailV3Activity) {
                JSONObject js = (JSONObject) JSON.toJSON(params);
                if (js != null) {
                    Map<String, String> strParams = new HashMap<>();
                    for (String key : js.keySet()) {
                        // Each value is flattened with toString, e.g. {"a":1,"b":true} becomes
                        // a="1" and b="true"; a null value throws here, the catch below swallows
                        // it and no params are sent.
                        strParams.put(key, js.get(key).toString());
                    }
                    // Pushes the flattened map as the page's global params under the fixed page
                    // key.
                    LTracker.updatePageGlobalParams(context, "a2ogi.b68407963", strParams);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delayCepInit() {
        LogUtil2.error("WMSHOP", "delayCepInit");

        try {
            // Failures during preloading are printed and swallowed, so the caller carries on.
            CepInitializer.preloadConfigs();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handler for the "loadLmagexImage" template action; it only issues an image request and
     * leaves both result callbacks empty.
     */
    public static class LoadLmagexImageAction implements NodeAction {
        LoadLmagexImageAction() {}

        @Override
        public void invoke(NodeEvent event, String key, Object value) {
            try{
                // Only HashMap values are handled and any other type does nothing; the map is
                // round-tripped through a JSON string to get a JSONObject for typed reads.
                if (value instanceof HashMap) {
                    JSONObject imageInfo = JSON.parseObject(JSON.toJSONString(value));
                    String imageUrl = imageInfo.getString("imageUrl");
                    // With no URL or no bound view there is nothing to load or size, so the action
                    // returns early.
                    if (TextUtils.isEmpty(imageUrl)) return;
                    if (event.view == null) return;
                    int width = event.view.getLayoutParams().width;
                    int height = event.view.getLayoutParams().height;

                    // Sizes of zero or below, which include MATCH_PARENT and WRAP_CONTENT, skip
                    // the request, so only views laid out with fixed pixel sizes load anything.
                    if(width > 0 && height > 0) {
                        ImageRequest2 request = new ImageRequest2(imageUrl);
                        request.setHeight(width);
                        request.setWidth(height);
                        request.setListener(new ImageCallback() {
                            @Override
                            public void onSuccess(Drawable drawable) {}

                            @Override
                            public void onFailure(Throwable throwable) {}
                        });
                        // The request goes to the RequestProcessor service obtained from
                        // LMagexInitializer, with null as the first argument.
                        LMagexInitializer.getService(RequestProcessor.class).process(null, request);
                    }
                }
            } catch (Exception e){
                // Any exception in the block, including one from a view without layout params, is
                // reported to the logic monitor instead of reaching the caller.
                WmMonitorUtils.logLogicMonitorError("LoadLmagexImageAction#loadImage", e);
            }
        }

        @Override
        public String name() {
            // Same string the constructor registers this class under.
            return "loadLmagexImage";
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
