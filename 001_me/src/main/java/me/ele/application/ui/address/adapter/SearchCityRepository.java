/*
 * Typed repository binding the shared CityListRepository logic to a SearchCityListSource.
 */
package me.ele.application.ui.address.adapter;

import androidx.annotation.NonNull;

public class SearchCityRepository extends CityListRepository<SearchCityListSource> {

    public SearchCityRepository(@NonNull SearchCityListSource source) {
        super(source);
    }

}
