/*
 * Cart callback created with a combo view holder and a context. After a general cart update it
 * runs the parent handling, then either posts a cart refresh event or hands the invalid foods to
 * the cart service for the holder's shop. The ipc$super helper lets a replacement installed in
 * $ipChange still reach the parent implementation.
 */
package me.ele.shopping.ui.food;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.model.ShoppingCart;
import me.ele.cart.callback.CartBizCallback;
import me.ele.service.cart.CartService;
import me.ele.shopping.event.CartRefreshEvent;

public class FoodAdapter$ComboViewHolder$3 extends CartBizCallback {
    public static transient volatile IpChange $ipChange;
    /**
     * Context captured at creation and passed on to handleInvalidFoods.
     */
    public final Context val$context;
    public final FoodAdapter.ComboViewHolder this$0;

    public FoodAdapter$ComboViewHolder$3(FoodAdapter.ComboViewHolder comboViewHolder, Context context) {
        this.this$0 = comboViewHolder;
        this.val$context = context;
    }

    @Override
    public void notifyCartBizGeneral(ShoppingCart bizCart) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("notifyCartBizGeneral.(Lme/ele/cart/biz/model/h;)V", new Object[]{this, bizCart});
            return;
        }
        // Parent handling runs before the branch below, so it happens on both paths.
        super.notifyCartBizGeneral(bizCart);
        // The service path is taken only when the cart is checkable, has at least one invalid food
        // and has a non-empty alert message. For example, a checkable cart with two invalid foods
        // and alert text goes to handleInvalidFoods. An empty list or an empty message posts
        // CartRefreshEvent instead.
        if (!bizCart.isCheckable() || CollectionUtils2.isEmpty(bizCart.getInvalidFoods()) || StringUtils2.isEmpty(bizCart.getAlertMsg())) {
            EventBus2.getDefault().post(new CartRefreshEvent());
        } else {
            // The shop id is read from the owning holder through its static getShop accessor.
            BaseApplication.getInstance(CartService.class).handleInvalidFoods(this.val$context, FoodAdapter.ComboViewHolder.getShop(this.this$0).getId(), "");
        }
    }

    public static Object ipc$super(FoodAdapter$ComboViewHolder$3 instance, String methodName, Object... args)
            throws InstantReloadException {
        // Dispatches on the hash of the method name. The one recognised case calls the parent
        // notifyCartBizGeneral, and any other name throws, reporting the name, its hash and this
        // class.
        switch (methodName.hashCode()) {
            case -1270464451:
                instance.super$notifyCartBizGeneral((ShoppingCart) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/ui/food/FoodAdapter$ComboViewHolder$3"));
        }
    }

    private void super$notifyCartBizGeneral(ShoppingCart bizCart) {
        super.notifyCartBizGeneral(bizCart);
    }
}
