package me.ele.android.wmskeleton;

import java.util.Map;

/**
 * Handles one action type registered in {@link ActionRegistry}.
 */
public interface ActionHandler {

    void dispatch(Map<String, String> params, Object content);

    Object invoke(Map<String, String> params);

    void fire(Map<String, String> params);
}
