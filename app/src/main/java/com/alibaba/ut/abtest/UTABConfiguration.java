/*
 * Holds the settings for the A/B test component: environment, debug flag, fetch method and
 * multi-process flag, read back through getters. Values are set only through the nested Builder,
 * which fills a single instance in place and returns it from create(), where a missing environment
 * becomes Product. Each method first asks AndroidInstantRuntime whether the static $ipChange
 * handles that method's id string and, if so, returns the result of ipc$dispatch instead of
 * running its own body.
 */
package com.alibaba.ut.abtest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * UTABTest Configuration
 */
public class UTABConfiguration {

    /**
     * Checked by every method of this class; each method passes its own distinct id string.
     */
    private static transient IpChange $ipChange;

    /**
     * Environment
     */
    private UTABEnvironment environment;

    /**
     * Debug enable
     */
    private boolean debugEnable;

    /**
     * Stays Pull unless setMethod is called; setMethod(null) stores null, because create() applies
     * no fallback for this field.
     */
    private UTABMethod method = UTABMethod.Pull;

    private boolean multiProcessEnable;

    static {
        ReportUtil.addClassCallTime(541413033);
    }

    public boolean isMultiProcessEnable() {
        IpChange change = $ipChange;
        // The arguments go into an array with this first, and the Object that comes back is cast
        // and unboxed to the declared return type.
        if (AndroidInstantRuntime.support(change, "92527")) {
            return (Boolean) change.ipc$dispatch("92527", new Object[]{this});
        }
        return multiProcessEnable;
    }

    public boolean isDebugEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92520")) {
            return (Boolean) change.ipc$dispatch("92520", new Object[]{this});
        }
        return debugEnable;
    }

    public UTABEnvironment getEnvironment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92470")) {
            return (UTABEnvironment) change.ipc$dispatch("92470", new Object[]{this});
        }
        return environment;
    }

    public UTABMethod getMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92496")) {
            return (UTABMethod) change.ipc$dispatch("92496", new Object[]{this});
        }
        return method;
    }

    /**
     * Configuration Builder
     */
    public final static class Builder {

        private static transient IpChange $ipChange;

        /**
         * Each builder owns one instance and create() returns that same object, so calling
         * create() twice yields one instance, and setter calls made after create() still change
         * the configuration already handed out.
         */
        private UTABConfiguration config = new UTABConfiguration();

        static {
            ReportUtil.addClassCallTime(-756323200);
        }

        public UTABConfiguration create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "92572")) {
                return (UTABConfiguration) change.ipc$dispatch("92572", new Object[]{this});
            }
            // A null environment, whether never set or set to null, becomes Product; debugEnable
            // and multiProcessEnable stay false and method stays Pull unless they were set.
            if (config.environment == null) {
                config.environment = UTABEnvironment.Product;
            }
            return config;
        }

        /**
         * Set debug enable
         *
         * @param debugEnable debug enable
         * @return builder
         */
        public Builder setDebugEnable(final boolean debugEnable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "92578")) {
                // The boolean argument is autoboxed into the Object array for dispatch.
                return (Builder) change.ipc$dispatch("92578", new Object[]{this, debugEnable});
            }
            config.debugEnable = debugEnable;
            return this;
        }

        /**
         * Set environment
         *
         * @param environment environment
         * @return builder
         */
        public Builder setEnvironment(final UTABEnvironment environment) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "92585")) {
                return (Builder) change.ipc$dispatch("92585", new Object[]{this, environment});
            }
            config.environment = environment;
            return this;
        }

        public Builder setMethod(UTABMethod method) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "92619")) {
                return (Builder) change.ipc$dispatch("92619", new Object[]{this, method});
            }
            config.method = method;
            return this;
        }

        public Builder setMultiProcessEnable(boolean multiProcessEnable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "92626")) {
                return (Builder) change.ipc$dispatch("92626", new Object[]{this, multiProcessEnable});
            }
            config.multiProcessEnable = multiProcessEnable;
            return this;
        }

    }

}
