/*
 * Parses a JSON schema of feature tables into FeatureTableConfig objects and builds a CREATE TABLE
 * statement for each one. parse first reads the shared field groups under
 * behavix_general_field_group. Any bad group rejects the whole schema, while a bad table is only
 * skipped and its name recorded as invalid. A table combines a named basic group, its own
 * biz_fields and optional add_fields. Its basic and biz fields must include an INTEGER seqId and a
 * createTime column.
 */
package me.ele.android.lwalle.schema;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class SchemaParser {
    /**
     * Names are appended to SQL unquoted, so only plain identifiers pass: user_id matches, while
     * 1a or a-b do not.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * Types accepted by parseColumns; buildCreateTableSql writes the type string into the SQL as
     * given.
     */
    private static final Set<String> SUPPORTED_TYPES;

    static {
        Set<String> types = new HashSet<>();
        types.add("INTEGER");
        types.add("VARCHAR");
        types.add("TIMESTAMP");
        types.add("FLOAT");
        SUPPORTED_TYPES = Collections.unmodifiableSet(types);
    }

    SchemaParser() {}

    ParseResult parse(String schemaJson) {
        try {
            // Malformed JSON, or a value of the wrong kind under a key, throws into the catch and
            // yields a failed, empty result.
            JSONObject root = JSON.parseObject(schemaJson);
            JSONObject fieldGroups = root == null ? null : root.getJSONObject("behavix_general_field_group");
            JSONArray tables = root == null ? null : root.getJSONArray("tables");
            Map<String, List<FeatureTableConfig.ColumnDef>> groups = parseFieldGroups(fieldGroups);
            // A missing tables array or any invalid group fails the whole parse, unlike a bad
            // table, which is only skipped.
            if (groups == null || tables == null) {
                return emptyResult();
            }
            List<FeatureTableConfig> parsedTables = new ArrayList<>();
            Set<String> invalidTableNames = new HashSet<>();
            Set<String> parsedTableNames = new HashSet<>();
            for (int index = 0; index < tables.size(); index++) {
                JSONObject tableJson = tables.getJSONObject(index);
                // Read separately so a table that fails parsing can still be reported by the name
                // it asked for.
                String requestedTableName = tableJson == null ? null : tableJson.getString("table_name");
                FeatureTableConfig table = parseTable(tableJson, groups);
                // A later table reusing an accepted name is rejected even if valid. With two
                // entries named click, the first is kept and click is also added to
                // invalidTableNames, so one name can appear in both.
                if (table == null || !parsedTableNames.add(table.getTableName())) {
                    // Entries that are not objects or lack table_name are dropped without any
                    // record.
                    if (requestedTableName != null) {
                        invalidTableNames.add(requestedTableName);
                    }
                } else {
                    parsedTables.add(table);
                }
            }
            // success is true even when every table was rejected.
            return new ParseResult(true, parsedTables, invalidTableNames);
        } catch (Throwable throwable) {
            return emptyResult();
        }
    }

    /**
     * Columns are written in the order getAllColumns returns them. If that is seqId INTEGER then
     * createTime TIMESTAMP for table t, the result is CREATE TABLE IF NOT EXISTS t ( seqId INTEGER
     * PRIMARY KEY AUTOINCREMENT,createTime TIMESTAMP ).
     */
    String buildCreateTableSql(FeatureTableConfig table) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(table.getTableName()).append(" ( ");
        List<FeatureTableConfig.ColumnDef> columns = table.getAllColumns();
        for (int index = 0; index < columns.size(); index++) {
            FeatureTableConfig.ColumnDef column = columns.get(index);
            if (index > 0) {
                builder.append(',');
            }
            builder.append(column.getName()).append(' ');
            // For parsed tables, hasRequiredColumns has already required seqId to be INTEGER, so
            // only the key clause changes.
            if ("seqId".equals(column.getName())) {
                builder.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                builder.append(column.getType());
            }
        }
        return builder.append(" )").toString();
    }

    /**
     * Returns null, rejecting every group, if the object is empty, a group name is not an
     * identifier, or a group has no columns, malformed columns or a repeated column name.
     */
    private static Map<String, List<FeatureTableConfig.ColumnDef>> parseFieldGroups(JSONObject groups) {
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        Map<String, List<FeatureTableConfig.ColumnDef>> parsedGroups = new HashMap<>();
        for (String groupName : groups.keySet()) {
            if (!isIdentifier(groupName)) {
                return null;
            }
            List<FeatureTableConfig.ColumnDef> columns = parseColumns(groups.getJSONArray(groupName));
            if (columns == null || columns.isEmpty() || hasDuplicateColumns(columns)) {
                return null;
            }
            parsedGroups.put(groupName, columns);
        }
        return parsedGroups;
    }

    private static FeatureTableConfig parseTable(
            JSONObject tableJson, Map<String, List<FeatureTableConfig.ColumnDef>> groups) {
        if (tableJson == null) {
            return null;
        }
        String tableName = tableJson.getString("table_name");
        // basic_fields names a group; an unknown or absent name gives null and rejects the table.
        List<FeatureTableConfig.ColumnDef> basicFields = groups.get(tableJson.getString("basic_fields"));
        List<FeatureTableConfig.ColumnDef> bizFields = parseColumns(tableJson.getJSONArray("biz_fields"));
        // add_fields is optional. If the key is present with a null or malformed value, the result
        // is null and the table is rejected; an empty array is allowed.
        List<FeatureTableConfig.ColumnDef> addFields = tableJson.containsKey("add_fields")
                ? parseColumns(tableJson.getJSONArray("add_fields"))
                : Collections.<FeatureTableConfig.ColumnDef>emptyList();
        // Missing table_max_rows or expired_time read as 0 and fail the positive check.
        if (!isUsableTableName(tableName) || basicFields == null || bizFields == null || bizFields.isEmpty() || addFields == null
                || tableJson.getLongValue("table_max_rows") <= 0 || tableJson.getLongValue("expired_time") <= 0) {
            return null;
        }
        List<FeatureTableConfig.ColumnDef> combinedBasicFields = new ArrayList<>(basicFields);
        combinedBasicFields.addAll(bizFields);
        List<FeatureTableConfig.ColumnDef> allColumns = new ArrayList<>(combinedBasicFields);
        allColumns.addAll(addFields);
        // Duplicates are checked across all three lists first. Required columns are sought only in
        // basic plus biz fields, so a seqId placed in add_fields does not count.
        if (hasDuplicateColumns(allColumns) || !hasRequiredColumns(combinedBasicFields)) {
            return null;
        }
        return new FeatureTableConfig(
                tableName,
                basicFields,
                bizFields,
                addFields,
                tableJson.getLongValue("table_max_rows"),
                tableJson.getLongValue("expired_time"));
    }

    private static List<FeatureTableConfig.ColumnDef> parseColumns(JSONArray columns) {
        if (columns == null) {
            return null;
        }
        List<FeatureTableConfig.ColumnDef> parsedColumns = new ArrayList<>();
        for (int index = 0; index < columns.size(); index++) {
            // Each column is a two-element array of name and type, such as ["userId","VARCHAR"];
            // one malformed entry rejects the whole list.
            JSONArray column = columns.getJSONArray(index);
            if (column == null || column.size() != 2) {
                return null;
            }
            String name = column.getString(0);
            String type = column.getString(1);
            // Column names follow the table name rule, so a column called sqlite_x is refused.
            if (!isUsableTableName(name) || !SUPPORTED_TYPES.contains(type)) {
                return null;
            }
            parsedColumns.add(new FeatureTableConfig.ColumnDef(name, type));
        }
        return parsedColumns;
    }

    private static boolean hasDuplicateColumns(List<FeatureTableConfig.ColumnDef> columns) {
        Set<String> names = new HashSet<>();
        for (FeatureTableConfig.ColumnDef column : columns) {
            if (!names.add(column.getName())) {
                return true;
            }
        }
        return false;
    }

    // Requires an INTEGER seqId column and a createTime column.
    private static boolean hasRequiredColumns(List<FeatureTableConfig.ColumnDef> basicFields) {
        boolean hasSeqId = false;
        boolean hasCreateTime = false;
        for (FeatureTableConfig.ColumnDef column : basicFields) {
            if ("seqId".equals(column.getName())) {
                // Assignment rather than OR means a later seqId would override an earlier one;
                // parseTable has already ruled out duplicates.
                hasSeqId = "INTEGER".equals(column.getType());
            } else if ("createTime".equals(column.getName())) {
                hasCreateTime = true;
            }
        }
        return hasSeqId && hasCreateTime;
    }

    private static boolean isUsableTableName(String name) {
        return isIdentifier(name) && !name.toLowerCase(Locale.US).startsWith("sqlite_");
    }

    private static boolean isIdentifier(String name) {
        return name != null && NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Used by every failure path: success false, no tables and no invalid names.
     */
    private static ParseResult emptyResult() {
        return new ParseResult(false, Collections.<FeatureTableConfig>emptyList(), Collections.<String>emptySet());
    }

    /**
     * The constructor copies both collections and wraps them as unmodifiable, so later changes to
     * the caller's lists do not show through.
     */
    public static final class ParseResult {
        private final boolean success;
        private final List<FeatureTableConfig> tables;
        private final Set<String> invalidTableNames;

        ParseResult(boolean success, List<FeatureTableConfig> tables, Set<String> invalidTableNames) {
            this.success = success;
            this.tables = Collections.unmodifiableList(new ArrayList<>(tables));
            this.invalidTableNames = Collections.unmodifiableSet(new HashSet<>(invalidTableNames));
        }

        boolean getSuccess() {
            return success;
        }

        List<FeatureTableConfig> getTables() {
            return tables;
        }

        Set<String> getInvalidTableNames() {
            return invalidTableNames;
        }
    }
}
