/*
 * Opens a URL through Nav with escape allowed. If that throws, it falls back to a plain intent
 * that carries the URL as its data. The second overload applies the given intent flags on both
 * paths.
 */
package com.taobao.android.evocation.adapter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.android.evocation.adapter.INavAdapter;
import com.taobao.android.nav.Nav;

public class DefaultNavAdapter implements INavAdapter {

    @Override
    public void nav(Context context, String url) {
        try {
            Nav.from(context).allowEscape().toUri(url);
        } catch (Exception e){
            e.printStackTrace();
            // The fallback intent has no action or component, so the system resolves it from the
            // data URI. startActivity sits outside the try, so its exceptions reach the caller.
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    @Override
    public void nav(Context context, String url, int flags) {
        try {
            Nav.from(context).allowEscape().withFlags(flags).toUri(url);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }
}
