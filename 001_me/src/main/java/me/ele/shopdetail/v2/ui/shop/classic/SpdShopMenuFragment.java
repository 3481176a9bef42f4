/*
 * Shows a shop's classic menu list, built from cached shop and menu-detail data for the shop id in
 * the fragment arguments. onCreate loads both caches and a ShopMenuBuilder. onContentViewPresent
 * then creates a ShopMenuPresenter, binds it to the builder, places its menu view either directly
 * or inside a nested scroll layout, and loads it; if the shop cache is null it shows an error view
 * instead. Event-bus handlers filter by shop id and pass category changes, locate requests, item
 * updates, cart changes and tying-food insertion to the presenter or builder. The fragment is also
 * the adapter's view holder factory.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import javax.annotation.Nullable;
import javax.inject.Inject;

import me.ele.base.ActivityStack;
import me.ele.base.AppEventBus;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.halfscreen.HalfScreenActivity;
import me.ele.component.halfscreen.HalfScreenEvent;
import me.ele.inject.annotation.InjectArgument;
import me.ele.service.cart.LocalCartService;
import me.ele.service.cart.event.CartChangeEvent;
import me.ele.shopdetail.ui.shop.classic.data.MenuDetailCache;
import me.ele.shopdetail.ui.shop.classic.event.BottomBarShowEvent;
import me.ele.shopdetail.ui.shop.classic.event.DiscountHelperShowEvent;
import me.ele.shopdetail.ui.shop.classic.model.MenuDetailDO;
import me.ele.shopdetail.v2.ui.shop.classic.event.ShowMenuListEvent;
import me.ele.shopdetail.v2.ui.shop.classic.view.menu.ShopMenuComposer;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.TyingFoodInfo;
import me.ele.shopping.event.MenuFoodEvent;
import me.ele.shopping.event.MenuItemUpdateEvent;
import me.ele.shopping.event.MenuLocateEvent;
import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuViewHolder;
import me.ele.shopping.ui.shop.view.menu.ShopMenuAdapter;
import me.ele.shopping.ui.shop.view.menu.ShopMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.TyingFoodMenuItem;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;

public class SpdShopMenuFragment extends LoadingPagerFragment implements ShopMenuAdapter.ViewHolderFactory {

    @Inject
    public LocalCartService cartService;

    /**
     * Filled from the "shop_id" argument that newInstance writes, so fragments built another way
     * must put the id under that same key.
     */
    @Inject
    @InjectArgument(key = "shop_id")
    public String shopId;

    /**
     * Stays null when the loader has no entry for shopId, in which case onContentViewPresent shows
     * an error view instead of a menu.
     */
    @Nullable
    public ShopCache shop;

    public ShopMenuBuilder menuBuilder;
    public ShopMenuPresenter menuPresenter;
    public MenuDetailDO shopDetailInfo;
    public LayoutInflater inflater;
    /**
     * Only created when the menu detail reports a layout above the menu; otherwise it stays null,
     * and the scroll-related handlers check for that before using it.
     */
    public SpdClassicShopMenuLayoutNestedScroll nestedScrollLayout;

    public static SpdShopMenuFragment newInstance(String shopId) {
        SpdShopMenuFragment fragment;
        // When InstantFixClassMap returns a replacement for this method, the call and its
        // arguments go to it and the body below is skipped. Every method of the fragment itself
        // starts with this same check.
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6403);
        if (incrementalChange != null) {
            fragment = (SpdShopMenuFragment) incrementalChange._access$dispatch(6403, shopId);
        } else {
            fragment = new SpdShopMenuFragment();
            Bundle args = new Bundle();
            args.putString("shop_id", shopId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6404);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6404, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // The inflater is kept for createViewHolder, which passes it to every holder constructor.
        this.inflater = LayoutInflater.from(getContext());
        // Both lookups use the injected shopId, so the caches must already hold this shop's data
        // before the fragment is created.
        shop = (ShopCache) ShopCacheLoader.get(shopId);
        shopDetailInfo = MenuDetailCache.get(shopId);
        menuBuilder = new ShopMenuBuilder(getContext());
    }

    @Override
    public void onContentViewPresent(View contentView) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6405);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6405, this, contentView);
            return;
        }
        // menuBuilder is always set in onCreate, so in practice only a null shop cache leads to
        // the error branch below.
        if (shop != null && menuBuilder != null) {
            // The discount event runs first because it stores the discount-helper flag on shop
            // before posting. Both posts share the same guard: bottom data and a non-null shop
            // model.
            if (shopDetailInfo != null) {
                postDiscountEvent();
                postBottomShowEvent();
            }
            // The builder must be bound to the presenter before getMenuView and load are called.
            menuPresenter = new ShopMenuPresenter(this, getContext(), shop, shopDetailInfo);
            menuBuilder.bind(menuPresenter);
            // A missing detail is treated like one with nothing above the menu, so the plain menu
            // view becomes the whole content.
            if (shopDetailInfo == null || !shopDetailInfo.hasLayoutAboveMenu()) {
                setContentView((View) menuPresenter.getMenuView(getContext()));
            } else {
                nestedScrollLayout = new SpdClassicShopMenuLayoutNestedScroll(getContext(), shop, shopId, shopDetailInfo);
                setContentView(nestedScrollLayout);
                // In the nested case, the menu view is added to the layout's bottom container
                // after the layout is set as content.
                nestedScrollLayout.getBottomContainer().addView((View) menuPresenter.getMenuView(getContext()));
            }
            menuPresenter.load();
            return;
        }
        Context context = getContext();
        if (context != null) {
            EleErrorView errorView = new EleErrorView(context);
            // The error view fills the width (-1 means match parent) and is 500dp tall, converted
            // to pixels for the current screen density.
            errorView.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(500.0f)));
            errorView.setBackgroundResource(R.color.white);
            errorView.setErrorType(3);
            setContentView(errorView);
            return;
        }
        // Without a context no view can be built, so the host activity is closed instead.
        finishActivity();
    }

    public void onEvent(HalfScreenEvent halfScreenEvent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6406);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6406, this, halfScreenEvent);
        } else if (ActivityStack.getInstance().getTopActivity() instanceof HalfScreenActivity) {
            String categoryId = halfScreenEvent.categoryId;
            if (!TextUtils.isEmpty(categoryId)) {
                shop.setSelectedCategoryId(categoryId);
                // Rebuilds the menu model for the newly selected category into the builder, then
                // refreshes the presenter so the list shows it.
                new ShopMenuComposer(shop).compose(menuBuilder);
                menuPresenter.refresh();
                if (nestedScrollLayout != null) {
                    // The list is scrolled into view first, and ShowMenuListEvent(false) asks
                    // listeners to reveal it without a smooth scroll.
                    nestedScrollLayout.scrollToShowList();
                    AppEventBus.getInstance().post(new ShowMenuListEvent(false));
                }
            }
        }
    }

    private void postBottomShowEvent() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6407);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6407, this);
        } else if (shopDetailInfo.mBottomDTO != null && shop.getShop() != null) {
            AppEventBus.getInstance().post(new BottomBarShowEvent());
        }
    }

    private void postDiscountEvent() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6408);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6408, this);
        } else if (shopDetailInfo.mBottomDTO != null && shop.getShop() != null) {
            shop.setShowDiscountHelper(shopDetailInfo.showDiscountHelper());
            AppEventBus.getInstance().post(new DiscountHelperShowEvent());
        }
    }

    public void onEvent(MenuLocateEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6409);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6409, this, event);
        } else if (TextUtils.equals(event.getShopId(), shopId)) {
            if (nestedScrollLayout != null) {
                nestedScrollLayout.scrollToShowList();
            }
            menuPresenter.locate(event.getTarget());
            AppEventBus.getInstance().post(new ShowMenuListEvent(event.isSmoothScroll()));
        }
    }

    public void onEvent(MenuItemUpdateEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6410);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6410, this, event);
        } else if (TextUtils.equals(shopId, event.getShopId())) {
            menuPresenter.updateItem(event.getTarget());
        }
    }

    public void onEvent(CartChangeEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6411);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6411, this, event);
        } else if (TextUtils.equals(shopId, event.getShopId())) {
            // Cart changes go to the builder, not the presenter, so the rows can redraw their cart
            // state.
            menuBuilder.notifyCartChanged();
        }
    }

    public void onEvent(MenuFoodEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6412);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(6412, this, event);
        } else if (TextUtils.equals(shopId, event.getShopId()) && shop != null && ListUtils.isEmpty(cartService.getFoods(shopId))) {
            TyingFoodInfo shopInfo = shop.getTyingFoodInfo();
            if (shopInfo != null) {
                FoodMenuItem menuItem = event.getMenuItem();
                // Looks up the tying dish by the shop's id and the id of the first spec food of
                // the tapped item. The first spec food entry must therefore exist.
                FoodItem2 item = shopInfo.findDish(shop.getShop().getId(), ((FoodItem2) menuItem.getFood().getSpecFoods().get(0)).getId());
                if (item != null) {
                    // The tying row is inserted right after the item that raised the event.
                    menuPresenter.insertItemAfter(event.getMenuItem(), new TyingFoodMenuItem(shop, item));
                }
            }
        }
    }

    // Creates the view holder for the given menu view type.
    @Override
    public MenuViewHolder createViewHolder(ViewGroup parent, int viewType) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6413);
        if (incrementalChange != null) {
            return (MenuViewHolder) incrementalChange._access$dispatch(6413, this, parent, new Integer(viewType));
        }
        MenuViewHolder holder;
        // View type 1 maps to a food holder, 3 to rebuy, 4 to bought, 5 to food indicator, 6 to
        // category, 7 to tying food and 8 to mist. Any other type, including 2, yields null.
        switch (viewType) {
            case 1:
                holder = new FoodViewHolder(this.inflater, parent);
                break;
            case 3:
                holder = new RebuyViewHolder(this.inflater, parent);
                break;
            case 4:
                holder = new BoughtViewHolder(this.inflater, parent);
                break;
            case 5:
                holder = new FoodIndicatorViewHolder(this.inflater, parent);
                break;
            case 6:
                holder = new CategoryViewHolder(this.inflater, parent);
                break;
            case 7:
                holder = new TyingFoodViewHolder(this.inflater, parent);
                break;
            case 8:
                holder = new MistViewHolder(this.inflater, parent);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public boolean isPageTrackEnable() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1191, 6414);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(6414, this)).booleanValue();
        }
        // Page tracking is turned off for this fragment.
        return false;
    }

    /**
     * Each holder below inflates its own layout with attachToRoot false, using parent only for
     * layout parameters and leaving attachment to the caller.
     */
    public static class BoughtViewHolder extends MenuViewHolder {
        public BoughtViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_shop_bought_item, parent, false));
        }
    }

    public static class CategoryViewHolder extends MenuViewHolder {
        public CategoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_shop_category_item, parent, false));
        }
    }

    public static class FoodIndicatorViewHolder extends MenuViewHolder {
        public FoodIndicatorViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_shop_food_indicator_item, parent, false));
        }
    }

    /**
     * Unlike the other holders, this layout comes from the shopdetail module's resource class
     * rather than the shopping one.
     */
    public static class FoodViewHolder extends MenuViewHolder {
        public FoodViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(me.ele.shopdetail.R.layout.spd_view_shop_food_item, parent, false));
        }
    }

    public static class MistViewHolder extends MenuViewHolder {
        public MistViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_shop_mist_item, parent, false));
        }
    }

    public static class RebuyViewHolder extends MenuViewHolder {
        public RebuyViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_shop_rebuy_item, parent, false));
        }
    }

    public static class TyingFoodViewHolder extends MenuViewHolder {
        public TyingFoodViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_shop_tying_food_item, parent, false));
        }
    }
}
