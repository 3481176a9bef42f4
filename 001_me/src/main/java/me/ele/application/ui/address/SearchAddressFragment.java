/*
 * Searches places for a typed keyword and switches between a list of past picks and a list of
 * results. search first shows or hides history and clears old results, drops any pending call,
 * picks coordinates from the chosen address or the device location, then sends the request. The
 * callback toggles the loading view, attaches the result adapter on the first success and hides
 * history when results arrive. Picking a result logs two tracking events and stores it in history,
 * which the clear button empties.
 */
package me.ele.application.ui.address;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiError;
import me.ele.BiddingManager;
import me.ele.BizCallback;
import me.ele.CollectionUtils;
import me.ele.KeyboardUtils;
import me.ele.LocationUtils;
import me.ele.R;
import me.ele.SearchPoi;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.application.biz.api.AddressApi;
import me.ele.base.ui.BaseFragment;
import me.ele.component.widget.DividerDecoration;
import me.ele.components.recyclerview.EMRecyclerView;
import retrofit2.ab;

public class SearchAddressFragment extends BaseFragment {

    @Inject
    protected AddressApi addressApi;

    @Inject
    protected BiddingManager locationService;

    @Inject
    protected AddressManager userAddress;

    protected EMRecyclerView searchResult;

    protected ViewGroup searchHistoryView;

    protected RecyclerView searchHistory;

    protected View clearButton;

    private AddressSearchResultAdapter searchResultAdapter;

    private SearchHistoryListAdapter searchHistoryAdapter;

    /**
     * Holds the latest request so a newer search or a history refresh can call c on it before it
     * is replaced.
     */
    private ab<List<SearchPoi>> searchCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(2130968659);
    }

    @Override
    public void onViewInflated(View view, Bundle savedInstanceState) {
        super.onViewInflated(view, savedInstanceState);

        searchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        searchHistory.setLayoutManager(new LinearLayoutManager(getContext()));

        // Created here but attached to searchResult only on the first successful search, in
        // onSuccess.
        searchResultAdapter = createResultAdapter();

        setupHistoryView();

        ViewUtils.expandTouchArea(clearButton, 20);
    }

    public void onClearHistoryClick() {
        // History is reached through the adapter class rather than this instance; refresh then
        // redraws the list from it.
        SearchHistoryListAdapter.History.clear();
        searchHistoryAdapter.refresh();
    }

    public void showLoading() {
        // The view binding's unbind sets searchResult to null, so the check keeps a late callback
        // from touching a released view.
        if (searchResult != null) {
            searchResult.showLoadingView();
        }
    }

    public void hideLoading() {
        if (searchResult != null) {
            searchResult.hideLoadingView();
        }
    }

    public AddressSearchResultAdapter createResultAdapter() {
        return new AddressSearchResultAdapter(R.layout.list_item_search_address_result) {
            @Override
            public void onItemClick(View itemView, int position, SearchPoi result, String keyword) {
                // Logs a plain event, then a second one carrying the keyword, request id, position
                // as text (3 becomes "3"), place id and name, before saving the pick to history.
                TrackUtils.onEvent(getActivity(), 660);

                Map<String, String> param = new HashMap<>();
                param.put("keyword", keyword);
                param.put("reqid", result.getRequestId());
                param.put("pos", String.valueOf(position));
                param.put("poiid", result.getId());
                param.put("name", result.getName());
                TrackUtils.onEvent(getActivity(), 758, param);
                searchHistoryAdapter.save(result);
            }
        };
    }

    public void setupHistoryView() {
        // On a repeat call the list already has this adapter, so only a refresh is done; this also
        // keeps a second divider decoration from being stacked on the list.
        if (searchHistory.getAdapter() != null && searchHistoryAdapter != null) {
            searchHistoryAdapter.refresh();
        } else {
            searchHistoryAdapter = new SearchHistoryListAdapter(new SearchHistoryListAdapter.OnHistoryClickListener() {
                @Override
                public void onHistoryClick(SearchPoi item) {
                    KeyboardUtils.hide(getActivity());
                    TrackUtils.onFragmentEvent(SearchAddressFragment.this, 3908);
                }
            });
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider_white_f2_1dp);
            DividerDecoration decoration = new DividerDecoration(divider);
            searchHistory.addItemDecoration(decoration);
            searchHistory.setAdapter(searchHistoryAdapter);
        }

        // History is shown here even when empty; refreshHistoryView is the path that hides an
        // empty list.
        searchHistoryView.setVisibility(View.VISIBLE);
    }

    public void search(String keyWord) {
        refreshHistoryView();

        cancelSearch();

        // Without a chosen address, search around the current location when it is known
        if (userAddress.getAddress() == null) {
            // The geohash is decoded even without a fix, but it is used only when isLocated is
            // true; otherwise the keyword alone is sent.
            final double[] latLng = LocationUtils.decodeGeohash(locationService.getGeohash());
            searchCall = locationService.isLocated() ? addressApi.search(keyWord, latLng[1], latLng[0]) : addressApi.search(keyWord);
        } else {
            final double[] latLng = LocationUtils.decodeGeohash(userAddress.getGeohash());
            // A chosen address wins over the device location; in both branches element 1 of the
            // decoded pair is passed before element 0.
            searchCall = addressApi.search(keyWord, latLng[1], latLng[0]);
        }

        // The callback is tied to this fragment through bind; onStart shows the loader, and both
        // success and failure hide it.
        searchCall.a(new BizCallback<List<SearchPoi>>() {
            @Override
            protected void onSuccess(List<SearchPoi> rs) {
                hideLoading();
                if (!searchResult.hasAdapter()) {
                    searchResult.setAdapter(searchResultAdapter);
                }

                // An empty or null list still replaces old rows with nothing, but leaves history
                // visibility as refreshHistoryView set it.
                if (CollectionUtils.isEmpty(rs)) {
                    searchResultAdapter.setResults(Collections.<SearchPoi>emptyList());
                } else {
                    searchHistoryView.setVisibility(View.GONE);
                    searchResultAdapter.setResults(rs);
                }
            }

            @Override
            protected void onFailure(ApiError error) {
                super.onFailure(error);
                hideLoading();
            }

            @Override
            protected void onStart() {
                showLoading();
            }
        }.bind(this));

        searchResultAdapter.setKeyword(keyWord);
    }

    public void refreshHistoryView() {
        // History shows only when it holds at least one entry. The pending call is then dropped
        // and old results cleared, so stale rows do not linger while the new query runs.
        searchHistoryView.setVisibility(searchHistoryAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        cancelSearch();

        searchResultAdapter.clear();
    }

    private void cancelSearch() {
        // Null before the first search, so there is nothing to stop then.
        if (searchCall != null) {
            searchCall.c();
        }
    }
}
