/*
 * Builds scheme requests on top of Request2, storing component flags as an extra. In
 * SchemeBuilder, param forwards to addExtra, and addExtra calls Request2.Builder.param through
 * super. Every value therefore passes through addExtra, which subclasses can override. Each public
 * method checks for an instant-run patch under its own id first.
 */
package me.ele.router2;

import android.content.Context;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Request2;

public class SchemeRouteBuilder extends Request2 {
    private static transient IpChange $ipChange;

    /**
     * The component flags are kept among the request extras under this key instead of in a
     * separate field.
     */
    public static final String COMPONENT_FLAGS_KEY = "scheme_component_flags";

    public SchemeRouteBuilder(Request2.Builder builder) {
        super(builder);
    }

    public static SchemeBuilder of(Context context, String toUrl) {
        return AndroidInstantRuntime.support($ipChange, "132366") ? (SchemeBuilder) $ipChange.ipc$dispatch("132366", new Object[]{context, toUrl}) : new SchemeBuilder(context, toUrl);
    }

    public static SchemeBuilder of(Context context, Uri uri) {
        return AndroidInstantRuntime.support($ipChange, "132374") ? (SchemeBuilder) $ipChange.ipc$dispatch("132374", new Object[]{context, uri}) : new SchemeBuilder(context, uri);
    }

    public static class SchemeBuilder extends Request2.Builder {
        private static transient IpChange $ipChange;

        /**
         * The string constructor is private, but the Uri one is protected so that ActivityBuilder
         * can extend this builder.
         */
        private SchemeBuilder(Context context, String toUrl) {
            this(context, Uri.parse(toUrl));
        }

        protected SchemeBuilder(Context context, Uri toUri) {
            super(context, toUri);
        }

        public SchemeBuilder setComponentFlags(int componentFlags) {
            if (AndroidInstantRuntime.support($ipChange, "132359")) {
                return (SchemeBuilder) $ipChange.ipc$dispatch("132359", new Object[]{this, Integer.valueOf(componentFlags)});
            }
            // addExtra is a virtual call, so a subclass override such as ActivityBuilder's decides
            // how the flags are stored.
            addExtra(COMPONENT_FLAGS_KEY, Integer.valueOf(componentFlags));
            return this;
        }

        public SchemeBuilder addExtra(String key, Object value) {
            // The super call reaches Request2.Builder.param directly. Calling param here would
            // come back to addExtra without end. The cast assumes param returns this builder.
            return AndroidInstantRuntime.support($ipChange, "132350") ? (SchemeBuilder) $ipChange.ipc$dispatch("132350", new Object[]{this, key, value}) : (SchemeBuilder) super.param(key, value);
        }

        @Override
        public Request2.Builder param(String key, Object value) {
            // Redirecting param to addExtra means values added through the base Request2 API take
            // the same path as explicit extras.
            return addExtra(key, value);
        }
    }


}
