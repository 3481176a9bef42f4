package me.ele.router;

import android.content.Context;

/**
 * Hooks around a route: onStart, intercept, onException and onFinish.
 */
public interface Interceptor2 {

    /**
     * Does nothing: onStart returns false, intercept returns null and the other callbacks are
     * empty.
     */
    Interceptor2 NO_OP = new Interceptor2() {


        @Override
        public boolean onStart(Context context, DataSource dataSource) {
            return false;
        }

        @Override
        public void onFinish(Context context) {

        }

        @Override
        public void onException(DataSource dataSource, Throwable e) {

        }

        @Override
        public DataSource intercept(DataSource dataSource) {
            return null;
        }
    };

    boolean onStart(Context context, DataSource dataSource);

    void onFinish(Context context);

    void onException(DataSource dataSource, Throwable e);

    DataSource intercept(DataSource dataSource);
}
