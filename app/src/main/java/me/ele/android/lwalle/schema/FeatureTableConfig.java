/*
 * Holds one table's parsed definition: its name, three column lists, and row and age limits. The
 * constructor copies each list into an unmodifiable list, so later changes to the caller's lists
 * do not reach the config. FeatureTableManager reads these values to build SQL and to check
 * existing columns.
 */
package me.ele.android.lwalle.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 特征表配置的不可变模型，由 {@link SchemaParser} 解析得到。
 * <ul>
 *   <li>{@code baseColumns} / {@code extendedColumns}：建表后检查已有列的类型是否一致。</li>
 *   <li>{@code upgradeColumns}：同样检查类型，不存在时以 ALTER TABLE 追加。</li>
 *   <li>{@code maxRows} / {@code retentionDays}：清理时的最大保留行数与保留天数。</li>
 * </ul>
 */
public final class FeatureTableConfig {

    /** 单个列定义。 */
    public static final class ColumnDef {
        /**
         * FeatureTableManager puts the name and type into SQL as they are. Existing column types
         * are upper-cased before comparison, so a type written in lower case here never matches.
         */
        private final String name;
        private final String type;

        ColumnDef(String name, String type) {
            this.name = name;
            this.type = type;
        }

        String getName() {
            return name;
        }

        String getType() {
            return type;
        }
    }

    private final String tableName;
    private final List<ColumnDef> baseColumns;
    private final List<ColumnDef> extendedColumns;
    private final List<ColumnDef> upgradeColumns;
    /**
     * maxRows is measured as a distance below the largest seqId, not as a row count. retentionDays
     * is multiplied by one day in milliseconds to get the age cutoff.
     */
    private final long maxRows;
    private final long retentionDays;

    FeatureTableConfig(String tableName,
                       List<ColumnDef> baseColumns,
                       List<ColumnDef> extendedColumns,
                       List<ColumnDef> upgradeColumns,
                       long maxRows,
                       long retentionDays) {
        this.tableName = tableName;
        // Copying with new ArrayList throws on a null list, so all three lists must be non-null.
        this.baseColumns = unmodifiableCopy(baseColumns);
        this.extendedColumns = unmodifiableCopy(extendedColumns);
        this.upgradeColumns = unmodifiableCopy(upgradeColumns);
        this.maxRows = maxRows;
        this.retentionDays = retentionDays;
    }

    String getTableName() {
        return tableName;
    }

    List<ColumnDef> getBaseColumns() {
        return baseColumns;
    }

    List<ColumnDef> getExtendedColumns() {
        return extendedColumns;
    }

    List<ColumnDef> getUpgradeColumns() {
        return upgradeColumns;
    }

    long getMaxRows() {
        return maxRows;
    }

    long getRetentionDays() {
        return retentionDays;
    }

    /** 返回 baseColumns 与 extendedColumns 依次拼接的列表（不含 upgradeColumns）。 */
    List<ColumnDef> getAllColumns() {
        // Builds a new list on each call, with base columns first and extended columns after them.
        List<ColumnDef> all = new ArrayList<ColumnDef>(baseColumns.size() + extendedColumns.size());
        all.addAll(baseColumns);
        all.addAll(extendedColumns);
        return all;
    }

    private static List<ColumnDef> unmodifiableCopy(List<ColumnDef> source) {
        return Collections.unmodifiableList(new ArrayList<ColumnDef>(source));
    }
}
