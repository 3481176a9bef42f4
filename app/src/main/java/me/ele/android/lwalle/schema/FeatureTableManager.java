/*
 * Keeps the current set of table configs and brings the database in line with them. applyIfChanged
 * hashes the JSON and, only when it is new, has SchemaParser parse it. Each table is then created,
 * checked, extended with upgrade columns and pruned inside its own session transaction. A table
 * that fails or is rejected keeps its previous config. maintain later reruns only the pruning, at
 * most once a day per table, and it shares lastMaintainedAt with the apply path.
 */
package me.ele.android.lwalle.schema;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 特征表生命周期管理器。
 * <p>
 * 持有当前生效的特征表配置，按如下规则建表 / 升级 / 清理：
 * <ul>
 *   <li>建表后检查 base/extended/upgrade 列类型，与已有列类型冲突则该表本轮失败。</li>
 *   <li>upgrade 列不存在时追加。</li>
 *   <li>sha256(configJson) 与上次成功应用的一致时跳过。</li>
 *   <li>按配置的最大保留行数 / 保留天数清理旧数据。</li>
 * </ul>
 */
public final class FeatureTableManager {

    static final long ONE_DAY_MILLIS = 24L * 3600L * 1000L;
    private static final long MILLIS_PER_DAY = ONE_DAY_MILLIS;

    private final SchemaParser parser = new SchemaParser();
    /**
     * Insertion order is kept, so maintain visits tables in config order.
     */
    private final Map<String, FeatureTableConfig> tablesByName = new LinkedHashMap<String, FeatureTableConfig>();
    // 每张表上次成功建表或清理的时间，用于 maintain 的按天门控。
    private final Map<String, Long> lastMaintainedAt = new LinkedHashMap<String, Long>();
    /**
     * Null until the first fully successful apply, so the first call always applies.
     */
    private String lastConfigHash;

    FeatureTableManager() {
    }

    /**
     * 若配置 hash 与上次应用相同则跳过；首次或变更时执行应用。
     */
    boolean applyIfChanged(DbSession db, String configJson, long nowMillis) {
        String hash = sha256(configJson);
        // Identical JSON after a success is skipped entirely, cleanup included. Any textual
        // change, even whitespace, changes the hash and triggers a full reapply.
        if (hash.equals(lastConfigHash)) {
            return false;
        }
        boolean ok = applyConfigJson(db, configJson, nowMillis);
        // 仅当建表流程全部成功才记录配置 hash。
        // 失败时不记录：下一轮配置（无论是否变化）都会重新走 apply。
        if (ok) {
            lastConfigHash = hash;
        }
        return ok;
    }

    /**
     * 解析配置 JSON，对每张表执行建表 / 升级 / 清理。
     * <p>
     * 每张表独立事务：某张表失败或被 parser 判为非法时只影响该表，该表沿用上一份配置，
     * 其它表照常处理。
     * <p>
     * 全部表处理成功且没有非法表时返回 true，hash 可被记录；
     * 解析失败或有表失败时返回 false，下一轮配置会重试。
     */
    boolean applyConfigJson(DbSession db, String configJson, long nowMillis) {
        SchemaParser.ParseResult result = parser.parse(configJson);
        // A parse failure leaves tablesByName and lastMaintainedAt exactly as they were.
        if (!result.getSuccess()) {
            return false;
        }

        // 生效的表 = 本轮处理成功的表 + 失败或非法表沿用的上一份配置
        Map<String, FeatureTableConfig> target = new LinkedHashMap<String, FeatureTableConfig>();
        // Starts as false when the parser rejected any table, so the hash is not recorded even if
        // every valid table succeeds.
        boolean allOk = result.getInvalidTableNames().isEmpty();
        for (FeatureTableConfig table : result.getTables()) {
            try {
                createOrUpgradeTable(db, table, nowMillis);
                target.put(table.getTableName(), table);
                // 建表流程已包含清理，同步记录维护时间，避免下一次 maintain 紧跟着再跑一次。
                lastMaintainedAt.put(table.getTableName(), nowMillis);
            } catch (Throwable ignore) {
                allOk = false;
                // 失败时沿用该表的上一份配置
                carryOver(target, table.getTableName());
            }
        }
        // 被拒绝表沿用当前配置，让后续 maintain 仍能清理既有表
        for (String invalidTableName : result.getInvalidTableNames()) {
            carryOver(target, invalidTableName);
        }
        // Tables missing from the new config drop out, and maintain stops cleaning them. A new
        // table that fails also drops out, because it has no earlier config to carry over.
        tablesByName.clear();
        tablesByName.putAll(target);
        // 清理 lastMaintainedAt 中已不在 tablesByName 中的表，避免表被删除后 Map 无限膨胀
        lastMaintainedAt.keySet().retainAll(target.keySet());
        return allOk;
    }

    /**
     * 周期性维护入口：每张表距上次维护满 1 天才清理，只清理不建表。
     * <p>
     * 由 {@link FeatureTableInstaller#tick()} 调用；本方法不判断触发时机，
     * 仅按 {@code lastMaintainedAt} 对每张表做门控。
     */
    void maintain(DbSession db, long nowMillis) {
        for (FeatureTableConfig table : tablesByName.values()) {
            Long last = lastMaintainedAt.get(table.getTableName());
            // A table with no entry is cleaned at once. For example, last=10:00 on day 1 means a
            // tick at 09:59 on day 2 is skipped and a tick at 10:00 on day 2 runs.
            if (last != null && nowMillis - last < ONE_DAY_MILLIS) {
                continue;
            }
            try {
                cleanupTable(db, table, nowMillis);
                // 成功后才记录——cleanup 失败时下一轮 tick 还能继续尝试。
                lastMaintainedAt.put(table.getTableName(), nowMillis);
            } catch (Throwable ignore) {
                // 静默：清理失败下次再试
            }
        }
    }

    private void carryOver(Map<String, FeatureTableConfig> target, String tableName) {
        // Nothing is carried over when the table had no earlier config.
        FeatureTableConfig existing = tablesByName.get(tableName);
        if (existing != null) {
            target.put(existing.getTableName(), existing);
        }
    }

    private void createOrUpgradeTable(DbSession db, FeatureTableConfig table, long nowMillis) {
        String tableName = table.getTableName();
        db.beginTransaction();
        try {
            // 1) 建表
            String createSql = parser.buildCreateTableSql(table);
            execOrThrow(db, tableName, createSql, "create table");
            // 2) 列硬检查：已存在的 base/extended/upgrade 列类型必须一致，否则抛出阻断本张表
            Map<String, String> currentColumns = db.queryColumnTypes(tableName);
            checkColumnTypes(currentColumns, table.getAllColumns());
            checkColumnTypes(currentColumns, table.getUpgradeColumns());
            // 3) upgrade 列：不存在才追加
            for (FeatureTableConfig.ColumnDef column : table.getUpgradeColumns()) {
                if (!currentColumns.containsKey(column.getName())) {
                    String alterSql = "ALTER TABLE " + tableName + " ADD COLUMN "
                            + column.getName() + " " + column.getType();
                    execOrThrow(db, tableName, alterSql, "add column");
                }
            }
            // 4) 清理：超出保留行数或超过保留天数的旧数据；ret<0 时抛出，不标记事务成功。
            String cleanupSql = buildCleanupSql(table, nowMillis);
            // Cleanup also runs on a table that was just created.
            execOrThrow(db, tableName, cleanupSql, "cleanup");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 仅执行清理（由 {@link #maintain(DbSession, long)} 触发），
     * 成功/失败判定与 {@link #createOrUpgradeTable} 中的 cleanup 步骤一致。
     */
    private void cleanupTable(DbSession db, FeatureTableConfig table, long nowMillis) {
        db.beginTransaction();
        try {
            String sql = buildCleanupSql(table, nowMillis);
            execOrThrow(db, table.getTableName(), sql, "cleanup");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void execOrThrow(DbSession db, String tableName, String sql, String action) {
        // Only a negative return counts as failure; zero and positive values pass.
        int ret = db.execSql(tableName, sql);
        if (ret < 0) {
            throw new IllegalStateException(action + " failed, table=" + tableName + ", ret=" + ret);
        }
    }

    private static void checkColumnTypes(Map<String, String> current, List<FeatureTableConfig.ColumnDef> required) {
        for (FeatureTableConfig.ColumnDef column : required) {
            String existingType = current.get(column.getName());
            // Columns missing from the table are skipped. For example, an existing "integer"
            // column upper-cases to "INTEGER" and matches a config type of "INTEGER", but not one
            // of "integer".
            if (existingType != null && !column.getType().equals(existingType.toUpperCase(Locale.US))) {
                throw new IllegalStateException("column type conflict: " + column.getName());
            }
        }
    }

    private static String buildCleanupSql(FeatureTableConfig table, long nowMillis) {
        // Example: with retentionDays=7 the cutoff is now−604,800,000. With maxRows=1000 and
        // MAX(seqId)=5000, rows with seqId below 4000 are deleted. A row is deleted when either
        // condition holds.
        long cutoff = nowMillis - table.getRetentionDays() * MILLIS_PER_DAY;
        return "DELETE FROM " + table.getTableName()
                + " WHERE seqId < ( SELECT MAX(seqId) FROM " + table.getTableName() + " ) - "
                + table.getMaxRows()
                + " OR createTime < " + cutoff;
    }

    private static String sha256(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // A null config is hashed as if it were an empty string.
            byte[] digest = messageDigest.digest((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two lowercase hex characters, so a SHA-256 digest gives 64
                // characters.
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Throwable ignore) {
            // If the digest fails, this falls back to the decimal String.hashCode, or to "0" for
            // null.
            return String.valueOf(content == null ? 0 : content.hashCode());
        }
    }

    /**
     * 数据库会话抽象：执行 SQL、查询列类型及事务边界。
     */
    interface DbSession {
        int execSql(String tableName, String sql);

        Map<String, String> queryColumnTypes(String tableName);

        void beginTransaction();

        void setTransactionSuccessful();

        void endTransaction();
    }
}
