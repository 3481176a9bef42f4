/*
 * Contract exposing a scheme string and open methods taking an Activity, a Context, a Uri, or a
 * Context with a URL string.
 */
package me.ele.service.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface NavigationHelper {

    int PAGE_FLAG = 0x6666;

    String getScheme();

    void openFromActivity(Activity activity);

    void openFromContext(Context context);

    void openUri(Uri uri);

    void openUrl(Context context, String url);

}
