/*
 * Gives subclassed config fields a shared debug string built from the key, default value and
 * converter each reports.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;

public abstract class AbstractConfigEntry implements ConfigFactory.ConfigField {

    @NonNull
    @Override
    public String toString() {
        return "{key: " + getKey() + ", def: " + getDefaultValue() + ", converter: " + getConverter() + "}";
    }
}
