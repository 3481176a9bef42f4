package me.ele.homepage.feeds.edge.insert;

import java.util.List;

/**
 * Callbacks for one wind request; BaseWind forwards its results here.
 */
public interface WindListener<T> {
    /**
     * Whether the listener still accepts wind results.
     */
    boolean isAvailable();

    /**
     * hasRequest receives the isFatal flag that BaseWind reports.
     */
    void onFailed(String errorCode, String errorMessage, boolean hasRequest);


    void onSuccess(boolean hasMoreData, int lastClickedRestaurantPos, List<T> restaurants);
}
