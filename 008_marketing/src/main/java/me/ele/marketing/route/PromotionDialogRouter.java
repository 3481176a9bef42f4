/*
 * Builds a HongbaoDialogModel from the query parameters of the promotion-dialog route and shows it
 * in a ShareHongbaoDialog. Seven optional string parameters map one to one onto model setters. The
 * dialog is built with the router's context as given, not with an activity looked up from it.
 */
package me.ele.marketing.route;

import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;
import me.ele.marketing.model.HongbaoDialogModel;
import me.ele.marketing.ui.ShareHongbaoDialog;

@Route(path = "eleme://promotion_dialog")
public class PromotionDialogRouter implements RouteHandler {
    /**
     * Each parameter is copied only when present, so absent ones keep HongbaoDialogModel's own
     * values. The "link" parameter becomes the scheme link.
     */
    @Override
    public void route(UrlRouter urlRouter) throws Exception {
        HongbaoDialogModel model = new HongbaoDialogModel();

        if (urlRouter.hasParam("title")) {
            model.setTitle(urlRouter.getString("title"));
        }

        if (urlRouter.hasParam("image_url")) {
            model.setImageUrl(urlRouter.getString("image_url"));
        }

        if (urlRouter.hasParam("description")) {
            model.setDescription(urlRouter.getString("description"));
        }

        if (urlRouter.hasParam("button_background_color")) {
            model.setButtonBackgroundColor(urlRouter.getString("button_background_color"));
        }

        if (urlRouter.hasParam("button_text")) {
            model.setButtonText(urlRouter.getString("button_text"));
        }

        // The parameter name differs from the model field: "link" fills the scheme link, so
        // callers must send "link".
        if (urlRouter.hasParam("link")) {
            model.setSchemeLink(urlRouter.getString("link"));
        }

        if (urlRouter.hasParam("order_id")) {
            model.setOrderId(urlRouter.getString("order_id"));
        }
        // The dialog is shown even when no parameter is present, using only the model's own
        // values.
        new ShareHongbaoDialog(urlRouter.getContext(), model).show();
    }
}
