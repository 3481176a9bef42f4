/*
 * Typed repository binding the shared CityListRepository logic to a CityHistoryListSource, with
 * nothing of its own added.
 */
package me.ele.application.ui.address.adapter;

import androidx.annotation.NonNull;

public class CityHistoryRepository extends CityListRepository<CityHistoryListSource> {


    public CityHistoryRepository(@NonNull CityHistoryListSource source) {
        super(source);
    }
    
}
