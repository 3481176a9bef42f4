/*
 * Shows the retail cart as one flat row list, cartItems, which also backs the adapter. Each shop
 * is laid out as a shop row, its item rows and a footer row. onCreate sets up the views and calls
 * refreshCart. fetchCarts runs the user's cart request through the presenter, and CartsCallback
 * feeds each result into updateCarts and then refreshFooterState. The first result rebuilds the
 * whole list, while later results replace only one shop's rows. Carts of unavailable shops are
 * held aside and appended after a placeholder row: when the footer button is tapped, or when no
 * available shop rows remain. Flags and lists are shared with the callback classes through the
 * static accessors.
 */
package me.ele.retail.ui.carts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.cart.LocalCartManager;
import me.ele.cart.RemoteCartManager;
import me.ele.cart.model.ShopCart;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.retail.R;
import me.ele.retail.RetailServices;
import me.ele.retail.biz.api.impl.CartListRequest;
import me.ele.retail.biz.api.net.ApiException;
import me.ele.retail.global.RetailApis;
import me.ele.retail.ui.base.mvp.MvpActivity;
import me.ele.retail.ui.carts.vhmodel.CartItemViewHolder;
import me.ele.retail.ui.carts.vhmodel.CartViewHolder;
import me.ele.retail.ui.carts.vhmodel.NoCartView;
import me.ele.retail.ui.carts.vhmodel.PlaceholderViewHolder;
import me.ele.retail.ui.carts.vhmodel.ShopFooterViewHolder;
import me.ele.retail.ui.carts.vhmodel.ShopViewHolder;
import me.ele.retail.ui.carts.viewhodler.CartVHProvider;
import me.ele.retail.ui.carts.viewhodler.RetailCartAdapter;
import me.ele.retail.ui.carts.viewhodler.RetailCartFoodVHProvider;
import me.ele.retail.ui.carts.viewhodler.RetailCartFooterVHProvider;
import me.ele.retail.ui.carts.viewhodler.RetailCartPlaceholderVHProvider;
import me.ele.retail.ui.carts.viewhodler.RetailCartTitleVHProvider;
import me.ele.retail.ui.carts.viewhodler.ViewHolderCache;
import me.ele.router.Route;
import me.ele.service.account.AccountService;
import me.ele.service.business.ShoppingService;
import me.ele.service.cart.LocalCartService;
import me.ele.service.shopping.event.CartChangedEvent;
import me.ele.service.shopping.event.CartPageOpenEvent;

import rx.Observable;
import rx.Subscriber;

@Route(value = "eleme://retail_cart_new")
public class RetailCartActivity extends MvpActivity {

    public static final int MAX_ITEMS = 200;
    public AccountService accountService = RetailServices.accountService;
    public ShoppingService shoppingService = RetailServices.shoppingService;
    public LocalCartService cartService = RetailServices.cartService;
    /**
     * Shown while a full refresh is loading and hidden by hideLoading when results or errors
     * arrive.
     */
    public ContentLoadingLayout loadingLayout;
    public EMRecyclerView cartList;
    public NoCartView noCartView;
    public View footerView;
    public RetailCartAdapter cartAdapter;
    /**
     * Collects carts whose shop is not available during a full rebuild; their rows are appended
     * only on demand, after a PlaceholderViewHolder.
     */
    public List<RetailCart> unavailableCarts = new ArrayList<>();
    /**
     * Row layout relied on by findShopFooter and every removal loop: a ShopViewHolder, then
     * exactly its updatePackageFee() items, then its ShopFooterViewHolder. The same list object is
     * handed to the adapter in initViews.
     */
    public List<Object> cartItems = new ArrayList<>();
    /**
     * One listener shared by every shop row and item row created in buildCartItems.
     */
    public CartViewHolder.CartActionListener cartActionListener = new RetailCartActivity$CartActions(this);
    public RetailCartAdapter.OnCheckListener groupCheckListener = new RetailCartAdapter.OnCheckListener() {

        @Override
        public void onShopChecked(boolean isGroupChecked, String shopId) {
            // Returns quietly when the shop has no row in the list.
            ShopViewHolder shopViewModel = findShopViewModel(shopId);
            if (shopViewModel != null) {
                shopViewModel.setChecked(isGroupChecked);
                // The second argument acts as the all-unchecked flag for the shop row and its
                // footer, so unchecking the shop passes true.
                setShopViewSelected(shopViewModel, !isGroupChecked);
                if (isGroupChecked) {
                    // Checking a shop fetches the carts again with clearFoods false. Since
                    // fullRefresh is already false by then, the result patches this shop's rows.
                    fetchCarts(Arrays.asList(LocalCartManager.getInstance().getCart(shopId)), false);
                } else {
                    setShopChecked(shopId, true);
                }
                cartAdapter.notifyDataSetChanged();
                // Logs the toggle with status 1 for checked and 0 for unchecked.
                TrackUtils2.trackEvent(RetailCartActivity.this, 100311, "status", isGroupChecked ? 1 : 0);
            }
        }

        @Override
        public void onItemChecked(boolean isChecked, String shopId, String groupId, String unitIds) {
            ShopViewHolder shopViewModel = findShopViewModel(shopId);
            if (shopViewModel != null) {
                // Each item whose group id matches gets the new state. allFoodCheckedChecked stays
                // true only if every item in the shop ends up equal to isChecked. For example,
                // checking the last unchecked of three items leaves it true, and the shop row
                // becomes checked.
                List<CartItemViewHolder> foodViewModels = shopViewModel.updatePackageFee();
                boolean allFoodCheckedChecked = true;
                for (int i = 0; i < foodViewModels.size(); i += 1) {
                    CartItemViewHolder vm = foodViewModels.get(i);
                    if (vm.getGroupId().equals(groupId)) {
                        vm.setChecked(isChecked);
                    }
                    allFoodCheckedChecked = vm.isChecked() == isChecked && allFoodCheckedChecked;
                }
                if (isChecked) {
                    setShopViewSelected(shopViewModel, false);
                    if (allFoodCheckedChecked) {
                        shopViewModel.setChecked(true);
                    }
                    fetchCarts(Arrays.asList(LocalCartManager.getInstance().getCart(shopId)), false);
                } else if (allFoodCheckedChecked) {
                    setShopChecked(shopId, true);
                    shopViewModel.setChecked(false);
                } else {
                    fetchCarts(Arrays.asList(LocalCartManager.getInstance().getCart(shopId)), false);
                }
                cartAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Set when a confirmation dialog opens, and cleared by the dismiss listeners or a successful
     * shop clear; removeItem reads it.
     */
    public boolean dialogShowing = false;
    /**
     * True until the first successful fetch result has been applied. While true, fetches show the
     * loading view and updateCarts rebuilds every row.
     */
    public boolean fullRefresh = true;
    /**
     * Becomes true once the placeholder row and the unavailable shops' rows have been appended.
     */
    public boolean hasInvalidPlaceholder = false;

    // Static accessors used by the callback classes declared in their own files.
    public static ShopViewHolder accessFindShopViewModel(RetailCartActivity activity, String shopId) {
        return activity.findShopViewModel(shopId);
    }

    public static void accessUpdateCarts(RetailCartActivity activity, List<RetailCart> carts, boolean clearFoods) {
        activity.updateCarts(carts, clearFoods);
    }

    public static boolean isFullRefresh(RetailCartActivity activity) {
        return activity.fullRefresh;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setFullRefresh(RetailCartActivity activity, boolean fullRefresh) {
        activity.fullRefresh = fullRefresh;
        return fullRefresh;
    }

    public static void accessRefreshFooterState(RetailCartActivity activity) {
        activity.refreshFooterState();
    }

    public static void accessClearShopCart(RetailCartActivity activity, String shopId) {
        activity.clearShopCart(shopId);
    }

    public static void accessFetchCarts(RetailCartActivity activity, List<ShopCart> carts, boolean clearFoods) {
        activity.fetchCarts(carts, clearFoods);
    }

    public static RetailCartAdapter getCartAdapter(RetailCartActivity activity) {
        return activity.cartAdapter;
    }

    public static boolean setDialogShowing(RetailCartActivity activity, boolean dialogShowing) {
        activity.dialogShowing = dialogShowing;
        return dialogShowing;
    }

    public static boolean isDialogShowing(RetailCartActivity activity) {
        return activity.dialogShowing;
    }

    public static NoCartView getNoCartView(RetailCartActivity activity) {
        return activity.noCartView;
    }

    public static List<Object> getCartItems(RetailCartActivity activity) {
        return activity.cartItems;
    }

    @Override
    public int getLayoutId() {
        return R.layout.re_cart_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // cartList must be looked up before initViews attaches the adapter and header. refreshCart
        // must come last, because it uses noCartView and the adapter that initViews creates.
        super.onCreate(savedInstanceState);
        setTitle(R.string.re_cart);
        AppEventBus.getInstance().register(this);
        loadingLayout = (ContentLoadingLayout) findViewById(R.id.loading_layout);
        cartList = (EMRecyclerView) findViewById(R.id.cart_list);
        AppEventBus.getInstance().post(new CartPageOpenEvent());
        ViewInjector.inject(this);
        initViews();
        refreshCart();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Fetches again using whatever fullRefresh currently holds; it is not set back to true
        // here.
        refreshCart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared local cart manager and clears the view holder cache, besides leaving
        // the event bus.
        LocalCartManager.getInstance().reset();
        AppEventBus.getInstance().unregister(this);
        ViewHolderCache.getInstance().clear();
    }

    /**
     * Receives CartChangedEvent through the event bus registered in onCreate. An empty shop id is
     * ignored. A shop whose local cart still has foods is fetched with clearFoods true, and a shop
     * with an empty cart is cleared on the server.
     */
    public void onEvent(CartChangedEvent event) {
        String shopId = event.getShopId();
        if (!StringUtils2.isEmpty(shopId)) {
            ShopCart cart = LocalCartManager.getInstance().getCart(shopId);
            if (cart.getFoods().size() != 0) {
                fetchCarts(Arrays.asList(cart), true);
            } else {
                clearShopCart(shopId);
            }
        }
    }

    // The request is built from the current user only; the given carts are not sent.
    private void fetchCarts(final List<ShopCart> carts, final boolean clearFoods) {
        Observable<List<RetailCart>> observable = Observable.create(new Observable.OnSubscribe<List<RetailCart>>() {

            @Override
            public void call(Subscriber<? super List<RetailCart>> subscriber) {
                try {
                    List<RetailCartResponse> rawCarts = RetailApis.getCartApi()
                            .getCarts(CartListRequest.Builder.newBuilder().userId(accountService.getUserId()).build());
                    List<RetailCart> result = new ArrayList<>();
                    if (rawCarts != null) {
                        for (RetailCartResponse cart : rawCarts) {
                            cart.prepare();
                            result.add(cart.toRetailCart());
                        }
                    }
                    subscriber.onNext(result);
                } catch (ApiException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        getPresenter().subscribe(observable, new RetailCartActivity$CartsCallback(this, clearFoods));
    }

    private void refreshCart() {
        // With no local carts, the empty view is shown and no request is made.
        if (ListUtils.isEmpty(LocalCartManager.getInstance().getCarts())) {
            showEmptyCart();
        } else {
            fetchCarts(LocalCartManager.getInstance().getCarts(), true);
        }
    }

    private void showEmptyCart() {
        noCartView.update(NoCartView.Type.EMPTY_RETAIL_CART);
    }

    @Override
    public void hideLoading() {
        // Hides the loading view only while it is showing, because full-refresh errors and every
        // success both call this.
        if (loadingLayout.isLoading()) {
            loadingLayout.hideLoading();
        }
    }

    private void initViews() {
        // The adapter wraps cartItems itself, so code elsewhere changes that list directly and
        // then calls notifyDataSetChanged.
        cartAdapter = new RetailCartAdapter(cartItems, createViewProviders());
        cartList.setAdapter(cartAdapter);
        cartList.setLayoutManager(new LinearLayoutManager(this));
        // The no-cart view is sized to the screen height and attached as a list header. It starts
        // hidden.
        noCartView = new NoCartView(this, DensityUtils.getScreenHeight(this));
        noCartView.hide();
        cartList.addHeaderView(noCartView);
    }

    private CartVHProvider[] createViewProviders() {
        // One provider for each row kind found in cartItems: shop title, item, shop footer and
        // placeholder.
        return new CartVHProvider[] {
                new RetailCartTitleVHProvider(),
                new RetailCartFoodVHProvider(),
                new RetailCartFooterVHProvider(),
                new RetailCartPlaceholderVHProvider()
        };
    }

    /**
     * Called only from a full rebuild, when available rows and unavailable carts both exist.
     */
    private void addFooter() {
        View footer = LayoutInflater.from(this).inflate(R.layout.re_cart_list_footer, cartList, false);
        ((TextView) footer.findViewById(R.id.footer_bt)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the footer replaces it with a placeholder row, followed by the rows of
                // every unavailable shop.
                hideFooter();
                hasInvalidPlaceholder = true;
                cartItems.add(new PlaceholderViewHolder());
                appendCarts(unavailableCarts);
                cartAdapter.notifyDataSetChanged();
                TrackUtils2.trackEvent(RetailCartActivity.this, 100315);
            }
        });
        footerView = footer;
        cartList.addFooterView(footer);
    }

    private void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    private void updateCarts(List<RetailCart> carts, boolean clearFoods) {
        // A null or empty result leaves the rows unchanged.
        if (ListUtils.isEmpty(carts)) {
            return;
        }
        // A full rebuild builds rows for available shops only, and holds the others in
        // unavailableCarts.
        if (fullRefresh) {
            cartItems.clear();
            for (RetailCart cart : carts) {
                if (cart.shopAvailable()) {
                    cartItems.addAll(buildCartItems(cart, null));
                } else {
                    unavailableCarts.add(cart);
                }
            }
            if (ListUtils.isNotEmpty(cartItems) && ListUtils.isNotEmpty(unavailableCarts)) {
                addFooter();
            }
        } else {
            // A patch uses only the first cart's shop. If that shop has no row yet, nothing is
            // added. Otherwise its block is removed and rebuilt at the same index. For example, a
            // shop at 5 with 3 items removes rows 5 through 9, and the new block is inserted at 5.
            ShopViewHolder shopViewModel = findShopViewModel(carts.get(0).getShopId());
            if (shopViewModel == null) {
                return;
            }
            int index = cartItems.indexOf(shopViewModel);
            // Remove the shop row, its item rows and its footer row.
            for (int i = index; i < index + shopViewModel.updatePackageFee().size() + 2; i += 1) {
                cartItems.remove(index);
            }
            if (clearFoods) {
                // With clearFoods, flattenGroups(null) runs before updatePackageFee() is read for
                // reuse, so the rebuild sees the item list as it stands after that call.
                shopViewModel.flattenGroups(null);
            }
            List<Object> models = buildCartItems(carts.get(0), shopViewModel.updatePackageFee());
            cartItems.addAll(index, models);
        }
    }

    private void refreshFooterState() {
        // If the placeholder was added and no rows remain, only the empty view is shown.
        if (hasInvalidPlaceholder && cartItems.size() == 0) {
            showEmptyCart();
        } else if (hasInvalidPlaceholder && cartItems.size() > 0 && (cartItems.get(cartItems.size() - 1) instanceof PlaceholderViewHolder)) {
            cartItems.remove(cartItems.size() - 1);
        } else if (!hasInvalidPlaceholder && cartItems.size() == 0) {
            if (ListUtils.isEmpty(unavailableCarts)) {
                showEmptyCart();
            } else {
                noCartView.update(NoCartView.Type.NO_VALID_CART);
                cartItems.add(new PlaceholderViewHolder());
                appendCarts(unavailableCarts);
                hasInvalidPlaceholder = true;
                hideFooter();
            }
        }
        // showLastFooter reads the last row, so it is called only when rows exist.
        if (cartItems.size() > 0) {
            showLastFooter();
        }
    }

    private void setShopChecked(String shopId, boolean isChecked) {
        final ShopViewHolder vm = findShopViewModel(shopId);
        if (vm != null) {
            setShopViewSelected(vm, isChecked);
        }
    }

    /**
     * Requires vm to be in cartItems with its footer in place, because findShopFooter locates the
     * footer by position.
     */
    private void setShopViewSelected(ShopViewHolder vm, boolean isShopChecked) {
        vm.setAllUnchecked(isShopChecked);
        final ShopFooterViewHolder footer = findShopFooter(vm);
        footer.setAllUnchecked(isShopChecked);
    }

    /**
     * Adds rows at the end of the list whether or not each shop is available.
     */
    private void appendCarts(List<RetailCart> carts) {
        for (RetailCart cart : carts) {
            cartItems.addAll(buildCartItems(cart, null));
        }
    }

    /**
     * Builds one shop block: a shop row, its item rows and a footer row. With a null list, one new
     * item holder is made per group, across every group list. With an existing list, each new
     * holder replaces the first existing holder it equals, unmatched new holders are dropped, and
     * existing ones are kept. For example, existing A, B, C and groups B', D give A, B', C.
     */
    private List<Object> buildCartItems(RetailCart cart, List<CartItemViewHolder> existItemViewModels) {
        List<Object> viewModels = new ArrayList<>();
        ShopViewHolder shopViewModel = new ShopViewHolder();
        shopViewModel.bindCart(cart);
        shopViewModel.setListener(cartActionListener);
        shopViewModel.setCheckListener(groupCheckListener);
        boolean isRefreshed = false;
        if (existItemViewModels == null) {
            existItemViewModels = new ArrayList<>();
            isRefreshed = false;
        } else {
            if (existItemViewModels.size() > 0) {
                existItemViewModels.get(existItemViewModels.size() - 1).setLast(false);
            }
            isRefreshed = true;
        }
        for (List<RetailCartItemGroup> groups : cart.getCartGroups()) {
            for (RetailCartItemGroup group : groups) {
                CartItemViewHolder foodViewModel = new CartItemViewHolder();
                foodViewModel.setGroup(group);
                foodViewModel.setShopAvailable(cart.shopAvailable());
                foodViewModel.setShopId(cart.getShopId());
                foodViewModel.setListener(cartActionListener);
                foodViewModel.setCheckListener(groupCheckListener);
                if (isRefreshed) {
                    int modelSize = existItemViewModels.size();
                    for (int i = 0; i < modelSize; i += 1) {
                        if (existItemViewModels.get(i).equals(foodViewModel)) {
                            existItemViewModels.set(i, foodViewModel);
                            break;
                        }
                    }
                } else {
                    existItemViewModels.add(foodViewModel);
                }
            }
        }
        // The item list must not be empty here. Otherwise get(-1) throws, for example for a new
        // cart with no groups.
        existItemViewModels.get(existItemViewModels.size() - 1).setLast(true);
        shopViewModel.flattenGroups(existItemViewModels);
        shopViewModel.refreshState();
        viewModels.add(shopViewModel);
        viewModels.addAll(existItemViewModels);
        ShopFooterViewHolder shopFooterViewModel = new ShopFooterViewHolder(cart, existItemViewModels);
        viewModels.add(shopFooterViewModel);
        return viewModels;
    }

    private void clearShopCart(String shopId) {
        // On success, ClearShopCallback removes the shop's rows.
        RemoteCartManager.getInstance().clearShop(shopId, new RetailCartActivity$ClearShopCallback(this, shopId));
    }

    /**
     * Linear scan that compares each shop row's updateFeeInfo() with shopId and returns the first
     * match, or null.
     */
    private ShopViewHolder findShopViewModel(String shopId) {
        for (Object obj : cartItems) {
            if (obj instanceof ShopViewHolder) {
                ShopViewHolder shopViewModel = (ShopViewHolder) obj;
                if (shopViewModel.updateFeeInfo().equals(shopId)) {
                    return shopViewModel;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shop's first item whose group id equals itemId; returns null if the shop or the
     * item is absent.
     */
    private CartItemViewHolder findGroupViewModel(String shopId, String itemId) {
        ShopViewHolder shopViewModel = findShopViewModel(shopId);
        if (shopViewModel != null) {
            for (CartItemViewHolder foodViewModel : shopViewModel.updatePackageFee()) {
                if (foodViewModel.getGroupId().equals(itemId)) {
                    return foodViewModel;
                }
            }
        }
        return null;
    }

    private ShopFooterViewHolder findShopFooter(ShopViewHolder viewHolder) {
        // The footer sits after the shop row and all its items. For example, a shop at 0 with 2
        // items has its footer at 3. If the shop is absent, indexOf gives -1 and the wrong row is
        // read.
        return (ShopFooterViewHolder) cartItems.get(cartItems.indexOf(viewHolder) + viewHolder.updatePackageFee().size() + 1);
    }

    private void showLastFooter() {
        // A placeholder or item as the last row leaves every footer's last flag unchanged.
        if (cartItems.get(cartItems.size() - 1) instanceof ShopFooterViewHolder) {
            ((ShopFooterViewHolder) cartItems.get(cartItems.size() - 1)).setLast(true);
        }
    }

}
