/*
 * Callback contract for receiving APM property values and reported timing maps.
 */
package me.ele.muise.apm;

import java.util.HashMap;

public interface ApmDataCallback {
    void onPropertySet(Object value, String name);

    void onTimingsReported(HashMap<String, Long> timings);
}
