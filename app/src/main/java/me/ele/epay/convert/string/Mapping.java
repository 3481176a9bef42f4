/*
 * Binds a configuration key to a fixed string default so that it can serve as an
 * AbstractConfigEntry. Instances come only from the static factory, which wraps the raw string in
 * a StringValue and takes the converter from PassThroughConverter.getInstance(). The three final
 * fields are set once and then simply returned by the getters. Each method first checks the static
 * $ipChange hook, and when it supports the method's id, returns the dispatched result instead of
 * running its own body.
 */
package me.ele.epay.convert.string;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.config.AbstractConfigEntry;
import me.ele.epay.config.ConfigFactory;
import me.ele.epay.provider.Converter2;

public class Mapping extends AbstractConfigEntry {
    /**
     * Shared by all instances, so a replacement installed here affects the methods of every
     * Mapping.
     */
    private static transient IpChange $ipChange;
    @NonNull
    private final String key;
    @NonNull
    private final StringValue valueSource;
    @NonNull
    private final PassThroughConverter converter;

    static {
        // Runs once when the class is initialized, before any Mapping can be built.
        ReportUtil.addClassCallTime(1470058074);
    }

    public static Mapping of(@NonNull final String key, @NonNull final String valueSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44167")) {
            return (Mapping) ipChange.ipc$dispatch("44167", new Object[]{key, valueSource});
        }
        return new Mapping(key, valueSource);
    }

    /**
     * Private so that callers go through of(); the string is wrapped here once, so getDefaultValue
     * returns the same StringValue on every call.
     */
    private Mapping(@NonNull final String key, @NonNull final String valueSource) {
        this.key = key;
        this.valueSource = StringValue.of(valueSource);
        this.converter = PassThroughConverter.getInstance();
    }

    @Override
    @NonNull
    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44186")) {
            return (String) ipChange.ipc$dispatch("44186", new Object[]{this});
        }
        return key;
    }

    @NonNull
    @Override
    public ConfigFactory.ConfigValue getDefaultValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44163")) {
            return (ConfigFactory.ConfigValue) ipChange.ipc$dispatch("44163", new Object[]{this});
        }
        return valueSource;
    }

    @NonNull
    @Override
    public Converter2<Object, String> getConverter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44160")) {
            return (Converter2<Object, String>) ipChange.ipc$dispatch("44160", new Object[]{this});
        }
        return converter;
    }
}
