/*
 * Entry activity for incoming app links. It reads the intent's data URI, and when the path starts
 * with /stage and a non-empty url parameter is present, it turns that parameter into an in-app
 * route. A web target is wrapped into the in-app web page route. If the app process is not yet
 * running, the route is handed to SchemeRouteActivity; otherwise it goes straight through
 * SchemeRouter. The activity then finishes itself.
 */
package me.ele.application.ui.Launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ExternalLinkStat;

public class AppLinksActivity extends FixRouteActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When a patch is registered for this method id, the call is forwarded to it with the same
        // arguments and the body is skipped; each method in this class opens this way.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36889")) {
            change.ipc$dispatch("36889", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        AltriaXTrace.beginSection("AppLinksActivity#onCreate");
        ExternalLinkStat.startHotSession();
        ExternalLinkStat.recordExternalLinkWithMsg("routeActivityOnCreate", "AppLinksActivity");
        Uri realUri = getIntentUri(getIntent());
        if (isStageLink(realUri)) {
            AltriaXTrace.beginSection("AppLinksActivity#core");
            String encodeUrl = realUri.getQueryParameter("url");
            Uri uri = Uri.parse(encodeUrl);
            String fastMode = realUri.getQueryParameter("fastmode");
            if (!TextUtils.isEmpty(fastMode) && TextUtils.isEmpty(uri.getQueryParameter("fastmode"))) {
                uri = uri.buildUpon().appendQueryParameter("fastmode", fastMode).build();
            }
            // web links are wrapped into the in-app web page route
            Uri routeUri = uri;
            // The scheme comparison is case-sensitive; only lowercase http and https are wrapped.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                try {
                    // The url string is re-encoded so its own query and & characters stay inside
                    // the single url parameter of the web route; if encoding throws, routeUri
                    // keeps the unwrapped uri.
                    routeUri = Uri.parse("eleme://web?url=" + URLEncoder.encode(encodeUrl, "utf8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (routeUri != null) {
                try {
                    // Cold start: routing is deferred to SchemeRouteActivity, and the early return
                    // skips the finish call below because finish has already run.
                    if (!BaseApplication.isAppRunning()) {
                        Intent routeIntent = new Intent(this, SchemeRouteActivity.class);
                        routeIntent.setData(routeUri);
                        startActivity(routeIntent);
                        finish();
                        return;
                    } else {
                        // The back URL is rendered from the target uri, not from the wrapped web
                        // route.
                        SchemeRouteActivity.renderBackUrl(this, uri);
                        Uri newUri = SchemeRouter.upgradeWindvaneScheme(routeUri);
                        AltriaXTrace.beginSection("AppLinksActivity#handleLTraffic");
                        SchemeRouteActivity.handleLTraffic(this, newUri);
                        AltriaXTrace.endSection();
                        // isKeepHistory decides between routing without redirect and the normal
                        // route call on the upgraded URI.
                        if (SchemeRouteActivity.isKeepHistory(newUri)) {
                            SchemeRouter.routeWithoutRedirect(this, newUri);
                        } else {
                            SchemeRouter.route(this, newUri);
                        }
                    }
                } catch (Exception e) {
                    // Routing failures are only printed; control still reaches the finish call
                    // below.
                    e.printStackTrace();
                }
            }
            AltriaXTrace.endSection();
        }
        AltriaXTrace.endSection();
        // Non-stage links end up here too, so they are dropped without routing.
        finish();
    }

    private Uri getIntentUri(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36903")) {
            return (Uri) change.ipc$dispatch("36903", new Object[]{this, intent});
        }
        Uri uri = intent.getData();
        // Returns the intent's data URI, or null when the intent carries none.
        return uri == null ? null : uri;
    }

    private boolean isStageLink(Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36874")) {
            return ((Boolean) change.ipc$dispatch("36874", new Object[]{this, uri})).booleanValue();
        }
        // A null path or an empty url parameter fails the check; the prefix test also accepts
        // paths such as /stagefoo.
        return uri != null && uri.getPath() != null && uri.getPath().startsWith("/stage") && !TextUtils.isEmpty(uri.getQueryParameter("url"));
    }
}
