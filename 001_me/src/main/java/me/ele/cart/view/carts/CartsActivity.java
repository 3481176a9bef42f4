/*
 * Shows the user's carts, one group per shop, in a RecyclerView built from one flat row list,
 * itemModels, which CartAdapter reads directly. Row 0 is always the empty-state model; after it
 * come valid shop groups, each a header row, the displayed food rows and a footer row; invalid
 * rows and groups follow. loadCarts queries cartBiz and passes the result to showCarts. On the
 * first load, showCarts appends groups. On later loads it finds each shop's existing group through
 * visitItems and patches it in place. Deletes go to the server first, then rows are spliced out
 * and updateEmptyState picks the placeholder state.
 */
package me.ele.cart.view.carts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.callback.Callback2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.cart.CartManager;
import me.ele.cart.R;
import me.ele.cart.biz.CartBiz;
import me.ele.cart.biz.CartData;
import me.ele.cart.biz.callback.CartsCallback;
import me.ele.cart.biz.request.CartsRequest;
import me.ele.cart.model.CartRetryEvent;
import me.ele.cart.util.CartFeatureSwitch;
import me.ele.cart.util.CartFoodConverter;
import me.ele.cart.view.carts.vhhandler.CartEmptyVHHandler;
import me.ele.cart.view.carts.vhhandler.CartFood90VHHandler;
import me.ele.cart.view.carts.vhhandler.CartFoodVHHandler;
import me.ele.cart.view.carts.vhhandler.CartFooter90VHHandler;
import me.ele.cart.view.carts.vhhandler.CartFooterVHHandler;
import me.ele.cart.view.carts.vhhandler.CartHeader90VHHandler;
import me.ele.cart.view.carts.vhhandler.CartHeaderVHHandler;
import me.ele.cart.view.carts.vhhandler.CartInvalidFooterVHHandler;
import me.ele.cart.view.carts.vhhandler.CartInvalidTitleVHHandler;
import me.ele.cart.view.carts.vhhandler.CartViewHandler;
import me.ele.cart.view.carts.vhmodel.CartEmptyModel;
import me.ele.cart.view.carts.vhmodel.CartHeaderModel;
import me.ele.cart.view.carts.vhmodel.CartInvalidFooterItem;
import me.ele.cart.view.carts.vhmodel.CartInvalidTitleItem;
import me.ele.cart.view.carts.vhmodel.CartItemModel;
import me.ele.cart.view.recommend.CartRecommendHelper;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.dialog.AlertDialogBuilder;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.ServerCartService;
import me.ele.service.cart.model.CartFood;
import me.ele.service.shopping.event.ShopCartChangedEvent;
import me.ele.service.shopping.model.CartItem;
import me.ele.service.shopping.model.ServerCartFoodItem;

/**
 * Acts as the listener for the food, footer and invalid-footer view handlers, so every row click
 * ends up mutating itemModels here.
 */
public class CartsActivity extends BaseActionBarActivity implements CartActionListener, CartFooterVHHandler.MoreFoodClickListener, CartInvalidFooterVHHandler.FooterClickListener {

    /**
     * Any result delivered for this request code triggers a refresh, whatever the result code is.
     */
    public static final int REQUEST_CODE_REFRESH = 200;

    @Inject
    public CartBiz cartBiz;

    @Inject
    public UserService accountService;

    @Inject
    public AddressService shopService;

    @Inject
    public ServerCartService cartService;

    @Inject
    public CartManager cartStore;

    /**
     * These view fields are filled by ViewInjector.inject in onCreate, which runs after
     * setContentView, and are used only after that call.
     */
    @BindView(2131493234)
    public RecyclerView cartListView;

    @BindView(2131493922)
    public ContentLoadingLayout loadingLayout;

    @BindView(2131494114)
    public LinearLayout emptyLayout;

    /**
     * Increases by one for every group built by buildShopItems and is handed to
     * CartContext.setIndex. It is never reset, so groups rebuilt on later loads keep counting
     * upward.
     */
    private int itemIndex;
    private String shopId;
    /**
     * Read back from the list after CartRecommendHelper.attach rather than kept as the CartAdapter
     * built in initAdapter. Every notify call in this activity goes through it.
     */
    private RecyclerView.Adapter cartAdapter;

    /**
     * On the first load, shops whose cart reports shopAvailable() false are parked here instead of
     * being shown. addInvalidCarts builds their groups later, and removeShop drops entries.
     */
    private List<CartData.ShopCart> invalidCarts = new ArrayList<>();
    /**
     * Holds the last successful query result; confirmClearCart opens its dialog only while this is
     * non-empty.
     */
    private List<CartData.ShopCart> allCarts = new ArrayList<>();
    /**
     * The same list object is handed to CartAdapter, so every change below must be followed by a
     * matching notify call. Each shop group takes getDisplayCount() + 2 rows, and visitItems,
     * showCarts and removeShop all rely on that count.
     */
    private List<Object> itemModels = new ArrayList<>();

    /**
     * Used by indexOfShopHeader as the insertion point for newly found valid shops, so they land
     * above the invalid section; removeShopHeader takes it out of the list and nulls it.
     */
    private CartInvalidFooterItem shopHeaderModel;
    /**
     * The title row that addInvalidCarts places before the invalid groups; it is null whenever the
     * row is not in the list.
     */
    private CartInvalidTitleItem invalidTitleModel;
    /**
     * Added at index 0 in initAdapter and never removed; setNoCartState changes its display state.
     */
    private CartEmptyModel noCartModel;

    /**
     * Set by addInvalidCarts and cleared by removeInvalidTitle; updateEmptyState checks it so
     * invalid groups are not appended twice.
     */
    private boolean invalidCartsShown = false;
    // 首次加载购物车列表
    private boolean validOnlyMode = true;

    // 首次onResume时跳过刷新
    private boolean skipResumeRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity_carts);
        // Runs after setContentView so the layout exists when the view fields are bound. It must
        // also run before initAdapter and refreshCarts, which use those fields.
        ViewInjector.inject(this);

        initToolbar();
        initAdapter();

        // onCreate中已经加载，首次onResume不再重复加载
        skipResumeRefresh = true;

        // initAdapter has already put row 0 and cartAdapter in place, which showCarts needs.
        // Setting the flag above stops the onResume that follows creation from sending a second
        // query.
        refreshCarts();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared right after the check, so only one resume is ever skipped; every
        // later resume reloads.
        if (!skipResumeRefresh) {
            refreshCarts();
        }

        skipResumeRefresh = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance keeps its rows, so the new intent only triggers a refresh of the
        // existing list.
        refreshCarts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_REFRESH) {
            refreshCarts();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets id 0; onPrepareOptionsMenu and updateEmptyState both look it up by that
        // id.
        menu.add(0, 0, 0, "清空").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (CartFeatureSwitch.isNewStyle()) {
            MenuItem item = menu.findItem(0);

            SpannableString s = new SpannableString(item.getTitle());
            // Under the new style the title is recoloured with spans, and its size is 14dp
            // converted to pixels by DensityUtils.
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(14f)), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            item.setTitle(s);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the clear-all confirmation, which appears only when allCarts has entries, and
        // still passes the item on to the base class.
        confirmClearCart();
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        setTitle("购物车");
        if (CartFeatureSwitch.isNewStyle()) {
            Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                // The block assumes the toolbar's first child is its title TextView. A missing
                // child or another view type throws, and the catch then only prints it, leaving
                // any styling applied so far in place.
                try {
                    // 在这里调整toolbar样式
                    toolbar.setBackgroundColor(Color.WHITE);

                    toolbar.setNavigationIcon(R.drawable.cart_ic_back_arrow);

                    TextView titleTextView = (TextView) toolbar.getChildAt(0);
                    Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    titleTextView.setLayoutParams(lp);
                    titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    titleTextView.setTextColor(getResources().getColor(R.color.cart_text_gray));
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blank shop ids are ignored. If the local cart for the shop still holds foods, the whole list
     * is refreshed. Otherwise the shop is deleted through removeShop, which removes its group once
     * the server call succeeds.
     */
    public void onEvent(ShopCartChangedEvent event) {
        String shopId = event.getShopId();
        if (StringUtils2.isBlank(shopId)) {
            return;
        }

        if (CartManager.getInstance().getCart(shopId).quantityOfAllFoods() != 0) {
            refreshCarts();
        } else {
            // cart is cleared
            removeShop(shopId, 1);
        }
    }

    /**
     * A retry request simply repeats the refresh query.
     */
    public void onEvent(CartRetryEvent event) {
        refreshCarts();
    }

    /**
     * Passes true, which reaches refreshShopGroup as its refresh flag: emptied rows are removed
     * one by one instead of the group being rebuilt.
     */
    private void reloadCarts() {
        loadCarts(true);
    }

    /**
     * Passes false, so existing groups have their displayed rows rebuilt from the new cart data.
     */
    private void refreshCarts() {
        loadCarts(false);
    }

    /**
     * The spinner shows only while validOnlyMode is still set, so later loads update silently. On
     * failure nothing but the spinner changes, and validOnlyMode stays true, so the next load
     * takes the first-load path again.
     */
    private void loadCarts(final boolean reload) {
        final CartsRequest request = CartsRequest.newBuilder()
                .userId(accountService.getUserId())
                .location(shopService.getLocation())
                .build();

        if (validOnlyMode) {
            loadingLayout.showLoading();
        }

        CartsCallback callback = new CartsCallback() {

            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<CartData.ShopCart> carts) {
                hideLoading();

                // validOnlyMode is cleared only after showCarts returns, because showCarts reads
                // it to choose between appending groups and matching them to existing rows.
                allCarts = carts;
                showCarts(carts, reload);
                validOnlyMode = false;
            }

        };
        callback.bind(this);
        cartBiz.queryCarts(request, callback);
    }

    @Override
    public void onPause() {
        super.onPause();

        CartRecommendHelper.onPause(this);
    }

    private void hideLoading() {
        // Guarded because later loads never show the spinner, so this is a no-op for them.
        if (loadingLayout.isLoading()) {
            loadingLayout.hideLoading();
        }
    }

    private void initAdapter() {

        // Both styles list the six handlers in the same order; only the header, food and footer
        // handler classes differ.
        CartViewHandler[] cartViewHandlers;
        if (CartFeatureSwitch.isNewStyle()) {
            cartViewHandlers = new CartViewHandler[]{
                    new CartEmptyVHHandler(),
                    new CartHeader90VHHandler(),
                    new CartFood90VHHandler(),
                    new CartFooter90VHHandler(),
                    new CartInvalidTitleVHHandler(),
                    new CartInvalidFooterVHHandler()
            };
        } else {
            cartViewHandlers = new CartViewHandler[]{
                    new CartEmptyVHHandler(),
                    new CartHeaderVHHandler(),
                    new CartFoodVHHandler(),
                    new CartFooterVHHandler(),
                    new CartInvalidTitleVHHandler(),
                    new CartInvalidFooterVHHandler()
            };
        }

        // The adapter gets itemModels itself, not a copy made here, and the helper then attaches
        // it to the list view.
        CartAdapter adapterBuilder = new CartAdapter(itemModels, cartViewHandlers);
        CartRecommendHelper.attach(cartListView, adapterBuilder, 3);

        cartAdapter = cartListView.getAdapter();

        // Added after the adapter is built and before any load, so the empty-state row is always
        // at index 0. setNoCartState, isHeaderOnly and the clear-all path (subList(1, size))
        // depend on that position.
        noCartModel = new CartEmptyModel(NoCartView.DisplayState.HIDE);
        itemModels.add(noCartModel);
    }

    private void showCarts(final List<CartData.ShopCart> carts, final boolean refresh) {

        // The list is normalized through CartFoodConverter before any emptiness or availability
        // check.
        CartFoodConverter.normalize(carts);

        if (ListUtils.isEmpty(carts)) {
            // 逐个移除商家分组，直到没有剩余
            while (visitItems(new CartItemVisitor() {
                @Override
                public boolean visit(CartContext context, int index) {
                    int count = context.getDisplayCount() + 2;
                    itemModels.subList(index, index + count).clear();
                    cartAdapter.notifyItemRangeRemoved(index, count);

                    return true;
                }
            })) {
            }

            updateEmptyState();

            cartAdapter.notifyDataSetChanged();
        } else {
            // First load: available shops are appended in query order, and unavailable ones wait
            // in invalidCarts. The placeholder is hidden only if at least one group was added.
            if (validOnlyMode) {
                boolean refreshed = false;
                for (final CartData.ShopCart shopCart : carts) {

                    if (shopCart.getCart().shopAvailable()) {
                        List<Object> shopItems = buildShopItems(shopCart);
                        itemModels.addAll(shopItems);
                        refreshed = true;
                    } else {
                        invalidCarts.add(shopCart);

                    }
                }
                if (refreshed) {
                    setNoCartState(NoCartView.DisplayState.HIDE);
                }

                cartAdapter.notifyDataSetChanged();
            } else {
                boolean refreshed = false;
                for (final CartData.ShopCart shopCart : carts) {
                    // A shop whose header shopId matches is patched in place. Invalid groups also
                    // start with a header row, so they are matched too.
                    boolean found = visitItems(new CartItemVisitor() {
                        @Override
                        public boolean visit(CartContext context, int index) {

                            if (context.getShopId().equals(shopCart.getCart().getShopId())) {
                                refreshShopGroup(shopCart, index, refresh);

                                return true;
                            }

                            return false;
                        }
                    });

                    // New available shops go in at indexOfShopHeader, which is above the invalid
                    // section. An unmatched shop also sets refreshed when it is not available, and
                    // that is enough to force a full notify.
                    if (!found) {
                        if (shopCart.getCart().shopAvailable()) {
                            int index = indexOfShopHeader();
                            List<Object> shopItems = buildShopItems(shopCart);
                            itemModels.addAll(index, shopItems);
                        }
                        refreshed = true;
                    }
                }

                if (refreshed) {
                    cartAdapter.notifyDataSetChanged();
                    setNoCartState(NoCartView.DisplayState.HIDE);
                }
            }
        }
    }

    /**
     * The context takes the new cart and both checkout button infos before any rows change, so the
     * rebuilt or refreshed rows read the new data.
     */
    private void refreshShopGroup(CartData.ShopCart shopCart, int headerIndex, boolean refresh) {
        CartHeaderModel headerModel = (CartHeaderModel) itemModels.get(headerIndex);
        CartContext context = headerModel.getContext();
        context.setCart(shopCart.getCart());
        context.setCheckoutButtonInfo(shopCart.getCheckoutButtonInfo());
        context.setCheckoutButtonInfoV3(shopCart.getCheckoutButtonInfoV3());

        if (refresh) {
            final int total = context.getDisplayCount();
            int removed = 0;
            // The indexes count from the header: adding headerIndex gives the row position.
            ArrayList<Integer> boughtIndexs = context.findRemovedIndexes(shopCart.getCart());

            // Walks from the last index back to the first so that, for ascending indexes, removing
            // one row does not shift the rows still to be removed. Indexes past the displayed
            // count have no row and are skipped.
            for (int i = boughtIndexs.size() - 1; i >= 0; i--) {
                if (boughtIndexs.get(i) <= total) {
                    removed++;
                    removeItemAt(boughtIndexs.get(i) + headerIndex);
                }
            }

            // When the group is folded and now displays more rows than remain, the missing tail is
            // inserted. Example: header at 4 with total 3, one removed, display count still 3. The
            // row at index 2 of getDisplayItems goes in at 4 + 2 + 1 = 7, and the footer moves to
            // 8.
            if (!context.isExpanded() && context.getDisplayCount() > total - removed) {
                insertItems(context.getDisplayCount(), headerIndex, total - removed, context.getDisplayItems().subList(total - removed, context.getDisplayCount()));
            } else {
                // Otherwise only the last displayed row and the footer just after it are redrawn.
                refreshItem(headerIndex + context.getDisplayCount());
                cartAdapter.notifyItemChanged(headerIndex + context.getDisplayCount() + 1);
            }

        } else {
            // The old display list is copied before rebuildDisplayItems, because only its size
            // tells how many rows to clear and how large the notify difference is.
            List<CartItemModel> oldItemModels = new ArrayList<>(context.getDisplayItems());

            itemModels.subList(headerIndex + 1, headerIndex + 1 + oldItemModels.size()).clear();
            context.rebuildDisplayItems();
            List<CartItemModel> newItemModels = context.getDisplayItems();
            itemModels.addAll(headerIndex + 1, context.getDisplayItems());

            // Example: header at 1, three old rows and five new ones. Rows 2 to 4 are replaced, an
            // insert of 2 is sent at position 5, then rows 1 to 7 (header, five items, footer) are
            // marked changed.
            if (newItemModels.size() < oldItemModels.size()) {
                cartAdapter.notifyItemRangeRemoved(newItemModels.size() + headerIndex + 1, oldItemModels.size() - newItemModels.size());
            } else if (newItemModels.size() > oldItemModels.size()) {
                cartAdapter.notifyItemRangeInserted(oldItemModels.size() + headerIndex + 1, newItemModels.size() - oldItemModels.size());
            }

            cartAdapter.notifyItemRangeChanged(headerIndex, newItemModels.size() + 2);
        }
    }

    private void removeShop(final String shopId, Integer index) {

        // The server delete runs first; rows are removed only in its success callback, so a failed
        // delete leaves the list untouched.
        cartBiz.deleteCart(shopId, index, new Callback2<Void>() {
            @Override
            public void onSuccess(Void content) {
                visitItems(new CartItemVisitor() {
                    @Override
                    public boolean visit(CartContext context, int index) {
                        if (context.getShopId().equals(shopId)) {
                            int count = context.getDisplayCount() + 2;
                            itemModels.subList(index, index + count).clear();
                            // The break right after remove stops the for-each from continuing over
                            // the list it just changed. If that was the last invalid cart, the
                            // title row above the group goes too, which is why the start index
                            // drops by one.
                            for (CartData.ShopCart shopCart : invalidCarts) {
                                if (shopId.equals(shopCart.getCart().getShopId())) {
                                    invalidCarts.remove(shopCart);
                                    if (ListUtils.isEmpty(invalidCarts)) {
                                        removeInvalidTitle();
                                        // 由于移除了InvalidTitle，index需要回退
                                        index--;
                                    }
                                    break;
                                }
                            }
                            cartAdapter.notifyItemRangeRemoved(index, count);

                            return true;
                        }

                        return false;
                    }
                });

                updateEmptyState();

                // After the list is updated, the shop's cart in cartService is cleared as well.
                cartService.clearCart(shopId, new CartResultCallbackAdapter());
            }
        });
    }

    private void confirmClearCart() {
        if (ListUtils.isNotEmpty(allCarts)) {
            AlertDialogBuilder
                    .with(this)
                    .content("确定清空购物车所有商品？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .contentOnly()
                    .onNegative(new AlertDialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(AlertDialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    })
                    .onPositive(new AlertDialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(AlertDialogBuilder dialog) {
                            dialog.dismiss();

                            // The visitor returns true at the first header, so deleteCart is
                            // called at most once, with a null shop and index, and only if some
                            // group exists. Its callback does nothing.
                            visitItems(new CartItemVisitor() {
                                @Override
                                public boolean visit(CartContext context, int index) {
                                    Callback2<Void> callback = new Callback2<Void>() {

                                        @Override
                                        public void onSuccess(Void content) {
                                        }

                                    };

                                    cartBiz.deleteCart(null, null, callback);

                                    return true;
                                }
                            });

                            // Everything but row 0 is cleared at once, without waiting for the
                            // delete result; then the placeholder state is chosen.
                            itemModels.subList(1, itemModels.size()).clear();
                            cartAdapter.notifyDataSetChanged();

                            updateEmptyState();
                        }
                    })
                    .cancelable(false)
                    .build()
                    .show();
        }
    }

    private void setEmptyVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateEmptyState() {
        // Acts only when no valid group rows remain. With no invalid carts, the list shows the
        // empty-cart state, drops the invalid title and hides the clear item. With invalid carts,
        // it shows the no-valid state and, if they are not shown yet, appends them.
        if (isHeaderOnly()) {
            if (ListUtils.isEmpty(invalidCarts)) {
                setNoCartState(NoCartView.DisplayState.EMPTY_CART);

                if (invalidCartsShown) {
                    removeInvalidTitle();
                }

                if (getToolbar() != null && getToolbar().getMenu() != null && getToolbar().getMenu().findItem(0) != null) {
                    getToolbar().getMenu().findItem(0).setVisible(false);
                }
            } else {
                setNoCartState(NoCartView.DisplayState.NO_VALID_CART);

                if (!invalidCartsShown) {
                    removeShopHeader();
                    addInvalidCarts();
                }
            }

            // The blank background is shown only while the recommendation helper is not showing.
            // This method never hides it again.
            if (!CartRecommendHelper.isShowing()) {
                // 显示空白背景
                setEmptyVisible(true);
            }
        }
    }

    private void setNoCartState(NoCartView.DisplayState state) {
        // The loop only confirms that an empty-state model is in the list; the state is then set
        // on row 0, where initAdapter places it.
        for (Object item : itemModels) {
            if (item instanceof CartEmptyModel) {
                ((CartEmptyModel) itemModels.get(0)).setState(state);
                cartListView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    // 列表中除空状态外没有可用商家
    private boolean isHeaderOnly() {
        // Valid groups always sit directly after row 0, ahead of the invalid footer and title
        // rows. So a list of one row, or an invalid row at position 1, means no valid group is
        // present.
        return ListUtils.size(itemModels) <= 1 || itemModels.get(1) instanceof CartInvalidFooterItem || itemModels.get(1) instanceof CartInvalidTitleItem;
    }

    private List<Object> buildShopItems(CartData.ShopCart shopCart) {

        // Builds but does not insert the rows: one header, the context's displayed items, then one
        // footer, getDisplayCount() + 2 rows in all. The caller chooses where they go.
        List<Object> items = new ArrayList<>();
        CartContext context = new CartContext(shopCart, this, this);
        context.setIndex(itemIndex);
        items.add(context.getHeaderItem());
        items.addAll(context.getDisplayItems());
        items.add(context.getFooterItem());

        itemIndex += 1;

        return items;
    }

    private void addInvalidCarts() {
        // Everything is appended at the end and announced as one range. Example: size 4, then a
        // title and two groups of one item each (three rows per group) give an insert of 7 rows
        // starting at 4.
        int offset = itemModels.size();

        createInvalidTitle(shopId);

        for (CartData.ShopCart shopCart : invalidCarts) {
            List<Object> shopItems = buildShopItems(shopCart);
            itemModels.addAll(shopItems);
        }

        cartAdapter.notifyItemRangeInserted(offset, itemModels.size() - offset);

        invalidCartsShown = true;
    }

    @Override
    public void onFooterClick(CartInvalidFooterItem footer) {
        // Tapping the invalid footer row removes that row and reveals the parked invalid groups
        // below.
        removeShopHeader();
        addInvalidCarts();

        TrackUtils2.track(this, 100088);
    }

    @Override
    public void onMoreFoodClick(final String shopId) {
        visitItems(new CartItemVisitor() {
            @Override
            public boolean visit(CartContext context, int index) {
                if (context.getShopId().equals(shopId)) {
                    // The flag is flipped before the rows change, so getDisplayCount already
                    // reflects the new state when insertItems and removeItems use it to find the
                    // footer. removeItems drops rows by equality through removeAll, not by
                    // position.
                    List<CartItemModel> items = context.getFoldItems();

                    boolean isExpanded = context.isExpanded();
                    context.setExpanded(!isExpanded);

                    if (isExpanded) {
                        removeItems(context.getDisplayCount(), index, CartContext.FOLD_COUNT, items);
                    } else {
                        insertItems(context.getDisplayCount(), index, CartContext.FOLD_COUNT, items);
                    }

                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onDeleteShopClick(final String shopId, final Integer index) {
        // Confirming calls removeShop, which deletes on the server before touching the list. The
        // dismiss listener and the positive button each send their own tracking event.
        new StableAlertDialogBuilder(this).title("删除商家").content("确认删除该商家的所有商品?").negativeText("取消").positiveText("删除")
                .onDismiss(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        TrackUtils2.trackWithParam(CartsActivity.this, 100086, "message", 0);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                removeShop(shopId, index);

                TrackUtils2.trackViewWithParam(materialDialog.getView(), 100086, "message", 1);
            }
        }).show();
    }


    @Override
    public void confirmDeleteFood(final String shopId, final Integer index, final CartItemModel itemModel) {
        new StableAlertDialogBuilder(this).title("删除商品").content("确认删除该商品?").negativeText("取消").positiveText("删除").onNegative(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        }).onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                CartFood food = itemModel.getFood();

                // Both branches delete by sending an update whose step is minus the current
                // quantity. Foods with sub-items go through CartFoodConverter. Others build the
                // CartItem by hand, carrying the attrs, specs, ingredients and weight flag, plus
                // package sub-foods for server items. A non-numeric food id makes Long.parseLong
                // throw here.
                if (ListUtils.isNotEmpty(food.getSubSuperFoodList())) {
                    cartService.updateFood(shopId, index, CartFoodConverter.toCartItem(food, -food.getQuantity()), new CartResultCallbackAdapter() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // If the shop still has something left, reloadCarts removes just the
                            // emptied rows; if not, removeShop deletes the whole group.
                            if (CartManager.getInstance().getCart(shopId).getTotalQuantity() != 0) {
                                reloadCarts();
                            } else {
                                removeShop(shopId, index);
                            }

                        }
                    });

                } else {
                    CartItem cartItem = CartItem.newItem(Long.parseLong(itemModel.getFoodId()), itemModel.getSkuId())
                            .setAttrs(itemModel.getFood().getAttrs())
                            .setStep(-itemModel.getFood().getQuantity())
                            .setIsTyingFood(itemModel.getFood().isTyingFood())
                            .setFoodType(food.getFoodType())
                            .setSpecs(food.getSpecs())
                            .setIngredients(CartFoodConverter.toIngredients(food.getIngredients()))
                            .setWeightFlag(itemModel.getWeightFlag())
                            .setSaleTotalWeight(0.0);

                    if (food instanceof ServerCartFoodItem) {
                        cartItem.setPackageSubFoods(CartFoodConverter.toPackageSubFoods(((ServerCartFoodItem) food).mPackageSkuList));
                    }

                    cartService.updateFood(shopId, index, cartItem, new CartResultCallbackAdapter() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            if (CartManager.getInstance().getCart(shopId).getTotalQuantity() != 0) {
                                reloadCarts();
                            } else {
                                removeShop(shopId, index);
                            }

                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                        }
                    });

                }
            }
        }).show();


    }

    public boolean visitItems(CartItemVisitor visitor) {
        // count is taken once before the loop. This is why every visitor that removes rows returns
        // true, which ends the walk before stale positions are used.
        final int count = itemModels.size();

        for (int i = 0; i < count; i++) {
            if (itemModels.get(i) instanceof CartHeaderModel) {
                CartContext context = ((CartHeaderModel) itemModels.get(i)).getContext();
                if (visitor.visit(context, i)) {
                    return true;
                }

                // Jumps past the group's displayed items and its footer. Example: a header at 1
                // with two items visits 1, then i becomes 4, and the loop's increment resumes at
                // 5.
                i += context.getDisplayCount();
                i += 1; // footer
            }
        }

        return false;
    }

    /**
     * index is the header row, count the rows already shown and expandCount the display count
     * after the change. New rows go in after the shown ones; then the last previously shown row
     * and the footer are redrawn.
     */
    public void insertItems(int expandCount, int index, int count, List<CartItemModel> items) {
        itemModels.addAll(index + count + 1, items);
        cartAdapter.notifyItemRangeInserted(index + count + 1, items.size());
        refreshItem(index + count);
        refreshItemAt(index, expandCount);
    }

    /**
     * Positions mirror insertItems: the removed range starts right after the first count rows, and
     * the footer ends up at index + expandCount + 1.
     */
    public void removeItems(int expandCount, int index, int count, List<CartItemModel> items) {
        itemModels.removeAll(items);
        cartAdapter.notifyItemRangeRemoved(index + count + 1, items.size());
        refreshItem(index + count);
        refreshItemAt(index, expandCount);
    }

    private void refreshItem(int index) {
        // The non-null payload reaches the adapter's onBindViewHolder in its payload list instead
        // of a plain full rebind.
        cartAdapter.notifyItemChanged(index, 1);
    }

    private void createShopHeader() {
        shopHeaderModel = new CartInvalidFooterItem(shopId, this);
        itemModels.add(shopHeaderModel);
    }

    private void createInvalidTitle(String shopId) {
        invalidTitleModel = new CartInvalidTitleItem();
        itemModels.add(invalidTitleModel);
    }

    private void removeShopHeader() {
        if (shopHeaderModel != null) {
            removeItemModel(shopHeaderModel);
            shopHeaderModel = null;
        }
    }

    private void removeInvalidTitle() {
        if (invalidTitleModel != null) {
            removeItemModel(invalidTitleModel);
            invalidTitleModel = null;
            invalidCartsShown = false;
        }
    }

    /**
     * Gives the insertion point for newly found valid shops. It is the invalid footer row if
     * present, else the invalid title, else the end of the list, so valid groups stay above the
     * invalid section.
     */
    private int indexOfShopHeader() {
        if (shopHeaderModel != null) {
            return itemModels.indexOf(shopHeaderModel);
        }

        if (invalidTitleModel != null) {
            return itemModels.indexOf(invalidTitleModel);
        }

        return itemModels.size();
    }

    private void refreshItemAt(int index, int offset) {
        // Called with the header index and the display count, which gives the position of that
        // group's footer row.
        cartAdapter.notifyItemChanged(offset + index + 1);
    }

    private void removeItemModel(Object model) {
        // Null models and models not found in the list are ignored; otherwise the first equal row
        // is removed.
        if (model != null) {
            int index = itemModels.indexOf(model);
            if (index >= 0) {
                removeItemAt(index);
            }
        }
    }

    private void removeItemAt(int index) {
        // The list change and its notify stay together here so the adapter's row count never
        // drifts from itemModels.
        itemModels.remove(index);
        cartAdapter.notifyItemRemoved(index);
    }

    @Override
    public String getPageName() {
        return "Page_ShoppingCart";
    }

    @Override
    public String getSpmb() {
        return "12075853";
    }

    /**
     * Returning true stops visitItems at once and makes it return true. offset is the position of
     * the group's header row.
     */
    public interface CartItemVisitor {
        boolean visit(CartContext context, int offset);
    }

}
