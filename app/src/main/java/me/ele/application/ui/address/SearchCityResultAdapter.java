/*
 * Lists city search results as rows of city names in a RecyclerView. setSearchResults replaces an
 * internal copy of the list and remembers the search key, which exposure and click tracking send
 * as both searchkey and keyword. Binding stores the city and an item-view marker as tags on the
 * row. A tap reads those tags back, posts a CityChangedEvent for the city, then records a click
 * with the row's 1-based position.
 */
package me.ele.application.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.application.event.CityChangedEvent;
import me.ele.application.ui.address.selector.City;
import me.ele.base.EventBusWrapper;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.widget.EMViewHolder;

public class SearchCityResultAdapter extends RecyclerView.Adapter<SearchCityResultAdapter.Holder> {
    /**
     * Owned list: the caller's list is copied in rather than kept.
     */
    private final List<City> cities = new ArrayList<>();
    private String searchKey;

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_city_search_result, parent, false));
    }

    public void setCities(List<City> cities) {
        setSearchResults(null, cities);
    }

    /**
     * A null or empty list leaves the adapter empty; setCities passes a null key.
     */
    public void setSearchResults(String key, List<City> cities) {
        this.searchKey = key;
        this.cities.clear();
        if (cities != null && cities.size() > 0) {
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    public void bindHolder(Holder holder, int position) {
        bindCityView(holder, position);
    }

    /**
     * A position past the end binds an empty name and a null city, so tapping that row posts
     * nothing.
     */
    private void bindCityView(@NonNull Holder viewHolder, int position) {
        String cityName = "";
        City city = null;
        if (position < cities.size()) {
            city = cities.get(position);
            cityName = city.getName();
        }
        City clickedCity = city;
        viewHolder.cityNameText.setText(cityName);
        // clickedCity is an effectively final copy that the lambda can capture.
        viewHolder.itemView.setOnClickListener(view -> this.onItemClick(clickedCity, viewHolder, view));
        viewHolder.itemView.setTag(R.id.tag_key_city, city);
        viewHolder.itemView.setTag(R.id.tag_key_item_view, true);
        UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(viewHolder.itemView.getContext()), "exposure_searchresult", ParamsBuilder.createWith("searchkey", searchKey)
                         .put("keyword",searchKey)
                        .put("city","1")
                         .put("cityid", city != null ? city.getId() : "").build()
                , new SpmParams(UTTrackerUtil.getB(viewHolder.itemView.getContext()), "searchresult", viewHolder.getAdapterPosition() + 1));
    }


    private void onItemClick(City city, Holder viewHolder, View view) {
        // Posts only when the tapped view carries the item-view marker set during binding and a
        // non-null city tag; the click is tracked either way.
        Boolean isItemView = (Boolean) ViewUtils2.cast(view.getTag(R.id.tag_key_item_view));
        if (isItemView != null && isItemView) {
            City cityNext = (City) ViewUtils2.cast(view.getTag(R.id.tag_key_city));
            if (cityNext != null) {
                EventBusWrapper.getDefault().post(new CityChangedEvent(cityNext));
            }
        }
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(view), "click_searchresult", ParamsBuilder.createWith("searchkey", searchKey)
                         .put("keyword",searchKey)
                         .put("city","1")
                        .put("cityid", city != null ? city.getId() : "").build()
                , new SpmParams(UTTrackerUtil.getB(view), "searchresult", viewHolder.getAdapterPosition() + 1));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public static class Holder extends EMViewHolder {
        protected TextView cityNameText;

        public Holder(View itemView) {
            super(itemView);
            cityNameText = itemView.findViewById(R.id.city_name_text);
        }
    }
}
