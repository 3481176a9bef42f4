/*
 * Shows one shop's menu inside a tab and reacts to events about that shop. onCreate looks up the
 * shop's cart snapshot by the injected shop id and creates a MenuManager. setupViews then builds a
 * ClassicShopMenuHelper over that snapshot, registers it with the manager, and places its menu
 * view either inside a ClassicShopMenuLayout or directly as content. The onEvent handlers act only
 * on events tagged with this shop id: they forward mode and count changes to the helper, refresh
 * the menu on cart changes, and insert a tied food item. As the adapter's holder factory,
 * createViewHolder inflates one layout per supported item type.
 */
package me.ele.shopping.ui.shop.classic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.CartService;
import me.ele.CollectionUtils;
import me.ele.QualifierName;
import me.ele.component.TabFragment;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.TyingSale;
import me.ele.shopping.event.CountEvent;
import me.ele.shopping.event.KeyValueHolder;
import me.ele.shopping.event.ModeEvent;
import me.ele.shopping.ui.shop.view.menu.FoodItemMenuItem;
import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuAdapter2;
import me.ele.shopping.ui.shop.view.menu.MenuManager;
import me.ele.shopping.ui.shop.view.menu.MenuViewHolder;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class ClassicShopFragment extends TabFragment
    implements MenuAdapter2.ViewHolderFactory {

    /**
     * Each nested holder only chooses the layout it inflates. Passing false means the parent
     * supplies layout params but the view is not attached to it yet.
     */
    private static class BoughtViewHolder extends MenuViewHolder {

        BoughtViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.sp_view_shop_bought_item, viewGroup, false));
        }
    }

    private static class CategoryViewHolder extends MenuViewHolder {

        CategoryViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.sp_view_shop_category_item, viewGroup, false));
        }
    }

    private static class CouponViewHolder extends MenuViewHolder {

        CouponViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.sp_view_shop_coupon_item, viewGroup, false));
        }
    }

    private static class FoodIndicatorViewHolder extends MenuViewHolder {
        FoodIndicatorViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.sp_view_shop_food_indicator_item, viewGroup, false));
        }
    }

    private static class FoodViewHolder extends MenuViewHolder {

        FoodViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.sp_view_shop_food_item, viewGroup, false));
        }
    }

    private static class RebuyViewHolder extends MenuViewHolder {

        RebuyViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.sp_view_shop_rebuy_item, viewGroup, false));
        }
    }

    private static class TyingFoodViewHolder extends MenuViewHolder {
        public TyingFoodViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.sp_view_shop_tying_food_item, viewGroup, false));
        }
    }

    private LayoutInflater inflater;
    private MenuManager menuManager;
    /**
     * Injected under the shop_id qualifier; onCreate and every event filter depend on it being set
     * before they run.
     */
    @Inject
    @QualifierName(value = "shop_id")
    protected String shopId;
    @Inject
    protected ShopDataService shopBiz;
    @Inject
    CartService shopApi;
    private ClassicShopMenuHelper menuHelper;
    /**
     * Cart snapshot for this shop, taken from ObjectRegistry. It supplies the shop, the special
     * category for tied sales, and the choice of menu layout.
     */
    private CartSnapshot shopModel;

    /**
     * Stores the id in the fragment arguments under shop_id. The shopId field itself is filled
     * only by injection and is not read back from the bundle in this class.
     */
    public static ClassicShopFragment newInstance(String shopId) {
        ClassicShopFragment fragment = new ClassicShopFragment();

        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = LayoutInflater.from(getContext());
        // shopId must already be injected here because it is the registry key. The cast assumes
        // the object registered under that key is a CartSnapshot.
        this.shopModel = (CartSnapshot) ObjectRegistry.get(shopId);
        this.menuManager = new MenuManager(getContext());
    }

    protected void setupViews(View containerView) {
        if (menuManager != null) {
            // setupViews expects onCreate to have run first: menuManager is checked for null, but
            // shopModel is used without a check.
            menuHelper = new ClassicShopMenuHelper(this, shopModel);
            menuManager.addListener(menuHelper);

            // Either a poster or a menu-layout request from the snapshot selects the wrapped
            // layout. For example, a shop with no poster whose snapshot returns false from
            // needsMenuLayout gets the bare menu view as its content.
            if (shopModel.getShop().getPoster() != null || shopModel.needsMenuLayout()) {
                ClassicShopMenuLayout menuLayout = new ClassicShopMenuLayout(getContext(), shopModel);
                // setContentView runs first, and then the menu view is added into the layout's
                // container view, which must be a ViewGroup for the cast to hold.
                setContentView(menuLayout);
                ((ViewGroup) menuLayout.findViewById(R.id.container)).addView((View) menuHelper.getMenuView(getContext()));
            } else {
                setContentView((View) menuHelper.getMenuView(getContext()));
            }
        }
    }

    public void onEvent(ModeEvent event) {
        // TextUtils.equals treats two nulls as equal, so if the shop id is null, an event with a
        // null tag passes this filter.
        if (!TextUtils.equals(event.getTag(), shopId)) {
            return;
        }
        menuHelper.setMode(event.getMode());
    }

    public void onEvent(CountEvent event) {
        if (!TextUtils.equals(shopId, event.getTag())) {
            return;
        }
        menuHelper.setCount(event.getCount());
    }

    public void onEvent(CartChangedEvent event) {
        if (!TextUtils.equals(shopId, event.getTag())) {
            return;
        }
        // A cart change only refreshes the manager; the helper's mode and count stay as they are.
        menuManager.refresh();
    }

    public void onEvent(KeyValueHolder holder) {
        if (!TextUtils.equals(shopId, holder.getKey())) {
            return;
        }
        //购物车不为空
        if (!CollectionUtils.isNotEmpty(shopApi.getCartItems(shopId))) {
            return;
        }

        // A tied item is offered only when the cart already holds something and the snapshot has a
        // special category. If either is missing, the handler returns without changing the menu.
        TyingSale sale = shopModel.getSpecialCategory();
        if (sale == null) {
            return;
        }
        FoodMenuItem leadFoodItem = holder.getValue();

        // The tied food is chosen by the shop id and the id of the lead item's first spec food, so
        // the lead food must have at least one spec.
        FoodWithSpecs foodWithSpecs = sale.pickTyingFood(shopModel.getShop().getId(),
                leadFoodItem.getFood().getSpecFoods().get(0).getId());
        if (foodWithSpecs == null) {
            return;
        }
        // The chosen food is wrapped as a new menu item and placed directly after the item carried
        // by the event.
        menuHelper.insertAfter(holder.getValue(), new FoodItemMenuItem(shopModel, foodWithSpecs));
    }

    @Override
    public MenuViewHolder createViewHolder(ViewGroup parent, int type) {
        MenuViewHolder viewHolder = null;
        switch (type) {
            default:
                break;
            case 6:
                viewHolder = new CategoryViewHolder(inflater, parent);
                break;
            case 1:
                viewHolder = new FoodViewHolder(inflater, parent);
                break;
            case 3:
                viewHolder = new RebuyViewHolder(inflater, parent);
                break;
            case 4:
                viewHolder = new BoughtViewHolder(inflater, parent);
                break;
            case 5:
                viewHolder = new FoodIndicatorViewHolder(inflater, parent);
                break;
            case 7:
                viewHolder = new TyingFoodViewHolder(inflater, parent);
        }

        return viewHolder;
    }
}
