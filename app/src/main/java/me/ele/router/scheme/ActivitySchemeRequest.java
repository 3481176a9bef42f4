/*
 * Builds scheme requests that start from an Activity, and keeps chained builder calls typed as
 * ActivitySchemeRequestBuilder. Each extra, parameter and flag setter on the builder goes through
 * appendObject or setComponentFlags2. Those call the SchemeRequestBuilder version and cast its
 * result back. A request code, if set, is carried as one more extra under REQUEST_CODE_KEY.
 */
package me.ele.router.scheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import me.ele.router.RouteRequest;

public class ActivitySchemeRequest extends SchemeRequest {

    public static final String REQUEST_CODE_KEY = "scheme_request_code";

    public ActivitySchemeRequest(SchemeRequestBuilder builder) {
        super(builder);
    }

    public static ActivitySchemeRequestBuilder createFromString(Activity activity, String string) {
        return new ActivitySchemeRequestBuilder(activity, string);
    }

    public static ActivitySchemeRequestBuilder createFromUri(Activity activity, Uri source) {
        return new ActivitySchemeRequestBuilder(activity, source);
    }

    /**
     * Same as createFromString; the String is parsed with Uri.parse.
     */
    public static ActivitySchemeRequestBuilder createFromUri(Activity activity, String uri) {
        return createFromString(activity, uri);
    }

    /**
     * An activity gets the activity builder; any other context gets a plain scheme builder, which
     * the router starts in a new task.
     */
    public static SchemeRequestBuilder create(Context context, String url) {
        if (context instanceof Activity) {
            return createFromString((Activity) context, url);
        }
        return SchemeRequest.createFromString(context, url);
    }

    public static class ActivitySchemeRequestBuilder extends SchemeRequestBuilder {

        private ActivitySchemeRequestBuilder(Activity context, String string) {
            this(context, Uri.parse(string));
        }

        private ActivitySchemeRequestBuilder(Activity context, Uri source) {
            super(context, source);
        }

        @Override
        public SchemeRequestBuilder putExtra(String key, Object value) {
            // Overridden so putExtra, putParam and the flag setter share appendObject.
            // SchemeRequestBuilder.setComponentFlags calls putExtra, so flags also pass through
            // here.
            return appendObject(key, value);
        }

        public ActivitySchemeRequestBuilder setRequestCode(int requestCode) {
            // The int is boxed and stored as an ordinary extra, not in a separate field.
            appendObject(REQUEST_CODE_KEY, requestCode);
            return this;
        }

        @Override
        public SchemeRequestBuilder setComponentFlags(int flags) {
            return setComponentFlags2(flags);
        }

        public ActivitySchemeRequestBuilder setComponentFlags2(int flags) {
            // The cast holds because SchemeRequestBuilder.setComponentFlags returns this.
            return (ActivitySchemeRequestBuilder) super.setComponentFlags(flags);
        }

        @Override
        public RouteRequest.Builder putParam(String key, Object value) {
            return appendObject(key, value);
        }

        public ActivitySchemeRequestBuilder appendObject(String key, Object value) {
            // Calls the SchemeRequestBuilder putExtra, which reaches RouteRequest.Builder.putParam
            // through super, so nothing loops back into putParam. The cast assumes that call
            // returns this builder.
            return (ActivitySchemeRequestBuilder) super.putExtra(key, value);
        }

    }

}
