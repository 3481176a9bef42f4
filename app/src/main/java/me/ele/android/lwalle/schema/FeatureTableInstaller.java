/*
 * Wires DeferredConfigLoader to the app's config provider, the launch task executor and the SQLite
 * helper, so feature table configs read from the provider reach one shared FeatureTableManager.
 * install builds and starts the loader once. tick does nothing until install has run; after that
 * it flushes any pending config and then asks the manager to maintain the tables. The config
 * applier and tick both use the same static manager and DbSession, so applying configs and
 * maintenance act on the same state.
 */
package me.ele.android.lwalle.schema;

import com.tmall.android.dai.adapter.ConfigProvider;

import java.util.Map;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleLog;

/**
 * 特征表安装器。
 * <p>
 * 从 ConfigProvider 的 {@code behavix} 命名空间读取 {@code featureTableConfigs} 建表配置，
 * 交由 {@link FeatureTableManager} 建表 / 升级 / 清理；{@code LWalle} 命名空间下的
 * {@code lwalleFeatureTableEnabled} 开关控制是否启用。
 * <ul>
 *   <li>{@link #install()}：注册配置监听并读取一次配置。</li>
 *   <li>{@link #tick()}：提交暂存配置，并执行一次 {@link FeatureTableManager#maintain}。</li>
 * </ul>
 */
public final class FeatureTableInstaller {

    private static final String TAG = "FeatureTableInstaller";
    private static final String CONFIG_NAMESPACE = "behavix";
    private static final String ENABLE_NAMESPACE = "LWalle";
    private static final String CONFIG_KEY = "featureTableConfigs";
    private static final String ENABLED_KEY = "lwalleFeatureTableEnabled";

    /**
     * Volatile so the unsynchronized null checks in install and tick see a loader published by
     * another thread. Once assigned, it blocks any further install.
     */
    private static volatile DeferredConfigLoader applier;
    private static final FeatureTableManager tableManager = new FeatureTableManager();
    private static final FeatureTableManager.DbSession dbSession = new SqliteDbSession();

    private FeatureTableInstaller() {
    }

    /**
     * 安装入口：只执行一次，创建配置加载器并启动读取。
     */
    public static void install() {
        if (applier != null) {
            return; // 已注册
        }
        synchronized (FeatureTableInstaller.class) {
            if (applier != null) {
                return;
            }
            try {
                applier = new DeferredConfigLoader(new ConfigProviderSource(),
                        new TaskSchedulerAdapter(), new TableConfigApplier());
                applier.start();
                WalleLog.info(TAG, "installed");
            } catch (Throwable t) {
                WalleLog.warnThrowableMessage(TAG, t, "install failed");
            }
        }
    }

    /**
     * 周期钩子：未安装时直接跳过；否则提交暂存配置，再执行一次表维护。
     */
    static void tick() {
        // Read once into a local, so the volatile field is read a single time per tick.
        DeferredConfigLoader set = applier;
        if (set == null) {
            return;
        }
        // Each step has its own catch, so a failing flush still lets maintenance run.
        try {
            set.applyPending(); // 提交尚未被调度任务处理的暂存配置
        } catch (Throwable t) {
            WalleLog.warnThrowableMessage(TAG, t, "pending apply failed");
        }
        // 每次 tick 都跑一次，内部按表的 lastMaintainedAt 门控至 ONE_DAY，
        // 多数 tick 直接短路不碰 DB。
        try {
            tableManager.maintain(dbSession, System.currentTimeMillis());
        } catch (Throwable t) {
            WalleLog.warnThrowableMessage(TAG, t, "maintain failed");
        }
    }

    /**
     * 基于 ConfigProvider 的配置来源：读取 {@code behavix} 下的 featureTableConfigs，
     * 监听其更新，并读取 {@code LWalle} 下的启用开关。
     */
    public static final class ConfigProviderSource implements DeferredConfigLoader.ConfigSource {

        private ConfigProviderSource() {
        }

        @Override
        public void addUpdateListener(final Runnable listener) {
            ConfigProvider provider = getConfigProvider(CONFIG_NAMESPACE);
            // Without a provider no listener is registered, so only the read made by start happens
            // and later updates are not seen.
            if (provider == null) {
                return;
            }
            provider.addListener(new ConfigProvider.Listener() {

                @Override
                public void onUpdate(String key, Object value) {
                    // The key and value are ignored; any update in the namespace triggers a full
                    // re-read of featureTableConfigs.
                    listener.run();
                }
            });
        }

        @Override
        public String readConfig() {
            ConfigProvider provider = getConfigProvider(CONFIG_NAMESPACE);
            // Returns null when the provider or the key is missing, which the loader treats as
            // nothing to apply.
            return provider != null ? provider.get(CONFIG_KEY, null) : null;
        }

        @Override
        public boolean isAvailable() {
            ConfigProvider provider = getConfigProvider(ENABLE_NAMESPACE);
            // Enabled by default: a missing provider or a missing switch both count as available.
            // Only an explicit false stops both the first load and later re-reads.
            return provider == null || provider.getBoolean(ENABLED_KEY, true);
        }

        private static ConfigProvider getConfigProvider(String namespace) {
            try {
                return Walle.getConfigProvider().configProvider(namespace);
            } catch (Throwable t) {
                WalleLog.warnThrowableFormat(TAG, t, "configProvider failed, ns=%s", namespace);
                return null;
            }
        }
    }

    public static final class TaskSchedulerAdapter implements DeferredConfigLoader.TaskScheduler {

        private TaskSchedulerAdapter() {
        }

        @Override
        public void post(LaunchTaskConfig.Task task) {
            LaunchTaskConfig.execute(task);
        }
    }

    public static final class TableConfigApplier implements DeferredConfigLoader.ConfigApplier {

        private TableConfigApplier() {
        }

        @Override
        public void apply(String configJson) {
            // The timestamp is taken when the scheduled task or the flush runs, not when the
            // config was read.
            tableManager.applyIfChanged(dbSession, configJson, System.currentTimeMillis());
        }
    }

    /** 转发到 {@link DcNodeSql} 的 DbSession 实现。 */
    public static final class SqliteDbSession implements FeatureTableManager.DbSession {

        private SqliteDbSession() {
        }

        @Override
        public int execSql(String tableName, String sql) {
            // The third argument is passed as null. The return code is logged per table and
            // returned unchanged.
            int ret = DcNodeSql.execSql(tableName, sql, null);
            WalleLog.infoFormat(TAG, "ddl done, table=%s, ret=%d", tableName, ret);
            return ret;
        }

        @Override
        public Map<String, String> queryColumnTypes(String tableName) {
            return DcNodeSql.queryColumns(tableName);
        }

        @Override
        public void beginTransaction() {
            // 不做事务控制，空实现。
        }

        @Override
        public void setTransactionSuccessful() {
            // 见 beginTransaction 注释
        }

        @Override
        public void endTransaction() {
            // 见 beginTransaction 注释
        }
    }
}
