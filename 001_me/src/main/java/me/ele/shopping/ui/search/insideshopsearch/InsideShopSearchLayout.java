/*
 * Shows in-shop search results in a two-column grid, with the shop's cart bar placed under the
 * list. init must be called once with the shop before results arrive. It reads rankId and the
 * pindan flag from the cached shop detail, then builds the cart and the list, and the adapter only
 * exists after that step. Results pass from update through transformResult, which either replaces
 * the adapter's items or appends to them. Paging runs through a LoadMoreHandler with a page size
 * of 20, which hands page requests to the external LoadMoreListener. The cart's measured height
 * becomes the list's bottom padding, and a ShopEvent received while the view is attached redraws
 * the rows.
 */
package me.ele.shopping.ui.search.insideshopsearch;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.PageTrackable;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.LoadMoreHandler;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.UserService;
import me.ele.shopping.R;
import me.ele.shopping.R2;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.SearchResult;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.ShopEvent;
import me.ele.shopping.ui.cart.CartBiz;
import me.ele.shopping.utils.ShopCacheUtils;
import me.ele.shopping.utils.ShopDetail;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class InsideShopSearchLayout extends ContentLoadingLayout implements PageTrackable {
    /**
     * Stays empty when no shop detail is cached; the cart and the adapter are both given this
     * value.
     */
    private String rankId = "";
    private boolean isShowPindan = false;
    /**
     * Holds the last bottom padding applied, so the padding is only set again when the cart height
     * changes.
     */
    private int mCartHeight;

    @BindView(R2.id.matched_food_list)
    public EMRecyclerView matchedFoodList;

    @Inject
    public UserService userService;
    private Shop2 shop;
    private CartBiz mCartBizImpl;
    private LocalCartView localCartView;
    private InsideShopSearchAdapter adapter;
    public LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        void onLoadMore(EMRecyclerView emRecyclerView, int page);
    }

    public InsideShopSearchLayout(Context context) {
        this(context, null);
    }

    public InsideShopSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideShopSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(R.layout.layout_inside_search);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
        offsetBounceProgress(-DensityUtils.dp2px(200.0F));
        // Hides the category anchor inside the result list.
        matchedFoodList.findViewById(R.id.search_cate_anchor).setVisibility(View.GONE);
    }

    /**
     * The order matters: shop, rankId and isShowPindan must be set before initCart and
     * initListView read them.
     */
    public void init(Shop2 shop2) {
        ShopDetail shopDetail = (ShopDetail) ShopCacheUtils.getShopDetail(shop2.getId());
        shop = shop2;
        if (shopDetail != null) {
            rankId = shopDetail.getRankId();
            isShowPindan = shopDetail.isShowPindan();
        }

        initCart();
        initListView();
    }

    public void update(String keyword, SearchResult result, boolean refresh) {
        transformResult(keyword, result, refresh);

        // This uses the same page size of 20 as the LoadMoreHandler, so a short page is treated as
        // the last one. For example, 13 foods turn loading more off until reset.
        if (ListUtils.size(result.getFoods()) < 20) {
            matchedFoodList.disableLoadMore();
        }
    }

    /**
     * A non-special result makes one FoodItem per food, carrying the rank index and the keyword. A
     * special result only adds items on refresh: a 320dp spacer when it has a header, or a single
     * empty item filling the visible height when it is empty. Otherwise the list is empty, which
     * clears the adapter on refresh.
     */
    private void transformResult(String keyword, SearchResult result, boolean refresh) { // NOSONAR
        List items = new ArrayList<>();
        if (!result.isSpecial()) {
            for (Food food : result.getFoods()) {
                items.add(new InsideShopSearchAdapter.FoodItem(food, result.getRankIndex(), keyword));
            }
        } else {
            if (refresh) {
                if (result.hasHeader()) {
                    items.add(new InsideShopSearchAdapter.EmptyItem(DensityUtils.dp2px(320.0F)));
                    for (Food food : result.getSpecialFoods()) {
                    }
                } else if (result.isEmpty()) {
                    items.add(new InsideShopSearchAdapter.EmptyItem(getEmptyViewHeight()));
                }
            }
        }

        // A refresh replaces all items; a later page is appended.
        if (refresh) {
            adapter.setItems(items);
        } else {
            adapter.addItems(items);
        }
    }

    /**
     * Turns loading more back on after update may have turned it off, and scrolls to the top for a
     * new search.
     */
    public void reset() {
        matchedFoodList.enableLoadMore();
        matchedFoodList.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister on detach, so events only reach the view while it
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initCart() {
        // The cart view is looked up in the hosting activity rather than in this layout.
        localCartView = LocalCartView.findLocalCartView(ContextUtils.getActivity(this));
        mCartBizImpl = CartBiz.create(localCartView, shop.getId(), rankId);
        // onNext runs on the main thread once the cart is ready; onCompleted hides the loading
        // view.
        mCartBizImpl.getCartObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) { }

            @Override
            public void onNext(Object o) {
                onCartReady((LocalCartView) o);
            }

            public void onCartReady(LocalCartView cartView) {
                initCartView();
            }
        });
    }

    private void initCartView() {
        // The status bar height is added into the padding computed below.
        int offsetHeight = DensityUtils.getStatusBarHeight(ContextUtils.getActivity(getContext()));
        matchedFoodList.getRecyclerView().addOnScrollListener(localCartView.getRecyclerViewOnScrollListener());
        mCartBizImpl.bindShop(shop, isShowPindan).start();
        // Runs on every layout pass. The padding is the cart height plus the status bar plus any
        // tag container height. For example, 56 + 24 + 30 gives 110px, applied only when it
        // differs from mCartHeight.
        localCartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() { // NOSONAR
                if (localCartView != null) {
                    int extraHeight = 0;
                    View tagContainer = localCartView.findViewById(R.id.cart_tag_container);
                    if (tagContainer != null) {
                        extraHeight = tagContainer.getHeight();
                    }
                    int cartHeight = localCartView.getCartHeight() + offsetHeight + extraHeight;
                    if (mCartHeight != cartHeight && matchedFoodList != null && matchedFoodList.getRecyclerView() != null) {
                        mCartHeight = cartHeight;
                        matchedFoodList.getRecyclerView().setPadding(0, 0, 0, mCartHeight);
                    }
                }
            }
        });
    }

    /**
     * Visible list height minus the cart padding. For example, 1000 - 110 gives 890px; the result
     * is 0 or less before layout.
     */
    private int getEmptyViewHeight() {
        return matchedFoodList.getRecyclerView().getHeight() - matchedFoodList.getRecyclerView().getPaddingBottom();
    }

    private void initListView() {
        matchedFoodList.enableLoadMore();
        // Page requests are dropped when no listener is set.
        matchedFoodList.setOnMoreListener(new LoadMoreHandler(matchedFoodList, 20) {
            @Override
            public void onLoadMoreAsked(int page) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(matchedFoodList, page);
                }
            }
        });

        // The adapter is created here, so update and showEmptyView fail before init.
        adapter = new InsideShopSearchAdapter(rankId);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 2 takes one column, every other type spans the whole row
                return adapter.getItemViewType(position) == 2 ? 1 : 2;
            }
        });
        matchedFoodList.setLayoutManager(layoutManager);
        matchedFoodList.setAdapter(adapter);
    }

    /**
     * Replaces every result with one item as tall as the visible area.
     */
    public void showEmptyView() {
        List items = new ArrayList<>();
        items.add(new InsideShopSearchAdapter.EmptyItem(getEmptyViewHeight()));
        adapter.setItems(items);
    }

    /**
     * Any ShopEvent redraws all rows without changing the items.
     */
    public void onEvent(ShopEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * true hides the main progress; false hides only the load-more progress at the list's end.
     */
    public void hideLoading(boolean hideProgress) {
        super.hideLoading();
        if (hideProgress) {
            matchedFoodList.hideProgress();
        } else {
            matchedFoodList.hideMoreProgress();
        }
    }

    /**
     * Fixed page name reported through PageTrackable.
     */
    @Override
    public String getPageName() {
        return "Page_ShopSearch_Result";
    }


    @Override
    public String getSpmb() {
        return "13088440";
    }

}
