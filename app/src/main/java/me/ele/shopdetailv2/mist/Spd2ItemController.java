/*
 * Controls a Mist-rendered shop-detail item. The constructor registers the node actions its
 * template can fire, and public methods expose helpers to templates: network type, AB-test values,
 * a show-once guide flag, a namespaced memory cache and the prefetch hit status. The quick-buy and
 * expand-cart actions are kept in fields because destroy must release them when the item goes
 * away. Local cache reads, writes and the guide flag all share the MistShopCache namespace in the
 * app-wide memory cache, and LoadLmagexImageAction requests an image for a view that has fixed
 * layout dimensions.
 */
package me.ele.shopdetailv2.mist;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.service.image.ImageCallback;
import me.ele.android.lmagex.service.image.ImageRequest2;
import me.ele.android.lmagex.service.image.RequestProcessor;
import me.ele.android.lmagex.utils.NetworkUtils;
import me.ele.android.wm_framework.wmmist.ShowWMPopupAction;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;
import me.ele.component.mist.ItemController;
import me.ele.shopdetailv2.mist.actions.AddFoodExpandCartDelegate;
import me.ele.shopdetailv2.mist.actions.ContactMerchantAction;
import me.ele.shopdetailv2.mist.actions.LoginCheckedShowPopupAction;
import me.ele.shopdetailv2.mist.actions.PopupRefreshAction;
import me.ele.shopdetailv2.mist.actions.QuickBuyNodeAction;
import me.ele.shopdetailv2.mist.actions.ReloadCartAction;
import me.ele.shopdetailv2.mist.actions.ResetVideoStatusAction;
import me.ele.shopdetailv2.mist.actions.ShowWmPopoverAction;
import me.ele.shopdetailv2.mist.actions.SlsTimingSenderAction;
import me.ele.shopdetailv2.mist.actions.ViewLocationAction;
import me.ele.shopdetailv2.utils.MistItemUtils;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.api.CacheApi;
import me.ele.warlock.cache.api.SingletonCacheApi;
import me.ele.wm.album.WmNativeLoadingAction;
import me.ele.wm.utils.ShopDetailPrefetchCache;
import me.ele.wm.utils.WmMonitorUtils;

public class Spd2ItemController extends ItemController {

    private static final String BIZ_CODE = "MistShopCache";
    /**
     * Kept so destroy can call releaseAction; it is registered as this same instance, so the
     * template and the field use one object.
     */
    private QuickBuyNodeAction mQuickBuyActionProxy;
    private AddFoodExpandCartDelegate mAnotherListActionProxy;

    public Spd2ItemController(MistItem mistItem){
        super(mistItem);
        mQuickBuyActionProxy = new QuickBuyNodeAction();
        mAnotherListActionProxy = new AddFoodExpandCartDelegate();
        registerAction(TitleDescPopAction.NAME, TitleDescPopAction.class);
        registerAction(mQuickBuyActionProxy);
        registerAction("showWMPopup", ShowWMPopupAction.class);
        registerAction("wmNativeLoading", WmNativeLoadingAction.class);
        registerAction(mAnotherListActionProxy);
        registerAction(new ShowWmPopoverAction());
        registerAction("reloadCart", ReloadCartAction.class);
        registerAction(new ViewLocationAction());
        // Replaces the existing showPopup handler instead of adding a second one, so templates
        // reach the login-checked version.
        replaceAction("showPopup",LoginCheckedShowPopupAction.class);
        registerAction("contactMerchant", ContactMerchantAction.class);
        registerAction(new PopupRefreshAction());
        registerAction(new ResetVideoStatusAction());
        registerAction(new SlsTimingSenderAction());
        registerAction(new LoadLmagexImageAction());
    }

    public String getNetworkType() {
        return NetworkUtils.getNetworkState()[1];
    }

    /**
     * Show-once flag in the MistShopCache namespace: the first call for a key stores true and
     * returns true, and later calls return false. Because setLocalCache writes to the same
     * namespace, a key used here must only ever hold a Boolean, or the cast fails.
     */
    public boolean guideOnceWillDisplay(String key) {
        MemoryCacheImpl cacheService = (MemoryCacheImpl) BaseApplication.getInstance(SingletonCacheApi.class);
        Boolean isDisplayed = (Boolean) cacheService.get(BIZ_CODE, key, new CacheApi.CacheSpec[0]);
        if (isDisplayed != null && isDisplayed) {
            return false;
        }

        cacheService.put(BIZ_CODE, key, true,new CacheApi.CacheSpec[0]);
        return true;
    }

    public Object getShopJarvis(String module, String key, String defaultValue) {
        // AB results are cached in the item's value store under module and key joined with no
        // separator, so ("ab","c") and ("a","bc") share one entry. A null result reads back as
        // null and is therefore fetched again on the next call.
        String keyForCache = module + key;
        if (valueForKey(keyForCache) == null){
            Object object = AbTestHelper.getActivatedValueNew(module,key,defaultValue);
            setValueForKey(keyForCache,object);
            return object;
        }else{
          return valueForKey(keyForCache);
        }
    }

    @Override
    public void setLocalCache(String key, Object value) {
        MemoryCacheImpl cacheService = (MemoryCacheImpl) BaseApplication.getInstance(SingletonCacheApi.class);
        cacheService.put(BIZ_CODE, key, value, new CacheApi.CacheSpec[0]);
    }

    @Override
    public Object getLocalCache(String key) {
        MemoryCacheImpl cacheService = (MemoryCacheImpl) BaseApplication.getInstance(SingletonCacheApi.class);
        return cacheService.get(BIZ_CODE, key, new CacheApi.CacheSpec[0]);
    }

    public boolean isTargetValueNew(String dimName, String experiment, String feature, String targetValue) {
        return AbTestHelper.isTargetValueNew(dimName, experiment, feature, targetValue);
    }

    @Nullable
    public Object shopPrefetchValueForKey() {
        return ShopDetailPrefetchCache.getPrefetchedShop(getShopId(), "cacheHit");
    }

    @Nullable
    private String getShopId() {
        return MistItemUtils.getStoreId(this);
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then the two action instances kept in fields release their own
        // resources.
        super.destroy();
        if (mQuickBuyActionProxy != null) {
            mQuickBuyActionProxy.releaseAction();
        }

        if (mAnotherListActionProxy != null) {
            mAnotherListActionProxy.destroy();
        }
    }

    /**
     * Static nested class, so it holds no reference to the controller; it needs only the event's
     * view.
     */
    public static class LoadLmagexImageAction implements NodeAction {

        LoadLmagexImageAction() {}

        @Override
        public String name() {
            return "loadLmagexImage";
        }

        // Preloads the image at the view's layout size; the loaded result is not used here.
        @Override
        public void invoke(NodeEvent event, String name, Object data) {
            try {
                if (data instanceof HashMap) {
                    // Round-tripping the HashMap through fastjson yields a JSONObject, so
                    // getString returns imageUrl as text even if the template passed a non-string
                    // value.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(data));
                    String url = jsonObject.getString("imageUrl");

                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    if (event.view == null) {
                        return;
                    }

                    // Only explicit pixel sizes pass the check below: WRAP_CONTENT (-2) and
                    // MATCH_PARENT (-1) are negative, so such views are skipped. A null
                    // LayoutParams throws here and is logged by the catch block.
                    int height = event.view.getLayoutParams().width;
                    int width = event.view.getLayoutParams().height;

                    if (height <= 0 || width <= 0 ){
                        return;
                    }

                    final ImageRequest2 req = new ImageRequest2(url);
                    req.setHeight(height);
                    req.setWidth(width);

                    // Both callbacks are empty; the request is made only for its effect inside the
                    // image service.
                    req.setListener(new ImageCallback() {
                        @Override
                        public void onSuccess(Drawable drawable) {

                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });

                    LMagexInitializer.getService(RequestProcessor.class).process(null, req);
                }
            } catch (Exception e) {
                // Any exception, such as a failed JSON conversion, is reported to the logic
                // monitor instead of reaching the caller.
                WmMonitorUtils.logLogicMonitorError("LoadLmagexImageAction#loadImage", e);
            }
        }
    }
}
