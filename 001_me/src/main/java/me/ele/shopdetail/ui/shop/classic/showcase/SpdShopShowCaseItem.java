/*
 * Shows one dish in a shop showcase as a vertical card with an image, an optional colored tag, a
 * title, a price, an original price, an add-to-cart control and a minimum-purchase note. Callers
 * bind a cached shop, the card's index, the dish and its combo through update, which clears the
 * card first and then fills each view. Update also installs the card click, the SKU click and the
 * add-button listeners, and sends an exposure event. Cart and shop events from the app event bus
 * refresh only the add control and the minimum-purchase note. The tracking helpers build their
 * parameter maps from the same bound dish, combo and shop.
 */
package me.ele.shopdetail.ui.shop.classic.showcase;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppEventBus;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.cart.operation.custom.ButtonStatusTracker;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.OnSingleClickListener;
import me.ele.service.cart.event.CartChangeEvent;
import me.ele.service.cart.model.CartItem;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.ComboTag;
import me.ele.shopdetail.ui.shop.classic.model.MixQualityCombo;
import me.ele.shopdetail.ui.shop.classic.model.MixQualityDish;
import me.ele.shopdetail.ui.shop.classic.widget.foodoperation.FoodAddView;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.event.ShopEvent;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.food.FoodAnimationHelper;
import me.ele.shopping.ui.food.FoodPageTracker;
import me.ele.shopping.ui.food.SelectFoodSkuActivity2;
import me.ele.shopping.ui.food.setmeal.SelectSetMealFragment;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.utils.FoodUtils;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;

public class SpdShopShowCaseItem extends LinearLayout {
    /**
     * Fixed sizes in pixels, computed once in init from 4dp and 2dp, used for the card padding and
     * the tag corner radii.
     */
    public int DP_4_IN_PX;
    public int DP_2_IN_PX;

    public EleImageView mImageView;
    public TextView mTagView;
    public TextView mTitleView;
    public NumTextView mPriceView;
    public TextView mOriginalPriceView;
    public FoodAddView mFoodAddView;
    public TextView mMinPurchaseView;

    /**
     * The combo the dish belongs to; it supplies the source for the SKU page and the type, title,
     * item number and decorate content for tracking.
     */
    public MixQualityCombo mMixQualityComboVO;
    public MixQualityDish mSuperFood;
    public Shop mShop;
    /**
     * Both this and mFoodIndex are set to the same index in update; each is turned into a 1-based
     * spmd value.
     */
    public int mPosition;
    public int mFoodIndex;

    public SpdShopShowCaseItem(Context context) {
        super(context);
        init();
    }

    public SpdShopShowCaseItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpdShopShowCaseItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpdShopShowCaseItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors call this, so every instance inflates its layout into itself, looks up
     * its child views and attaches its listeners in the same way.
     */
    public void init() {

        DP_4_IN_PX = DensityUtils.dp2px(4F);
        DP_2_IN_PX = DensityUtils.dp2px(2F);

        inflate(getContext(), R.layout.spd_shop_menu_show_case_item, this);
        setOrientation(VERTICAL);
        setPadding(0, DP_4_IN_PX, 0, DP_2_IN_PX);

        // The item is registered here and again in onAttachedToWindow, and it is unregistered on
        // detach; while registered it receives the two onEvent callbacks.
        AppEventBus.getInstance().register(this);

        mImageView = (EleImageView) findViewById(R.id.show_case_item_image);
        mTagView = (TextView) findViewById(R.id.show_case_item_tag);
        mTitleView = (TextView) findViewById(R.id.show_case_item_title);
        mPriceView = (NumTextView) findViewById(R.id.show_case_item_price);
        mOriginalPriceView = (TextView) findViewById(R.id.show_case_item_original_price);
        mFoodAddView = (FoodAddView) findViewById(R.id.show_case_item_add);
        mMinPurchaseView = (TextView) findViewById(R.id.show_case_item_min_purchase);
        // The card shows its own minimum-purchase line through mMinPurchaseView, so the add
        // control's built-in one is turned off.
        mFoodAddView.setShowMinPurchase(false);
        mFoodAddView.setOnSkuClickListener(new SkuClickListener() {
            @Override
            public void onSkuClick(Context context, CartItem food) {
                // Inside ShopActivity the page params are stored under the current timestamp, and
                // the same timestamp is passed to the SKU page so it can look them up; any other
                // host starts the page without a timestamp.
                if (ContextUtils.getActivity(context) instanceof ShopActivity) {
                    long now = System.currentTimeMillis();
                    FoodPageTracker.FoodPageParams params = new FoodPageTracker.FoodPageParams(
                            ContextUtils.getActivity(context).getWindow().getDecorView());
                    FoodPageTracker.getInstance().put(now, params);
                    SelectFoodSkuActivity2.startWithTimestamp(context, (me.ele.shopping.biz.model.FoodItem2) food, now, 0,
                            mMixQualityComboVO.getSource());
                } else {
                    SelectFoodSkuActivity2.start(context, (me.ele.shopping.biz.model.FoodItem2) food, 0, mMixQualityComboVO.getSource());
                }
                // Records this card as the source view for the food animation, then reports an
                // add-button status of 0.
                FoodAnimationHelper.recordSourceView(SpdShopShowCaseItem.this);
                trackAddBtnStatus(0);
            }
        });
    }

    /**
     * Resets every optional view to hidden and removes the click listener, so a reused card never
     * shows data left over from a previous dish.
     */
    public void clear() {
        mImageView.setImageUrl((String) null);
        mTagView.setVisibility(GONE);
        mTitleView.setText(null);
        mPriceView.setVisibility(GONE);
        mOriginalPriceView.setVisibility(GONE);
        mFoodAddView.setVisibility(GONE);
        mMinPurchaseView.setVisibility(GONE);
        setOnClickListener(null);
    }

    /**
     * Stores the inputs before anything else, so the listeners and event handlers read this
     * binding. With a null dish the card stays cleared and no listeners or tracking are set up.
     */
    public void update(ShopCache cache, int index, final MixQualityDish superFood, MixQualityCombo combo) {
        mFoodIndex = index;
        // The shop is taken from the cache even when the dish is null, so cache must not be null.
        this.mShop = cache.getShop();
        this.mPosition = index;
        this.mSuperFood = superFood;
        this.mMixQualityComboVO = combo;
        clear();

        if (mSuperFood == null) {
            return;
        }
        FoodUtils.prepare(mSuperFood);
        int size = ResourceUtils.getDimensionPixelSize(me.ele.shopping.R.dimen.sp_food_item_image_size);
        mImageView.setImageUrl(
                ImageUrlBuilder.from(mSuperFood.getImageUrl())
                        .width(size)
                        .height(size));
        FoodItem2 specFood = null;
        // The title uses the first spec food's name when there is a spec list with a non-null
        // first entry, and the dish name otherwise.
        if (mSuperFood.getSpecFoods() != null) {
            specFood = mSuperFood.getSpecFoods().get(0);
        }
        if (specFood != null) {
            mTitleView.setText(specFood.getName());
        } else {
            mTitleView.setText(mSuperFood.getName());
        }

        ComboTag comboTag = mSuperFood.getComboTag();
        // The tag is shown only when its text is non-empty; otherwise it stays hidden from
        // clear().
        if (comboTag != null && !StringUtils2.isEmpty(comboTag.getTagText())) {
            mTagView.setText(comboTag.getTagText());
            mTagView.setBackground(getTagBackground(comboTag));
            mTagView.setVisibility(VISIBLE);
        }

        updatePrice();
        updateOriginalPrice();
        updateFoodAddView();

        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FoodPageTracker.FoodPageParams params = new FoodPageTracker.FoodPageParams.FoodPageParamsBuilder()
                        .decorView(ContextUtils.getActivity(getContext()).getWindow().getDecorView())
                        .build();
                long now = System.currentTimeMillis();
                FoodPageTracker.getInstance().put(now, params);
                // Opens the food page with the timestamp under which the params were just stored,
                // and with 288dp converted to pixels.
                FoodActivity.start(getContext(), mSuperFood, mShop.getId(), null, now, DensityUtils.dpToPixel(288F));
                // Unlike the SKU click, this records the add control as the animation source view
                // rather than the whole card.
                FoodAnimationHelper.recordSourceView(mFoodAddView);
                trackEvent(102792);
                trackClick(mMixQualityComboVO, mPosition);
            }
        });
        // Exposure is sent on every update, including when a reused card is bound again.
        trackExposure(mMixQualityComboVO, mPosition);
        mFoodAddView.setButtonStatusTracker(new ButtonStatusTracker() {
            @Override
            public void trackAddButtonStatus(int type) {
                trackAddBtnStatus(type);
            }

            @Override
            public void trackMinusButtonStatus(int type) {
                // The minus button status is not tracked.
            }
        });
    }

    private void selectSetMeal() {
        if (getContext() instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
            SelectSetMealFragment.show(mSuperFood, fm);
        }
    }

    /**
     * The eight radii are x and y pairs for top-left, top-right, bottom-right and bottom-left,
     * giving 4dp at top-left, 2dp at bottom-right and square corners elsewhere.
     */
    private GradientDrawable getTagBackground(ComboTag comboTag) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadii(new float[]{DP_4_IN_PX, DP_4_IN_PX, 0, 0, DP_2_IN_PX, DP_2_IN_PX, 0, 0});
        background.setColor(ColorUtils.parseColor(comboTag.getTagColor()));
        return background;
    }

    /**
     * A negative price means there is no spec list, and then the price stays hidden. Checking the
     * sign first also keeps getSpecFoods().size() from being called on a null list.
     */
    private void updatePrice() {
        double price = getPrice();
        if (price >= 0) {
            // With several specs the minimum price is formatted in the parsed theme color; with
            // one spec the themed formatter takes the whole theme.
            if (mSuperFood.getSpecFoods().size() > 1) {
                mPriceView.setText(FoodUtils.formatPrice(price, 11, 16,
                        ColorUtils.parseColor(mSuperFood.getTheme().getColor())));
            } else {
                mPriceView.setText(FoodUtils.formatThemedPrice(price, 11, 16, mSuperFood.getTheme()));
            }
            mPriceView.setVisibility(VISIBLE);
        }
    }

    private void updateOriginalPrice() {
        double price = getPrice();
        double originPrice = getOriginPrice();
        // The original price shows only when both prices are known and the original is higher. For
        // example, a price of 12.5 with an original of 18 shows 18, while an original of 12.5
        // stays hidden.
        if (originPrice >= 0 && price >= 0 && originPrice > price) {
            mOriginalPriceView.setVisibility(VISIBLE);
            mOriginalPriceView.setText(FoodUtils.formatOriginPrice(originPrice, 11));
        }
    }

    /**
     * Returns the lowest spec price, or -1 when there is no spec list; callers treat any negative
     * value as unknown.
     */
    private double getPrice() {
        double price = -1D;
        if (mSuperFood.getSpecFoods() != null) {
            price = mSuperFood.getMinPriceInSpecFoods();
        }
        return price;
    }

    private double getOriginPrice() {
        double price = -1D;
        // An original price is read only when there is exactly one spec. With two or more specs
        // this returns -1, so no original price is shown next to a minimum price.
        if (mSuperFood.getSpecFoods() != null && mSuperFood.getSpecFoods().size() == 1) {
            price = mSuperFood.getSpecFoods().get(0).getOriginPrice();
        }
        return price;
    }

    @SuppressWarnings("unused")
    public void onEvent(CartChangeEvent event) {
        updateFoodAddView();
    }

    @SuppressWarnings("unused")
    public void onEvent(ShopEvent event) {
        updateFoodAddView();
    }

    /**
     * Refreshes the add control from the current shop state (delivery area, stock, business
     * hours). It reads mShop and mSuperFood, so it needs a prior update with a non-null dish.
     */
    private void updateFoodAddView() {
        mFoodAddView.update(mSuperFood, mShop.getId(), mShop.isInDeliveryArea(), !mShop.isStockEmpty(), mShop.isInBusiness());
        // The note is hidden first and shown again only when the dish needs at least 2 units. This
        // keeps a note from an earlier state from lingering after a change.
        mMinPurchaseView.setVisibility(GONE);
        if (mSuperFood.getMinPurchaseQty() > 1) {
            mMinPurchaseView.setVisibility(VISIBLE);
            mMinPurchaseView.setText(
                    ResourceUtils.getString(R.string.cart_food_min_purchase, mSuperFood.getMinPurchaseQty()));
        }
    }

    final void trackEvent(int trackId) {
        Map<String, Object> params = new ArrayMap<>(3);
        // The shop id falls back to an empty string when no shop is bound.
        params.put("restaurant_id", mShop != null ? mShop.getId() : "");
        params.put("dish_id", mSuperFood.getDishId());
        params.put("title", mSuperFood.getName());
        TrackUtils2.trackView(this, trackId, params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppEventBus.getInstance().unregister(this);
    }

    /**
     * Builds one map for the activity event 1989, which is always sent, and, for FoodItem2 dishes
     * only, a second map for the add-food SPM click.
     */
    private void trackAddBtnStatus(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", type);
        map.put("restaurant_id", mShop.getId());

        if (mSuperFood instanceof FoodItem2) {
            FoodItem2 dishItem = (FoodItem2) mSuperFood;
            String shopId = dishItem.getShopId();

            map.put("dish_id", dishItem.getDishId());
            // The shop id from the dish replaces the restaurant_id taken from mShop just above.
            map.put("restaurant_id", shopId);
            ShopCache cache = (ShopCache) ShopCacheLoader.get(shopId);
            if (cache != null) {
                map.put("rank_id", cache.getRankId());
                map.put("activity_ids", cache.getShop().getActivityIds());
            }
            map.put("food_id", dishItem.getDishId());
            if (dishItem.getBelongFoodCategory() != null) {
                map.put("foodrank_id", dishItem.getBelongFoodCategory().getFoodRankId());
                map.put("tab_type", dishItem.getBelongFoodCategory().getTypeId());
            }
            // The category name is preferred over the tab name; when both are empty, tab_name is
            // left out.
            if (StringUtils2.isNotEmpty(dishItem.getCategoryName())) {
                map.put("tab_name", dishItem.getCategoryName());
            } else if (StringUtils2.isNotEmpty(dishItem.getTabName())) {
                map.put("tab_name", dishItem.getTabName());
            }

            Map<String, String> params = new ArrayMap<>();
            if (StringUtils2.isNotEmpty(dishItem.getCategoryName())) {
                params.put("block_title", dishItem.getCategoryName());
            } else if (StringUtils2.isNotEmpty(dishItem.getTabName())) {
                params.put("block_title", dishItem.getTabName());
            }

            params.put("item_id", dishItem.getItemId());
            params.put("restaurant_id", shopId);
            if (dishItem.getBelongFoodCategory() != null) {
                params.put("foodrank_id", dishItem.getBelongFoodCategory().getFoodRankId());
            }
            params.put("food_id", dishItem.getDishId());
            if (mMixQualityComboVO.getDecorateContent() != null) {
                params.put("decorate_content", JSON.toJSONString(mMixQualityComboVO.getDecorateContent()));
            }
            params.put("sku_id", JSON.toJSONString(mSuperFood.getSkuIds()));
            // This replaces the item_id put earlier from dishItem; the later value is the one
            // sent.
            params.put("item_id", mSuperFood.getItemId());
            params.put("action_type", "addCard");
            params.put("entitytype", "sku");

            SpmTracker.trackClick(mFoodAddView.getAddView(), "Button-Click_AddFood", params, new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "addFood";
                }

                @Override
                public String getSpmd() {
                    // Index 0 becomes spmd "1".
                    return String.valueOf(mFoodIndex + 1);
                }
            });

        }
        TrackUtils2.trackActivity(ContextUtils.getViewActivity(this), 1989, map);

    }

    /**
     * Shared by click and exposure tracking, so both events carry the same keys. poster is 0 when
     * the combo has a non-empty title and 1 when it does not.
     */
    private Map<String, String> buildUtTrackMap(MixQualityCombo data) {
        boolean hasTitle = !TextUtils.isEmpty(data.getTitle());
        Map<String, String> params = new ArrayMap<>();
        params.put("restaurant_id", mSuperFood.getShopId());
        if (data != null) {
            params.put("type", data.getType());
            params.put("poster", String.valueOf(hasTitle ? 0 : 1));
            params.put("item_number", data.getItemNumber());
        }
        params.put("food_id", mSuperFood.getDishId());
        if (data.getDecorateContent() != null) {
            params.put("decorate_content", JSON.toJSONString(data.getDecorateContent()));
        }
        params.put("sku_id", JSON.toJSONString(mSuperFood.getSkuIds()));
        params.put("item_id", mSuperFood.getItemId());
        return params;
    }

    /**
     * spmc is fixed to shopwindow and spmd is the 1-based position, so index 2 is reported as "3".
     */
    final void trackClick(MixQualityCombo data, final int position) {
        SpmTracker.trackClick(this, "click_shopwindow", buildUtTrackMap(data), new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "shopwindow";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * Uses the same spmc and spmd scheme as trackClick, so the click and exposure events for a
     * card share the same position.
     */
    private void trackExposure(MixQualityCombo data, final int position) {
        SpmTracker.trackExposure(this, "exposure_shopwindow", buildUtTrackMap(data), new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "shopwindow";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }
        });
    }

}
