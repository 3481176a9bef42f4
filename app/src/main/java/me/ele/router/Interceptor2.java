/*
 * Callbacks around starting a route: a start check, a finish notice, an exception report and a
 * hook that may return a replacement request.
 */
package me.ele.router;

import android.content.Context;

public interface Interceptor2 {

    /**
     * NO_OP answers false from onStart, returns null from intercept and ignores the other two
     * calls.
     */
    Interceptor2 NO_OP = new Interceptor2() {


        @Override
        public boolean onStart(Context context, RouteRequest dataSource) {
            return false;
        }

        @Override
        public void onFinish(Context context) {

        }

        @Override
        public void onException(RouteRequest dataSource, Throwable e) {

        }

        @Override
        public RouteRequest intercept(RouteRequest dataSource) {
            return null;
        }
    };

    boolean onStart(Context context, RouteRequest dataSource);

    void onFinish(Context context);

    void onException(RouteRequest dataSource, Throwable e);

    RouteRequest intercept(RouteRequest dataSource);
}
