/*
 * Engine configuration built through a Builder; it currently carries no settings.
 */
package com.taobao.android.abilitykit;

public final class AKAbilityEngineConfig {

    public final static class Builder {
        public AKAbilityEngineConfig build() {
            return new AKAbilityEngineConfig(this);
        }
    }

    private AKAbilityEngineConfig(Builder builder) {

    }
}
