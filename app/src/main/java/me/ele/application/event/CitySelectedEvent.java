/*
 * Immutable event carrying one selected City, set once in the constructor.
 */
package me.ele.application.event;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.application.ui.address.selector.City;

public class CitySelectedEvent {
    public final City city;

    static {
        ReportUtil.addClassCallTime(386068944);
    }

    /**
     * The City reference is kept as passed, and NonNull is not enforced here.
     */
    public CitySelectedEvent(@NonNull City city) {
        this.city = city;
    }
}
