/*
 * Declares a singleton that binds to an Activity, a Context or a tagged Context, opens a Uri, and
 * returns a share URL.
 */
package me.ele.service.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface ShareLauncher {
    public static final int REQUEST_CODE = 26214;

    void bindActivity(Activity activity);

    void bindContext(Context context);

    void bindContextWithTag(Context context, String tag);

    void openUri(Uri uri);

    String getShareUrl();
}
