/*
 * Shows a "buy again" row for a past order in the shop menu and replays that order into the cart
 * on tap. setItemData stores the shop, order and listener, and writes the order date, item count
 * and food names. onClickRebuy sends the order id and current location to the injected service. On
 * success the shop's cart is cleared, the listener is told, and the activity's local cart view
 * refreshes. Views are bound and fields injected in the constructor, and setItemData must run
 * before any click.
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

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.LocationProvider;
import me.ele.CheapFoodService;
import me.ele.shopping.biz.callback.RebuyCallback;
import me.ele.Order;
import me.ele.shopping.biz.model.Shop2;
import me.ele.CartOperator;
import me.ele.cart.view.LocalCartView;
import me.ele.EventTracker;
import me.ele.ContextUtils;
import me.ele.shopping.ui.shop.view.menu.MenuItemViews;
import me.ele.shopping.ui.shop.view.menu.ShopMenuRebuyItem;

public class ShopMenuRebuyItemView extends FrameLayout implements MenuItemViews.ItemView<ShopMenuRebuyItem> {
    @BindView(R.id.btn_action_container)
    protected TextView vFoods;
    @BindView(R.id.Number)
    protected TextView vMessage;
    @Inject
    protected CheapFoodService orderService;
    @Inject
    protected LocationProvider userManager;
    /**
     * Looked up once from the hosting activity in the constructor, after binding and injection.
     */
    LocalCartView localCart;
    private ShopMenuRebuyItem itemData;
    private ShopMenuRebuyItem.OnRebuyListener rebuyListener;
    private Order order;
    private Shop2 restaurant;

    public ShopMenuRebuyItemView(Context context) {
        this(context, null);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_view_item_choice_shop_menu_rebuy, this);
        ViewInjector.bindViews(this);
        // Injection fills orderService and userManager, which are used only at click time.
        ViewInjector.inject(this);
        this.localCart = LocalCartView.get(ContextUtils.getActivity(this));
    }

    @OnClick({2131821523})
    public void onClickRebuy() {
        // The callback is built with the current context and shop id; its onSuccess runs only when
        // the rebuy request succeeds.
        RebuyCallback cb = new RebuyCallback(getContext(), this.restaurant.getId()) {
            @Override
            protected void onSuccess() {
                // The shop's cart is cleared first, so the listener and the refresh both run after
                // the clear.
                CartOperator.clear(ShopMenuRebuyItemView.this.restaurant.getId());
                if (ShopMenuRebuyItemView.this.rebuyListener != null) {
                    ShopMenuRebuyItemView.this.rebuyListener.onRebuy();
                }
                ShopMenuRebuyItemView.this.localCart.refresh();
            }
        };
        // The context must be a BaseActivity, because any other context fails this cast.
        cb.attach((BaseActivity) getContext());
        cb.setLoadingMessage("正在获取数据...");
        orderService.rebuy(this.order.getOrderId(), this.userManager.getLocation(), cb);
        // Tracked right after the request is started, whether or not it later succeeds.
        EventTracker.trackParam(this, 1665, "restaurant_id", this.restaurant.getId());
    }

    @Override
    public void setItemData(ShopMenuRebuyItem item) {
        this.itemData = item;
        this.restaurant = item.getRestaurant();
        this.order = item.getOrder();
        this.rebuyListener = item.getOnRebuyListener();
        // For an order created on date D with quantity 3, the text is D followed by "买过 3件商品".
        String message = this.order.getCreatedDate() + "买过 " + String.format("%d件商品", new Object[]{Integer.valueOf(this.order.getQuantity())});
        this.vMessage.setText(message);
        // Food names are joined with "、", and an empty name list gives an empty string.
        this.vFoods.setText(TextUtils.join("、", this.order.getFoodNames()));
        // Tracks once per setItemData call, so a recycled row records it again for each item it
        // shows.
        EventTracker.trackParam(this, 1664, "restaurant_id", this.restaurant.getId());
    }

    @Override
    public ShopMenuRebuyItem getItemData() {
        return this.itemData;
    }

    @Override
    public void onEvent(String tag) {
    }
}
