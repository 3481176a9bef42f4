/*
 * Handles the batch-order checkout deep link by checking the scheme, its context and the parsed
 * parameters in turn, then launching BatchOrderActivity with the parameters as a Bundle. A
 * RouteStat builder records the calling activity and the failure cause. Any failed check falls
 * through to one shared tail, which marks the result failed, commits the statistic and shows a
 * toast. The statistic is committed only on that failure tail.
 */
package me.ele.ebatchorder.entrypoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import me.ele.base.ActivityTracker;
import me.ele.ebatchorder.bean.BatchOrderCheckoutParams;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.CheckoutPreloader;
import me.ele.echeckout.placeorder.biz.monitor.stat.CheckoutStat.RouteStat;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Scheme;

/**
 * Registers this handler under the route alias and declares two string parameters, buyParam and
 * checkoutShopInfos.
 */
@Routable
@RouterAlias("eleme://batchOrderCheckout")
@Params(value = {":S{buyParam}", ":S{checkoutShopInfos}"})
public class BatchOrderCheckoutRoute implements RouteHandler {

    private static final String LOG_TAG = "BatchOrderCheckoutRoute";

    // Compile-time constant that turns both log helpers below on or off.
    private static final boolean LOG_ENABLED = true;

    private static void logInfo(@NonNull String info) {
        if (LOG_ENABLED) {
            CheckoutLog.info(LOG_TAG, info);
        }
    }

    private static void logError(@NonNull String error) {
        if (LOG_ENABLED) {
            CheckoutLog.error(LOG_TAG, error);
        }
    }

    @Override
    public void execute(Scheme scheme) {
        logInfo("---[execute]---------------------------------------------------------------------------");

        RouteStat.Builder tracking = RouteStat.newBuilder();
        // Errors from the activity tracker are only logged, so failing to record the caller never
        // stops the route.
        try {
            Activity currentTopActivity = ActivityTracker.getInstance().getCurrentTopActivity();
            if (currentTopActivity != null) {
                tracking.setFrom(currentTopActivity.getLocalClassName());
            }
        } catch (Exception e) {
            logInfo("---[execute]---getCurrentTopActivity---exception---" + e);
        }

        // Each failed check sets a cause and skips the launch: ENV_ERROR for a missing scheme or
        // context, PARAMS_ERROR for unparsable or unavailable params.
        if (scheme == null) {
            logError("---[execute]---scheme-is-null---");
            tracking.setCause(RouteStat.Cause.ENV_ERROR);
        } else {
            Context context = scheme.getContext();
            if (context == null) {
                logError("---[execute]---context-is-null---");
                tracking.setCause(RouteStat.Cause.ENV_ERROR);
            } else {
                BatchOrderCheckoutParams params = BatchOrderCheckoutParams.fromScheme(scheme);
                if (params == null) {
                    logError("---[execute]---params-is-null---");
                    tracking.setCause(RouteStat.Cause.PARAMS_ERROR);
                } else {
                    if (!params.available()) {
                        logError("---[execute]---params-is-not-available---");
                        tracking.setCause(RouteStat.Cause.PARAMS_ERROR);
                    } else {
                        Bundle bundle = BatchOrderCheckoutParams.toBundle(params);
                        // 路由触发的 Checkout，也走预加载机制
                        if (BatchOrderActivity.shouldUsePreload()) {
                            // The preload request is built from the same bundle that the intent
                            // carries, and is issued before the activity starts.
                            CheckoutPreloader.preload(BatchOrderActivity.class, BatchOrderActivity.buildRequest(bundle));
                        }
                        Intent intent = new Intent(context, BatchOrderActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Returning here skips the failure statistic and the toast.
                        return;
                    }
                }
            }
        }

        // 总之是执行出错了
        tracking.setResult(RouteStat.Result.FAILED);
        tracking.commit();

        // Environment and parameter failures both show this same message.
        NaiveToast.makeText("参数错误", Toast.LENGTH_SHORT).show();
    }
}
