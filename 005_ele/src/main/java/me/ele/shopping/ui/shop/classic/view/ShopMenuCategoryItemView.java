/*
 * Shows one menu category row whose look depends on the IconMenuItem given to setItem. Items that
 * are not visible collapse to a gone 0x0 view. Otherwise the background, text color, font and icon
 * follow the enabled state, and a count badge shows a non-zero total except for hot or promotion
 * categories. A tying category logs a tracking event through a FutureTask, at most once per view.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import me.ele.ActivityUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory.FoodCategoryType;
import me.ele.shopping.ui.shop.view.menu.IconMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuView;

public class ShopMenuCategoryItemView extends FrameLayout implements MenuView.ViewCallback<IconMenuItem> {
    @BindView(R.id.action_bar_title)
    ImageView vIcon;
    @BindView(R.id.cart_list_view)
    TextView vName;
    @BindView(R.id.coordinatorLayout)
    Space vSpace;
    @BindView(R.id.num)
    TextView vNum;

    private IconMenuItem menuItem;

    // A FutureTask runs only once, so the tying category is tracked once per view
    private FutureTask<Boolean> tyingTask = new FutureTask<>(new Callable() {
        @Override
        public Object call() throws Exception {
            return trackTying();
        }

        // Reads menuItem when the task first runs, so it logs the item bound at that time.
        // FutureTask.run catches any exception from call and stores it in the task, so a failure
        // here is never thrown and is not retried.
        public Boolean trackTying() throws Exception {
            Map<String, Object> param = new ArrayMap<>();
            param.put("restaurant_id", ShopMenuCategoryItemView.this.menuItem.getRestaurant().getId());
            param.put("activity_ids", ShopMenuCategoryItemView.this.menuItem.getRestaurant().getActivityIds());
            param.put("dish_ids", ShopMenuCategoryItemView.this.menuItem.getContext().getTyingInfo().getDishIds());
            param.put("rank_id", (ShopMenuCategoryItemView.this.menuItem.getRestaurantId()));
            TrackUtils.trackEvent(ActivityUtils.fromContext(ShopMenuCategoryItemView.this.getContext()), 103180, param);
            return true;
        }
    });

    public ShopMenuCategoryItemView(Context context) {
        this(context, null);
    }

    public ShopMenuCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_view_item_shop_menu_category, this);
        ViewInjector.inject(this);
    }

    @Override
    public void setItem(IconMenuItem menuItem) {
        this.menuItem = menuItem;

        // The early return leaves every child view in its previous state.
        if (!menuItem.isVisible()) {
            setVisibility(GONE);
            setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return;
        }

        // New params are set on every visible bind, since an earlier hidden item may have left 0x0
        // params.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        setVisibility(VISIBLE);
        setBackgroundColor(menuItem.isEnabled() ? 0xffffffff : 0xfff8f8f8);
        vName.setText(menuItem.getDisplayName());
        vName.setTextColor(menuItem.isEnabled() ? 0xff333333 : 0xff666666);
        vName.setTypeface(menuItem.isEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Icon and spacer are hidden first so a view that showed icons before does not keep them
        // when getIcons returns null.
        vIcon.setVisibility(GONE);
        vSpace.setVisibility(GONE);
        if (menuItem.getIcons() != null) {
            vIcon.setVisibility(VISIBLE);
            // Index 1 is the enabled icon and index 0 the disabled one, so the array needs at
            // least two entries.
            vIcon.setImageDrawable(menuItem.isEnabled() ? menuItem.getIcons()[1] : menuItem.getIcons()[0]);
            vSpace.setVisibility(VISIBLE);
        }

        // Hot or promotion categories never show a count; others hide it when the total is zero.
        if (menuItem.isHotOrPromotion()) {
            vNum.setVisibility(GONE);
        } else {
            if (menuItem.getTotalCount() == 0) {
                vNum.setVisibility(GONE);
            } else {
                vNum.setVisibility(VISIBLE);
                vNum.setText(String.valueOf(menuItem.getTotalCount()));
            }
        }

        if (menuItem.isCategoryType(FoodCategoryType.TYING)) {
            // run does nothing once the task has completed, so later tying binds log nothing.
            tyingTask.run();
        }
    }

    @Override
    public void onEvent(String key) {

    }

    @Override
    public IconMenuItem getItemData() {
        return menuItem;
    }
}
