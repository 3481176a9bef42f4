/*
 * Binds the generic repository to NativeCityListSource, which supplies its keys, type and loading.
 */
package me.ele.application.ui.address.adapter;

import androidx.annotation.NonNull;

public class NativeCityListRepository extends CityListRepository<NativeCityListSource> {

    public NativeCityListRepository(@NonNull NativeCityListSource nativeCityListSource) {
        super(nativeCityListSource);
    }
}
