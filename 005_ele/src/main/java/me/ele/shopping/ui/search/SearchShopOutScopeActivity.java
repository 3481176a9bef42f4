/*
 * Lists shops that match a keyword, one page at a time, with every shop marked as outside the
 * delivery area. onCreate builds one search request from the injected service's city and entry
 * ids, the pager and the keyword. It then sets up the list and its load-more hook and starts the
 * first load. Each loadShops call sends that same request. Results either replace or extend the
 * list depending on whether the pager is on its first page, and each finished load ends the list's
 * refresh or load-more state and hides the loading view.
 */
package me.ele.shopping.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.ExtraKey;
import me.ele.LruCache2;
import me.ele.UserService2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.SearchApi3;
import me.ele.shopping.biz.api.SearchParams;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.search.shop.SearchShopAdapter;

public class SearchShopOutScopeActivity extends ContentLoadingActivity {

    public static final String EXTRA_KEYWORD = "extra_keyword";
    /**
     * Used as both the pager capacity and the load-more page size.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.minMax)
    protected EMRecyclerView listView;

    @Inject
    protected ShopDataService shopService;
    /**
     * May be null, and it is passed unchecked into both the request and the adapter's keyword
     * list.
     */
    @Inject
    @ExtraKey(EXTRA_KEYWORD)
    @Nullable
    protected String keyword;
    @Inject
    protected UserService2 metrics;

    private SearchParams request;
    /**
     * Holds the paging position. setPage moves it before each further load, and isFirstPage
     * chooses between replacing and appending.
     */
    private LruCache2 pager = new LruCache2(PAGE_SIZE);
    private SearchShopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("超出配送范围的商家");
        setContentView(R.layout.sp_activity_notinscope_shop_list);

        // Built once and reused by every load. The pager passed here is the same instance that
        // setPage later updates.
        request = new SearchParams.Builder()
                .setCityId(metrics.getCityId())
                .setEntryId(metrics.getEntryId())
                .applyFilter(pager)
                .setKeyword(keyword)
                .build();

        listView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SearchShopAdapter();
        listView.setAdapter(adapter);

        // The page index is stored before loading, so the isFirstPage checks in both callbacks see
        // the new page.
        listView.setOnMoreListener(new LoadMoreListener(listView, PAGE_SIZE) {
            @Override
            public void onLoadMore(int pageIndex) {
                SearchShopOutScopeActivity.this.pager.setPage(pageIndex);
                SearchShopOutScopeActivity.this.loadShops();
            }
        });

        showLoading();
        loadShops();
    }

    private void loadShops() {
        shopService.searchShops(request, new ToastCallback<SearchApi3.SearchResponse>(this) {

            @Override
            protected void onSuccess(SearchApi3.SearchResponse response) {
                super.onSuccess(response);

                List<String> keywords = new ArrayList<>();
                keywords.add(keyword);
                adapter.setKeywords(keywords, keyword);

                if (response != null && !response.hasRestaurants()) {
                    List<SearchItem> shops = convertShops(response.getRestaurants());
                    if (pager.isFirstPage()) {
                        adapter.replaceItems(shops);
                    } else {
                        adapter.appendItemsAnimated(shops);
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Runs from the callback's finish hook, ending whichever of refresh or load-more
                // matches the current page and hiding the first-load indicator.
                if (pager.isFirstPage()) {
                    listView.finishRefresh();
                } else {
                    listView.finishLoadMore();
                }
                SearchShopOutScopeActivity.this.hideLoading();
            }

        });
    }

    private List<SearchItem> convertShops(List<Shop2> shops) {
        // Each Shop2 is changed in place, not copied, before it is wrapped in a
        // RestaurantListItem.
        List<SearchItem> nrShops = new ArrayList<>(CollectionUtils.size(shops));
        for (Shop2 shop : shops) {
            shop.setInDeliveryArea(false);
            shop.setEnableOutDeliveryArea(true);
            nrShops.add(new RestaurantListItem(shop));
        }
        return nrShops;
    }

}
