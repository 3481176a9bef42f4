/*
 * Lists search results for a keyword around the device's location, page by page. onCreate builds
 * one SearchRequest from the location, the shared pager and the keyword. It then wires the list's
 * adapter and its refresh and load-more listeners, shows a loading state and starts the first
 * load. loadRestaurants sends that same request through presenter, with a callback that holds this
 * activity.
 */
package me.ele.shopping.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.ExtraKey;
import me.ele.LocationProvider;
import me.ele.Pagination;
import me.ele.R;
import me.ele.RateApi;
import me.ele.SearchRequest;
import me.ele.SearchRequestBuilder;
import me.ele.base.ui.BaseActivity2;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchNotInScopeActivity extends BaseActivity2 {

    public static final String KEYWORD_EXTRA = "extra_keyword";

    @Inject
    @ExtraKey(value = KEYWORD_EXTRA)
    @Nullable
    protected String keyword;

    private SearchRequest request;
    /**
     * The same page size goes to pager and to the load-more listener, so both agree on how many
     * results make a page.
     */
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.search_list_view)
    protected EMRecyclerView listView;

    @Inject
    protected RateApi presenter;

    @Inject
    protected LocationProvider locationProvider;

    NotInScopeAdapter adapter;

    Pagination pager = new Pagination(PAGE_SIZE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = "超出配送范围的商家";
        setTitle(name);
        setContentView(R.layout.activity_notinscope_restaurant_list);

        // The request is built only once, so the location read here is what every later search
        // from this screen sends.
        this.request = new SearchRequestBuilder().latitude(locationProvider.getLatitude()).longitude(locationProvider.getLongitude()).pagination(pager).keyword(keyword).build();

        this.listView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new NotInScopeAdapter();
        this.listView.setAdapter(adapter);
        this.listView.setRefreshListener(new NotInScopeRefreshListener(this));
        this.listView.setOnMoreListener(new NotInScopeMoreListener(this, listView, PAGE_SIZE));
        this.listView.showLoading();

        startLoading();
    }

    final void loadRestaurants() {
        presenter.search(request, new NotInScopeSearchCallback(this, this));
    }
}
