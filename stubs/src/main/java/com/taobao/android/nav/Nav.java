/*
 * Stand-in for the app framework's router (Nav): opens a URL as a VIEW intent. Unless escape is
 * allowed, only this app's own screens may take it. toUri tells whether a screen was started.
 */
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Nav {
    private final Context context;
    private Bundle extras;
    private String category;
    private int flags;
    private int requestCode = -1;
    private boolean allowEscape;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public Nav withCategory(String category) {
        this.category = category;
        return this;
    }

    public Nav withFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Nav forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Nav allowEscape() {
        this.allowEscape = true;
        return this;
    }

    public boolean toUri(String url) {
        return url != null && toUri(Uri.parse(url));
    }

    public boolean toUri(Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (category != null) {
            intent.addCategory(category);
        }
        if (!allowEscape) {
            intent.setPackage(context.getPackageName());
        }
        intent.addFlags(flags);
        try {
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
