/*
 * Shows the user's favored shops in a paged list backed by one FavoredShopList, which the adapter
 * reads directly. Pages come from ShopDataService: with the flag true, fetchCateRecommend fills
 * the loaded list; with it false, fetchCateRestaurantsAsync fills the out-of-range list, which
 * starts only after the adapter's indicator row is tapped. The loading flag lets only one request
 * run at a time. The refreshing flag decides which list a load-more gesture extends. A long press
 * or a ModelEvent opens a confirmation dialog, then calls updateShopFlag and drops the shop
 * locally when the call succeeds.
 */
package me.ele.shopping.ui.favor;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.ResponseCallback;
import me.ele.Route;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.loading.ContextAware;
import me.ele.component.ContentLoadingActivity;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnMoreListener;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.ModelEvent;

@Route(value = "eleme://favored_shop")
public class FavoredActivity extends ContentLoadingActivity {

    @Inject
    protected ShopDataService shopService;

    @Inject
    protected UserService userService;

    @BindView(R.id.listView)
    protected EMRecyclerView shopListView;

    @BindView(R.id.icon_area)
    protected View emptyView;

    /**
     * This is the single data source shared with the adapter, so every change to it below is
     * followed by notifyDataSetChanged.
     */
    private FavoredShopList shopList = new FavoredShopList();

    private FavoredShopAdapter adapter;

    /**
     * Set while a request is in flight. loadShops ignores calls until onComplete clears it, so
     * overlapping scrolls or taps do not fetch twice.
     */
    private boolean loading = false;
    /**
     * Becomes true once the indicator row is tapped. From then on, load-more extends the
     * out-of-range list instead of the loaded one.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收藏");

        setContentView(R.layout.sp_activity_favored);

        shopListView.getRecyclerView().addItemDecoration(new OutOfRangeDecoration(this));
        shopListView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // The offset argument is ignored. The next page starts at the size of the list being
        // extended, so after 20 loaded shops the request asks from 20.
        shopListView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onLoadMore(int offset) {
                if (refreshing) {
                    loadShops(shopList.getOutOfRangeCount(), false);
                } else {
                    loadShops(shopList.getLoadedCount(), true);
                }
            }
        });

        adapter = new FavoredShopAdapter(shopList, new FavoredShopAdapter.Listener() {
            @Override
            public void onReloadRequested() {
                // Set before the call so that later load-more gestures go to the second list, even
                // while its first page is still loading.
                refreshing = true;
                loadShops(0, false);
            }

            @Override
            public void onShopRemoveRequested(Shop2 shop) {
                confirmRemove(shop);
            }
        });
        shopListView.setAdapter(adapter);

        // This is the reset path: the first page of the loaded list, which clears the list and
        // shows the full loading view.
        loadShops(0, true);
    }

    /**
     * from is the offset sent to the service with a page size of FavoredShopList.PAGE_SIZE, and
     * the boolean picks both the service call and the list that receives the result. Calls made
     * while loading is true are dropped silently.
     */
    private void loadShops(int from, boolean loadShops) {
        if (!loading) {
            loading = true;

            // only the first page of in-range shops resets the list and shows the loading view
            boolean reset = from == 0 && loadShops;
            ResponseCallback<List<Shop2>> callback = new ResponseCallback<List<Shop2>>() {

                @Override
                protected void onSuccess(List<Shop2> response) {
                    handleResult(response);
                }

                @Override
                protected void onFinish() {
                    // onFinish feeds null through the same path, and FavoredShopList treats null
                    // like an empty page that ends the list.
                    handleResult(null);
                }

                private void handleResult(List<Shop2> shops) {
                    // Any non-empty page hides a previously shown error view.
                    if (shops != null && shops.size() > 0) {
                        FavoredActivity.this.hideErrorView();
                    }

                    // The list is cleared when the first page arrives, not before the request, so
                    // the old rows stay visible until new data replaces them.
                    if (reset) {
                        shopList.clear();
                    }

                    if (loadShops) {
                        int state = shopList.setLoadedShops(shops);
                        adapter.notifyDataSetChanged();
                        // A short page means the loaded list is complete, so load-more is switched
                        // off until an out-of-range page switches it back on.
                        if (state == FavoredShopList.STATE_END) {
                            shopListView.disableLoadMore();
                        }
                    } else {
                        int state = shopList.setOutOfRangeShops(shops);
                        adapter.notifyDataSetChanged();
                        if (state == FavoredShopList.STATE_END) {
                            shopListView.disableLoadMore();
                        } else {
                            // Switched back on because the loaded list may have disabled load-more
                            // when it ended.
                            shopListView.enableLoadMore();
                        }
                        // Emptiness is checked only on this path, because both lists must be empty
                        // and the second must have ended before emptyView is shown.
                        updateEmptyState();
                    }
                }

                @Override
                protected void onComplete() {
                    loading = false;

                    // The reset path used the full-screen loading view; every other page used the
                    // list's load-more footer.
                    if (reset) {
                        FavoredActivity.this.hideLoading();
                    } else {
                        if (shopListView.isLoadingMore()) {
                            shopListView.hideMoreProgress();
                        }
                    }
                }
            };

            // Only the reset path shows the loading view, while every request is attached to the
            // activity.
            if (reset) {
                showLoading();
                callback.attach((ContextAware) this);
            }
            callback.attach((Activity) this);

            if (loadShops) {
                shopService.fetchCateRecommend(FavoredShopList.PAGE_SIZE, from, callback);
            } else {
                shopService.fetchCateRestaurantsAsync(FavoredShopList.PAGE_SIZE, from, callback);
            }
        }
    }

    private void updateEmptyState() {
        // The list is swapped for emptyView only when the out-of-range list has ended and neither
        // list holds a shop. Nothing here switches the list back.
        if (shopList.getOutOfRangeState() == FavoredShopList.STATE_END) {
            if (shopList.getLoadedCount() == 0 && shopList.getOutOfRangeCount() == 0) {
                shopListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void confirmRemove(final Shop2 shop) {
        new DialogBuilder(getContext())
                .title("删除收藏")
                .content("确定删除该收藏的商家？")
                .positiveText("确定")
                .negativeText("取消")
                .setCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeShop(shop);
                    }
                })
                .show();
    }

    /**
     * Sends updateShopFlag with the current user id and shop id, and removes the shop locally only
     * when the answer is true. The list tries the loaded shops first, then the out-of-range shops.
     * The tracking event is recorded as soon as the request is sent.
     */
    private void removeShop(final Shop2 shop) {
        Callback2 callback = new ToastCallback<Boolean>(getContext()) {
            @Override
            protected void onSuccess(Boolean success) {
                if (!success) {
                    return;
                }

                if (shopList.removeShop(shop)) {
                    adapter.notifyDataSetChanged();
                }
                // Runs even when nothing was removed, so the empty view can appear once the last
                // shop is gone.
                updateEmptyState();
            }
        };
        callback.setShowMessage(false).attach(this);
        shopService.updateShopFlag(userService.getUserId(), shop.getId(), callback);
        TrackUtils.trackEvent(getContext(), 309);
    }

    /**
     * Restarts from the first page of the loaded list. If a request is already running, loadShops
     * does nothing, but refreshing is still reset and load-more is re-enabled.
     */
    public void reload() {
        loadShops(0, true);
        refreshing = false;
        shopListView.enableLoadMore();
        hideErrorView();
    }

    /**
     * Offers to remove the shop carried by the event, using the same removeShop path as a long
     * press.
     */
    public void onEvent(final ModelEvent event) {
        new DialogBuilder(getContext())
            .content("该商家已下架，是否从收藏中删除？")
            .positiveText("删除")
            .negativeText("取消")
            .setCallback(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    removeShop(event.getModel());
                }
            })
            .show();
    }

}
