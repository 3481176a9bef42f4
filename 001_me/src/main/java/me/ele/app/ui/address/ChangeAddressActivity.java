/*
 * Lets the user change the current address, either through a search view in the action bar or
 * through selection callbacks. Query changes from the search view are debounced, moved to the main
 * thread, filtered and then handled by a subscriber. Search results live in a
 * SearchAddressFragment found by its class-name tag; the helper methods clear it, show or hide its
 * loading state, or remove it. A chosen suggestion, POI or delivery address is saved into the
 * injected LocationProvider, and then the activity finishes.
 */
package me.ele.app.ui.address;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Analytics;
import me.ele.AddressSuggestion;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.LocationProvider;
import me.ele.PoiAddress;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.SearchViewProvider;

import rx.android.schedulers.AndroidSchedulers;

public class ChangeAddressActivity extends BaseActivity implements AddressSelectionListener {
    private static final int SEARCH_DEBOUNCE_MS = 500;
    @Inject
    protected UserSession userSession;
    @Inject
    protected LocationProvider addressStore;
    SearchViewProvider searchViewProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchViewItem = menu.findItem(R.id.search_view);
        // The provider exists only after the menu has been created, which is why onBackPressed
        // checks it for null.
        searchViewProvider = (SearchViewProvider) MenuItemCompat.getActionProvider(searchViewItem);
        searchViewProvider.setQueryHint(R.string.search_address_hint);
        searchViewProvider.setIconifiedByDefault(true);
        searchViewProvider.setSubmitButtonEnabled(false);
        searchViewProvider.expand(false);
        searchViewProvider.setConfirmVisibility(View.GONE);
        searchViewProvider.setConfirmButton(R.string.search, new SearchConfirmListener(this));
        searchViewProvider.setCloseListener(new SearchCloseListener(this));
        // The subscription is made only after the provider is configured, since the query stream
        // comes from the provider.
        subscribeSearchInput();
        searchViewProvider.setSubmitListener(new SearchSubmitListener(this));
        return true;
    }

    private void subscribeSearchInput() {
        // QueryDebounceFunc picks the debounce window for each query. observeOn comes before
        // filter and subscribe, so both of them run on the main thread and can touch views.
        searchViewProvider.observeQueryChanges()
                .debounce(new QueryDebounceFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new QueryFilter(this))
                .subscribe(new SearchQuerySubscriber(this));
    }


    final void onSearchTextCleared() {
        SearchAddressFragment searchFragment = findSearchFragment();
        if (searchFragment != null) {
            searchFragment.clearResults();
        }
    }

    private void searchAddress(String query) {
        SearchAddressFragment searchFragment = findSearchFragment();
        if (searchFragment != null) {
            searchFragment.search(query);
        }
    }

    final void onSearchSubmitted() {
        SearchAddressFragment searchFragment = findSearchFragment();
        if (searchFragment != null) {
            searchFragment.showLoading();
        }
    }

    final void onSearchResultsHidden() {
        SearchAddressFragment searchFragment = findSearchFragment();
        if (searchFragment != null) {
            searchFragment.hideLoading();
        }
    }

    final void removeSearchFragment() {
        SearchAddressFragment searchFragment = findSearchFragment();
        if (searchFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Returns null while no search fragment is attached, which is why each helper checks the
     * result before calling into it.
     */
    final SearchAddressFragment findSearchFragment() {
        return (SearchAddressFragment) getSupportFragmentManager()
                .findFragmentByTag(SearchAddressFragment.class.getName());
    }

    @Override
    public boolean onSupportNavigateUp() {
        boolean handled;
        // The first press clears the text and the focus. A later press with text still present
        // clears the text and removes the results fragment. Normal up navigation runs only when
        // there is neither focus nor text, and the two earlier branches report up as not handled.
        if (searchViewProvider.hasFocus()) {
            searchViewProvider.clearQueryText();
            searchViewProvider.clearFocus();
            handled = false;
        } else if (searchViewProvider.hasQuery()) {
            searchViewProvider.clearQueryText();
            removeSearchFragment();
            handled = false;
        } else {
            handled = super.onSupportNavigateUp();
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Follows the same order as the up button, plus a null check for a back press that comes
        // before the menu exists.
        if (searchViewProvider == null) {
            super.onBackPressed();
        } else if (searchViewProvider.hasFocus()) {
            searchViewProvider.clearQueryText();
            searchViewProvider.clearFocus();
        } else if (searchViewProvider.hasQuery()) {
            searchViewProvider.clearQueryText();
            removeSearchFragment();
        } else {
            super.onBackPressed();
        }
    }

    public void onEvent(AddressEvent event) {
        AddressSuggestion suggestion = event.getSuggestion();
        // Events without a suggestion are ignored; otherwise the suggestion is turned into a POI
        // and saved before the activity closes.
        if (suggestion != null) {
            PoiAddress poi = suggestion.toPoi();
            addressStore.savePoi(poi);
            finish();
        }
    }

    @Override
    public void onPoiSelected(PoiAddress poiAddress) {
        addressStore.savePoi(poiAddress);
        finish();
    }

    @Override
    public void onAddressChosen(DeliverAddress address) {
        addressStore.saveDeliverAddress(address);
        // Only the delivery-address path logs an analytics event.
        Analytics.onEvent(this, 670);
        finish();
    }

}
