/*
 * Holds settings for one keyed item: timeouts, retry counts, name, token, tags, state and a
 * free-form attribute map. It also derives several values from one of two ConfigSource objects.
 * The constructor fixes defaults (10000 for each of the three timeouts, 204800 buffer size, -1
 * expiry) and then takes key, parent, fallback, mode and source from its arguments. Every resolve
 * method, and resolveActiveSource, first asks isParentUsable. When that is true the value comes
 * from fallback, otherwise from parent if it is non-null, otherwise from a fixed default. Cache
 * size, code and message have no fields and are looked up in the json object. Each accessor first
 * offers the call to the static $ipChange hook through AndroidInstantRuntime.support and touches
 * the field only when that declines.
 */
package com.lorradex.request;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.data.SdkMode;
import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.ConfigSource;
import com.lorradex.zs.VersionInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 295, 21})
public class RequestConfig implements AdItem, Serializable {
    // Static hook shared by every instance: each accessor passes it, with a fixed id string, to
    // AndroidInstantRuntime.support and, on true, uses ipc$dispatch instead of the field. Being
    // static, it is never part of the serialized state.
    private static transient IpChange $ipChange;
    // Free-form name-to-value store created once in the constructor; the final reference never
    // changes, only its contents, and in this class only the three attribute methods read or write
    // it.
    public final HashMap<String, Object> attributes;
    public int bufferSize;
    public int connectTimeout;
    public int errorCount;
    public boolean enabled;
    // Alternative source; the resolvers prefer it over parent only while isParentUsable holds,
    // which requires source == 1 and a non-empty getTags() on this object.
    public ConfigSource fallback;
    public int flags;
    public long expiresAt;
    public int limit;
    public String name;
    public String key;
    public long timeout;
    public String token;
    // Source the resolvers read whenever fallback is not usable; when fallback is passed over and
    // parent is null, each resolver returns its own fixed default.
    public ConfigSource parent;
    public int priority;
    // Backing object for getCacheSize, getCode and getMessage; getJson hands out this same
    // instance, so entries put into it change what those three return.
    public JSONObject json = new JSONObject();
    // Field initializers like these, and those of maxRetries, readTimeout and writeTimeout further
    // down, run before the constructor body, which then assigns its own values.
    public int mode = 0;
    public int source = 0;

    // Example: new RequestConfig("k", p, f, 1, 1) ends with mode 1 and source 1, because the
    // argument assignments come after the zero resets. Fields not set here keep Java defaults:
    // limit, priority, timeout, retryCount and state are 0, enabled and cached are false, and
    // strings and lists are null.
    public RequestConfig(String key, ConfigSource parent, ConfigSource fallback, int mode, int source) {
        this.bufferSize = 204800;
        this.flags = 0;
        this.errorCount = 0;
        this.expiresAt = -1L;
        this.mode = 0;
        this.source = 0;
        this.attributes = new HashMap<>();
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.writeTimeout = 10000;
        this.maxRetries = 0;
        this.key = key;
        this.parent = parent;
        this.fallback = fallback;
        this.mode = mode;
        this.source = source;
    }

    @Override // com.lorradex.ipc.AdItem
    public JSONObject getJson() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227632") ? (JSONObject) ipChange.ipc$dispatch("227632", new Object[]{this}) : this.json;
    }

    @Override // com.lorradex.ipc.AdItem
    public int getCacheSize() {
        IpChange ipChange = $ipChange;
        // optInt yields 0 both when the key is missing and when its value cannot be read as a
        // number, so a 0 result does not tell absence from an explicit 0.
        return AndroidInstantRuntime.support(ipChange, "227513") ? (Integer) ipChange.ipc$dispatch("227513", new Object[]{this}) : this.json.optInt("teldalix_cache_size", 0);
    }

    @Override // com.lorradex.ipc.AdItem
    public int getCode() {
        IpChange ipChange = $ipChange;
        // Same lookup rule as getCacheSize under a different key; the code is stored only in json.
        return AndroidInstantRuntime.support(ipChange, "227611") ? (Integer) ipChange.ipc$dispatch("227611", new Object[]{this}) : this.json.optInt("teldalix_code", 0);
    }

    @Override // com.lorradex.ipc.AdItem
    public String getMessage() {
        IpChange ipChange = $ipChange;
        // optString without a fallback argument returns an empty string, not null, when the key is
        // absent.
        return AndroidInstantRuntime.support(ipChange, "227454") ? (String) ipChange.ipc$dispatch("227454", new Object[]{this}) : this.json.optString("teldalix_msg");
    }

    @Override // com.lorradex.ipc.AdItem
    public String getKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227583") ? (String) ipChange.ipc$dispatch("227583", new Object[]{this}) : this.key;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227636")) {
            ipChange.ipc$dispatch("227636", new Object[]{this, key});
        } else {
            this.key = key;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public int getLimit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227490") ? (Integer) ipChange.ipc$dispatch("227490", new Object[]{this}) : this.limit;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setLimit(int limit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227640")) {
            ipChange.ipc$dispatch("227640", new Object[]{this, Integer.valueOf(limit)});
        } else {
            this.limit = limit;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public int resolveLimit() {
        IpChange ipChange = $ipChange;
        // Three-way choice used by every resolver: with isParentUsable true the value comes from
        // fallback.resolveTimeout(), else from parent.resolveTimeout() if parent is set, else 0.
        // For example, source 0 with a non-null parent always reads the parent, whatever fallback
        // holds.
        return AndroidInstantRuntime.support(ipChange, "227564") ? (Integer) ipChange.ipc$dispatch("227564", new Object[]{this}) : isParentUsable() ? this.fallback.resolveTimeout() : this.parent != null ? this.parent.resolveTimeout() : 0;
    }

    @Override // com.lorradex.ipc.AdItem
    public boolean isCached() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227595") ? ((Boolean) ipChange.ipc$dispatch("227595", new Object[]{this})).booleanValue() : this.cached;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setCached(boolean cached) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227644")) {
            ipChange.ipc$dispatch("227644", new Object[]{this, Boolean.valueOf(cached)});
        } else {
            this.cached = cached;
        }
    }

    public String url;

    @Override // com.lorradex.ipc.AdItem
    public String getUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227430") ? (String) ipChange.ipc$dispatch("227430", new Object[]{this}) : this.url;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227517")) {
            ipChange.ipc$dispatch("227517", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    public int state;

    @Override // com.lorradex.ipc.AdItem
    public int getState() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227602") ? (Integer) ipChange.ipc$dispatch("227602", new Object[]{this}) : this.state;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227521")) {
            ipChange.ipc$dispatch("227521", new Object[]{this, Integer.valueOf(state)});
        } else {
            this.state = state;
        }
    }

    public int retryCount;
    public boolean cached;

    @Override // com.lorradex.ipc.AdItem
    public int getRetryCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227422") ? (Integer) ipChange.ipc$dispatch("227422", new Object[]{this}) : this.retryCount;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setRetryCount(int retryCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227617")) {
            ipChange.ipc$dispatch("227617", new Object[]{this, Integer.valueOf(retryCount)});
        } else {
            this.retryCount = retryCount;
        }
    }

    public List<String> tags;

    @Override // com.lorradex.ipc.AdItem
    public List<String> getTags() {
        IpChange ipChange = $ipChange;
        // Returns the stored list itself, so changes made through it are seen by later calls.
        return AndroidInstantRuntime.support(ipChange, "227579") ? (List) ipChange.ipc$dispatch("227579", new Object[]{this}) : this.tags;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setTags(List<String> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227648")) {
            ipChange.ipc$dispatch("227648", new Object[]{this, tags});
        } else {
            this.tags = tags;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public String getToken() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227473") ? (String) ipChange.ipc$dispatch("227473", new Object[]{this}) : this.token;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setToken(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227621")) {
            ipChange.ipc$dispatch("227621", new Object[]{this, token});
        } else {
            this.token = token;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public long getTimeout() {
        IpChange ipChange = $ipChange;
        // The dispatched result is cast to Long and unboxed, so the hook must return a non-null
        // Long here.
        return AndroidInstantRuntime.support(ipChange, "227485") ? (Long) ipChange.ipc$dispatch("227485", new Object[]{this}) : this.timeout;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setTimeout(long timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227650")) {
            ipChange.ipc$dispatch("227650", new Object[]{this, Long.valueOf(timeout)});
        } else {
            this.timeout = timeout;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227536") ? ((Boolean) ipChange.ipc$dispatch("227536", new Object[]{this})).booleanValue() : this.enabled;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227528")) {
            ipChange.ipc$dispatch("227528", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public long resolveTimeout() {
        IpChange ipChange = $ipChange;
        // Returns the long from getKey() on the source chosen as in resolveLimit, or 0L when
        // fallback is not usable and parent is null.
        return AndroidInstantRuntime.support(ipChange, "227543") ? (Long) ipChange.ipc$dispatch("227543", new Object[]{this}) : isParentUsable() ? this.fallback.getKey() : this.parent != null ? this.parent.getKey() : 0L;
    }

    @Override // com.lorradex.ipc.AdItem
    public boolean resolveEnabled() {
        IpChange ipChange = $ipChange;
        // Unlike the other resolvers, the default when no source applies is true. So a config with
        // no parent and an unusable fallback counts as enabled here even when isEnabled() on this
        // object returns false.
        return AndroidInstantRuntime.support(ipChange, "227428") ? ((Boolean) ipChange.ipc$dispatch("227428", new Object[]{this})).booleanValue() : isParentUsable() ? this.fallback.resolveToken() : this.parent != null ? this.parent.resolveToken() : true;
    }

    @Override // com.lorradex.ipc.AdItem
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227482") ? (String) ipChange.ipc$dispatch("227482", new Object[]{this}) : this.name;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227460")) {
            ipChange.ipc$dispatch("227460", new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public int getPriority() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227547") ? (Integer) ipChange.ipc$dispatch("227547", new Object[]{this}) : this.priority;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setPriority(int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227465")) {
            ipChange.ipc$dispatch("227465", new Object[]{this, Integer.valueOf(priority)});
        } else {
            this.priority = priority;
        }
    }

    // The fallback source is used only when selected by source == 1, it has a non-empty value,
    // and either the SDK mode 2 runs on API 26+ or (for other SDK modes) mode == 1.
    @Override // com.lorradex.ipc.AdItem
    public boolean isParentUsable() {
        IpChange ipChange = $ipChange;
        // The && chain short-circuits, so fallback.getTags() is called only once source is 1 and
        // fallback is non-null. Example: with source 1, non-empty fallback tags and
        // SdkMode.getMode() 2, API 25 gives false and every resolver drops to parent. On API 26
        // the same case gives true whatever mode is, while under any other SDK mode only mode == 1
        // gives true. Nothing is cached, so the result is recomputed on every call.
        return AndroidInstantRuntime.support(ipChange, "227661") ? ((Boolean) ipChange.ipc$dispatch("227661", new Object[]{this})).booleanValue() : this.source == 1 && this.fallback != null && !TextUtils.isEmpty(this.fallback.getTags()) && (SdkMode.getMode() == 2 ? Build.VERSION.SDK_INT >= 26 : this.mode == 1);
    }

    @Override // com.lorradex.ipc.AdItem
    public float resolveRatio() {
        IpChange ipChange = $ipChange;
        // Returns the float from isCached() on the chosen source, with -1.0f when fallback is not
        // usable and parent is null.
        return AndroidInstantRuntime.support(ipChange, "227628") ? (Float) ipChange.ipc$dispatch("227628", new Object[]{this}) : isParentUsable() ? this.fallback.isCached() : this.parent != null ? this.parent.isCached() : -1.0f;
    }

    @Override // com.lorradex.ipc.AdItem
    public String resolveScope() {
        IpChange ipChange = $ipChange;
        // Returns getTags() of the chosen source, or null when neither applies; when fallback is
        // chosen, isParentUsable has just checked that this call returned a non-empty value.
        return AndroidInstantRuntime.support(ipChange, "227540") ? (String) ipChange.ipc$dispatch("227540", new Object[]{this}) : isParentUsable() ? this.fallback.getTags() : this.parent != null ? this.parent.getTags() : null;
    }

    @Override // com.lorradex.ipc.AdItem
    public String resolveToken() {
        IpChange ipChange = $ipChange;
        // Returns isEnabled() of the chosen source, or null when neither applies, so callers must
        // handle a null result.
        return AndroidInstantRuntime.support(ipChange, "227556") ? (String) ipChange.ipc$dispatch("227556", new Object[]{this}) : isParentUsable() ? this.fallback.isEnabled() : this.parent != null ? this.parent.isEnabled() : null;
    }

    @Override // com.lorradex.ipc.AdItem
    public int getMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227624") ? (Integer) ipChange.ipc$dispatch("227624", new Object[]{this}) : this.mode;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227586")) {
            ipChange.ipc$dispatch("227586", new Object[]{this, Integer.valueOf(mode)});
        } else {
            // Changing mode can flip isParentUsable under SDK modes other than 2, and with it the
            // source that every resolver reads on its next call.
            this.mode = mode;
        }
    }

    // setAttribute and getAttribute both lock on this instance, so a put and a get through them
    // never run at once on the shared HashMap; put replaces any earlier value stored under the
    // same name.
    @Override // com.lorradex.ipc.AdItem
    public synchronized void setAttribute(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227654")) {
            ipChange.ipc$dispatch("227654", new Object[]{this, name, value});
        } else {
            this.attributes.put(name, value);
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public synchronized Object getAttribute(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227592")) {
            return ipChange.ipc$dispatch("227592", new Object[]{this, name});
        }
        // Returns null both for a name never stored and for a name stored with a null value, since
        // HashMap accepts null values.
        return this.attributes.get(name);
    }

    @Override // com.lorradex.ipc.AdItem
    public Object removeAttribute(String name) {
        IpChange ipChange = $ipChange;
        // Returns the value that was stored under name, or null if there was none.
        return AndroidInstantRuntime.support(ipChange, "227493") ? ipChange.ipc$dispatch("227493", new Object[]{this, name}) : this.attributes.remove(name);
    }

    public int maxRetries = 0;
    public int readTimeout = 10000;

    @Override // com.lorradex.ipc.AdItem
    public int getConnectTimeout() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227420") ? (Integer) ipChange.ipc$dispatch("227420", new Object[]{this}) : this.connectTimeout;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setConnectTimeout(int connectTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227496")) {
            ipChange.ipc$dispatch("227496", new Object[]{this, Integer.valueOf(connectTimeout)});
        } else {
            this.connectTimeout = connectTimeout;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public int getReadTimeout() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227560") ? (Integer) ipChange.ipc$dispatch("227560", new Object[]{this}) : this.readTimeout;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setReadTimeout(int readTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227570")) {
            ipChange.ipc$dispatch("227570", new Object[]{this, Integer.valueOf(readTimeout)});
        } else {
            this.readTimeout = readTimeout;
        }
    }

    public int writeTimeout = 10000;

    @Override // com.lorradex.ipc.AdItem
    public int getWriteTimeout() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227551") ? (Integer) ipChange.ipc$dispatch("227551", new Object[]{this}) : this.writeTimeout;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setWriteTimeout(int writeTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227598")) {
            ipChange.ipc$dispatch("227598", new Object[]{this, Integer.valueOf(writeTimeout)});
        } else {
            this.writeTimeout = writeTimeout;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public int getMaxRetries() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227504") ? (Integer) ipChange.ipc$dispatch("227504", new Object[]{this}) : this.maxRetries;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setMaxRetries(int maxRetries) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227440")) {
            ipChange.ipc$dispatch("227440", new Object[]{this, Integer.valueOf(maxRetries)});
        } else {
            this.maxRetries = maxRetries;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public int getSource() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227470") ? (Integer) ipChange.ipc$dispatch("227470", new Object[]{this}) : this.source;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setSource(int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227605")) {
            ipChange.ipc$dispatch("227605", new Object[]{this, Integer.valueOf(source)});
        } else {
            // Only source == 1 lets isParentUsable pick fallback; any other value sends the
            // resolvers to parent or to their defaults.
            this.source = source;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public ConfigSource getParent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227446") ? (ConfigSource) ipChange.ipc$dispatch("227446", new Object[]{this}) : this.parent;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setParent(ConfigSource parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227657")) {
            ipChange.ipc$dispatch("227657", new Object[]{this, parent});
        } else {
            this.parent = parent;
        }
    }

    @Override // com.lorradex.ipc.AdItem
    public ConfigSource getFallback() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227509") ? (ConfigSource) ipChange.ipc$dispatch("227509", new Object[]{this}) : this.fallback;
    }

    @Override // com.lorradex.ipc.AdItem
    public ConfigSource resolveActiveSource() {
        IpChange ipChange = $ipChange;
        // Returns the ConfigSource itself, chosen by the same rule as the resolvers, so a caller
        // can read from it directly; the result is null only when fallback is not usable and
        // parent is null.
        return AndroidInstantRuntime.support(ipChange, "227576") ? (ConfigSource) ipChange.ipc$dispatch("227576", new Object[]{this}) : isParentUsable() ? this.fallback : this.parent != null ? this.parent : null;
    }

    @Override // com.lorradex.ipc.AdItem
    public void setFallback(ConfigSource fallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227531")) {
            ipChange.ipc$dispatch("227531", new Object[]{this, fallback});
        } else {
            // Setting null makes isParentUsable false, so from the next call the resolvers turn to
            // parent.
            this.fallback = fallback;
        }
    }
}
