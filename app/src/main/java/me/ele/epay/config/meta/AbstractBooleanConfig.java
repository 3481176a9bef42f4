/*
 * A config field base whose default value and text converter both follow a BooleanMeta; subclasses
 * only supply the key. The converter it returns is the MetaResolver that turns stored text into a
 * Boolean.
 */
package me.ele.epay.config.meta;

import androidx.annotation.NonNull;

import me.ele.epay.observer.Converter2;
import me.ele.epay.config.AbstractConfigField;
import me.ele.epay.config.ConfigFactory.ConfigValue;

/**
 * ConfigField for boolean type. To dealing with the config texts which text may vary.
 * Specifying {@link MetaResolver} to parse text.
 *
 * @see me.ele.epay.config.ConfigFactory.ConfigField
 */
public abstract class AbstractBooleanConfig extends AbstractConfigField {
    public AbstractBooleanConfig(boolean defaultValue) {
        this.value = BooleanValue.fromBoolean(defaultValue);
        this.resolver = MetaResolver.getDefault();
    }

    /**
     * For a custom meta, the default's display text comes from the first pair: with pairs {(on,
     * off)} and default false, the text is off. BooleanMeta validation guarantees that at least
     * one pair exists.
     */
    public AbstractBooleanConfig(boolean defaultValue, @NonNull BooleanMeta meta) {
        // BooleanMeta does not override equals, so only the shared default instance takes this
        // branch.
        if (BooleanMeta.getDefault().equals(meta)) {
            this.value = BooleanValue.fromBoolean(defaultValue);
            this.resolver = MetaResolver.getDefault();
        } else {
            final String text;
            if (defaultValue) {
                text = meta.strings[0].trueString;
            } else {
                text = meta.strings[0].falseString;
            }
            this.value = BooleanValue.of(defaultValue, text);
            this.resolver = MetaResolver.of(meta);
        }
    }

    @NonNull
    @Override
    public ConfigValue getDefaultValue() {
        return value;
    }

    @NonNull
    @Override
    public Converter2<Object, String> getConverter() {
        return resolver;
    }

    @NonNull
    private final BooleanValue value;
    @NonNull
    private final MetaResolver resolver;
}
