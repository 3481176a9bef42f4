/*
 * A shop-menu row for one food category. It shows the category header (vTop), an optional divider
 * and an optional member-guide strip, all filled from a FoodMenuItem in initialize. Tapping the
 * header's overflow view opens a popup with the category name and description. The popup is built
 * once, reused, placed beside the overflow view, moved upward when it would reach the local cart
 * bar, and dismissed three seconds later through the main handler. On click, the member-guide
 * strip opens its join URL, expands the item through its listener and records tracking data.
 * onEvent(CategoryItemEvent) refreshes the header when the event carries a category matching this
 * row's.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.PopupUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.cart.view.LocalCartView;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.MemberGuide;
import me.ele.shopping.ui.shop.classic.widget.FoodListCategoryHeadTopView;
import me.ele.shopping.ui.shop.view.menu.AbstractShopMenuView;
import me.ele.shopping.ui.shop.view.menu.ClassicShopMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;
import me.ele.shopping.ui.shop.view.menu.ShopMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.ShopMenuItem;
import me.ele.shopping.ui.shop.view.menu.ShopMenuView;

public class ShopMenuFoodIndicatorItemView extends FrameLayout implements ShopMenuView.MenuItemView<FoodMenuItem> {

    public FoodListCategoryHeadTopView vTop;
    /**
     * Taken from the hosting activity at construction; canShowDropDown reads its top edge on every
     * popup to keep the popup clear of the cart bar.
     */
    private LocalCartView mLocalCartView;

    private FoodMenuItem mItemData;
    private View divider;

    /**
     * Created lazily by ensureCategoryTitlePopupWindow and reused by every later tap;
     * mFoodCategory and contentView hold the category last shown and its description TextView.
     */
    private PopupWindow mPopupWindow;
    private FoodCategory mFoodCategory;
    private TextView contentView;

    public LinearLayout mCrmGuideLayout;
    public TextView mCrmGuideTitle;
    public TextView mCrmGuideButton;

    @Inject
    public AccountService mUserService;

    public ShopMenuFoodIndicatorItemView(Context context) {
        this(context, null);
    }

    public ShopMenuFoodIndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuFoodIndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Injection fills mUserService, whose user id updateGuideLayout adds to both the exposure
        // and the click tracking attributes.
        ViewInjector.inject(this);

        View view = inflate(context, R.layout.sm_layout_menu_food_indicator_item, this);
        vTop = (FoodListCategoryHeadTopView) view.findViewById(R.id.top);
        divider = view.findViewById(R.id.view_divider);
        mLocalCartView = LocalCartView.findLocalCartView(ActivityUtils2.getActivity(this));

        mCrmGuideLayout = (LinearLayout) view.findViewById(R.id.ll_crm_food_guide);
        mCrmGuideTitle = (TextView) view.findViewById(R.id.tv_crm_desc);
        mCrmGuideButton = (TextView) view.findViewById(R.id.tv_crm_join_vip);
    }

    private void popupCategoryTitle(FoodCategory category) {
        this.mFoodCategory = category;
        ensureCategoryTitlePopupWindow();

        final View contentView = mPopupWindow.getContentView();
        // Measuring with UNSPECIFIED in both axes gives the content a measured height before the
        // window is shown; the fit test and the upward offset below both depend on that height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        TextView textView = (TextView) contentView.findViewById(R.id.category_name);
        this.contentView = (TextView) contentView.findViewById(R.id.category_content);
        this.contentView.setMaxWidth(DensityUtils.dipToPx(400.0F));

        textView.setText(mFoodCategory.getName());
        this.contentView.setText(mFoodCategory.getDescription());

        int[] location = new int[2];
        View overFlowMenuView = vTop.getOverFlowMenuView();
        // location[1] is the overflow view's top in window coordinates, the reference for both
        // placement branches.
        overFlowMenuView.getLocationInWindow(location);
        int y;
        // Example: overflow top 800, cart top 1200, content 300 fits in the 400 gap, so the popup
        // starts at 800; with content 500 and a 60-pixel overflow view, y = 800 + 60 - 500 = 360.
        if (canShowDropDown(contentView.getMeasuredHeight())) {
            y = location[1];
        } else {
            // not enough room below: align the popup's bottom with the overflow menu's bottom
            y = location[1] + overFlowMenuView.getMeasuredHeight() - contentView.getMeasuredHeight();
        }

        // With END | TOP gravity, the 12dp x offset is measured in from the end edge and y from
        // the top of the window.
        mPopupWindow.showAtLocation(overFlowMenuView, Gravity.END | Gravity.TOP, DensityUtils.dipToPx(12.0F), y);
    }

    // Whether content of the given height fits between the overflow menu and the cart bar.
    private boolean canShowDropDown(int contentHeight) {
        int localCartTop = mLocalCartView.getYLocationOnScreen();
        int[] location = new int[2];
        vTop.getOverFlowMenuView().getLocationInWindow(location);
        // The gap is the cart's top minus the overflow view's top. When the cart sits above the
        // overflow view the gap is negative, so any positive height fails and the popup opens
        // upward.
        return contentHeight <= localCartTop - location[1];
    }

    private void ensureCategoryTitlePopupWindow() {
        // Inflated with the overflow view's context and no parent; the window wraps its content in
        // both directions.
        if (mPopupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(vTop.getOverFlowMenuView().getContext());
            View contentView = inflater.inflate(R.layout.sm_layout_popup_category_title, null);

            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.CommonPopupWindowAnimation);
            // A non-null background, together with outside-touchable and focusable, lets a touch
            // outside the popup dismiss it; the soft keyboard is kept hidden while it shows.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void initialize(final FoodMenuItem item) {
        this.mItemData = item;
        ShopMenuBuilder builder = mItemData.getBuilder();
        // The divider is only set for items built by a ClassicShopMenuBuilder; any other item
        // leaves the view's divider visibility unchanged from its previous binding.
        if (builder instanceof ClassicShopMenuBuilder) {
            ShopMenuItem shopMenuItem = ((ClassicShopMenuBuilder) builder).getMenuItem();
            divider.setVisibility(shopMenuItem.isDividerVisible() ? VISIBLE : GONE);
        }
        vTop.setCategory(item.getCategory());
        // The listener captures this item. Each tap re-shows the popup with that category and
        // posts its own delayed dismissal.
        vTop.setOverFlowViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupCategoryTitle(item.getCategory());
                // dismiss the category popup automatically after 3 seconds
                MainHandler.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PopupUtils.dismiss(mPopupWindow);
                    }
                }, 3 * 1000);
            }
        });
        updateGuideLayout(item);
    }

    /**
     * The strip starts hidden and becomes visible only when the category has a member guide with a
     * non-empty description. The join button inside it appears only when the join URL is also
     * non-empty.
     */
    public void updateGuideLayout(final FoodMenuItem item) {

        mCrmGuideLayout.setVisibility(View.GONE);
        if ((item.getCategory() != null) && (item.getCategory().getMemberGuide() != null)) {
            final MemberGuide memberGuide = item.getCategory().getMemberGuide();

            if (!StringUtils2.isEmpty(memberGuide.getGuideDesc())) {
                mCrmGuideLayout.setVisibility(View.VISIBLE);
                mCrmGuideTitle.setText(memberGuide.getGuideDesc());
                mCrmGuideButton.setVisibility(View.GONE);
                if (StringUtils2.isNotEmpty(memberGuide.getJoinUrl())) {
                    mCrmGuideButton.setVisibility(View.VISIBLE);
                }

                // restaurant_id is added only when non-empty; user_id is always added.
                Map<String, String> attrs1 = new ArrayMap<>();
                String id1 = item.getRestaurantId();
                if (StringUtils2.isNotEmpty(id1)) {
                    attrs1.put("restaurant_id", id1);
                }
                attrs1.put("user_id", mUserService.getUserId());

                UTTrackerUtil.setExpoTag(mCrmGuideLayout, "exposure_brandvip_itemtips", attrs1, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "brandvip_itemtips";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                mCrmGuideLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the current item data, not the captured item, so the click
                        // reflects whatever the row is bound to now. Nothing happens without a
                        // guide, a description and a join URL.
                        if ((getItemData().getCategory() == null) || (getItemData().getCategory().getMemberGuide() == null)) {
                            return;
                        }
                        MemberGuide memberGuide = getItemData().getCategory().getMemberGuide();
                        if (StringUtils2.isEmpty(memberGuide.getGuideDesc())) {
                            return;
                        }
                        if (StringUtils2.isEmpty(memberGuide.getJoinUrl())) {
                            return;
                        }

                        UrlRouter.open(getContext(), memberGuide.getJoinUrl());

                        // Marks the item expanded through its listener after routing, when a
                        // listener exists.
                        if ((getItemData() != null) && (getItemData().getListener() != null)) {
                            getItemData().getListener().setExpanded(true);
                        }

                        Map<String, String> attrs = new ArrayMap<>();
                        String id = item.getRestaurantId();
                        if (StringUtils2.isNotEmpty(id)) {
                            attrs.put("restaurant_id", id);
                        }
                        attrs.put("user_id", mUserService.getUserId());

                        UTTrackerUtil.trackClick(mCrmGuideLayout, "click_brandvip_itemtips", attrs,
                                new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "brandvip_itemtips";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        // The click's spmd is the item's 1-based position in its
                                        // builder's list. An item at index 0 reports "1", and an
                                        // item missing from the list reports "0".
                                        int index = item.getBuilder().getItems().indexOf(item);
                                        if (index >= 0) {
                                            return String.valueOf(index + 1);
                                        }
                                        return "0";
                                    }
                                });

                    }
                });
            }
        }
    }

    @Override
    public FoodMenuItem getItemData() {
        return mItemData;
    }

    /**
     * String events are ignored by this row.
     */
    @Override
    public void onEvent(String event) {

    }

    /**
     * Expects initialize to have run with a category whose id and name are non-null. The header is
     * refreshed only when the event's item is a FoodMenuItem whose category matches on both id and
     * name, and it then takes the event's category object.
     */
    public void onEvent(AbstractShopMenuView.CategoryItemEvent event) {
        if (event == null) {
            return;
        }
        ShopMenuItem item = event.item;
        FoodCategory currentCategory = mItemData.getCategory();
        if (item instanceof FoodMenuItem) {
            FoodCategory category = ((FoodMenuItem) item).getCategory();
            if (currentCategory.getId().equals(category.getId()) && currentCategory.getName().equals(category.getName())) {
                vTop.setCategory(category);
            }
        }
    }
}
