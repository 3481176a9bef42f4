/*
 * Connects a template addon node to native cart widgets. Template style values arrive through
 * handleStyle and are stored in fields, each non-null value refreshes the widgets, and createView
 * builds either a compact add-button widget or a full operation widget depending on mMode. The two
 * update methods push the current food, category, flags and indexes into whichever widget exists,
 * applying the cached shop theme first. The instance listens on the app event bus from
 * construction until destroy, and CartEvents for the same shop refresh it. In add mode, add-button
 * status changes are reported to two trackers through trackAddBtnStatus.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppEventBus;
import me.ele.base.JsonUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.cart.CartEvent;
import me.ele.cart.operation.custom.ButtonStatusTracker;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.util.CartUtils;
import me.ele.service.cart.model.CartItem;
import me.ele.shopdetail.ui.shop.classic.widget.foodoperation.FoodAddView;
import me.ele.shopdetail.v2.ui.shop.classic.widget.SpdShopFoodOperationViewWithSetMeal;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.ui.food.FoodAnimationHelper;
import me.ele.shopping.ui.food.SelectFoodSkuActivity2;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;

@Keep
public class SpdMistFoodOperationView extends AbsAddonStub {
    public static final String TYPE = "esd_food_operation_view";

    /**
     * Values of the mode style; handleStyle turns any value other than MODE_ADD into MODE_FULL.
     */
    public static final String MODE_FULL = "full";
    public static final String MODE_ADD = "add";
    /**
     * Style keys matched by handleStyle; each one sets the field of the same meaning below.
     */
    public static final String KEY_STYLE_MODE = "mode";
    public static final String KEY_STYLE_FOOD = "food";
    public static final String KEY_STYLE_CATEGORY = "category";
    public static final String KEY_STYLE_IS_REACHABLE = "isReachable";
    public static final String KEY_STYLE_IS_IN_BUSINESS = "isInBusiness";
    public static final String KEY_STYLE_CELL_INDEX = "cellIndex";
    public static final String KEY_STYLE_ITEM_INDEX = "itemIndex";
    public static final String KEY_STYLE_FOOD_IN_CATEGORY_INDEX = "foodInCategoryIndex";
    public static final String KEY_STYLE_SPECIL_CELLTYPE = "specilCellType";
    public static final String KEY_STYLE_HIGHLIGHT = "highlight";
    public static final String KEY_STYLE_SHOW_MIN_PURCHASE_OF_ADD_MODE = "showMinPurchaseOfAddMode";

    /**
     * createView builds the widget that matches mMode and reuses it on later calls; an unbuilt
     * widget stays null, so its update method does nothing.
     */
    public FoodAddView mFoodAddView;
    public SpdShopFoodOperationViewWithSetMeal mFoodOperationView;

    /**
     * Parsed from the food style JSON; while null, both update methods hide their widget.
     */
    public FoodItem2 mSuperFood;
    public FoodCategory mCategory;

    public String mMode = MODE_FULL;
    public boolean isReachable;
    public boolean isInBusiness;
    public int cellIndex;
    /**
     * Zero-based positions from the template, shown and tracked one-based: itemIndex 4 becomes
     * spmd "5", and inCategoryIndex 2 becomes food-in-category index 3.
     */
    public int itemIndex;
    public int inCategoryIndex;
    public String specilCellType;
    public boolean highlight;
    public boolean showMinPurchaseOfAddMode = false;

    /**
     * Registration here means onEvent receives CartEvents from creation on, and only destroy
     * removes this instance from the bus.
     */
    public SpdMistFoodOperationView() {
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void destroy(View view) {
        AppEventBus.getInstance().unregister(this);
        super.destroy(view);
    }

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        // The mode is read at view creation, so the mode style has to be handled before this call
        // to get the add widget.
        if (MODE_ADD.equals(mMode)) {
            if (mFoodAddView == null) {
                mFoodAddView = new FoodAddView(context);
            }
            updateFoodAddView();
            return mFoodAddView;
        } else {
            if (mFoodOperationView == null) {
                mFoodOperationView = new SpdShopFoodOperationViewWithSetMeal(context);
            }
            updateFoodOperationView();
            return mFoodOperationView;
        }
    }

    public void updateFoodOperationView() {
        if (mFoodOperationView != null) {
            if (mSuperFood != null) {
                // The theme is set and the category bound before update, so the widget and the
                // theme provider below read the shop theme.
                setFoodTheme(mSuperFood);
                mSuperFood.bindCategory(mCategory);
                mFoodOperationView.setExtraInfo(SpdShopFoodOperationViewWithSetMeal.ExtraInfo.newBuilder()
                        .setFoodInCategoryIndex(inCategoryIndex + 1)
                        .setItemIndex(itemIndex + 1)
                        .build());
                mFoodOperationView.update(mSuperFood, isReachable, isInBusiness, specilCellType);
                // The provider reads mSuperFood each time it is called, so a food replaced later
                // supplies its own color; it falls back to the ThemeProvider defaults when there
                // is no food.
                mFoodOperationView.setThemeProvider(new ThemeProvider() {
                    @Override
                    public int getPrimaryColor() {
                        return mSuperFood != null ? ColorUtils.parseColor(mSuperFood.getTheme().getColor()) : super.getPrimaryColor();
                    }

                    @Override
                    public int getSecondaryColor() {
                        return mSuperFood != null ? ColorUtils.parseColor(mSuperFood.getTheme().getColor()) : super.getSecondaryColor();
                    }
                });
                @DrawableRes int resid;
                // With the food already in the cart the background is highlighted or normal
                // depending on highlight; with quantity zero it is transparent.
                if (CartUtils.getFoodQuantity(mSuperFood, mSuperFood.getShopId()) > 0) {
                    resid = highlight ? R.drawable.sp_background_food_operation_highlight : R.drawable
                            .sp_background_food_operation;
                } else {
                    resid = R.drawable.sp_background_transparent;
                }
                mFoodOperationView.setBackgroundResource(resid);
                mFoodOperationView.setVisibility(View.VISIBLE);
            } else {
                mFoodOperationView.setVisibility(View.GONE);
            }
        }
    }

    public void updateFoodAddView() {
        if (mFoodAddView != null) {
            if (mSuperFood != null) {
                setFoodTheme(mSuperFood);
                mSuperFood.bindCategory(mCategory);
                // Set before update so that the update sees the current min-purchase flag.
                mFoodAddView.setShowMinPurchase(showMinPurchaseOfAddMode);
                mFoodAddView.update(mSuperFood, mSuperFood.getShopId(), isReachable
                        , true, isInBusiness);

                mFoodAddView.setThemeProvider(new ThemeProvider() {
                    @Override
                    public int getPrimaryColor() {
                        return mSuperFood != null ? ColorUtils.parseColor(mSuperFood.getTheme().getColor()) : super.getPrimaryColor();
                    }

                    @Override
                    public int getSecondaryColor() {
                        return mSuperFood != null ? ColorUtils.parseColor(mSuperFood.getTheme().getColor()) : super.getSecondaryColor();
                    }
                });

                // Tapping a SKU opens the selection screen for this food and records the add
                // widget as the source of the add animation.
                mFoodAddView.setOnSkuClickListener(new SkuClickListener() {
                    @Override
                    public void onSkuClick(Context context, CartItem item) {
                        SelectFoodSkuActivity2.start(context, (FoodItem2) item, 0, "");
                        FoodAnimationHelper.setAnimationSource(mFoodAddView);
                    }
                });

                // Only add-button status is reported; minus-button status changes are received and
                // dropped.
                mFoodAddView.setButtonStatusTracker(new ButtonStatusTracker() {
                    @Override
                    public void trackAddButtonStatus(int status) {
                        trackAddBtnStatus(status);
                    }

                    @Override
                    public void trackMinusButtonStatus(int status) {

                    }
                });

                mFoodAddView.setVisibility(View.VISIBLE);
            } else {
                mFoodAddView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the theme of the cached shop onto the food; if nothing is cached, or any exception is
     * thrown, the food keeps whatever theme it had.
     */
    public static void setFoodTheme(FoodItem2 food) {
        try {
            ShopCache shopCache = (ShopCache) ShopCacheLoader.get(food.getShopId());
            if (shopCache != null) {
                food.setTheme(shopCache.getShop().getTheme());
            }
        } catch (Exception e) {
        }
    }

    //主要是 food 没有店铺维度的信息
    private void trackAddBtnStatus(int status) {
        // Builds two payloads: properties for the numeric event sent through TrackUtils2 (just the
        // status when there is no food) and params for the SpmTracker click, which is sent only
        // when a food is present.
        Map<String, Object> properties = new HashMap<>();
        properties.put("status", status);

        if (mSuperFood != null) {
            properties.put("restaurant_id", mSuperFood.getShopId());
            FoodItem2 food = mSuperFood;
            String shopId = food.getShopId();
            properties.put("dish_id", food.getDishId());
            properties.put("restaurant_id", shopId);
            // Rank and activity ids come from the shop cache and are left out when the shop is not
            // cached.
            ShopCache shopCache = (ShopCache) ShopCacheLoader.get(shopId);
            if (shopCache != null) {
                properties.put("rank_id", shopCache.getRankId());
                properties.put("activity_ids", shopCache.getShop().getActivityIds());
            }
            properties.put("food_id", food.getDishId());
            if (food.getBelongFoodCategory() != null) {
                properties.put("foodrank_id", food.getBelongFoodCategory().getFoodRankId());
                properties.put("tab_type", food.getBelongFoodCategory().getTypeId());
            }

            // The category name is preferred over the tab name; if both are empty, no tab_name key
            // is added, and block_title below follows the same rule.
            if (StringUtils2.isNotEmpty(food.getCategoryName())) {
                properties.put("tab_name", food.getCategoryName());
            } else if (StringUtils2.isNotEmpty(food.getTabName())) {
                properties.put("tab_name", food.getTabName());
            }

            Map<String, String> params = new ArrayMap<>();
            if (StringUtils2.isNotEmpty(food.getCategoryName())) {
                params.put("block_title", food.getCategoryName());
            } else if (StringUtils2.isNotEmpty(food.getTabName())) {
                params.put("block_title", food.getTabName());
            }
            params.put("item_id", food.getItemId());
            params.put("restaurant_id", shopId);
            if (food.getBelongFoodCategory() != null) {
                params.put("foodrank_id", food.getBelongFoodCategory().getFoodRankId());
                params.put("tab_type", String.valueOf(food.getBelongFoodCategory().getTypeId()));
            }
            params.put("food_id", food.getDishId());
            // The category trace data is serialized to a JSON string with fastjson.
            if (mCategory != null && mCategory.getTraceData() != null) {
                params.put("decorate_content", JSON.toJSONString(mCategory.getTraceData()));
            }
            params.put("sku_id", JSON.toJSONString(mSuperFood.getSkuIds()));
            params.put("item_id", mSuperFood.getItemId());
            params.put("action_type",  "addCard");
            params.put("entitytype",  "sku");
            params.put("specil_celltype",  String.valueOf(specilCellType));
            params.put("categoryInnerIndex",  String.valueOf(inCategoryIndex + 1));
            // Tracked against the add button, with spm c fixed to "addFood" and spm d set to the
            // one-based item index.
            SpmTracker.trackClick(mFoodAddView.getAddView(), "Button-Click_AddFood", params, new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "addFood";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(itemIndex + 1);
                }
            });
        }
        // The event is sent with the activity that hosts the add widget.
        TrackUtils2.trackEvent(ContextUtils.getActivity(mFoodAddView), 1989, properties);
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        // A null value is ignored entirely: false is returned and no refresh happens.
        boolean handle = false;
        if (value != null) {
            switch (name) {
                case KEY_STYLE_MODE:
                    // value is an Object, so only an equal String "add" selects add mode.
                    if (MODE_ADD.equals(value)) {
                        mMode = MODE_ADD;
                    } else {
                        mMode = MODE_FULL;
                    }
                    handle = true;
                    break;
                case KEY_STYLE_FOOD:
                    // Gson parses the value's string form, so malformed JSON throws out of
                    // handleStyle before the refresh.
                    mSuperFood = JsonUtils.getGson().fromJson(value.toString(), FoodItem2.class);
                    handle = true;
                    break;
                case KEY_STYLE_CATEGORY:
                    mCategory = JsonUtils.getGson().fromJson(value.toString(), FoodCategory.class);
                    handle = true;
                    break;
                case KEY_STYLE_IS_REACHABLE:
                    // In the typed cases a value of the wrong type leaves the field unchanged, but
                    // the style still counts as handled.
                    if (value instanceof Boolean) {
                        isReachable = ((Boolean) value).booleanValue();
                    }
                    handle = true;
                    break;
                case KEY_STYLE_IS_IN_BUSINESS:
                    if (value instanceof Boolean) {
                        isInBusiness = ((Boolean) value).booleanValue();
                    }
                    handle = true;
                    break;
                case KEY_STYLE_CELL_INDEX:
                    if (value instanceof Integer) {
                        cellIndex = ((Integer) value).intValue();
                    }
                    handle = true;
                    break;
                case KEY_STYLE_ITEM_INDEX:
                    if (value instanceof Integer) {
                        itemIndex = ((Integer) value).intValue();
                    }
                    handle = true;
                    break;
                case KEY_STYLE_FOOD_IN_CATEGORY_INDEX:
                    if (value instanceof Integer) {
                        inCategoryIndex = ((Integer) value).intValue();
                    }
                    handle = true;
                    break;
                case KEY_STYLE_SPECIL_CELLTYPE:
                    if (value instanceof String) {
                        specilCellType = (String) value;
                    }
                    handle = true;
                    break;
                case KEY_STYLE_HIGHLIGHT:
                    if (value instanceof Boolean) {
                        highlight = ((Boolean) value).booleanValue();
                    }
                    handle = true;
                    break;
                case KEY_STYLE_SHOW_MIN_PURCHASE_OF_ADD_MODE:
                    if (value instanceof Boolean) {
                        showMinPurchaseOfAddMode = ((Boolean) value).booleanValue ();
                    }
                    handle = true;
                    break;
                // Unknown names return false, but they still trigger the refresh below.
                default:
                    break;
            }
            // Both widgets are refreshed after every non-null style value; each call does nothing
            // if its widget was not built.
            updateFoodAddView();
            updateFoodOperationView();
        }
        return handle;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        // Attributes are never consumed, and applyAttribute below does nothing.
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {

    }

    /**
     * Called by the event bus; it refreshes only when the event's shop id equals the food's
     * non-empty shop id.
     */
    @SuppressWarnings("unused")
    public void onEvent(CartEvent event) {
        if (mSuperFood != null && StringUtils2.isNotEmpty(mSuperFood.getShopId()) && mSuperFood.getShopId().equals(event.getShopId())) {
            updateFoodAddView();
            updateFoodOperationView();
        }
    }
}
