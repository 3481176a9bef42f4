/*
 * Extends the scheme request builder for routes that start from an Activity and adds a request
 * code as an extra. Every ActivityBuilder setter ends in appendObject, which calls
 * SchemeBuilder.addExtra directly through super, and that in turn reaches Request2.Builder.param.
 * Each public method first checks for an instant-run patch under its id and runs the patch instead
 * when one is registered.
 */
package me.ele.router2;

import android.app.Activity;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Request2;

public class ActivityRouteBuilder extends SchemeRouteBuilder {
    private static transient IpChange $ipChange;

    /**
     * The request code is not a separate field. It travels as an ordinary extra under this key.
     */
    public static final String REQUEST_CODE_KEY = "scheme_request_code";

    public ActivityRouteBuilder(SchemeBuilder builder) {
        super(builder);
    }

    /**
     * The string form is parsed with Uri.parse, which builds a Uri without validating it.
     */
    public static ActivityBuilder of(Activity activity, String toUrl) {
        return AndroidInstantRuntime.support($ipChange, "132348") ? (ActivityBuilder) $ipChange.ipc$dispatch("132348", new Object[]{activity, toUrl}) : new ActivityBuilder(activity, toUrl);
    }

    public static ActivityBuilder of(Activity activity, Uri uri) {
        return AndroidInstantRuntime.support($ipChange, "132352") ? (ActivityBuilder) $ipChange.ipc$dispatch("132352", new Object[]{activity, uri}) : new ActivityBuilder(activity, uri);
    }

    /**
     * Both constructors are private, so instances come only from the two static of methods.
     */
    public static class ActivityBuilder extends SchemeBuilder {
        private static transient IpChange $ipChange;

        private ActivityBuilder(Activity activity, String toUrl) {
            this(activity, Uri.parse(toUrl));
        }

        private ActivityBuilder(Activity activity, Uri toUri) {
            super(activity, toUri);
        }

        /**
         * 设置请求码标志
         *
         * @param requestCode 请求码标志
         */
        public ActivityBuilder setRequestCode(int requestCode) {
            if (AndroidInstantRuntime.support($ipChange, "132382")) {
                return (ActivityBuilder) $ipChange.ipc$dispatch("132382", new Object[]{this, Integer.valueOf(requestCode)});
            }
            // Routed through appendObject like any other extra, so the request code is stored
            // under REQUEST_CODE_KEY.
            appendObject(REQUEST_CODE_KEY, Integer.valueOf(requestCode));
            return this;
        }

        public ActivityBuilder withComponentFlags(int componentFlags) {
            // super.setComponentFlags calls addExtra virtually, which lands back in this class's
            // addExtra and then appendObject. The flags therefore take the same path as any other
            // extra, under COMPONENT_FLAGS_KEY.
            return AndroidInstantRuntime.support($ipChange, "132375") ? (ActivityBuilder) $ipChange.ipc$dispatch("132375", new Object[]{this, Integer.valueOf(componentFlags)}) : (ActivityBuilder) super.setComponentFlags(componentFlags);
        }

        public ActivityBuilder appendObject(String key, Object value) {
            // Calls super.addExtra rather than addExtra. The virtual call would come back to this
            // class's addExtra and then to appendObject again, without end. The cast assumes the
            // chain returns this builder.
            return AndroidInstantRuntime.support($ipChange, "132368") ? (ActivityBuilder) $ipChange.ipc$dispatch("132368", new Object[]{this, key, value}) : (ActivityBuilder) super.addExtra(key, value);
        }

        @Override
        public Request2.Builder param(String key, Object value) {
            // param, setComponentFlags and addExtra are redirected to the ActivityBuilder methods,
            // so calls made through a base-class reference still pass through this class's patch
            // checks.
            return appendObject(key, value);
        }

        @Override
        public SchemeBuilder setComponentFlags(int componentFlags) {
            return withComponentFlags(componentFlags);
        }

        @Override
        public SchemeBuilder addExtra(String key, Object value) {
            // ActivityBuilder.this refers to the current instance here, so this is the same as
            // calling appendObject directly.
            return ActivityBuilder.this.appendObject(key, value);
        }
    }


}
