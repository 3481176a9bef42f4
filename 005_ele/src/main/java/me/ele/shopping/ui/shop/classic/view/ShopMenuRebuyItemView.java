/*
 * Shows a reorder row for a past order. setItem takes the shop, order summary and action from an
 * ActionMenuItem, then shows a summary line with the date coloured and the order's food names
 * joined together. Tapping rebuy fetches the order's extras through the injected data service with
 * a RebuyCallback. On success, it refreshes the shop's cart, runs the item's action if there is
 * one, and refreshes the cart view. Showing the row and tapping it each send a tracking event.
 * setItem must run before any tap, since the click reads the shop and order it stores.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.RebuyCallback;
import me.ele.shopping.biz.model.OrderSummary;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.view.menu.ActionMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuView;
import me.ele.shopping.utils.CartHelper;

public class ShopMenuRebuyItemView extends FrameLayout implements MenuView.ViewCallback<ActionMenuItem> {

    @BindView(R.id.text_input_password_toggle)
    protected TextView vMessage;

    @BindView(R.id.foods)
    protected TextView vFoods;

    /**
     * Filled by ViewInjector.inject in the constructor; null before that call.
     */
    @Inject
    protected UserService2 userService;

    @Inject
    protected ShopDataService bizManager;

    private Shop2 shop;
    private OrderSummary order;
    private ActionMenuItem.Action listener;
    private ActionMenuItem itemData;
    /**
     * Resolved once from the hosting activity and refreshed after a successful rebuy.
     */
    LocalCartView cartView;

    public ShopMenuRebuyItemView(Context context) {
        this(context, null);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_view_item_shop_menu_rebuy, this);

        ViewInjector.bind(this);
        // Injection runs after view binding, so both the views and the services are ready before
        // the activity lookup.
        ViewInjector.inject((Object) this);
        Activity activity = ActivityUtils.getActivity(this);
        cartView = LocalCartView.from(activity);
    }

    @OnClick(R.id.rebuy)
    public void onClickRebuy() {
        RebuyCallback callback = new RebuyCallback(getContext(), shop.getId()) {
            @Override
            protected void onSuccess() {
                CartHelper.refreshCart(shop.getId());
                if (listener != null) {
                    listener.onAction();
                }
                cartView.refresh();
            }
        };
        // The context is cast to BaseActivity, so this view must be hosted directly by one; any
        // other context throws ClassCastException.
        callback.attach((BaseActivity) getContext());
        // A loading message is shown while the fetch runs.
        callback.showMessage("正在获取数据...");
        bizManager.fetchShopExtras(order.getOrderId(), userService.getUserId(), callback);
        TrackUtils.track(this, 1665, "restaurant_id", shop.getId());
    }

    @Override
    public void onEvent(String data) {

    }

    @Override
    public void setItem(ActionMenuItem item) {
        itemData = item;
        shop = item.getRestaurant();
        order = item.getActivityItem();
        listener = item.getAction();

        String time = order.getCreatedDate();
        // Example: for a five-character date and a quantity of 3, the text is the date, then "买过
        // ", then "3件商品".
        String days = time + "买过 " + String.format("%d件商品", order.getQuantity());
        ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_6));
        SpannableString lastDaysSpan = new SpannableString(days);
        // The colour span covers only the date, indices 0 up to time.length() exclusive, so the
        // rest keeps the default colour.
        lastDaysSpan.setSpan(span, 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vMessage.setText(lastDaysSpan);

        // Food names are joined with "、". For example, ["A", "B"] becomes "A、B", and an empty list
        // gives an empty string.
        String foodNames = TextUtils.join("、", order.getFoodNames());
        vFoods.setText(foodNames);
        TrackUtils.track(this, 1664, "restaurant_id", shop.getId());
    }

    @Override
    public ActionMenuItem getItemData() {
        return itemData;
    }
}
