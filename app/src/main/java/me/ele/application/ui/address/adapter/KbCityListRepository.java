/*
 * Binds the generic repository to KbCityListSource, which supplies its keys, type and loading.
 */
package me.ele.application.ui.address.adapter;

import androidx.annotation.NonNull;

public class KbCityListRepository extends CityListRepository<KbCityListSource> {

    public KbCityListRepository(@NonNull KbCityListSource kbCityListSource) {
        super(kbCityListSource);
    }
}
