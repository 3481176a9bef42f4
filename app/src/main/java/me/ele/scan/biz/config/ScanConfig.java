/*
 * Holds the scan feature's remote settings as one lazily built instance: a master switch, a list
 * of device models it is turned off for, JPEG size and quality limits, a list of models that get
 * JPEG handling, and a help URL. Construction first fills the fields from the last strings kept in
 * Hawk, then registers an OrangeConfig listener for the alsc_scan group. Each callback rereads all
 * six keys from OrangeConfig, parses them into the fields and writes the raw strings back to Hawk,
 * so the next start begins from the latest pushed values. The public getters read only the fields
 * and clamp or fall back on bad values.
 */
package me.ele.scan.biz.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.scan.util.check.CollectionUtils2;
import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

/**
 * 扫码 v2.0 相关的橙色配置实现。
 * <ul>
 *     <li>扫码 v2.0，总开关；</li>
 *     <li>扫码 v2.0，指定设备关闭；</li>
 * </ul>
 */
@SuppressWarnings("WeakerAccess")
public final class ScanConfig {
    /**
     * When set and supporting a method's id, each method hands its whole call to ipc$dispatch and
     * returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ScanOrangeConfig";
    private static final String ORANGE_GROUP = "alsc_scan";
    /**
     * Namespaces the Hawk keys built by hawkKey, e.g. "__alsc_scan__.scan_v2_switch".
     */
    private static final String HAWK_PREFIX = "__alsc_scan__";

    /**
     * The same six key names are used for OrangeConfig lookups in the alsc_scan group and, after
     * hawkKey, for Hawk storage; ON_VALUE is the only string parseBoolean reads as true.
     */
    private static final String ON_VALUE = "1",
            KEY_SWITCH = "scan_v2_switch",
            KEY_DISABLED_DEVICES = "scan_v2_disabled_devices",
            KEY_JPEG_BYTES_KB = "scan_ticket_jpeg_bytes_kb",
            KEY_JPEG_QUALITY = "scan_ticket_jpeg_quality",
            KEY_JPEG_DEVICES = "scan_ticket_jpeg_devices",
            KEY_HELP_URL = "scan_ticket_help_url";

    /**
     * These string defaults are what OrangeConfig and Hawk return for an absent key, and they are
     * then parsed, so each must parse to its matching typed default below; an empty devices string
     * makes parseList return the empty default list. DEFAULT_MODEL is what the device lists are
     * compared against when Build.MODEL is empty.
     */
    private static final String
            DEFAULT_SWITCH_VALUE = ON_VALUE,
            EMPTY = "",
            DEFAULT_JPEG_BYTES_KB_STR = String.valueOf(666),
            DEFAULT_JPEG_QUALITY_STR = String.valueOf(100),
            EMPTY_DEVICES = EMPTY,
            DEFAULT_MODEL = /* uuid */"3f9a12e6-df4f-4c07-8ce4-4b36896fdd42";

    private static final boolean
            DEFAULT_SWITCH_FLAG = true;
    private static final int
            DEFAULT_JPEG_BYTES_KB = 666,
            DEFAULT_JPEG_QUALITY = 100;
    private static final String
            DEFAULT_HELP_URL = "https://help.example/scan/ticket-help";
    /**
     * Both default lists are single instances that parseList returns as they are for an empty or
     * failing string.
     */
    private static final List<String>
            DEFAULT_DISABLED_DEVICES = new ArrayList<>(),
            DEFAULT_JPEG_DEVICES = new ArrayList<>();

    /**
     * Fields start at the typed defaults, are overwritten first by loadFromHawk and later by each
     * updateFromOrange, and the getters read them without further lookups.
     */
    private boolean switchEnabled = DEFAULT_SWITCH_FLAG;
    private List<String> disabledDevices = DEFAULT_DISABLED_DEVICES;
    private int jpegBytesKb = DEFAULT_JPEG_BYTES_KB;
    private int jpegQuality = DEFAULT_JPEG_QUALITY;
    private List<String> jpegDevices = DEFAULT_JPEG_DEVICES;
    private String helpUrl = DEFAULT_HELP_URL;

    /**
     * Lowercased, so list entries must be lowercase to match; contains compares exact strings, and
     * spaces around commas are not trimmed.
     */
    private final String deviceModel = TextUtils.isEmpty(Build.MODEL) ? DEFAULT_MODEL : Build.MODEL.toLowerCase();

    static {
        ReportUtil.addClassCallTime(-2059779756);
    }

    /**
     * Hawk values are loaded before the listener is registered, so the fields hold the last
     * persisted settings before any Orange callback can replace them.
     */
    private ScanConfig() {
        loadFromHawk();
        registerOrangeListener();
    }

    public static ScanConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104389")) {
            return (ScanConfig)ipChange.ipc$dispatch("104389", new Object[0]);
        }
        // InstanceHolder is initialised on the first call here, and JVM class initialisation runs
        // the constructor once.
        return ScanConfig.InstanceHolder.INSTANCE;
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104408")) {
            return ((Boolean)ipChange.ipc$dispatch("104408", new Object[]{this})).booleanValue();
        }
        // With no disabled models the master switch alone decides; otherwise a listed model turns
        // the feature off even when the switch is on.
        if (CollectionUtils2.isEmpty(disabledDevices)) {
            return switchEnabled;
        }
        return (switchEnabled && !disabledDevices.contains(deviceModel));
    }

    public int getJpegMaxBytes() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104403")) {
            return ((Integer)ipChange.ipc$dispatch("104403", new Object[]{this})).intValue();
        }
        int kb = jpegBytesKb;
        // The value is stored as kilobytes and only 100..2048 KB is accepted, else 666 KB is used;
        // e.g. 512 gives 524288 bytes, while 50 or 4096 gives 681984.
        return (kb < 100 || kb > 2048) ? DEFAULT_JPEG_BYTES_KB * 1024 : kb * 1024;
    }

    public int getJpegQuality() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104406")) {
            return ((Integer)ipChange.ipc$dispatch("104406", new Object[]{this})).intValue();
        }
        int quality = jpegQuality;
        // Quality outside 50..100 falls back to 100, e.g. 40 gives 100 and 80 stays 80.
        return (quality < 50 || quality > 100) ? 100 : quality;
    }

    public boolean isJpegDevice() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104393")) {
            return ((Boolean)ipChange.ipc$dispatch("104393", new Object[]{this})).booleanValue();
        }
        // Unlike the list in isEnabled, a listed model here turns the option on; an empty list
        // means no device uses it.
        if (CollectionUtils2.isEmpty(jpegDevices)) {
            return false;
        }
        return jpegDevices.contains(deviceModel);
    }

    public String getHelpUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104402")) {
            return (String)ipChange.ipc$dispatch("104402", new Object[]{this});
        }
        // Covers both an empty string read from Hawk and an empty value pushed by Orange.
        return TextUtils.isEmpty(helpUrl) ? DEFAULT_HELP_URL : helpUrl;
    }

    /**
     * Hawk holds the raw strings written by updateFromOrange, so they pass through the same
     * parsers; on the first run every key is missing and the string defaults parse back to the
     * typed defaults. helpUrl is kept unparsed.
     */
    private void loadFromHawk() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104387")) {
            ipChange.ipc$dispatch("104387", new Object[]{this});
            return;
        }
        logEntries("initByHawk", new LogEntry[0]);
        switchEnabled = parseBoolean(Hawk.<String>get(hawkKey(KEY_SWITCH), DEFAULT_SWITCH_VALUE), DEFAULT_SWITCH_FLAG);
        disabledDevices = parseList(Hawk.get(hawkKey(KEY_DISABLED_DEVICES), EMPTY_DEVICES), DEFAULT_DISABLED_DEVICES);
        jpegBytesKb = parseInt(Hawk.get(hawkKey(KEY_JPEG_BYTES_KB), DEFAULT_JPEG_BYTES_KB_STR), DEFAULT_JPEG_BYTES_KB);
        jpegQuality = parseInt(Hawk.get(hawkKey(KEY_JPEG_QUALITY), DEFAULT_JPEG_QUALITY_STR), DEFAULT_JPEG_QUALITY);
        jpegDevices = parseList(Hawk.get(hawkKey(KEY_JPEG_DEVICES), EMPTY_DEVICES), DEFAULT_JPEG_DEVICES);
        helpUrl = Hawk.get(hawkKey(KEY_HELP_URL), DEFAULT_HELP_URL);
        logEntries("initByHawk",
                LogEntry.of("this.scanV2Switch", switchEnabled), new LogEntry[]{LogEntry.of("this.scanV2DisabledDevices", disabledDevices),
                LogEntry.of("this.scanTicketJpegBytesKb", jpegBytesKb), LogEntry.of("this.scanTicketJpegQuality", jpegQuality),
                LogEntry.of("this.scanTicketJpegDevices", jpegDevices), LogEntry.of("this.scanTicketHelpUrl", helpUrl)});
    }

    private void registerOrangeListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104401")) {
            ipChange.ipc$dispatch("104401", new Object[]{this});
            return;
        }
        logEntries("registerOrangeListener", new LogEntry[0]);
        final ScanConfig self = this;
        // The callback ignores which group and keys changed and rereads every key through
        // onOrangeChanged.
        OrangeConfig.getInstance().registerListener(
                new String[]{ORANGE_GROUP},
                (group, changes) -> self.onOrangeChanged(group, changes), true);
    }

    private void onOrangeChanged(String group, Map changes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104395")) {
            ipChange.ipc$dispatch("104395", new Object[]{this, group, changes});
            return;
        }
        updateFromOrange();
    }

    private void updateFromOrange() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104411")) {
            ipChange.ipc$dispatch("104411", new Object[]{this});
            return;
        }
        logEntries("updateByOrange", new LogEntry[0]);
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        // Each key falls back to its string default when absent.
        String
                scanV2SwitchStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_SWITCH, DEFAULT_SWITCH_VALUE),
                scanV2DisabledDevicesStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_DISABLED_DEVICES, EMPTY_DEVICES),
                scanTicketJpegBytesKbStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_JPEG_BYTES_KB, DEFAULT_JPEG_BYTES_KB_STR),
                scanTicketJpegQualityStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_JPEG_QUALITY, DEFAULT_JPEG_QUALITY_STR),
                scanTicketJpegDevicesStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_JPEG_DEVICES, EMPTY_DEVICES),
                scanTicketHelpUrlStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_HELP_URL, DEFAULT_HELP_URL);
        logEntries("updateByOrange",
                LogEntry.of("scanV2SwitchStr", scanV2SwitchStr), new LogEntry[]{LogEntry.of("scanV2DisabledDevicesStr", scanV2DisabledDevicesStr),
                LogEntry.of("scanTicketJpegBytesKbStr", scanTicketJpegBytesKbStr), LogEntry.of("scanTicketJpegQualityStr", scanTicketJpegQualityStr),
                LogEntry.of("scanTicketJpegDevicesStr", scanTicketJpegDevicesStr), LogEntry.of("scanTicketHelpUrlStr", scanTicketHelpUrlStr)});
        // Fields are assigned before Hawk is written, so the getters already see the new values if
        // a later Hawk.put throws.
        switchEnabled = parseBoolean(scanV2SwitchStr, DEFAULT_SWITCH_FLAG);
        disabledDevices = parseList(scanV2DisabledDevicesStr, DEFAULT_DISABLED_DEVICES);
        jpegBytesKb = parseInt(scanTicketJpegBytesKbStr, DEFAULT_JPEG_BYTES_KB);
        jpegQuality = parseInt(scanTicketJpegQualityStr, DEFAULT_JPEG_QUALITY);
        jpegDevices = parseList(scanTicketJpegDevicesStr, DEFAULT_JPEG_DEVICES);
        helpUrl = scanTicketHelpUrlStr;
        logEntries("updateByOrange",
                LogEntry.of("this.scanV2Switch", switchEnabled), new LogEntry[]{LogEntry.of("this.scanV2DisabledDevices", disabledDevices),
                LogEntry.of("this.scanTicketJpegBytesKb", jpegBytesKb), LogEntry.of("this.scanTicketJpegQuality", jpegQuality),
                LogEntry.of("this.scanTicketJpegDevices", jpegDevices), LogEntry.of("this.scanTicketHelpUrl", helpUrl)});

        // Raw strings rather than parsed values are persisted, so loadFromHawk reparses them the
        // same way on the next start.
        Hawk.put(hawkKey(KEY_SWITCH), scanV2SwitchStr);
        Hawk.put(hawkKey(KEY_DISABLED_DEVICES), scanV2DisabledDevicesStr);
        Hawk.put(hawkKey(KEY_JPEG_BYTES_KB), scanTicketJpegBytesKbStr);
        Hawk.put(hawkKey(KEY_JPEG_QUALITY), scanTicketJpegQualityStr);
        Hawk.put(hawkKey(KEY_JPEG_DEVICES), scanTicketJpegDevicesStr);
        Hawk.put(hawkKey(KEY_HELP_URL), scanTicketHelpUrlStr);
    }

    private static boolean parseBoolean(String str, boolean def) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104397")) {
            return ((Boolean)ipChange.ipc$dispatch("104397", new Object[]{str, Boolean.valueOf(def)})).booleanValue();
        }
        logEntries("parseBoolean", new LogEntry[]{LogEntry.of("str", str), LogEntry.of("def", def)});
        // Only an exact "1" yields true: "true", "0" or " 1" all give false, while null returns
        // def.
        if (str == null) {
            return def;
        }
        return ON_VALUE.equals(str);
    }

    private static int parseInt(String str, int def) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104399")) {
            return ((Integer)ipChange.ipc$dispatch("104399", new Object[]{str, Integer.valueOf(def)})).intValue();
        }
        logEntries("parseInt", new LogEntry[]{LogEntry.of("str", str), LogEntry.of("def", def)});
        if (str == null) {
            return def;
        }
        // Non-numeric text such as "12kb" is logged and replaced by def; range checks are left to
        // the getters.
        try {
            return Integer.parseInt(str);
        } catch (Throwable e) {
            logMessage("parseInt", "error =>  " + e);
        }
        return def;
    }

    private static List<String> parseList(String str, List<String> def) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104400")) {
            return (List<String>)ipChange.ipc$dispatch("104400", new Object[]{str, def});
        }
        logEntries("parseInt", new LogEntry[]{LogEntry.of("str", str), LogEntry.of("def", def)});
        // Null or empty input returns def; otherwise the string is split on commas, e.g. "mi
        // 9,pixel 4" gives ["mi 9", "pixel 4"]. split drops trailing empty entries, while an inner
        // one as in "a,,b" stays as an empty entry.
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        try {
            return Arrays.asList(str.split(","));
        } catch (Throwable e) {
            logMessage("parseInt", "error =>  " + e);
            return def;
        }
    }

    private static String hawkKey(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104383")) {
            return (String)ipChange.ipc$dispatch("104383", new Object[]{key});
        }
        return HAWK_PREFIX + '.' + key;
    }

    /**
     * Calls that pass one entry followed by an array bind to this overload, and ScanLogger.verbose
     * receives the first entry separately.
     */
    private static void logEntries(@NonNull String message, LogEntry entry, LogEntry... entries) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104415")) {
            ipChange.ipc$dispatch("104415", new Object[]{message, entry, entries});
            return;
        }
        ScanLogger.verbose(TAG, message, entry, entries);
    }

    private static void logEntries(@NonNull String message, LogEntry... entries) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104380")) {
            ipChange.ipc$dispatch("104380", new Object[]{message, entries});
            return;
        }
        ScanLogger.verbose(TAG, message, entries);
    }

    private static void logMessage(@NonNull String message, @NonNull String detail) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104420")) {
            ipChange.ipc$dispatch("104420", new Object[]{message, detail});
            return;
        }
        ScanLogger.warn(TAG, message, detail);
    }

    /**
     * The holder class defers construction, and with it the Hawk read and the Orange registration,
     * until getInstance first touches INSTANCE.
     */
    private static final class InstanceHolder {
        private static final ScanConfig INSTANCE;

        static {
            ReportUtil.addClassCallTime(452937648);
            INSTANCE = new ScanConfig();
        }
    }
}
