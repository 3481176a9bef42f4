/*
 * Combines three sources of ad settings behind the BridgeHost and AdSettings interfaces: a
 * BridgeHost delegate built from a type and a PluginValueSet, an AdSettings fallback holding
 * mutable per-request values, and an optional AdConfig2 set after construction. Every method other
 * than the constructors first reads the static $ipChange hook; when AndroidInstantRuntime.support
 * accepts that method's key, the arguments go to ipc$dispatch and its result is returned instead
 * of running the body. Otherwise each accessor forwards to one of the three sources and returns a
 * fixed default (0, -1, empty string, false, null or a new map) when that source is null.
 * getShareLevel and isShareCacheUsable add their own type rules on top of getType. resetDelegate
 * swaps the delegate while keeping its type.
 */
package com.lorradex.cache2;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.event4.ValueBundle;
import com.lorradex.label.AdConfig2;
import com.lorradex.zs.VersionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1970, 57})
public class CacheSettingsWrapper implements BridgeHost, AdSettings {
    // Static hook checked at the top of each method; while it is null or support rejects a key,
    // the normal body runs. A handler's returned Object is cast to the method's return type, so it
    // must return a matching boxed value or the cast throws ClassCastException.
    private static transient IpChange $ipChange = null;
    // Plain flag read and written only through isEnabled and setEnabled; no other method here
    // consults it, so it does not gate any forwarding.
    public boolean enabled;
    // Optional AdConfig2 source; no constructor assigns it, so the settings-backed getters return
    // their defaults until setSettings runs or the public field is set.
    public AdConfig2 settings;
    // Holds the mutable per-request values such as key, URL, limit, slot, priority and source;
    // initDelegates always fills it with a fresh AdSettingsImpl.
    public AdSettings fallback;
    // Source for link data such as type, host, port, ratio, threshold and extras, built from the
    // type and PluginValueSet given at construction and replaced later only by resetDelegate.
    public BridgeHost delegate;
    // Label given by the first constructor and copied by the copy constructor; no other method
    // writes it, though the field is public.
    public String tag;

    // Returns the fallback reference itself, so changes made through it show up in this wrapper's
    // fallback-backed getters.
    public AdSettings getFallback() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "210412") ? (AdSettings) ipChange.ipc$dispatch("210412", new Object[]{this}) : this.fallback;
    }

    // Builds the delegate from type and ad and a new fallback, then stores tag; settings stays
    // null and enabled stays false.
    public CacheSettingsWrapper(int type, PluginValueSet ad, String tag) {
        initDelegates(type, ad, null);
        this.tag = tag;
    }

    // When ad is null nothing is initialised, leaving delegate and fallback null, so every
    // forwarding method on the new object returns its default, for example getType 0, getMode -1
    // and isReady false.
    public CacheSettingsWrapper(CacheSettingsWrapper ad) {
        if (ad != null) {
            // The delegate is rebuilt from the source's type and its sparse values wrapped into a
            // new PluginValueSet through ValueBundle; the source's settings and enabled flag are
            // not carried over.
            initDelegates(ad.getType(), ValueBundle.wrap(ad.getSparseValues()).build(), ad.getFallback());
            this.tag = ad.getTag();
        }
    }

    // Shared setup for both constructors; it creates a new delegate and a new fallback each time,
    // so any values held by an earlier fallback would not survive a second call.
    private void initDelegates(int type, PluginValueSet ad, AdSettings fallback) {
        IpChange ipChange = $ipChange;
        // When the hook accepts this key, the handler gets this and the raw arguments and the body
        // is skipped, so neither delegate nor fallback is created here.
        if (AndroidInstantRuntime.support(ipChange, "210600")) {
            ipChange.ipc$dispatch("210600", new Object[]{this, Integer.valueOf(type), ad, fallback});
            return;
        }
        // AdLinkInfoImpl receives the caller's type and values unchanged; getType and every other
        // delegate-backed getter read back from it.
        this.delegate = new AdLinkInfoImpl(type, ad);
        this.fallback = new AdSettingsImpl();
    }

    public String getTag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "210581") ? (String) ipChange.ipc$dispatch("210581", new Object[]{this}) : this.tag;
    }

    // setPriority through getKey forward to fallback; with a null fallback the setters silently do
    // nothing and the getters return defaults.
    @Override
    public void setPriority(int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210585")) {
            ipChange.ipc$dispatch("210585", new Object[]{this, Integer.valueOf(priority)});
        } else if (this.fallback != null) {
            this.fallback.setPriority(priority);
        }
    }

    // Returns 0 when fallback is null, which callers cannot tell apart from a fallback reporting a
    // size of 0.
    @Override
    public int getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210589")) {
            return ((Integer) ipChange.ipc$dispatch("210589", new Object[]{this})).intValue();
        }
        if (this.fallback != null) {
            return this.fallback.getSize();
        }
        return 0;
    }

    // loadConfig and getConfigJson both go to the fallback and never to delegate or settings, so
    // the config they handle is kept apart from the link data the delegate serves.
    @Override
    public void loadConfig(JSONObject ad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210601")) {
            ipChange.ipc$dispatch("210601", new Object[]{this, ad});
        } else if (this.fallback != null) {
            this.fallback.loadConfig(ad);
        }
    }

    // Returns null, not an empty JSONObject, when fallback is null; callers must check before
    // reading fields.
    @Override
    public JSONObject getConfigJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210463")) {
            return (JSONObject) ipChange.ipc$dispatch("210463", new Object[]{this});
        }
        if (this.fallback != null) {
            return this.fallback.getConfigJson();
        }
        return null;
    }

    @Override
    public void setKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210593")) {
            ipChange.ipc$dispatch("210593", new Object[]{this, key});
        } else if (this.fallback != null) {
            this.fallback.setKey(key);
        }
    }

    @Override
    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210592")) {
            return (String) ipChange.ipc$dispatch("210592", new Object[]{this});
        }
        if (this.fallback != null) {
            return this.fallback.getKey();
        }
        return null;
    }

    // From here to getHeaders, apart from getShareLevel, each call forwards to delegate and
    // returns a fixed default when it is null; ratio and threshold fall back to 0.0f.
    @Override
    public float getRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210499")) {
            return ((Float) ipChange.ipc$dispatch("210499", new Object[]{this})).floatValue();
        }
        if (this.delegate != null) {
            return this.delegate.getRatio();
        }
        return 0.0f;
    }

    @Override
    public float getThreshold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210513")) {
            return ((Float) ipChange.ipc$dispatch("210513", new Object[]{this})).floatValue();
        }
        if (this.delegate != null) {
            return this.delegate.getThreshold();
        }
        return 0.0f;
    }

    @Override
    public boolean isAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210557")) {
            return ((Boolean) ipChange.ipc$dispatch("210557", new Object[]{this})).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isAvailable();
        }
        return false;
    }

    @Override
    public void setTimeout(int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210521")) {
            ipChange.ipc$dispatch("210521", new Object[]{this, Integer.valueOf(timeout)});
        } else if (this.delegate != null) {
            this.delegate.setTimeout(timeout);
        }
    }

    // The default here is -1 rather than 0, so a missing delegate can be told apart from a mode of
    // 0.
    @Override
    public int getMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210562")) {
            return ((Integer) ipChange.ipc$dispatch("210562", new Object[]{this})).intValue();
        }
        if (this.delegate != null) {
            return this.delegate.getMode();
        }
        return -1;
    }

    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210421")) {
            return ((Boolean) ipChange.ipc$dispatch("210421", new Object[]{this})).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isReady();
        }
        return false;
    }

    @Override
    public void setMaxSize(int val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210577")) {
            ipChange.ipc$dispatch("210577", new Object[]{this, Integer.valueOf(val)});
        } else if (this.delegate != null) {
            this.delegate.setMaxSize(val);
        }
    }

    @Override
    public BridgeRequest getStrategy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210505")) {
            return (BridgeRequest) ipChange.ipc$dispatch("210505", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getStrategy();
        }
        return null;
    }

    // getType feeds getShareLevel, isShareCacheUsable and resetDelegate; with no delegate it
    // yields 0, which matches neither the 5 or 9 test nor the shared-cache type list.
    @Override
    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210566")) {
            return ((Integer) ipChange.ipc$dispatch("210566", new Object[]{this})).intValue();
        }
        if (this.delegate != null) {
            return this.delegate.getType();
        }
        return 0;
    }

    // Delegate-backed string getters default to the empty string, while getHeaders and getName
    // default to null, so check which applies before dereferencing.
    @Override
    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210610")) {
            return (String) ipChange.ipc$dispatch("210610", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getVersion();
        }
        return "";
    }

    @Override
    public void setCacheDir(String cacheDir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210477")) {
            ipChange.ipc$dispatch("210477", new Object[]{this, cacheDir});
        } else if (this.delegate != null) {
            this.delegate.setCacheDir(cacheDir);
        }
    }

    @Override
    public String getCacheDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210599")) {
            return (String) ipChange.ipc$dispatch("210599", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getCacheDir();
        }
        return "";
    }

    @Override
    public int getMaxCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210559")) {
            return ((Integer) ipChange.ipc$dispatch("210559", new Object[]{this})).intValue();
        }
        if (this.delegate != null) {
            return this.delegate.getMaxCount();
        }
        return 0;
    }

    @Override
    public int getMinCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210570")) {
            return ((Integer) ipChange.ipc$dispatch("210570", new Object[]{this})).intValue();
        }
        if (this.delegate != null) {
            return this.delegate.getMinCount();
        }
        return 0;
    }

    // Only types 5 and 9 use a configured share level; the result is kept within 1..3.
    @Override
    public int getShareLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210597")) {
            return ((Integer) ipChange.ipc$dispatch("210597", new Object[]{this})).intValue();
        }
        // Any type other than 5 or 9 returns 1 at once without reading settings or delegate; type
        // 2 gives 1 even if settings would report 3.
        if (5 != getType() && 9 != getType()) {
            return 1;
        }
        int level = 0;
        if (this.settings != null) {
            level = this.settings.getShareLevel();
        }
        // Only a settings value of exactly 0 passes control to the delegate; a settings value of
        // -2 skips the delegate and is raised to 1 below.
        if (level == 0 && this.delegate != null) {
            level = this.delegate.getShareLevel();
        }
        // With type 9, settings null and a delegate returning 7, level becomes 7 and is cut to 3;
        // a delegate returning 0 gives 1.
        if (level <= 0) {
            level = 1;
        } else if (level >= 3) {
            level = 3;
        }
        return level;
    }

    @Override
    public boolean isShareable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210403")) {
            return ((Boolean) ipChange.ipc$dispatch("210403", new Object[]{this})).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isShareable();
        }
        return false;
    }

    @Override
    public String getDomain() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210574")) {
            return (String) ipChange.ipc$dispatch("210574", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getDomain();
        }
        return "";
    }

    @Override
    public int getPort() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210567")) {
            return ((Integer) ipChange.ipc$dispatch("210567", new Object[]{this})).intValue();
        }
        if (this.delegate != null) {
            return this.delegate.getPort();
        }
        return 0;
    }

    @Override
    public String getHost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210541")) {
            return (String) ipChange.ipc$dispatch("210541", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getHost();
        }
        return "";
    }

    @Override
    public String getAppId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210495")) {
            return (String) ipChange.ipc$dispatch("210495", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getAppId();
        }
        return "";
    }

    @Override
    public int getFlags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210468")) {
            return ((Integer) ipChange.ipc$dispatch("210468", new Object[]{this})).intValue();
        }
        if (this.delegate != null) {
            return this.delegate.getFlags();
        }
        return 0;
    }

    @Override
    public boolean isLocal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210544")) {
            return ((Boolean) ipChange.ipc$dispatch("210544", new Object[]{this})).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isLocal();
        }
        return false;
    }

    @Override
    public String getPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210580")) {
            return (String) ipChange.ipc$dispatch("210580", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getPath();
        }
        return "";
    }

    @Override
    public boolean isExpired() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210583")) {
            return ((Boolean) ipChange.ipc$dispatch("210583", new Object[]{this})).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isExpired();
        }
        return false;
    }

    // With no delegate a new ConcurrentHashMap is returned on each call, so entries put into it
    // are not kept anywhere.
    @Override
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210561")) {
            return (Map) ipChange.ipc$dispatch("210561", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getExtras();
        }
        return new ConcurrentHashMap<>();
    }

    // The copy constructor reads this to rebuild its delegate; with no delegate it returns the
    // array from ValueBundle.EMPTY.
    @Override
    public SparseArray<Object> getSparseValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210405")) {
            return (SparseArray) ipChange.ipc$dispatch("210405", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getSparseValues();
        }
        return ValueBundle.EMPTY.sparseArray();
    }

    // Unlike getExtras, this returns null rather than an empty map when delegate is null.
    @Override
    public Map<String, Object> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210565")) {
            return (Map) ipChange.ipc$dispatch("210565", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getHeaders();
        }
        return null;
    }

    // Supplies the first lookup for getShareLevel and the source for getTimestamp through
    // getOrder; passing null sends those getters back to their defaults and lets getShareLevel
    // consult the delegate again.
    public void setSettings(AdConfig2 settings) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210602")) {
            ipChange.ipc$dispatch("210602", new Object[]{this, settings});
        } else {
            this.settings = settings;
        }
    }

    // Returns the stored AdConfig2 reference, which is null until setSettings runs.
    public AdConfig2 getSettings() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "210438") ? (AdConfig2) ipChange.ipc$dispatch("210438", new Object[]{this}) : this.settings;
    }

    // getName and isValid forward to delegate, unlike the settings-backed getters that follow
    // them.
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210573")) {
            return (String) ipChange.ipc$dispatch("210573", new Object[]{this});
        }
        if (this.delegate != null) {
            return this.delegate.getName();
        }
        return null;
    }

    @Override
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210446")) {
            return ((Boolean) ipChange.ipc$dispatch("210446", new Object[]{this})).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isValid();
        }
        return false;
    }

    // getTimestamp through getOrder read only settings, never delegate or fallback, and return 0,
    // 0.0 or the empty string while settings is null.
    public long getTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210416")) {
            return ((Long) ipChange.ipc$dispatch("210416", new Object[]{this})).longValue();
        }
        if (this.settings != null) {
            return this.settings.getTimestamp();
        }
        return 0;
    }

    public String getAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210502")) {
            return (String) ipChange.ipc$dispatch("210502", new Object[]{this});
        }
        if (this.settings != null) {
            return this.settings.getAccount();
        }
        return "";
    }

    public double getScore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210535")) {
            return ((Double) ipChange.ipc$dispatch("210535", new Object[]{this})).doubleValue();
        }
        if (this.settings != null) {
            return this.settings.getScore();
        }
        return 0.0d;
    }

    public int getUnit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210492")) {
            return ((Integer) ipChange.ipc$dispatch("210492", new Object[]{this})).intValue();
        }
        if (this.settings != null) {
            return this.settings.getUnit();
        }
        return 0;
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210455")) {
            return ((Integer) ipChange.ipc$dispatch("210455", new Object[]{this})).intValue();
        }
        if (this.settings != null) {
            return this.settings.getIndex();
        }
        return 0;
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210429")) {
            return (String) ipChange.ipc$dispatch("210429", new Object[]{this});
        }
        if (this.settings != null) {
            return this.settings.getLabel();
        }
        return "";
    }

    public int getFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210582")) {
            return ((Integer) ipChange.ipc$dispatch("210582", new Object[]{this})).intValue();
        }
        if (this.settings != null) {
            return this.settings.getFlag();
        }
        return 0;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210609")) {
            return (String) ipChange.ipc$dispatch("210609", new Object[]{this});
        }
        if (this.settings != null) {
            return this.settings.getTitle();
        }
        return "";
    }

    public String getNote() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210608")) {
            return (String) ipChange.ipc$dispatch("210608", new Object[]{this});
        }
        if (this.settings != null) {
            return this.settings.getNote();
        }
        return "";
    }

    public int getOrder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210517")) {
            return ((Integer) ipChange.ipc$dispatch("210517", new Object[]{this})).intValue();
        }
        if (this.settings != null) {
            return this.settings.getOrder();
        }
        return 0;
    }

    // getUrl through isPreload go back to the fallback; setBudget has no matching getter here, so
    // its value can only be read through the fallback object.
    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210603")) {
            return (String) ipChange.ipc$dispatch("210603", new Object[]{this});
        }
        if (this.fallback != null) {
            return this.fallback.getUrl();
        }
        return "";
    }

    @Override
    public void setUrl(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210604")) {
            ipChange.ipc$dispatch("210604", new Object[]{this, value});
        } else if (this.fallback != null) {
            this.fallback.setUrl(value);
        }
    }

    @Override
    public void setBudget(int budget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210605")) {
            ipChange.ipc$dispatch("210605", new Object[]{this, Integer.valueOf(budget)});
        } else if (this.fallback != null) {
            this.fallback.setBudget(budget);
        }
    }

    @Override
    public int getLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210548")) {
            return ((Integer) ipChange.ipc$dispatch("210548", new Object[]{this})).intValue();
        }
        if (this.fallback != null) {
            return this.fallback.getLimit();
        }
        return 0;
    }

    @Override
    public int getSlot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210594")) {
            return ((Integer) ipChange.ipc$dispatch("210594", new Object[]{this})).intValue();
        }
        if (this.fallback != null) {
            return this.fallback.getSlot();
        }
        return 0;
    }

    @Override
    public void setLimit(int limit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210551")) {
            ipChange.ipc$dispatch("210551", new Object[]{this, Integer.valueOf(limit)});
        } else if (this.fallback != null) {
            this.fallback.setLimit(limit);
        }
    }

    @Override
    public void setSlot(int slot) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210595")) {
            ipChange.ipc$dispatch("210595", new Object[]{this, Integer.valueOf(slot)});
        } else if (this.fallback != null) {
            this.fallback.setSlot(slot);
        }
    }

    @Override
    public int getFlagMask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210482")) {
            return ((Integer) ipChange.ipc$dispatch("210482", new Object[]{this})).intValue();
        }
        if (this.fallback != null) {
            return this.fallback.getFlagMask();
        }
        return 0;
    }

    // Reads back what setPriority stored through the fallback; returns 0 when fallback is null.
    @Override
    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210587")) {
            return ((Integer) ipChange.ipc$dispatch("210587", new Object[]{this})).intValue();
        }
        if (this.fallback != null) {
            return this.fallback.getPriority();
        }
        return 0;
    }

    @Override
    public void setFlagMask(int mask) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210488")) {
            ipChange.ipc$dispatch("210488", new Object[]{this, Integer.valueOf(mask)});
        } else if (this.fallback != null) {
            this.fallback.setFlagMask(mask);
        }
    }

    @Override
    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210526")) {
            return (String) ipChange.ipc$dispatch("210526", new Object[]{this});
        }
        if (this.fallback != null) {
            return this.fallback.getSource();
        }
        return "";
    }

    @Override
    public void setSource(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210554")) {
            ipChange.ipc$dispatch("210554", new Object[]{this, value});
        } else if (this.fallback != null) {
            this.fallback.setSource(value);
        }
    }

    @Override
    public boolean isPreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210579")) {
            return ((Boolean) ipChange.ipc$dispatch("210579", new Object[]{this})).booleanValue();
        }
        if (this.fallback != null) {
            return this.fallback.isPreload();
        }
        return false;
    }

    // The shared cache is used only when the extras enable it and the type is one of 1, 3, 5, 7 or 10.
    public boolean isShareCacheUsable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210530")) {
            return ((Boolean) ipChange.ipc$dispatch("210530", new Object[]{this})).booleanValue();
        }
        // With no delegate, getType gives 0 and getExtras gives a new empty map, so the result is
        // then false.
        int type = getType();
        Map<String, Object> map = getExtras();
        // getExtras only returns null when the delegate itself does; that case counts as disabled.
        if (map == null) {
            return false;
        }
        Object shareVal = map.get("use_share_cache");
        // The flag must be a Boolean object, so a String "true" or the number 1 under
        // use_share_cache gives false. Type 5 with Boolean.TRUE returns true, while type 9 with
        // the same flag returns false even though getShareLevel treats type 9 specially.
        if ((shareVal instanceof Boolean) && ((type == 3 || type == 1 || type == 5 || type == 10 || type == 7) && ((Boolean) shareVal).booleanValue())) {
            return true;
        }
        return false;
    }

    // Does nothing when delegate is null, as after copying from null, or when val is null, so it
    // can swap a delegate but never create the first one.
    public void resetDelegate(PluginValueSet val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210606")) {
            ipChange.ipc$dispatch("210606", new Object[]{this, val});
        } else if (this.delegate != null && val != null) {
            // getType runs on the old delegate before the field is reassigned, so the new delegate
            // keeps the same type; fallback, settings and tag are left as they were.
            this.delegate = new AdLinkInfoImpl(getType(), val);
        }
    }

    // Returns the stored flag, which is false until setEnabled is called because no constructor
    // sets it.
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "210510") ? ((Boolean) ipChange.ipc$dispatch("210510", new Object[]{this})).booleanValue() : this.enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210607")) {
            ipChange.ipc$dispatch("210607", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }
}
