/*
 * Shows shops that match a search keyword but lie outside the delivery range, loaded page by page
 * into a list. start() passes the normalized keyword in an Intent; onCreate builds one
 * SearchRequest from the keyword, the current geohash and location, and a shared Pager, then runs
 * the first load. loadOutScopeShops sends the gateway request, and the success callback turns each
 * returned shop into a list item through buildSearchItems and appends it to the adapter. Scrolling
 * near the end makes the load-more listener advance the Pager and call loadOutScopeShops again.
 * onFinish reads the Pager to decide which progress indicator to hide.
 */
package me.ele.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.ResponseCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.network.GatewayClient;
import me.ele.base.paging.Pager;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.biz.request.OutScopeResponse;
import me.ele.search.biz.request.SearchRequest;
import me.ele.search.cell.ShopSearchItem;
import me.ele.search.main.SearchAdapter;
import me.ele.search.utils.ItemList;
import me.ele.search.utils.SearchItem;
import me.ele.service.address.AddressService;

public class SearchShopOutScopeActivity extends ContentLoadingActivity {
    private static final int PAGE_SIZE = 20;
    private static transient IpChange $ipChange;
    public static final String EXTRA_KEYWORD = "extra_keyword";
    protected String keyword;
    protected EMRecyclerView recyclerView;
    private SearchAdapter adapter;
    protected AddressService locationService;
    /**
     * One Pager object is given to the request builder, has its page set by the load-more
     * listener, and is read in onFinish, so all three see the same page state.
     */
    private Pager pager = new Pager(20);
    private SearchRequest request;

    static {
        ReportUtil.addClassCallTime(654096946);
    }

    /**
     * The keyword is normalized before it goes into the Intent, so onCreate reads the normalized
     * form under EXTRA_KEYWORD.
     */
    public static void start(Context context, String keyword2) {
        IpChange ipChange = $ipChange;
        // If a replacement implementation is registered for this key, the call and its arguments
        // go to it and the body below is skipped; every method here begins with this same check.
        if (AndroidInstantRuntime.support(ipChange, "27719")) {
            ipChange.ipc$dispatch("27719", new Object[]{context, keyword2});
            return;
        }
        Intent intent = new Intent(context, SearchShopOutScopeActivity.class);
        intent.putExtra(EXTRA_KEYWORD, StringUtils2.normalize(keyword2));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27725")) {
            ipChange.ipc$dispatch("27725", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // This is null when the Intent has no extra; the request below replaces null with "", but
        // buildSearchItems and the keyword list still receive the raw value.
        this.keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        this.locationService = BaseApplication.getInstance(AddressService.class);
        setTitle("超出配送范围的商家");
        setContentView(R.layout.sc_activity_notinscope_shop_list);
        this.recyclerView = (EMRecyclerView) findViewById(R.id.search_list_view);
        // The request is built once, so the geohash and location are the ones read at this point
        // and stay the same for every later page.
        this.request = new SearchRequest.Builder().geohash(this.locationService.getGeohash()).location(this.locationService.getLocation()).pager(this.pager).keyword(TextUtils.isEmpty(this.keyword) ? "" : this.keyword).build();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new SearchAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // The listener gets the recycler view and the same 20 that sizes the Pager; its page
        // number drives the next load.
        this.recyclerView.setOnMoreListener(new LoadMoreListener(this.recyclerView, 20) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1521941055);
            }

            @Override
            public void onLoadMoreAsked(int page) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28475")) {
                    ipChange.ipc$dispatch("28475", new Object[]{this, Integer.valueOf(page)});
                    return;
                }
                // The page has to be set before loading because loadOutScopeShops builds its query
                // from the request at send time.
                SearchShopOutScopeActivity.this.pager.setPage(page);
                SearchShopOutScopeActivity.this.loadOutScopeShops();
            }
        });
        // The loading state shown here is cleared by hideLoading in onFinish once the first
        // response ends.
        showLoading();
        loadOutScopeShops();
    }

    private void loadOutScopeShops() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27734")) {
            ipChange.ipc$dispatch("27734", new Object[]{this});
            return;
        }
        // toQuery is called each time a request is sent, so each page's query is rebuilt from the
        // request's state at that moment.
        GatewayClient.getInstance().send(new GatewayRequest.Builder("/swarm/v2/restaurants/search/outside?extras[]=activities").url("/swarm/v2/restaurants/search/outside?extras[]=activities").query(this.request.toQuery()).build(), OutScopeResponse.class, new ResponseCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1521941056);
            }

            @Override
            public void onSuccess(Call2 networkResponse, int i, Object obj) {
                handleSuccess(networkResponse, i, (OutScopeResponse) obj);
            }

            public void handleSuccess(Call2 networkResponse, int requestCode, OutScopeResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31013")) {
                    ipChange.ipc$dispatch("31013", new Object[]{this, networkResponse, Integer.valueOf(requestCode), response});
                } else if (response != null && !response.isEmpty()) {
                    List<String> searchKeywords = new ArrayList<>();
                    // The highlight list holds only the single search keyword.
                    searchKeywords.add(SearchShopOutScopeActivity.this.keyword);
                    List<ShopWithFoods> shops = response.getShops();
                    // Items are appended rather than replacing earlier ones, and the shop count
                    // goes along with them; for example, a second page of 20 shops adds 20 rows
                    // below the first.
                    SearchShopOutScopeActivity.this.adapter.addItems(SearchShopOutScopeActivity.this.buildSearchItems(shops, searchKeywords), shops.size());
                }
            }

            @Override
            public void onFinish(Call2 networkResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31010")) {
                    ipChange.ipc$dispatch("31010", new Object[]{this, networkResponse});
                    return;
                }
                // On the first page only the initial progress indicator is showing; on later pages
                // only the load-more footer is, so only the matching one is hidden.
                if (SearchShopOutScopeActivity.this.pager.isFirstPage()) {
                    SearchShopOutScopeActivity.this.recyclerView.hideProgress();
                } else {
                    SearchShopOutScopeActivity.this.recyclerView.hideMoreProgress();
                }
                SearchShopOutScopeActivity.this.hideLoading();
            }

            @Override
            public void onFailure(GatewayException networkError) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31008")) {
                    ipChange.ipc$dispatch("31008", new Object[]{this, networkError});
                }
            }
        });
    }

    private List<SearchItem> buildSearchItems(List<ShopWithFoods> shops, List<String> keywords) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27742")) {
            return (List) ipChange.ipc$dispatch("27742", new Object[]{this, shops, keywords});
        }
        List<SearchItem> items = new ItemList<>();
        for (ShopWithFoods shopWithFoods : shops) {
            // Each shop becomes one ShopSearchItem that carries the keyword list and the raw
            // keyword, so the output list is the same length and order as the shops.
            items.add(new ShopSearchItem(shopWithFoods, keywords, this.keyword, null, 0));
        }
        return items;
    }
}
