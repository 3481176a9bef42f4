/*
 * Describes a configuration entry whose value stays a string: a key, a default text wrapped as a
 * LiteralValue, and the shared StringConverter, which returns its input unchanged. Each instance
 * is built only through create and keeps all three parts fixed.
 */
package me.ele.epay.convert.text;

import androidx.annotation.NonNull;

import me.ele.epay.boolflag.AbstractConfigField;
import me.ele.epay.boolflag.ConfigFactory;
import me.ele.epay.provider.Converter2;

public class ConvertibleValue extends AbstractConfigField {
    public static ConvertibleValue create(@NonNull String key,
            @NonNull String defaultValue) {
        return new ConvertibleValue(key, defaultValue);
    }

    @NonNull
    private final String key;
    @NonNull
    private final LiteralValue literal;
    @NonNull
    private final StringConverter converter;

    private ConvertibleValue(@NonNull String key, @NonNull String defaultValue) {
        this.key = key;
        this.literal = LiteralValue.of(defaultValue);
        // Every field shares the one converter instance instead of building its own.
        this.converter = StringConverter.getInstance();
    }

    @NonNull
    @Override
    public String getKey() {
        return key;
    }

    @NonNull
    @Override
    public ConfigFactory.ConfigValue getDefault() {
        return literal;
    }

    @NonNull
    @Override
    public Converter2<Object, String> getConverter() {
        return converter;
    }
}
