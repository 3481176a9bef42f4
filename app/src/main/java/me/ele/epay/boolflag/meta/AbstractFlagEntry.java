/*
 * Supplies a flag entry's default value and string converter to ConfigFactory, while subclasses
 * only add the key, as BooleanFlags.toEntries does. Both constructors yield a BoolValue default
 * and a MetaMatcher, and they share the default instances when no custom MatchConfig is in effect.
 */
package me.ele.epay.boolflag.meta;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.boolflag.AbstractConfigField;
import me.ele.epay.boolflag.ConfigFactory;
import me.ele.epay.provider.Converter2;

public abstract class AbstractFlagEntry extends AbstractConfigField {
    private static transient IpChange $ipChange;
    @NonNull
    private final BoolValue value;
    @NonNull
    private final MetaMatcher matcher;

    public AbstractFlagEntry(boolean value) {
        this.value = BoolValue.ofValue(value);
        this.matcher = MetaMatcher.getDefault();
    }

    public AbstractFlagEntry(boolean value, @NonNull MatchConfig meta) {
        // A meta equal to the defaults takes the shared "1"/"0" values and the default matcher,
        // the same as the one-argument constructor.
        if (MatchConfig.defaults().equals(meta)) {
            this.value = BoolValue.ofValue(value);
            this.matcher = MetaMatcher.getDefault();
            return;
        }
        // The text comes from the first string pair: for example, true with a first pair of
        // "on"/"off" gives text "on". An empty strings array throws
        // ArrayIndexOutOfBoundsException.
        this.value = BoolValue.of(value, value ? meta.strings[0].trueString : meta.strings[0].falseString);
        this.matcher = MetaMatcher.of(meta);
    }

    @NonNull
    public ConfigFactory.ConfigValue getDefault() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17046")) {
            return (ConfigFactory.ConfigValue) change.ipc$dispatch("17046", new Object[]{this});
        }
        return this.value;
    }

    @NonNull
    public Converter2<Object, String> getConverter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17037")) {
            return (Converter2) change.ipc$dispatch("17037", new Object[]{this});
        }
        // The matcher is returned as the converter, so string values for this key are parsed by
        // MetaMatcher.convert.
        return this.matcher;
    }
}
