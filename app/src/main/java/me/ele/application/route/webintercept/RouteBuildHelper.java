/*
 * Builds the route from the builder, marking it for-result only on API level 35 or higher when the
 * source request's "from_app_outside" equals "false" ignoring case; in every other case, including
 * a missing value, the builder is built as given.
 */
package me.ele.application.route.webintercept;

import android.os.Build;

import me.ele.router.RouteRequest;

public class RouteBuildHelper {

    public static RouteRequest build(RouteRequest.Builder builder ,RouteRequest routeRequest){
        boolean forResult = Build.VERSION.SDK_INT >= 35 && "false".equalsIgnoreCase(routeRequest.getString("from_app_outside"));
        if (forResult) {
            builder.setForResult(true);
        }
        return builder.build();
    }

}
