package me.ele.marketing.route.share;

import android.content.Intent;
import android.text.TextUtils;

import me.ele.ShareListener;
import me.ele.UrlRouter;

/**
 * Hands the link to the system share sheet: the text, then the url on its own line, with the
 * title as the subject.
 */
class OtherShareHandler extends ShareRouter.ShareHandler {
    @Override
    public void handle(UrlRouter ur, ShareListener listener) {
        String text = ur.getParam("text");
        String url = ur.getParam("url");
        String content = TextUtils.isEmpty(url) ? text : (TextUtils.isEmpty(text) ? url : text + "\n" + url);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, ur.getParam("title"));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, null);
        // The router's context need not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ur.getContext().startActivity(chooser);
    }
}
