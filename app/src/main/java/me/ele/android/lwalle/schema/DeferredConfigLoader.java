/*
 * Reads a config string from the source, keeps it as pending, and posts a task through the
 * scheduler that clears the pending value and hands the string to the sink. applyPending lets a
 * caller hand over the pending value directly instead. start must run first, because it is the
 * only place that registers the update listener and makes the first read.
 */
package me.ele.android.lwalle.schema;

/**
 * 配置读取与提交队列。
 * <p>
 * 首次启动且 source 可用时，注册 source 更新监听并立即读取一次配置；之后每次 source 更新
 * 且仍可用时重新读取。读到的非空配置先暂存为 pending，再交给 scheduler 调度提交给消费方；
 * 也可通过 {@link #applyPending()} 直接提交尚未被调度处理的暂存配置。
 * <p>
 * 该类不实现具体配置获取逻辑，仅承接"读取 + 调度提交"的能力。
 */
public final class DeferredConfigLoader {

    private final ConfigSource source;
    private final TaskScheduler scheduler;
    private final ConfigApplier sink;

    /**
     * This flag is set before the listener is registered, so a repeated start call adds no second
     * listener. It stays false while the source is unavailable, so a later start can retry.
     */
    private boolean scheduled;
    private String pendingConfig;

    DeferredConfigLoader(ConfigSource source, TaskScheduler scheduler, ConfigApplier sink) {
        this.source = source;
        this.scheduler = scheduler;
        this.sink = sink;
    }

    /**
     * 启动阶段调用：仅在尚未启动且 source 可用时生效，
     * 注册 source 更新监听器（只注册一次），并立即读取一次配置。
     */
    void start() {
        if (!scheduled && source.isAvailable()) {
            scheduled = true;
            source.addUpdateListener(new Runnable() {
                @Override
                public void run() {
                    onSourceReady();
                }
            });
            loadConfig();
        }
    }

    /**
     * source 变更事件回调：仍可用时重新读取，保证配置变更可触发下一轮读取。
     */
    private void onSourceReady() {
        if (!source.isAvailable()) {
            return;
        }
        loadConfig();
    }

    private void loadConfig() {
        String config = source.readConfig();
        // A null or whitespace-only read keeps the current pending value and schedules nothing.
        if (config == null || config.trim().length() == 0) {
            return;
        }
        // A later read overwrites this value. For example, reading A and then B leaves B pending.
        pendingConfig = config;
        scheduler.post(new LaunchTaskConfig.Task() {
            @Override
            public void run() {
                pendingConfig = null;
                sink.apply(config);
            }
        });
    }

    /**
     * 将尚未被调度任务提交的暂存配置立即提交给消费方。
     */
    void applyPending() {
        // The value is copied to a local and cleared before apply, so a second applyPending call
        // finds null and applies nothing.
        String pending = pendingConfig;
        if (pending == null) {
            return;
        }
        pendingConfig = null;
        sink.apply(pending);
    }

    /** 配置来源。 */
    interface ConfigSource {

        /** 读取当前的原始配置字符串。 */
        String readConfig();

        /** 注册 source 更新回调。 */
        void addUpdateListener(Runnable listener);

        /** source 是否可用。 */
        boolean isAvailable();
    }

    /** 任务调度。 */
    interface TaskScheduler {
        void post(LaunchTaskConfig.Task task);
    }

    /** 配置提交。 */
    interface ConfigApplier {
        void apply(String configJson);
    }
}
