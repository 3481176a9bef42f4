package com.amap.api.services.nearby;

import android.content.Context;

import com.amap.api.services.core.AMapException;

/**
 * A request of the nearby service: the query it was made with, the URL and query string it sends,
 * and how its response text becomes the result.
 */
abstract class ApiRequest<T, V> {

    protected Context context;
    protected T query;

    public ApiRequest(Context context, T query) {
        this.context = context;
        this.query = query;
    }

    protected abstract V parse(String response) throws AMapException;

    protected abstract String buildQueryString();

    public abstract String getUrl();
}
