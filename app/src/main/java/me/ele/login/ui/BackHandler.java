package me.ele.login.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Back navigation for a login screen opened with a "from" page: leaving goes to that page of this
 * app instead of the screen below, and closes the login screen.
 */
public class BackHandler {

    private final Activity activity;
    private final String from;

    public BackHandler(Activity activity, String from) {
        this.activity = activity;
        this.from = from;
    }

    public void goBack() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(from));
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No page of this app answers the address: only the login screen closes.
        }
        activity.finish();
    }
}
