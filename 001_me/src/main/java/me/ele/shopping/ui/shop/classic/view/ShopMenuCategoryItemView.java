/*
 * Renders one entry of a shop menu category list from a CategoryMenuItem. The constructor picks
 * the layout variant once from FeatureToggle.isShopV90 and caches the child views. initialize then
 * applies visibility, selection styling, icon, count badge and cursor, and registers exposure
 * tracking. trackClick sends a click event built from the same parameters. A one-shot FutureTask
 * reports a tying-activity exposure at most once per view, using whichever item is current when it
 * first runs.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import me.ele.base.image.ImageLoader;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.ui.shop.view.menu.CategoryMenuItem;
import me.ele.shopping.ui.shop.view.menu.ShopMenuView;
import me.ele.shopping.utils.FeatureToggle;
import me.ele.shopping.utils.ShopCache2;

public class ShopMenuCategoryItemView extends FrameLayout implements ShopMenuView.MenuCategoryItemView<CategoryMenuItem> {
    /**
     * Replaced on every initialize, and read later by the exposure task and by trackClick.
     */
    private CategoryMenuItem mItemData;

    // A FutureTask runs only once, so the exposure is reported a single time
    private FutureTask<Boolean> trackExpose = new FutureTask<>(new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
            return reportExpose();
        }

        // Reads mItemData when it runs; activity_ids is added only when activity info exists, and
        // dish_ids only when a shop cache exists.
        public Boolean reportExpose() {
            Map<String, Object> params = new ArrayMap<>();
            params.put("restaurant_id", mItemData.getRestaurantId());
            if (mItemData.getActivityInfo() != null) {
                params.put("activity_ids", mItemData.getActivityInfo().getActivityIds());
            }
            ShopCache2 shopCache = mItemData.getShopCache();
            if (shopCache != null) {
                params.put("dish_ids", shopCache.getFoodList().getFoodIds());
            }
            params.put("rank_id", mItemData.getRankId());
            TrackUtils.trackEvent(ActivityUtils2.fromContext(ShopMenuCategoryItemView.this.getContext()), 103180, params);
            return true;
        }
    });
    /**
     * Read once here, so a toggle change affects only views created afterwards.
     */
    private boolean useShopV90;
    private View inflate;
    private ImageView vCursor;
    private ImageView vIcon;
    private TextView vName;
    private TextView vNum;
    private Space vSpace;

    public ShopMenuCategoryItemView(Context context) {
        this(context, null);
    }

    public ShopMenuCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useShopV90 = FeatureToggle.isShopV90();
        // Because the layout is attached to this view, the returned root is this view itself, and
        // the minimum height set in initialize applies to it.
        inflate = inflate(context, useShopV90 ? R.layout.sp_view_category_itemv90 : R.layout.sp_view_category_item, this);
        vIcon = (ImageView) inflate.findViewById(R.id.iv_icon);
        vName = (TextView) inflate.findViewById(R.id.tv_name);
        vSpace = (Space) inflate.findViewById(R.id.view_space);
        vNum = (TextView) inflate.findViewById(R.id.tv_num);
        vCursor = (ImageView) inflate.findViewById(R.id.v_cursor);
    }

    @Override // me.ele.shopping.ui.shop.view.menu.ShopMenuView.MenuCategoryItemView
    public void initialize(CategoryMenuItem itemData) {
        mItemData = itemData;
        // Compact items get a minimum height of 40 dp; other items get 48 dp.
        inflate.setMinimumHeight(DensityUtils.dp2px(itemData.isCompact() ? 40.0f : 48.0f));
        if (!itemData.isVisible()) {
            setVisibility(View.GONE);
            // A 0×0 size together with GONE keeps a hidden item from taking space; the early
            // return also skips all tracking.
            setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return;
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setVisibility(View.VISIBLE);
        setBackgroundColor(itemData.isSelected() ? Color.WHITE : itemData.getBackgroundColor());
        vName.setText(itemData.getName());
        int i = -10066330;
        TextView textView = vName;
        if (itemData.isSelected()) {
            i = -13421773;
        }
        textView.setTextColor(i);
        // A selected item is bold only when it has no subcategories, and a null list counts as
        // none.
        if (itemData.isSelected()) {
            vName.setTextColor(-13421773);
            if (itemData.getSubCategories() == null || itemData.getSubCategories().size() <= 0) {
                vName.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                vName.setTypeface(Typeface.DEFAULT);
            }
        } else {
            vName.setTypeface(Typeface.DEFAULT);
            vName.setTextColor(-6710887);
        }
        // Screen readers hear a selected or unselected prefix before the name.
        setContentDescription((itemData.isSelected() ? "已选中" : "未选中") + itemData.getName());
        // The icon and spacer are reset first, because a reused view may still show them from an
        // earlier item; an icon URL then takes precedence over an icon resource.
        vIcon.setVisibility(View.GONE);
        vSpace.setVisibility(View.GONE);
        if (itemData.hasIconUrl()) {
            vIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(itemData.isSelected() ? itemData.getSelectedIconUrl() : itemData.getIconUrl()).into(vIcon);
            vSpace.setVisibility(View.VISIBLE);
        } else if (itemData.hasIconRes()) {
            vIcon.setVisibility(View.VISIBLE);
            vIcon.setImageResource(itemData.getIconRes());
            vSpace.setVisibility(View.VISIBLE);
        }
        // This must follow the icon visibility steps, because updateStyle reads that visibility.
        updateStyle();
        // The badge shows only when it is not hidden and the count is non-zero.
        if (itemData.isNumHidden()) {
            vNum.setVisibility(GONE);
        } else if (itemData.getNum() == 0) {
            vNum.setVisibility(View.GONE);
        } else {
            vNum.setVisibility(View.VISIBLE);
            vNum.setText(String.valueOf(itemData.getNum()));
        }
        // The cursor appears only on an item that is both compact and selected.
        vCursor.setVisibility((itemData.isCompact() && itemData.isSelected()) ? View.VISIBLE : View.GONE);
        if (itemData.hasActivityType(FoodCategory.ActivityType.TYING)) {
            // Only the first run of the task executes its body, so later tying items on this view
            // report nothing more.
            trackExpose.run();
        }
        // The exposure tag is set again on every visible initialize, so it follows the current
        // item.
        trackExpose(itemData);
    }

    private void trackExpose(final CategoryMenuItem item) {
        // The spm c value is fixed, and the d value is the item's position as text.
        UTTrackerUtil.setExpoTag(this, "exposure_platformtab", buildUtParams(item), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "platform_tab";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(item.getPosition());
            }
        });
    }

    /**
     * Shared by exposure and click tracking, so both carry the same tab_type and block_title.
     */
    private HashMap<String, String> buildUtParams(CategoryMenuItem item) {
        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("tab_type", String.valueOf(item.getTabType()));
        utParams.put("block_title", item.getName());
        return utParams;
    }

    private void trackClick(final CategoryMenuItem item) {
        UTTrackerUtil.trackClick(this, "click_platformtab", buildUtParams(item), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "platform_tab";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(item.getPosition());
            }
        });
    }

    @Override
    public void trackClick() {
        // initialize must have run first, because buildUtParams dereferences the item.
        trackClick(getItemData());
    }

    private void updateStyle() {
        // In the v90 layout, an icon limits the name to 2 lines and 2 ems; without an icon the
        // limits are 3 lines and 4 ems.
        if (useShopV90) {
            boolean hasIcon = vIcon.getVisibility() == View.VISIBLE;
            vName.setMaxLines(hasIcon ? 2 : 3);
            vName.setMaxEms(hasIcon ? 2 : 4);
        }
    }

    @Override // me.ele.shopping.ui.shop.view.menu.ShopMenuView.MenuCategoryItemView
    public CategoryMenuItem getItemData() {
        return mItemData;
    }

    /**
     * Cart action types need no handling in category entries.
     */
    @Override // me.ele.shopping.ui.shop.view.menu.ShopMenuView.MenuCategoryItemView
    public void onEvent(String cartActionType) {
    }
}
