/*
 * Immutable request for hardware resources for one scene, built fluently from a Context whose
 * package name fills pkg; any level or timeout the caller never sets stays 0.
 */
package com.taobao.android.hresource.model;

import android.content.Context;

public class ResourceInfo {
    public final String pkg;
    public final int sceneId;
    public final int loadLevel;
    public final int cpuLevel;
    public final int gpuLevel;
    public final int timeout;

    private ResourceInfo(String pkg, int sceneId, int loadLevel, int cpuLevel, int gpuLevel, int timeout) {
        this.pkg = pkg;
        this.sceneId = sceneId;
        this.loadLevel = loadLevel;
        this.cpuLevel = cpuLevel;
        this.gpuLevel = gpuLevel;
        this.timeout = timeout;
    }

    /**
     * The setters here return Builder, but the inherited sceneId returns the base type, so call
     * sceneId last; build() is still reachable after it because it overrides a supertype method.
     */
    public static class Builder extends SceneContextBuilder<ResourceInfo> {

        int loadLevel;
        int cpuLevel;
        int gpuLevel;
        int timeout;

        Builder(Context ctx) {
            super(ctx);
        }

        /**
         * Public entry point, since the constructor is package-private.
         */
        public static Builder from(Context ctx) {
            return new Builder(ctx);
        }

        public Builder cpuLevel(int level) {
            this.cpuLevel = level;
            return this;
        }

        public Builder gpuLevel(int level) {
            this.gpuLevel = level;
            return this;
        }

        public Builder loadLevel(int level) {
            this.loadLevel = level;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        @Override
        public ResourceInfo build() {
            return new ResourceInfo(pkg, sceneId, loadLevel, cpuLevel, gpuLevel, timeout);
        }
    }
}
