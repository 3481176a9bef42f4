/*
 * Decides whether a logged-in user should see the running-feet feature, using a per-user flag
 * cached with Hawk and refreshed from the order API's count. One instance, injected when it is
 * built, supplies both services to the static methods.
 */
package me.ele.order.utils;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.order.biz.OrderBizApi;

public class RunningFeetHelper {

    @Inject
    OrderBizApi orderService;
    @Inject
    UserService configService;
    /**
     * Built eagerly when the class loads, so injection has run before any static method reads the
     * services.
     */
    private static RunningFeetHelper INSTANCE = new RunningFeetHelper();

    private RunningFeetHelper() {
        ViewInjector.inject(this);
    }

    /**
     * A cached true is reported at once with no network call; otherwise the count is loaded and
     * the flag is rewritten as count > 0, so a count of 3 stores and reports true and a count of 0
     * gives false. With a null callback the load still runs and only refreshes the cache.
     */
    public static void checkRunningFeet(final ResultCallback callback) {
        if (shouldShowRunningFeet() && callback != null) {
            callback.onResult(true);
            return;
        } else if (!StringUtils2.isEmpty(INSTANCE.configService.getUserId()) && INSTANCE.configService.isLoggedIn() || callback == null) {
            INSTANCE.orderService.loadCount(new Callback2<Integer>() {
                @Override
                protected void onSuccess(Integer model) {
                    Hawk.put(INSTANCE.configService.getUserId() + "od_should_show_running_feet", model > 0);
                    if (callback != null) {
                        callback.onResult(model > 0);
                    }
                }
            });
        } else {
            callback.onResult(false);
        }
    }

    private static boolean shouldShowRunningFeet() {
        String shopId = INSTANCE.configService.getUserId();
        if (StringUtils2.isEmpty(shopId)) {
            return false;
        }
        if (INSTANCE.configService.isLoggedIn()) {
            // The key is the user id plus a fixed suffix, so each user keeps a separate flag, and
            // a missing key reads as false.
            return Hawk.get(shopId + "od_should_show_running_feet", false);
        }
        return false;
    }


    public interface ResultCallback {
        void onResult(boolean result);
    }


}
