/*
 * Holds runtime settings (retry count, enable, secure and verbose flags, size and host arrays, a
 * label, a path and a header map). These are set on the nested builder and copied into a new
 * RuntimeConfig by build(), because the constructor is private and reads every value through the
 * builder's static accessors. Every getter and setter first asks AndroidInstantRuntime.support
 * whether the shared static IpChange takes its string id, and if so returns the result of
 * ipc$dispatch instead of running its own body.
 */
package com.lorradex.config7;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时配置类，通过 RuntimeConfigBuilder 构建
 */
@VersionInfo(value = {0, 1, 28, 29})
public class RuntimeConfig {
    // Shared by all instances; when AndroidInstantRuntime.support accepts it for a method id, that
    // method's result comes from ipc$dispatch with this as the first argument.
    private static transient IpChange $ipChange;
    public int retries;
    public boolean enabled;
    public boolean secure;
    public boolean verbose;
    public int[] sizes;
    public String[] hosts;
    public String label;
    public Map<String, String> headers;
    public String path;
    // Copies the builder's values at build time. Later setter calls change only the builder's
    // primitives and Strings, but sizes, hosts and headers stay the same objects, so edits to
    // their contents or further addHeaders calls also show up in this config.
    private RuntimeConfig(RuntimeConfigBuilder builder) {
        enabled = RuntimeConfigBuilder.getEnabled(builder);
        retries = RuntimeConfigBuilder.getRetries(builder);
        verbose = RuntimeConfigBuilder.isVerbose(builder);
        secure  = RuntimeConfigBuilder.isSecure(builder);
        sizes = RuntimeConfigBuilder.getSizes(builder);
        hosts = RuntimeConfigBuilder.getHosts(builder);
        label = RuntimeConfigBuilder.getLabel(builder);
        headers = RuntimeConfigBuilder.getHeaders(builder);
        path = RuntimeConfigBuilder.getPath(builder);
    }
    public boolean getEnabled() {
    IpChange change = $ipChange;
    // When dispatch is taken, the boxed Boolean it returns is unboxed, so a null result would
    // throw NullPointerException; otherwise the field is read directly.
    if (AndroidInstantRuntime.support(change, "215881")) {
      return ((Boolean) change.ipc$dispatch("215881", new Object[]{this})).booleanValue();
    }
    return enabled;
  }

    public int getRetries() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215854")) {
      return ((Integer) change.ipc$dispatch("215854", new Object[]{this})).intValue();
    }
    return retries;
  }

    public boolean isVerbose() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215875")) {
      return ((Boolean) change.ipc$dispatch("215875", new Object[]{this})).booleanValue();
    }
    return verbose;
  }

    public boolean isSecure() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215837")) {
      return ((Boolean) change.ipc$dispatch("215837", new Object[]{this})).booleanValue();
    }
    return secure;
  }

    // Returns the array itself, not a copy, so writing into it alters this config and the builder
    // it came from; unless setSizes was called, it is the builder's three-element default.
    public int[] getSizes() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215865")) {
      return (int[]) change.ipc$dispatch("215865", new Object[]{this});
    }
    return sizes;
  }

    @Nullable
    public String[] getHosts() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215846")) {
      return (String[]) change.ipc$dispatch("215846", new Object[]{this});
    }
    return hosts;
  }

    @Nullable
    public String getLabel() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215863")) {
      return (String) change.ipc$dispatch("215863", new Object[]{this});
    }
    return label;
  }

    // On the plain path this is the builder's final HashMap, created together with the builder, so
    // it is non-null unless the public field is reassigned; it may be empty and is shared, not
    // copied.
    @NonNull
    public Map<String, String> getHeaders() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215871")) {
      return (Map) change.ipc$dispatch("215871", new Object[]{this});
    }
    return headers;
  }

    @Nullable
    public String getPath() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215826")) {
      return (String) change.ipc$dispatch("215826", new Object[]{this});
    }
    return path;
  }

    // Mutable builder whose public fields start at the defaults below; build() may be called more
    // than once, and each call gives a new RuntimeConfig that shares the arrays and the header
    // map.
    @VersionInfo(value = {0, 1, 28, 960})
    public static class RuntimeConfigBuilder {
        private static transient IpChange $ipChange;
        public int retries = 0;
        public boolean enabled = false;
        public boolean secure = false;
        public boolean verbose = true;
        public int[] sizes = new int[]{4, 3, 5};
        public String[] hosts = new String[]{};
        public String label = "";
        public String path = "";
        public final Map<String, String> headers = new HashMap<String, String>();
        
        // These static accessors read the builder's fields directly, skip the IpChange check and
        // serve the private constructor; a null builder throws NullPointerException.
        public static String getPath(RuntimeConfigBuilder builder) {
            return builder.path;
        }
        
        public static boolean isSecure(RuntimeConfigBuilder builder) {
            return builder.secure;
        }
        
        public static String[] getHosts(RuntimeConfigBuilder builder) {
            return builder.hosts;
        }
        
        public static int getRetries(RuntimeConfigBuilder builder) {
            return builder.retries;
        }
        
        public static String getLabel(RuntimeConfigBuilder builder) {
            return builder.label;
        }
        
        public static int[] getSizes(RuntimeConfigBuilder builder) {
            return builder.sizes;
        }
        
        public static Map getHeaders(RuntimeConfigBuilder builder) {
            return builder.headers;
        }
        
        public static boolean isVerbose(RuntimeConfigBuilder builder) {
            return builder.verbose;
        }
        
        public static boolean getEnabled(RuntimeConfigBuilder builder) {
            return builder.enabled;
        }
        
        // Each setter stores its value and returns this for chaining, unless dispatch is
        // supported, in which case the dispatched result is returned and the field is not written
        // here.
        public RuntimeConfigBuilder setEnabled(boolean enabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215778")) {
                return (RuntimeConfigBuilder) change.ipc$dispatch("215778", new Object[]{this, Boolean.valueOf(enabled)});
            }
            this.enabled = enabled;
            return this;
        }
        
        public RuntimeConfigBuilder setRetries(int retries) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215783")) {
                return (RuntimeConfigBuilder) change.ipc$dispatch("215783", new Object[]{this, Integer.valueOf(retries)});
            }
            this.retries = retries;
            return this;
        }
        
        public RuntimeConfigBuilder setVerbose(boolean verbose) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215765")) {
                return (RuntimeConfigBuilder) change.ipc$dispatch("215765", new Object[]{this, Boolean.valueOf(verbose)});
            }
            this.verbose = verbose;
            return this;
        }
        
        // Stores the caller's array itself; setSizes() with no arguments stores an empty array,
        // and setSizes(1, 2) replaces the default with that two-element array.
        public RuntimeConfigBuilder setSizes(@NonNull int... sizes) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215789")) {
                return (RuntimeConfigBuilder) change.ipc$dispatch("215789", new Object[]{this, sizes});
            }
            this.sizes = sizes;
            return this;
        }
        
        public RuntimeConfigBuilder setLabel(@NonNull String label) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215794")) {
                return (RuntimeConfigBuilder) change.ipc$dispatch("215794", new Object[]{this, label});
            }
            this.label = label;
            return this;
        }
        
        // Merges via HashMap.putAll, so for a key already present the newer value wins: adding
        // {a=1} then {a=2} leaves a=2; a null map throws NullPointerException.
        public RuntimeConfigBuilder addHeaders(@NonNull Map<String, String> headers) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215797")) {
                return (RuntimeConfigBuilder) change.ipc$dispatch("215797", new Object[]{this, headers});
            }
            this.headers.putAll(headers);
            return this;
        }
        
        public RuntimeConfigBuilder setPath(@NonNull String path) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215772")) {
                return (RuntimeConfigBuilder) change.ipc$dispatch("215772", new Object[]{this, path});
            }
            this.path = path;
            return this;
        }
        
        // Creates a config from the builder's current state; the builder stays usable and can be
        // changed and built again.
        public RuntimeConfig build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215803")) {
                return (RuntimeConfig) change.ipc$dispatch("215803", new Object[]{this});
            }
            return new RuntimeConfig(this);
        }
    }
}
