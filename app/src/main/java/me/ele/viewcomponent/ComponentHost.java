package me.ele.viewcomponent;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

/**
 * Services the page offers to each of its components.
 */
public interface ComponentHost {

    @Deprecated
    Bundle getBundle();

    Map<String, String> getParams();

    /**
     * Get the origin default params of the specified component
     *
     * @return default params, or null if no default params set
     */
    JSONObject getDefaultParams(PageComponent component);

    void updateParams(PageComponent component, JSONObject params);

    void setLoading(boolean isLoading);

    /**
     * Toggles the trailing loading item after all components.
     */
    void setShowFooter(boolean show);
}
