/*
 * Handles the promotion_dialog route by copying the request's optional query parameters into a new
 * ShareCardInfo and opening a ShareHongbaoDialog with it on the request's context. Only parameters
 * that are present are copied, so any absent one keeps the value the ShareCardInfo constructor
 * gave it.
 */
package me.ele.marketing.route;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.marketing.model.ShareCardInfo;
import me.ele.marketing.ui.ShareHongbaoDialog;
import me.ele.marketing.util.MarketingLog;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@RouteAlias("eleme://promotion_dialog")
public class HongbaoDialogRouteHandler implements Action3 {
    /**
     * Patch hook used by both methods: when AndroidInstantRuntime reports support for a method's
     * id, the method hands its arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final boolean DEBUG_ENABLED = true;
    private static final String TAG = "HongbaoDialogRoute";

    /**
     * Logs the incoming request, fills the card one field at a time, then shows the dialog. Each
     * hasQueryParameter check stops a missing key from overwriting the card's default value.
     */
    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18815")) {
            ipChange.ipc$dispatch("18815", new Object[]{this, request});
            return;
        }
        log("---[execute]---------------------------------------------------------------------------");
        log("---[execute]---scheme---" + request);
        ShareCardInfo shareCardInfo = new ShareCardInfo();
        if (request.hasQueryParameter("title")) {
            shareCardInfo.setTitle(request.getString("title"));
        }
        if (request.hasQueryParameter("image_url")) {
            shareCardInfo.setImageUrl(request.getString("image_url"));
        }
        if (request.hasQueryParameter("description")) {
            shareCardInfo.setDescription(request.getString("description"));
        }
        if (request.hasQueryParameter("button_background_color")) {
            shareCardInfo.setButtonBackgroundColor(request.getString("button_background_color"));
        }
        if (request.hasQueryParameter("button_text")) {
            shareCardInfo.setButtonText(request.getString("button_text"));
        }
        if (request.hasQueryParameter("link")) {
            shareCardInfo.setSchemeLink(request.getString("link"));
        }
        if (request.hasQueryParameter("order_id")) {
            shareCardInfo.setOrderId(request.getString("order_id"));
        }
        // The dialog is built on whatever context the request carries, and nothing here checks
        // that this context is an activity.
        new ShareHongbaoDialog(request.getContext(), shareCardInfo).show();
    }

    /**
     * Writes info-level logs under TAG. DEBUG_ENABLED is a constant true, so every message not
     * taken by a patch reaches MarketingLog.
     */
    private static void log(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18823")) {
            ipChange.ipc$dispatch("18823", new Object[]{message});
        } else if (DEBUG_ENABLED) {
            MarketingLog.info(TAG, message);
        }
    }
}
