/*
 * Routes navigation requests from the live SDK's adapter interface to the app's scheme dispatcher,
 * which receives only the context and URL. Only the flags overload sends live video page URLs
 * through Nav with their flags and bundle.
 */
package me.ele.live.adapterimpl.navigation;

import android.content.Context;
import android.os.Bundle;

import com.taobao.android.nav.Nav;
import com.taobao.taolive.sdk.adapter.nav.INavAdapter;
import com.taobao.taolive.sdk.adapter.nav.INavInterceptor;

import me.ele.base.utils.SchemeDispatcher;

public class NavAdapter implements INavAdapter {
    @Override
    public void nav(Context context, String url, Bundle bundle) {
        SchemeDispatcher.dispatchUrl(context, url);
    }

    @Override
    public void navForResult(Context context, String url, Bundle bundle, int requestCode) {
        // The request code is not passed on.
        SchemeDispatcher.dispatchUrl(context, url);
    }

    @Override
    public void nav(Context context, String url, Bundle bundle, int flags) {
        // A substring test, so any scheme prefix or trailing query still matches; url must be
        // non-null here.
        if (url.contains("://h5.m.taobao.com/taolive/video.html")) {
            Nav.from(context).withFlags(flags).withExtras(bundle).toUri(url);
        } else {
            SchemeDispatcher.dispatchUrl(context, url);
        }
    }

    @Override
    public void nav(Context context, String url, Bundle bundle, int flags, int requestCode) {
        SchemeDispatcher.dispatchUrl(context, url);
    }

    /**
     * Interceptors are neither stored nor applied.
     */
    @Override
    public void addNavInterceptor(INavInterceptor interceptor) {
        // do nothing
    }

    @Override
    public void removeNavInterceptor(INavInterceptor interceptor) {
        // do nothing
    }
}
