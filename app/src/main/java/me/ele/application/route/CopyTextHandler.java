package me.ele.application.route;

import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * Copies the "text" parameter to the clipboard and confirms with a toast shown for 2500 ms.
 */
@RouterAlias("eleme://copy")
@RouteKeys(names = ":S{text}+")
public class CopyTextHandler implements RouteHandler {

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        String text = uriRequest.getString("text");
        StringUtils2.copyToClipboard(uriRequest.getContext(), text);
        NaiveToast.makeText(uriRequest.getContext(), "内容已经复制到剪粘版", 2500).show();
    }

}
