/*
 * Declares the contract for objects that act on a routed request, plus helpers that start an
 * Android component for it. startComponent builds an Intent from the request with an explicit
 * target component, and startIntent records the original request string and launches the Intent.
 * dispatchTo passes the handler's own class as the source.
 */
package me.ele.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public interface RouteHandler {
    
    void execute(UriRequest request) throws Exception;

    class NavigationHelper {

        public static void startIntent(UriRequest request, Intent intent) {
            if (intent == null) {
                return;
            }
            // Each launched Intent carries the full request string under this extra.
            intent.putExtra("ltracker_original_scheme", request.toString());
            Context ctx = request.getContext();
            // Results are requested only from an Activity context with a positive code; the
            // default -1 and 0 both use startActivity.
            int requestCode = request.getInt("scheme_request_code", -1);
            if (ctx instanceof Activity && requestCode > 0) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
        }

        /**
         * A null source does nothing; otherwise the handler's runtime class is the source passed
         * to toIntent.
         */
        public static void dispatchTo(UriRequest request, RouteHandler source, Class<?> targetCls) {
            if (source == null) {
                return;
            }
            startComponent(request, source.getClass(), targetCls);
        }


        public static void startComponent(UriRequest request, Class<?> srcCls, Class<?> targetCls) {
            try {
                Intent intent = request.toIntent(srcCls);

                ComponentName component = new ComponentName(request.getContext(), targetCls);
                intent.setComponent(component);
                // fire the intent now
                startIntent(request,  intent);

            } catch (Exception e) {
                // Failures in building or starting the Intent are printed and not rethrown, so
                // callers cannot tell the launch failed.
                e.printStackTrace();
            }
        }
    }
}
