/*
 * Holds the process-wide setup for the ability kit: a map of named ability builders plus monitor,
 * remote debug log, tracking and open-URL hooks. Callers chain the Builder's with-methods in any
 * order and then call build(), which copies the builder's current references into a new config.
 * Anything never set stays null.
 */
package com.taobao.android.abilitykit;

import java.util.HashMap;

public final class AKAbilityGlobalInitConfig {

    /**
     * The map reference from the builder is stored directly, so configs built from the same
     * builder share it and see later changes to its entries.
     */
    final HashMap<String, AKIBuilderAbility> abilityKits;

    final AKIAbilityAppMonitor IAbilityAppMonitor;

    final AKIAbilityRemoteDebugLog IAbilityRemoteDebugLog;

    final AKIUTAbility iUTTracker;

    final AKAbilityOpenUrl abilityOpenUrl;

    /**
     * The constructor never assigns this or widgetService, and they are not final, so they stay
     * null unless same-package code assigns them.
     */
    Object toolInterface;

    Object widgetService;

    /**
     * Copies references once, so calling a with-method after build() does not change a config that
     * was already built.
     */
    private AKAbilityGlobalInitConfig(Builder builder) {
        this.abilityKits = builder.abilityKits;
        this.IAbilityAppMonitor = builder.IAbilityAppMonitor;
        this.IAbilityRemoteDebugLog = builder.IAbilityRemoteDebugLog;
        this.iUTTracker = builder.iUTTracker;
        this.abilityOpenUrl = builder.abilityOpenUrl;
    }

    public static final class Builder {

        private HashMap<String, AKIBuilderAbility> abilityKits;

        private AKIAbilityAppMonitor IAbilityAppMonitor;

        private AKIAbilityRemoteDebugLog IAbilityRemoteDebugLog;

        private AKIUTAbility iUTTracker;

        private AKAbilityOpenUrl abilityOpenUrl;

        public Builder withGlobalAbilityKitMap(HashMap<String, AKIBuilderAbility> abilityKitMap) {
            this.abilityKits = abilityKitMap;
            return this;
        }

        public Builder withAbilityAppMonitor(AKIAbilityAppMonitor monitor) {
            IAbilityAppMonitor = monitor;
            return this;
        }

        public Builder withAbilityRemoteDebugLog(AKIAbilityRemoteDebugLog remoteDebugLog) {
            IAbilityRemoteDebugLog = remoteDebugLog;
            return this;
        }

        public Builder withAbilityUTTracker(AKIUTAbility uiTracker) {
            this.iUTTracker = uiTracker;
            return this;
        }

        public Builder withAbilityOpenUrl(AKAbilityOpenUrl abilityOpenUrl) {
            this.abilityOpenUrl = abilityOpenUrl;
            return this;
        }


        /**
         * Can be called repeatedly, and each call gives a new config with the builder's values at
         * that moment.
         */
        public AKAbilityGlobalInitConfig build() {
            return new AKAbilityGlobalInitConfig(this);
        }
    }
}
