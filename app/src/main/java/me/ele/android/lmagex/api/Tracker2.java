/*
 * Component contract for tracking events under a category and action, with variants that attach a
 * label, an integer value, a name and value tag pair, parallel name and value lists, or maps of
 * string, double and object details.
 */
package me.ele.android.lmagex.api;

import java.util.List;
import java.util.Map;

/**
 * 埋点跟踪器
 */
public interface Tracker2 extends Component2 {

    void trackEvent(String category, String action, String label);

    /**
     * Takes the label before the action, unlike trackEvent and trackEventWithTags.
     */
    void trackEventWithValue(String category, String label, String action, int value);

    void trackEventWithTags(String category, String action, String label, String nameTag, String valueTag);

    void trackEventWithLists(String category, String action, final List<String> names, final List<String> values);

    void trackEventWithMaps(String category, String action, final Map<String, String> argsMap, final Map<String, Object> trackMap);

    void trackEventWithDetails(String category, String action, final Map<String, String> stringDetails, final Map<String, Double> doulbeDetails, final Map<String, Object> objectDetails);

}
