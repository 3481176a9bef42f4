/*
 * Bundles what a launch scheduler is built from: the Builder takes two task providers and a
 * generator plus an optional deferrer and switch string, and build() copies them into final
 * fields. Task lookups fall through from the first provider to the second. Only the settings map
 * stays mutable, and it is filled after building through addSwitch or addSettings.
 */
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a launch scheduler works from: where its tasks come from, the generator that fills each
 * stage, the deferrer of its deferrable stages, and the launch settings.
 */
public class Configuration {
    /**
     * Starts empty, since the Builder never fills it; being a concurrent map, it can be written
     * and read on different threads.
     */
    public final Map<String, String> settingMap = new ConcurrentHashMap<>();
    public final TaskProvider<String, Void> taskProvider;
    public final Generator<String> generator;
    public final TaskDeffer<String, Void> taskDeffer;
    public final String bizSwitch;

    private Configuration(Builder builder) {
        this.taskProvider = builder.taskProvider;
        this.generator = builder.generator;
        this.taskDeffer = builder.taskDeffer;
        this.bizSwitch = builder.bizSwitch;
    }

    /**
     * ConcurrentHashMap throws on a null key or value, so such pairs are dropped here instead. A
     * repeated key overwrites the earlier value.
     */
    public static void addSwitch(Configuration configuration, String key, String value) {
        if (configuration != null && key != null && value != null) {
            configuration.settingMap.put(key, value);
        }
    }

    /**
     * Each entry goes through addSwitch, so {a=1, b=null} adds only a=1.
     */
    public static void addSettings(Configuration configuration, Map<String, String> settings) {
        if (configuration != null && settings != null) {
            for (Map.Entry<String, String> e : settings.entrySet()) {
                addSwitch(configuration, e.getKey(), e.getValue());
            }
        }
    }

    public static class Builder {
        private final TaskProvider<String, Void> taskProvider;
        private final Generator<String> generator;
        /**
         * Stays null unless taskDeffer(...) is called before build(); bizSwitch works the same
         * way.
         */
        private TaskDeffer<String, Void> taskDeffer;
        private String bizSwitch;

        /** A task id is looked up in the first provider, then in the second. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Builder(TaskProvider first, TaskProvider second, Generator<String> generator) {
            this.taskProvider = new ChainedProvider(first, second);
            this.generator = generator;
        }

        public Builder bizSwitch(String bizSwitch) {
            this.bizSwitch = bizSwitch;
            return this;
        }

        public Builder taskDeffer(TaskDeffer<String, Void> taskDeffer) {
            this.taskDeffer = taskDeffer;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }

    private static final class ChainedProvider implements TaskProvider<String, Void> {
        private final TaskProvider<String, Void> first;
        private final TaskProvider<String, Void> second;

        ChainedProvider(TaskProvider<String, Void> first, TaskProvider<String, Void> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public Task<String, Void> provideTask(String id) {
            // A null first provider is skipped, and the second is asked only when the first found
            // nothing. An id that both providers know resolves to the first provider's task.
            Task<String, Void> task = first != null ? first.provideTask(id) : null;
            return task != null || second == null ? task : second.provideTask(id);
        }
    }
}
