/*
 * Handles the promotion dialog route by copying the route's query parameters into an ActionCard
 * and showing a ShareHongbaoDialog built from it on the request's context. Logging goes through
 * MarketingLog under this class's tag.
 */
package me.ele.marketing.route;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.marketing.model.ActionCard;
import me.ele.marketing.ui.ShareHongbaoDialog;
import me.ele.marketing.util.MarketingLog;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias(value = "eleme://promotion_dialog")
public class HongbaoDialogRoute implements Executor2 {
    private static transient IpChange $ipChange;

    private static final String TAG = "HongbaoDialogRoute";
    /**
     * A compile-time constant set to true, so the logging branch in execute always runs.
     */
    private static final boolean LOG_ENABLED = true;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42830")) {
            change.ipc$dispatch("42830", new Object[]{this, request});
            return;
        }

        if (LOG_ENABLED) {
            log("---[execute]---------------------------------------------------------------------------");
            // String concatenation logs the request's string form.
            log("---[execute]---scheme---" + request);
        }

        // Each of the seven parameters is copied only when present. A missing one, such as
        // order_id on a link without it, keeps ActionCard's own value for that field.
        ActionCard actionCard = new ActionCard();
        if (request.hasParam("title")) {
            actionCard.setTitle(request.getString("title"));
        }
        if (request.hasParam("image_url")) {
            actionCard.setImageUrl(request.getString("image_url"));
        }
        if (request.hasParam("description")) {
            actionCard.setDescription(request.getString("description"));
        }
        if (request.hasParam("button_background_color")) {
            actionCard.setButtonBackgroundColor(request.getString("button_background_color"));
        }
        if (request.hasParam("button_text")) {
            actionCard.setButtonText(request.getString("button_text"));
        }
        if (request.hasParam("link")) {
            actionCard.setSchemeLink(request.getString("link"));
        }
        if (request.hasParam("order_id")) {
            actionCard.setOrderId(request.getString("order_id"));
        }

        // The dialog is created and shown at once, and nothing is returned to the router.
        new ShareHongbaoDialog(request.getContext(), actionCard).show();
    }

    private static void log(@NonNull String msgformat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42841")) {
            change.ipc$dispatch("42841", new Object[]{msgformat});
            return;
        }

        // All log output uses the fixed TAG, so entries from this route share one tag for
        // filtering.
        MarketingLog.info(TAG, msgformat);
    }

}
