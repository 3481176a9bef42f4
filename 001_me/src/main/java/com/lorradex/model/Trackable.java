package com.lorradex.model;

import com.lorradex.request.RequestConfig;

/**
 * A record that is tracked under the request settings it was made for.
 */
public interface Trackable {
    void setSettings(RequestConfig requestConfig);
}
