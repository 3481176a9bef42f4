/*
 * Runs keyword searches for address suggestions and shows them in a list. Once the content view
 * exists, the list gets a vertical layout and an adapter. Each search cancels any request in
 * flight and sends a new one to the search service, with the current location when one is known,
 * then passes the keyword to the adapter. The callback made for each request is kept in one field
 * so the next search or clear can cancel it.
 */
package me.ele.app.ui.address;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.AddressSuggestion;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.SearchService;
import me.ele.UserSession;
import me.ele.base.ui.BaseContentFragment;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchAddressFragment extends BaseContentFragment {

    @Inject
    protected UserSession userSession;
    @Inject
    protected SearchService searchService;
    @Inject
    protected LocationProvider locationHelper;

    @InjectView(R.id.address_list_search)
    protected EMRecyclerView recyclerView;

    AddressSearchResultAdapter resultAdapter;

    /**
     * Callback of the latest request; null until the first search, and replaced rather than
     * cleared after it is cancelled.
     */
    private ResponseCallback<List<AddressSuggestion>> searchRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.address_search_content);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // search and clearResults dereference resultAdapter, so they need this method to have run
        // first.
        resultAdapter = createAdapter();
    }

    private ResponseCallback<List<AddressSuggestion>> createSearchRequest() {
        return new SearchAddressResponseCallback(this).attachTo(this);
    }


    public void showLoading() {
        // The list view may be null before it is bound or after the injector resets it, so loading
        // calls made then do nothing.
        if (recyclerView != null) {
            recyclerView.showProgress();
        }
    }

    public void hideLoading() {
        if (recyclerView != null) {
            recyclerView.hideProgress();
        }
    }

    /**
     * Overridable factory; the default adapter uses the plain suggestion item layout.
     */
    public AddressSearchResultAdapter createAdapter() {
        return new SearchAddressSuggestionAdapter(this, R.layout.address_suggestion_item);
    }

    public void search(String keyword) {
        clearResults();
        cancelRequest();

        searchRequest = createSearchRequest();
        // With a known location the query carries the location string; otherwise the keyword is
        // sent alone.
        if(locationHelper.hasLocation()){
            searchService.search(keyword,locationHelper.getLocationString(),searchRequest.getCallback());
        }else {
            searchService.search(keyword, searchRequest.getCallback());
        }

        // The adapter gets the keyword right after the request is sent, separately from the
        // callback that carries the results.
        resultAdapter.setKeyword(keyword);
    }

    public void clearResults() {
        cancelRequest();
        resultAdapter.clearSuggestions();
    }

    private void cancelRequest() {
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

}
