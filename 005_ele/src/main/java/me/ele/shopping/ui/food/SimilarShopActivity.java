package me.ele.shopping.ui.food;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.ExtraKey;
import me.ele.LruCache2;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.RecommendResponse;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.home.HomeFeedAdapter;
import me.ele.shopping.ui.home.ShopViewHolder;

@Params(value = {":S{order_id}+", ":S{restaurant_id}+"})
@Route(value = "eleme://similar_shop")
public class SimilarShopActivity extends ContentLoadingActivity {

    // Used both for the pager and for the load-more trigger; a response with fewer rows than this
    // ends paging.
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.photo_ok) protected EMRecyclerView vList;

    @Inject @ExtraKey("order_id") String orderId;

    @Inject @ExtraKey("restaurant_id") String restaurantId;

    @Inject protected ShopDataService shopService;

    // Tracks the current page for requests and for choosing between replace and append. The
    // load-more listener calls setPage before each later request.
    private LruCache2 pager = new LruCache2(PAGE_SIZE);
    private SimilarShopAdapter adapter;

    // Starts empty for the first request and is replaced by the rank id from each response's meta
    // when present.
    private String nextCursor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_similar_shop);
        setTitle("相似商家");

        // The loading state shown here is hidden again in onComplete when the first request ends.
        showLoading();
        initRecyclerView();
        loadShops();
    }

    private void initRecyclerView() {
        adapter = new SimilarShopAdapter();
        vList.setAdapter(adapter);
        // The decoration goes on the inner RecyclerView and gives each row one pixel of bottom
        // spacing.
        vList.getRecyclerView().addItemDecoration(new DividerDecoration());
        vList.setLayoutManager(new LinearLayoutManager(this));
        // The listener receives the starting page from the list, moves the pager there and reuses
        // loadShops, so the page and the cursor advance together.
        vList.setOnMoreListener(new LoadMoreListener(vList, PAGE_SIZE) {
            @Override
            public void onLoadMore(int startPage) {
                pager.setPage(startPage);
                loadShops();
            }
        });
        // Threshold of remaining items at which the list triggers the load-more listener.
        vList.setItemsLeftToLoadMore(2);
    }

    private void loadShops() {
        // Sends the restaurant and order ids with the current cursor and pager; ToastCallback
        // routes the outcome to the overridden hooks below.
        shopService.fetchShopMenuSearch(restaurantId, orderId, nextCursor, pager, new ToastCallback<RecommendResponse>() {
            @Override
            protected void onSuccess(RecommendResponse response) {
                List<Shop2> shops = response.getRestaurants();
                // With PAGE_SIZE 10, a first response of 10 shops replaces the list. A second
                // response of 4 is appended and, being under 10, shows the no-more footer.
                if (pager.isFirstPage()) {
                    adapter.replaceShops(shops);
                } else {
                    adapter.appendShops(shops);
                }
                // The cursor is taken from this response, so the next load-more request continues
                // from it.
                showHeader(response.getHeader());
                updateCursor(response.getMeta());
                if (isLastPage(shops.size())) {
                    vList.showNoMore();
                }
            }

            @Override
            protected void onFinish() {
                if (pager.isFirstPage()) {
                    adapter.replaceShops(Collections.<Shop2>emptyList());
                }
            }

            @Override
            protected void onComplete() {
                // Ends whichever indicator this request used (pull refresh on the first page,
                // load-more otherwise), then clears the full-screen loading state.
                if (pager.isFirstPage()) {
                    vList.finishRefresh();
                } else {
                    vList.finishLoadMore();
                }
                hideLoading();
            }

            // A short page means there is nothing more to load
            private boolean isLastPage(int count) {
                return count < PAGE_SIZE;
            }
        });
    }

    private void updateCursor(RecommendResponse.Meta meta) {
        // A response without meta leaves the previous cursor in place.
        if (meta != null) { nextCursor = meta.getRankId(); }
    }

    private void showHeader(final Shop2 shop) {
        // Added only on the first page and only when the response carries a header shop, so
        // appended pages never add another header.
        if (pager.isFirstPage() && shop != null) {
            SimilarShopHeaderView header = new SimilarShopHeaderView(this);
            header.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Tapping the header logs event 102348 with the shop id, then opens the shop's
                    // own scheme through the router.
                    TrackUtils.trackEvent(SimilarShopActivity.this, 102348, "restaurant_id", shop.getId());
                    UrlRouter.create(SimilarShopActivity.this, shop.getScheme()).open();
                    // Tracking errors are printed and swallowed so they cannot propagate out of
                    // the click after navigation has started.
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            header.bind(shop);
            vList.addHeaderView(header);
        }
    }

    // Home feed adapter reused for similar shops, with feedback off and rows tagged SIMILAR_SHOP.
    private static class SimilarShopAdapter extends HomeFeedAdapter {

        @Override
        public boolean isFeedbackEnabled() {
            return false;
        }

        @Override
        protected ShopViewHolder.ShopSource getPageType() {
            return ShopViewHolder.ShopSource.SIMILAR_SHOP;
        }
    }

    // Leaves a one-pixel gap below every row and fills the list's canvas with light grey before
    // the rows are drawn, so the gaps show as divider lines.
    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        public DividerDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 1);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            c.drawColor(0xffeeeeee);
        }
    }
}
