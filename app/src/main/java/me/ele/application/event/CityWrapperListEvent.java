/*
 * Event object carrying a list of CityWrapper entries; the annotation allows null, so readers must
 * check for it before use.
 */
package me.ele.application.event;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.application.ui.address.cache.CityListConstant;

public class CityWrapperListEvent {
    public final List<CityListConstant.CityWrapper> cityWrappers;

    public CityWrapperListEvent(@Nullable List<CityListConstant.CityWrapper> cityWrappers) {
        this.cityWrappers = cityWrappers;
    }
}
