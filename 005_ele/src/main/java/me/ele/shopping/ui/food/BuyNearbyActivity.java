/*
 * Shows a paged list of shops, one page per request. onCreate sets up the adapter and load-more
 * listener in initList, then shows the loading state and requests the first page. Each later page
 * comes from the load-more listener: it sets the page on the paginator and calls loadNearbyFoods
 * again. The callback then either replaces or appends the adapter's rows, depending on whether the
 * paginator is on its first page.
 */
package me.ele.shopping.ui.food;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.Route;
import me.ele.CollectionUtils;
import me.ele.LruCache2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.ShopList;

@Route(value = "eleme://buy_list")
public class BuyNearbyActivity extends ContentLoadingActivity {

    /**
     * Used three ways: as the paginator's page size, as the load-more listener's page size, and as
     * the threshold below which the list is marked as having no more pages.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.guideline)
    protected EMRecyclerView listView;
    @Inject
    protected ShopDataService service;
    private BuyNearbyAdapter adapter;

    /**
     * Shared page state. loadNearbyFoods reads its offset and limit for the request, the callbacks
     * read isFirstPage, and the load-more listener sets its page.
     */
    private LruCache2 paginator = new LruCache2(PAGE_SIZE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_buy_nearby);
        setTitle("附近买过");
        // Must run before loadNearbyFoods, because the request callbacks use the adapter and
        // listView that initList sets up.
        initList();
        showLoading();
        loadNearbyFoods();
    }

    private void loadNearbyFoods() {
        service.fetchShopBanners(paginator.getOffset(), paginator.getLimit(), new ToastCallback<ShopList>() {
            @Override
            protected void onSuccess(ShopList data) {
                if (data != null) {
                    // A first-page result replaces the adapter's rows, so a reload does not stack
                    // duplicates; any later page is appended.
                    if (paginator.isFirstPage()) {
                        adapter.setData(data.getShops());
                    } else {
                        adapter.addData(data.getShops());
                    }
                    // A short page marks the end of the list, e.g. 7 shops against a page size of
                    // 10. A page with exactly 10 leaves load-more enabled, so one more request can
                    // come back empty.
                    if (CollectionUtils.size(data.getShops()) < PAGE_SIZE) {
                        listView.showNoMore();
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Stops whichever indicator started the request: the pull-refresh indicator on the
                // first page, the load-more footer on later pages.
                if (paginator.isFirstPage()) {
                    listView.finishRefresh();
                } else {
                    listView.finishLoadMore();
                }
                hideLoading();
            }
        });
    }

    private void initList() {
        adapter = new BuyNearbyAdapter();
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.enableLoadMore();

        listView.setOnMoreListener(new LoadMoreListener(listView, PAGE_SIZE) {
            public void onLoadMore(int page) {
                // The page is set before the request, so loadNearbyFoods and its callbacks see the
                // new page's offset and isFirstPage value.
                paginator.setPage(page);
                loadNearbyFoods();
            }
        });
    }

}
