package me.ele.marketing.route.share;

import android.content.Intent;
import android.text.TextUtils;

import me.ele.router.Request2;
import me.ele.service.share.ShareCallback;

/**
 * Hands the link to the system share sheet: the text, then the url on its own line, with the
 * title as the subject.
 */
public class SystemShare extends ShareFactory.ShareHandler {
    SystemShare() {
    }

    @Override
    public void share(Request2 request2, ShareCallback shareListener) {
        String text = request2.getString("text");
        String url = request2.getString("url");
        String content = TextUtils.isEmpty(url) ? text : (TextUtils.isEmpty(text) ? url : text + "\n" + url);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, request2.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, null);
        // The request's context need not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request2.getContext().startActivity(chooser);
    }
}
