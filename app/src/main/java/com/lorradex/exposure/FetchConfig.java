/*
 * Holds a set of fetch settings (a limit, two floats, a JSON object, a callback and a flag) on top
 * of the AdConfig2 base, filled in through a nested fluent Builder. A caller chains the Builder
 * setters, then calls build() or build3(), which passes the builder to the FetchConfig
 * constructor. The constructor copies each builder field through static accessors. Every getter
 * and builder setter first checks the instant-patch hook and, when a patch claims that method's
 * key, returns the patched result instead of touching the field.
 */
package com.lorradex.exposure;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adconfig3.AdConfig2;
import com.lorradex.template.Callback2;
import com.lorradex.zs.VersionInfo;

import org.json.JSONObject;

@VersionInfo({0,1,554,23})
public class FetchConfig extends AdConfig2 {
    // Instant-patch hook; when set, calls are routed to the patched implementation.
    private static transient IpChange $ipChange;
    // The initializer runs before the constructor body, which then overwrites this value with the
    // builder's limit. A built instance therefore holds 0 unless setLimit was called, because the
    // builder's int field starts at 0.
    public int limit = 3;

    public float scale;
    public float weight2;

    public JSONObject extras2;
    public Callback2 callback;

    public boolean enabled2;

    // When the hook is unset or does not support this key, the method returns the field. Otherwise
    // the boxed Float from the patch is unboxed. The other getters follow the same pattern, each
    // with its own key.
    public float getScale() {
        IpChange $ipChange = FetchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192828")) {
            return ((Float)$ipChange.ipc$dispatch("192828", new Object[] { this })).floatValue();
        }
        return scale;
    }

    public float getWeight2() {
        IpChange $ipChange = FetchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192833")) {
            return ((Float)$ipChange.ipc$dispatch("192833", new Object[] { this })).floatValue();
        }
        return weight2;
    }

    public JSONObject getExtras2() {
        IpChange $ipChange = FetchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192839")) {
            return (JSONObject)$ipChange.ipc$dispatch("192839", new Object[] { this });
        }
        return extras2;
    }

    public Callback2 getCallback() {
        IpChange $ipChange = FetchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192844")) {
            return (Callback2)$ipChange.ipc$dispatch("192844", new Object[] { this });
        }
        return callback;
    }

    public boolean isEnabled() {
        IpChange $ipChange = FetchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192837")) {
            return ((Boolean)$ipChange.ipc$dispatch("192837", new Object[] { this })).booleanValue();
        }
        return enabled2;
    }

    public int getLimit() {
        IpChange $ipChange = FetchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "192824")) {
            return ((Integer)$ipChange.ipc$dispatch("192824", new Object[] { this })).intValue();
        }
        return limit;
    }

    // The parent constructor must receive the same builder first, because Java requires the super
    // call before any field assignment.
    public FetchConfig(Builder builder) {
        super(builder);
        
        // The accessor names differ from the fields they read: getSubtitle reads limit, getTitle
        // reads scale, getStyle reads weight, getSource reads callback and getPosition reads
        // enabled. Keep this mapping when renaming or adding fields.
        this.limit = Builder.getSubtitle(builder);
        this.scale = Builder.getTitle(builder);
        this.weight2 = Builder.getStyle(builder);

        this.extras2 = Builder.getExtras(builder);
        this.callback = Builder.getSource(builder);
        this.enabled2 = Builder.getPosition(builder);
    }
    // The builder's fields keep Java defaults (0, 0f, null, false) until a setter runs. The same
    // builder can be built more than once, and each build yields a new FetchConfig.
    @VersionInfo({0,1,554,126})
    public static class Builder extends AdConfig2.Builder {
        private static transient IpChange $ipChange;
         public float weight;
        public float scale;

        public JSONObject extras;
        public Callback2 callback;

        public boolean enabled;
        public int limit;
         // These static readers give the outer class's constructor access to builder values. They
         // do not go through the instant-patch hook, unlike the setters.
         public static float getStyle(Builder builder) {
            return builder.weight;
        }
     public static int getSubtitle(Builder builder) {
            return builder.limit;
        }

        public static Callback2 getSource(Builder builder) {
            return builder.callback;
        }

     public static boolean getPosition(Builder builder) {
            return builder.enabled;
        }

     public static float getTitle(Builder builder) {
            return builder.scale;
        }
        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }
    
    
        // Returns the AdConfig2 type declared by the base builder, but the object is always the
        // FetchConfig made by build3(). A caller needing FetchConfig's getters should call
        // build3() directly.
        @Override
        public AdConfig2 build() {
            return build3();

        }
        // Each setter stores its argument as given, with no null or range check, and returns this
        // so calls can be chained.
        public Builder setExtras2(JSONObject extras) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192920")) {
                return (Builder)$ipChange.ipc$dispatch("192920", new Object[] { this, extras });
            }
            this.extras = extras;
            return this;
        }
        public Builder setCallback(Callback2 callback) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192929")) {
                return (Builder)$ipChange.ipc$dispatch("192929", new Object[] { this, callback });
            }
            this.callback = callback;
            return this;
        }
        public Builder setScale(float scale) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192935")) {
                return (Builder)$ipChange.ipc$dispatch("192935", new Object[] { this, Float.valueOf(scale) });
            }
            this.scale = scale;
            return this;
        }
      // Despite the parameter name, the value goes into the weight field. The constructor then
      // copies it into weight2.
      public Builder setWeight(float scale) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192907")) {
                return (Builder)$ipChange.ipc$dispatch("192907", new Object[] { this, Float.valueOf(scale) });
            }
            this.weight = scale;
            return this;
        }
        public Builder setEnabled2(boolean scale) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192925")) {
                return (Builder)$ipChange.ipc$dispatch("192925", new Object[] { this, Boolean.valueOf(scale) });
            }
            this.enabled = scale;
            return this;
        }
    public Builder setLimit(int scale) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192899")) {
                return (Builder)$ipChange.ipc$dispatch("192899", new Object[] { this, Integer.valueOf(scale) });
            }
            this.limit = scale;
            return this;
        }
        // Unless a patch handles this key, the method constructs a fresh FetchConfig from the
        // builder's current field values.
        public FetchConfig build3() {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "192914")) {
                return (FetchConfig)$ipChange.ipc$dispatch("192914", new Object[] { this });
            }
            return new FetchConfig(this);
        }
    }
}
