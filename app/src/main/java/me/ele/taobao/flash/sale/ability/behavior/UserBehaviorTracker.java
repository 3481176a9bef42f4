/*
 * Collects selected user events from the FlashEventTracker chain into in-memory tables and serves
 * them back as pipe- and hash-delimited text. init registers four observers, and each one calls
 * into the single inst when it receives a matched event. inst appends BehaviorRecord rows to
 * behaviorSequences, keyed by table name, and tracks open shop visits in shopVisitRecordMap, keyed
 * by o2o_page_id. Shop visits follow the pageAppear, pageDisappear and pageDestroy phases, and tab
 * or search actions are attached to the behaviors list of the matching active visit.
 * queryBehaviorSequenceAsJson snapshots a table, filters and trims it, and formats the requested
 * fields for each query, while one observer also posts events with a given uefId to a remote
 * upload API on a background executor.
 */
package me.ele.taobao.flash.sale.ability.behavior;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ut.mini.internal.UTTeamWork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.tracking.EventFilterConfig;
import me.ele.taobao.flash.sale.ability.tracking.FlashEventTracker;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;
import me.ele.taobao.flash.sale.ability.lifecycle.LifecycleEvents;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.mtop.MtopPrefetchRequest;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * 基于 FlashEventTracker 事件链的用户行为追踪器
 *
 * <p>从 FlashEventTracker 的事件链中仅拦截需要的事件，记录到内存缓存表中，
 * 并对外提供查询接口
 *
 * <p>服务整体划分为多个 Observer 来处理，最后统一向外提供查询接口，Observer 设计如下：
 * 1. 店铺访问 Observer
 * 2. 店铺扩展 Observer 通常与 店铺访问 关联
 * 3. 用户行为 Observer
 * 4. 扩展事件 Ob 可自由扩展
 */
public enum UserBehaviorTracker {

    /**
     * Sole instance; the static observer classes reach the shared tables through it, so every
     * observer reads and writes the same two maps.
     */
    inst;

    /**
     * 店铺内用户行为表默认行数限制
     */
    private static final int DEFAULT_IN_SHOP_ROW_LIMIT = 30;

    /**
     * 表名，pv 事件
     */
    private static final String PV_EVENT_KEY = "alsc_user_behavior_shop_pv_event";

    /**
     * 表名，商品点击事件
     */
    private static final String ITEM_CLICK_EVENT_KEY = "alsc_user_behavior_item_clk_event";

    /**
     * 表名，加购商品
     */
    private static final String ADD_CART_EVENT_KEY = "alsc_user_behavior_addcart_event";

    /**
     * 表名，店铺曝光
     */
    private static final String SHOP_EXPO_EVENT_KEY = "alsc_user_behavior_shop_expo_event";

    /**
     * 表名，店铺点击
     */
    private static final String SHOP_CLICK_EVENT_KEY = "alsc_user_behavior_shop_clk_event";

    /**
     * 表名，通用扩展
     */
    private static final String EXT_EVENT_KEY = "alsc_user_behavior_ext_event";

    /**
     * 属性中 shopId 的候选字段名
     */
    private static final String[] SHOP_ID_KEYS = {"shop_id", "shopId", "shopid", "restuarant_id"};

    /**
     * 行为缓存明细
     * Key: 表名
     * Value: 对应表的记录队列 - 支持多线程
     */
    private final Map<String, List<BehaviorRecord>> behaviorSequences = new ConcurrentHashMap<>();

    /**
     * 当前活跃的店铺映射表
     * 用于在事件到达时快速找到对应的活跃店铺记录
     * Key: o2o_page_id (店铺唯一标识)
     * Value: 店铺访问行为记录
     */
    private final Map<String, BehaviorRecord> shopVisitRecordMap = Collections.synchronizedMap(
            new LinkedHashMap<String, BehaviorRecord>());

    /**
     * 每个表的最大记录数
     */
    private final int DEFAULT_MAX_RECORDS = FlashSaleOrangeConfig.getInt("LBehavior",
            "behaviors_table_row_limit", 200);


    /**
     * 检查用户行为追踪开关
     *
     * @return 开关值不为 "1"（功能关闭）时返回 true，否则返回 false
     */
    private boolean isTrackingEnabled() {
        // Read on every call rather than cached here, with "1" as the default when the key is
        // absent.
        String switchValue = FlashSaleOrangeConfig.getString("LBehavior", "user_behaviors_switch", "1");
        // True means the switch holds anything other than "1"; init and
        // queryBehaviorSequenceAsJson treat true as tracking off and return at once, so with the
        // default "1" both proceed.
        return !"1".equals(switchValue);
    }

    /**
     * Registers the four observers with the tracker unless the switch check above returns true, in
     * which case no events are ever recorded and queries return null.
     */
    public void init() {
        if (isTrackingEnabled()) {
            return;
        }

        // 基础事件追踪
        FlashEventTracker.getInstance().register(new BasicBehaviorObserver());
        // 店铺扩展
        FlashEventTracker.getInstance().register(new ShopExtObserver());
        // 店铺访问
        FlashEventTracker.getInstance().register(new ShopVisitObserver());
        // 通用事件追踪
        FlashEventTracker.getInstance().register(new ExtEventObserver());
    }

    /**
     * 构建模糊匹配的参数
     *
     * @return 构建好的参数
     */
    private static Map<String, String> buildFuzzyMatchArgs() {
        // Returns a fresh mutable map on each call because callers add their own keys such as
        // entity_type, or merge it into a rule's args.
        Map<String, String> fuzzyMatchArgs = new HashMap<>();

        // The marker is stored alongside real filter args; how it changes matching is decided
        // inside EventFilterConfig.
        fuzzyMatchArgs.put("__spm_match_type__", "fuzzy");

        return fuzzyMatchArgs;
    }

    /**
     * 从属性中提取店铺 ID
     *
     * @param properties 属性表
     * @return 店铺 ID
     */
    private static String extractShopId(Map<String, String> properties) {
        // A null map yields null, so callers need no separate null check before using the result.
        if (properties == null) {
            return null;
        }
        // Candidates are tried in SHOP_ID_KEYS order and the first non-blank value wins; e.g.
        // {shopId: "", shopid: "7"} gives "7".
        for (String key : SHOP_ID_KEYS) {
            String value = properties.get(key);
            if (StringUtils.isNotBlank(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * 添加行为记录到序列中
     * <p>自动管理行数限制，超过限制时移除最老的记录
     *
     * @param tableName   表名
     * @param record      行为记录
     */
    private void addToSequence(String tableName, BehaviorRecord record) {
        // Blank table names and null records are dropped silently.
        if (StringUtils.isBlank(tableName) || record == null) {
            return;
        }

        // The lock makes get-or-create, add and trim one step, so two threads cannot each create a
        // list for the same table and lose one of them.
        synchronized (behaviorSequences) {
            List<BehaviorRecord> records = behaviorSequences.get(tableName);
            if (records == null) {
                // Each list is itself synchronized so selectRecords can lock it while taking its
                // snapshot copy.
                records = Collections.synchronizedList(new ArrayList<>());
                behaviorSequences.put(tableName, records);
            }
            records.add(record);

            // 动态裁剪：如果超过限制，删除最老的记录
            if (records.size() > DEFAULT_MAX_RECORDS) {
                // One row is added per call, so removing a single oldest row keeps size at most
                // DEFAULT_MAX_RECORDS; with the default 200, the 201st add evicts row 0.
                records.remove(0);
            }
        }
    }

    /**
     * 刷新活跃记录的更新时间
     *
     * @param eventKey   事件标识
     * @param properties 其他属性
     */
    private void refreshActiveRecord(String eventKey, Map<String, Object> properties) {
        // Null or blank input ends the call before any table lookup.
        if (StringUtils.isBlank(eventKey) || properties == null) {
            return;
        }

        // 查找 PV 事件表中对应的活跃记录
        List<BehaviorRecord> pvRecords = behaviorSequences.get(PV_EVENT_KEY);
        if (pvRecords == null || pvRecords.isEmpty()) {
            return;
        }

        // Scans oldest first and touches only the first active PV record whose eventKey matches; a
        // later active record with the same key keeps its old updateTime.
        for (BehaviorRecord record : pvRecords) {
            if (record.isActive && eventKey.equals(record.eventKey)) {
                // 更新最后访问时间
                record.updateTime = System.currentTimeMillis();
                break;
            }
        }
    }

    /**
     * 结束活跃的店铺访问
     *
     * @param eventKey 事件标识
     */
    private void endShopVisit(String eventKey) {
        if (StringUtils.isBlank(eventKey)) {
            return;
        }

        // 查找 PV 事件表中对应的活跃记录
        List<BehaviorRecord> pvRecords = behaviorSequences.get(PV_EVENT_KEY);
        if (pvRecords == null || pvRecords.isEmpty()) {
            return;
        }

        // Only the oldest active match is closed; ended records stay in the PV table as history
        // until addToSequence trims them.
        for (BehaviorRecord record : pvRecords) {
            if (record.isActive && eventKey.equals(record.eventKey)) {
                // 标记为已结束
                record.isActive = false;
                record.updateTime = System.currentTimeMillis();
                // end() closes any open pause window and writes the duration properties before the
                // record leaves the active map.
                record.end();

                // 从 shopVisitRecordMap 中移除
                if (record.properties != null && StringUtils.isNotBlank(record.properties.get("o2o_page_id"))) {
                    // The record's own o2o_page_id is the map key, mirroring how onPageAppear
                    // registered it; records created without a page id were never in the map.
                    shopVisitRecordMap.remove(record.properties.get("o2o_page_id"));
                }

                break;
            }
        }
    }

    /**
     * 为活跃的店铺添加行为
     *
     * @param shopId     店铺页面 ID（o2o_page_id）
     * @param actionName 行为名称
     * @param properties 行为属性
     */
    private void addShopBehavior(String shopId, String actionName, Map<String, String> properties) {
        // shopId here is the o2o_page_id map key, not a value found under SHOP_ID_KEYS.
        if (StringUtils.isBlank(shopId) || StringUtils.isBlank(actionName)) {
            return;
        }

        // 从 map 中获取店铺访问记录
        final BehaviorRecord record = shopVisitRecordMap.get(shopId);

        // Behaviors attach only to a visit that is still open; actions for ended or unknown pages
        // are dropped.
        if (record == null || !record.isActive) {
            return;
        }

        // Read on every call, unlike DEFAULT_MAX_RECORDS, which is fixed once when the enum
        // instance is created.
        final int rowLimit = FlashSaleOrangeConfig.getInt("LBehavior", "in_shop_behaviors_row_limit",
                DEFAULT_IN_SHOP_ROW_LIMIT);

        // 构建行为对象
        JSONObject behavior = new JSONObject();
        if (properties != null && !properties.isEmpty()) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                String value = entry.getValue();
                if (value != null) {
                    // Escapes | and # because queryBehaviorSequenceAsJson uses them as field and
                    // record separators, and a behaviors array can be emitted as one field.
                    value = value.replace("|", "%%%7C");
                    value = value.replace("#", "%%%23");
                }
                behavior.put(entry.getKey(), value);
            }
        }
        // Set after the copied properties, so k and t always hold the action name and the current
        // time even if the properties carried those keys.
        behavior.put("k", actionName);
        behavior.put("t", System.currentTimeMillis());

        // 添加到店铺的 behaviors 列表中
        synchronized (record.behaviors) {
            // Locking on the array makes add and trim one step across observer threads; with the
            // default limit 30, the 31st action drops the oldest.
            record.behaviors.add(behavior);

            // 动态裁剪：如果超过限制，删除最老的行为
            if (record.behaviors.size() > rowLimit) {
                record.behaviors.remove(0);
            }
        }
        // Marks the visit as last touched by this action.
        record.updateTime = System.currentTimeMillis();
    }

    /**
     * 选择符合条件的记录
     * <p>1. 如果没有设置 limit 或 limit 小于等于 0，则选择全部符合条件的记录
     * <p>2. 如果设置了 limit，则选择最新的 N 条记录
     *
     * @param tableName 表名
     * @param filter    过滤条件
     * @param limit     限制条数
     * @return 符合条件的记录列表
     */
    private List<BehaviorRecord> selectRecords(String tableName, EventFilterConfig filter, Integer limit) {
        // Unknown tables yield an empty, mutable list rather than null.
        List<BehaviorRecord> records = behaviorSequences.get(tableName);
        if (records == null) {
            return new ArrayList<>();
        }

        // 创建副本以避免并发修改
        List<BehaviorRecord> snapshotRecords;
        // Copying under the list's own lock gives a stable snapshot, so adds or trims by
        // addToSequence during the scan below do not affect this selection.
        synchronized (records) {
            snapshotRecords = new ArrayList<>(records);
        }

        // A null, zero or negative limit means no limit.
        boolean isLimite = limit != null && limit > 0;
        // Capacity is only a sizing hint; with limit 50 and 10 rows it is 10.
        int capacity = isLimite ? Math.min(limit, snapshotRecords.size()) : snapshotRecords.size();
        List<BehaviorRecord> selectedRecords = new ArrayList<>(capacity);

        // 如果 1. 没有设置 limit 或 limit 小于等于 0，则选择全部符合条件的记录
        if (!isLimite) {
            for (BehaviorRecord record : snapshotRecords) {
                if (filter == null || filter.checkFilter(record)) {
                    selectedRecords.add(record);
                }
            }

            return selectedRecords;
        }
        // 如果 2. 设置了 limit，则选择最新的 N 条记录（从后向前遍历）
        else {
            // Walks newest to oldest so the limit keeps the latest matches; e.g. rows A, B, C, D
            // with B, C and D passing and limit 2 collect D then C.
            for (int i = snapshotRecords.size() - 1; i >= 0; i--) {
                BehaviorRecord record = snapshotRecords.get(i);
                if (filter == null || filter.checkFilter(record)) {
                    selectedRecords.add(record);

                    if (selectedRecords.size() == limit) {
                        break;
                    }
                }
            }

            // 反转列表，恢复为从旧到新的顺序
            Collections.reverse(selectedRecords);

            // After the reversal the example returns C, D, oldest first, the same order as the
            // unlimited branch.
            return selectedRecords;
        }
    }

    /**
     * 查询行为序列并返回标准 JSON 对象
     * Table Format: featureName, fields, selectedData
     * 字段之间用 | 分隔，记录之间用 # 分隔
     *
     * @param featureEntitys 查询配置数组
     * @return 返回单个 JSON 对象：
     * <code>
     * {
     *     "fetchTime": "1234567890",
     *     "TT": "1",
     *     "data": [
     *          ["featureName", "column1|column2", "v1|v2#v3|v4"]
     *      ]
     * }
     * </code>
     */
    public JSONObject queryBehaviorSequenceAsJson(JSONArray featureEntitys) {

        // Returns null, not an empty result, when the switch is off, so callers must handle null.
        if (isTrackingEnabled()) {
            return null;
        }

        JSONObject result = new JSONObject();
        // fetchTime is the epoch milliseconds as a string; TT is always the string "1".
        result.put("fetchTime", String.valueOf(System.currentTimeMillis()));
        result.put("TT", "1");

        JSONArray featureEntitysData = new JSONArray();

        if (featureEntitys == null || featureEntitys.isEmpty()) {
            result.put("data", featureEntitysData);
            return result;
        }

        // Each query yields one row of [featureName, column header, data]; null entries are
        // skipped, so the data array can be shorter than the input.
        for (int i = 0; i < featureEntitys.size(); i++) {
            JSONObject query = featureEntitys.getJSONObject(i);
            if (query == null) {
                continue;
            }

            // A query carries tableName, featureName, an optional filter and limit, and
            // inOutFields, whose entries are [path candidates, column name].
            String tableName = query.getString("tableName");
            String featureName = query.getString("featureName");
            JSONObject filterJson = query.getJSONObject("filter");
            Integer limit = query.getInteger("limit");
            JSONArray outFieldsArray = query.getJSONArray("inOutFields");

            // 构建表格行数据
            JSONArray rowData = new JSONArray();
            rowData.add(featureName);

            // 构建列名（用 | 分隔）
            StringBuilder columnNamesSb = new StringBuilder();
            // Column names come from index 1 of each inOutFields entry; e.g.
            // [[["properties","page_id"]],"page_id"] and [["arg1"],"arg1"] give the header
            // page_id|arg1.
            if (outFieldsArray != null && !outFieldsArray.isEmpty()) {
                for (int j = 0; j < outFieldsArray.size(); j++) {
                    JSONArray outFieldInfo = outFieldsArray.getJSONArray(j);
                    if (outFieldInfo != null && outFieldInfo.size() > 1) {
                        if (j > 0) {
                            columnNamesSb.append("|");
                        }
                        String columnName = outFieldInfo.getString(1);
                        columnNamesSb.append(columnName);
                    }
                }
            }
            rowData.add(columnNamesSb.toString());

            // 获取并过滤记录
            EventFilterConfig filter = filterJson != null ? JSON.toJavaObject(filterJson, EventFilterConfig.class)
                    : null;
            // The filter JSON is bound to EventFilterConfig by fastjson; without a filter every
            // row in the table passes.
            List<BehaviorRecord> records = selectRecords(tableName, filter, limit);

            // Rows are joined with #, and formatRecordFields joins each row's fields with |, in
            // the same order as the header.
            StringBuilder sb = new StringBuilder();
            if (records != null && !records.isEmpty()) {
                for (int j = 0; j < records.size(); j++) {
                    BehaviorRecord record = records.get(j);
                    // 记录之间用 # 分隔
                    if (j > 0) {
                        sb.append("#");
                    }

                    // 将单条记录格式化为字段串
                    String recordData = formatRecordFields(record, outFieldsArray);
                    sb.append(recordData);
                }
            }

            // 添加记录数据（作为 rowData 的第三个元素）
            rowData.add(sb.toString());

            // 将 rowData 添加到结果中
            featureEntitysData.add(rowData);
        }

        result.put("data", featureEntitysData);
        return result;

    }

    /**
     * 格式化记录字段
     * <p>按照 outFieldsArray 配置从记录中提取字段，并按 | 拼接
     *
     * @param record          行为记录
     * @param outFieldsArray  输出字段配置数组，格式为 [[[["properties", "page_id"]], "page_id"], ...]
     * @return 格式化后的字段字符串，用 | 分隔
     */
    private String formatRecordFields(BehaviorRecord record, JSONArray outFieldsArray) {
        // Without field config every row formats to an empty string, so three rows produce the
        // data cell "##".
        if (outFieldsArray == null || outFieldsArray.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < outFieldsArray.size(); i++) {
            JSONArray outFieldInfo = outFieldsArray.getJSONArray(i);
            // Entries without a column name are skipped here, just as the header builder skips
            // them.
            if (outFieldInfo == null || outFieldInfo.size() < 2) {
                continue;
            }

            // 获取取值路径: outFieldInfo[0]
            JSONArray pathArray = outFieldInfo.getJSONArray(0);
            if (pathArray == null || pathArray.isEmpty()) {
                continue;
            }

            // 通过路径从 record 中提取值
            Object value = resolvePath(pathArray, record);

            // 添加到结果中
            if (i > 0) {
                sb.append("|");
            }
            // Unresolved paths give an empty field; other values are written with toString, so a
            // behaviors JSONArray appears as its JSON text.
            sb.append(value != null ? value.toString() : "");
        }

        return sb.toString();
    }

    /**
     * 通过路径从对象中提取值
     * <p>路径格式: [["properties", "page_id"], ["page_id"], ...]
     * <p>外层数组表示多个候选路径（选第一个非空的），内层数组表示单个路径的各个部分（逐级取值）
     *
     * @param pathArray 候选路径数组，如 [["properties", "page_id"], "page_id"]
     * @param obj       BehaviorRecord 对象
     * @return 路径对应的值，未找到则返回 null
     */
    private Object resolvePath(JSONArray pathArray, Object obj) {
        if (pathArray == null || pathArray.isEmpty() || obj == null) {
            return null;
        }

        // 遍历多个候选路径
        for (int i = 0; i < pathArray.size(); i++) {
            // Candidates are tried in order and the first non-null value wins; e.g.
            // [["properties","page_id"],"arg1"] returns the page_id property if present, otherwise
            // the record's arg1.
            Object pathItem = pathArray.get(i);
            Object result = null;

            // 如果是数组（单个候选路径）
            if (pathItem instanceof JSONArray) {
                JSONArray singlePath = (JSONArray) pathItem;
                Object current = obj;

                // 按照路径逐级获取值
                for (int j = 0; j < singlePath.size() && current != null; j++) {
                    // Each string step descends one level through getField, so a path can go from
                    // the record into its properties map.
                    Object key = singlePath.get(j);
                    // 如果是字符串，尝试作为字段获取
                    if (key instanceof String) {
                        String fieldName = (String) key;
                        current = getField(current, fieldName);
                    } else {
                        // A non-string step, such as a number, ends this candidate with null, so
                        // array indexes cannot be used in paths.
                        current = null;
                        break;
                    }
                }
                result = current;
            }
            // 如果是单个字符串
            else if (pathItem instanceof String) {
                // A bare string is a one-step path read from the record itself.
                result = getField(obj, (String) pathItem);
            }

            // 如果找到非空值，返回
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * 从对象中获取字段值
     *
     * @param obj       对象
     * @param fieldName 字段名称
     * @return 字段值
     */
    private Object getField(Object obj, String fieldName) {
        if (obj == null || fieldName == null) {
            return null;
        }

        // Only the names in this switch are readable on a record; any other name, including
        // eventId and spm, resolves to null.
        if (obj instanceof BehaviorRecord) {
            BehaviorRecord record = (BehaviorRecord) obj;
            switch (fieldName) {
                case "arg1":
                    return record.arg1;
                case "pageName":
                    return record.pageName;
                case "uefId":
                    return record.uefId;
                case "uefBiz":
                    return record.uefBiz;
                case "uefPhase":
                    return record.uefPhase;
                case "beginTime":
                    return record.getBeginTime();
                case "properties":
                    return record.properties;
                case "behaviors":
                    return record.behaviors;
                case "updateTime":
                    // updateTime is returned boxed, so this field never resolves to null for a
                    // record.
                    return record.updateTime;
                default:
                    return null;
            }
        } else if (obj instanceof Map) {
            // A Map level is read by key; on a JSONArray such as behaviors, or on any other type,
            // the lookup returns null.
            Map<?, ?> map = (Map<?, ?>) obj;
            return map.get(fieldName);
        }

        return null;
    }

    /**
     * 应用过滤条件
     *
     * @param records 行为记录列表
     * @param filter  过滤配置
     * @return 过滤后的记录列表
     */
    private List<BehaviorRecord> filterRecords(List<BehaviorRecord> records, EventFilterConfig filter) {
        List<BehaviorRecord> filteredRecords = new ArrayList<>();
        for (BehaviorRecord record : records) {
            if (filter.checkFilter(record)) {
                filteredRecords.add(record);
            }
        }
        return filteredRecords;
    }

    /**
     * 应用排序
     *
     * @param records    行为记录列表
     * @param propertyKey 排序的属性 key
     * @param order      排序方向："asc" 升序，"desc" 降序
     */
    private void sortRecords(List<BehaviorRecord> records, String propertyKey, String order) {
        if (records == null || records.isEmpty()) {
            return;
        }

        Collections.sort(records, (BehaviorRecord r1, BehaviorRecord r2) -> compareByProperty(propertyKey, order, r1, r2));
    }

    private static int compareByProperty(String propertyKey, String order, BehaviorRecord r1, BehaviorRecord r2) {
            Object val1 = null;

            Object val2 = null;
            if (r1.properties != null) {
                val1 = r1.properties.get(propertyKey);
            }
            if (r2.properties != null) {
                val2 = r2.properties.get(propertyKey);
            }

            // 处理 null 值：升序时 null 值排在前面
            if (val1 == null && val2 == null) {
                return 0;
            }
            if (val1 == null) {
                return -1;
            }
            if (val2 == null) {
                return 1;
            }

            // 尝试转换为可比较的类型
            int compareResult = 0;
            if (val1 instanceof Comparable && val2 instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Object> c1 = (Comparable<Object>) val1;
                compareResult = c1.compareTo(val2);
            }

            // 根据 order 参数决定升序还是降序
            return "desc".equalsIgnoreCase(order) ? -compareResult : compareResult;
        }

    /**
     * 根据指定字段列表进行去重
     * <p>去重依据为：所有指定字段的值都相同，则认为是重复记录
     * <p>保留第一次出现的记录，后续重复的记录会被移除
     *
     * @param records   行为记录列表
     * @param fieldKeys 用于去重的字段 key 列表
     * @return 去重后的记录列表（新的列表副本）
     */
    private List<BehaviorRecord> dedupeByProperties(List<BehaviorRecord> records, List<String> fieldKeys) {
        if (records == null || records.isEmpty() || fieldKeys == null || fieldKeys.isEmpty()) {
            return records;
        }

        Set<String> seenKeys = new HashSet<>();
        List<BehaviorRecord> dedupedRecords = new ArrayList<>();

        for (BehaviorRecord record : records) {
            // 构建去重键：拼接所有指定字段的值（用 | 分隔）
            StringBuilder keyBuilder = new StringBuilder();
            for (String fieldKey : fieldKeys) {
                Object val = null;
                if (record.properties != null) {
                    val = record.properties.get(fieldKey);
                }
                // 将值转为字符串，null 值用空字符串表示
                String valStr = (val != null) ? val.toString() : "";
                keyBuilder.append(valStr).append("|");
            }
            String uniqueKey = keyBuilder.toString();

            // 如果还未见过这个键组合，则保留此记录
            if (!seenKeys.contains(uniqueKey)) {
                seenKeys.add(uniqueKey);
                dedupedRecords.add(record);
            }
        }

        return dedupedRecords;
    }

    // ============== 首页与店铺访问 ==============
    private void onPageAppear(FlashSaleEvent event) {
        if (event == null) {
            return;
        }

        // o2o_page_id identifies a shop visit; without it the visit is still recorded but cannot
        // be found again by page id.
        String pageId = event.properties != null ? event.properties.get("o2o_page_id") : null;

        // 1. 尝试通过 pageId 查找已存在的店铺记录
        if (StringUtils.isNotBlank(pageId)) {
            // A known page id means the page is reappearing, so the existing visit is reused
            // instead of a second PV row being added.
            BehaviorRecord existingRecord = shopVisitRecordMap.get(pageId);
            if (existingRecord != null) {
                // 已存在则刷新活跃记录的更新时间
                onPageDisappear(event);
                // 恢复计时，累计暂停时长
                existingRecord.resume();
                // Before returning, the existing visit's updateTime is refreshed by eventKey and
                // resume adds the time spent hidden since the last pause to totalPauseDuration.
                return;
            }
        }

        // 2. 创建新的店铺记录
        BehaviorRecord record = new BehaviorRecord(event);
        // New visits go into the PV table first, so the table's row limit applies to them even
        // while they are active.
        addToSequence(PV_EVENT_KEY, record);

        // 3. 注册到活跃映射表
        if (StringUtils.isNotBlank(pageId)) {
            // The fallback lookups rely on this LinkedHashMap's insertion order when they scan
            // from the end for the newest visit.
            shopVisitRecordMap.put(pageId, record);
        }
    }

    private void onPageDisappear(FlashSaleEvent event) {
        if (event == null) {
            return;
        }

        // eventKey links lifecycle events to their PV record, so events without one are ignored.
        if (StringUtils.isBlank(event.eventKey)) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();

        if (StringUtils.isNotBlank(event.spm)) {
            properties.put("spm", event.spm);
        }

        // Refreshes updateTime of the first active PV record with this eventKey;
        // ShopVisitObserver.handle pauses the timer after this call returns.
        refreshActiveRecord(event.eventKey, properties);
    }

    private void onPageDestroy(FlashSaleEvent event) {
        if (event == null) {
            return;
        }

        if (StringUtils.isBlank(event.eventKey)) {
            return;
        }

        // Ending the visit removes it from shopVisitRecordMap, so later tab or search actions for
        // that page are dropped.
        endShopVisit(event.eventKey);
    }

    // ============== 店铺内行为 ==============
    private void recordItemEvent(FlashSaleEvent event, String tableName, String itemId, String shopId) {
        if (event == null) {
            return;
        }

        // itemId and shopId are then written under these fixed names, so queries can read them at
        // properties.itemId and properties.shopId whatever the event used.
        BehaviorRecord record = new BehaviorRecord(event);

        if (StringUtils.isNotBlank(itemId)) {
            record.properties.put("itemId", itemId);
        }
        if (StringUtils.isNotBlank(shopId)) {
            record.properties.put("shopId", shopId);
        }

        addToSequence(tableName, record);
    }

    private void dispatchItemBehavior(FlashSaleEvent event) {
        if (event == null) {
            return;
        }

        // Values are read straight from the event; blank ids are simply not written into the
        // record.
        String itemId = event.properties != null ? event.properties.get("itemId") : null;
        String shopId = event.properties != null ? event.properties.get("shopId") : null;
        // The action type picks the table: "addcart" goes to the add-cart table, a blank value
        // counts as an item click, and any other value is not recorded.
        String actionType = event.properties != null ? event.properties.get("lbehavor_actiontype") : null;

        // 1. 商品加购
        if ("addcart".equals(actionType)) {
            // 加购商品
            recordItemEvent(event, ADD_CART_EVENT_KEY, itemId, shopId);
            return;
        } else if (StringUtils.isBlank(actionType)) {
            // 商品点击
            recordItemEvent(event, ITEM_CLICK_EVENT_KEY, itemId, shopId);
            return;
        }
    }

    // ==============================================================
    // Observer 注册层
    // ==============================================================

    /**
     * 店铺访问观察者
     * <p>负责处理以下事件：
     * 1. pageAppear：创建新的店铺访问记录，或恢复已存在记录的计时
     * 2. pageDisappear：刷新活跃记录的更新时间，并暂停计时
     * 3. pageDestroy：结束店铺访问记录
     */
    public static class ShopVisitObserver extends FlashEventTracker.BaseHandler {
        /**
         * Default whitelist as a JSON array string; getFilters flattens it into pipe-joined form.
         */
        private static final String SHOP_SPM_WHITELIST_DEFAULT = "[\"a2ogi.12482172\",\"a2ogi.12415004\",\"a2ogi.12414902\"]";

        /**
         * Private, so only code inside the enclosing enum, such as init, can construct it.
         */
        private ShopVisitObserver() {}

        @Override
        public List<EventFilterConfig> getFilters() {
            List<EventFilterConfig> filters = new ArrayList<>();

            // filter 1 : 生命周期事件（pageAppear/Disappear/Destroy）携带特定的 SPM 白名单
            String shopSpmWhitelistRaw = FlashSaleOrangeConfig.getString("LBehavior",
                    "shop_behaviors_spm_whitelist", SHOP_SPM_WHITELIST_DEFAULT);
            // The config arrives as a JSON array and is flattened to a|b|c, the same pipe-joined
            // form that is used for uefId below.
            String shopSpmWhitelist = joinWithPipe(shopSpmWhitelistRaw);

            EventFilterConfig config = new EventFilterConfig();
            // One filter covers all three lifecycle phases; handle tells them apart by uefPhase.
            config.uefId = LifecycleEvents.EVENT_CODES.get("pageAppear")
                    + "|" + LifecycleEvents.EVENT_CODES.get("pageDisappear")
                    + "|" + LifecycleEvents.EVENT_CODES.get("pageDestroy");
            config.spm = shopSpmWhitelist;
            config.args = buildFuzzyMatchArgs();
            filters.add(config);

            return filters;
        }

        private String joinWithPipe(String jsonArrayString) {
            if (StringUtils.isBlank(jsonArrayString)) {
                return "";
            }
            // A malformed config string makes JSON.parseArray throw, and the exception propagates
            // out of getFilters; e.g. ["x","y"] becomes x|y.
            JSONArray array = JSON.parseArray(jsonArrayString);
            if (array == null || array.isEmpty()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.size(); i++) {
                if (i > 0) {
                    sb.append("|");
                }
                sb.append(array.getString(i));
            }
            return sb.toString();
        }

        @Override
        public JSONObject handle(FlashSaleEvent event) {
            if (event == null) {
                return null;
            }

            // 获取当前页面 ID
            String pageId = event.properties != null ? event.properties.get("o2o_page_id") : null;
            // pageRecord is needed only to pause the visit on pageDisappear.
            BehaviorRecord pageRecord = null;
            if (StringUtils.isNotBlank(pageId)) {
                pageRecord = inst.shopVisitRecordMap.get(pageId);
            }

            // 2. 尝试通过属性查找（兜底）
            if (pageRecord == null && event.properties != null) {
                String shopId = extractShopId(event.properties);
                if (StringUtils.isNotBlank(shopId)) {

                    List<BehaviorRecord> values = new ArrayList<>(inst.shopVisitRecordMap.values());

                    // 最新的页面优先匹配
                    for (int i = values.size() - 1; i >= 0; i--) {
                        // Scanning from the end tries the most recently inserted visit first,
                        // because the map keeps insertion order.
                        BehaviorRecord record = values.get(i);

                        if (record.isActive && record.properties != null) {
                            String recordShopId = extractShopId(record.properties);
                            if (shopId.equals(recordShopId)) {
                                pageRecord = record;
                                break;
                            }
                        }
                    }
                }
            }

            // 3. 处理无 uefPhase 的情况（直接拦截）
            if (StringUtils.isBlank(event.uefPhase)) {
                // Events without a phase are ignored; handle returns null on every path.
                return null;
            }

            // 4. 处理有 uefPhase 的情况 (生命周期)
            switch (event.uefPhase) {
                case "pageAppear":
                    // pageAppear either reopens a known visit or creates and registers a new one.
                    inst.onPageAppear(event);
                    break;
                case "pageDisappear":
                    // Order matters: the refresh runs first, then pause adds visible time up to
                    // now and opens a pause window that a later pageAppear closes through resume.
                    inst.onPageDisappear(event);
                    if (pageRecord != null && pageRecord.isActive) {
                        pageRecord.pause();
                    }
                    break;
                case "pageDestroy":
                    // pageDestroy ends the visit and removes it from the active map.
                    inst.onPageDestroy(event);
                    break;
            }

            // Phases other than the three lifecycle names fall through without effect.
            return null;
        }

        @Override
        public String getName() {
            return "ShopVisitObserver";
        }
    }

    /**
     * 店铺扩展观察者
     * <p>负责处理：
     * 1. 切换 Tab 事件（scroll-tree-item.d 和 sub-category-item.d）
     * 2. 搜索行为
     */
    public static class ShopExtObserver extends FlashEventTracker.FilterHandler {
        /**
         * Default rules switchTab and search each pair a uef_filter with an out_fields map from
         * event property name to behavior key; both store the chosen property under the key v.
         */
        private static final String SHOP_EXT_CONFIG_DEFAULT = "[{\"key\":\"switchTab\",\"uef_filter\":{\"uefId\":\"900547\",\"spm\":\"a2ogi.12415004.scroll-tree-item.d|a2ogi.12415004.sub-category-item.d|a2ogi.12414902.scroll-tree-item.d|a2ogi.12414902.sub-category-item.d\"},\"out_fields\":{\"tab_name\":\"v\"}},{\"key\":\"search\",\"uef_filter\":{\"uefId\":\"900547\",\"spm\":\"a2ogi.12414936.searchResultPage.d0\"},\"out_fields\":{\"keyword\":\"v\"}}]";

        private ShopExtObserver() {}

        @Override
        public List<EventFilterConfig> getFilters() {
            List<EventFilterConfig> filters = new ArrayList<>();
            String shopExtConfigJson = FlashSaleOrangeConfig.getString("LBehavior", "shop_ext_uef_config_list",
                    SHOP_EXT_CONFIG_DEFAULT);

            if (StringUtils.isNotBlank(shopExtConfigJson)) {
                // 数组格式
                JSONArray array = JSON.parseArray(shopExtConfigJson);
                if (array != null) {
                    // 处理（包含key字段的uef_filter，以便后续识别）
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj == null)
                            continue;
                        // 提取 key 字段和 uef_filter
                        String key = obj.getString("key");
                        JSONObject uefFilter = obj.getJSONObject("uef_filter");
                        if (uefFilter == null) {
                            continue;
                        }
                        // The cast relies on fromJson returning an instance of the requested
                        // class; rule.key later becomes the behavior's k value.
                        ShopExtRule rule = (ShopExtRule) EventFilterConfig.fromJson(uefFilter, ShopExtRule.class);
                        if (rule != null) {
                            rule.key = key;
                            // 添加模糊匹配参数
                            if (rule.args != null) {
                                // The fuzzy marker is merged into the configured args, or becomes
                                // the args when none were given.
                                rule.args.putAll(buildFuzzyMatchArgs());
                            } else {
                                rule.args = buildFuzzyMatchArgs();
                            }
                            // 解析 out_fields 配置（如果存在）
                            JSONObject outFieldsJson = obj.getJSONObject("out_fields");
                            if (outFieldsJson != null) {
                                // out_fields maps event property name to behavior key; e.g.
                                // {"tab_name":"v"} turns tab_name=Drinks into v=Drinks on the
                                // stored behavior.
                                rule.outFields = new HashMap<>();
                                for (String propName : outFieldsJson.keySet()) {
                                    String outFieldValue = outFieldsJson.getString(propName);
                                    rule.outFields.put(propName, outFieldValue);
                                }
                            }
                            // Rules without out_fields still match events, but handleWith records
                            // nothing for them.
                            filters.add(rule);
                        }
                    }
                }
            }

            return filters;
        }

        /**
         * 查找当前活跃的店铺记录（通过 shopId 属性）
         *
         * @param properties 事件属性
         * @return 活跃的店铺记录，如果没找到返回 null
         */
        private BehaviorRecord findActiveShopRecord(Map<String, String> properties) {
            String shopId = extractShopId(properties);
            if (StringUtils.isBlank(shopId)) {
                return null;
            }

            // 在活跃映射表中查找匹配的店铺
            synchronized (inst.shopVisitRecordMap) {
                // Copying under the map's own lock is how a synchronizedMap view must be read; the
                // scan then runs on the copy.
                List<BehaviorRecord> values = new ArrayList<>(inst.shopVisitRecordMap.values());

                // 从后向前遍历以获得最新的店铺记录
                for (int i = values.size() - 1; i >= 0; i--) {
                    // Newest first, as in ShopVisitObserver.handle, so when two active visits
                    // share a shop id the later one wins.
                    BehaviorRecord record = values.get(i);
                    if (record.isActive && record.properties != null) {
                        String recordShopId = extractShopId(record.properties);
                        if (shopId.equals(recordShopId)) {
                            return record;
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public JSONObject handleWith(FlashSaleEvent event, EventFilterConfig config) {
            if (event == null || event.properties == null) {
                return null;
            }

            // An o2o_page_id is required even when the visit is then found by shop id instead.
            String pageId = event.properties.get("o2o_page_id");

            if (StringUtils.isBlank(pageId)) {
                return null;
            }

            // 首先尝试通过 o2o_page_id 查找店铺记录
            BehaviorRecord targetRecord = inst.shopVisitRecordMap.get(pageId);

            // If this page has no visit or its visit has ended, the handler falls back to the
            // newest active visit of the same shop.
            if (targetRecord == null || !targetRecord.isActive) {
                targetRecord = findActiveShopRecord(event.properties);
            }

            // Only ShopExtRule configs carry key and outFields, so configs of any other type are
            // ignored.
            if (targetRecord != null && targetRecord.isActive && config instanceof ShopExtRule) {
                // 应用过滤规则
                ShopExtRule rule = (ShopExtRule) config;

                String key = rule.key;
                if (StringUtils.isNotBlank(key) && rule.outFields != null && !rule.outFields.isEmpty()) {
                    Map<String, String> properties = new HashMap<>();
                    // 根据配置的 outFields 提取参数
                    for (Map.Entry<String, String> entry : rule.outFields.entrySet()) {
                        String eventPropName = entry.getKey();
                        String keyName = entry.getValue();

                        // 跳过 "k" 和 "t"，因为它们是行为的内部字段
                        if (!"k".equals(keyName) && !"t".equals(keyName)) {
                            // k and t are skipped as target keys because addShopBehavior sets them
                            // itself; blank event values are left out.
                            String propertyValue = event.properties.get(eventPropName);
                            if (StringUtils.isNotBlank(propertyValue)) {
                                properties.put(keyName, propertyValue);
                            }
                        }
                    }

                    // The behavior is addressed by the target visit's own page id, which differs
                    // from pageId when the shop-id fallback matched; a blank id makes
                    // addShopBehavior do nothing.
                    String finalResourceName = targetRecord.properties != null
                            ? targetRecord.properties.get("o2o_page_id")
                            : pageId;

                    inst.addShopBehavior(finalResourceName, key, properties);
                }
            }

            // 不修改原始事件，返回 null
            return null;
        }

        @Override
        public String getName() {
            return "ShopExtObserver";
        }

        /**
         * Filter config extended with the behavior name and the property-to-key mapping read from
         * shop_ext_uef_config_list.
         */
        private static class ShopExtRule extends EventFilterConfig {
            String key;
            Map<String, String> outFields;
        }
    }

    /**
     * 通用扩展事件观察者
     * <p>通过 OC 配置获取所有扩展字段配置，动态拦截需要的事件
     * 配置格式: [{"uef_filter": {...}, "out_fields": [...]}, ...]
     * - uef_filter: 事件过滤配置（uefId, spm, args 等）
     * - out_fields: 需要保留的属性名数组
     */
    public static class ExtEventObserver extends FlashEventTracker.FilterHandler {
        /**
         * 扩展事件 OC 配置默认值
         * Key: user_behaviors_ext_event_config
         */
        private static final String DEFAULT_EXT_CONFIG = "[]";

        private ExtEventObserver() {}

        @Override
        public List<EventFilterConfig> getFilters() {
            List<EventFilterConfig> result = new ArrayList<>();

            // 从 OC 读取配置
            String configJson = FlashSaleOrangeConfig.getString(
                    "LBehavior",
                    "user_behaviors_ext_event_config",
                    DEFAULT_EXT_CONFIG
            );

            if (StringUtils.isNotBlank(configJson)) {
                // Each entry contributes only its uef_filter; out_fields is not kept here and is
                // looked up again in handleWith.
                JSONArray array = JSON.parseArray(configJson);
                if (array != null && !array.isEmpty()) {
                    // 处理每条规则
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        JSONObject uefFilter = obj.getJSONObject("uef_filter");
                        if (uefFilter == null) {
                            continue;
                        }
                        // Entries that fail to bind are skipped, and the default "[]" registers no
                        // filters at all.
                        EventFilterConfig config = EventFilterConfig.fromJson(uefFilter, EventFilterConfig.class);
                        if (config != null) {
                            result.add(config);
                        }
                    }
                }
            }

            return result;
        }

        @Override
        public JSONObject handleWith(FlashSaleEvent event, EventFilterConfig config) {
            if (event == null || config == null) {
                return null;
            }

            // 从 OC 重新读取配置，通过过滤条件反向查找对应的 out_fields
            String configJson = FlashSaleOrangeConfig.getString(
                    "LBehavior",
                    "user_behaviors_ext_event_config",
                    DEFAULT_EXT_CONFIG
            );

            // The config is read and parsed again for each event, so the matching out_fields is
            // found from the event itself rather than from the passed config.
            if (StringUtils.isNotBlank(configJson)) {
                JSONArray array = JSON.parseArray(configJson);
                if (array != null && !array.isEmpty()) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        // 提取 uef_filter 和 out_fields
                        JSONObject uefFilter = obj.getJSONObject("uef_filter");
                        if (uefFilter == null) {
                            continue;
                        }
                        EventFilterConfig filterConfig = EventFilterConfig.fromJson(uefFilter, EventFilterConfig.class);

                        // The first entry whose filter accepts the event supplies out_fields;
                        // later matching entries add nothing for this event.
                        if (filterConfig != null && filterConfig.checkFilter(event)) {
                            // 找到匹配的配置，提取 out_fields
                            JSONArray outFieldsArray = obj.getJSONArray("out_fields");

                            // 构建扩展事件记录
                            BehaviorRecord extRecord = buildExtRecord(event, outFieldsArray);

                            if (extRecord != null) {
                                inst.addToSequence(EXT_EVENT_KEY, extRecord);
                            }

                            return null;
                        }
                    }
                }
            }

            return null;
        }

        /**
         * 构建扩展事件记录
         *
         * @param event         原始事件
         * @param outFieldsArray 字段配置数组
         * @return 扩展事件记录
         */
        private BehaviorRecord buildExtRecord(FlashSaleEvent event, JSONArray outFieldsArray) {
            if (event == null) {
                return null;
            }

            // Starts from everything the BehaviorRecord constructor takes from the event,
            // including all of its properties.
            BehaviorRecord record = new BehaviorRecord(event);

            // 根据 out_fields 配置拼装 properties 字段
            if (outFieldsArray != null && !outFieldsArray.isEmpty()) {
                // With out_fields given, properties is replaced by a map of only the listed fields
                // with non-blank values; e.g. ["a","b"] on {a:1, b:"", c:3} keeps only a, while
                // missing or empty out_fields keeps every property.
                Map<String, String> extraProps = new HashMap<>();

                // 遍历配置中指定的字段
                if (event.properties != null) {
                    for (int i = 0; i < outFieldsArray.size(); i++) {
                        String fieldName = outFieldsArray.getString(i);
                        String fieldValue = event.properties.get(fieldName);
                        if (StringUtils.isNotBlank(fieldValue)) {
                            extraProps.put(fieldName, fieldValue);
                        }
                    }
                }

                record.properties = extraProps;
            }

            return record;
        }

        @Override
        public String getName() {
            return "ExtEventObserver";
        }
    }

    /**
     * 基础行为追踪观察者
     * <p>负责处理：
     * 1. 商品点击/加购
     * 2. 店铺曝光/点击
     * 3. uefId=900539 的事件上传至高速公路
     */
    public static class BasicBehaviorObserver extends FlashEventTracker.FilterHandler {
        /**
         * 触发高速公路上传的 uefId
         */
        private static final String HW_SWITCH_UEF_ID = "900539";

        private BasicBehaviorObserver() {}

        @Override
        public List<EventFilterConfig> getFilters() {
            List<EventFilterConfig> configs = new ArrayList<>();

            // 商品点击
            EventFilterConfig orderBoxView = new EventFilterConfig();
            orderBoxView.eventid = "2101";
            Map<String, String> intoBoxViewArgs = buildFuzzyMatchArgs();
            intoBoxViewArgs.put("entity_type", "item");
            orderBoxView.args = intoBoxViewArgs;
            configs.add(orderBoxView);

            // 店铺曝光
            EventFilterConfig shopExpoEvent = new EventFilterConfig();
            shopExpoEvent.eventid = "2201";
            Map<String, String> shopExpoArgs = buildFuzzyMatchArgs();
            shopExpoArgs.put("entity_type", "shop");
            shopExpoEvent.args = shopExpoArgs;
            configs.add(shopExpoEvent);

            // 店铺点击
            EventFilterConfig shopClickEvent = new EventFilterConfig();
            // This filter shares eventid 2101 with the item-click filter and differs only in
            // entity_type; handleWith repeats both checks on the event itself.
            shopClickEvent.eventid = "2101";
            Map<String, String> shopClickArgs = buildFuzzyMatchArgs();
            shopClickArgs.put("entity_type", "shop");
            shopClickEvent.args = shopClickArgs;
            configs.add(shopClickEvent);

            // uefId 事件，用于高速公路上传
            EventFilterConfig hwSwitchEvent = new EventFilterConfig();
            // Matches by uefId alone with no args; this is the only config here carrying that
            // uefId, which handleWith checks to trigger the upload.
            hwSwitchEvent.uefId = HW_SWITCH_UEF_ID;
            configs.add(hwSwitchEvent);

            return configs;
        }

        @Override
        public JSONObject handleWith(FlashSaleEvent event, EventFilterConfig config) {
            if (event == null) {
                return null;
            }

            // 处理商品点击，确定用户行为类型
            if ("2101".equals(event.eventId) && event.properties != null
                    && "item".equals(event.properties.get("entity_type"))) {
                // Item events are split into click or add-cart rows by dispatchItemBehavior.
                inst.dispatchItemBehavior(event);
            }

            // 处理店铺曝光
            if ("2201".equals(event.eventId) && event.properties != null
                    && "shop".equals(event.properties.get("entity_type"))) {
                // Shop exposure and click rows are built from the event as is, with no extra
                // fields added.
                BehaviorRecord pvEvent = new BehaviorRecord(event);
                inst.addToSequence(SHOP_EXPO_EVENT_KEY, pvEvent);
            }

            // 处理店铺点击
            if ("2101".equals(event.eventId) && event.properties != null
                    && "shop".equals(event.properties.get("entity_type"))) {
                BehaviorRecord pvEvent = new BehaviorRecord(event);
                inst.addToSequence(SHOP_CLICK_EVENT_KEY, pvEvent);
            }

            // 高速公路上传
            if (HW_SWITCH_UEF_ID.equals(config.uefId)
                    && "1".equals(FlashSaleOrangeConfig.getString("LBehavior", "hw_switch", "1"))) {
                // 异步上报behavior.pv事件到高速公路
                ExecutorHelper.execute(() -> reportPvEvent(event));
            }

            // The three table checks above test event fields, while the upload depends on
            // config.uefId and on hw_switch being "1", its default, and runs on the executor
            // rather than the caller's thread.
            return null;
        }

        /**
         * 上报behavior.pv事件到高速公路
         *
         * @param event 原始事件
         */
        private void reportPvEvent(FlashSaleEvent event) {
            // Payload building also runs on the executor, so the event's properties are read after
            // handleWith has returned.
            JSONObject payload = buildHighwayPayload(event);
            uploadPayload(payload);
        }

        /**
         * 构建高速公路上传数据
         *
         * @param event 原始事件
         * @return 高速公路数据
         */
        private JSONObject buildHighwayPayload(FlashSaleEvent event) {
            JSONObject payload = new JSONObject();

            // Envelope fields are fixed at one uncompressed event, eventId 0 and version 2;
            // eventName is built from spm, and a null spm becomes the text null.
            payload.put("compressed", "false");
            payload.put("count", 1);
            payload.put("eventId", 0);
            payload.put("eventName", "behavor.pv." + event.spm);

            // solutionId is the second __-separated part of the stored validate id, e.g. x__y__z
            // gives y; a non-blank id without __ leaves solutionId unset, and a blank id gives
            // EMPTY_SOL.
            String validateId = AppServices.getIPMega().getItem("LTracker", "___LTRACKER_VALIDATE_ID___");

            if (StringUtils.isNotBlank(validateId)) {
                String[] split = validateId.split("__");

                if (split.length >= 2) {
                    payload.put("solutionId", split[1]);
                }
            } else {
                payload.put("solutionId", "EMPTY_SOL");
            }

            payload.put("timestamp", System.currentTimeMillis());
            payload.put("triggerId", "EMPTY_TRI");
            payload.put("version", 2);

            // 构建 events 数组
            JSONArray events = new JSONArray();
            JSONObject eventObj = new JSONObject();

            // 构建 content 字段
            JSONObject content = new JSONObject();
            if (event.properties != null) {
                // content starts with every event property, then gains the fixed biz id and, when
                // available, the UT session id.
                content.putAll(event.properties);
            }
            content.put("lbehavor_highway_bizid", "eleme.taobao.upload_to_tt");
            String utsid = UTTeamWork.getInstance().getUtsid();
            if (StringUtils.isNotBlank(utsid)) {
                content.put("_ut_session_id", utsid);
            }

            // 字段名: city_id, district_id, user_id
            Object cityIdValue = content.remove("city_id");
            if (cityIdValue != null) {
                String cityIdStr = cityIdValue.toString();

                // 只保留非空字符串
                if (StringUtils.isNotBlank(cityIdStr)) {
                    content.put("cityid", cityIdStr);
                }
            }

            Object districtIdValue = content.remove("district_id");
            if (districtIdValue != null) {
                String districtIdStr = districtIdValue.toString();

                // 只保留非空字符串
                if (StringUtils.isNotBlank(districtIdStr)) {
                    content.put("districtid", districtIdStr);
                }
            }

            Object userIdValue = content.remove("user_id");
            if (userIdValue != null) {
                String userIdStr = userIdValue.toString();

                // 只保留非空字符串
                if (StringUtils.isNotBlank(userIdStr)) {
                    // 放入 userid 字段，值为 JSON 对象 {eleuid: "xxx"}
                    JSONObject userIdObj = new JSONObject();
                    // The user id is wrapped as {"eleuid": id} under userid, unlike the two plain
                    // renames above.
                    userIdObj.put("eleuid", userIdStr);
                    content.put("userid", userIdObj);
                }
            }

            eventObj.put("content", content);
            // The time is read again here, so it can differ slightly from the envelope timestamp.
            eventObj.put("time", System.currentTimeMillis());

            events.add(eventObj);
            payload.put("events", events);

            return payload;
        }

        /**
         * 上传高速公路数据
         */
        private void uploadPayload(JSONObject payload) {
            // POSTs the payload as a JSON string in the request data to the highway upload API,
            // version 1.0.
            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.taobao.search.highway.upload");
            request.setVersion("1.0");

            // 构建请求数据
            String dataStr = payload.toJSONString();
            request.setData(dataStr);

            // 发送请求
            String extraJson = null;
            // The runtime extra is optional, and null is passed on when no runtime is available.
            if (AppServices.getIPRuntime() != null) {
                extraJson = AppServices.getIPRuntime().getRequestExtra();
            }
            // The custom domains replace the default MTOP host for this request, and no response
            // handling is attached here.
            MtopPrefetchRequest prefetchRequest = new MtopPrefetchRequest(MtopPrefetchRequest.getMtop(), request,
                    extraJson);
            // 配置高速公路域名
            prefetchRequest.setCustomDomain(
                    "highway.example",
                    "highway-pre.example",
                    "highway-pre.example"
            );
            prefetchRequest.reqMethod(MethodEnum.POST);
            prefetchRequest.startRequest();
        }

        @Override
        public String getName() {
            return "BasicBehaviorObserver";
        }
    }

    /**
     * 简单的行为记录类，表示一条历史记录
     */
    public static class BehaviorRecord extends FlashSaleEvent {

        private static final long serialVersionUID = 1L;

        /**
         * 店铺内行为列表：[{k: actionName, t: timestamp, ...}, ...]
         */
        public JSONArray behaviors;

        /**
         * 最后更新时间戳（最后一次行为的时间）
         */
        public long updateTime;

        /**
         * 是否活跃（用于标记是否还在访问中）
         */
        public boolean isActive;


        // ================== PS 相关属性 ==================

        /**
         * 累计有效停留时长（毫秒）
         */
        private long uefPsDuration;

        /**
         * 从开始到结束的总时长（wall-clock），毫秒
         */
        private long uefPsTotalDuration;

        /**
         * PS：上一次不可见的起始时间戳（毫秒）
         */
        private long pauseStartTimestamp;

        /**
         * PS：累计不可见时长，毫秒
         */
        private long totalPauseDuration;

        /**
         * A null origin gives a record with a null eventKey and only default values; otherwise
         * fields are copied one by one and properties are merged with putAll into the map set up
         * by the superclass constructor, which later code edits.
         */
        public BehaviorRecord(FlashSaleEvent originEvent) {
            super(originEvent != null ? originEvent.eventKey : null);

            if (originEvent != null) {
                this.eventId = originEvent.eventId;
                this.pageName = originEvent.pageName;
                this.arg1 = originEvent.arg1;
                this.setBeginTime(originEvent.getBeginTime());
                this.uefBiz = originEvent.uefBiz;
                this.uefId = originEvent.uefId;
                this.uefPhase = originEvent.uefPhase;
                this.spm = originEvent.spm;
                if (originEvent.properties != null) {
                    this.properties.putAll(originEvent.properties);
                }
            }
            // Every record starts active, with an empty behaviors list, updateTime set to now and
            // all timing counters at zero; a pauseStartTimestamp of 0 means not paused.
            this.behaviors = new JSONArray();
            this.updateTime = System.currentTimeMillis();
            this.isActive = true;
            // PS 初始化
            this.uefPsDuration = 0L;
            this.uefPsTotalDuration = 0L;
            this.pauseStartTimestamp = 0L;
            this.totalPauseDuration = 0L;
        }

        /**
         * Only acts while paused; e.g. paused at 10000 and resumed at 13000 adds 3000 to
         * totalPauseDuration and clears the pause marker.
         */
        public void resume() {
            if (pauseStartTimestamp > 0) {
                long now = System.currentTimeMillis();
                long duration = now - pauseStartTimestamp;
                totalPauseDuration += duration;
                pauseStartTimestamp = 0L;
            }
        }

        /**
         * Does nothing if already paused, so repeated pageDisappear events open only one pause
         * window. Otherwise it adds now minus beginTime minus the pauses so far to uefPsDuration,
         * starts the window and stores the value in _uef_ps_duration.
         */
        public void pause() {
            if (pauseStartTimestamp == 0L) {
                long now = System.currentTimeMillis();
                long visibleDuration = now - getBeginTime() - totalPauseDuration;
                uefPsDuration += visibleDuration;
                pauseStartTimestamp = System.currentTimeMillis();
                properties.put("_uef_ps_duration", String.valueOf(uefPsDuration));
            }
        }

        /**
         * Closes an open pause window first so totalPauseDuration covers it, then sets the
         * wall-clock total from beginTime; e.g. begin 1000 and end 9000 with no pause make both
         * durations 8000, through the fallback below.
         */
        public void end() {
            if (pauseStartTimestamp > 0) {
                // 如果在 pause 状态下结束，需要计算暂停时间
                long now = System.currentTimeMillis();
                long duration = now - pauseStartTimestamp;
                totalPauseDuration += duration;
                pauseStartTimestamp = 0L;
            }
            uefPsTotalDuration = System.currentTimeMillis() - getBeginTime();

            if (uefPsDuration == 0) {
                uefPsDuration = uefPsTotalDuration;
            }
            // Both durations are stored as strings in properties, so queries can read them through
            // a properties path.
            properties.put("_uef_ps_duration", String.valueOf(uefPsDuration));
            properties.put("_uef_ps_total_duration", String.valueOf(uefPsTotalDuration));
        }
    }
}
