/*
 * Defines the handler contract for a routed target and, in Navigator, turns a request into a
 * started activity. startAction and startComponent build an intent from the request, set its
 * component, and hand it to startIntent, which chooses between a plain start and a start for
 * result.
 */
package me.ele.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * target handler.
 *
 */
public interface Action3 {

    /**
     * execute with given params.
     */
    void execute(Request2 request) throws Exception;

    class Navigator {

        public static void startIntent(Request2 request, Intent intent) {
            if (intent == null) {
                return;
            }

            // 保存原始 scheme
            intent.putExtra("ltracker_original_scheme", request.toString());

            Context context = request.getContext();
            int requestCode = request.getInt("scheme_request_code", -1);
            Bundle bundle = request.getExtras();

            // A result is asked for only when the context is an Activity and the code read under
            // scheme_request_code is positive; the -1 default means a plain start.
            if (context instanceof Activity && requestCode > 0) {
                // The bundle is passed as activity options only on API 16 (JELLY_BEAN) and up; on
                // older systems it is dropped.
                if (bundle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((Activity) context).startActivityForResult(intent, requestCode, bundle);
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            } else {
                if (bundle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, bundle);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        public static void startAction(Request2 request, Action3 action, Class<?> routerClass) {
            if (action == null) {
                return;
            }
            // The action's own class goes to toIntent as the router class, and the routerClass
            // argument becomes the intent's component.
            startComponent(request, action.getClass(), routerClass);
        }

        public static void startComponent(Request2 request, Class<?> routerClass, Class<?> componentClass) {
            try {
                Intent intent = request.toIntent(routerClass);
                intent.setComponent(new ComponentName(request.getContext(), componentClass));
                Navigator.startIntent(request, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
