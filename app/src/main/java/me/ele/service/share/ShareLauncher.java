/*
 * A singleton that starts sharing from an Activity, a Context or a Uri, or for a named channel. It
 * also exposes a share URL.
 */
package me.ele.service.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface ShareLauncher {

    /**
     * 0x6666 is 26214, which fits in the 16 bits Android allows for Activity request codes.
     */
    int REQUEST_CODE = 0x6666;


    void launchFromActivity(Activity activity);


    void launchFromContext(Context context);


    /**
     * 分享到指定渠道
     */
    void launchWithChannel(Context activity, String channel);


    void launchFromUri(Uri uri);

    String getShareUrl();

}
