/*
 * Hosts a search box, a cancel button and a suggestion list, and turns typing into address
 * suggestion requests. Focus on the search box drives the screen. Gaining focus captures the
 * latest location from the provider and shows the list and keyboard. Losing focus clears the text
 * and results and hides the keyboard. Query changes pass through an Rx chain that drops empty
 * text, waits for a 500 ms pause, then asks the list on the main thread for suggestions near the
 * captured location. Without setLocationProvider the location passed along stays null, and
 * unsubscribeSearchSubscription releases the stream and the search box.
 */
package me.ele.im.location;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.help.Tip;

import java.util.concurrent.TimeUnit;

import me.ele.R;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SearchAddressView extends LinearLayout {

    /**
     * Debounce window in milliseconds; a request is sent only after typing has paused this long.
     */
    private static final int DELAY_TIME = 500;

    protected LinearLayout toolbar;
    protected TextView cancel;
    protected SearchDeliverAddressView searchAddressListView;
    protected SearchView searchView;
    private Subscription searchSubscription;
    private String getGeoHash;
    /**
     * Location captured when the search box last gained focus; it stays null until a provider is
     * set and focus is gained.
     */
    private AMapLocation mLastestLatLng;

    private LocationProvider2 mLocationProvider;
    private ClickCancelListener clickCancelListener;

    /**
     * Resolved from the context once in the constructor and used to show and hide the soft
     * keyboard.
     */
    Activity activity;

    public SearchAddressView(Context context) {
        this(context, null);
    }

    public SearchAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Selections are reported by the inner list view, so the listener is handed straight to it.
     */
    public void setSelectListener(OnTipSelectListener<Tip> selectListener) {
        searchAddressListView.setSelectListener(selectListener);
    }

    /**
     * Every other constructor ends here. Inflating with this view as root attaches the layout's
     * children to it, so the lookups below find them. initSearchView must run after those lookups
     * because its listeners use searchView and searchAddressListView.
     */
    public SearchAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.im_ap_address_search_view, this);

        toolbar = (LinearLayout) findViewById(R.id.tool_bar);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        searchView = (SearchView) findViewById(R.id.search_view);
        searchAddressListView = (SearchDeliverAddressView) findViewById(R.id.search_deliver_address);
        activity = ActivityUtils2.getActivity(getContext());

        initSearchView();
    }

    public void setLocationProvider(LocationProvider2 mLocationProvider) {
        this.mLocationProvider = mLocationProvider;
    }

    private void initSearchView() {

        searchView.setOnClearQueryListener(new SearchView.ClearQueryListener() {
            @Override
            public void onClear() {
                searchAddressListView.clearSearchResults();
                searchAddressListView.setVisibility(View.VISIBLE);
            }
        });

        searchView.setQueryChangeListener(new SearchView.QueryTextChangeListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                searchSubscription =
                        searchView.queryTextChanges()
                                .filter(new Func1<SearchView.QueryTextEvent, Boolean>() {
                                    @Override
                                    public Boolean call(SearchView.QueryTextEvent textEvent) {
                                        // Empty text clears the results as a side effect and stops
                                        // the event, so an emptied box never sends a request.
                                        boolean hasQuery = searchView.hasQuery();
                                        if (!hasQuery) {
                                            searchAddressListView.clearSearchResults();
                                        }
                                        return hasQuery;
                                    }
                                })
                                .debounce(new Func1<SearchView.QueryTextEvent, Observable<Long>>() {
                                    @Override
                                    public Observable<Long> call(SearchView.QueryTextEvent textEvent) {
                                        return Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<SearchView.QueryTextEvent>() {
                                    @Override
                                    public void call(SearchView.QueryTextEvent textEvent) {
                                        searchAddressListView.requestAddressSuggestions(getGeohash(),
                                                textEvent.getText());
                                    }
                                });
                return true;
            }
        });

        searchView.setSearchEditViewFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isHasFocus) {
                if (isHasFocus) {
                    if (mLocationProvider != null) {
                        mLastestLatLng = mLocationProvider.getLocation();
                    }

                    searchAddressListView.setVisibility(VISIBLE);
                    cancel.setVisibility(VISIBLE);
                    SoftKeyboardHelper.showKeyboard(activity, searchView.searchEditView);
                } else {
                    cancel.setVisibility(GONE);
                    // Clearing the text on blur means the box starts empty the next time it is
                    // focused.
                    searchView.setQuery("", false);
                    searchAddressListView.clearSearchResults();
                    SoftKeyboardHelper.hideKeyboard(activity);
                }
            }
        });

        searchView.setQuerySubmitListener(new SearchView.QuerySubmitListener() {
            @Override
            public void onQuerySubmit(String query) {
                // A non-empty submit only hides the keyboard and keeps the results. An empty
                // submit also drops focus, which runs the blur branch above and clears the list.
                if (StringUtils2.isNotEmpty(query)) {
                    SoftKeyboardHelper.hideKeyboard(activity);
                } else {
                    searchView.clearFocus();
                    SoftKeyboardHelper.hideKeyboard(activity);
                }
            }
        });
        // The list starts hidden and appears once the search box gains focus or the query is
        // cleared.
        searchAddressListView.setVisibility(GONE);
    }

    /**
     * Returns the location captured on the last focus gain, or null if none was captured.
     */
    private AMapLocation getGeohash() {
        return mLastestLatLng;
    }

    /**
     * Meant for teardown: it ends the latest search stream if one was started, then destroys the
     * search box.
     */
    public void unsubscribeSearchSubscription() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchView.destroy();
    }

    /** Called when the cancel button is clicked; notifies the cancel listener. */
    public void onBackClick(View view) {
        if (clickCancelListener != null) {
            clickCancelListener.onCancel();
        }
    }

    public interface ClickCancelListener {
        void onCancel();
    }

    /**
     * When focus is gained this way, the focus listener runs, so this also captures the location,
     * shows the list and opens the keyboard.
     */
    public void searchViewRequestFocus() {
        searchView.searchEditView.requestFocus();
    }

    public void setClickCancelListener(ClickCancelListener clickCancelListener) {
        this.clickCancelListener = clickCancelListener;
    }

    private void requestCurrentPoi(String geoHash) {
    }
}
