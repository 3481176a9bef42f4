/*
 * Menu row for re-ordering a past order. setItem shows the order's date, item count and food
 * names, and records an exposure event. The rebuy button sends a rebuy request for that order and
 * the current user. The @Inject services are filled by ShopMenuRebuyItemComponent.inject. When the
 * rebuy callback retries, the cart is refreshed, the item's optional action runs, and the local
 * cart view is cleared.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.ActivityUtils;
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
    @Inject
    protected ShopDataService shopService;
    @Inject
    protected UserService2 dataManager;
    @BindView(R.id.text_input_password_toggle)
    protected TextView vMessage;
    @BindView(R.id.foods)
    protected TextView vFoods;
    private ActionMenuItem itemData;
    private Shop2 restaurant;
    private OrderSummary order;
    /**
     * Optional action taken from the item; it may be null, in which case the retry skips it.
     */
    private ActionMenuItem.Action rebuyCallback;
    LocalCartView cartView;

    public ShopMenuRebuyItemView(Context context) {
        this(context, null);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_view_item_choice_shop_menu_rebuy, this);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
        // Local cart view created against the hosting activity and cleared after a retry.
        cartView = LocalCartView.create(ActivityUtils.getActivity(this));
    }

    @OnClick(R.id.rebuy)
    public void onClickRebuy() {
        // Requires setItem to have run, because restaurant and order are read here.
        RebuyCallback callback = new RebuyCallback(getContext(), restaurant.getId()) {
            @Override
            protected void onRetry() {
                CartHelper.refreshCart(restaurant.getId());
                if(rebuyCallback != null){
                    rebuyCallback.onAction();
                }
                cartView.clear();
            }
        };

        // The context must be a BaseActivity, or this cast throws ClassCastException.
        callback.attach((BaseActivity) getContext());
        callback.showLoading("正在获取数据...");
        // The request carries the order id and the injected service's current user id; its results
        // go to the callback attached above.
        shopService.rebuyOrder(order.getOrderId(), dataManager.getUserId(), callback);
        TrackUtils.track(ShopMenuRebuyItemView.this, 1665, "restaurant_id", restaurant.getId());
    }

    @Override
    public void setItem(ActionMenuItem item) {
        this.itemData = item;
        this.restaurant = item.getRestaurant();
        this.order = item.getActivityItem();
        this.rebuyCallback = item.getAction();
        // The message is the creation date, the marker text and the formatted count; for example,
        // a quantity of 3 gives the suffix "3件商品".
        String text = order.getCreatedDate() + "买过 " + String.format("%d件商品", order.getQuantity());
        vMessage.setText(text);
        // Food names are joined with "、", and an empty list gives an empty line.
        String foods = TextUtils.join("、", order.getFoodNames());
        vFoods.setText(foods);
        TrackUtils.track(ShopMenuRebuyItemView.this, 1664, "restaurant_id", restaurant.getId());
    }

    @Override
    public void onEvent(String tag) {

    }

    @Override
    public ActionMenuItem getItemData() {
        return itemData;
    }

}
