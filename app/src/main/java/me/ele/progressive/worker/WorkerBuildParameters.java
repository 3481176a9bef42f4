/*
 * Holds what is needed to create a ProgressiveWorker: a type, a config payload, a name, an enabled
 * flag and a list of interceptor listeners. The nested Builder gathers these values and merges any
 * extras into the config. It then wraps everything in a WorkerBuildParameters and creates the
 * worker by reflection, through a public constructor that takes this object. If that fails, the
 * error is logged and rethrown as an unchecked exception.
 */
package me.ele.progressive.worker;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;

import me.ele.progressive.Logger2;
import me.ele.progressive.Payload;
import me.ele.progressive.interceptor.Interceptor2;

public class WorkerBuildParameters extends BuildParameters {
    /**
     * Defaults to true, so parameters are enabled unless setEnabled(false) is called.
     */
    private boolean enabled = true;
    private final Collection<Interceptor2<ProgressiveWorker>> listeners = new ArrayList<>();

    public WorkerBuildParameters(String type, Payload config) {
        super(type, config);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up here.
     */
    public Collection<Interceptor2<ProgressiveWorker>> getListeners() {
        return listeners;
    }

    public void addListener(Interceptor2<ProgressiveWorker> listener) {
        this.listeners.add(listener);
    }

    /**
     * A null collection is ignored; the other elements are appended in iteration order, duplicates
     * kept.
     */
    public void addListeners(Collection<Interceptor2<ProgressiveWorker>> listeners) {
        if (listeners == null) {
            return;
        }
        this.listeners.addAll(listeners);
    }

    @Override
    public String toString() {
        return "[" + getName()
                + "-" + getUuid()
                + "-" + getType()
                + "-" + getConfig()
                + "-" + isEnabled()
                + "]";
    }

    /**
     * T is the worker class to create, and build needs that class to declare a public constructor
     * taking WorkerBuildParameters.
     */
    public static class Builder<T extends ProgressiveWorker> {

        private String name;
        private String type;

        private final Collection<Interceptor2<ProgressiveWorker>> listeners = new ArrayList<>();
        private Payload config;
        private boolean enabled = true;
        private Payload extras;

        public Builder<T> setConfig(Payload config) {
            this.config = config;
            return this;
        }

        public Builder<T> putExtra(String key, Object value) {
            // The extras payload is created lazily on the first putExtra.
            if (extras == null) {
                extras = new Payload();
            }
            extras.put(key, value);
            return this;
        }

        public Builder<T> setName(String name) {
            this.name = name;
            return this;
        }

        public Builder<T> setType(String type) {
            this.type = type;
            return this;
        }

        public Builder<T> setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder<T> addListener(Interceptor2<ProgressiveWorker> listener) {
            // Null listeners are dropped silently.
            if (listener != null) {
                listeners.add(listener);
            }
            return this;
        }

        public T build(Class<T> clazz) {
            // Extras go into the config object itself, so the Payload given to setConfig is
            // changed, and a config must be set whenever an extra was added.
            if (this.extras != null) {
                this.config.putAll(extras);
            }
            WorkerBuildParameters buildParameters = new WorkerBuildParameters(type, config);
            buildParameters.setName(name);
            buildParameters.setEnabled(enabled);
            buildParameters.addListeners(listeners);
            try {
                // getConstructor finds only a public constructor whose single parameter is exactly
                // this type; a missing one, or one that throws, lands in the catch.
                Constructor<T> c = clazz.getConstructor(WorkerBuildParameters.class);
                return c.newInstance(buildParameters);
            } catch (Exception e) {
                String format = String.format(" %s.<init> [class me.ele.progressive.worker.WorkerBuildParameters] may be not found", clazz.getName());
                Logger2.getInstance().error("Worker.WORKER", format, e);
                // The cause is logged above but not attached to this exception.
                throw new RuntimeException(format);
            }
        }
    }
}
