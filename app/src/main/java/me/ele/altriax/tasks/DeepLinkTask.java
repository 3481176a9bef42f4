/*
 * On login, this adds a route interceptor that checks each route request's string form for known
 * deep-link keys. For each match it asks SchemeRouter, on an async executor, to preload the mapped
 * activity class. onStart always returns false, and intercept logs the request and returns it
 * unchanged. The key-to-class table is a static map filled once when the class loads.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.AltriaXAsyncExecutors;

import java.util.HashMap;
import java.util.Map;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.bootstrap.ele.scheme.SchemeRouter;
import me.ele.altriax.launcher.biz.bridge.callback.LoginListener;
import me.ele.base.RouteUtils;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;

public class DeepLinkTask extends TraceHelper implements LoginListener {
    private final static Map<String, String> routes = new HashMap<>();

    private static DeepLinkTask instance;

    static {
        // Keys are matched with contains, not equality. Any request whose string includes a key,
        // with extra path or query text, preloads that key's class.
        routes.put("eleme://wm_channel", "me.ele.foodchannel.page.WMChannelNativeActivity");
        routes.put("eleme://cateringV3", "me.ele.shopdetailv2.ShopDetailV2Activity");
    }

    public static DeepLinkTask getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new DeepLinkTask(applicationContext);
        }
        return instance;
    }

    public static DeepLinkTask getInstance(@NonNull Application application){
        try {
            if (instance == null) {
                instance = new DeepLinkTask((ApplicationContext)application);
            }
        }catch (Exception e){

        }
        return instance;
    }

    public DeepLinkTask(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    // Preloads the target activity class of known deep links off the main thread
    @Override
    public void onLogin() {

        // Inserted at index 0 of the interceptor list.
        RouteUtils.addInterceptorAt(0, new Interceptor2() {
            @Override
            public boolean onStart(final Context context, final RouteRequest request) {
                // A null request returns false at once, before any work is queued.
                if (request == null)
                    return false;
                AltriaXAsyncExecutors.execute(new Runnable() {
                    @Override
                    public void run() {
                        String uri = request.toString();
                        // Every key is checked, so a URI containing both keys preloads both
                        // classes.
                        for (String r : routes.keySet()) {
                            if (uri.contains(r)) {
                                SchemeRouter.getInstance().preloadClass(routes.get(r));
                            }
                        }
                    }
                });
                return false;
            }

            @Override
            public void onFinish(Context context) {

            }

            @Override
            public void onException(RouteRequest routeRequest, Throwable throwable) {

            }

            @Override
            public RouteRequest intercept(RouteRequest routeRequest) {
                Log.e("ArtXDelegateX", "intercept " + routeRequest.toString());
                return routeRequest;
            }
        });

    }

}
