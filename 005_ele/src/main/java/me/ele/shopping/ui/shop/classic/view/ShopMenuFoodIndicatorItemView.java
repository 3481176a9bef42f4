/*
 * Shows one category row in a shop menu list by passing the item's category to the header view.
 * When the header's overflow button is tapped, it shows a popup with the category name and
 * description that closes itself three seconds later. The popup is built once and reused. Its
 * content is measured first so the code can choose between opening level with the button and
 * shifting up so its bottom lines up with the button's bottom, depending on the space above the
 * cart view. The click listener is installed in setItem, so a row does nothing on tap until
 * setItem has run.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.PopupUtils;
import me.ele.ActivityUtils;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.ui.shop.classic.widget.FoodListCategoryHeadTopView;
import me.ele.shopping.ui.shop.view.menu.CategoryMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuView;

public class ShopMenuFoodIndicatorItemView extends FrameLayout implements MenuView.ViewCallback<CategoryMenuItem> {

    @BindView(R.id.cart_empty_food_container)
    FoodListCategoryHeadTopView vTop;
    /**
     * Last item passed to setItem and returned by getItemData; null until the first bind.
     */
    private CategoryMenuItem itemData;
    /**
     * Built lazily by initPopup on the first tap and reused for every later tap on this row.
     */
    private PopupWindow popupWindow;
    /**
     * Resolved once from the hosting activity; used only as the lower bound when choosing where to
     * place the popup.
     */
    private LocalCartView cartView;

    public ShopMenuFoodIndicatorItemView(Context context) {
        this(context, null);
    }

    public ShopMenuFoodIndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuFoodIndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before binding so the child views exist when the injector looks
        // them up.
        inflate(context, R.layout.sp_view_item_list_shop_food_category_indicator, this);

        ViewInjector.bind(this);
        Activity activity = ActivityUtils.getActivity(this);
        cartView = LocalCartView.from(activity);
    }

    private void showInfoPopup(FoodCategory category) {
        // Must come first: popupWindow stays null until initPopup has run once.
        initPopup();
        View contentView = popupWindow.getContentView();
        // Measuring with UNSPECIFIED in both directions gives the content's unconstrained size,
        // whose height drives the placement choice below.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TextView vTitle = (TextView) contentView.findViewById(R.id.title);
        TextView vContent = (TextView) contentView.findViewById(R.id.content);
        // Caps the description width at 400 dp, converted to pixels for the current screen
        // density.
        vContent.setMaxWidth(DisplayUtils.dp2px(400.0F));

        vTitle.setText(category.getName());
        vContent.setText(category.getDescription());

        int[] location = new int[2];
        View v = vTop.getOverFlowMenuView();
        v.getLocationInWindow(location);
        int y;
        // Example: the button top is at 500, the button is 40 tall and the popup is 300 tall. With
        // room, y = 500. Without room, y = 500 + 40 - 300 = 240, so the popup's bottom lines up
        // with the button's bottom.
        if (hasRoomBelow(contentView.getMeasuredHeight())) {
            y = location[1];
        } else {
            y = location[1] + v.getMeasuredHeight() - contentView.getMeasuredHeight();
        }

        // With END | TOP gravity, the 12 dp x offset is measured in from the end edge of the
        // window and y from its top.
        popupWindow.showAtLocation(v, Gravity.END | Gravity.TOP, DisplayUtils.dp2px(12.0F), y);
    }

    // Whether a popup of the given height fits between the menu button and the cart bar.
    private boolean hasRoomBelow(int contentHeight) {
        int bottom = cartView.getYLocationOnScreen();
        int[] location = new int[2];
        vTop.getOverFlowMenuView().getLocationInWindow(location);
        // Example: the cart view starts at 1200 and the button at 1000, leaving 200 px. A popup
        // 250 px tall gives false; one 200 px tall just fits.
        return contentHeight <= bottom - location[1];
    }

    private void initPopup() {
        // Only the first call builds the popup, so the style, animation and touch settings are
        // applied once per row view.
        if (popupWindow == null) {
            Context context = vTop.getOverFlowMenuView().getContext();
            View contentView = LayoutInflater.from(context).inflate(R.layout.sp_food_category_info_popup, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.sp_PopUpWindowAnimationStyle);  //添加动画
            // A non-null background, together with outside-touchable and focusable, lets a touch
            // outside the popup or the back key close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * String events from the menu callback are ignored by this row.
     */
    @Override
    public void onEvent(String data) {

    }

    @Override
    public void setItem(final CategoryMenuItem item) {
        itemData = item;
        vTop.setCategory(item.getCategory());

        // The listener is replaced on every setItem, so a reused row shows the popup for its
        // latest category.
        vTop.setOverFlowViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoPopup(item.getCategory());

                // Each tap schedules its own dismissal 3000 ms later; PopupUtils.dismiss is given
                // whatever popupWindow holds when the timer fires.
                MainHandler.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PopupUtils.dismiss(popupWindow);
                    }
                }, 3000L);
                // A tracking failure is caught and printed so it cannot break the click handling
                // above.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public CategoryMenuItem getItemData() {
        return itemData;
    }
}
