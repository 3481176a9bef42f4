/*
 * Shows nearby place suggestions for a typed keyword, with a search history list alongside.
 * search() decodes a geohash, sends the keyword query through LocationApi and, on success, fills
 * AddressSearchResultAdapter. Clicked suggestions are written into
 * SearchHistoryListAdapter.HistoryStore and tracked, while clicked history items post an
 * AddressSelectedEvent on EventBus2. pendingCall holds the latest request, so a new search() or
 * reset() calls c() on it first, and the success callback checks d() before it touches the views.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AddressSelectedEvent;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.GeoUtils;
import me.ele.ListResultCallback;
import me.ele.Poi;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.application.R;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverAddressView extends FrameLayout {

    /**
     * Filled by SearchDeliverAddressView_ViewBinding. initViews gives it a linear layout and the
     * hint footer, and the first successful search gives it resultAdapter.
     */
    @BindView(R.id.app_icon)
    protected EMRecyclerView recyclerView;

    @BindView(R.id.action)
    protected SearchAddressHistoryView searchAddressHistoryView;

    @Inject
    protected LocationApi addressApi;

    @Inject
    protected UserService2 geoProvider;

    @Inject
    protected SelectedCityHolder addressStore;

    private AddressSearchResultAdapter resultAdapter;

    /**
     * The field keeps the last request even after it has finished, so cancelRequest can reach a
     * call that is already done.
     */
    private retrofit2.ab<List<Poi>> pendingCall;

    /**
     * Footer added once in initViews; its visibility is switched by each successful search.
     */
    private View hintView;

    public SearchDeliverAddressView(final Context context) {
        this(context, null);
    }

    public SearchDeliverAddressView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDeliverAddressView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the bound views and injected fields are ready before
        // any public method runs.
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.deliver_address_search_content, this);
        // Binding has to come before any of the lines below that use recyclerView or
        // searchAddressHistoryView; inject fills addressApi and the other @Inject fields.
        ViewInjector.bind(this, this);
        ViewInjector.inject(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is created now but attached to recyclerView only on the first successful
        // search.
        resultAdapter = new AddressSearchResultAdapter(R.layout.address_suggestion_item_with_icon) {
            @Override
            protected void onSuggestionClick(View view, int position, Poi suggestion, String keywords) {
                // Stores the clicked suggestion in the shared history (at most five entries, see
                // HistoryStore), then sends the keyword, request id, position, id and name to
                // TrackUtils.
                SearchHistoryListAdapter.HistoryStore.addToHistory(suggestion);
                Map<String, String> map = new HashMap<>();
                map.put("keyword", keywords);
                map.put("reqid", suggestion.getRequestId());
                map.put("pos", String.valueOf(position));
                map.put("poiid", suggestion.getId());
                map.put("name", suggestion.getName());
                TrackUtils.onEvent(SearchDeliverAddressView.this, 487, map);
            }
        };


        searchAddressHistoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This hides the whole frame, not just the history view; the setVisibility
                // override below then reloads history when no results are listed.
                setVisibility(GONE);
                // Tracking errors are caught and printed so that they cannot escape the click
                // handler.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Inflated without a parent and then added as the list's footer.
        hintView = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.search_deliver_address_hint_layout, null);
        recyclerView.addFooterView(hintView);
        searchAddressHistoryView.setOnItemClickListener(new SearchAddressHistoryView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Poi poi) {
                // A history pick is broadcast on the event bus; subscribers to
                // AddressSelectedEvent handle the choice.
                EventBus2.getInstance().post(new AddressSelectedEvent(poi));
            }
        });
    }


    public void search(final String geohash, String keyword) {
        // Runs before pendingCall is replaced, while the old call can still be reached.
        cancelRequest();

        final double[] latLng = GeoUtils.decode(geohash);
        // latLng[1] goes first and latLng[0] second; this order follows the array layout of
        // GeoUtils.decode, so keep the two in step if either changes.
        pendingCall = addressApi.searchPoiByKeywordNearby(keyword, latLng[1], latLng[0]);
        pendingCall.a(new ListResultCallback<List<Poi>>() {
            @Override
            protected void onSuccess(List<Poi> result) {
                // The check reads the shared pendingCall field, which by this time may belong to a
                // newer request than the one that produced result.
                if (pendingCall != null && !pendingCall.d()) {
                    if (!recyclerView.hasAdapter()) {
                        recyclerView.setAdapter(resultAdapter);
                    }
                    // Example: an empty result clears the adapter and hides the hint footer, while
                    // a list of three POIs replaces the suggestions and shows the footer.
                    if (CollectionUtils.isEmpty(result)) {
                        hintView.setVisibility(View.GONE);
                        resultAdapter.clear();
                    } else {
                        hintView.setVisibility(View.VISIBLE);
                        resultAdapter.setSuggestions(result);
                    }
                }
            }

            @Override
            protected void onFailure() {
                recyclerView.hideProgress();
                searchAddressHistoryView.setVisibility(GONE);
            }

            @Override
            protected void onFinish() {
                recyclerView.hideProgress();

            }
        }.bind((Activity) getContext()));
        // Set right after the request starts, so the adapter holds the newest keyword even while
        // earlier results are still on screen.
        resultAdapter.setKeyword(keyword);

    }

    /**
     * Clears the results and reloads history; because the adapter is then empty, a later
     * setVisibility call also reloads history.
     */
    public void reset() {
        cancelRequest();
        resultAdapter.clear();
        searchAddressHistoryView.refresh();
    }

    private void cancelRequest() {
        if (pendingCall != null) {
            pendingCall.c();
        }
    }

    /**
     * Any change of visibility while no results are listed reloads the history view from
     * HistoryStore, so it shows entries added since it was last drawn.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (resultAdapter.getItemCount() == 0) {
            searchAddressHistoryView.refresh();
        }
    }
}
