/*
 * Gives every ConfigField a readable toString built from its key, default value and converter,
 * used by ConfigFactory's field logging.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;

public abstract class AbstractConfigField implements ConfigFactory.ConfigField {

    @Override
    @NonNull
    public String toString() {
        return "{key: " + getKey() + ", def: " + getDefaultValue() + ", converter: " + getConverter() + "}";
    }

}
