/*
 * Lists shops that match a keyword but lie outside the delivery area, twenty per page. onCreate
 * builds one search request from the current geohash, location, shared pager and keyword, then
 * loads the first page. Scrolling calls loadShops again after updating the pager's offset. Each
 * returned shop is marked as outside the area but enabled for it, wrapped as a SearchShop item
 * with the keyword list, and given to the adapter.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.paging.Pagination;
import me.ele.base.utils.CollectionUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.loadmore.LoadMoreListener;
import me.ele.service.location.LocationService;
import me.ele.shopping.biz.api.ShopSearchRequest;
import me.ele.shopping.biz.api.ShopSearchResponse;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.SearchShop;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.search.items.SearchShopItem;
import me.ele.shopping.ui.search.shop.SearchShopAdapter;
import me.ele.shopping.utils.AdapterItem;

public class SearchShopOutScopeActivity extends ContentLoadingActivity {

    public static final String KEY_EXTRA_KEYWORD = "extra_keyword";
    /**
     * Shared by the pager and the load-more listener, so both count pages in the same size.
     */
    private static final int PAGE_SIZE = 20;
    protected me.ele.components.recyclerview.LoadMoreRecyclerView recyclerView;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_EXTRA_KEYWORD)
    protected String keyword;

    @Inject
    protected me.ele.shopping.biz.ShoppingBiz bizService;

    @Inject
    protected LocationService contextService;

    private me.ele.shopping.ui.search.main.SearchShopAdapter adapter;
    private me.ele.shopping.biz.api.ShopSearchRequest request;
    /**
     * The request is built with this pager, and load more changes its offset before reusing the
     * same request.
     */
    private Pagination pager = new Pagination(PAGE_SIZE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("超出配送范围的商家");
        setContentView(2130969390);

        request = new ShopSearchRequest.Builder().geoHash(contextService.getGeoHash()).location(contextService.getLocation()).pagination(pager).keyword(keyword).build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SearchShopAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnMoreListener(
                new LoadMoreListener(recyclerView, PAGE_SIZE) {
                    @Override
                    public void onLoadMore(int page) {
                        // The page number from the listener is stored as the pager offset before
                        // the next load.
                        pager.setOffset(page);
                        loadShops();
                    }
                });
        // showLoading pairs with the hideLoading call in the callback's onFinish.
        showLoading();
        loadShops();
    }

    private void loadShops() {
        bizService.searchOutOfScopeShops(request, new BizCallback<ShopSearchResponse.Result>(this) {
            @Override
            protected void onFinish() {
                super.onFinish();
                // Load more stays enabled only while the pager reports more results.
                if (pager.hasMore()) {
                    recyclerView.enableLoadMore();
                } else {
                    recyclerView.disableLoadMore();
                }
                SearchShopOutScopeActivity.this.hideLoading();
            }

            @Override
            protected void onSuccess(ShopSearchResponse.Result result) {
                // A null or empty result leaves the current list unchanged.
                if ((result == null) || (result.isEmpty())) {
                    return;
                }

                List<String> keywords = new ArrayList();
                keywords.add(keyword);
                List<SearchShop> models = toOutOfScopeModels(result.getShops());
                List<AdapterItem> items = buildItems(models, keywords);
                adapter.setItems(items, models.size());
            }
        });
    }

    private List<me.ele.shopping.utils.AdapterItem> buildItems(List<SearchShop> models, List<String> keywords) {
        List<me.ele.shopping.utils.AdapterItem> items = new me.ele.shopping.utils.AdapterItemList();
        for (SearchShop model : models) {
            items.add(new SearchShopItem(model, keywords, keyword, null, null, 0));
        }
        return items;
    }

    private List<SearchShop> toOutOfScopeModels(List<Shop2> shops) {
        // Each Shop2 is changed in place, flagged as outside the delivery area but enabled for it,
        // before being wrapped.
        List<SearchShop> models = new ArrayList(CollectionUtils.size(shops));
        for (Shop2 shop : shops) {
            shop.setInDeliveryArea(false);
            shop.setEnableOutDeliveryArea(true);
            models.add(new SearchShop(shop));
        }
        return models;
    }

    /**
     * The keyword goes under KEY_EXTRA_KEYWORD, the extra that is injected into keyword.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchShopOutScopeActivity.class);
        intent.putExtra(KEY_EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }
}
