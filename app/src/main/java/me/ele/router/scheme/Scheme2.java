/*
 * Builds router requests from a scheme: callers get a SchemeBuilder from newBuilder with a string
 * or a parsed Uri, then attach extras, including component flags under a fixed key; Scheme2's
 * constructor passes the builder to UriRequest.
 */
package me.ele.router.scheme;

import android.content.Context;
import android.net.Uri;

import me.ele.router.UriRequest;

public class Scheme2 extends UriRequest {

    /**
     * Extra key under which withComponentFlags stores its int flags.
     */
    public static final String SCHEME_COMPONENT_FLAGS = "scheme_component_flags";

    public Scheme2(UriRequest.Builder builder) {
        super(builder);
    }

    public static SchemeBuilder newBuilder(Context context, String uri) {
        return new SchemeBuilder(context, uri);
    }

    public static SchemeBuilder newBuilder(Context context, Uri uriAndParam) {
        return new SchemeBuilder(context, uriAndParam);
    }

    public static class SchemeBuilder extends Builder {

        private SchemeBuilder(Context context, String uri) {
            // Parses the string and delegates to the Uri constructor, so both factory paths share
            // one setup.
            this(context, Uri.parse(uri));
        }

        protected SchemeBuilder(Context context, Uri uriAndParam) {
            super(context, uriAndParam);
        }

        @Override
        public UriRequest.Builder addParam(String key, Object value) {
            // Routes the base addParam through withExtra, so either call stores the pair via the
            // superclass addParam.
            return withExtra(key, value);
        }

        /**
         * Sets the component flags extra.
         */
        public SchemeBuilder withComponentFlags(int flags) {
            withExtra(SCHEME_COMPONENT_FLAGS, flags);
            return this;
        }

        public SchemeBuilder withExtra(String key, Object value) {
            // Must call super.addParam, since this.addParam would loop back here.
            return (SchemeBuilder) super.addParam(key, value);
        }
    }
}
