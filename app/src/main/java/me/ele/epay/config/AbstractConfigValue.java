/*
 * Renders a ConfigValue as its display string and its typed value, for log output.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;

public abstract class AbstractConfigValue implements ConfigFactory.ConfigValue {

    @Override
    @NonNull
    public String toString() {
        return "{str: " + getDisplay() + ", val: " + getValue() + "}";
    }

}
