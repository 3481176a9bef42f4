package me.ele.marketing.route.share;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;

/**
 * Opens a new mail with no recipient: the title as the subject, the text and then the url as the
 * body.
 */
public class EmailShareHandler extends ShareHandlerFactory.ShareHandler {
    EmailShareHandler() {
    }

    @Override
    public void share(RouteRequest request, ShareCallback shareCallback) {
        String text = request.getString("text");
        String url = request.getString("url");
        String body = TextUtils.isEmpty(url) ? text : (TextUtils.isEmpty(text) ? url : text + "\n" + url);

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, request.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The request's context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.getContext().startActivity(intent);
    }
}
