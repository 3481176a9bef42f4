/*
 * Route requests whose target is a scheme URI, built by SchemeRequestBuilder. putExtra and
 * putParam both write through RouteRequest.Builder.putParam, and component flags are stored as an
 * extra under COMPONENT_FLAGS_KEY. start and launch both end in dispatch.
 */
package me.ele.router.scheme;

import android.content.Context;
import android.net.Uri;

import me.ele.router.RouteRequest;

public class SchemeRequest extends RouteRequest {

    public static final String COMPONENT_FLAGS_KEY = "scheme_component_flags";

    public SchemeRequest(Builder builder) {
        super(builder);
    }

    public static SchemeRequestBuilder createFromString(Context context, String string) {
        return new SchemeRequestBuilder(context, string);
    }

    public static SchemeRequestBuilder createFromUri(Context context, Uri source) {
        return new SchemeRequestBuilder(context, source);
    }

    /** The scheme builder under the name RouteRequest uses, so the flag setters below chain. */
    public static SchemeRequestBuilder newBuilder(Context context, String url) {
        return createFromString(context, url);
    }

    public static class SchemeRequestBuilder extends RouteRequest.Builder {

        private SchemeRequestBuilder(Context context, String string) {
            this(context, Uri.parse(string));
        }

        /**
         * Protected so ActivitySchemeRequestBuilder can extend it; the String constructor is
         * private and only parses the text.
         */
        protected SchemeRequestBuilder(Context context, Uri source) {
            super(context, source);
        }

        public SchemeRequestBuilder setComponentFlags(int flags) {
            // Calls putExtra virtually, so a subclass override of putExtra also receives the
            // flags.
            putExtra(COMPONENT_FLAGS_KEY, flags);
            return this;
        }

        /** Intent flags for the started activity; stored like setComponentFlags. */
        public SchemeRequestBuilder addFlags(int flags) {
            // Flags are not combined with earlier ones; each call writes the same key as
            // setComponentFlags.
            return setComponentFlags(flags);
        }

        public SchemeRequestBuilder setFlags(int flags) {
            return setComponentFlags(flags);
        }

        public SchemeRequestBuilder putExtra(String key, Object value) {
            return (SchemeRequestBuilder) super.putParam(key, value);
        }

        @Override
        public Builder putParam(String key, Object value) {
            // Goes to putExtra, which calls super.putParam directly, so the two methods do not
            // recurse.
            return putExtra(key, value);
        }

        /** Builds the request and opens it through the router. */
        public void start() {
            dispatch();
        }

        public void launch() {
            // Same as start.
            dispatch();
        }

    }

}
