/*
 * Exposes nine abstract getters, eight returning strings and one a map, to an untyped caller as
 * one keyed value set. apply forwards to dispatch, which answers only the value-set request code.
 * getValueSet builds the set on first use and caches it in cachedValues. Each getter is bound as a
 * Supplier under a fixed key from 250001 to 250009.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = {0, 1, 627, 23})
public abstract class ComplianceInfoImpl implements Function<SparseArray<Object>, Object> {
    // Null until getValueSet first runs; if it is set back to null, the next request builds a new
    // set.
    public PluginValueSet cachedValues;
    @Override
    public Object apply(SparseArray<Object> args) {
        return dispatch(args);
    }

    public abstract String getId();
    public abstract String getTitle();
    public abstract String getLabel();
    public abstract String getSubtitle();
    public abstract String getUrl();
    public abstract String getPath();
    public abstract String getToken();
    public abstract String getKey();
    // The only entry that is not a string; it is stored under key 250006.
    public abstract Map<String, String> getExtras();

    public PluginValueSet getValueSet() {
        if (this.cachedValues != null) return this.cachedValues;
        this.cachedValues = buildValues();
        return this.cachedValues;
    }

    private PluginValueSet buildValues() {
        // Starts from an empty bundle, so the set holds only the nine keys added below.
        ValueBundle builder = ValueBundle.create();
        builder.put(250001, new Supplier<String>() {
            @Override
            public String get() {
                return getId();
            }
        });
        builder.put(250002, new Supplier<String>() {
            @Override
            public String get() {
                return getTitle();
            }
        });
        builder.put(250003, new Supplier<String>() {
            @Override
            public String get() {
                return getLabel();
            }
        });
        builder.put(250004, new Supplier<String>() {
            @Override
            public String get() {
                return getSubtitle();
            }
        });
        builder.put(250006, new Supplier<Map<String, String>>() {
            @Override
            public Map<String, String> get() {
                return getExtras();
            }
        });
        // The url getter goes under 250005 even though it is added after extras at 250006; an
        // entry is identified by its key, not by where it appears in this list.
        builder.put(250005, new Supplier<String>() {
            @Override
            public String get() {
                return getUrl();
            }
        });
        builder.put(250007, new Supplier<String>() {
            @Override
            public String get() {
                return getPath();
            }
        });
        builder.put(250008, new Supplier<String>() {
            @Override
            public String get() {
                return getToken();
            }
        });
        builder.put(250009, new Supplier<String>() {
            @Override
            public String get() {
                return getKey();
            }
        });
        return builder.build();
    }

    public Object dispatch(SparseArray<Object> args) {
        // A null argument array yields null.
        if (args == null) return null;
        PluginValueSet values = ValueBundle.wrap(args).build();
        // Key -99999987 carries the event code; -99999986 asks for the value set.
        int eventCode = values.intValue(-99999987);
        values.objectValue(-99999985, Class.class);
        switch (eventCode) {
            case -99999986 : {
                return getValueSet().sparseArray();
            }
        }
        // Every code other than the value-set request is ignored and returns null.
        return null;
    }
}
