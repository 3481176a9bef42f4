/*
 * Collects tuning values in public fields, with a chainable setter for most of them. Instances
 * come from create, since the constructor is private. Each with... method assigns one field and
 * returns the same object, so calls can be chained in any order. Fields keep their initial values
 * until a setter runs. No range is checked, so zero or negative values are stored as given. Every
 * public method first consults the AndroidInstantRuntime hook for its own string key; when
 * supported, it returns the $ipChange result instead of running its body.
 */
package com.lorradex.config4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 1624, 39})
public class SettingsBuilder {
    // Static hook read by every method except the private constructor. When support returns true
    // for a key, ipc$dispatch receives the arguments packed in an Object array, with this first
    // for instance methods, and its cast result is returned.
    private transient static IpChange $ipChange;
    // Starts null, and withLabel stores any string, null included.
    public String label;
    public int threadCount = 1;
    public int queueSize = 2;
    public int batchSize = 1;
    public int priority = 0;
    public int level = 1;
    // No setter writes mode, so it stays 3 unless a caller assigns the public field.
    public int mode = 3;
    public int flags = 0;
    public int cacheSize = 0;
    public int windowSize = 0;
    // Timeouts start at 1500 and 2000; this class sets no unit for them.
    public int connectTimeout = 1500;
    public int readTimeout = 2000;
    public boolean verbose = false;
    public int keepAlive = 2;
    public int pageSize = 100;
    public int depth = 0;
    public boolean strict = false;
    public boolean debug = false;
    // Held as a long, so withDeadline boxes it with Long.valueOf before handing it to the hook.
    public long deadline = 0;
    // retryDelay and maxRetries have no initializer, so both are 0 until withRetryDelay or
    // withMaxRetries runs.
    public int retryDelay;
    public int maxRetries;
    // No setter writes this list, so it stays null unless the public field is assigned directly.
    public List<String> hosts;

    // Private, so outside code can only obtain instances through create.
    private SettingsBuilder() {

    }

    public static SettingsBuilder create() {
        // Each call returns a new builder holding the default field values, unless the hook
        // supplies the object.
        return (SettingsBuilder) (AndroidInstantRuntime.support($ipChange, "215246") ? $ipChange.ipc$dispatch("215246", new Object[0]) : new SettingsBuilder());
    }

    public int getMaxRetries() {
        // The value is cast to Integer and then unboxed to int, so a null returned by ipc$dispatch
        // would throw NullPointerException.
        return (Integer) (AndroidInstantRuntime.support($ipChange, "215149") ? $ipChange.ipc$dispatch("215149", new Object[]{this}) : this.maxRetries);
    }

    public SettingsBuilder withMaxRetries(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215249")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215249", new Object[]{this, i});
        }
        // Stored as given; a negative count is kept, because nothing checks it.
        this.maxRetries = i;
        return this;
    }

    public int getRetryDelay() {
        return (Integer) (AndroidInstantRuntime.support($ipChange, "215226") ? $ipChange.ipc$dispatch("215226", new Object[]{this}) : this.retryDelay);
    }

    public SettingsBuilder withRetryDelay(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215156")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215156", new Object[]{this, i});
        }
        this.retryDelay = i;
        return this;
    }

    public SettingsBuilder withStrict(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "215255")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215255", new Object[]{this, z});
        }
        this.strict = z;
        return this;
    }

    public SettingsBuilder withDebug(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "215167")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215167", new Object[]{this, z});
        }
        this.debug = z;
        return this;
    }

    public SettingsBuilder withDeadline(long j) {
        if (AndroidInstantRuntime.support($ipChange, "215261")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215261", new Object[]{this, Long.valueOf(j)});
        }
        this.deadline = j;
        return this;
    }

    public SettingsBuilder withReadTimeout(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215230")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215230", new Object[]{this, i});
        }
        this.readTimeout = i;
        return this;
    }

    public SettingsBuilder withBatchSize(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215093")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215093", new Object[]{this, i});
        }
        this.windowSize = i;
        return this;
    }

    public SettingsBuilder withConnectTimeout(int timeout) {
        if (AndroidInstantRuntime.support($ipChange, "215204")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215204", new Object[]{this, timeout});
        }
        this.connectTimeout = timeout;
        return this;
    }

    public SettingsBuilder withFlags(int flag) {
        if (AndroidInstantRuntime.support($ipChange, "215127")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215127", new Object[]{this, flag});
        }
        this.flags = flag;
        return this;
    }

    public SettingsBuilder withCacheSize(int size) {
        if (AndroidInstantRuntime.support($ipChange, "215185")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215185", new Object[]{this, size});
        }
        this.cacheSize = size;
        return this;
    }

    public SettingsBuilder withLabel(String label) {
        if (AndroidInstantRuntime.support($ipChange, "215267")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215267", new Object[]{this, label});
        }
        this.label = label;
        return this;
    }

    public SettingsBuilder withThreadCount(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215212")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215212", new Object[]{this, i});
        }
        // Example: create().withThreadCount(4).withQueueSize(8) returns one builder with
        // threadCount 4, queueSize 8 and all other fields at their defaults.
        this.threadCount = i;
        return this;
    }

    public SettingsBuilder withQueueSize(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215083")) {
            // Some setters box with Integer.valueOf and others rely on autoboxing; both place the
            // same Integer in the argument array.
            return (SettingsBuilder) $ipChange.ipc$dispatch("215083", new Object[]{this, Integer.valueOf(i)});
        }
        this.queueSize = i;
        return this;
    }

    public SettingsBuilder withWindowSize(int size) {
        if (AndroidInstantRuntime.support($ipChange, "215220")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215220", new Object[]{this, Integer.valueOf(size)});
        }
        this.batchSize = size;
        return this;
    }

    public SettingsBuilder withPriority(int priority) {
        if (AndroidInstantRuntime.support($ipChange, "215074")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215074", new Object[]{this, priority});
        }
        this.priority = priority;
        return this;
    }

    public SettingsBuilder withLevel(int level) {
        if (AndroidInstantRuntime.support($ipChange, "215194")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215194", new Object[]{this, Integer.valueOf(level)});
        }
        this.level = level;
        return this;
    }

    public SettingsBuilder withKeepAlive(int alive) {
        if (AndroidInstantRuntime.support($ipChange, "215103")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215103", new Object[]{this, Integer.valueOf(alive)});
        }
        this.keepAlive = alive;
        return this;
    }

    public SettingsBuilder withPageSize(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215116")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215116", new Object[]{this, Integer.valueOf(i)});
        }
        this.pageSize = i;
        return this;
    }

    public SettingsBuilder withVerbose(boolean verbose) {
        if (AndroidInstantRuntime.support($ipChange, "215235")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215235", new Object[]{this, Boolean.valueOf(verbose)});
        }
        this.verbose = verbose;
        return this;
    }

    public SettingsBuilder withDepth(int i) {
        if (AndroidInstantRuntime.support($ipChange, "215178")) {
            return (SettingsBuilder) $ipChange.ipc$dispatch("215178", new Object[]{this, i});
        }
        this.depth = i;
        return this;
    }

}
