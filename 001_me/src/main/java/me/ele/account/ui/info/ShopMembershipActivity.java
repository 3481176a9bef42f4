/*
 * Opens the shop membership web page for a given user. start() puts the user id into the launch
 * intent. onCreate reads it back, builds the page URL with the id as a query parameter, and stores
 * that URL under the "url" extra before the web activity's own onCreate runs.
 */
package me.ele.account.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import me.ele.base.http.H5Page;
import me.ele.base.web.AppWebActivity;

public class ShopMembershipActivity extends AppWebActivity {
    public static final String EXTRA_USER_ID = "userid";

    private String userId;

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, ShopMembershipActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        userId = intent.getStringExtra(EXTRA_USER_ID);
        intent.putExtra("url", buildMembershipUrl());
        // The "url" extra is written before super.onCreate so the parent setup already sees it in
        // the intent.
        super.onCreate(savedInstanceState);
    }

    private String buildMembershipUrl() {
        // The scheme is taken from the page entry's https flag; the host and path come from the
        // same entry.
        String protocol = H5Page.SHOP_MEMBERSHIP.isHttps() ? "https" : "http";
        return new Uri.Builder()
                .scheme(protocol)
                .authority(H5Page.SHOP_MEMBERSHIP.getHost())
                .appendEncodedPath(H5Page.SHOP_MEMBERSHIP.getPath())
                .appendQueryParameter(EXTRA_USER_ID, userId)
                .build()
                .toString();
    }
}
