/*
 * Searches delivery addresses by keyword and lists the suggestions, with an empty view shown over
 * the list on request. newInstance stores a suggest-locate flag in the arguments under the same
 * key that qualifies the injected field. Each search cancels the previous request, sends a new one
 * with the location when known, and gives the keyword to the adapter. clearResults cancels the
 * request, hides the empty view and empties the adapter.
 */
package me.ele.app.ui.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.AddressSuggestion;
import me.ele.InjectQualifier;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.SearchService;
import me.ele.base.ui.BaseContentFragment;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverAddressFragment extends BaseContentFragment {

    private static final String KEY_SUGGEST_LOCATE = "suggest_locate";

    /**
     * Qualified by the same key that newInstance writes into the arguments bundle; as a primitive
     * it holds false rather than null when unset.
     */
    @InjectQualifier(value = KEY_SUGGEST_LOCATE)
    @Nullable
    @Inject
    protected boolean suggestLocate;

    @Inject
    protected SearchService searchService;

    @Inject
    protected LocationProvider locationHelper;

    @InjectView(R.id.address_list_search)
    protected EMRecyclerView recyclerView;

    AddressSearchResultAdapter resultAdapter;

    private ResponseCallback<List<AddressSuggestion>> searchRequest;

    /**
     * Inflated on the first showEmptyView and reused afterwards; while it is null, hideEmptyView
     * has nothing to hide.
     */
    private View emptyView;

    public static SearchDeliverAddressFragment newInstance(boolean suggestLocate) {
        SearchDeliverAddressFragment searchDeliverAddressFragment = new SearchDeliverAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SUGGEST_LOCATE, suggestLocate);
        searchDeliverAddressFragment.setArguments(bundle);
        return searchDeliverAddressFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.deliver_address_search_content);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // search and clearResults use resultAdapter, so they need this method to have run first.
        resultAdapter = new DeliverSearchResultAdapter(this, R.layout.address_suggestion_item_with_icon);
    }


    private ResponseCallback<List<AddressSuggestion>> createSearchRequest() {
        return new DeliverSearchResponseCallback(this).attachTo(this);
    }

    final void hideEmptyView() {
        if (emptyView != null) {
            recyclerView.hideEmptyView(emptyView);
        }
    }

    final void showEmptyView() {
        if (emptyView == null) {
            // Inflated with no parent, so the root's layout parameters are dropped and the list
            // view decides how it is placed.
            emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.search_deliver_address_empty_layout, null);
        }

        recyclerView.showEmptyView(emptyView);
    }

    /**
     * Unlike clearResults, this neither empties the adapter nor hides the empty view before
     * sending.
     */
    public void search(String keyword) {
        cancelRequest();

        searchRequest = createSearchRequest();
        // With a known location the query carries the location string; otherwise the keyword is
        // sent alone.
        if (locationHelper.hasLocation()) {
            searchService.search(keyword, locationHelper.getLocationString(), searchRequest.getCallback());
        } else {
            searchService.search(keyword, searchRequest.getCallback());
        }

        resultAdapter.setKeyword(keyword);
    }

    public void clearResults() {
        cancelRequest();
        // hideEmptyView does nothing if the empty view was never inflated.
        hideEmptyView();
        resultAdapter.clearSuggestions();
    }

    private void cancelRequest() {
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

}
