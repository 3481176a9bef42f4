/*
 * Copies the routed share's text, title and URL to the clipboard as one string, then shows a
 * two-second confirmation toast.
 */
package me.ele.marketing.route.share;

import me.ele.ShareListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.naivetoast.NaiveToast;

class CopyShareHandler extends ShareRouter.ShareHandler {
    @Override
    public void handle(UrlRouter ur, ShareListener listener) {
        // Text and title are joined with nothing between them, followed by a full-width colon and
        // the URL; for example, text "Hi", title "Deal" and url "u" give "HiDeal：u".
        StringUtils2.copyToClipboard(ur.getContext(), String.format("%s%s：%s", ur.getParam("text"), ur.getParam("title"), ur.getParam("url")));
        NaiveToast.makeText(ur.getContext(), "内容已经复制到剪粘版", 2000).show();
    }
}
