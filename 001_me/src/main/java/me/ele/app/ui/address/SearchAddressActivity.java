/*
 * Hosts address search with two fragments that take turns in one container,
 * SearchAddressFromMapFragment and SearchDeliverAddressFragment. Each is cached in a field and
 * found again by its class-name tag. showDeliverAddressFragment puts the map fragment in place and
 * removes the delivery fragment, while showMapSearchFragment does the reverse. A non-empty
 * searchHint extra starts the screen on the delivery fragment and preloads the hint into the
 * search view. Back from the delivery fragment returns to the map fragment, and an AddressEvent
 * carrying a suggestion closes the activity.
 */
package me.ele.app.ui.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import javax.inject.Inject;

import me.ele.R;
import me.ele.AddressSuggestion;
import me.ele.StringUtils;
import me.ele.ExtraKey;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.SearchViewProvider;

public class SearchAddressActivity extends BaseActivity {

    public static final String SEARCH_HINT_EXTRA = "search_hint";
    public static final String SUGGEST_LOCATE_EXTRA = "suggest_locate";
    private static final String mapFragmentTag = SearchAddressFromMapFragment.class.getName();
    private static final String deliverFragmentTag = SearchDeliverAddressFragment.class.getName();
    SearchViewProvider searchViewProvider;
    /**
     * Null when the extra is absent. A non-empty value picks the starting fragment and becomes the
     * initial query.
     */
    @Inject
    @ExtraKey(SEARCH_HINT_EXTRA)
    @Nullable
    protected String searchHint;
    @Inject
    @ExtraKey(SUGGEST_LOCATE_EXTRA)
    protected boolean suggestLocate;
    /**
     * Cached so that each swap reuses the same instance instead of building a new fragment.
     */
    private Fragment mapFragment;
    private Fragment deliverFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        setTitle(R.string.search_address);
        if (StringUtils.isNotEmpty(searchHint)) {
            showMapSearchFragment();
        } else {
            showDeliverAddressFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchViewItem = menu.findItem(R.id.search_view);
        searchViewProvider = (SearchViewProvider) MenuItemCompat.getActionProvider(searchViewItem);
        searchViewProvider.setQueryHint(R.string.deliver_address_main_hint);
        searchViewProvider.setIconifiedByDefault(true);
        searchViewProvider.setSubmitButtonEnabled(false);
        // The search view is expanded, but its focus is cleared right afterwards.
        searchViewProvider.expand(true);
        searchViewProvider.clearFocus();
        searchViewProvider.setFocusBlockFocusable(true);
        searchViewProvider.setListener(new SearchTextListener(this));
        searchViewProvider.setCloseListener(new SearchCloseHandler(this));
        searchViewProvider.setSubmitListener(new SearchSubmitHandler(this));
        if (StringUtils.isNotEmpty(searchHint)) {
            // Puts the hint in as query text without triggering a submit.
            searchViewProvider.setQueryWithoutSubmit(searchHint);
        }
        return true;
    }

    final void resetSearch() {
        searchViewProvider.setConfirmVisibility(View.GONE);
        searchViewProvider.clearQueryText();
        showDeliverAddressFragment();
    }

    public String getSearchText() {
        // Returns an empty string until the menu, and with it the provider, exists.
        return searchViewProvider != null ? searchViewProvider.getQuery().toString() : "";
    }

    @Override
    public void onBackPressed() {
        if (searchViewProvider == null) {
            super.onBackPressed();
        } else if (findDeliverFragment() != null) {
            searchViewProvider.clearQueryText();
            searchViewProvider.clearFocus();
            resetSearch();
        } else {
            super.onBackPressed();
        }
    }

    private void showDeliverAddressFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The map fragment is added only when its tag is not found, which keeps a second copy from
        // joining the container.
        if (findMapFragment() == null) {
            transaction.add(R.id.search_address_container, getOrCreateMapFragment(), mapFragmentTag);
        }

        SearchDeliverAddressFragment fragment = findDeliverFragment();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        // Runs the commit immediately, so findFragmentByTag sees the new state at once, for
        // example on a back press right after a swap.
        getSupportFragmentManager().executePendingTransactions();
    }

    final void showMapSearchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (findDeliverFragment() == null) {
            transaction.add(R.id.search_address_container, getOrCreateDeliverFragment(), deliverFragmentTag);
        }

        SearchAddressFromMapFragment fragment = findMapFragment();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    private Fragment getOrCreateMapFragment() {
        if (mapFragment == null) {
            mapFragment = new SearchAddressFromMapFragment();
        }
        return mapFragment;
    }

    private Fragment getOrCreateDeliverFragment() {
        if (deliverFragment == null) {
            // suggestLocate reaches the fragment only here, when the fragment is first created.
            deliverFragment = SearchDeliverAddressFragment.newInstance(suggestLocate);
        }
        return deliverFragment;
    }

    private SearchAddressFromMapFragment findMapFragment() {
        return (SearchAddressFromMapFragment) getSupportFragmentManager().findFragmentByTag(mapFragmentTag);
    }

    final SearchDeliverAddressFragment findDeliverFragment() {
        return (SearchDeliverAddressFragment) getSupportFragmentManager().findFragmentByTag(deliverFragmentTag);
    }

    public void onEvent(AddressEvent event) {
        // Only events that carry a suggestion close the activity; this activity does not save the
        // suggestion.
        if (event != null) {
            AddressSuggestion addressSuggestion = event.getSuggestion();
            if (addressSuggestion != null) {
                finish();
            }
        }
    }

}
