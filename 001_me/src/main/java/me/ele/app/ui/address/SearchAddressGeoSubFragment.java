/*
 * Base for one tab of the area search. Subclasses supply a type code and a search category, and
 * the fragment loads suggestions for a keyword into a list that uses an item layout with an icon.
 * setKeyword ignores empty or unchanged keywords. Otherwise it cancels the previous request,
 * creates a new callback tied to this fragment and calls the search service with type, keyword and
 * category. The fragment returns itself as its own cancel listener.
 */
package me.ele.app.ui.address;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.Optional;

import java.util.List;

import javax.inject.Inject;

import me.ele.AddressSuggestion;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.SearchService;
import me.ele.base.ui.BaseFragment;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.omniknight.ViewBinder;

public abstract class SearchAddressGeoSubFragment extends BaseFragment implements CancelListener {

    @Inject
    protected SearchService searchService;

    @Optional
    @InjectView(R.id.address_list_search)
    protected EMRecyclerView recyclerView;
    GeoSearchResultAdapter adapter;

    /**
     * Starts empty, so the first non-empty keyword always triggers a load.
     */
    private String keyword = "";
    private ResponseCallback<List<AddressSuggestion>> searchRequest;

    abstract int getType();

    abstract String getSearchCategory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.address_geo_search_sub_result);
    }

    @Override
    protected void onViewCreated(View view) {
        adapter = new GeoSearchResultAdapter(this, R.layout.address_suggestion_item_with_icon);
        // The field is optional only at binding time; this line needs the layout to contain the
        // list id.
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        onViewPrepared();
    }


    @Override
    public SearchAddressGeoSubFragment getCancelListener() {
        return this;
    }

    void setKeyword(String keyword) {
        // Example: setKeyword("a") loads, a second setKeyword("a") does nothing, and
        // setKeyword("") keeps "a" without loading.
        if (!TextUtils.isEmpty(keyword) && !keyword.equals(this.keyword)) {
            this.keyword = keyword;
            loadResults();
        }
    }

    private void loadResults() {
        // dependencies may not be injected yet when called before the view exists
        if (searchService == null) ViewBinder.bind(this);
        // Cancel before overwriting the field, since the old callback can no longer be reached for
        // cancelling once it is replaced.
        cancelRequest();
        searchRequest = createSearchRequest();
        searchService.search(getType(), keyword, getSearchCategory(), searchRequest.getCallback());
    }

    /**
     * A null field means nothing has been requested yet, so there is nothing to cancel.
     */
    void cancelRequest() {
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

    private ResponseCallback<List<AddressSuggestion>> createSearchRequest() {
        return new GeoSearchResponseCallback(this).attachTo(this);
    }

}
