/*
 * Opens the device's SMS app with the request's text filled in as the message body; no recipient
 * is set and no statistics or callback calls are made.
 */
package me.ele.marketing.route.share;

import android.content.Intent;
import android.net.Uri;

import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;

public class SmsShare extends ShareHandlerFactory.ShareHandler {
    SmsShare() {
    }

    @Override
    public void share(RouteRequest uriRequest, ShareCallback listener) {
        String message = uriRequest.getString("text");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets the request's context start the activity even when it is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("sms:"));
        intent.putExtra("sms_body", message);

        uriRequest.getContext().startActivity(intent);
    }
}
