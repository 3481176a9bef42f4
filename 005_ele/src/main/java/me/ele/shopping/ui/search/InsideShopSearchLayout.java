/*
 * Search results page inside one shop. It shows matched foods in a two-column grid with a local
 * cart bar and loads results page by page. setShop must be called first: it reads the shop's
 * CartSnapshot from the registry, then builds the cart and the list, which both depend on those
 * fields. Callers supply pages through appendFoods and end each load with onLoadFinished. Paging
 * requests go out through the OnLoadMoreListener. OpenEvent broadcasts refresh the adapter while
 * the view is attached.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.google.common.collect.Lists;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.ColorHelper;
import me.ele.DisplayUtils;
import me.ele.UserService;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.PageMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodSearchResult;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.OpenEvent;
import me.ele.shopping.ui.cart.CartViewPresenter;
import me.ele.shopping.ui.food.FoodAdapter;
import me.ele.shopping.ui.food.GridSpacingDecoration;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class InsideShopSearchLayout extends ContentLoadingLayout {
    private static final String RESTAURANT_ID = "restaurant_id";
    private static final String DISH_ID = "dish_id";
    @Inject
    protected UserService shopService;
    @BindView(R.id.search_result_food_list)
    protected EMRecyclerView matchedFoodList;

    private LocalCartView cartView;
    private SearchResultAdapter2 searchAdapter;
    private Shop2 shopInfo;
    private CartSnapshot shopDetail;
    private String shopTitle;
    private ColorHelper blueColorDecor;
    protected String shopKey;
    private CartViewPresenter cartPresenter;

    public InsideShopSearchLayout(Context context) {
        this(context, null);
    }

    public InsideShopSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, binds views and injects fields before anything else touches
     * matchedFoodList. Binding must come first, since the last line uses the bound list.
     */
    public InsideShopSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView(R.layout.sp_search_in_shop_layout);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        setLoadingOffset(-DisplayUtils.dp2px(200.0f));
        matchedFoodList.findViewById(R.id.id_sticky_container).setVisibility(GONE);
    }

    /**
     * Precondition: ObjectRegistry must hold a CartSnapshot under shopId, otherwise the cast or
     * getShop() fails. The fields are filled before initCart and initRecyclerView because both
     * read them.
     */
    public void setShop(String shopId) {
        shopDetail = (CartSnapshot) ObjectRegistry.get(shopId);
        shopKey = shopId;
        shopInfo = shopDetail.getShop();
        shopTitle = shopDetail.getSourceId();
        blueColorDecor = new ColorHelper(ActivityUtils.getActivity(this), R.color.blue);
        initCart();
        initRecyclerView();
    }

    public void appendFoods(FoodSearchResult result, boolean refresh) {
        buildItems(result, refresh);
        // The page size is 20, the same as PageMoreListener's. Example: a page with 15 foods turns
        // off load-more, while one with exactly 20 leaves it on.
        if (CollectionUtils.size(result.getFoods()) < 20) {
            matchedFoodList.disableLoadMore();
        }
    }

    /**
     * At most one branch adds items. When none applies, a refresh clears the adapter and a
     * non-refresh page appends nothing.
     */
    private void buildItems(FoodSearchResult result, boolean refresh) {
        List items = new ArrayList<>();
        if (!result.hasFoods()) {
            for (FoodWithSpecs foodWithSpecs : result.getFoods()) {
                items.add(new SearchResultAdapter2.SearchFoodItem(foodWithSpecs, result.getHighlights()));
            }
        } else if (result.isOnlyRelated()) {
            // A 320dp spacer, then a heading, then the related foods as recommendations.
            items.add(new SearchResultAdapter2.EmptyItem(DisplayUtils.dp2px(320.0f)));
            items.add(new FoodAdapter.BoughtItem("为你推荐相关商品"));
            for (FoodWithSpecs foodWithSpecs : result.getRelated()) {
                items.add(new FoodAdapter.RecommendFoodItem(shopInfo, foodWithSpecs, shopTitle));
            }
        } else if (refresh && result.isEmpty()) {
            // The placeholder fills the visible list height above the cart padding. Only a refresh
            // adds it, so later empty pages do not add extra placeholders.
            items.add(new SearchResultAdapter2.EmptyItem(getEmptyViewHeight()));
        }
        if (refresh) {
            searchAdapter.setItems(items);
        } else {
            searchAdapter.appendItems(items);
        }
    }

    /**
     * Turns load-more back on, since appendFoods may have turned it off, before jumping to the
     * first row.
     */
    public void scrollToTop() {
        matchedFoodList.enableLoadMore();
        matchedFoodList.getRecyclerView().scrollToPosition(0);
    }

    /**
     * Registration is tied to attach and detach so onEvent runs only while the view is on screen.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initCart() {
        cartView = LocalCartView.create(ActivityUtils.getActivity(this));
        cartPresenter = CartViewPresenter.create(cartView, shopKey, shopTitle);
        // The cart is bound when it emits and loading is hidden when it completes; both run on the
        // main thread.
        cartPresenter.loadCart().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalCartView>() {
            public void onNext(LocalCartView localCartView) {
                bindCartLayout();
            }

            public void onCompleted() {
                hideLoading();
            }

            public void onError(Throwable e) {
            }
        });
    }

    private void bindCartLayout() {
        // The cart view receives the list's scroll events.
        matchedFoodList.getRecyclerView().addOnScrollListener(cartView.getRecyclerViewOnScrollListener());
        // Shop data is read again from the snapshot when the cart binds.
        shopInfo = shopDetail.getShop();
        cartPresenter.showForceBuy(shopInfo, shopDetail.isFreeDelivery()).apply();
        // Waits for the first layout so the cart's height is known, then removes itself so the
        // padding is set only once.
        cartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ViewUtils2.removeOnGlobalLayoutListener(cartView, this);
                int cartHeight = cartView.getCartHeight();
                int navHeight = DisplayUtils.getNavigationBarHeight(ActivityUtils.findActivity(getContext()));
                // Bottom padding equals the cart height plus the navigation bar height, so the
                // last rows can scroll clear of the cart.
                matchedFoodList.getRecyclerView().setPadding(0, 0, 0, cartHeight + navHeight);
            }
        });
    }

    /**
     * Gives the list height minus its bottom padding, which is 0 before the first layout.
     */
    private int getEmptyViewHeight() {
        return matchedFoodList.getRecyclerView().getHeight() - matchedFoodList.getRecyclerView().getPaddingBottom();
    }

    private void initRecyclerView() {
        matchedFoodList.enableLoadMore();
        // Each page request is forwarded to loadMoreListener with the page index; if no listener
        // is set, nothing happens.
        matchedFoodList.setOnMoreListener(new PageMoreListener(matchedFoodList, 20) {
            public void onLoadPage(int pageIndex) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(matchedFoodList, pageIndex);
                }
            }
        });
        searchAdapter = new SearchResultAdapter2(shopInfo, shopTitle, blueColorDecor);
        GridLayoutManager layoutManger = new GridLayoutManager(getContext(), 2);
        // Items of view type 2 take one of the two columns. Every other type spans the full width.
        layoutManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                return searchAdapter.getItemViewType(position) == 2 ? 1 : 2;
            }
        });
        matchedFoodList.setLayoutManager(layoutManger);
        matchedFoodList.setAdapter(searchAdapter);
        // Built from the adapter's header count plus 2, so it has to run after setAdapter.
        matchedFoodList.getRecyclerView().addItemDecoration(new GridSpacingDecoration(matchedFoodList.getAdapter().getHeaderCount() + 2));
    }

    public void showEmptyPlaceholder() {
        // Replaces every item with one full-height empty placeholder.
        searchAdapter.setItems(Lists.newArrayList(new SearchResultAdapter2.EmptyItem[]{new SearchResultAdapter2.EmptyItem(getEmptyViewHeight())}));
    }

    OnLoadMoreListener loadMoreListener;

    /**
     * Called by EventBus for each OpenEvent while the view is attached, and redraws all rows.
     */
    public void onEvent(OpenEvent event) {
        searchAdapter.notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Ends whichever indicator matches the load: pull-to-refresh or load-more.
     */
    public void onLoadFinished(boolean refresh) {
        super.hideLoading();
        if (refresh) {
            matchedFoodList.finishRefresh();
        } else {
            matchedFoodList.finishLoadMore();
        }
    }

    /**
     * Receives the list and the page index from the paging listener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(EMRecyclerView emRecyclerView, int i);
    }
}
