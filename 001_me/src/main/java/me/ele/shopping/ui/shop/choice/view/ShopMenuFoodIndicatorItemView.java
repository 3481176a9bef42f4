/*
 * Shows a food category header and, when its overflow control is tapped, pops up the category's
 * name and description beside that control. The popup is built lazily and reused, and it is
 * measured at its natural size. It is then aligned with the control's top, or shifted so its
 * bottom meets the control's bottom, depending on whether it fits above the cart view. Each tap
 * also schedules dismissal after three seconds and records the click.
 */
package me.ele.shopping.ui.shop.choice.view;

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
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.MainHandler;
import me.ele.base.utils.PopupUtils;
import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.ui.shop.classic.widget.FoodListCategoryHeadTopView;
import me.ele.shopping.ui.shop.view.menu.FoodIndicatorMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuAdapter;

public class ShopMenuFoodIndicatorItemView extends FrameLayout implements MenuAdapter.ItemView<FoodIndicatorMenuItem> {

    @BindView(R.id.time_line_content)
    FoodListCategoryHeadTopView vTop;
    private FoodIndicatorMenuItem indicatorItem;
    /**
     * Created on first use by ensurePopup and reused for every later tap.
     */
    private PopupWindow popup;

    private LocalCartView cartView;

    public ShopMenuFoodIndicatorItemView(Context context) {
        this(context, null);
    }

    public ShopMenuFoodIndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuFoodIndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_view_item_list_shop_food_category_indicator, this);
        ViewInjector.inject(this);
        // Resolved once from the hosting activity; its y position bounds the space available to
        // the popup.
        cartView = LocalCartView.from(ContextUtils.getActivity(this));
    }

    @Override
    public void onEvent(String name) {
    }

    private void showCategoryInfo(FoodCategory category) {
        ensurePopup();

        View contentView = popup.getContentView();
        // Measuring with unspecified specs gives the content its natural size, which the vertical
        // placement needs before the popup is shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        TextView title = (TextView) contentView.findViewById(me.ele.shopping.R.id.title);
        TextView content = (TextView) contentView.findViewById(me.ele.shopping.R.id.content);

        content.setMaxWidth(DisplayUtils.dp2px(400.0F));
        title.setText(category.getName());
        content.setText(category.getDescription());

        int[] location = new int[2];
        View overflowAnchor = vTop.getOverFlowMenuView();
        overflowAnchor.getLocationInWindow(location);

        // Align with the anchor's top if the popup fits above the cart, otherwise with its bottom.
        int y = fitsAboveAnchor(contentView.getMeasuredHeight()) ? location[1]
                : (location[1] + overflowAnchor.getMeasuredHeight() - contentView
                .getMeasuredHeight());

        // The popup is placed 12 dp in from the right edge at height y. For example, with the
        // anchor top at 800, anchor height 100 and popup height 300, y = 800 if the popup fits,
        // else 800 + 100 - 300 = 600.
        popup.showAtLocation(overflowAnchor, Gravity.END | Gravity.TOP, DisplayUtils.dp2px(12.0F), y);
    }

    /**
     * Compares the popup height with the distance from the anchor's top to the cart view's y
     * position. With the cart at 1500 and the anchor at 800 there are 700 px, so a 300 px popup
     * fits and a 750 px one does not.
     */
    private boolean fitsAboveAnchor(int popupHeight) {
        int height = cartView.getYLocationOnScreen();
        int[] location = new int[2];
        vTop.getOverFlowMenuView().getLocationInWindow(location);

        return popupHeight <= height - location[1];
    }

    private void ensurePopup() {
        if (popup == null) {
            LayoutInflater inflater =
                    LayoutInflater.from(vTop.getOverFlowMenuView().getContext());
            View popupContent = inflater.inflate(me.ele.shopping.R.layout.sp_food_category_info_popup, null);
            popup = new PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setAnimationStyle(me.ele.shopping.R.style.sp_PopUpWindowAnimationStyle);
            // The transparent background, outside touches and focus let a tap outside the popup
            // close it, and the popup draws no frame of its own.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void bindItem(final FoodIndicatorMenuItem item) {
        indicatorItem = item;
        vTop.setCategory(item.getCategory());

        // The listener is replaced on every bind, so a tap always shows the category of the most
        // recently bound item.
        vTop.setOverFlowViewClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showCategoryInfo(item.getCategory());
                // Dismissal is posted 3000 ms after each tap through the shared main handler.
                MainHandler.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PopupUtils.dismiss(popup);
                    }
                }, 3000L);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public FoodIndicatorMenuItem getItemData() {
        return indicatorItem;
    }
}
