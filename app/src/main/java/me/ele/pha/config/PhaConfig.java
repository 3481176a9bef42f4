/*
 * Groups seven sub-configurations for the PHA integration, assembled through the nested Builder
 * and read through plain getters. Each part is optional, and any part not set on the builder reads
 * back as null.
 */
package me.ele.pha.config;

import me.ele.pha.bridge.CacheConfig;
import me.ele.pha.bridge.ErrorConfig;
import me.ele.pha.bridge.ManifestConfig;
import me.ele.pha.bridge.NavBarActionHandler;
import me.ele.pha.bridge.PhaAirGreyHandler;
import me.ele.pha.bridge.RenderConfig;
import me.ele.pha.bridge.SecurityConfig;

/**
 * The default public constructor stays usable, so a PhaConfig made without the builder, as
 * PhaAdapter.getConfig does, has every part null.
 */
public class PhaConfig {

    private CacheConfig cacheConfig;
    private NavBarActionHandler preloadConfig;
    private ManifestConfig manifestConfig;
    private PhaAirGreyHandler resourceConfig;
    private RenderConfig renderConfig;
    private SecurityConfig securityConfig;
    private ErrorConfig errorConfig;

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public NavBarActionHandler getPreloadConfig() {
        return preloadConfig;
    }

    public ManifestConfig getManifestConfig() {
        return manifestConfig;
    }

    public PhaAirGreyHandler getResourceConfig() {
        return resourceConfig;
    }

    public RenderConfig getRenderConfig() {
        return renderConfig;
    }

    public SecurityConfig getSecurityConfig() {
        return securityConfig;
    }

    public ErrorConfig getErrorConfig() {
        return errorConfig;
    }

    public static class Builder {
        /**
         * The builder fills one instance directly, so build returns that same object every time,
         * and setter calls made after build change configs already handed out.
         */
        private final PhaConfig config = new PhaConfig();

        /**
         * Each setter overwrites any earlier value and returns the builder so calls chain, for
         * example new Builder().setCacheConfig(c).setErrorConfig(e).build().
         */
        public Builder setCacheConfig(CacheConfig cacheConfig) {
            config.cacheConfig = cacheConfig;
            return this;
        }

        public Builder setPreloadConfig(NavBarActionHandler preloadConfig) {
            config.preloadConfig = preloadConfig;
            return this;
        }

        public Builder setManifestConfig(ManifestConfig manifestConfig) {
            config.manifestConfig = manifestConfig;
            return this;
        }

        public Builder setResourceConfig(PhaAirGreyHandler resourceConfig) {
            config.resourceConfig = resourceConfig;
            return this;
        }

        public Builder setRenderConfig(RenderConfig renderConfig) {
            config.renderConfig = renderConfig;
            return this;
        }

        public Builder setSecurityConfig(SecurityConfig securityConfig) {
            config.securityConfig = securityConfig;
            return this;
        }

        public Builder setErrorConfig(ErrorConfig errorConfig) {
            config.errorConfig = errorConfig;
            return this;
        }

        public PhaConfig build() {
            return config;
        }
    }
}
