/*
 * Holds the in-memory experiment state that lookups read: experiments by code, the subset routable
 * by URL, the ones a lookup has returned, and string pairs supplied by the service.
 * updateFromSnapshot replaces the version and experiment lists from a JVSABTestResult;
 * getExperimentByCode and getExperimentByUrl record hits as active, and getJscs gathers
 * identifiers from active and service experiments. The enabled and debug flags are mirrored to the
 * config's local storage as "1" or "0", so setConfig must run before those flags can load or
 * persist. The maps are ConcurrentHashMaps, and activeExperiments is replaced as a whole on each
 * refresh.
 */
package me.ele.jvsabtest.cache;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.log.LogUtil2;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.model.Experiment;
import me.ele.jvsabtest.model.JVSABTestResult;
import me.ele.jvsabtest.utils.JarvisUtils;

public class ExperimentCache {
    private static transient IpChange $ipChange;
    /**
     * False until loadJarvisEnabled reads storage; loadJarvisEnabled swaps in a new AtomicBoolean
     * rather than setting this one.
     */
    private AtomicBoolean jarvisEnabled = new AtomicBoolean(false);
    private AtomicReference<String> version = new AtomicReference("");
    protected Map<String, Experiment> experiments = new ConcurrentHashMap();
    protected Map<String, Experiment> urlExperiments = new ConcurrentHashMap();
    /**
     * Experiments some lookup has returned; setExperiments keeps an entry only if its code is
     * still in the new list, rebinding it to the new Experiment object.
     */
    protected Map<String, Experiment> activeExperiments = new ConcurrentHashMap();
    /**
     * Filled by putServiceExperiments; entries are added or overwritten there and are not removed
     * by this class.
     */
    protected Map<String, String> serviceExperiments = new ConcurrentHashMap();
    private AbTestConfig config;
    /**
     * Null until the debug flag is first read or written.
     */
    private AtomicBoolean debugEnabled;
    /**
     * Last non-null debug logs from a snapshot; a snapshot without logs keeps the previous value.
     */
    protected Object rawValue;

    public ExperimentCache() {
    }

    public void setConfig(AbTestConfig config) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, config});
        } else {
            // A non-null config immediately reloads the enabled flag from its storage; a null
            // config clears the reference but leaves the current flags as they are.
            this.config = config;
            if (this.config != null) {
                this.loadJarvisEnabled();
            }

        }
    }

    public String getVersion() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "") ? (String)$ipChange.ipc$dispatch("", new Object[]{this}) : this.version.get();
    }

    public Set<String> getJscs() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Set)$ipChange.ipc$dispatch("", new Object[]{this});
        } else {
            // Starts from the service values, so identifiers shared with active experiments
            // collapse in the HashSet; a null jsc from an experiment is added as a null element.
            Set<String> jscs = new HashSet(this.serviceExperiments.values());
            Iterator<Experiment> iterator = this.activeExperiments.values().iterator();

            while(iterator.hasNext()) {
                Experiment experiment = iterator.next();
                jscs.add(experiment.getJsc());
            }

            return jscs;
        }
    }

    public Experiment getExperimentByCode(String code) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Experiment)$ipChange.ipc$dispatch("", new Object[]{this, code});
        } else if (TextUtils.isEmpty(code)) {
            return null;
        } else {
            // Only codes present in the last snapshot resolve; a hit is recorded as active before
            // returning, so it later feeds getJscs.
            Experiment exp = this.experiments.get(code);
            if (exp != null) {
                this.activateExperiment(exp);
                return exp;
            } else {
                return null;
            }
        }
    }

    public void putServiceExperiments(Map<String, String> serviceExperiments) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, serviceExperiments});
        } else {
            if (serviceExperiments == null) {
                return;
            }

            Iterator<Map.Entry<String, String>> iterator = serviceExperiments.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null or empty key or value are skipped; e.g. {"a":"1","b":""}
                // adds only a to 1. An existing key is overwritten.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    this.serviceExperiments.put(key, value);
                }
            }

        }
    }

    public Experiment getExperimentByUrl(String url) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Experiment)$ipChange.ipc$dispatch("", new Object[]{this, url});
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            LogUtil2.debug("test>>>  ", "onSuccess  >>> getExperimentByURL " + url);
            // Scans URL experiments in map iteration order and returns the first whose base scheme
            // matches, so when several match, which one wins is not set by insertion order.
            Iterator<Experiment> iterator = this.urlExperiments.values().iterator();

            Experiment exp;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                exp = iterator.next();
            } while(!JarvisUtils.isMatchingUrl(url, JarvisUtils.getBaseUrlScheme(exp)));

            this.activateExperiment(exp);
            return exp;
        }
    }

    public void updateFromSnapshot(JVSABTestResult result) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, result});
        } else if (result != null) {
            // The version is set before the experiments are replaced, so a concurrent reader can
            // briefly see the new version with the old experiment maps.
            String snapshot = JarvisUtils.getSnapshotVersion(result);
            this.version.set(snapshot);
            this.setExperiments(result.getData());
            Object debugLogs = result.getDebugLogs();
            if (debugLogs != null) {
                this.rawValue = debugLogs;
            }

        }
    }

    public void setExperiments(List<Experiment> experiments) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, experiments});
        } else {
            // experiments and urlExperiments are cleared and refilled in place, while
            // activeExperiments is rebuilt in a new map and swapped in at the end.
            this.experiments.clear();
            this.urlExperiments.clear();
            if (experiments == null) {
                // A null list also drops all activation state.
                this.activeExperiments.clear();
            } else {
                Map<String, Experiment> newActiveExperiments = new ConcurrentHashMap();
                Iterator<Experiment> iterator = experiments.iterator();

                while(iterator.hasNext()) {
                    Experiment exp = iterator.next();
                    if (exp != null && !TextUtils.isEmpty(exp.getExperimentCode())) {
                        String code = exp.getExperimentCode();
                        this.experiments.put(code, exp);
                        // An experiment with a code always goes into experiments, but into
                        // urlExperiments only if its Jarvis type is enabled and both base and
                        // bucket URL schemes are non-empty.
                        if (JarvisUtils.isJarvisTypeEnabled(exp)) {
                            String baseUrlScheme = JarvisUtils.getBaseUrlScheme(exp);
                            String bucketUrlScheme = JarvisUtils.getBucketUrlScheme(exp);
                            if (!TextUtils.isEmpty(baseUrlScheme) && !TextUtils.isEmpty(bucketUrlScheme)) {
                                this.urlExperiments.put(code, exp);
                            }
                        }

                        // Reads the old active map, which is not yet replaced; e.g. old active {A}
                        // and new list {A, B} give new active {A}, pointing at the new A.
                        if (this.activeExperiments.containsKey(code)) {
                            newActiveExperiments.put(code, exp);
                        }
                    }
                }

                this.activeExperiments = newActiveExperiments;
            }
        }
    }

    protected void activateExperiment(Experiment exp) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, exp});
        } else {
            if (exp != null) {
                String expCode = exp.getExperimentCode();
                // Experiments without a code are ignored, since the map is keyed by code.
                if (!TextUtils.isEmpty(expCode)) {
                    this.activeExperiments.put(expCode, exp);
                }
            }

        }
    }

    private void loadJarvisEnabled() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this});
        } else {
            if (this.config != null) {
                // Only the exact string "1" means enabled; a missing key defaults to "0", which
                // reads as disabled.
                String jarvisEnable = this.config.createLocalStorage().get("isJarvisEnable", "0");
                boolean enabled = TextUtils.equals(jarvisEnable, "1");
                this.jarvisEnabled = new AtomicBoolean(enabled);
            }

        }
    }

    private void saveJarvisEnabled(boolean enabled) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, enabled});
        } else {
            if (this.config != null) {
                this.config.createLocalStorage().put("isJarvisEnable", enabled ? "1" : "0");
            }

        }
    }

    public boolean isJarvisEnabled() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "") ? (Boolean)$ipChange.ipc$dispatch("", new Object[]{this}) : this.jarvisEnabled.get();
    }

    public void setJarvisEnabled(boolean enabled) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, enabled});
        } else {
            // Memory is updated first, then persisted; without a config the value lives only in
            // memory, and the next setConfig reloads it from storage.
            this.jarvisEnabled.set(enabled);
            this.saveJarvisEnabled(enabled);
        }
    }

    /**
     * Like the other getters, this returns the live map rather than a copy, so callers see later
     * refreshes and their changes affect the cache.
     */
    public Map<String, Experiment> getExperiments() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "") ? (Map)$ipChange.ipc$dispatch("", new Object[]{this}) : this.experiments;
    }

    public Map<String, Experiment> getUrlExperiments() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "") ? (Map)$ipChange.ipc$dispatch("", new Object[]{this}) : this.urlExperiments;
    }

    public Map<String, String> getServiceExperiments() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "") ? (Map)$ipChange.ipc$dispatch("", new Object[]{this}) : this.serviceExperiments;
    }

    /**
     * After a refresh setExperiments replaces this field, so a map reference held from before no
     * longer reflects new activations.
     */
    public Map<String, Experiment> getActiveExperiments() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "") ? (Map)$ipChange.ipc$dispatch("", new Object[]{this}) : this.activeExperiments;
    }

    // Lazily reads the debug flag from local storage on first access
    private void loadDebugEnabled() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this});
        } else if (this.debugEnabled == null) {
            if (this.config != null) {
                String jarvisDebug = this.config.createLocalStorage().get("isJarvisDebug", "0");
                // As with the enabled flag, only "1" counts as true. Without a config the flag
                // becomes false and is never reloaded, even if a config is set later, because
                // debugEnabled is then no longer null.
                this.debugEnabled = new AtomicBoolean(TextUtils.equals("1", jarvisDebug));
            } else {
                this.debugEnabled = new AtomicBoolean(false);
            }

        }
    }

    private void saveDebugEnabled(boolean enabled) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, enabled});
        } else {
            if (this.config != null) {
                this.config.createLocalStorage().put("isJarvisDebug", enabled ? "1" : "0");
            }

        }
    }

    public void setDebugEnabled(boolean enabled) {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, enabled});
        } else {
            // Loading first makes debugEnabled non-null before set, which the first call to this
            // method depends on.
            this.loadDebugEnabled();
            this.debugEnabled.set(enabled);
            this.saveDebugEnabled(enabled);
        }
    }

    public boolean isDebugEnabled() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Boolean)$ipChange.ipc$dispatch("", new Object[]{this});
        } else {
            this.loadDebugEnabled();
            return this.debugEnabled.get();
        }
    }

    public Object getRawValue() {
        IpChange $ipChange = ExperimentCache.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "") ? $ipChange.ipc$dispatch("", new Object[]{this}) : this.rawValue;
    }
}
