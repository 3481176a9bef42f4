/*
 * Hooks a router can call around handling a UriRequest, covering rewriting the request, a boolean
 * start check, and callbacks for a failure or for the finish.
 */
package me.ele.router;

import android.content.Context;

/**
 * It's invoked before and after routing progress.
 *
 */

public interface RouteInterceptor {


    UriRequest intercept(UriRequest request);

    boolean onStart(Context context, UriRequest request);

    void onException(UriRequest request, Throwable ex);

    void onFinish(Context context);

    /**
     * Shared no-op implementation: intercept returns null, onStart returns false, and the other
     * two callbacks do nothing.
     */
    RouteInterceptor EMPTY = new RouteInterceptor() {
        @Override
        public UriRequest intercept(UriRequest request) {
            return null;
        }

        @Override
        public boolean onStart(Context context, UriRequest request) {
            return false;
        }

        @Override
        public void onFinish(Context context) {

        }

        @Override
        public void onException(UriRequest request, Throwable ex) {

        }
    };
}
