/*
 * Static entry points for opening the cashier. Every overload ends in the Delegate that
 * ApiDelegate supplies, and each one records the calling activity's simple class name as
 * PayResultMonitor's default scene name. The shorter overloads fix the pay mode to PayStage.PRE
 * and the entry to PayRoute.LAUNCHER, and they drop the token the delegate returns. The
 * six-argument form lets callers choose both values and returns the token.
 */
package me.ele.epay.api;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.impl.ApiDelegate;
import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.monitor.PayResultMonitor;
import me.ele.wm.utils.WmLogger;

public final class CashierLauncher {
    private static transient IpChange $ipChange;

    private static String TAG = "CashierLauncher";

    private CashierLauncher() {
        //no instance
    }

    /**
     * 跳转收银台
     *
     * @param url       收银台地址
     * @param callback  收银台回调
     */
    public static void launch(@NonNull Activity activity, @NonNull String url, @NonNull CashierCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34034")) {
            change.ipc$dispatch("34034", new Object[]{activity, url, callback});
            return;
        }
        WmLogger.log(TAG, "launch 1");
        // Passes a null extraInfo to the four-argument form.
        launch(activity, url, callback, null);
        PayResultMonitor.setDefaultSceneName(activity.getClass().getSimpleName());
    }

    /**
     * 跳转收银台
     *
     * @param url       收银台地址
     * @param callback  收银台回调
     * @param extraInfo 额外信息
     */
    public static void launch(@NonNull Activity activity, @NonNull String url, @NonNull CashierCallback callback, @Nullable JSONObject extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34040")) {
            change.ipc$dispatch("34040", new Object[]{activity, url, callback, extraInfo});
            return;
        }
        WmLogger.log(TAG, "launch 1");
        // The token returned here is discarded; callers that need it use the six-argument
        // overload.
        ApiDelegate.getInstance().getLauncherDelegate().launch(activity, url, callback, extraInfo, PayStage.PRE.value, PayRoute.LAUNCHER.value);
        PayResultMonitor.setDefaultSceneName(activity.getClass().getSimpleName());
    }


    /**
     * 跳转收银台
     *
     * @param url       收银台地址
     * @param callback  收银台回调
     * @param extraInfo 额外信息
     * @return 收银台token
     */
    public static String launch(@NonNull Activity activity, @NonNull String url, @NonNull CashierCallback callback, @Nullable JSONObject extraInfo, @NonNull String payMode, @NonNull String cashierEntry) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34049")) {
            return (String) change.ipc$dispatch("34049", new Object[]{activity, url, callback, extraInfo, payMode, cashierEntry});
        }
        WmLogger.log(TAG, "launch 1");
        // Unlike the other overloads, this one sets the scene name before the delegate runs, so
        // the name is already in place during the launch.
        PayResultMonitor.setDefaultSceneName(activity.getClass().getSimpleName());
        return ApiDelegate.getInstance().getLauncherDelegate().launch(activity, url, callback, extraInfo, payMode, cashierEntry);
    }

    /**
     * 已登记到{@link me.ele.epay.impl.ApiDelegate}
     */
    public interface Delegate {
        /**
         * Obtained through ApiDelegate.getLauncherDelegate(); the string it returns is passed back
         * as the cashier token.
         */
        String launch(@NonNull Activity activity, @NonNull String url, @NonNull CashierCallback callback, @Nullable JSONObject extraInfo, @NonNull String payMode, @NonNull String cashierEntry);
    }

}
