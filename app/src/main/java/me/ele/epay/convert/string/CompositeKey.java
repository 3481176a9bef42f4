/*
 * Config field that pairs a lookup key with a literal string default, which is read back as-is
 * through the shared StringConverter. The of factory wraps the literal in a LiteralKey once at
 * construction, so getDefaultValue returns that same object on each call.
 */
package me.ele.epay.convert.string;

import androidx.annotation.NonNull;

import me.ele.epay.config.AbstractConfigField;
import me.ele.epay.config.ConfigFactory;
import me.ele.epay.observer.Converter2;

public class CompositeKey extends AbstractConfigField {
    @NonNull
    public static CompositeKey of(@NonNull final String key, @NonNull final String literalValue) {
        return new CompositeKey(key, literalValue);
    }
    @NonNull
    private final String key;
    @NonNull
    private final LiteralKey literal;
    @NonNull
    private final StringConverter converter;

    private CompositeKey(@NonNull final String key, @NonNull final String literalValue) {
        this.key = key;
        this.literal = LiteralKey.of(literalValue);
        this.converter = StringConverter.getInstance();
    }

    @Override
    @NonNull
    public String getKey() {
        return key;
    }

    @Override
    @NonNull
    public ConfigFactory.ConfigValue getDefaultValue() {
        return literal;
    }

    @NonNull
    @Override
    public Converter2<Object, String> getConverter() {
        return converter;
    }
}
