/*
 * Runs a named service with a parameter map, reporting its outcome through a ResultCallback.
 */
package me.ele.flutter.services;

import java.util.Map;
import java.util.Set;

public interface ServiceHandler {
    void invoke(String serviceName, Map<String, Object> params, ResultCallback resultCallback);

    Set<String> getKeys();
}
