/*
 * Connects a cart add/remove button, hosted as an addon node in a template-driven layout, to the
 * shop cart. Template attributes are parsed into a CartCell model. Each time a view is bound, or a
 * cart-change event arrives for the same shop and cart tag, the stub recomputes quantities from
 * the cart records and pushes a button style (can add, can reduce, count, label, stock) into a
 * FoodBarView. Add, decrease and open-panel clicks first pass through an ordered chain of
 * asynchronous interceptors; they then open a route, show a confirm dialog, open the sku panel or
 * send a cart update whose success posts a ViewState event. The constructor registers the stub on
 * the event bus and destroy unregisters it; the last bound view and its context are kept, so click
 * handlers and events act on the most recently bound view.
 */
package me.ele.cartv2.mist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.cart.CartBizParams;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.ServerCartClient;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.util.CartRecordsHelper;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.operation.custom.CartButtonDrawables;
import me.ele.cartv2.SkuPanelActivity;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.cell.CartCell;
import me.ele.cartv2.event.CartItemKey;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.cartv2.event.ViewState;
import me.ele.cartv2.foodbar.FoodBarRules;
import me.ele.cartv2.foodbar.RuleResult;
import me.ele.cartv2.interceptor.CartInterceptor;
import me.ele.cartv2.view.FoodAddView;
import me.ele.cartv2.view.FoodOperationView;
import me.ele.component.render.ViewRecyclePool;
import me.ele.design.dialog.DesignDialog;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.router.RouteRequest;
import me.ele.service.address.SettingsController;
import me.ele.service.cart.CartCallbackImpl;
import me.ele.service.cart.CartRequestCallback;
import me.ele.wm.utils.NumberParser;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * A single stub keeps one model and one set of cart-derived maps. These are rebuilt on every
 * refresh, and the view that gets updated is whichever view was bound last through applyAttribute.
 */
public class FoodBarAddonNodeStub extends AbsAddonStub implements View.OnAttachStateChangeListener {

    public static final String TEXT_SOLD_OUT = "";
    public static final String TEXT_CHANGE = "";
    private static final String TAG = "FoodBarAddonNodeStub ";
    @NonNull
    protected final CartCell mWMCartFoodBarModel = new CartCell();
    /**
     * Maps each sku id from the spec list to that spec's stock. updateSpecData only puts into it
     * and never removes from it, and isSoldOut compares these stocks with the quantities already
     * in the cart.
     */
    private final Map<String, Integer> skuStockMap = new HashMap<>();
    /**
     * The view this stub last bound in updateView. It is set back to null when another stub takes
     * over the same recycled view, so that stub's events stop reaching a view it no longer owns.
     */
    protected FoodBarView mFoodBarView;
    @Nullable
    private List<JSONObject> mFoodItemsInCart;
    /**
     * Quantity shown on the button when state is not 2. updateQuantityMap sets it to 0 first and
     * then fills it from the first counting rule that applies.
     */
    private int mTotalCount = 0;
    /**
     * Taken from the bound view in updateView. Dialogs, routes and cart requests all use it, so
     * click actions depend on a view having been bound first.
     */
    private Context mContext;
    /**
     * Rebuilt only by setSkuQuantityAndItemCountMap and null until that runs. Each value lists the
     * matching cart records, so one key can hold several records.
     */
    private Map<String, List<JSONObject>> mThisItemRecords; // key is skuId, or tbSkuId + tbItemId
    /**
     * Selected sku id to the summed quantity of its cart records. updateQuantityMap replaces it
     * with a fresh map on each call, and getQty reads it.
     */
    private HashMap<String, Integer> mSkuQuantityMapInCart;
    /**
     * Selected sku id to a small map holding the record's cart id under cardId plus its biz ext.
     * doActionAndTrack merges it into a decrease request that lacks a cartId; with several records
     * for one sku, the last one wins.
     */
    private HashMap<String, Map<String, Object>> mSkuCartIdMapInCart;
    /**
     * Filled from the interceptors attribute and replaced as a whole each time. The list order is
     * the order in which the add, cut and panel chains ask the interceptors.
     */
    private final List<CartInterceptor> mInterceptors = new ArrayList<>();

    /**
     * The default theme is set first so ThemeProvider has resultData before the first refresh.
     * Registering here is what delivers the onEvent overloads below, and destroy must unregister
     * the stub again.
     */
    public FoodBarAddonNodeStub() {
        super();
        setTheme(CartV2ResponseData.createDefaultTheme());
        EventBusWrapper.getDefault().register(this);

        DynamicCartManager.loadResources();
    }

    /**
     * The choice between the two view classes, here and in preloadType and createView, depends on
     * the same isReady check. Keeping all three in agreement stops a recycled view of the other
     * kind from being handed to this node.
     */
    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        return mWMCartFoodBarModel.isReady() ? FoodAddView.class : FoodOperationView.class;
    }

    @Override
    public String preloadType(DisplayAddonNode displayAddonNode) {
        return mWMCartFoodBarModel.isReady() ? "foodAddView" : "foodOperationView";
    }

    /**
     * Both helpers first try the shared recycle pool and only build a new view when the pool has
     * none of that class.
     */
    @Override
    public View createView(Context context, DisplayAddonNode displayFragment) {
        return mWMCartFoodBarModel.isReady() ? getFoodAddView(context) : getFoodOperationView(context);
    }

    /**
     * Puts every view flag back to a neutral state before update runs, so a recycled view does not
     * keep the count, stock, shade or shop id of the node it showed before. It then installs a
     * fresh theme provider, the current scale and a listener bound to this stub.
     */
    private void resetView(FoodBarView foodBarView) {
        if (foodBarView == null) {
            return;
        }
        foodBarView.setCanPurchase(false);
        foodBarView.setSelectCount(0);
        foodBarView.setSelectCountEnable(true);
        foodBarView.setNeedMultiSpecs(0);
        foodBarView.setMinPurchase(0);
        foodBarView.setMultiSpecsBtnStr(mWMCartFoodBarModel.message);
        foodBarView.setStock(0);
        foodBarView.setCanPurchaseReduction(false);
        foodBarView.setShadeTintColor(null);
        foodBarView.setShadeImageUrl(null);
        foodBarView.setShoreId(null);
        foodBarView.initView();
        foodBarView.setThemeProvider(new ThemeProvider());
        foodBarView.setScale(getScale());
        // Each click enters its own interceptor chain, which runs the real action only after every
        // interceptor lets it through.
        foodBarView.setActionListener(new ActionListener() {
            @Override
            public void onAddClick() {
                addFoodWithBeforeInterceptor(foodBarView);
            }

            @Override
            public void onDecreaseClick() {
                decreaseFoodWithBeforeInterceptor(foodBarView);
            }

            @Override
            public void onOpenPanelClick() {
                openPanelWithInterceptor(foodBarView);
            }
        });
        foodBarView.setIsFoodDetail(mWMCartFoodBarModel.isFailed());
    }

    /**
     * Installs only the theme provider and the click listener. Counts, flags and scale stay as
     * they are, unlike resetView.
     */
    private void setupView(FoodBarView foodBarView) {
        if (foodBarView == null) {
            return;
        }
        foodBarView.setThemeProvider(new ThemeProvider());
        foodBarView.setActionListener(new ActionListener() {
            @Override
            public void onAddClick() {
                addFoodWithBeforeInterceptor(foodBarView);
            }

            @Override
            public void onDecreaseClick() {
                decreaseFoodWithBeforeInterceptor(foodBarView);
            }

            @Override
            public void onOpenPanelClick() {
                openPanelWithInterceptor(foodBarView);
            }
        });
        foodBarView.setIsFoodDetail(mWMCartFoodBarModel.isFailed());
    }

    /**
     * Order matters here. A jump link wins first, then a custom buy key, and only then a plain add
     * of one. If the model's label is set, for example, a route opens and no cart request is sent.
     */
    private void addFood(FoodBarView foodBarView) {
        if (jumpToLink()) {
            return;
        }
        if (customBuyUrl(foodBarView, 1)) {
            return;
        }
        doAction(1, foodBarView);
    }

    /**
     * The special cases are tried in order: custom buy key, item coupon or generic card, combo
     * confirmation. If none applies, a plain item (retries 0) decreases by one. A multi-spec item
     * decreases only when exactly one cart record matched (getItemSkuKindCount counts records, not
     * keys); with two or more records nothing happens here.
     */
    private void decreaseFood(FoodBarView foodBarView) {
        if (customBuyUrl(foodBarView, -1)) {
            return;
        }
        if (decreaseSpecialCheck(foodBarView)) {
            return;
        }
        if (decreaseCombo(foodBarView)) {
            return;
        }

        if (mWMCartFoodBarModel.retries == 0) {
            doAction(-1, foodBarView);
        } else if (getItemSkuKindCount() == 1) {
            decreaseSkuFood(foodBarView);
        }
    }

    /**
     * Coupon and generic-card items without multiple specs are added directly instead of opening
     * the panel. Otherwise the sku panel opens with this stub's hash code as request code, and its
     * choice returns through onEvent(SelectFoodEvent).
     */
    private void toPanel(FoodBarView foodBarView) {
        if (customBuyUrl(foodBarView, 1)) {
            return;
        }
        if (!TextUtils.isEmpty(mWMCartFoodBarModel.description) && mWMCartFoodBarModel.retries == 0) {
            addFood(foodBarView);
            return;
        }
        if (!TextUtils.isEmpty(mWMCartFoodBarModel.iconUrl) && mWMCartFoodBarModel.retries == 0) {
            addFood(foodBarView);
            return;
        }

        if (jumpToLink()) {
            return;
        }

        // Without a spec list the panel is not opened and no tracking is sent.
        if ((mWMCartFoodBarModel.items == null) || (mWMCartFoodBarModel.items.isEmpty())) {
            return;
        }
        // The request code is what onEvent(SelectFoodEvent) compares against, so only the stub
        // that opened the panel reacts to its result.
        int hashCode = hashCode();
        ArrayList<String> skuIds = new ArrayList<>(mWMCartFoodBarModel.selectedIds);

        SkuPanelActivity.SkuPanelParams params = new SkuPanelActivity.SkuPanelParams();
        params.itemId = mWMCartFoodBarModel.action;
        params.tbItemId = mWMCartFoodBarModel.scene;
        params.restaurantId = mWMCartFoodBarModel.code;
        params.skuIds = skuIds;
        params.tbSkuIds = new ArrayList<>(mWMCartFoodBarModel.expandedIds);
        params.actionContent = mWMCartFoodBarModel.tip;
        params.themeColor = mWMCartFoodBarModel.jsonExtra;
        params.requestCode = hashCode;
        params.commodityDict = null;
        params.disableCounter = mWMCartFoodBarModel.visible;
        params.scheme = null;
        params.cartTag = mWMCartFoodBarModel.hint;
        params.comeFrom = mWMCartFoodBarModel.detail;
        SkuPanelActivity.open(mContext, params);
        trackAddBtnStatus(true, mFoodBarView);
    }

    /**
     * With no interceptors the action runs at once; otherwise the chain starts at index 0.
     */
    private void addFoodWithBeforeInterceptor(FoodBarView foodBarView) {
        if (mInterceptors.isEmpty()) {
            addFood(foodBarView);
        } else {
            addFoodWithBeforeInterceptor(0, foodBarView);
        }
    }

    // Runs the interceptors one after another; any of them may stop the action.
    private void addFoodWithBeforeInterceptor(final int index, final FoodBarView foodBarView) {
        // Each interceptor gets a callback. Only a callback reporting not intercepted moves on to
        // the next index, and the callback of the last interceptor runs addFood. With two
        // interceptors, index 0 calls back, then index 1 calls back, then addFood runs. If an
        // interceptor never calls back, the add never happens.
        final int size = mInterceptors.size();
        // Stops the recursion if the index falls outside the list, for instance if the list shrank
        // between calls.
        if (index >= size || index < 0) {
            return;
        }

        mInterceptors.get(index).beforeAddAction(mWMCartFoodBarModel, intercepted -> {
            if (intercepted) {
                return;
            }
            int nextIndex = index + 1;
            if (nextIndex == size) {
                addFood(foodBarView);
            } else {
                addFoodWithBeforeInterceptor(nextIndex, foodBarView);
            }
        });
    }

    /**
     * Same chain as for adding, but each interceptor is asked through beforeCutAction and the end
     * of the chain is decreaseFood.
     */
    private void decreaseFoodWithBeforeInterceptor(FoodBarView foodBarView) {
        if (mInterceptors.isEmpty()) {
            decreaseFood(foodBarView);
        } else {
            decreaseFoodWithBeforeInterceptor(0, foodBarView);
        }
    }

    /**
     * Recurses by index just like the add chain. A true intercepted flag at any step stops the
     * decrease.
     */
    private void decreaseFoodWithBeforeInterceptor(final int index, final FoodBarView foodBarView) {
        final int size = mInterceptors.size();
        if (index >= size || index < 0) {
            return;
        }

        mInterceptors.get(index).beforeCutAction(mWMCartFoodBarModel, intercepted -> {
            if (intercepted) {
                return;
            }
            int nextIndex = index + 1;
            if (nextIndex == size) {
                decreaseFood(foodBarView);
            } else {
                decreaseFoodWithBeforeInterceptor(nextIndex, foodBarView);
            }
        });
    }

    /**
     * Same chain shape for opening the panel. The interceptors are asked through beforeAddAction,
     * the same hook the add chain uses, and the end of the chain is toPanel.
     */
    private void openPanelWithInterceptor(FoodBarView foodBarView) {
        if (mInterceptors.isEmpty()) {
            toPanel(foodBarView);
        } else {
            openPanelWithInterceptor(0, foodBarView);
        }
    }

    private void openPanelWithInterceptor(final int index, final FoodBarView foodBarView) {
        final int size = mInterceptors.size();
        if (index >= size || index < 0) {
            return;
        }

        mInterceptors.get(index).beforeAddAction(mWMCartFoodBarModel, intercepted -> {
            if (intercepted) {
                return;
            }
            int nextIndex = index + 1;
            if (nextIndex == size) {
                toPanel(foodBarView);
            } else {
                openPanelWithInterceptor(nextIndex, foodBarView);
            }
        });
    }

    /**
     * Returns true whenever it took over the decrease, so decreaseFood stops. An item coupon id
     * decreases the coupon record directly. A generic card id first asks for confirmation, and
     * only the confirm button calls decreaseGenericCard; cancel just closes the dialog.
     */
    private boolean decreaseSpecialCheck(final FoodBarView foodBarView) {
        if (!TextUtils.isEmpty(mWMCartFoodBarModel.iconUrl)) {
            decreaseItemCoupon(foodBarView);
            return true;
        }

        Drawable drawable = null;
        // When the shop has its own theme, the confirm button gets a background in that theme
        // color; otherwise null is passed to the builder.
        if (ShopThemeUtils.hasShopTheme(mWMCartFoodBarModel.code)) {
            drawable = ShopThemeUtils.createThemeBackground(ShopThemeUtils.getThemeColor(mWMCartFoodBarModel.code));
        }
        if (!TextUtils.isEmpty(mWMCartFoodBarModel.description)) {
            DesignDialog.builder(
                    mContext).title((CharSequence)"").message("")
                    .confirmText("")
                    .confirmBackground(drawable)
                    .onConfirm(dialog -> {
                        decreaseGenericCard(foodBarView);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }).cancelText("")
                    .onCancel(dialog -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }).build().show();
            return true;
        }
        return false;
    }

    /**
     * Works on a copy of the model cache, so the merged record fields do not stay in the model.
     * When several records match, the last one wins, and its operatingEntity is laid over the copy
     * before sending -1. If nothing matches, no request is sent.
     */
    private void decreaseItemCoupon(FoodBarView foodBarView) {
        Map<String, Object> cacheExcludeItemCoupon = new HashMap<>(mWMCartFoodBarModel.cache);
        JSONObject matchItem = null;
        if (mFoodItemsInCart != null) {
            for (JSONObject jsonObject : mFoodItemsInCart) {
                String skuId = jsonObject.getString("");
                String itemPromId = CartRecordsHelper.getItemPromId(jsonObject);
                // A record matches if its sku is one of the selected ids and its promotion id
                // equals the single coupon id. A promotion id found in the coupon id list also
                // matches, and in that case the sku is not checked.
                if ((mWMCartFoodBarModel.selectedIds.contains(skuId) && TextUtils.equals(itemPromId, mWMCartFoodBarModel.iconUrl)) || (mWMCartFoodBarModel.couponIdList != null && mWMCartFoodBarModel.couponIdList.contains(itemPromId))) {
                    matchItem = jsonObject;
                }
            }
        }
        if (matchItem != null) {
            JSONObject cartRequest = matchItem.getJSONObject("operatingEntity");
            cacheExcludeItemCoupon.putAll(cartRequest);
            doActionAndTrack(-1, foodBarView, true, cacheExcludeItemCoupon);
        }
    }

    /**
     * Like decreaseItemCoupon, but a record's id comes from its generic card item id, falling back
     * to its generic card id. It must equal the model's description and belong to a selected sku;
     * the last match wins.
     */
    private void decreaseGenericCard(FoodBarView foodBarView) {
        Map<String, Object> cacheExcludeItemCoupon = new HashMap<>(mWMCartFoodBarModel.cache);
        JSONObject matchItem = null;
        if (mFoodItemsInCart != null) {
            for (JSONObject jsonObject : mFoodItemsInCart) {
                String skuId = jsonObject.getString("");
                String itemPromId = CartRecordsHelper.getGenericCardItemId(jsonObject);
                if (TextUtils.isEmpty(itemPromId)) {
                    itemPromId = CartRecordsHelper.getGenericCardId(jsonObject);
                }
                if (mWMCartFoodBarModel.selectedIds.contains(skuId) && TextUtils.equals(itemPromId, mWMCartFoodBarModel.description)) {
                    matchItem = jsonObject;
                }
            }
        }
        if (matchItem != null) {
            JSONObject cartRequest = matchItem.getJSONObject("operatingEntity");
            cacheExcludeItemCoupon.putAll(cartRequest);
            doActionAndTrack(-1, foodBarView, true, cacheExcludeItemCoupon);
        }
    }

    /**
     * Unlike the coupon paths, this merges the matched record's operatingEntity into the model's
     * own cache. Those fields therefore stay for later actions that send the cache.
     */
    private void decreaseSkuFood(FoodBarView foodBarView) {
        if (mWMCartFoodBarModel.cache == null) {
            mWMCartFoodBarModel.cache = new HashMap<>();
        }
        // decreaseFood only calls this when the records hold exactly one entry, so the map has a
        // key here.
        String skuId = mThisItemRecords.keySet().iterator().next();
        if (skuId == null) {
            return;
        }
        JSONObject matchItem = null;
        if (mFoodItemsInCart != null) {
            for (JSONObject jsonObject : mFoodItemsInCart) {
                String itemActPromId = CartRecordsHelper.getItemActPromId(jsonObject);
                // A record carrying a different activity promotion id than the model's type is
                // skipped. Records with no activity promotion id still count.
                if (!TextUtils.isEmpty(itemActPromId) && !TextUtils.equals(itemActPromId, mWMCartFoodBarModel.type)) {
                    continue;
                }
                if (TextUtils.equals(skuId, jsonObject.getString(""))) {
                    matchItem = jsonObject;
                }
            }
        }
        if (matchItem != null) {
            JSONObject operatingEntity = matchItem.getJSONObject("operatingEntity");
            mWMCartFoodBarModel.cache.putAll(operatingEntity);
            doAction(-1, foodBarView);
        }
    }

    /**
     * A combo id turns the decrease into a confirmed action. Confirming sends -1 with the whole
     * cached entity; cancel only dismisses. Returns true whenever a combo id is set, so
     * decreaseFood stops whether or not the user confirms.
     */
    private boolean decreaseCombo(FoodBarView foodBarView) {
        if (!TextUtils.isEmpty(mWMCartFoodBarModel.key)) {
            Drawable drawable = null;
            if (ShopThemeUtils.hasShopTheme(mWMCartFoodBarModel.code)) {
                drawable = ShopThemeUtils.createThemeBackground(ShopThemeUtils.getThemeColor(mWMCartFoodBarModel.code));
            }
            DesignDialog.builder(
                    mContext).title((CharSequence)"").message("\u8be5\u5546\u54c1\u4e3a\u5957\u9910\u5185\u5305\u542b\u7684\u5546\u54c1\uff0c\u51cf\u8d2d\u8be5\u5546\u54c1\u5219\u6574\u4e2a\u5957\u9910\u7ec4\u5408\u5c06\u88ab\u4e00\u8d77\u51cf\u8d2d")
                    .confirmText("")
                    .confirmBackground(drawable)
                    .onConfirm(dialog -> {
                        doAction(-1, foodBarView);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }).cancelText("")
                    .onCancel(dialog -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }).build().show();
            return true;
        }
        return false;
    }

    /**
     * Active only when the model's footer (customButtonKey) is set, and then it returns true so
     * the caller stops, even when nothing is sent. A sold-out item is swallowed. Adding with a
     * header (customBuyUrl) opens that route and waits for its result; every other case sends a
     * request at once. The bizExt sent has the form {footer: {operatingEntities: [entity],
     * upCustomQuantity: total, step}}.
     */
    private boolean customBuyUrl(FoodBarView foodBarView, int step) {
        if (!TextUtils.isEmpty(mWMCartFoodBarModel.footer)) {
            if (isSoldOut()) {
                return true;
            }
            // A decrease never goes through the custom page, even when a header is set; it falls
            // to the direct request below.
            if (!TextUtils.isEmpty(mWMCartFoodBarModel.header) && step > 0) {
                trackAddBtnStatus(step > 0, foodBarView);
                // The custom buy page returns the cart request in its result data.
                RouteRequest.newBuilder(mContext, mWMCartFoodBarModel.header)
                        .resultCallback((resultCode, bundle) -> {
                            // The result bundle may carry a JSONObject or another Serializable,
                            // which is converted with JSONObject.toJSON. A negative result code or
                            // missing data ends the flow without a request.
                            JSONObject resultData = new JSONObject();
                            if (bundle != null) {
                                Serializable serializable = bundle.getSerializable("resultData");
                                resultData = serializable instanceof JSONObject ? (JSONObject) serializable : (JSONObject) JSONObject.toJSON(serializable);
                            }
                            JSONObject data = resultData.getJSONObject("data");
                            if (resultCode < 0 || data == null) {
                                return;
                            }
                            JSONObject cartRequest = data.getJSONObject("cartRequest");
                            if (cartRequest == null) {
                                return;
                            }
                            // Starts from a copy of the cached entity and lays the page's
                            // cartRequest over it, so fields returned by the page win.
                            JSONObject operatingEntity = new JSONObject(mWMCartFoodBarModel.cache);
                            operatingEntity.putAll(cartRequest);

                            JSONObject bizExt = new JSONObject();
                            JSONObject upCustomItem = new JSONObject();
                            JSONArray operatingEntities = new JSONArray();
                            operatingEntities.add(operatingEntity);
                            upCustomItem.put("operatingEntities", operatingEntities);
                            upCustomItem.put("upCustomQuantity", getTotalCount());
                            upCustomItem.put("step", step);
                            bizExt.put(mWMCartFoodBarModel.footer, upCustomItem);
                            requestToCart(bizExt, step, foodBarView);
                        })
                        .open();
            } else {
                JSONObject operatingEntity = null;
                trackAddBtnStatus(step > 0, foodBarView);
                // A decrease outside state 2 needs exactly one record key holding exactly one
                // record, and it sends that record's operatingEntity. Any other shape leaves the
                // entity null and sends nothing. Adding, or any step in state 2, sends the cached
                // entity instead.
                if (step <= 0 && mWMCartFoodBarModel.state != 2) {
                    Collection<List<JSONObject>> foodItems = mThisItemRecords.values();
                    if (foodItems.size() == 1) {
                        List<JSONObject> all = foodItems.iterator().next();
                        if (all != null && all.size() == 1) {
                            JSONObject foodItem = all.get(0);
                            if (foodItem != null) {
                                operatingEntity = foodItem.getJSONObject("operatingEntity");
                            }
                        }
                    }
                } else {
                    operatingEntity = new JSONObject(mWMCartFoodBarModel.cache);
                }
                if (operatingEntity == null) {
                    return true;
                }
                JSONObject bizExt = new JSONObject();
                JSONObject upCustomItem = new JSONObject();
                JSONArray operatingEntities = new JSONArray();
                operatingEntities.add(operatingEntity);
                upCustomItem.put("operatingEntities", operatingEntities);
                upCustomItem.put("upCustomQuantity", getTotalCount());
                upCustomItem.put("step", step);
                bizExt.put(mWMCartFoodBarModel.footer, upCustomItem);
                requestToCart(bizExt, step, foodBarView);
            }
            return true;
        }
        return false;
    }

    /**
     * In state 2 the count comes from the selectCount attribute rather than the cart records;
     * refreshData uses the same rule for the number shown.
     */
    private int getTotalCount() {
        if (mWMCartFoodBarModel.state == 2) {
            return mWMCartFoodBarModel.count;
        } else {
            return mTotalCount;
        }
    }

    /**
     * Items and promotions are sent as empty arrays; the whole change travels inside bizExt under
     * the footer key. The shop's business type, the cart tag and the result of isPindan are added,
     * and on success the callback posts the same ViewState event as a normal add.
     */
    private void requestToCart(JSONObject bizExt, int step, FoodBarView foodBarView) {
        JSONArray items = new JSONArray();
        JSONArray promotions = new JSONArray();

        String shopId = mWMCartFoodBarModel.code;
        // Looks up the shop cart on every request, so the current business type is used rather
        // than one captured when the attributes were parsed.
        int statusCode = CartServiceLocator.getCartProvider().getShopCart(shopId).getBusinessType();

        ServerCartClient.CartOperateMtopCallback callback = new ServerCartClient.CartOperateMtopCallback(
                mContext, shopId, false, false, false, false,
                new CartOperationCallback(mContext, shopId, foodBarView, step));

        CartBizParams bizParams = new CartBizParams();
        bizParams.shopId = shopId;
        bizParams.message = mWMCartFoodBarModel.hint;
        bizParams.statusCode = statusCode;
        bizParams.bizExt = bizExt;
        bizParams.items = items;
        bizParams.promotions = promotions;
        bizParams.changed = false;
        bizParams.success = CartServiceLocator.getPindanCartManager().isPindan(shopId);

        ServerCartClient.operateRequest(bizParams, null, callback);
    }

    /**
     * Returns true whenever a jump link is set, so the add stops here. If checkable (the soldOut
     * attribute) is true, nothing opens; otherwise the link opens and an add click is tracked.
     */
    private boolean jumpToLink() {
        if (!TextUtils.isEmpty(mWMCartFoodBarModel.label)) {
            if (mWMCartFoodBarModel.checkable) {
                return true;
            }
            RouteRequest.newBuilder(mContext, mWMCartFoodBarModel.label)
                    .open();
            trackAddBtnStatus(true, mFoodBarView);
            return true;
        }
        return false;
    }

    /**
     * The pool is keyed by class name. An object of another type from the pool is ignored and a
     * new view is built.
     */
    private static FoodAddView getFoodAddView(Context context) {
        FoodAddView v = null;
        View view = ViewRecyclePool.getInstance().acquire(FoodAddView.class.getName(), null);
        if (view instanceof FoodAddView) {
            v = (FoodAddView) view;
        } else {
            v = new FoodAddView(context);
        }
        return v;
    }

    private static FoodOperationView getFoodOperationView(Context context) {
        FoodOperationView v = null;
        View view = ViewRecyclePool.getInstance().acquire(FoodOperationView.class.getName(), null);
        if (view instanceof FoodOperationView) {
            v = (FoodOperationView) view;
        } else {
            v = new FoodOperationView(context);
        }
        return v;
    }

    /**
     * Unregisters from the event bus that the constructor registered on; without this, events
     * would keep reaching a destroyed stub.
     */
    @Override
    public void destroy(View view) {
        super.destroy(view);
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * The size is 42 by 42 for the ready view and 112 by 42 for the other one, multiplied by the
     * display auto-scale when auto-scaling is enabled. With scale 1.5 these become 63 by 63 and
     * 168 by 63. The baseline is always 0.
     */
    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        return new DisplayFlexNode.IMeasure() {
            @Override
            public float[] onMeasure(float width, float height) {
                if (BaseApplication.getInstance(SettingsController.class).isAutoScaleEnabled()) {
                    float scale = getScale();
                    if (mWMCartFoodBarModel.isReady()) {
                        return new float[] { 42F * scale, 42F * scale };
                    } else {
                        return new float[] { 112F * scale, 42F * scale };
                    }
                } else {
                    if (mWMCartFoodBarModel.isReady()) {
                        return new float[] { 42F, 42F };
                    } else {
                        return new float[] { 112F, 42F };
                    }
                }
            }

            @Override
            public float onBaseline(float width, float height) {
                return 0;
            }
        };
    }

    /**
     * Falls back to 1 when the node, its context or its display info is missing, so measuring and
     * the view scale keep working before the node is attached.
     */
    private float getScale() {
        float scale = 1F;
        DisplayAddonNode displayNode = getDisplayNode();
        if (displayNode != null) {
            MistContext mistContext = displayNode.getMistContext();
            if (mistContext != null) {
                DisplayInfo displayInfo = mistContext.getDisplayInfo();
                if (displayInfo != null) {
                    scale = displayInfo.getAutoScale();
                }
            }
        }
        return scale;
    }

    /**
     * The log tag is set only while the view is being bound, and the finally block resets logging
     * even if binding throws.
     */
    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        try {
            LogUtil2.setTag("");
            updateView(view, displayAddonNode);
        } finally {
            LogUtil2.init();
        }
    }

    /**
     * The view's tag names the stub that last bound it. If that stub still points at this view,
     * its reference is cleared so its cart events no longer redraw a view now shown by this node.
     * A view that is not a FoodBarView is only tagged and gives this stub its context.
     */
    private void updateView(View view, DisplayAddonNode displayAddonNode) {
        Object tagObj = view.getTag(R.id.tag);
        if (tagObj instanceof FoodBarAddonNodeStub) {
            FoodBarAddonNodeStub bar = (FoodBarAddonNodeStub) tagObj;
            if (bar.mFoodBarView == view) {
                bar.mFoodBarView = null;
            }
        }
        mContext = view.getContext();
        view.setTag(R.id.tag, this);
        if (!(view instanceof FoodBarView)) {
            return;
        }
        FoodBarView foodBarView = (FoodBarView) view;
        mFoodBarView = foodBarView;
        // The stub's attach and detach callbacks are empty, so this registration has no effect
        // beyond the view holding the listener.
        foodBarView.setOnAttachStateChangeListener(this);
        resetView(foodBarView);
        update(foodBarView);
    }

    /**
     * Builds a change event from the current cart records for this shop and cart tag. When
     * refreshData does not update the view, the stock, minimum purchase (at least 1), shade and
     * shop id are still applied so the view shows the attribute values.
     */
    public void update(final FoodBarView foodBarView) {
        List<JSONObject> cartItems = CartRecordsHelper.getCartItems(mWMCartFoodBarModel.code, mWMCartFoodBarModel.hint);
        CartChangedEvent event = new CartChangedEvent(cartItems, mWMCartFoodBarModel.code, null, null, null);
        boolean bRefresh = refreshData(event, foodBarView);
        if (!bRefresh) {
            foodBarView.setStock(mWMCartFoodBarModel.sortIndex);
            foodBarView.setMinPurchase(Math.max(mWMCartFoodBarModel.version, 1));
            foodBarView.setShadeTintColor(mWMCartFoodBarModel.subtitle);
            foodBarView.setShadeImageUrl(mWMCartFoodBarModel.title);
            foodBarView.setShoreId(mWMCartFoodBarModel.code);
            foodBarView.updateView();
        }
    }

    /**
     * Interceptors are replaced as a whole, not merged. A non-map attr value is ignored. Every
     * name returns false.
     */
    @Override
    public boolean handleAttribute(String name, Object val) {
        switch (name) {
            case "interceptors":
                mInterceptors.clear();
                mInterceptors.addAll(fillInterceptors(val));
                break;
            case "attr":
                if (val instanceof Map) {
                    parseParams((Map)val);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Ignores keys for another shop or cart tag. When no view is bound, refreshData updates only
     * the data and draws nothing.
     */
    public void onEvent(CartItemKey cartItemKey) {
        if (!cartItemKey.matches(mWMCartFoodBarModel.code, mWMCartFoodBarModel.hint)) {
            return;
        }
        List<JSONObject> cartItems = CartRecordsHelper.getCartItems(mWMCartFoodBarModel.code, mWMCartFoodBarModel.hint);
        CartChangedEvent event = new CartChangedEvent(cartItems, mWMCartFoodBarModel.code, null, null, null);
        refreshData(event, mFoodBarView);
    }

    /**
     * Only the panel opened by this stub is handled, via the hash-code request code. For
     * multi-spec items the chosen sku data is merged into the model cache and stays there. A step
     * of 0 or less becomes 1. Tracking is skipped because toPanel already tracked the add.
     */
    public void onEvent(SelectFoodEvent event) {
        if (event == null || event.getRequestCode() != hashCode()) {
            return;
        }
        if (mWMCartFoodBarModel.cache == null) {
            mWMCartFoodBarModel.cache = new HashMap<>();
        }
        int step = event.step;
        if (mWMCartFoodBarModel.retries != 0) {
            JSONObject selectedItem = event.getCartData();
            if (selectedItem != null) {
                mWMCartFoodBarModel.cache.putAll(selectedItem);
            }
        }
        doActionAndTrack(step <= 0 ? 1 : step, mFoodBarView, false);
    }

    /**
     * Copies the values of the "attr" map into the food bar model.
     *
     * @param attrs attrs
     */
    private void parseParams(Map attrs) {
        // Each key is handled inside its own try, so a value of the wrong type only skips that key
        // and is reported. Without NumberParser only Integer values fit the numeric keys, for
        // example. Keys are visited in the map's iteration order, which matters because specFoods
        // can overwrite description, iconUrl and couponIdList written by their own keys, or be
        // overwritten by them.
        Set<Object> keys = attrs.keySet();
        for (Object key : keys) {
            try {
                switch (key.toString()) {
                    case "needMultiSpecs":
                        if (NumberParser.enabled) {
                            mWMCartFoodBarModel.retries = ((Number)attrs.get("needMultiSpecs")).intValue();
                        } else {
                            mWMCartFoodBarModel.retries = (Integer)attrs.get("needMultiSpecs");
                        }
                        break;
                    case "multiSpecsBtnStr":
                        mWMCartFoodBarModel.message = (String)attrs.get("multiSpecsBtnStr");
                        break;
                    case "barStyle":
                        if (NumberParser.enabled) {
                            mWMCartFoodBarModel.state = ((Number)attrs.get("barStyle")).intValue();
                        } else {
                            mWMCartFoodBarModel.state = (Integer)attrs.get("barStyle");
                        }
                        break;
                    case "restaurantId":
                        mWMCartFoodBarModel.code = (String)attrs.get("restaurantId");
                        break;
                    case "isTb":
                        mWMCartFoodBarModel.enabled = (Boolean)attrs.get("");
                        break;
                    case "tbSkuId":
                        mWMCartFoodBarModel.group = (String)attrs.get("");
                        break;
                    case "tbItemId":
                        mWMCartFoodBarModel.scene = (String)attrs.get("");
                        break;
                    case "itemId":
                        mWMCartFoodBarModel.action = (String)attrs.get("itemId");
                        break;
                    case "minPurchase":
                        if (NumberParser.enabled) {
                            mWMCartFoodBarModel.version = ((Number)attrs.get("minPurchase")).intValue();
                        } else {
                            mWMCartFoodBarModel.version = (Integer)attrs.get("minPurchase");
                        }
                        break;
                    case "maxPurchase":
                        if (NumberParser.enabled) {
                            // A negative or unparsable maxPurchase (the default is -1) leaves the
                            // previous limit in place.
                            int maxPurchase = NumberParser.toInt(attrs.get("maxPurchase"), -1);
                            if (maxPurchase >= 0) {
                                mWMCartFoodBarModel.order = maxPurchase;
                            }
                        } else {
                            Object maxObj = attrs.get("maxPurchase");
                            if (maxObj instanceof Integer && (Integer)maxObj >= 0) {
                                mWMCartFoodBarModel.order = (Integer)maxObj;
                            }
                        }
                        break;
                    case "soldOut":
                        mWMCartFoodBarModel.checkable = (Boolean)attrs.get("soldOut");
                        break;
                    case "jumpLink":
                        mWMCartFoodBarModel.label = (String)attrs.get("jumpLink");
                        break;
                    case "comboId":
                        mWMCartFoodBarModel.key = (String)attrs.get("comboId");
                        break;
                    case "genericCardId":
                        mWMCartFoodBarModel.description = (String)attrs.get("genericCardId");
                        break;
                    case "itemCouponId":
                        mWMCartFoodBarModel.iconUrl = (String)attrs.get("itemCouponId");
                        break;
                    case "itemCouponIdList":
                        Object couponIdList = attrs.get("itemCouponIdList");
                        mWMCartFoodBarModel.couponIdList = (List<String>)couponIdList;
                        break;
                    case "couponGroupMutexId":
                        mWMCartFoodBarModel.linkUrl = (String)attrs.get("couponGroupMutexId");
                        break;
                    case "multiSpecDict":
                        mWMCartFoodBarModel.ext = (Map)attrs.get("multiSpecDict");
                        break;
                    case "themeColor":
                        Object object = attrs.get("themeColor");
                        // The theme can arrive as a JSONObject, a TemplateObject or a plain Map.
                        // Any other type leaves the previous jsonExtra in place.
                        if (object instanceof JSONObject) {
                            mWMCartFoodBarModel.jsonExtra = (JSONObject)object;
                        } else if (object instanceof TemplateObject) {
                            mWMCartFoodBarModel.jsonExtra = new JSONObject((TemplateObject)object);
                        } else if (object instanceof Map) {
                            mWMCartFoodBarModel.jsonExtra = new JSONObject((Map)object);
                        }
                        break;
                    // A missing commodityDict becomes an empty object, so the cache is never null
                    // after this key. The activity promotion id is then read from the dict's tags.
                    case "commodityDict":
                        Map itemMap = (Map)attrs.get("commodityDict");
                        JSONObject item = new JSONObject();
                        if (itemMap != null) {
                            item = new JSONObject(itemMap);
                        }
                        mWMCartFoodBarModel.cache = item;
                        updateActPromId(item);
                        break;
                    case "extraDict":
                        Map extraItemMap = (Map)attrs.get("extraDict");
                        if (extraItemMap != null) {
                            // A fresh object holds only extraDict, replacing what was there. A
                            // null value leaves the previous rawData.
                            mWMCartFoodBarModel.rawData = new JSONObject();
                            mWMCartFoodBarModel.rawData.put("extraDict", extraItemMap);
                        }
                        break;
                    case "hiddenQuantity":
                        mWMCartFoodBarModel.visible = (Boolean)attrs.get("hiddenQuantity");
                        break;
                    case "utTrackMap":
                        Map trackMap = (Map)attrs.get("utTrackMap");
                        mWMCartFoodBarModel.props = trackMap;
                        break;
                    case "adParams":
                        mWMCartFoodBarModel.bizParams = (Map)attrs.get("adParams");
                        break;
                    case "adArgs":
                        mWMCartFoodBarModel.trackParams = (Map)attrs.get("adArgs");
                        break;
                    case "comeFrom":
                        mWMCartFoodBarModel.detail = (String)attrs.get("comeFrom");
                        break;
                    case "cartTag":
                        Object cartTagObj = attrs.get("cartTag");
                        if (cartTagObj instanceof String) {
                            mWMCartFoodBarModel.hint = (String)cartTagObj;
                        }
                        break;
                    case "customButtonKey":
                        Object bottomButtonText = attrs.get("customButtonKey");
                        if (bottomButtonText instanceof String) {
                            mWMCartFoodBarModel.footer = (String)bottomButtonText;
                        }
                        break;
                    case "customBuyUrl":
                        Object customBuyUrl = attrs.get("customBuyUrl");
                        if (customBuyUrl instanceof String) {
                            mWMCartFoodBarModel.header = (String)customBuyUrl;
                        }
                        break;
                    case "selectCount":
                        if (NumberParser.enabled) {
                            mWMCartFoodBarModel.count = ((Number)attrs.get("selectCount")).intValue();
                        } else {
                            mWMCartFoodBarModel.count = (Integer)attrs.get("selectCount");
                        }
                        break;
                    case "canPurchase":
                        // A null value keeps the earlier canPurchase flag instead of failing the
                        // Boolean unboxing.
                        if (attrs.get("canPurchase") != null) {
                            mWMCartFoodBarModel.autoRefresh = (Boolean)attrs.get("canPurchase");
                        }
                        break;
                    case "shadeImage":
                        mWMCartFoodBarModel.title = (String)attrs.get("shadeImage");
                        break;
                    case "shadeTintColor":
                        mWMCartFoodBarModel.subtitle = (String)attrs.get("shadeTintColor");
                        break;
                    case "isTying":
                        // A missing isTying value is logged and the previous flag is kept.
                        if (attrs.get("isTying") != null) {
                            mWMCartFoodBarModel.expanded = (Boolean)attrs.get("isTying");
                        } else {
                            LogUtil2.error("", "FoodBarAddonNodeStub isTying is null");
                        }
                        break;
                    case "actionContent":
                        mWMCartFoodBarModel.tip = (String)attrs.get("actionContent");
                        break;
                    // The id sets are cleared so ids of an earlier spec list cannot stay. A null
                    // list becomes an empty list, which later checks treat as having no specs.
                    case "specFoods":
                        mWMCartFoodBarModel.items = (List)attrs.get("specFoods");
                        mWMCartFoodBarModel.selectedIds.clear();
                        mWMCartFoodBarModel.expandedIds.clear();
                        if (mWMCartFoodBarModel.items != null) {
                            updateSpecData();
                        } else {
                            mWMCartFoodBarModel.items = new ArrayList<>();
                        }
                        break;
                    case "stock":
                        if (NumberParser.enabled) {
                            mWMCartFoodBarModel.sortIndex = ((Number)attrs.get("stock")).intValue();
                        } else {
                            mWMCartFoodBarModel.sortIndex = (Integer)attrs.get("stock");
                        }
                        break;
                    case "drawCouponParam":
                        Object extra = attrs.get("drawCouponParam");
                        mWMCartFoodBarModel.copyExtraMap(extra);
                        break;
                    case "ruleGroupId":
                        Object activityIds = attrs.get("ruleGroupId");
                        if (activityIds instanceof List) {
                            mWMCartFoodBarModel.ids = ((List)activityIds);
                        }
                        break;
                    case "ruleItemId":
                        Object promoId = attrs.get("ruleItemId");
                        if (promoId instanceof String) {
                            mWMCartFoodBarModel.badge = ((String)promoId);
                        }
                }
            } catch (Exception e) {
                WmMonitorUtils.logLogicMonitorError("", e);
            }
        }
    }

    /**
     * Copies the activity promotion id from the commodity's item tags into the model's type. The
     * decrease and record-grouping code compare each record's activity promotion id with it. Any
     * missing level leaves type unchanged.
     */
    private void updateActPromId(JSONObject item) {
        if (item == null) {
            return;
        }
        JSONObject tags = item.getJSONObject("");
        if (tags == null) {
            return;
        }
        JSONObject itemTags = tags.getJSONObject("itemTags");
        if (itemTags == null) {
            return;
        }
        mWMCartFoodBarModel.type = itemTags.getString("WAIMAI_CARTS_ITEM_ACT_PROM_ID");
    }

    /**
     * Rebuilds the selected ids from each map entry of the spec list, falling back to the second
     * id when the first is empty. It collects the second ids separately and records each sku's
     * stock. The first spec can then override the generic card id, the coupon id and the coupon
     * list. name becomes String.valueOf of its foodId, which gives the text null when foodId is
     * absent.
     */
    private void updateSpecData() {
        mWMCartFoodBarModel.name = null;
        mWMCartFoodBarModel.selectedIds.clear();
        mWMCartFoodBarModel.expandedIds.clear();
        List specFoods = mWMCartFoodBarModel.items;
        if (specFoods == null) {
            return;
        }
        int size = specFoods.size();
        for (int i = 0; i < size; i++) {
            Object spec = specFoods.get(i);
            if (!(spec instanceof Map)) {
                continue;
            }
            Map item = (Map)spec;
            String skuId = parseString("", item, null);
            String tbSkuId = parseString("", item, null);
            if (TextUtils.isEmpty(skuId)) {
                skuId = tbSkuId;
            }
            if (!TextUtils.isEmpty(skuId)) {
                mWMCartFoodBarModel.selectedIds.add(skuId);
                skuStockMap.put(skuId, parseInt("stock", item, 0));
            }
            if (!TextUtils.isEmpty(tbSkuId)) {
                mWMCartFoodBarModel.expandedIds.add(tbSkuId);
            }
        }
        if (specFoods.isEmpty()) {
            return;
        }
        if (specFoods.get(0) instanceof Map) {
            Map firstItem = (Map)specFoods.get(0);
            Object genericCardId = firstItem.get("genericCardId");
            if (genericCardId != null) {
                mWMCartFoodBarModel.description = String.valueOf(genericCardId);
            }
            Object itemCouponId = firstItem.get("itemCouponId");
            if (itemCouponId != null) {
                mWMCartFoodBarModel.iconUrl = String.valueOf(itemCouponId);
            }
            Object itemCouponIdList = firstItem.get("itemCouponIdList");
            if (itemCouponIdList instanceof List) {
                mWMCartFoodBarModel.couponIdList = (List<String>)itemCouponIdList;
            }
            mWMCartFoodBarModel.name = String.valueOf(firstItem.get("foodId"));
        }
    }

    /**
     * Returns false without touching the view when the event belongs to another shop or no view is
     * given; quantities are still recomputed in the second case. The shop theme is refreshed first
     * so the colors follow the current shop. Stock normally comes from the model; a single spec,
     * or state 2, uses the first spec's stock instead.
     */
    protected boolean refreshData(final CartChangedEvent event, FoodBarView foodBarView) {
        if (event != null && !TextUtils.equals(event.getShopId(), mWMCartFoodBarModel.code)) {
            return false;
        }
        if (ShopThemeUtils.hasShopTheme(mWMCartFoodBarModel.code)) {
            final String colorValue = ShopThemeUtils.getThemeColor(mWMCartFoodBarModel.code);
            CartV2ResponseData.Data.ShopInfo.Theme2 theme2 = new CartV2ResponseData.Data.ShopInfo.Theme2();
            theme2.priceColor = "";
            // The shop theme color is stored with a leading hash so the color parser in
            // ThemeProvider can read it.
            theme2.themeColor = "#" + colorValue;
            theme2.operationIconColor = "#" + colorValue;
            setTheme(theme2);
        } else {
            setTheme(CartV2ResponseData.createDefaultTheme());
        }
        // A null event means an empty cart here, so the counts fall to 0.
        mFoodItemsInCart = event != null ? event.list : new ArrayList<>();
        updateQuantityMap(
                mFoodItemsInCart, mWMCartFoodBarModel.selectedIds);
        int stock = mWMCartFoodBarModel.sortIndex;
        boolean soldOut = isSoldOut();
        // The add button may be enabled only when the canPurchase attribute allows it and the item
        // is not sold out; the style stages below start from this value.
        boolean originPurchase = mWMCartFoodBarModel.autoRefresh && !soldOut;
        boolean canPurchaseReduction = canMinus(event);
        if (mWMCartFoodBarModel.items != null && mWMCartFoodBarModel.items.size() == 1) {
            Object spec = mWMCartFoodBarModel.items.get(0);
            if (spec instanceof Map) {
                stock = parseInt("stock", (Map)spec, 0);
            }
        }
        int selectCount = mTotalCount;
        if (mWMCartFoodBarModel.state == 2) {
            Object spec = mWMCartFoodBarModel.items.get(0);
            if (spec instanceof Map) {
                stock = parseInt("stock", (Map)spec, 0);
            }
            selectCount = mWMCartFoodBarModel.count;
        }
        String multiSpecsBtnStr = null;
        // Label choice, in order. No stock, or nothing selected while stock is below the minimum
        // purchase, gets the first label. A minimum above 1 shows a plus sign and that minimum. A
        // failed model shows a detail label, and multi-spec items show their own text. With
        // minimum 3, count 0 and stock 2, the first branch wins; with stock 10, the label becomes
        // plus 3.
        if (stock == 0 || (selectCount == 0 && stock < mWMCartFoodBarModel.version)) {
            multiSpecsBtnStr = "";
        } else if (mWMCartFoodBarModel.version > 1) {
            multiSpecsBtnStr = "+" + mWMCartFoodBarModel.version + "";
        } else if (mWMCartFoodBarModel.isFailed()) {
            if (foodBarView != null) {
                foodBarView.setIsFoodDetail(true);
            }
            multiSpecsBtnStr = "";
        } else if (mWMCartFoodBarModel.retries != 0) {
            multiSpecsBtnStr = !TextUtils.isEmpty(mWMCartFoodBarModel.message) ? mWMCartFoodBarModel.message : "";
        }
        int needMultiSpecs = mWMCartFoodBarModel.retries;
        ButtonStyle style = getSpecialAddButtonStyle(
                mWMCartFoodBarModel.autoRefresh, canPurchaseReduction, originPurchase,
                soldOut, selectCount, needMultiSpecs, multiSpecsBtnStr);

        if (foodBarView != null) {
            // The limit from maxPurchase is applied last. With order 2 and a count of 2, the add
            // button turns off even if the style allowed adding.
            foodBarView.setCanPurchase(style.canPurchase && style.selectCount < mWMCartFoodBarModel.order);
            foodBarView.setSelectCount(style.selectCount);
            foodBarView.setSelectCountEnable(mWMCartFoodBarModel.isNotClosed());
            foodBarView.setCanPurchaseReduction(style.canPurchaseReduction);
            foodBarView.setOriginPurchase(mWMCartFoodBarModel.autoRefresh);
            foodBarView.setMinPurchase(Math.max(mWMCartFoodBarModel.version, 1));
            foodBarView.setNeedMultiSpecs(style.needMultiSpecs);
            foodBarView.setMultiSpecsBtnStr(style.multiSpecsBtnStr);
            foodBarView.setStock(stock);
            foodBarView.setShadeTintColor(mWMCartFoodBarModel.subtitle);
            foodBarView.setShadeImageUrl(mWMCartFoodBarModel.title);
            foodBarView.setShoreId(mWMCartFoodBarModel.code);
            foodBarView.setScale(getScale());
            foodBarView.updateView();
            return true;
        }

        return false;
    }

    /**
     * Decrease is offered only with a real event and the canPurchase flag, and then only in state
     * 2 or when there is a positive total held in exactly one matching record. A total of 3 spread
     * over two records gives false.
     */
    public boolean canMinus(CartChangedEvent event) {
        return event != null && mWMCartFoodBarModel.autoRefresh &&
                (mWMCartFoodBarModel.state == 2 || mTotalCount > 0 && getItemSkuKindCount() == 1);
    }

    /**
     * Counts records, not keys. Records {A: [r1, r2], B: [r3]} give 3, so decreaseFood and
     * canMinus treat that item as having several records.
     */
    private int getItemSkuKindCount() {
        int count = 0;
        if (mThisItemRecords == null) {
            return 0;
        }
        for (List<JSONObject> foodItems : mThisItemRecords.values()) {
            count += foodItems.size();
        }
        return count;
    }

    /**
     * Sums record quantities rather than counting records. Two records with quantities 2 and 1
     * give 3.
     */
    private int getSelectItemCount() {
        int count = 0;
        if (mThisItemRecords == null) {
            return 0;
        }
        for (List<JSONObject> foodItems : mThisItemRecords.values()) {
            for (JSONObject item : foodItems) {
                count += CartV2ResponseData.getRecordQuantity(item);
            }
        }
        return count;
    }

    /**
     * A plain item (no combo, coupons, generic card or custom key) is sold out unless some sku has
     * room. If the cart already holds at least the minimum purchase of that sku, stock must exceed
     * that quantity; otherwise stock must reach the minimum. With minimum 2: stock 5 and 0 in cart
     * has room; stock 3 and 3 in cart does not. With no specs it is sold out. Special items use
     * the soldOut attribute alone.
     */
    public boolean isSoldOut() {
        if (TextUtils.isEmpty(mWMCartFoodBarModel.key) &&
                TextUtils.isEmpty(mWMCartFoodBarModel.iconUrl) &&
                CollectionUtils2.isCollectionEmpty(mWMCartFoodBarModel.couponIdList) &&
                TextUtils.isEmpty(mWMCartFoodBarModel.description) &&
                TextUtils.isEmpty(mWMCartFoodBarModel.footer)) {
            if (mWMCartFoodBarModel.items != null && !mWMCartFoodBarModel.items.isEmpty()) {
                int minPurchase = Math.max(1, mWMCartFoodBarModel.version);
                for (Map.Entry<String, Integer> entry : skuStockMap.entrySet()) {
                    if (entry == null || entry.getValue() == null) {
                        continue;
                    }
                    // getQty reads the map built by updateQuantityMap, so this check is only
                    // meaningful after a refresh.
                    int max = getQty(entry.getKey());
                    if (max >= minPurchase) {
                        if (entry.getValue() > max) {
                            return false;
                        }
                    } else if (entry.getValue() >= minPurchase) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return mWMCartFoodBarModel.checkable;
        }
    }

    /**
     * Returns 0 for any sku without a cart record.
     */
    public int getQty(final String skuId) {
        Integer qty = mSkuQuantityMapInCart.get(skuId);
        return qty == null ? 0 : qty;
    }

    /**
     * Resets the maps and the total, then counts. Unless the rule evaluation matched, the first
     * positive count wins, in order: combo, generic card, coupon group, item coupon. For example,
     * a combo count of 2 makes the total 2. An empty list stops at 0. mThisItemRecords is rebuilt
     * only on the last paths, so the early returns keep the previous records.
     */
    public void updateQuantityMap(final List<JSONObject> list, final Set<String> selectIds) {
        mSkuQuantityMapInCart = new HashMap<>();
        mSkuCartIdMapInCart = new HashMap<>();
        mTotalCount = 0;
        if (list == null || list.isEmpty()) {
            return;
        }
        updateMySkuQuantity(list, selectIds);
        RuleResult result = FoodBarRules.evaluateRules(mWMCartFoodBarModel.ids, mWMCartFoodBarModel.badge, list);
        final int comboCount = CartV2ResponseData.getComboCountById(list, mWMCartFoodBarModel.key);
        if (!result.matched && comboCount > 0) {
            mTotalCount = comboCount;
            return;
        }

        final int genericCardCount = CartRecordsHelper.sumQuantityByGroupId(list, mWMCartFoodBarModel.description);
        if (!result.matched && genericCardCount > 0) {
            mTotalCount = genericCardCount;
            return;
        }

        final int couponCount = CartRecordsHelper.sumQuantityBySkuGroups(mWMCartFoodBarModel.selectedIds, list, mWMCartFoodBarModel.couponIdList);
        if (!result.matched && couponCount > 0) {
            mTotalCount = couponCount;
            return;
        }

        final int itemCount = CartRecordsHelper.sumQuantityByItemId(list, mWMCartFoodBarModel.iconUrl);
        if (!result.matched && itemCount > 0) {
            mTotalCount = itemCount;
            return;
        }

        // A coupon-draw extra map with no item coupon id forces the total to 0, and when no rule
        // matched the count ends there.
        if (mWMCartFoodBarModel.extraMap != null && !mWMCartFoodBarModel.extraMap.isEmpty() && (mWMCartFoodBarModel.iconUrl == null || mWMCartFoodBarModel.iconUrl.isEmpty())) {
            mTotalCount = 0;
            if (!result.matched) {
                return;
            }
        }

        // When a rule matched, the rule's total is used. Records are grouped only if none of the
        // special counts was positive; otherwise plain records are grouped and summed.
        if (result.matched) {
            if (comboCount <= 0 && genericCardCount <= 0 && itemCount <= 0 && couponCount <= 0) {
                setSkuQuantityAndItemCountMap(list, selectIds, true);
            }
            mTotalCount = result.total;
        } else {
            setSkuQuantityAndItemCountMap(list, selectIds, false);
            mTotalCount = getSelectItemCount();
        }
    }

    /**
     * Only records of selected skus count, summed per sku. Requires the quantity map created at
     * the start of updateQuantityMap, and returns early without it.
     */
    private void updateMySkuQuantity(final List<JSONObject> list, final Set<String> selectedIds) {
        if (list == null) {
            return;
        }
        if (selectedIds == null) {
            return;
        }

        if (mSkuQuantityMapInCart == null) {
            return;
        }

        for (JSONObject item : list) {
            String id = CartV2ResponseData.getRecordSkuId(item);
            if (!selectedIds.contains(id)) {
                continue;
            }
            Integer quantity = mSkuQuantityMapInCart.get(id);
            if (quantity == null) {
                quantity = 0;
            }
            quantity += CartV2ResponseData.getRecordQuantity(item);
            mSkuQuantityMapInCart.put(id, quantity);

            String cartId = CartV2ResponseData.getCartId(item);
            JSONObject bizExt = CartV2ResponseData.getBizExt(item);
            HashMap<String, Object> map = new HashMap<>();
            map.put("cardId", cartId);
            map.put("", bizExt);

            mSkuCartIdMapInCart.put(id, map);
        }

    }

    /**
     * Groups matching cart records for the decrease and count logic. With a custom key, records
     * are matched by the second item id and sku id and keyed by their concatenation, so ids 12 and
     * 34 give key 1234. Otherwise records are keyed by sku id, excluding unselected skus,
     * rule-group records when no rule matched, combo records, promoted records and records whose
     * activity promotion id differs from type.
     */
    private void setSkuQuantityAndItemCountMap(
            final List<JSONObject> list, final Set<String> selectIds, boolean ruleMatched) {

        mThisItemRecords = new HashMap<>();
        for (JSONObject item : list) {
            String skuId = CartV2ResponseData.getRecordSkuId(item);
            String tbItemId = CartV2ResponseData.getRecordTbItemId(item);

            if (!TextUtils.isEmpty(mWMCartFoodBarModel.footer)) {
                String tbSkuId = CartV2ResponseData.getRecordTbSkuId(item);
                // A record with neither id cannot belong to this custom item.
                if (TextUtils.isEmpty(tbSkuId) && TextUtils.isEmpty(tbItemId)) {
                    continue;
                }
                if (!TextUtils.equals(tbItemId, mWMCartFoodBarModel.scene)) {
                    continue;
                }
                if (TextUtils.isEmpty(tbSkuId) || selectIds.contains(tbSkuId)) {
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(tbSkuId)) {
                        builder.append(tbSkuId);
                    }
                    if (!TextUtils.isEmpty(tbItemId)) {
                        builder.append(tbItemId);
                    }
                    String key = builder.toString();
                    List<JSONObject> record = mThisItemRecords.get(key);
                    if (record == null) {
                        record = new ArrayList<>();
                    }
                    record.add(item);
                    mThisItemRecords.put(key, record);
                }

            } else {
                if (!selectIds.contains(skuId)) {
                    continue;
                }
                if (FoodBarRules.isLogicEnabled()
                        && CartRecordsHelper.hasRuleGroupIds(item)
                        && !ruleMatched) {
                    continue;
                }
                if (CartV2ResponseData.isComboRecord(item)) {
                    continue;
                }

                if (!CartRecordsHelper.isWithoutPromotion(item)) {
                    continue;
                }

                String itemActPromId = CartRecordsHelper.getItemActPromId(item);
                // The AND binds first: both ids empty counts as a match, and so does two equal
                // ids.
                if (TextUtils.isEmpty(itemActPromId) && TextUtils.isEmpty(mWMCartFoodBarModel.type) ||
                        TextUtils.equals(itemActPromId, mWMCartFoodBarModel.type)) {
                    List<JSONObject> record = mThisItemRecords.get(skuId);
                    if (record == null) {
                        record = new ArrayList<>();
                    }
                    record.add(item);
                    mThisItemRecords.put(skuId, record);
                }
            }
        }
    }

    /**
     * Stored in the model, where ThemeProvider reads the theme's colors each time it builds a
     * drawable.
     */
    public void setTheme(CartV2ResponseData.Data.ShopInfo.Theme2 theme) {
        mWMCartFoodBarModel.resultData = theme;
    }

    private void doAction(int diff, FoodBarView foodBarView) {
        doActionAndTrack(diff, foodBarView, true);
    }

    private void doActionAndTrack(int diff, FoodBarView foodBarView, boolean needTrack) {
        doActionAndTrack(diff, foodBarView, needTrack, mWMCartFoodBarModel.cache);
    }

    /**
     * Sends nothing when there is no spec list. Works on a copy of the given cache and adds the
     * step, tying flag, extra dict and a default foodType of 7 when retries is 2 (else 0).
     * Interceptors are notified right after the request is handed off, not after it finishes:
     * beforeClearAction for adds, afterCartUpdate for decreases.
     */
    private void doActionAndTrack(int diff, FoodBarView foodBarView, boolean needTrack, Map<String, Object> cache) {
        if (mWMCartFoodBarModel.items == null || mWMCartFoodBarModel.items.isEmpty()) {
            return;
        }
        if (cache != null) {
            Map<String, Object> cacheMin = new HashMap<>(cache);
            cacheMin.put("step", diff);
            cacheMin.put("isTying", mWMCartFoodBarModel.expanded);
            cacheMin.put("_extraDict", mWMCartFoodBarModel.rawData);
            if (!cacheMin.containsKey("foodType")) {
                cacheMin.put("foodType", mWMCartFoodBarModel.retries == 2 ? 7 : 0);
            }
            // When reducing without a cartId, take it from the cart records of the same sku.
            if (diff < 0 && BaseUtils.getNativeReduceEnable()) {
                // With native reduce enabled, a decrease also carries the current total. A missing
                // cartId is filled from the selected sku's last cart record, taken from the map
                // built in updateMySkuQuantity.
                cacheMin.put("upQuantity", mTotalCount);
                if (cacheMin.get("cartId") == null) {
                    Object skuId = cacheMin.get("");
                    if (skuId instanceof String && CollectionUtils2.isMapNotEmpty(mSkuCartIdMapInCart.get(skuId))) {
                        cacheMin.putAll(mSkuCartIdMapInCart.get(skuId));
                    }
                }
            }
            cache = cacheMin;
        }

        addFoodToCart(mWMCartFoodBarModel.hint, cache,
                new CartOperationCallback(this.mContext, mWMCartFoodBarModel.code, foodBarView, diff));
        if (needTrack) {
            trackAddBtnStatus(diff > 0, foodBarView);
        }
        if (mInterceptors.isEmpty()) {
            return;
        }
        for (CartInterceptor interceptor : mInterceptors) {
            if (diff > 0) {
                interceptor.beforeClearAction(mWMCartFoodBarModel);
            } else {
                interceptor.afterCartUpdate(mWMCartFoodBarModel);
            }
        }
    }

    /**
     * Tracking uses the horizontal center of the add button in window coordinates, in dp; it is 0
     * when there is no view or add view.
     */
    private int getAddViewLeft(FoodBarView foodBarView) {
        if (foodBarView == null) {
            return 0;
        }
        View addView = foodBarView.getAddView();
        if (addView == null) {
            return 0;
        }
        int[] location = new int[2];
        addView.getLocationInWindow(location);
        return ScreenUtil2.pxToDp(location[0] + addView.getWidth() / 2);
    }

    /**
     * The ad parameters are copied into new maps before being passed on.
     */
    protected void trackO2OAd() {
        O2OAdsUtils.handleClick(
                mWMCartFoodBarModel.bizParams == null ? null : new JSONObject(mWMCartFoodBarModel.bizParams),
                mWMCartFoodBarModel.trackParams == null ? null : new HashMap<>(mWMCartFoodBarModel.trackParams));
    }

    /**
     * An add also reports an ad click. When the add is a change (the view's label equals the tips
     * text), its spm and event id change. The model's props can override spm c and d with a dotted
     * value: a value of a.b gives spmc a and spmd b, and fewer than two parts keeps the defaults.
     */
    protected void trackAddBtnStatus(boolean inc, FoodBarView foodBarView) {
        if (inc) {
            trackO2OAd();
        }
        Map props = new HashMap<>();
        String spmc = inc ? "addFood" : "";
        String eventId = inc ? "Button-Click_AddFood" : "Button-Click_CutFood";
        String spmd = "1";
        String multiSpecsBtnStr = foodBarView == null ? "" : foodBarView.getMultiSpecsBtnStr();
        if (inc && getTipsText().equals(multiSpecsBtnStr)) {
            spmc = "changeFood";
            eventId = "";
        }
        if (mWMCartFoodBarModel.props != null) {
            if (mWMCartFoodBarModel.props.containsKey("")) {
                String value = (String)mWMCartFoodBarModel.props.get(inc ? "" : "");
                if (value != null) {
                    String[] values = value.split("\\.");
                    if (values.length >= 2) {
                        spmc = values[0];
                        spmd = values[1];
                    }
                }
                String event = (String)mWMCartFoodBarModel.props.get(inc ? "add_eventName" : "cut_eventName");
                if (!TextUtils.isEmpty(event)) {
                    eventId = event;
                }
            }
            // The shop id is written into the model's props, so it stays for later tracking calls.
            // Without props, the click is sent with an empty property map.
            if (!mWMCartFoodBarModel.props.containsKey("restaurant_id")) {
                mWMCartFoodBarModel.props.put("restaurant_id",
                        mWMCartFoodBarModel.code);
            }
            props.put("action_type", inc ? "addcart" : "cutcart");
            props.put("lbehavor_actiontype", inc ? "addcart" : "cutcart");
            props.put("arrowMarginLeft", String.valueOf(getAddViewLeft(foodBarView)));
            // Every non-null prop is sent as a string, after the fixed action type and margin
            // keys, so a prop with the same key replaces them.
            for (Map.Entry entry : mWMCartFoodBarModel.props.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                props.put(entry.getKey(), entry.getValue().toString());
            }
        }
        String finalEventId = eventId;
        String finalSpmc = spmc;
        String finalSpmd = spmd;
        UTTrackerUtil.trackClick(finalEventId, props, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return finalSpmc;
            }

            @Override
            public String getSpmd() {
                return finalSpmd;
            }
        });
    }


    /**
     * Callers pass the cart tag as the action type. The cart manager gets the shop id from the
     * model, so this only affects the model's shop.
     */
    public void addFoodToCart(String actionType, Map<String, Object> operatingEntity, CartRequestCallback callback) {
        CartServiceLocator.getServerCartManager().updateCart(
                mWMCartFoodBarModel.code,
                actionType, operatingEntity, mContext, callback);
    }

    /**
     * A value of another type, such as a number, returns the default.
     */
    private String parseString(String key, Map data, String defValue) {
        if (data.containsKey(key) && (data.get(key) instanceof String)) {
            return (String)data.get(key);
        }
        return defValue;
    }

    /**
     * Without NumberParser only Integer values are read, so a Long or Double falls back to the
     * default.
     */
    private int parseInt(String key, Map data, int defValue) {
        if (NumberParser.enabled) {
            return data.containsKey(key) ? NumberParser.toInt(data.get(key), defValue) : defValue;
        }
        if (data.containsKey(key) && (data.get(key) instanceof Integer)) {
            return (Integer)data.get(key);
        }
        return defValue;
    }

    /**
     * The first parameter receives the canPurchase flag and the third receives the not-sold-out
     * value computed by refreshData. The stages run in order: mutex group, rule group, then combo
     * and plain items unchanged, then the coupon and generic card scan. The first two return a
     * style whenever their guards pass, so the later checks run only when they do not apply.
     */
    private ButtonStyle getSpecialAddButtonStyle(
            boolean originPurchase,
            boolean canPurchaseReduction,
            boolean canPurchase,
            boolean soldOut,
            int selectCount,
            int needMultiSpecs,
            String multiSpecsBtnStr) {
        ButtonStyle base = new ButtonStyle(
                canPurchaseReduction, canPurchase, selectCount, needMultiSpecs, multiSpecsBtnStr);

        ButtonStyle mutexStyle = getMutexButtonStyle(base, mWMCartFoodBarModel, mFoodItemsInCart,
                originPurchase, canPurchaseReduction, canPurchase, soldOut, selectCount, needMultiSpecs, multiSpecsBtnStr);

        if (mutexStyle != null) {
            return mutexStyle;
        }

        ButtonStyle activityStyle = getRuleButtonStyle(base, mWMCartFoodBarModel, mFoodItemsInCart,
                originPurchase, canPurchaseReduction, canPurchase, soldOut, selectCount, needMultiSpecs, multiSpecsBtnStr);

        if (activityStyle != null) {
            return activityStyle;
        }

        if (!TextUtils.isEmpty(mWMCartFoodBarModel.key)) {
            return base;
        }

        if (TextUtils.isEmpty(mWMCartFoodBarModel.iconUrl) &&
                TextUtils.isEmpty(mWMCartFoodBarModel.description)) {
            return base;
        }
        if (mFoodItemsInCart == null || mFoodItemsInCart.isEmpty()) {
            return base;
        }

        if (mWMCartFoodBarModel.state == 2) {
            // In state 2, adding is allowed only while nothing is selected.
            base.canPurchase = selectCount <= 0 && originPurchase;
            return base;
        }

        // The count is cleared so that only matching coupon or card records are shown below;
        // decreasing follows the canPurchase flag.
        base.selectCount = 0;
        base.canPurchaseReduction = originPurchase;
        if (soldOut) {
            return base;
        }

        Map<String, Integer> couponItemCount = new HashMap<>();
        int couponCount = 0;
        int totalCoupon = 0;
        // Records in a rule group, or with no promotion or card ids, are skipped. For a single
        // coupon or generic card the first relevant record decides and returns. For a coupon list
        // the matching quantities and record count are collected instead.
        for (JSONObject jsonObject : mFoodItemsInCart) {
            if (jsonObject == null) {
                continue;
            }
            if (CartRecordsHelper.hasRuleGroupIds(jsonObject)) {
                continue;
            }
            String itemPromId = CartRecordsHelper.getItemPromId(jsonObject);
            String matcher = CartRecordsHelper.getGenericCardId(jsonObject);
            String itemId = CartRecordsHelper.getGenericCardItemId(jsonObject);
            if (TextUtils.isEmpty(itemPromId) && TextUtils.isEmpty(matcher) && TextUtils.isEmpty(itemId)) {
                continue;
            }

            if (!TextUtils.isEmpty(mWMCartFoodBarModel.iconUrl)) {
                base.canPurchase = originPurchase;
                base.needMultiSpecs = 5;
                base.multiSpecsBtnStr = getTipsText();
                if (!TextUtils.isEmpty(itemPromId)) {
                    if (!CollectionUtils2.isCollectionEmpty(mWMCartFoodBarModel.couponIdList)) {
                        String skuId = CartV2ResponseData.getRecordSkuId(jsonObject);
                        if (mWMCartFoodBarModel.selectedIds.contains(skuId) && mWMCartFoodBarModel.couponIdList.contains(itemPromId)) {
                            int quantity = CartRecordsHelper.getQuantity(jsonObject);
                            couponCount += quantity;
                            Integer count = couponItemCount.get(itemPromId);
                            if (count == null) {
                                count = 0;
                            }
                            couponItemCount.put(itemPromId, count + quantity);
                            totalCoupon++;
                        }
                    } else if (TextUtils.equals(itemPromId, mWMCartFoodBarModel.iconUrl)) {
                        String skuId = CartV2ResponseData.getRecordSkuId(jsonObject);
                        if (mWMCartFoodBarModel.selectedIds.contains(skuId)) {
                            int quantity = CartRecordsHelper.getQuantity(jsonObject);
                            base.canPurchase = false;
                            base.selectCount = quantity;
                        }
                        return base;
                    }
                    continue;
                } else if (!TextUtils.isEmpty(matcher)) {
                    int quantity = CartRecordsHelper.getQuantity(jsonObject);
                    base.canPurchase = false;
                    base.selectCount = quantity;
                }
                return base;
            } else if (!TextUtils.isEmpty(mWMCartFoodBarModel.description)) {
                base.canPurchase = originPurchase;
                base.needMultiSpecs = 5;
                base.multiSpecsBtnStr = getTipsText();
                if (!TextUtils.isEmpty(itemId) && TextUtils.equals(itemId, mWMCartFoodBarModel.description)) {
                    String skuId = CartV2ResponseData.getRecordSkuId(jsonObject);
                    if (mWMCartFoodBarModel.selectedIds.contains(skuId)) {
                        int quantity = CartRecordsHelper.getQuantity(jsonObject);
                        base.canPurchase = false;
                        base.selectCount = quantity;
                    }
                }
                return base;
            }
        }

        // Adding stays open while any listed coupon has no record and the coupon count is below
        // the list size. Decrease needs at most one coupon record. With list [c1, c2] and one c1
        // record of quantity 1, canAdd is true and 1 < 2, so adding is allowed and the count shows
        // 1.
        if (!CollectionUtils2.isCollectionEmpty(mWMCartFoodBarModel.couponIdList)) {
            boolean canAdd = false;
            for (String couponId : mWMCartFoodBarModel.couponIdList) {
                Integer countValue = couponItemCount.get(couponId);
                if (countValue == null || countValue == 0) {
                    canAdd = true;
                }
            }
            base.canPurchaseReduction = totalCoupon <= 1;
            base.canPurchase = canAdd && couponCount < mWMCartFoodBarModel.couponIdList.size();
            base.selectCount = couponCount;
        }

        return base;
    }

    /**
     * Applies only when the model has a mutex group id and the cart is not empty; it then edits
     * and returns the base style. Any record with a promotion or group id from another group,
     * including an empty group id with a promotion id, switches to the change label and returns at
     * once. Otherwise coupon or single-coupon counts decide.
     */
    private ButtonStyle getMutexButtonStyle(ButtonStyle base,
                                            CartCell model,
                                            List<JSONObject> items,
                                            boolean originPurchase,
                                            boolean canPurchaseReduction,
                                            boolean canPurchase,
                                            boolean soldOut,
                                            int selectCount,
                                            int needMultiSpecs,
                                            String multiSpecsBtnStr) {
        if (model == null) {
            return null;
        }
        String linkUrl = model.linkUrl;
        if (TextUtils.isEmpty(linkUrl)) {
            return null;
        }
        if (items == null || items.isEmpty()) {
            return null;
        }
        ButtonStyle style = base == null ? new ButtonStyle(
                canPurchaseReduction, canPurchase, selectCount, needMultiSpecs, multiSpecsBtnStr) : base;
        style.canPurchaseReduction = canPurchaseReduction;
        style.canPurchase = originPurchase;
        if (soldOut) {
            style.canPurchase = false;
            style.needMultiSpecs = 5;
            return style;
        }
        // Promotion id to sku id to summed quantity, used below to count this item's coupon
        // records.
        Map<String, Map<String, Integer>> itemCount = new HashMap<>();
        int selectCountTotal = 0;
        int showSelectCountTotal = 0;
        int count = 0;
        for (JSONObject jsonObject : items) {
            if (jsonObject == null) {
                continue;
            }
            String skuId = CartV2ResponseData.getRecordSkuId(jsonObject);
            if (TextUtils.isEmpty(skuId)) {
                continue;
            }
            String activityGroupId = CartRecordsHelper.getActivityGroupId(jsonObject);
            String itemPromId = CartRecordsHelper.getItemPromId(jsonObject);
            int quantity = CartRecordsHelper.getQuantity(jsonObject);
            if (model.selectedIds.contains(skuId)) {
                selectCountTotal += quantity;
            }
            if (!TextUtils.isEmpty(itemPromId)) {
                Map<String, Integer> skuMap = itemCount.get(itemPromId);
                if (skuMap == null) {
                    skuMap = new HashMap<>();
                }
                Integer skuQuantity = skuMap.get(skuId);
                if (skuQuantity == null) {
                    skuQuantity = 0;
                }
                skuMap.put(skuId, skuQuantity + quantity);
                itemCount.put(itemPromId, skuMap);
            }
            if (TextUtils.isEmpty(activityGroupId) && TextUtils.isEmpty(itemPromId)) {
                continue;
            }
            if (TextUtils.equals(linkUrl, activityGroupId)) {
                if (model.selectedIds.contains(skuId)) {
                    showSelectCountTotal += 1;
                }
            } else {
                // A record of another mutex group is already in the cart.
                style.canPurchase = style.canPurchase && style.selectCount < model.order;
                style.multiSpecsBtnStr = getTipsText();
                style.needMultiSpecs = 5;
                return style;
            }
        }
        // For a coupon list, adding also needs stock (sortIndex) above the selected quantity. With
        // list [c1, c2], sku A holding one c1, stock 5 and a selected total of 1: c2 has no
        // record, 1 < 2 and 5 > 1, so adding is allowed and the count shows 1.
        if (!CollectionUtils2.isCollectionEmpty(model.couponIdList)) {
            boolean canPurchaseCoupon = false;
            for (String couponId : mWMCartFoodBarModel.couponIdList) {
                Map<String, Integer> skuCouponId = itemCount.get(couponId);
                if (skuCouponId == null) {
                    canPurchaseCoupon = true;
                    continue;
                }
                for (String skuId : mWMCartFoodBarModel.selectedIds) {
                    Integer countValue = skuCouponId.get(skuId);
                    if (countValue == null) {
                        countValue = 0;
                    }
                    count += countValue;
                }
            }
            style.canPurchaseReduction = showSelectCountTotal <= 1;
            style.canPurchase = canPurchaseCoupon && count < mWMCartFoodBarModel.couponIdList.size() && mWMCartFoodBarModel.sortIndex > selectCountTotal;
            style.selectCount = count;
        } else if (!TextUtils.isEmpty(model.iconUrl)) {
            Map<String, Integer> skuCouponId = itemCount.get(model.iconUrl);
            if (skuCouponId != null) {
                count = 0;
                for (String skuId : mWMCartFoodBarModel.selectedIds) {
                    Integer countValue = skuCouponId.get(skuId);
                    if (countValue == null) {
                        countValue = 0;
                    }
                    count += countValue;
                }
                if (count >= 1) {
                    style.canPurchase = false;
                    style.canPurchaseReduction = true;
                    style.selectCount = count;
                }
            }
        }
        return style;
    }

    /**
     * The label used when a coupon, card, mutex or rule makes the button a change button.
     * trackAddBtnStatus compares the view's label with it to tell a change click from an add.
     */
    private String getTipsText() {
        if (1 == mWMCartFoodBarModel.state) {
            return "";
        }
        return "";
    }

    /**
     * Applies when the model has rule group ids, the cart is not empty and the rule logic is
     * enabled. Records without rule group ids are skipped. An item match sets the change label and
     * returns at once. A shop-item match caps adding by the purchase limit and stops the scan.
     * When nothing matches, the style keeps the base values.
     */
    private ButtonStyle getRuleButtonStyle(ButtonStyle base,
                                           CartCell model,
                                           List<JSONObject> items,
                                           boolean originPurchase,
                                           boolean canPurchaseReduction,
                                           boolean canPurchase,
                                           boolean soldOut,
                                           int selectCount,
                                           int needMultiSpecs,
                                           String multiSpecsBtnStr) {
        if (model == null || model.ids == null) {
            return null;
        }
        if (items == null || items.isEmpty()) {
            return null;
        }
        if (!FoodBarRules.isLogicEnabled()) {
            return null;
        }
        ButtonStyle style = base == null ? new ButtonStyle(
                canPurchaseReduction, canPurchase, selectCount, needMultiSpecs, multiSpecsBtnStr) : base;
        style.canPurchaseReduction = canPurchaseReduction;
        style.canPurchase = originPurchase;
        if (soldOut) {
            style.canPurchase = false;
            return style;
        }
        for (JSONObject jsonObject : items) {
            if (jsonObject == null) {
                continue;
            }
            List<String> ruleIds = CartRecordsHelper.getRuleGroupIds(jsonObject);
            String foodRuleId = CartRecordsHelper.getRuleItemId(jsonObject);
            if (ruleIds == null) {
                continue;
            }
            int result = FoodBarRules.classifyMatch(
                    model.ids, model.badge,
                    ruleIds, foodRuleId);
            if (result == FoodBarRules.RESULT_ITEM_MATCH) {
                style.multiSpecsBtnStr = getTipsText();
                return style;
            } else if (result == FoodBarRules.RESULT_SHOP_ITEM_MATCH) {
                style.canPurchase = style.canPurchase && style.selectCount < model.order;
                break;
            }
        }

        return style;
    }

    /**
     * Each element's text is treated as a class name and built with its no-argument constructor.
     * Objects that are not CartInterceptor are dropped without a report. Names that fail to load
     * or construct are reported once as a bracketed list, so failing names X and Y give [X,Y].
     * Anything other than a Collection yields an empty list.
     */
    @NonNull
    private static List<CartInterceptor> fillInterceptors(final Object interceptors) {
        if (!(interceptors instanceof Collection)) {
            return new ArrayList<>();
        }
        List<CartInterceptor> list = new ArrayList<>();
        Collection<Object> interceptorList = (Collection)interceptors;
        StringBuilder builder = null;
        for (Object interceptor : interceptorList) {
            if (interceptor == null) {
                continue;
            }
            String className = interceptor.toString();
            try {
                Object obj = Class.forName(className).newInstance();
                if (obj instanceof CartInterceptor) {
                    CartInterceptor cartInterceptor = (CartInterceptor)obj;
                    list.add(cartInterceptor);
                }
            } catch (Exception e) {
                // collect the class names that could not be created
                if (builder == null) {
                    builder = new StringBuilder("[");
                } else {
                    builder.append(",");
                }
                builder.append(className);
            }
        }
        if (builder != null) {
            builder.append("]");
            WmMonitorUtils.reportLogicError("fillInterceptor", new IllegalArgumentException(builder.toString()));
        }
        return list;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        return false;
    }

    /**
     * Views may move between nodes, which is why updateView reassigns ownership through the view
     * tag and resetView clears old state.
     */
    @Override
    public boolean isReusable(DisplayAddonNode displayAddonNode) {
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    /**
     * Installed on the view by resetView and setupView; each method starts one of the interceptor
     * chains.
     */
    public interface ActionListener {

        void onAddClick();

        void onDecreaseClick();

        void onOpenPanelClick();
    }

    /**
     * Holds the context and view weakly, so a pending request does not keep them from being
     * collected. On success it posts a ViewState with the add button, whether the step was an
     * increase, the activity's hash code and the shop id. Nothing is posted once either reference
     * is gone.
     */
    public static class CartOperationCallback extends CartCallbackImpl {
        private final int step;
        private final WeakReference<Context> contextRef;
        private final WeakReference<FoodBarView> viewRef;
        private final String shopId;

        public CartOperationCallback(Context context, String shopId, FoodBarView view, int step) {
            this.step = step;
            contextRef = new WeakReference<>(context);
            viewRef = new WeakReference<>(view);
            this.shopId = shopId;
        }

        @Override
        public void onSuccess() {
            MistHelper.LogD(TAG, "addFoodToCart onSuccess");
            Context context = contextRef.get();
            FoodBarView view = viewRef.get();
            if (view == null || context == null) {
                return;
            }
            ViewState viewState = new ViewState(view.getAddView(), step > 0);
            viewState.setIndex(ViewUtils5.getActivity(context).hashCode());
            viewState.setLabel(shopId);
            EventBusWrapper.getDefault().post(viewState);
        }

        @Override
        public void onFailure() {

        }
    }

    /**
     * An inner class, so each call reads the live model: theme changes from setTheme or the
     * themeColor attribute show up in the next drawable built.
     */
    public class ThemeProvider extends CartButtonDrawables {

        private ThemeProvider() {
        }

        @Override
        public Drawable getAddButtonBackground() {
            return createStateDrawable(R.drawable.cart_add_food_button, R.drawable.cart_food_button_empty);
        }

        @Override
        public Drawable getMinusButtonDrawable() {
            return createStateDrawable(R.drawable.cart_minus_food_button, R.drawable.cart_minus_food_button_gray);
        }

        /**
         * The enabled drawable is mutated before tinting so the tint does not change other users
         * of the same resource, and a color of 0 leaves it untinted. The disabled drawable is
         * never tinted.
         */
        public StateListDrawable createStateDrawable(int normalId, int disableId) {
            int color = getAddButtonColor();
            int[][] states = new int[][] {
                    { android.R.attr.state_enabled }, // enabled
                    { -android.R.attr.state_enabled }, // disabled
            };
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable normalDrawable = ResourceHelper.getDrawable(normalId).mutate();
            if (color != 0) {
                normalDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            stateListDrawable.addState(states[0], normalDrawable);
            stateListDrawable.addState(states[1], ResourceHelper.getDrawable(disableId));
            return stateListDrawable;
        }

        @Override
        public Drawable getExtraAddButtonBackground() {
            // Returns the parent's default add background, without the tinting the other methods
            // apply.
            return super.getAddButtonBackground();
        }

        @Override
        public Drawable getMultiSelectSkuBackground() {
            return createStateDrawable(R.drawable.cartv2_background_select_sku, R.drawable.cartv2_background_select_sku_disable);
        }

        /**
         * Later sources win: a default, then the stored theme color (0 if it fails to parse), then
         * the shop theme, then the themeColor attribute.
         */
        @Override
        public int getMinusButtonColor() {
            int primaryColor = ColorUtils2.parseColor("");
            if (mWMCartFoodBarModel.resultData != null && !TextUtils.isEmpty(mWMCartFoodBarModel.resultData.themeColor)) {
                primaryColor = ColorUtils2.parseColorOrDefault(mWMCartFoodBarModel.resultData.themeColor, 0);
            }
            if (ShopThemeUtils.hasShopTheme(mWMCartFoodBarModel.code)) {
                primaryColor = ShopThemeUtils.getThemeColorInt(mWMCartFoodBarModel.code);
            }
            if (mWMCartFoodBarModel.jsonExtra != null) {
                primaryColor = ColorUtils2.parseColor(mWMCartFoodBarModel.jsonExtra.getString("themeColor"));
            }
            return primaryColor;
        }

        /**
         * Same precedence as the minus color, but the stored theme contributes its operation icon
         * color.
         */
        @Override
        public int getAddButtonColor() {
            int primaryColor = ColorUtils2.parseColor("");
            if (mWMCartFoodBarModel.resultData != null && !TextUtils.isEmpty(mWMCartFoodBarModel.resultData.operationIconColor)) {
                primaryColor = ColorUtils2.parseColorOrDefault(mWMCartFoodBarModel.resultData.operationIconColor, 0);
            }
            if (ShopThemeUtils.hasShopTheme(mWMCartFoodBarModel.code)) {
                primaryColor = ShopThemeUtils.getThemeColorInt(mWMCartFoodBarModel.code);
            }
            if (mWMCartFoodBarModel.jsonExtra != null) {
                primaryColor = ColorUtils2.parseColor(mWMCartFoodBarModel.jsonExtra.getString("themeColor"));
            }
            return primaryColor;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

    }

    /**
     * A mutable holder passed through the style stages; the mutex and rule stages edit the base
     * instance in place.
     */
    private static class ButtonStyle {

        private boolean canPurchaseReduction;
        private boolean canPurchase;
        private int selectCount;
        private int needMultiSpecs;
        private String multiSpecsBtnStr;

        public ButtonStyle(
                boolean canPurchaseReduction, boolean canPurchase, int selectCount,
                int needMultiSpecs,
                String multiSpecsBtnStr) {
            this.canPurchaseReduction = canPurchaseReduction;
            this.canPurchase = canPurchase;
            this.selectCount = selectCount;
            this.needMultiSpecs = needMultiSpecs;
            this.multiSpecsBtnStr = multiSpecsBtnStr;
        }

    }

    /**
     * The contract the stub drives. A bound view that does not implement it is only tagged and
     * never updated.
     */
    public interface FoodBarView {

        void setOriginPurchase(boolean originPurchase);

        void setCanPurchaseReduction(boolean canPurchaseReduction);

        void setCanPurchase(boolean canPurchase);

        void setActionListener(ActionListener actionListener);

        void setIsFoodDetail(boolean isFailed);

        void setMultiSpecsBtnStr(String btnStr);

        void setNeedMultiSpecs(int flag);

        String getMultiSpecsBtnStr();

        void setSelectCount(int count);

        void setSelectCountEnable(boolean enable);

        void setStock(int stock);

        void setShadeTintColor(String color);

        void setShadeImageUrl(String imageUrl);

        View getAddView();

        void setMinPurchase(int minPurchase);

        void setOnAttachStateChangeListener(View.OnAttachStateChangeListener listener);

        void setShoreId(String code);

        void initView();

        void setScale(float scale);

        void updateView();

        void setThemeProvider(CartButtonDrawables instance);
    }
}
