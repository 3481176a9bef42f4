/*
 * Holds nine collaborators for the request queue in public fields, and each RequestQueue getter
 * returns its field directly. Containers are made through the nested Builder: build passes the
 * builder to the private constructor, which copies its values in, and create builds from a fresh
 * Builder. The fields stay public and mutable, so a collaborator can be swapped after
 * construction, and later getter calls return the new object.
 */
package com.lorradex.core;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge3.EntryHandle;
import com.lorradex.bridge3.EntryInvalidator;
import com.lorradex.bridge3.HeaderSource;
import com.lorradex.bridge3.KeyCodec;
import com.lorradex.bridge3.RequestHandler;
import com.lorradex.bridge3.RequestQueue;
import com.lorradex.bridge3.Renderer;
import com.lorradex.bridge3.ResourceInfo2;
import com.lorradex.bridge3.TaskScheduler;

import java.util.concurrent.ExecutorService;

@VersionInfo({0, 1, 957, 21})
public final class ServiceContainer implements RequestQueue {

    // Non-final and public, so a getter returns whatever was assigned last, whether by the
    // constructor or by direct assignment afterwards.
    public KeyCodec settings;
    public ExecutorService executor;
    public RequestHandler cache;
    public EntryHandle loader;
    public EntryInvalidator store;
    public HeaderSource headers;
    public Renderer renderer;
    public TaskScheduler scheduler;
    public ResourceInfo2 controller;

    @Override
    public KeyCodec getSettings() {
        return settings;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public RequestHandler getCache() {
        return cache;
    }

    @Override
    public EntryHandle getLoader() {
        return loader;
    }

    @Override
    public EntryInvalidator getStore() {
        return store;
    }

    @Override
    public HeaderSource getHeaders() {
        return headers;
    }

    @Override
    public Renderer getRenderer() {
        return renderer;
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ResourceInfo2 getController() {
        return controller;
    }

    // Builds from a Builder with nothing set, so every collaborator is null until assigned.
    public static ServiceContainer create() {
        return new Builder().build();
    }

    // Copies each builder field once; changing the builder afterwards does not reach this
    // container.
    private ServiceContainer(Builder builder) {
        this.settings = builder.settings;
        this.executor = builder.executor;
        this.cache = builder.cache;
        this.loader = builder.loader;
        this.store = builder.store;
        this.headers = builder.headers;
        this.renderer = builder.renderer;
        this.controller = builder.controller;
        this.scheduler = builder.scheduler;
    }

    @VersionInfo({0, 1, 957, 211})
    public static class Builder {
        // Only controller, executor and cache have with-methods; the other six must be assigned
        // directly before build, or they stay null.
        public KeyCodec settings;
        public ExecutorService executor;
        public RequestHandler cache;
        public EntryHandle loader;
        public EntryInvalidator store;
        public HeaderSource headers;
        public Renderer renderer;
        public ResourceInfo2 controller;
        public TaskScheduler scheduler;


        // Returns the same builder for chaining; calling it again keeps the last value.
        public Builder withController(ResourceInfo2 controller) {
            this.controller = controller;
            return this;
        }

        public Builder withExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder withCache(RequestHandler cache) {
            this.cache = cache;
            return this;
        }

        // Each call makes a separate container from the builder's current values.
        public ServiceContainer build() {
            return new ServiceContainer(this);
        }
    }
}
