/*
 * Holds one ad slot's settings as plain mutable fields: nine strings and two ints. Each getter and
 * setter first asks the hot-patch runtime whether a patch covers its dispatch key and, if so,
 * returns through the patch without touching the field; otherwise it reads or writes the field
 * directly. Nothing is validated or defaulted, so strings stay null and ints stay 0 until set.
 * packageName can be set but has no getter here.
 */
package com.lorradex.config6;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value={0, 1, 2387, 39}) public class AdSlotConfig {
    // Set by the hot-patch runtime; when present, calls are routed to the patch
    private static transient IpChange $ipChange;
    // All fields are public, so code that assigns them directly bypasses the setters and with them
    // any patch applied to those setters.
    public String name;
    public String type;
    public String version;
    public String packageName;
    // Stored exactly as given; no unit, lower bound or upper bound is applied, so zero or negative
    // values pass through.
    public int interval;
    // Like interval, any int, including a negative one, is kept unchanged, and the default is 0.
    public int retryCount;
    public String description;
    public String key;
    public String url;
    public String imageUrl;
    public String token;
    
    // Returns the field as stored, which is null when setKey has never been called and key was not
    // assigned directly.
    public String getKey() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226211")) {
            return (String)ipChange.ipc$dispatch("226211", new Object[] { this });
        }
        return this.key;
    }
    
    // Null and empty strings are accepted and replace any previous key.
    public void setKey(final String key) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226213")) {
            ipChange.ipc$dispatch("226213", new Object[] { this, key });
            return;
        }
        this.key = key;
    }
    
    public String getName() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226160")) {
            return (String)ipChange.ipc$dispatch("226160", new Object[] { this });
        }
        return this.name;
    }
    
    public void setName(final String name) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226163")) {
            ipChange.ipc$dispatch("226163", new Object[] { this, name });
            return;
        }
        this.name = name;
    }
    
    public String getVersion() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226202")) {
            return (String)ipChange.ipc$dispatch("226202", new Object[] { this });
        }
        return this.version;
    }
    
    public void setVersion(final String version) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226206")) {
            ipChange.ipc$dispatch("226206", new Object[] { this, version });
            return;
        }
        this.version = version;
    }
    
    public int getRetryCount() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226124")) {
            // A patch returns an Object; the (Integer) cast is unboxed to int, which throws
            // NullPointerException if the patch returns null and ClassCastException if it returns
            // another type.
            return (Integer)ipChange.ipc$dispatch("226124", new Object[] { this });
        }
        return this.retryCount;
    }
    
    public void setRetryCount(final int retryCount) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226216")) {
            // The int argument is autoboxed to Integer to fit the Object array handed to the
            // patch.
            ipChange.ipc$dispatch("226216", new Object[] { this, retryCount });
            return;
        }
        this.retryCount = retryCount;
    }
    
    public String getType() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226181")) {
            return (String)ipChange.ipc$dispatch("226181", new Object[] { this });
        }
        return this.type;
    }
    
    // type is free text here; no set of allowed values is checked.
    public void setType(final String type) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226139")) {
            ipChange.ipc$dispatch("226139", new Object[] { this, type });
            return;
        }
        this.type = type;
    }
    
    // No matching getter exists, so the value is read back only through the public packageName
    // field.
    public void setPackageName(final String packageName) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226185")) {
            ipChange.ipc$dispatch("226185", new Object[] { this, packageName });
            return;
        }
        this.packageName = packageName;
    }
    
    // Returns 0 until setInterval is called or the field is assigned.
    public int getInterval() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226147")) {
            // Same unboxing as getRetryCount: a null result from the patch throws
            // NullPointerException.
            return (Integer)ipChange.ipc$dispatch("226147", new Object[] { this });
        }
        return this.interval;
    }
    
    public void setInterval(final int interval) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226167")) {
            ipChange.ipc$dispatch("226167", new Object[] { this, interval });
            return;
        }
        this.interval = interval;
    }
    
    // Returns the token exactly as last set, with no masking applied.
    public String getToken() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226171")) {
            return (String)ipChange.ipc$dispatch("226171", new Object[] { this });
        }
        return this.token;
    }
    
    // Overwrites the previous token; passing null clears it.
    public void setToken(final String token) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226151")) {
            ipChange.ipc$dispatch("226151", new Object[] { this, token });
            return;
        }
        this.token = token;
    }
    
    public String getDescription() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226189")) {
            return (String)ipChange.ipc$dispatch("226189", new Object[] { this });
        }
        return this.description;
    }
    
    // Description text is stored verbatim; no length limit applies.
    public void setDescription(final String description) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226176")) {
            ipChange.ipc$dispatch("226176", new Object[] { this, description });
            return;
        }
        this.description = description;
    }
    
    // url and imageUrl are separate fields: setting one never changes the other.
    public String getUrl() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226118")) {
            return (String)ipChange.ipc$dispatch("226118", new Object[] { this });
        }
        return this.url;
    }
    
    public void setUrl(final String url) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226193")) {
            ipChange.ipc$dispatch("226193", new Object[] { this, url });
            return;
        }
        this.url = url;
    }
    
    public String getImageUrl() {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226197")) {
            return (String)ipChange.ipc$dispatch("226197", new Object[] { this });
        }
        return this.imageUrl;
    }
    
    // imageUrl is not parsed or checked for URL form; any string, including null or empty, is
    // stored.
    public void setImageUrl(final String imageUrl) {
        final IpChange ipChange = AdSlotConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226121")) {
            ipChange.ipc$dispatch("226121", new Object[] { this, imageUrl });
            return;
        }
        this.imageUrl = imageUrl;
    }
}
