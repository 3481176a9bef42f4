/*
 * Callback that receives an event name plus string key-value extras.
 */
package com.lorrezo.android.mist.core.expression;

import java.util.Map;

public interface ExceptionMessageCollector {
    void collect(String event, Map<String, String> extra);
}
