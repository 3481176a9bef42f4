/*
 * Hosts a vertical RecyclerView of city search results backed by a SearchCityResultAdapter.
 * setSearchData hands the search key and cities to the adapter. clearSearchResults empties the
 * list and also drops the key, since setCities passes null.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Collections;
import java.util.List;

import me.ele.R;
import me.ele.application.ui.address.selector.City;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverCityView extends FrameLayout {

    protected EMRecyclerView recyclerView;
    private SearchCityResultAdapter adapter;

    public SearchDeliverCityView(Context context) {
        this(context, null);
    }

    public SearchDeliverCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDeliverCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.address_widget_search_deliver_city, this);
        recyclerView = findViewById(R.id.city_recycler_view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchCityResultAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setSearchData(List<City> cities) {
        setSearchData(null, cities);
    }

    /**
     * cities must be non-null, because size() is called on it; an empty list is swapped for
     * Collections.emptyList() before it is handed on.
     */
    public void setSearchData(String key, List<City> cities) {
        if (cities.size() > 0) {
            adapter.setSearchResults(key, cities);
        } else {
            adapter.setSearchResults(key, Collections.emptyList());
        }
    }

    public void clearSearchResults() {
        adapter.setCities(Collections.emptyList());
    }
}
