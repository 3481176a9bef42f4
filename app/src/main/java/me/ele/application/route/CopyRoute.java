/*
 * Copies the route's text parameter to the clipboard using the router's context, then shows a
 * confirmation toast with a duration value of 3500.
 */
package me.ele.application.route;

import me.ele.RouteHandler;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.UrlRouter;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;

@Route(value = "eleme://copy")
@Params(value = ":S{text}+")
public class CopyRoute implements RouteHandler {
    public void handle(UrlRouter urlRouter) throws Exception {
        String text = urlRouter.getString("text");
        StringUtils2.copyToClipboard(urlRouter.getContext(), text);
        NaiveToast.makeText(urlRouter.getContext(), "内容已经复制到剪粘版", 3500).show();
    }
}
