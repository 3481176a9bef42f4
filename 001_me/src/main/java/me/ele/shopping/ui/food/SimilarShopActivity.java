/*
 * Shows a paged list of shops similar to a given restaurant, opened by route with a restaurant id
 * and an order id. Each request sends the ids, a tip string and the pager to ShopService. The
 * first page replaces the adapter's shops and can add a header for the origin shop. Later pages
 * are appended when the recycler asks for more. The tip from each response's meta is kept and sent
 * with the next request. A page shorter than PAGE_SIZE ends paging.
 */
package me.ele.shopping.ui.food;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.paging.Pager;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.paging.PagedMoreListener;
import me.ele.components.recyclerview.LoadMoreRecyclerView;
import me.ele.injection.extra.Extra;
import me.ele.router.UrlRouter;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.shopping.biz.ShopService;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.biz.model.ShopListResponse;
import me.ele.shopping.ui.shop.ShopListAdapter;
import me.ele.shopping.ui.home.ShopViewHolder;

@Params({":S{order_id}+", ":S{restaurant_id}+"})
@Route("eleme://similar_shop")
public class SimilarShopActivity extends ContentLoadingActivity {

    // One value is shared by the pager, the load-more listener and the end-of-list check, so
    // changing it changes all three together.
    private static final int PAGE_SIZE = 10;

    @Extra("restaurant_id")
    @Inject
    String restaurantId;

    @Extra("order_id")
    @Inject
    String orderId;

    @Inject
    protected ShopService shopService;

    protected LoadMoreRecyclerView recycler;

    private SimilarShopAdapter adapter;

    private Pager pager;

    private String tip;

    public SimilarShopActivity() {
        this.pager = new Pager(PAGE_SIZE);
        // The tip starts empty and is replaced only when a response carries meta.
        this.tip = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_activity_similar_shop);
        setTitle("相似商家");
        // The loading state shown here is hidden in onFinish after the first request.
        showLoading();
        initRecycler();
        loadShops();
    }

    private void initRecycler() {
        this.adapter = new SimilarShopAdapter();
        this.recycler.setAdapter(this.adapter);
        this.recycler.getRecyclerView().addItemDecoration(new SimilarShopItemDecoration());
        this.recycler.setLayoutManager(new LinearLayoutManager(this));
        // The page number from the load-more listener is written into the pager before loading, so
        // the pager decides whether a response is the first page.
        this.recycler.setOnMoreListener(new PagedMoreListener(this.recycler, PAGE_SIZE) {
            @Override
            public void onLoadPage(int numberOfPages) {
                SimilarShopActivity.this.pager.setPage(numberOfPages);
                SimilarShopActivity.this.loadShops();
            }
        });
        // A threshold of 2 is passed to the recycler's load-more trigger.
        this.recycler.setItemsLeftToLoadMore(2);
    }

    private void loadShops() {
        this.shopService.getSimilarShops(this.restaurantId, this.orderId, this.tip, this.pager, new BizCallback<ShopListResponse>() {
            @Override
            protected void onSuccess(ShopListResponse result) {
                List<ShopItem> shops = result.getShops();
                // A first-page response replaces the list and later pages append to it. Because of
                // this, reloading page one never duplicates items.
                if (SimilarShopActivity.this.pager.isFirstPage()) {
                    SimilarShopActivity.this.adapter.setShops(shops);
                } else {
                    SimilarShopActivity.this.adapter.addShops(shops);
                }
                // The header is added only for the first page and only when the response has an
                // origin shop.
                SimilarShopActivity.this.addHeaderShop(result.getOriginShop());
                SimilarShopActivity.this.updateTip(result.getMeta());
                // For example, 7 shops against a page size of 10 calls setNoMore, while 10 shops
                // leaves paging open.
                if (isFullPage(shops.size())) {
                    SimilarShopActivity.this.recycler.setNoMore();
                }
            }

            @Override
            protected void onFailure() {
                // A failed first page clears the list. A failed later page keeps the shops already
                // shown.
                if (SimilarShopActivity.this.pager.isFirstPage()) {
                    SimilarShopActivity.this.adapter.setShops(Collections.emptyList());
                }
            }

            @Override
            protected void onFinish() {
                // The first page switches the recycler to its content. Later pages end the
                // load-more state instead.
                if (SimilarShopActivity.this.pager.isFirstPage()) {
                    SimilarShopActivity.this.recycler.showContent();
                } else {
                    SimilarShopActivity.this.recycler.finishLoadMore();
                }
                SimilarShopActivity.this.hideLoading();
            }

            // True when the page came back with fewer items than a full page, i.e. nothing more to load.
            private boolean isFullPage(int itemSize) {
                return itemSize < SimilarShopActivity.PAGE_SIZE;
            }
        });
    }

    private void updateTip(ShopListResponse.ShopListMeta meta) {
        if (meta != null) {
            this.tip = meta.getTip();
        }
    }

    private void addHeaderShop(final ShopItem shopItem) {
        // Adding the header only on the first page keeps later pages from adding it again.
        if (this.pager.isFirstPage() && shopItem != null) {
            ShopHeaderView shopView = new ShopHeaderView(this);
            shopView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The click is tracked with the origin shop's id before the router opens that
                    // shop's scheme.
                    TrackUtils.track(SimilarShopActivity.this, 102348, "restaurant_id", shopItem.getId());
                    UrlRouter.from(SimilarShopActivity.this, shopItem.getScheme()).open();
                }
            });
            shopView.bind(shopItem);
            this.recycler.addHeaderView(shopView);
        }
    }

    // The adapter is built with null, reports that it is not the home page and tags its view
    // holders with the SIMILAR_SHOP source.
    private static class SimilarShopAdapter extends ShopListAdapter {
        public SimilarShopAdapter() {
            super(null);
        }

        @Override
        public boolean isHomePage() {
            return false;
        }

        @Override
        protected ShopViewHolder.Source getSource() {
            return ShopViewHolder.Source.SIMILAR_SHOP;
        }
    }

    private static class SimilarShopItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets a 1-pixel bottom gap.
            outRect.set(0, 0, 0, 1);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // The whole canvas is filled with a fixed color under the items, and it shows through
            // the 1-pixel gaps as dividers.
            c.drawColor(-1118482);
        }
    }
}
