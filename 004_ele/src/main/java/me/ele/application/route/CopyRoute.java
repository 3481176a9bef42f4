package me.ele.application.route;

import me.ele.RouteHandler;
import me.ele.RouteParams;
import me.ele.RoutePath;
import me.ele.UrlRouter;
import me.ele.StringUtils2;
import me.ele.naivetoast.NaiveToast;

@RoutePath(value = "eleme://copy")
@RouteParams(value = ":S{text}+")
public class CopyRoute implements RouteHandler {
    public void handle(UrlRouter urlRouter) throws Exception {
        String text = urlRouter.getString("text");
        StringUtils2.copy(urlRouter.getContext(), text);
        // The toast is shown after copying, so it appears only if the copy call did not throw.
        NaiveToast.makeText(urlRouter.getContext(), "内容已经复制到剪粘版", 3500).show();
    }
}
