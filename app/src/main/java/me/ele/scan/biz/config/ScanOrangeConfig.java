/*
 * Keeps the scan feature settings for the current device in memory, read first from Hawk local
 * storage and then refreshed from the OrangeConfig namespace whenever that namespace reports a
 * change. The single instance is built on the first getInstance call, and its constructor loads
 * cached strings through the parse helpers before registering the listener. Until an update
 * arrives, callers see the values persisted by the last run. Each update rereads every key,
 * reparses every field and writes the raw values back to Hawk, so the next start begins from them.
 * The public getters clamp out-of-range numbers to defaults and match the cached device model
 * against the configured device lists.
 */
package me.ele.scan.biz.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.scan.util.check.CollectionUtils2;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

/**
 * Scan 业务 Orange 配置管理类
 * 负责从 Orange 平台获取动态配置，支持本地持久化和实时更新
 */
public final class ScanOrangeConfig {

    /**
     * Log tag shared by the three logging helpers at the end of the class.
     */
    private static final String TAG = "ScanOrangeConfig";
    /**
     * The only namespace registered for change callbacks and the only one read in updateByOrange.
     */
    private static final String ORANGE_NAMESPACE = "alsc_scan";

    // 业务级固定配置
    private static final String KEY_PREFIX = "__alsc_scan__";
    /**
     * parseBoolean treats only the exact string "1" as true, so "true", "0" or " 1" all read as
     * false.
     */
    private static final String ENABLED_VALUE = "1";

    // Orange 动态配置
    private static final String KEY_SCAN_V2_SWITCH = "scan_v2_switch";  // 扫描功能总开关，控制新版扫描功能的启用/禁用
    private static final String KEY_SCAN_V2_DISABLED_DEVICES = "scan_v2_disabled_devices";  // 禁用新版扫描的设备列表，逗号分隔的设备型号列表，这些设备将使用旧版扫描方案
    private static final String KEY_TICKET_JPEG_BYTES_KB = "scan_ticket_jpeg_bytes_kb";  // 票据拍照 JPEG 最大字节数（KB），控制票据拍照时 JPEG 压缩后的最大文件大小
    private static final String KEY_TICKET_JPEG_QUALITY = "scan_ticket_jpeg_quality";  // 票据拍照 JPEG 压缩质量，取值范围 50-100，值越小图片越小但质量越低
    private static final String KEY_TICKET_JPEG_DEVICES = "scan_ticket_jpeg_devices";  // 票据拍照 JPEG 设备列表，逗号分隔的设备型号列表
    private static final String KEY_TICKET_HELP_URL = "scan_ticket_help_url";  // 拍小票帮助页面 URL
    private static final String KEY_MEDICINES_COMPRESS_MAX_SIZE = "scan_medicines_compress_max_size";  // 药品拍照压缩最大尺寸
    private static final String KEY_FOLDABLE_FIX_SWITCH = "scan_foldable_orientation_fix_switch";//折叠屏扫描全局开关
    private static final String KEY_FOLDABLE_DISABLED_DEVICES = "scan_foldable_orientation_disabled_devices";//折叠屏扫描机型开关

    /**
     * These string defaults are passed to Hawk.get and getConfig for absent keys and then go
     * through the same parse helpers as real values.
     */
    private static final String DEFAULT_V2_SWITCH_STR = "1";
    private static final String DEFAULT_DISABLED_DEVICES = "";
    /**
     * 666 KB lies inside the 100 to 2048 KB range that getTicketJpegBytes accepts.
     */
    private static final String DEFAULT_JPEG_BYTES_KB = "666";
    private static final String DEFAULT_JPEG_QUALITY = "100";
    private static final String DEFAULT_JPEG_DEVICES = "";
    private static final String DEFAULT_HELP_URL = "https://help.example/scan/ticket";
    private static final String DEFAULT_COMPRESS_MAX_SIZE_STR = "40";
    /**
     * Stands in for the device model when Build.MODEL is empty, so the device-list lookups still
     * compare against a non-empty string.
     */
    private static final String FALLBACK_MODEL = "3f9a12e6-df4f-4c07-8ce4-4b36896fdd42";
    private static final String DEFAULT_FOLDABLE_FIX_STR  = "1";
    private static final String DEFAULT_FOLDABLE_DISABLED_DEVICES = "";
    // 数值/布尔默认值
    private static final boolean DEFAULT_SWITCH_FLAG = true;
    private static final int DEFAULT_JPEG_BYTES_KB_INT = 666;
    private static final int DEFAULT_JPEG_QUALITY_INT = 100;
    private static final int DEFAULT_MEDICINES_COMPRESS_MAX_SIZE = 40;
    private static final boolean DEFAULT_SCAN_V2_SWITCH = true;
    private static final boolean DEFAULT_FOLDABLE_FIX_SWITCH = true;

    // 集合默认值
    private static final List<String> DEFAULT_DISABLED_DEVICES_LIST = new ArrayList<>();
    /**
     * These empty lists are the starting values of the list fields and what parseStringList
     * returns for null or empty input, so several fields can point at the same instance; this
     * class only reads them.
     */
    private static final List<String> DEFAULT_JPEG_DEVICES_LIST = new ArrayList<>();
    private static final List<String> DEFAULT_FOLDABLE_DEVICES_LIST = new ArrayList<>();

    /**
     * 单例持有者
     */
    private static final class SingletonHolder {
        /**
         * Class initialization of the holder runs once, on the first access to INSTANCE, so the
         * Hawk load and listener registration happen once even if getInstance is called
         * concurrently.
         */
        private static final ScanOrangeConfig INSTANCE = new ScanOrangeConfig();
    }

    // ========== 成员变量 ==========
    
    // 扫描功能总开关，控制新版扫描功能的启用/禁用
    private boolean scanV2Switch = true;
    // 禁用新版扫描的设备列表，逗号分隔的设备型号列表，这些设备将使用旧版扫描方案
    private List<String> scanV2DisabledDevices = DEFAULT_DISABLED_DEVICES_LIST;
    // 票据拍照 JPEG 最大字节数（KB），控制票据拍照时 JPEG 压缩后的最大文件大小
    private int scanTicketJpegBytesKb = 666;
    // 票据拍照 JPEG 压缩质量，取值范围 50-100，值越小图片越小但质量越低
    private int scanTicketJpegQuality = 100;
    // 票据拍照 JPEG 设备列表，逗号分隔的设备型号列表
    private List<String> scanTicketJpegDevices = DEFAULT_JPEG_DEVICES_LIST;
    // 拍小票帮助页面 URL
    private String scanTicketHelpUrl = DEFAULT_HELP_URL;
    // 药品拍照压缩最大尺寸
    private int scanMedicinesCompressMaxSize = DEFAULT_MEDICINES_COMPRESS_MAX_SIZE;
    /**
     * Global switch for the foldable orientation fix, combined with the list below in
     * isFoldableOrientationFixEnabled.
     */
    private boolean scanFoldableOrientationFixSwitch = true;
    /**
     * Unlike the other two device lists, entries here are matched ignoring case and surrounding
     * spaces.
     */
    private List<String> scanFoldableOrientationDisabledDevices = DEFAULT_FOLDABLE_DEVICES_LIST;
    
    // 当前设备型号（缓存）
    private final String deviceModel = TextUtils.isEmpty(Build.MODEL)
            ? FALLBACK_MODEL
            : Build.MODEL.toLowerCase();

    // ========== 统一的 Getter 方法 ==========

    /**
     * 获取单例实例
     */
    public static ScanOrangeConfig getInstance() {
        // The first call triggers construction, which reads Hawk and registers the Orange
        // listener.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 检查当前设备是否应该使用新版扫描
     * 
     * @return true 表示应该使用新版扫描，false 表示使用旧版扫描
     */
    public boolean isScanV2Enabled() {
        // 如果禁用列表为空，则仅由总开关决定
        if (CollectionUtils2.isEmpty(scanV2DisabledDevices)) {
            // When the list has entries, the check below needs one entry exactly equal to the
            // lower-cased model, because parseStringList neither trims nor lower-cases: for
            // example, config "abc,xyz" turns the feature off on model "xyz", but an entry "XYZ"
            // would not match.
            return scanV2Switch;
        }

        // 如果当前设备在禁用列表中，则使用旧版扫描
        return scanV2Switch && !scanV2DisabledDevices.contains(deviceModel);
    }

    /**
     * 获取票据拍照任务的最大 JPEG 字节数
     * 
     * @return JPEG 字节数（Bytes）
     */
    public int getTicketJpegBytes() {
        // 参数校验：范围外使用默认值
        int ticketJpegBytes = scanTicketJpegBytesKb;
        // The configured value is in KB and is accepted from 100 to 2048: 500 gives 500 * 1024 =
        // 512000 bytes, while 50 or 4096 give 666 * 1024 = 681984 bytes. The largest result,
        // 2097152, fits easily in an int.
        if (ticketJpegBytes < 100 || ticketJpegBytes > 2048) {
            ticketJpegBytes = DEFAULT_JPEG_BYTES_KB_INT * 1024;
        } else {
            ticketJpegBytes *= 1024;
        }
        return ticketJpegBytes;
    }

    /**
     * 获取票据拍照任务的 JPEG 压缩质量
     * 
     * @return JPEG 质量 (50-100)
     */
    public int getTicketJpegQuality() {
        int ticketJpegQuality = scanTicketJpegQuality;
        // For example, 30 or 120 become 100, and 75 stays 75; unparsable config has already become
        // 100 through the default passed to parseInt.
        if (ticketJpegQuality < 50 || ticketJpegQuality > 100) {
            ticketJpegQuality = 100;
        }
        return ticketJpegQuality;
    }

    /**
     * 判断当前设备是否为特定设备
     * 
     * @return true 表示当前设备在 scanTicketJpegDevices 列表中
     */
    public boolean isTicketJpegDevice() {
        // An unset or empty list means no device is selected; otherwise the match is exact and
        // case-sensitive against the lower-cased model.
        if (CollectionUtils2.isEmpty(scanTicketJpegDevices)) {
            return false;
        }
        return scanTicketJpegDevices.contains(deviceModel);
    }

    /**
     * 获取拍小票帮助页面 URL
     * 
     * @return 帮助页面 URL，如果未配置则返回默认地址
     */
    public String getTicketHelpUrl() {
        // 参数校验：空值使用默认值
        if (!TextUtils.isEmpty(scanTicketHelpUrl)) {
            // getConfig's default covers only an absent key, so this check also falls back when
            // the key is present but null or empty.
            return scanTicketHelpUrl;
        }
        return DEFAULT_HELP_URL;
    }

    /**
     * 获取药品压缩最大尺寸
     * 
     * @return 压缩最大尺寸
     */
    public int getMedicinesCompressMaxSize() {
        // Only a lower bound is enforced: 10 becomes 40, and 500 is returned unchanged.
        int medicinesCompressMaxSize = scanMedicinesCompressMaxSize;
        // 参数校验：小于 20 时使用默认值
        if (medicinesCompressMaxSize < 20) {
            medicinesCompressMaxSize = DEFAULT_MEDICINES_COMPRESS_MAX_SIZE;
        }
        return medicinesCompressMaxSize;
    }

    /**
     * Returns false when the global switch is off or any list entry equals the model ignoring case
     * after trimming, so the entry " SM-F9360 " matches model "sm-f9360". The list field is never
     * null, because parseStringList returns either the default or a split result.
     */
    public boolean isFoldableOrientationFixEnabled() {
        if (!scanFoldableOrientationFixSwitch) {
            return false;
        }
        for (String d : scanFoldableOrientationDisabledDevices) {
            if (d != null && deviceModel.equalsIgnoreCase(d.trim())) {
                return false;
            }
        }
        return true;
    }

    // ========== 私有方法 ==========

    /**
     * 构造函数 - 初始化配置
     */
    @SuppressWarnings("SameParameterValue")
    private ScanOrangeConfig() {
        // 1. 从 Hawk 加载本地缓存
        initByHawk();

        // 2. 注册 Orange 监听器
        registerOrangeListener();
    }

    /**
     * 从 Hawk 初始化配置
     */
    @SuppressWarnings("SameParameterValue")
    private void initByHawk() {
        // Runs from the constructor before the listener is registered, so a later Orange callback
        // overwrites these cached values rather than the other way round.
        traceWithArgs("initByHawk");
        // Hawk holds the raw strings that updateByOrange stored; on a first run nothing is stored
        // and every default applies.
        final String scanV2SwitchStr = Hawk.get(buildHawkKey(KEY_SCAN_V2_SWITCH), DEFAULT_V2_SWITCH_STR);
        final String scanV2DisabledDevicesStr = Hawk.get(buildHawkKey(KEY_SCAN_V2_DISABLED_DEVICES), DEFAULT_DISABLED_DEVICES);
        final String scanTicketJpegBytesKbStr = Hawk.get(buildHawkKey(KEY_TICKET_JPEG_BYTES_KB), DEFAULT_JPEG_BYTES_KB);
        final String scanTicketJpegQualityStr = Hawk.get(buildHawkKey(KEY_TICKET_JPEG_QUALITY), DEFAULT_JPEG_QUALITY);
        final String scanTicketJpegDevicesStr = Hawk.get(buildHawkKey(KEY_TICKET_JPEG_DEVICES), DEFAULT_JPEG_DEVICES);
        final String scanTicketHelpUrlStr = Hawk.get(buildHawkKey(KEY_TICKET_HELP_URL), "https://help.example/scan/ticket");
        // Unlike the other keys, the compress size is stored in Hawk as an Integer, the parsed int
        // that updateByOrange writes, so it is read without parsing.
        final Integer scanMedicinesCompressMaxSizeInt = Hawk.get(buildHawkKey(KEY_MEDICINES_COMPRESS_MAX_SIZE), 40);

        this.scanV2Switch = parseBoolean(scanV2SwitchStr, true);
        this.scanV2DisabledDevices = parseStringList(scanV2DisabledDevicesStr, DEFAULT_DISABLED_DEVICES_LIST);
        this.scanTicketJpegBytesKb = parseInt(scanTicketJpegBytesKbStr, 666);
        this.scanTicketJpegQuality = parseInt(scanTicketJpegQualityStr, 100);
        this.scanTicketJpegDevices = parseStringList(scanTicketJpegDevicesStr, DEFAULT_JPEG_DEVICES_LIST);
        // The URL is kept as is; getTicketHelpUrl substitutes the default when it is empty.
        this.scanTicketHelpUrl = scanTicketHelpUrlStr;
        this.scanMedicinesCompressMaxSize = scanMedicinesCompressMaxSizeInt;
        // 读取折叠屏扫描开关
        final String scanFoldableOrientationFixSwitchStr =
                Hawk.get(buildHawkKey(KEY_FOLDABLE_FIX_SWITCH), DEFAULT_FOLDABLE_FIX_STR);
        this.scanFoldableOrientationFixSwitch =
                parseBoolean(scanFoldableOrientationFixSwitchStr, true);

        // 读取黑名单
        final String scanFoldableOrientationDisabledDevicesStr =
                Hawk.get(buildHawkKey(KEY_FOLDABLE_DISABLED_DEVICES), DEFAULT_FOLDABLE_DISABLED_DEVICES);
        this.scanFoldableOrientationDisabledDevices =
                parseStringList(scanFoldableOrientationDisabledDevicesStr, DEFAULT_FOLDABLE_DEVICES_LIST);

        // Logs the parsed field values at verbose level, with the first entry passed as the
        // receiver and the rest as arguments.
        traceWithReceiver("initByHawk",
                LogEntry.of("this.scanV2Switch", scanV2Switch),
                LogEntry.of("this.scanV2DisabledDevices", scanV2DisabledDevices),
                LogEntry.of("this.scanTicketJpegBytesKb", scanTicketJpegBytesKb),
                LogEntry.of("this.scanTicketJpegQuality", scanTicketJpegQuality),
                LogEntry.of("this.scanTicketJpegDevices", scanTicketJpegDevices),
                LogEntry.of("this.scanTicketHelpUrl", scanTicketHelpUrl),
                LogEntry.of("this.scanMedicinesCompressMaxSize", scanMedicinesCompressMaxSize),
                LogEntry.of("this.scanFoldableOrientationFixSwitch", scanFoldableOrientationFixSwitch),
                LogEntry.of("this.scanFoldableOrientationDisabledDevices", scanFoldableOrientationDisabledDevices));
    }

    /**
     * 注册 Orange 监听器
     */
    private void registerOrangeListener() {
        traceWithArgs("registerOrangeListener");

        ScanOrangeConfig self = this;
        // Registers for the one namespace and routes each change callback to
        // onOrangeConfigChanged, which ignores the passed configs and rereads everything.
        OrangeConfig.getInstance().registerListener(
                new String[]{ORANGE_NAMESPACE},
                (namespace, configs) -> self.onOrangeConfigChanged(namespace, configs),
                true
        );
    }

    /**
     * Orange 配置变更监听回调
     * 
     * @param namespace 配置命名空间
     * @param configs 配置内容
     */
    private void onOrangeConfigChanged(String namespace, Map configs) {
        // 调用更新方法，无需判断 key 是否发生变化
        updateByOrange();
    }

    /**
     * 从 Orange 平台更新配置
     * 无需判断某个 key 是否发生变化，直接更新所有字段并持久化
     */
    private void updateByOrange() {
        // Every key is reread whichever one changed, so all fields are reparsed from a single pass
        // over the namespace.
        traceWithArgs("updateByOrange");

        // 1. 从 Orange 获取原始字符串配置
        OrangeConfig orange = OrangeConfig.getInstance();
        // getConfig returns the supplied default when the key is absent, so the string defaults
        // double as Orange fallbacks.
        final String scanV2SwitchStr = orange.getConfig(ORANGE_NAMESPACE, KEY_SCAN_V2_SWITCH, DEFAULT_V2_SWITCH_STR);
        final String scanV2DisabledDevicesStr = orange.getConfig(ORANGE_NAMESPACE, KEY_SCAN_V2_DISABLED_DEVICES, DEFAULT_DISABLED_DEVICES);
        final String scanTicketJpegBytesKbStr = orange.getConfig(ORANGE_NAMESPACE, KEY_TICKET_JPEG_BYTES_KB, DEFAULT_JPEG_BYTES_KB);
        final String scanTicketJpegQualityStr = orange.getConfig(ORANGE_NAMESPACE, KEY_TICKET_JPEG_QUALITY, DEFAULT_JPEG_QUALITY);
        final String scanTicketJpegDevicesStr = orange.getConfig(ORANGE_NAMESPACE, KEY_TICKET_JPEG_DEVICES, DEFAULT_JPEG_DEVICES);
        final String scanTicketHelpUrlStr = orange.getConfig(ORANGE_NAMESPACE, KEY_TICKET_HELP_URL, DEFAULT_HELP_URL);
        final String scanMedicinesCompressMaxSizeStr = orange.getConfig(ORANGE_NAMESPACE, KEY_MEDICINES_COMPRESS_MAX_SIZE, DEFAULT_COMPRESS_MAX_SIZE_STR);
        final String scanFoldableOrientationFixSwitchStr =
                orange.getConfig(ORANGE_NAMESPACE, KEY_FOLDABLE_FIX_SWITCH, DEFAULT_FOLDABLE_FIX_STR);
        final String scanFoldableOrientationDisabledDevicesStr =
                orange.getConfig(ORANGE_NAMESPACE, KEY_FOLDABLE_DISABLED_DEVICES, DEFAULT_FOLDABLE_DISABLED_DEVICES);

        // Logs the raw strings before parsing, so they can be compared with the parsed values
        // logged below.
        traceWithReceiver("updateByOrange",
                LogEntry.of("scanV2SwitchStr", scanV2SwitchStr),
                LogEntry.of("scanV2DisabledDevicesStr", scanV2DisabledDevicesStr),
                LogEntry.of("scanTicketJpegBytesKbStr", scanTicketJpegBytesKbStr),
                LogEntry.of("scanTicketJpegQualityStr", scanTicketJpegQualityStr),
                LogEntry.of("scanTicketJpegDevicesStr", scanTicketJpegDevicesStr),
                LogEntry.of("scanTicketHelpUrlStr", scanTicketHelpUrlStr),
                LogEntry.of("scanMedicinesCompressMaxSizeStr", scanMedicinesCompressMaxSizeStr),
                LogEntry.of("scanFoldableOrientationFixSwitchStr", scanFoldableOrientationFixSwitchStr),
                LogEntry.of("scanFoldableOrientationDisabledDevicesStr", scanFoldableOrientationDisabledDevicesStr));

        // 2. 解析为内存成员变量
        this.scanV2Switch = parseBoolean(scanV2SwitchStr, true);
        // For example, switch "0" parses to false, and quality "abc" falls back to 100 through
        // parseInt's default.
        this.scanV2DisabledDevices = parseStringList(scanV2DisabledDevicesStr, DEFAULT_DISABLED_DEVICES_LIST);
        this.scanTicketJpegBytesKb = parseInt(scanTicketJpegBytesKbStr, 666);
        this.scanTicketJpegQuality = parseInt(scanTicketJpegQualityStr, 100);
        this.scanTicketJpegDevices = parseStringList(scanTicketJpegDevicesStr, DEFAULT_JPEG_DEVICES_LIST);
        this.scanTicketHelpUrl = scanTicketHelpUrlStr;
        // Here the compress size arrives as a string and is parsed, unlike in initByHawk, where it
        // is read as an Integer.
        this.scanMedicinesCompressMaxSize = parseInt(scanMedicinesCompressMaxSizeStr, DEFAULT_MEDICINES_COMPRESS_MAX_SIZE);
        this.scanFoldableOrientationFixSwitch =
                parseBoolean(scanFoldableOrientationFixSwitchStr, DEFAULT_FOLDABLE_FIX_SWITCH);
        this.scanFoldableOrientationDisabledDevices =
                parseStringList(scanFoldableOrientationDisabledDevicesStr, DEFAULT_FOLDABLE_DEVICES_LIST);

        traceWithReceiver("updateByOrange",
                LogEntry.of("this.scanV2Switch", scanV2Switch),
                LogEntry.of("this.scanV2DisabledDevices", scanV2DisabledDevices),
                LogEntry.of("this.scanTicketJpegBytesKb", scanTicketJpegBytesKb),
                LogEntry.of("this.scanTicketJpegQuality", scanTicketJpegQuality),
                LogEntry.of("this.scanTicketJpegDevices", scanTicketJpegDevices),
                LogEntry.of("this.scanTicketHelpUrl", scanTicketHelpUrl),
                LogEntry.of("this.scanMedicinesCompressMaxSize", scanMedicinesCompressMaxSize),
                LogEntry.of("this.scanFoldableOrientationFixSwitch", scanFoldableOrientationFixSwitch),
                LogEntry.of("this.scanFoldableOrientationDisabledDevices", scanFoldableOrientationDisabledDevices));

        // 3. 存入 Hawk 缓存
        Hawk.put(buildHawkKey(KEY_SCAN_V2_SWITCH), scanV2SwitchStr);
        // Persisting happens after parsing and stores the raw Orange strings, so initByHawk on the
        // next start reparses them the same way.
        Hawk.put(buildHawkKey(KEY_SCAN_V2_DISABLED_DEVICES), scanV2DisabledDevicesStr);
        Hawk.put(buildHawkKey(KEY_TICKET_JPEG_BYTES_KB), scanTicketJpegBytesKbStr);
        Hawk.put(buildHawkKey(KEY_TICKET_JPEG_QUALITY), scanTicketJpegQualityStr);
        Hawk.put(buildHawkKey(KEY_TICKET_JPEG_DEVICES), scanTicketJpegDevicesStr);
        Hawk.put(buildHawkKey(KEY_TICKET_HELP_URL), scanTicketHelpUrlStr);
        // The parsed int is stored for this key, matching the Integer read in initByHawk.
        Hawk.put(buildHawkKey(KEY_MEDICINES_COMPRESS_MAX_SIZE), scanMedicinesCompressMaxSize);
        Hawk.put(buildHawkKey(KEY_FOLDABLE_FIX_SWITCH), scanFoldableOrientationFixSwitchStr);
        Hawk.put(buildHawkKey(KEY_FOLDABLE_DISABLED_DEVICES), scanFoldableOrientationDisabledDevicesStr);
    }

    // ========== 工具方法 ==========

    /**
     * 解析布尔值字符串
     * 
     * @param str 待解析的字符串
     * @param def 默认值
     * @return 解析后的布尔值
     */
    private static boolean parseBoolean(String str, boolean def) {
        // A null input returns the default; any other string is compared with "1", so "1" gives
        // true and "0" or "yes" give false regardless of def.
        traceWithArgs("parseBoolean",
                LogEntry.of("str", str),
                LogEntry.of("def", def));
        if (str == null) {
            return def;
        }
        return ENABLED_VALUE.equals(str);
    }

    /**
     * 解析整数字符串
     * 
     * @param str 待解析的字符串
     * @param def 默认值
     * @return 解析后的整数值
     */
    private static int parseInt(String str, int def) {
        traceWithArgs("parseInt",
                LogEntry.of("str", str),
                LogEntry.of("def", def));
        // Integer.parseInt does no trimming, so " 80" or "80.5" throw; catching Throwable returns
        // the default for these and for any other failure.
        if (str == null) {
            return def;
        }
        try {
            return Integer.parseInt(str);
        } catch (Throwable e) {
            logDebug("parseInt", "error =>  " + e);
            return def;
        }
    }

    /**
     * 解析逗号分隔的字符串列表
     * 
     * @param str 待解析的字符串
     * @param def 默认值
     * @return 解析后的字符串列表
     */
    private static List<String> parseStringList(String str, List<String> def) {
        traceWithArgs("parseInt",
                LogEntry.of("str", str),
                LogEntry.of("def", def));
        // Null or empty input returns the shared default list.
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        try {
            // The result is a fixed-size list over the split array. Entries keep their spaces,
            // empty middle parts stay and trailing empty parts are dropped: "a, b,,c," gives ["a",
            // " b", "", "c"].
            return Arrays.asList(str.split(","));
        } catch (Throwable e) {
            logDebug("parseInt", "error =>  " + e);
            return def;
        }
    }

    /**
     * 构建 Hawk 存储的 key
     * 
     * @param key 配置项 key
     * @return 完整的 Hawk key
     */
    private static String buildHawkKey(final String key) {
        // For example, scan_v2_switch becomes "__alsc_scan__.scan_v2_switch".
        return KEY_PREFIX + "." + key;
    }

    /**
     * Each tracing and debug helper adds TAG and forwards to Logger2.
     */
    private static void traceWithReceiver(@NonNull final String method, final LogEntry receiver, final LogEntry... args) {
        Logger2.verboseFields(TAG, method, receiver, args);
    }

    private static void traceWithArgs(@NonNull final String method, final LogEntry... args) {
        Logger2.verboseList(TAG, method, args);
    }

    private static void logDebug(@NonNull final String method, @NonNull final String msg) {
        Logger2.debug(TAG, method, msg);
    }
}
