/*
 * Sends a URL to one of two handlers: a parsed scheme of "limoo" goes to the plugin manager, and
 * any other goes to the navigation callback set through setNavRouterInterface, without which it is
 * ignored.
 */
package me.ele.im.limoo;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;

import java.util.Map;

import me.ele.im.limoo.plugin.LIMPluginManager;
import me.ele.im.limoo.plugin.LIMScheme;

public class LIMRouter {

    public static final String TAG = LIMRouter.class.getSimpleName();
    /**
     * Null until setNavRouterInterface runs; each call replaces the previous handler.
     */
    private static NavRouterInterface sNavRouterInterface = null;

    public static void excuteScheme(@NonNull Context context, @NonNull String url, Map params) {
        // TextUtils.equals accepts a null scheme, which takes the navigation branch.
        if (TextUtils.equals("limoo", new LIMScheme(context, url, params).getScheme())) {
            LIMPluginManager.excuteScheme(new LIMScheme(context, url, params));
        } else {
            // One read into a local keeps the null check and the call on the same handler if
            // another thread resets the field.
            NavRouterInterface navRouterInterface = sNavRouterInterface;
            if (navRouterInterface != null) {
                navRouterInterface.excuteScheme(context, url, params);
            }
        }

    }

    public static interface NavRouterInterface {

        /**
         * excute scheme
         *
         * @param context
         * @param url
         * @param params  extra params
         */
        void excuteScheme(Context context, String url, Map params);

    }

    /**
     * set NavRouterInterface
     * @param navRouterInterface NavRouterInterface
     */
    public static void setNavRouterInterface(NavRouterInterface navRouterInterface){
        sNavRouterInterface = navRouterInterface;
    }

}
