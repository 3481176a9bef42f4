/*
 * Declares logging of start, end, exception, debug, warning and info entries. Each comes in a
 * plain-message form, and some also in a form that takes string tags, numeric values and objects
 * as HashMaps. The default track method lets callers use any Map type with the parameterised start
 * call.
 */
package me.ele.echeckout.ultronage.base;

import java.util.HashMap;
import java.util.Map;

public interface TrackLogger {

    void logStart(String type, String msg);

    void logStartWithParams(String type, HashMap<String, String> tags, HashMap<String, Number> values,
                             HashMap<String, Object> objects);

    void logEnd(String type, String msg);

    void logEndWithParams(String type, HashMap<String, String> tags, HashMap<String, Number> values,
                           HashMap<String, Object> objects);

    void logException(String type, String errorMsg);

    void logExceptionWithParams(String type, HashMap<String, String> tags, HashMap<String, Number> values,
                                 HashMap<String, Object> objects);

    void logDebug(String type, String debugMsg);

    void logWarning(String type, String debugMsg);

    void logInfo(String type, String infoMsg);

    /** A tracked event at info level, the level of logStartWithParams, from any kind of map. */
    default void track(String type, Map<String, String> tags, Map<String, Number> values,
                       Map<String, Object> objects) {
        // Each non-null map is copied into a new HashMap and null maps stay null. For example, an
        // unmodifiable one-entry tags map arrives as a one-entry HashMap, and later changes to the
        // caller's map do not reach that copy.
        logStartWithParams(type, tags == null ? null : new HashMap<>(tags),
                values == null ? null : new HashMap<>(values), objects == null ? null : new HashMap<>(objects));
    }

}
