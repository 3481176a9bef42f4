/*
 * Handles the retail checkout route. execute rejects a null request or context, then picks one of
 * two paths. When the downgrade experiment is on, it opens a web checkout page and passes the
 * original query through. Otherwise it builds submit parameters from the request, optionally
 * starts a place-order preload, and opens RetailSubmitActivity with the parameters as a
 * serializable extra. Each rejection ends the call without any navigation.
 */
package me.ele.newretail.submit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;

import me.ele.base.utils.StringUtils2;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.newretail.common.ExperimentUtils;
import me.ele.newretail.submit.extensions.SubmitErrorHandler;
import me.ele.newretail.submit.params.SubmitBuildRequest;
import me.ele.newretail.submit.params.ParamsParser;
import me.ele.newretail.submit.params.SchemeParamsBuilder;
import me.ele.newretail.submit.params.model.SubmitParamsBean;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

@RouterAlias("eleme://retail_order_checkout")
@Routable
public class SubmitRoute implements RouteHandler {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final boolean DEBUG_ENABLED = true;

    private static final String TAG = "RetailSubmitRoute";

    static {
        ReportUtil.addClassCallTime(-997611765);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(final UriRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16145")) {
            change.ipc$dispatch("16145", new Object[]{this, request});
            return;
        }
        if (request == null) {
            logError("---[execute]---scheme-is-null---");
            return;
        }

        final Context context = request.getContext();
        if (context == null) {
            logError("---[execute]---context-is-null---");
            return;
        }

        // Downgrade: open the H5 checkout page instead of the native one
        if (ExperimentUtils.isExperimentDefaultOff("android_submit_downgrade", "submit_downgrade")) {
            // The original query is appended to the web checkout address, which is URL-encoded as
            // a whole and passed as the url parameter of the web scheme, followed by navType=3.
            StringBuilder submitUrl = new StringBuilder("eleme://web?url=");
            StringBuilder remoteSubmitUrl = new StringBuilder("https://h5.retail.example/newretail/tr/checkout/");
            Uri uri = request.getUri();
            if (StringUtils2.isNotEmpty(uri.getQuery())) {
                remoteSubmitUrl.append("?").append(uri.getQuery());
            }
            submitUrl.append(URLEncoder.encode(remoteSubmitUrl.toString())).append("&navType=3");
            SchemeRequest.create(request.getContext(), submitUrl.toString()).start();
        } else {

            // Three checks run in order: a null bean, null params data, and params without
            // item_info. Only the last of these shows a toast instead of logging.
            SubmitParamsBean submitParamsBean = new SchemeParamsBuilder().buildSubmitParams(request);
            if (submitParamsBean == null) {
                logError("---[execute]---params-is-null---");
                return;
            }

            if (submitParamsBean.getParamsData() == null) {
                logError("---[execute]---params-not-available---");
                return;
            }

            if (!submitParamsBean.getParamsData().containsKey("item_info")) {
                IconToast.showText(context, "");
                return;
            }

            // The preload is started before the activity is launched.
            launchPlaceOrder(submitParamsBean);

            Intent intent = new Intent(context, RetailSubmitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("submitParamsBean", submitParamsBean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Runs only when preloading is enabled. Buy params and extra params are both parsed from the
     * same params data and handed to the launcher, together with the activity class that execute
     * then starts.
     */
    private void launchPlaceOrder(final SubmitParamsBean submitParamsBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16213")) {
            change.ipc$dispatch("16213", new Object[]{this, submitParamsBean});
            return;
        }

        if (SubmitErrorHandler.isPreloadEnabled()) {
            final ParamsParser paramsParser = new ParamsParser();
            SubmitBuildRequest submitBuildRequest = new SubmitBuildRequest();
            submitBuildRequest.setBuyParam(paramsParser.parseBuyParam(submitParamsBean.getParamsData()));
            submitBuildRequest.setExParams(paramsParser.parseExParams(submitParamsBean.getParamsData()));
            AlscPlaceOrderLauncher.start(RetailSubmitActivity.class, submitBuildRequest);
        }
    }

    private static void logInfo(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16204")) {
            change.ipc$dispatch("16204", new Object[]{message});
            return;
        }
        RetailLogUtils.info(TAG, message);
    }

    /**
     * Every rejection in execute is reported at error level under this route's tag.
     */
    private static void logError(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16210")) {
            change.ipc$dispatch("16210", new Object[]{message});
            return;
        }
        RetailLogUtils.error(TAG, message);
    }

}
