package me.ele.android.lwalle.schema;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.util.WalleLog;

import org.tensorflow.contrib.tmall.sqlite.Cursor;
import org.tensorflow.contrib.tmall.sqlite.DbManager;

/**
 * DCNode 相关 SQL 语句的构建与入库/执行工具。
 */
public final class DcNodeSql {

    private static final String TAG = "DcNodeSql";

    /**
     * DbBackend passes this name for every operation, whatever table the statement targets; the
     * real table travels in data_names.
     */
    static final String TABLE_NAME = "lwalle_dcnode";

    private static final String INSERT_TAG = "dcnode_insert";

    private static final String EXEC_TAG = "dcnode_exec";

    static final String QUERY_TAG = "dcnode_query";

    private static final String DATA_NAMES_KEY = "data_names";

    private static final int COLUMN_NAME_INDEX = 1;

    private static final int COLUMN_TYPE_INDEX = 2;

    /**
     * 存储后端抽象。默认基于 {@link DbManager}，可通过 {@link #setBackend(SqlBackend)} 替换。
     */
    private static volatile SqlBackend backend;

    private DcNodeSql() {
    }

    // ======================= INSERT =======================

    /**
     * 拼装 INSERT SQL。表名为空或没有列时返回 null。
     */
    static SqlStatement buildInsertSql(String tableName, String[] colNames, Object[] values) {
        // A null column array counts as zero columns, so the result is null.
        int cnt = colNames == null ? 0 : colNames.length;
        if (tableName == null || cnt == 0) {
            return null;
        }

        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        List<String> argList = new ArrayList<>(cnt);
        int col = 0;
        for (int i = 0; i < cnt; i++) {
            // If values is shorter than colNames, the missing entries become NULL; extra values
            // are ignored.
            Object v = values != null && i < values.length ? values[i] : null;

            // col always equals i here, so a comma precedes every column except the first.
            if (col++ > 0) {
                cols.append(',');
                vals.append(',');
            }
            cols.append(colNames[i]);
            // Null is written as a literal NULL rather than bound, so args holds only non-null
            // values. For columns {a,b,c} with values {1,null,"x"}, the SQL is "INSERT INTO t
            // (a,b,c) VALUES (?,NULL,?)" with args ["1","x"].
            if (v == null) {
                vals.append("NULL");
            } else {
                vals.append('?');
                // Every bound value is converted to text with String.valueOf.
                argList.add(String.valueOf(v));
            }
        }

        // Table and column names are concatenated unquoted, so they must already be valid SQL
        // identifiers.
        String sql = "INSERT INTO " + tableName + " (" + cols + ") VALUES (" + vals + ")";
        return new SqlStatement(sql, argList.toArray(new String[0]), dataNamesMap(tableName));
    }

    static Map<String, String> dataNamesMap(String tableName) {
        Map<String, String> map = new HashMap<>(2);
        map.put(DATA_NAMES_KEY, tableName);
        return map;
    }

    /**
     * A null row returns -1. An empty row makes buildInsertSql return null, and executeInsert then
     * logs and returns -1.
     */
    static int insertValues(String tableName, ContentValues row) {
        if (row == null) {
            return -1;
        }

        String[] cols = new String[row.valueSet().size()];
        Object[] values = new Object[row.valueSet().size()];

        int i = 0;
        // A single pass over valueSet fills both arrays, which keeps each column at the same index
        // as its value.
        for (Map.Entry<String, Object> e : row.valueSet()) {
            cols[i] = e.getKey();
            values[i] = e.getValue();
            i++;
        }

        SqlStatement stmt = buildInsertSql(tableName, cols, values);
        return executeInsert(stmt);
    }

    static int executeInsert(SqlStatement stmt) {
        if (stmt == null) {
            WalleLog.warn(TAG, "insert skipped, no column to write");
            return -1;
        }

        // The backend's code is returned unchanged; only negative values are treated as failure.
        int result = getBackend().insert(stmt.sql, stmt.args, stmt.params);
        if (result < 0) {
            WalleLog.warnFormat(TAG, "insert failed, table=%s, ret=%d", stmt.params.get(DATA_NAMES_KEY), result);
        }
        return result;
    }

    // ======================= EXEC（DELETE） =======================

    static int execSql(String table, String sql, String[] args) {
        // Any statement given here goes through the backend's delete path and, by default, the
        // EXEC_TAG tag.
        int result = getBackend().delete(sql, args, dataNamesMap(table));
        if (result < 0) {
            WalleLog.warnFormat(TAG, "exec failed, table=%s, ret=%d", table, result);
        }
        return result;
    }

    // ======================= QUERY（列信息） =======================

    /**
     * 通过 {@code PRAGMA TABLE_INFO(table)} 查询表结构，
     * 返回有序 (列名 -> SQLite 类型文本) 映射。
     */
    static Map<String, String> queryColumns(String table) {
        // A null table skips the query and yields an empty map.
        if (table == null) {
            return new LinkedHashMap<>(0);
        }

        String sql = "PRAGMA TABLE_INFO(" + table + ")";
        List<String[]> rows = getBackend().query(sql, null, dataNamesMap(table));
        Map<String, String> columns = toColumnMap(rows);
        // An empty result covers a missing table, a null cursor and a table with no column rows.
        if (columns.isEmpty()) {
            WalleLog.warnFormat(TAG, "column info unavailable, table=%s", table);
        }
        return columns;
    }

    /**
     * PRAGMA TABLE_INFO 返回每行形如 {@code [cid, name, type, notnull, dflt_value, pk]}。
     * 只要 {@code name} 与 {@code type} 两个字段。
     */
    static Map<String, String> toColumnMap(List<String[]> rows) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rows == null) {
            return map;
        }
        for (String[] row : rows) {
            // Rows too short to hold a type are skipped, as are rows with a blank name in the
            // check below.
            if (row == null || row.length <= COLUMN_TYPE_INDEX) {
                continue;
            }
            String name = row[COLUMN_NAME_INDEX];
            if (name == null || name.length() == 0) {
                continue;
            }
            String type = row[COLUMN_TYPE_INDEX];
            map.put(name, type == null || type.length() == 0 ? null : type);
        }
        return map;
    }

    // ======================= Backend 注入 =======================

    /**
     * 注入自定义存储后端。传 null 恢复默认。
     */
    static void setBackend(SqlBackend backend) {
        // Because the field is volatile, a backend set on one thread is visible to the worker
        // thread.
        DcNodeSql.backend = backend;
    }

    private static SqlBackend getBackend() {
        SqlBackend b = backend;
        if (b == null) {
            b = new DbBackend();
            backend = b;
        }
        return b;
    }

    /**
     * 拼装后的 SQL 语句、绑定参数及附加参数。
     */
    static final class SqlStatement {
        final String sql;

        final String[] args;

        final Map<String, String> params;

        SqlStatement(String sql, String[] args, Map<String, String> params) {
            this.sql = sql;
            this.args = args;
            this.params = params;
        }
    }

    // ======================= Backend 实现 =======================

    /**
     * SQL 执行后端抽象，默认实现基于 {@link DbManager}。
     */
    interface SqlBackend {

        int insert(String sql, String[] args, Map<String, String> params);

        int delete(String sql, String[] args, Map<String, String> params);

        List<String[]> query(String sql, String[] args, Map<String, String> params);
    }

    /**
     * 默认后端：基于 {@link DbManager}。
     */
    public static final class DbBackend implements SqlBackend {

        /**
         * Instances are created only by getBackend's lazy default.
         */
        private DbBackend() {
        }

        @Override
        public int insert(String sql, String[] args, Map<String, String> params) {
            return DbManager.getInstance().insert(sql, args, TABLE_NAME, INSERT_TAG, params);
        }

        @Override
        public int delete(String sql, String[] args, Map<String, String> params) {
            return DbManager.getInstance().delete(sql, args, TABLE_NAME, EXEC_TAG, params);
        }

        @Override
        public List<String[]> query(String sql, String[] args, Map<String, String> params) {
            Cursor c = DbManager.getInstance().query(sql, args, TABLE_NAME, QUERY_TAG, params);
            // A null cursor yields null, which toColumnMap treats as no rows.
            if (c == null) {
                return null;
            }
            try {
                int cols = c.getColumnCount();
                if (cols <= 0) {
                    return new ArrayList<>(0);
                }
                List<String[]> rows = new ArrayList<>();
                while (c.moveToNext()) {
                    // Every cell is read with getString, so callers receive text regardless of the
                    // stored type.
                    String[] row = new String[cols];
                    for (int i = 0; i < cols; i++) {
                        row[i] = c.getString(i);
                    }
                    rows.add(row);
                }
                return rows;
            } finally {
                // The cursor is closed on every path, including when reading throws.
                c.close();
            }
        }
    }
}
