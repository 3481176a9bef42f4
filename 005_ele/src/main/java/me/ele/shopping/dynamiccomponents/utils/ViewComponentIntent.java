/*
 * Builds an Intent that carries page parameters in a Bundle and optional headers, then launches
 * ViewComponentActivity with it. The Builder puts its extras into one Intent, and build wraps that
 * same Intent without copying it. start sets the target class from the given Context and then
 * starts the activity, so the Intent object passes unchanged from builder to launch.
 */
package me.ele.shopping.dynamiccomponents.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

import me.ele.shopping.dynamiccomponents.ui.ViewComponentActivity;

public final class ViewComponentIntent {
    /**
     * This is the key for the page Bundle; setPage and setUri write the same literal value
     * directly.
     */
    public static final String EXTRA_BUNDLE = "me.ele.viewcomponent.extra.BUNDLE";
    public static final String EXTRA_HEADERS = "me.ele.viewcomponent.extra.HEADERS";
    private final Intent intent;

    private ViewComponentIntent(Intent intent) {
        this.intent = intent;
    }

    public static ViewComponentIntent.Builder builder() {
        return new ViewComponentIntent.Builder();
    }

    public void start(Context context) {
        this.intent.setClass(context, ViewComponentActivity.class);
        context.startActivity(this.intent);
    }

    public static class Builder {
        private Intent intent = new Intent();

        private Builder() {
        }

        /**
         * Both setPage and setUri write the same extra key, so whichever of them is called last
         * replaces the bundle set earlier.
         */
        public ViewComponentIntent.Builder setPage(String page) {
            if (page == null) {
                throw new NullPointerException("page == null");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("page", page);
                this.intent.putExtra("me.ele.viewcomponent.extra.BUNDLE", bundle);
                return this;
            }
        }

        public ViewComponentIntent.Builder setUri(Uri uri) {
            Set<String> keys = uri.getQueryParameterNames();
            // A URI without a "page" query parameter is rejected with NullPointerException, the
            // same exception setPage throws for a null page.
            if (!keys.contains("page")) {
                throw new NullPointerException("page == null");
            } else {
                Bundle bundle = new Bundle();

                // Every query parameter is copied as a string. For a repeated key,
                // getQueryParameter returns the first value, so ?page=home&tab=1&tab=2 stores tab
                // as "1".
                for (String key : keys) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }

                this.intent.putExtra("me.ele.viewcomponent.extra.BUNDLE", bundle);
                return this;
            }
        }

        public ViewComponentIntent.Builder setHeaders(Bundle headers) {
            this.intent.putExtra("me.ele.viewcomponent.extra.HEADERS", headers);
            return this;
        }

        public ViewComponentIntent build() {
            // The built object holds the builder's own Intent, so builder calls made after build
            // still change what start launches.
            return new ViewComponentIntent(this.intent);
        }
    }
}
