/*
 * Executor2 runs a resolved route for a RouteRequest, and Navigator is the shared path for
 * starting an Activity from such a request. startWithExecutor passes the executor's own class to
 * startComponent as the route class. startComponent builds an Intent from the request for that
 * route class, points it at the component class and hands it to startActivity. startActivity tags
 * the Intent with the request text and picks a start call from the context type, the request code
 * and the extras.
 */
package me.ele.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Runs a resolved route for the given RouteRequest.
 */
public interface Executor2 {

    void execute(RouteRequest data) throws Exception;

    /** Opens the URL through the router at once. */
    static void open(Context context, String url) {
        Router.open(context, url);
    }

    class Navigator {
        public static void startActivity(RouteRequest dataSource, Intent intent) {
            if (intent == null) {
                return;
            }

            // The full request text goes along under this extra key so the started screen can read
            // it back.
            intent.putExtra("ltracker_original_scheme", dataSource.toString());

            Context context = dataSource.getContext();
            // A result is requested only when the context is an Activity and the code is positive:
            // -1 (absent), 0 or any negative code falls through to a plain start.
            int requestCode = dataSource.getInt("scheme_request_code", -1);
            Bundle bundle = dataSource.getExtras();
            if (context instanceof Activity && requestCode > 0) {
                // The request extras are passed as the options Bundle, whose overloads exist only
                // from API 16; below that, or with no extras, they are dropped.
                if (bundle != null && Build.VERSION.SDK_INT >= 16) {
                    ((Activity) context).startActivityForResult(intent, requestCode, bundle);
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            } else {
                if (bundle != null && Build.VERSION.SDK_INT >= 16) {
                    context.startActivity(intent, bundle);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        public static void startWithExecutor(RouteRequest dataSource, Executor2 executor, Class<?> routeClazz) {
            if (executor == null) {
                return;
            }

            startComponent(dataSource, executor.getClass(), routeClazz);
        }

        public static void startComponent(RouteRequest dataSource, Class<?> routeClazz, Class<?> componentClazz) {
            try {
                Intent intent = dataSource.createIntent(routeClazz);
                intent.setComponent(new ComponentName(dataSource.getContext(), componentClazz));
                startActivity(dataSource, intent);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }
}
