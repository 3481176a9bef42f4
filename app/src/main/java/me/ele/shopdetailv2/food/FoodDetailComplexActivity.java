/*
 * Shows a food item's detail page on a complex-page screen, either alone (single mode, with its
 * own cart presenter) or with a shared basket, filling in cart and share values taken from the
 * launching intent. readIntentExtras parses those values and looks up cached data for the first
 * SKU before onCreate pushes them to the server cart client and registers for bus events and local
 * broadcasts. Broadcasts and address-change events either refresh the page at once or set
 * needsReload, which onStart acts on. onDataLoaded merges the page's ext JSON with its pageInfo
 * extra and uses the result for the error page, cart view and coupon flag.
 */
package me.ele.shopdetailv2.food;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.ServerCartClient;
import me.ele.cart.util.CartTransitParser;
import me.ele.cart.v2.model.CountedMap;
import me.ele.cartv2.SceneStateObservable;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.ui.food.FoodSkuInfo;
import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.magex.model.PageModel2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.booking.wrapper.CodeHolder;
import me.ele.shopdetailv2.comment.CommentImagesDisplayActivity;
import me.ele.shopdetailv2.comment.model.CommentList;
import me.ele.shopdetailv2.comment.model.CommentTag;
import me.ele.shopdetailv2.events.EmptyEvent;
import me.ele.shopdetailv2.events.FlaggedEvent;
import me.ele.shopdetailv2.events.FoodDetailActivityOnStartEvent;
import me.ele.shopdetailv2.food2.FoodSkuCache;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.header.widget.navigator.CouponExchangedEvent;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.utils.ShopRouter;

@Params(value = {":S{pageId}+", ":S{restaurant_id}", ":S{requestParams}", ":S{utParams}", ":i{selectedTab}", ":S{request}", ":S{single}", ":S{cartTransmit}", ":S{item_id}", ":S{shareTransmit}", ":S{food_identities}", ":S{fullScheme}", ":S{skeletonKey}", ":S{customCart}", ":S{cart_tag}"})
@RouterAlias(value = "eleme://wm_food_detail_complexLayer")
public class FoodDetailComplexActivity extends CartComplexPageActivity {

    public static final String TAG = "FoodComplexActivity";
    // Set by the reload broadcast or an address-change event; onStart clears it and refreshes, so
    // the reload waits until the screen is started again.
    private boolean needsReload = false;
    // Parsed from the "cartTransmit" extra; while non-null it is given to the server cart client
    // on each resume and cleared from it on pause and, in single mode, on destroy.
    private CountedMap cartTransmit;
    private String shareTransmit;
    private String foodIdentities;
    private List<FoodSkuInfo> foodList;
    private List<String> skuIds;
    private String itemId;
    private String pageParam;
    private String requestParams2;
    private String pageId2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSingleMode()) {
            ServerCartClient.getInstance().updateCartTransmit(cartTransmit);
            ServerCartClient.getInstance().updateShareTransmit(shareTransmit);
            foodPresenter.enterShop(cartView, getIntent());
        }
        EventBusWrapper.getDefault().register(this);
        getLocationInfo();
        fetchCartsToFloat(restaurantId);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Runs after the superclass has read its extras, so restaurantId is already set when the
        // SKU cache is looked up below.
        cartTransmit = CartTransitParser.parseCartTransit(getIntent().getStringExtra("cartTransmit"));
        shareTransmit = getIntent().getStringExtra("shareTransmit");
        itemId = getIntent().getStringExtra("item_id");
        foodIdentities = getIntent().getStringExtra("food_identities");
        // The loop guard tolerates a null parse result, leaving skuIds as an empty list; skuIds is
        // never null, so only the empty and restaurant checks decide the lookup.
        foodList = JSON.parseArray(foodIdentities, FoodSkuInfo.class);
        skuIds = new ArrayList<>();
        for (int i = 0; foodList != null && i < foodList.size(); i++) {
            skuIds.add(foodList.get(i).getSkuId());
        }
        // Only the first SKU's cached data is used; with no restaurant id or no SKUs, null page
        // params are passed on.
        JSONObject params = skuIds != null && !TextUtils.isEmpty(restaurantId) && !skuIds.isEmpty() ? FoodSkuCache.getSkuData(restaurantId, skuIds.get(0)) : null;
        String skeletonKey = getIntent().getStringExtra("skeletonKey");
        setPageParams(params);
        setSkeletonKey(skeletonKey);
    }

    // Returns only a type_id entry for the exposure event: "2" in single mode, "1" otherwise, the
    // same rule fetchCartsToFloat uses.
    private Map<String, String> hideSkeleton() {
        Map<String, String> map = new HashMap<>();
        map.put("type_id", isSingleMode() ? "2" : "1");
        return map;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag before refresh makes each pending reload run once, even if several
        // triggers arrived while the screen was not visible.
        if (needsReload) {
            needsReload = false;
            refresh();
        }
        EventBusWrapper.getDefault().post(new FoodDetailActivityOnStartEvent());
    }

    private void getLocationInfo() {
        try {
            // Both actions share one receiver, which tells them apart by action string.
            IntentFilter foodRefreshFilter = new IntentFilter();
            foodRefreshFilter.addAction("kWMSDShopDetailTryReloadWhenAppearNotification");
            foodRefreshFilter.addAction("WMSDFoodDetailRefreshNotification");
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, foodRefreshFilter);
        } catch (Throwable t) {
            MistHelper.LogD(TAG, "register receiver " + t);
        }
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // This action does not refresh at once; it marks the page for reload on the next
            // onStart and posts the two bus events straight away.
            if ("kWMSDShopDetailTryReloadWhenAppearNotification".equals(intent.getAction())) {
                MistHelper.LogD(TAG, "receive REFRESH_SHOP_DETAIL");
                needsReload = true;
                EventBus.getDefault().post(new EmptyEvent());
                EventBus.getDefault().post(new CouponExchangedEvent(restaurantId));
            }
            if ("WMSDFoodDetailRefreshNotification".equals(intent.getAction())) {
                Serializable serializableExtra = intent.getSerializableExtra("params");
                // Refreshes immediately, but only when the extra is a TemplateObject whose
                // restaurant_id equals this page's; other payloads are ignored.
                if (serializableExtra instanceof TemplateObject) {
                    if (TextUtils.equals(MistValueHelper.getStringValue((TemplateObject) serializableExtra, "restaurant_id"), restaurantId)) {
                        refresh();
                    }
                }
            }
        }
    };

    @Override
    public void refresh() {
        super.refresh();
        // In single mode the presenter is released and run again after the superclass refresh; the
        // null check matters because onDestroy drops the presenter.
        if (isSingleMode() && foodPresenter != null) {
            foodPresenter.release();
            foodPresenter.execute();
        }
    }

    @Override
    public void onDataLoaded(ComplexPageData data) {
        // A null result or an empty body list leaves the screen unchanged, and only the first page
        // item is read.
        if (data == null || data.mBodyPageList.size() <= 0) {
            return;
        }

        PageItem pageItem = data.mBodyPageList.get(0);
        if (pageItem == null || pageItem.page == null || pageItem.page.structure == null) {
            return;
        }

        // Built before super.onDataLoaded so an error page can stop normal rendering entirely.
        JSONObject extInfo = mergePageParams(pageItem.page);
        JSONObject errorPage = extInfo.getJSONObject("errorPage");
        if (CollectionUtils2.isMapNotEmpty(errorPage)) {
            // The error view's click closes the activity, and returning here skips
            // super.onDataLoaded and all cart setup.
            getPageFragment().showErrorData(errorPage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        super.onDataLoaded(data);
        if (isSingleMode()) {
            applyExtInfo(extInfo);
        } else {
            if (basketComponent != null) {
                // Non-single mode only: basket actions go through applyRequestParams, which opens
                // the must-buy page and returns true when this activity is in front.
                basketComponent.setInterceptor(map -> applyRequestParams((Map) map));
            }
            loadRemoteData();
            updateCartView(extInfo);
        }
        // Runs in both modes, so the canAddCart flag is posted whatever the layout.
        fillCouponCartParams(extInfo);
    }

    // Opens the must-buy page only while this activity is the current one
    private Boolean applyRequestParams(Map map) {
        if (equals(ActivityTracker.getInstance2().getCurrentActivity())) {
            ShopRouter.openMustBuyUrl(restaurantId, this);
            return true;
        }
        return false;
    }

    private void updateCartView(JSONObject extInfo) {
        // A true canAddCart shows the skeleton; otherwise the cart list is rebuilt from the
        // restaurant's stored scene state, or from null when there is none.
        if (canAddCart(extInfo)) {
            showSkeleton();
        } else {
            SceneStateObservable.SceneState sceneState = SceneStateObservable.getInstance().getSceneState(restaurantId);
            onCartListChanged(sceneState == null ? null : sceneState.getMagexItems());
        }
    }

    // Any missing object or read error gives false, with errors logged rather than thrown.
    private static boolean canAddCart(JSONObject extInfo) {
        if (extInfo == null) {
            return false;
        }
        try {
            JSONObject globalConfig = extInfo.getJSONObject("globalConfig");
            return globalConfig == null ? false : globalConfig.getBooleanValue("canAddCart");
        } catch (Exception e) {
            CartLogger.logError("cart", "canAddCart check error", e);
        }
        return false;
    }

    private JSONObject mergePageParams(PageModel2 pageModel) {
        // A missing page model or ext gives an empty string, so parsing is skipped and extInfo
        // stays an empty object; a parse failure also leaves it empty.
        String ext = pageModel != null && pageModel.ext != null ? pageModel.ext : "";
        JSONObject kbInfo = pageModel != null && pageModel.pageInfo != null && pageModel.pageInfo.getExtra() != null ? pageModel.pageInfo.getExtra() : null;
        JSONObject extInfo = new JSONObject();
        if (!TextUtils.isEmpty(ext)) {
            try {
                extInfo = JSON.parseObject(ext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Keys from the pageInfo extra overwrite ext keys: ext {"a":1,"b":2} with extra {"a":3}
        // yields {"a":3,"b":2}.
        if (kbInfo != null) {
            Set<String> set = kbInfo.keySet();
            for (String key : set) {
                extInfo.put(key, kbInfo.get(key));
            }
        }
        return extInfo;
    }

    public void onEvent(CommentList event) {
        // Launches the image viewer only for a non-negative total with at least one item.
        if (event.total >= 0 && event.items != null && event.items.size() > 0) {
            CommentImagesDisplayActivity.launch(this, event.items, event.total);
        }
    }

    public void onEvent(CommentTag commentTag) {
        // A tag with null text opens nothing.
        if (commentTag.text != null) {
            ActivitySchemeRequest.createFromString(this, "eleme://comment_media_preview")
                    .putExtra("data", commentTag.text)
                    .start();
        }
    }

    //当收货地址变化时刷新页面
    public void onEvent(CodeHolder event) {
        MistHelper.LogD(TAG, "deliver address is changed");
        needsReload = true;
    }

    @Override
    public int parseUtParams(String utParams) {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume because onPause clears the cart transmit while it is non-null.
        ServerCartClient.getInstance().updateCartTransmit(cartTransmit);
        ServerCartClient.getInstance().updateShareTransmit(shareTransmit);
        BaseUtils.trackExpo("exposure_collocation", "1", "1", restaurantId, hideSkeleton());
        if (isSingleMode() && foodPresenter != null) {
            // In single mode the presenter decides whether the cart needs refreshing after
            // returning to the screen.
            foodPresenter.checkRefreshCartWhenResume();
        }
    }

    private void fetchCartsToFloat(String restaurantId) {
        Map<String, String> properties = new HashMap<>();
        // The user id comes from the account service; type_id follows the single-mode rule also
        // used in hideSkeleton.
        properties.put("restaurant_id", restaurantId);
        properties.put("user_id", ServiceLocator.getAccountService().getUserId());
        properties.put("type_id", isSingleMode() ? "2" : "1");
        properties.put("item_id", itemId);
        UTTrackerUtil.updatePageProperties(this, properties);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cartTransmit != null) {
            ServerCartClient.getInstance().clearCartTransmit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass tears down, so no bus events arrive during or after
        // destruction.
        EventBusWrapper.getDefault().unregister(this);
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        // Dropped so refresh and onResume, which check for null, stop using the presenter.
        foodPresenter = null;
        // The cart cookie is cleared only when the page was opened in single mode with a cart
        // transmit value.
        if (cartTransmit != null && isSingleMode()) {
            ServerCartClient.getInstance().clearCartCookie(restaurantId);
            ServerCartClient.getInstance().clearCartTransmit();
        }
    }

    protected void fillCouponCartParams(JSONObject extInfo) {
        if (extInfo == null) {
            return;
        }
        // Without a globalConfig object nothing is posted; with one, a missing canAddCart key
        // reads as false.
        JSONObject globalConfig = extInfo.getJSONObject("globalConfig");
        if (globalConfig == null) {
            return;
        }
        boolean canAddCart = globalConfig.getBooleanValue("canAddCart");
        EventBus.getDefault().post(new FlaggedEvent(restaurantId, canAddCart));
    }
}
