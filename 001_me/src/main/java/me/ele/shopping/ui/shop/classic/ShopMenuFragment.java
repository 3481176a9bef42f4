/*
 * Shows one shop's menu, built from the shop record that ShopCache holds for the id passed in the
 * fragment arguments. onCreate reads that record once, and onContentViewPresent wires a
 * ClassicMenuPresenter into a ShopMenuBuilder, then shows the presenter's view either inside a
 * ClassicShopMenuLayout or on its own, or shows an error layout when no record was found. The
 * onEvent handlers drop events for other shop ids; the rest update the presenter, refresh the
 * builder, or insert a related item after a selected food. As the adapter's action listener it
 * also inflates one holder class per view type.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.annotation.Nullable;
import javax.inject.Inject;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.LoadingPagerFragment;
import me.ele.injection.bundle.BundleKey;
import me.ele.service.cart.CartService;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.MenuPricing;
import me.ele.shopping.event.FoodTyingEvent;
import me.ele.shopping.event.FoodSelectEvent;
import me.ele.shopping.event.ShopMenuUpdateEvent;
import me.ele.shopping.ui.shop.ErrorMenuLayout;
import me.ele.shopping.ui.shop.view.menu.MenuFoodItem;
import me.ele.shopping.ui.shop.view.menu.MenuItemViewHolder;
import me.ele.shopping.ui.shop.view.menu.ShopMenuAdapter;
import me.ele.shopping.ui.shop.view.menu.ShopMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.ShopMenuItem2;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

public class ShopMenuFragment extends LoadingPagerFragment implements ShopMenuAdapter.MenuActionListener {

    /**
     * Patch hook: while null, methods run their own bodies; once set, each method that checks it
     * forwards a descriptor string and its arguments (with this first for instance methods) and
     * returns whatever the hook returns.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Filled from the "shop_id" argument, the same key newInstance writes; every event handler
     * compares its event's shop id against this value.
     */
    @Inject
    @BundleKey(key = "shop_id")
    public String shopId;
    @Inject
    public CartService cartService;
    private LayoutInflater inflater;
    /**
     * Stays null when the cache has no entry for shopId, which sends onContentViewPresent to the
     * error layout and makes the FoodSelectEvent handler return early.
     */
    @Nullable
    private ShopCache2 shop;
    private ShopMenuBuilder menuBuilder;
    private ClassicMenuPresenter menuPresenter;
    /**
     * Set only on the classic-layout path, so it stays null otherwise; the FoodTyingEvent handler
     * checks for that before scrolling.
     */
    private ClassicShopMenuLayout menuLayout;

    static {
        ReportUtil.addClassCallTime(-1129773825);
        ReportUtil.addClassCallTime(1644483570);
    }

    /**
     * Creates the fragment with the id stored under "shop_id", so that injection can later fill
     * shopId from the arguments.
     */
    public static ShopMenuFragment newInstance(String shopId) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ShopMenuFragment) change.ipc$dispatch("a.(Ljava/lang/String;)Lme/ele/shopping/ui/shop/classic/ShopMenuFragment;", new Object[]{shopId});
        }

        ShopMenuFragment fragment = new ShopMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getContext());
        // Needs shopId injected before this line; the cast throws if the cache holds a different
        // subtype, and shop is read only here, so later cache changes reach the screen only
        // through the event handlers.
        shop = (ShopCache2) ShopCache.get(shopId);
        menuBuilder = new ShopMenuBuilder(getContext());
    }

    @Override
    public void onContentViewPresent(View view) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onContentViewPresent.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        if (shop != null && menuBuilder != null) {
            menuPresenter = new ClassicMenuPresenter(this, shop);
            // The builder gets the presenter before any view is created, so items it builds can
            // use the presenter.
            menuBuilder.setPresenter(menuPresenter);
            if (shop.useClassicMenuLayout()) {
                menuLayout = new ClassicShopMenuLayout(getContext(), shop);
                setContentView(menuLayout);
                // Expects the classic layout to contain main_list_wrap; the presenter's list view
                // is nested there instead of becoming the whole content view.
                ViewGroup mainListWrap = (ViewGroup) menuLayout.findViewById(R.id.main_list_wrap);
                mainListWrap.addView((View) menuPresenter.createView(getContext()));
            } else {
                setContentView((View) menuPresenter.createView(getContext()));
            }
        } else {
            // No shop data: show the error layout, or close when detached
            Context ctx = getContext();
            if (ctx != null) {
                ErrorMenuLayout errorMenuLayout = new ErrorMenuLayout(ctx);
                // Width -1 is MATCH_PARENT; the height is a fixed 500dp converted to pixels, so
                // the error view does not collapse.
                errorMenuLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(500.0f)));
                setContentView(errorMenuLayout);
            } else {
                // With no context there is nothing to build the error view from, so the hosting
                // activity is closed instead.
                finishActivity();
            }
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("isPageTrackEnable.()Z", new Object[]{this})).booleanValue();
        }

        // Page tracking is turned off for this fragment.
        return false;
    }

    public void onEvent(FoodTyingEvent event) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lme/ele/shopping/event/i;)V", new Object[]{this, event});
            return;
        }

        if (TextUtils.equals(event.getShopId(), shopId)) {
            if (menuLayout != null) {
                // The list is scrolled into view first, then the presenter moves to the event's
                // target.
                menuLayout.scrollToShowList();
            }

            menuPresenter.update(event.getTarget());
        }
    }

    public void onEvent(ShopMenuUpdateEvent event) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lme/ele/shopping/event/t;)V", new Object[]{this, event});
            return;
        }

        if (TextUtils.equals(shopId, event.getShopId())) {
            menuPresenter.update(event.getMenu());
        }
    }

    public void onEvent(CartChangedEvent event) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lme/ele/service/cart/a/b;)V", new Object[]{this, event});
            return;
        }

        if (TextUtils.equals(shopId, event.getShopId())) {
            // A cart change for this shop refreshes the builder rather than updating the
            // presenter.
            menuBuilder.refresh();
        }
    }

    public void onEvent(FoodSelectEvent event) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lme/ele/shopping/event/r;)V", new Object[]{this, event});
            return;
        }

        // Returns unless the event is for this shop, the shop record was found, and the cart for
        // this shop has at least one item.
        if (!TextUtils.equals(shopId, event.getShopId()) || shop == null || !CollectionUtils2.isNotEmpty(cartService.getCartItems(shopId))) {
            return;
        }
        MenuPricing menuPricing = shop.getMenuPricing();
        if (menuPricing == null) {
            return;
        }

        MenuFoodItem menuItem = event.getFoodItem();
        // Looks up the priced food by the shop's id and the id of the selected item's first spec
        // food; an empty spec-food list makes get(0) throw.
        Food food = menuPricing.findFood(shop.getShop().getId(), ((FoodItem2) menuItem.getMenuFood().getSpecFoods().get(0)).getId());
        if (food != null) {
            // The found food is wrapped as a new menu item and placed right after the selected
            // one; when no food matches, the menu is left as it is.
            this.menuPresenter.addItemAfter(event.getFoodItem(), new ShopMenuItem2(shop, food));
        }
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        IpChange change = $ipChange;
        if (change != null) {
            return (MenuItemViewHolder) change.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/shopping/ui/shop/view/menu/d;", new Object[]{this, viewGroup, Integer.valueOf(type)});
        }

        // Maps each view type to its holder: 4 category, 1 normal, 3 spec, 5 combo, 6 promo and 7
        // last; any other type, such as 2, yields null.
        switch (type) {
            case 4:
                return new CategoryHolder(inflater, viewGroup);
            case 1:
                return new NormalItemHolder(inflater, viewGroup);
            case 3:
                return new SpecItemHolder(inflater, viewGroup);
            case 5:
                return new ComboItemHolder(inflater, viewGroup);
            case 6:
                return new PromoItemHolder(inflater, viewGroup);
            case 7:
                return new LastItemHolder(inflater, viewGroup);
            default:
                return null;
        }
    }

    // Instant Run entry point for calling super methods from patched code
    public static Object ipc$super(ShopMenuFragment fragment, String methodName, Object... args) throws InstantReloadException {
        // Dispatches on the method name's hash; only the onCreate route is handled, and any other
        // name throws with its name and hash.
        switch (methodName.hashCode()) {
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/ui/shop/classic/ShopMenuFragment"));
        }
    }

    /**
     * Lets patched code reach LoadingPagerFragment.onCreate directly, skipping the hook check in
     * this class's override.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each holder inflates its own layout with attachToRoot false, so the parent supplies only
     * layout params and the adapter attaches the view.
     */
    public static class CategoryHolder extends MenuItemViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(640903094);
        }

        public CategoryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.me_ele_shopping_classic_item_menu_category, parent, false));
        }
    }

    /**
     * Holder for view type 6, built from the promo food layout.
     */
    public static class PromoItemHolder extends MenuItemViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1961130615);
        }

        public PromoItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.me_ele_shopping_classic_item_menu_food_promo, parent, false));
        }
    }

    /**
     * Holder for view type 5, built from the combo food layout.
     */
    public static class ComboItemHolder extends MenuItemViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1341951512);
        }

        public ComboItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.me_ele_shopping_classic_item_menu_food_combo, parent, false));
        }
    }

    /**
     * Holder for view type 3, built from the spec food layout.
     */
    public static class SpecItemHolder extends MenuItemViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(657430922);
        }

        public SpecItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.me_ele_shopping_classic_item_menu_food_spec, parent, false));
        }
    }

    /**
     * Holder for view type 1, built from the normal food layout.
     */
    public static class NormalItemHolder extends MenuItemViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1201719785);
        }

        public NormalItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.me_ele_shopping_classic_item_menu_food_normal, parent, false));
        }
    }

    /**
     * Holder for view type 7, built from the last-item layout, which is returned for the list's
     * end.
     */
    public static class LastItemHolder extends MenuItemViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1705441710);
        }

        public LastItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.me_ele_shopping_classic_item_menu_last, parent, false));
        }
    }

}
