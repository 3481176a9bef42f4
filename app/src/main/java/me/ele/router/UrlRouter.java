package me.ele.router;

import android.content.Context;
import android.net.Uri;

/**
 * A route request built from a url: {@code UrlRouter.from(context, url).param(key, value).open()}.
 * It is a {@link RouteRequest}, and opens through {@link Router}.
 */
public class UrlRouter extends RouteRequest {

    public UrlRouter(RouteRequestBuilder builder) {
        super(builder);
    }

    public static RouteRequestBuilder from(Context context, String url) {
        return new RouteRequestBuilder(context, url);
    }

    public static RouteRequestBuilder from(Context context, Uri uri) {
        return new RouteRequestBuilder(context, uri);
    }

    public static RouteRequestBuilder newBuilder(Context context, String url) {
        return new RouteRequestBuilder(context, url);
    }

    public static RouteRequestBuilder newBuilder(Context context, Uri uri) {
        return new RouteRequestBuilder(context, uri);
    }

    public static class RouteRequestBuilder extends RouteRequest.Builder {

        protected RouteRequestBuilder(Context context, Uri uri) {
            super(context, uri);
        }

        protected RouteRequestBuilder(Context context, String url) {
            super(context, url);
        }

        @Override
        public RouteRequestBuilder putParam(String key, Object value) {
            super.putParam(key, value);
            return this;
        }

        @Override
        public RouteRequestBuilder setDispatchListener(DispatchListener dispatchListener) {
            super.setDispatchListener(dispatchListener);
            return this;
        }

        @Override
        public UrlRouter build() {
            return new UrlRouter(this);
        }

        /** Opens the route. */
        public void open() {
            Router.open(build());
        }
    }
}
