/*
 * Runs an address keyword search screen that shows a saved search history until a query runs, then
 * shows matching places from the location API. search() first calls refreshHistory, which shows
 * the history panel only when it has entries, passes any pending call to cancelSearch and clears
 * old results. It then picks a nearby or plain search from the selected city and the provider's
 * location. The callback fills resultAdapter and hides the history panel only when at least one
 * place comes back. Tapping a result logs tracking events and adds that place to the history.
 */
package me.ele.application.ui.address;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.CollectionUtils;
import me.ele.KeyboardUtils;
import me.ele.Poi;
import me.ele.ResultCallback;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.ViewUtils;
import me.ele.GeoUtils;
import me.ele.application.R;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ui.BaseFragment;
import me.ele.component.widget.DividerDecoration;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchAddressFragment extends BaseFragment {

    /**
     * Created in onContentViewCreated, but attached to searchResult only on the first successful
     * search, so the result list has no adapter before then.
     */
    private AddressSearchResultAdapter resultAdapter;
    private SearchHistoryListAdapter historyAdapter;
    @Inject
    protected LocationApi addressApi;
    @Inject
    protected SelectedCityHolder locationState;
    @BindView(R.id.tv_sub_title)
    protected View clearButton;
    @Inject
    protected UserService2 locationProvider;
    @BindView(R.id.tv_time)
    protected RecyclerView searchHistory;
    @BindView(R.id.tv_title)
    protected ViewGroup searchHistoryView;
    @BindView(R.id.app_icon)
    protected EMRecyclerView searchResult;
    /**
     * Holds the latest request made by search(), so that a new search or refreshHistory can hand
     * it to cancelSearch before it is replaced.
     */
    private retrofit2.ab<List<Poi>> searchCall;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.address_search_content);
    }

    @Override
    public void onContentViewCreated(View view, Bundle bundle) {
        super.onContentViewCreated(view, bundle);
        searchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        searchHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before any search, because search and refreshHistory use it
        // without a null check.
        this.resultAdapter = createResultAdapter();
        initHistory();
        // Widens the tap target of the small clear button by 20.
        ViewUtils.expandTouchArea(this.clearButton, 20);
    }

    @OnClick(2131821170)
    public void onClearHistoryClick() {
        // Clears the stored history first, then refreshes the adapter so the list follows the
        // store.
        SearchHistoryListAdapter.HistoryStore.clearHistory();
        historyAdapter.refresh();
    }

    public void showLoading() {
        // The null check covers calls made after the binding's unbind has set searchResult to
        // null, such as a late request callback.
        if (searchResult != null) {
            searchResult.showProgress();
        }
    }

    public void hideLoading() {
        if (searchResult != null) {
            searchResult.hideProgress();
        }
    }

    /**
     * Each tap on a result logs event 660, then event 758 with a map of keyword, request id,
     * position, place id and name, and finally records the place in the history.
     */
    public AddressSearchResultAdapter createResultAdapter() {
        return new AddressSearchResultAdapter(R.layout.address_suggestion_item_with_icon) {
            @Override
            public void onItemClick(View view, int position, Poi poi, String keyword) {
                TrackUtils.onEvent(SearchAddressFragment.this.getActivity(), 660);
                Map<String, String> map = new HashMap();
                map.put("keyword", keyword);
                map.put("reqid", poi.getRequestId());
                map.put("pos", String.valueOf(position));
                map.put("poiid", poi.getId());
                map.put("name", poi.getName());
                TrackUtils.onEvent(SearchAddressFragment.this.getActivity(), 758, map);
                // historyAdapter comes from initHistory, which onContentViewCreated calls.
                SearchAddressFragment.this.historyAdapter.addHistory(poi);
            }
        };
    }

    public void initHistory() {
        // Builds a new adapter when either the list's adapter or the field is null. When both
        // already exist, it only refreshes the adapter, so listeners and decorations are not added
        // twice.
        if (!(this.searchHistory.getAdapter() != null && this.historyAdapter != null)) {
            historyAdapter = new SearchHistoryListAdapter(new SearchHistoryListAdapter.HistoryClickListener() {
                @Override
                public void onItemClick(Poi poi) {
                    // A tap on a history entry hides the soft keyboard and logs event 3908.
                    KeyboardUtils.hideInput(SearchAddressFragment.this.getActivity());
                    TrackUtils.trackEvent(SearchAddressFragment.this, 3908);
                }
            });
            DividerDecoration decoration = new DividerDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_inset_15_0));
            // The decoration is added only on the build path, so repeated calls do not stack
            // dividers.
            searchHistory.addItemDecoration(decoration);
            searchHistory.setAdapter(historyAdapter);
        } else if (historyAdapter != null) {
            historyAdapter.refresh();
        }
        // Both branches show the panel, even when it is empty; refreshHistory hides it later if
        // there are no entries.
        searchHistoryView.setVisibility(View.VISIBLE);
    }

    /**
     * Example: with no selected city and a provider that has a location, the provider's text is
     * parsed and searchNearby gets the query with elements [1] then [0]. With no location, the
     * plain search gets the query only. With a selected city, the city's location text is always
     * used.
     */
    public void search(String query) {
        refreshHistory();
        cancelSearch();
        double[] location;
        // Without a selected city the search uses the provider's location when it has one.
        if (locationState.getCity() == null) {
            location = GeoUtils.parseLocation(locationProvider.getLocationText());
            if (locationProvider.hasLocation()) {
                searchCall = addressApi.searchNearby(query, location[1], location[0]);
            } else {
                searchCall = addressApi.search(query);
            }
        } else {
            location = GeoUtils.parseLocation(locationState.getLocationText());
            searchCall = addressApi.searchNearby(query, location[1], location[0]);
        }
        // onStart shows the progress indicator, and onSuccess and onFailure each hide it again.
        searchCall.a(new ResultCallback<List<Poi>>() {
            protected void onStart() {
                SearchAddressFragment.this.showLoading();
            }

            @Override
            protected void onSuccess(List<Poi> result) {
                SearchAddressFragment.this.hideLoading();
                // The result adapter is attached lazily, on the first successful response.
                if (!SearchAddressFragment.this.searchResult.hasAdapter()) {
                    SearchAddressFragment.this.searchResult.setAdapter(SearchAddressFragment.this.resultAdapter);
                }
                // A null or empty result clears the list but leaves the history panel as
                // refreshHistory set it.
                if (CollectionUtils.isEmpty(result)) {
                    SearchAddressFragment.this.resultAdapter.setPois(Collections.emptyList());
                    return;
                }
                // The history panel is hidden only once there are places to show in its place.
                SearchAddressFragment.this.searchHistoryView.setVisibility(View.GONE);
                SearchAddressFragment.this.resultAdapter.setPois((List) result);
            }

            @Override
            protected void onFailure(ApiError2 error) {
                super.onFailure(error);
                SearchAddressFragment.this.hideLoading();
            }
        }.bind(this));
        // Stores the query on the adapter; the keyword that onItemClick logs comes from there.
        resultAdapter.setKeyword(query);
    }

    /**
     * Resets the screen to its state before a search: history is visible only with at least one
     * entry, any pending call goes to cancelSearch, and results are cleared. It reads both
     * adapters without null checks, so it must run after onContentViewCreated.
     */
    public void refreshHistory() {
        int i;
        ViewGroup viewGroup = searchHistoryView;
        if (historyAdapter.getItemCount() > 0) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        viewGroup.setVisibility(i);
        cancelSearch();
        resultAdapter.clear();
    }

    /**
     * Does nothing before the first search, while searchCall is still null.
     */
    private void cancelSearch() {
        if (searchCall != null) {
            searchCall.c();
        }
    }

}
