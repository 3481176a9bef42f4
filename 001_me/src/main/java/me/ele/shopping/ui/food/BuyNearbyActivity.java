/*
 * Shows a paged list of shops bought nearby, fetched through shopService and displayed by a
 * NearbyAdapter inside an EMRecyclerView. onCreate styles the window, builds the list and requests
 * the first page. Scrolling to the end moves the paginator offset to the current item count and
 * requests the next page through the same loadData path. The callback replaces items on the first
 * page, appends them on later pages, and turns load-more off once a page comes back short. The
 * keyword returned with the first page is kept and sent with later requests and with exposure
 * tracking.
 */
package me.ele.shopping.ui.food;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.base.paging.Paginator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.ExtraKey;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.shopping.R;
import me.ele.shopping.R2;
import me.ele.shopping.ShopTracker;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.ShopListResult;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.vo.home.ShopVoConverter;

@RouterAlias("eleme://buy_list")
@Params(value = ":S{topRestaurantId}+")
public class BuyNearbyActivity extends ContentLoadingActivity {

    /**
     * Rows per request; also the threshold for a short page and the page size handed to
     * LoadMoreListener.
     */
    private static final int PAGE_SIZE = 10;
    private NearbyAdapter nearbyAdapter;

    private ExposureTracker trackHelper;

    @BindView(R2.id.list)
    public EMRecyclerView listView;
    @Inject
    public ShopBiz shopService;
    @Inject
    public ShopTracker shopTracker;

    /**
     * Holds the offset and limit sent with every request; onLoadMoreAsked moves the offset
     * forward.
     */
    private Paginator paginator = new Paginator(PAGE_SIZE);

    //Data
    private String keyword = "";
    /**
     * Filled from the launch extra of the same name, which the router params also declare, and
     * passed to every request.
     */
    @Inject
    @ExtraKey(value = "topRestaurantId")
    public String topRestaurantId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(me.ele.wp.apfanswers.R.color.white));
        WindowUtils.setLightStatusBar(getWindow(), true);

        setContentView(R.layout.sp_activity_buy_nearby);

        setTitle("附近买过");
        trackHelper = new ExposureTracker(getActivity());
        shopTracker.register(this.getContext());

        initListView();

        // The full-screen loading view stays up until onFinish of the first request hides it.
        showLoading();
        loadData();
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        loadData();
    }

    private void loadData() {
        shopService.getBoughtNearbyShops(paginator.getOffset(), paginator.getLimit(), keyword, topRestaurantId, new BizCallback<ShopListResult>() {

            @Override
            public void onNetworkError() {
                super.onNetworkError();

                showNetworkErrorView();
            }


            @Override
            public void handleResult(ShopListResult result) {
                // A null result or one with no shops shows the server error view and returns,
                // leaving the adapter and load-more state as they were.
                if (result == null || result.getShops() == null || result.getShops().size() == 0) {
                    showServerErrorView();
                    return;
                }

                if (paginator.isFirstPage()) {
                    if (nearbyAdapter != null) {
                        nearbyAdapter.setKeyword(result.getKeyword());
                        keyword = result.getKeyword();
                    }
                    nearbyAdapter.setItems(ShopVoConverter.convert(result.getShops()));
                } else {
                    nearbyAdapter.addItems(ShopVoConverter.convert(result.getShops()));
                }

                // Fewer rows than asked means no further pages: with PAGE_SIZE 10, a page of 7
                // shops turns load-more off, while a page of 10 keeps it on.
                if (CollectionUtils2.size(result.getShops()) < PAGE_SIZE) {
                    listView.disableLoadMore();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Hides whichever spinner matches the request that just ended: the top progress
                // for the first page, the footer progress for later pages.
                if (paginator.isFirstPage()) {
                    listView.hideProgress();
                } else {
                    listView.hideMoreProgress();
                }
                hideLoading();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure is reported on every pause, using the items currently in the adapter and the
        // latest keyword.
        trackPageLeave();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shopTracker.unregister(getContext());
    }

    private void trackPageLeave() {
        if (nearbyAdapter != null) {
            trackHelper.trackExposure(nearbyAdapter.getItems(), shopTracker.getTrackInfo(getContext()), 16, "", "", keyword);
        }
    }

    private void initListView() {
        nearbyAdapter = new NearbyAdapter(getContext(), keyword);

        listView.setAdapter(nearbyAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.enableLoadMore();
        listView.setOnMoreListener(new LoadMoreListener(listView, PAGE_SIZE) {

            @Override
            public void onLoadMoreAsked(int overallItemsCount) {
                // The next request starts right after every item already shown; for example, 20
                // loaded items give offset 20.
                paginator.setOffset(overallItemsCount);
                loadData();
            }
        });
        // Tints the back arrow black so it shows against the white toolbar and the light status
        // bar set in onCreate.
        Drawable drawable = ResourceUtils.getDrawable(me.ele.wp.apfanswers.R.drawable.bg_arrow_back);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
        getToolbar().setNavigationIcon(drawable);
        getToolbar().setTitleTextColor(ResourceUtils.getColor(me.ele.wp.apfanswers.R.color.text_dark_normal));
        getToolbar().setBackgroundColor(ResourceUtils.getColor(me.ele.wp.apfanswers.R.color.white));
    }

    @Override
    public String getPageName() {
        return "Page_Bought_ShopList";
    }

    @Override
    public String getSpmb() {
        return "12065646";
    }

}
