/*
 * Groups city-related event types; CityPositionEvent pairs a City with an int position, both final
 * fields fixed at construction.
 */
package me.ele.application.event;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.application.ui.address.selector.City;

public class CityEvents {
    static {
        ReportUtil.addClassCallTime(-2030546348);
    }

    public static class CityPositionEvent {
        public final City city;
        public final int position;

        static {
            ReportUtil.addClassCallTime(1215881785);
        }

        /**
         * The NonNull annotation only states the contract, and position gets no range check before
         * being stored.
         */
        public CityPositionEvent(@NonNull City city, int position) {
            this.city = city;
            this.position = position;
        }
    }
}
