/*
 * Holds the scanning feature settings in one lazily built instance: a scan-v2 switch with a
 * per-device opt-out list, a JPEG byte budget, quality and device list for tickets, a help URL,
 * and a maximum compress size for medicines. Construction first fills the fields from values kept
 * with Hawk, then registers an OrangeConfig listener on the alsc_scan group. A change notification
 * re-reads all seven keys from OrangeConfig, parses them into the fields, and writes them back to
 * Hawk so the next start begins from them. Getters check ranges and apply defaults when read, not
 * when stored.
 */
package me.ele.scan.biz.settings;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.scan.check.CollectionChecks;
import me.ele.scan.log.LogItem;
import me.ele.scan.log.ScanLog;

public final class ScanConfig {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method passes
     * its arguments to ipc$dispatch and skips its own body; every method below except the
     * constructor starts with this check.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ScanOrangeConfig";

    private static final String ORANGE_GROUP = "alsc_scan";
    private static final String HAWK_KEY_PREFIX = "__alsc_scan__";

    private static final String KEY_SCAN_V2_SWITCH = "scan_v2_switch";
    private static final String KEY_SCAN_V2_DISABLED_DEVICES = "scan_v2_disabled_devices";

    private static final String KEY_TICKET_JPEG_BYTES_KB = "scan_ticket_jpeg_bytes_kb";
    private static final String KEY_TICKET_JPEG_QUALITY = "scan_ticket_jpeg_quality";
    private static final String KEY_TICKET_JPEG_DEVICES = "scan_ticket_jpeg_devices";
    private static final String KEY_TICKET_HELP_URL = "scan_ticket_help_url";
    private static final String KEY_MEDICINES_COMPRESS_MAX_SIZE = "scan_medicines_compress_max_size";

    // orange default values
    private static final String DEFAULT_SWITCH_VALUE = "1";
    private static final String EMPTY = "";

    /**
     * String forms of the defaults, used as fallbacks when Hawk or OrangeConfig has no value; each
     * must parse to its matching int default below.
     */
    private static final String DEFAULT_JPEG_BYTES_KB_STR = "666";
    private static final String DEFAULT_JPEG_QUALITY_STR = "100";
    private static final String DEFAULT_DEVICES_STR = "";
    private static final String DEFAULT_MEDICINES_SIZE_STR = "40";

    private static final boolean DEFAULT_SWITCH_FLAG = true;
    private static final int DEFAULT_JPEG_BYTES_KB = 666;
    private static final int DEFAULT_JPEG_QUALITY = 100;
    private static final int DEFAULT_MEDICINES_COMPRESS_MAX_SIZE = 40;
    private static final String DEFAULT_HELP_URL = "https://help.example/scan/ticket-help";

    /**
     * Shared fallback lists that parseStringList returns unchanged when the stored string is
     * empty.
     */
    private static final List<String> EMPTY_DISABLED_DEVICES = new ArrayList<>();
    private static final List<String> EMPTY_TICKET_DEVICES = new ArrayList<>();

    /**
     * parseBoolean treats only this exact string as true.
     */
    private static final String ON_VALUE = "1";

    /**
     * Fields hold parsed values as received; range checks and fallbacks happen in the getters.
     */
    private boolean scanV2Switch = DEFAULT_SWITCH_FLAG;

    /**
     * Lowercased device models for which scan v2 is turned off even when the switch is on.
     */
    private List<String> disabledDevices = EMPTY_DISABLED_DEVICES;

    private int jpegBytesKb = DEFAULT_JPEG_BYTES_KB;

    private int jpegQuality = DEFAULT_JPEG_QUALITY;

    /**
     * Lowercased device models for which isTicketJpegDevice reports true.
     */
    private List<String> ticketDevices = EMPTY_TICKET_DEVICES;

    private String helpUrl = DEFAULT_HELP_URL;

    private int medicinesCompressMaxSize = DEFAULT_MEDICINES_COMPRESS_MAX_SIZE;

    /**
     * Lowercased so it can match entries of the device lists; when Build.MODEL is empty, a fixed
     * placeholder string is used, so the model matches no real entry.
     */
    private final String deviceModel = TextUtils.isEmpty(Build.MODEL) ? "3f9a12e6-df4f-4c07-8ce4-4b36896fdd42" : (Build.MODEL.toLowerCase());

    /**
     * Order matters: Hawk values fill the fields first, and the listener registered afterwards
     * lets later OrangeConfig updates overwrite them.
     */
    private ScanConfig() {
        loadFromHawk();
        registerOrangeListener();
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, on the first getInstance
     * call, and class initialization makes that thread-safe.
     */
    private final static class InstanceHolder {
        private static final ScanConfig INSTANCE = new ScanConfig();
    }

    public static ScanConfig getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "102591")) {
            return (ScanConfig) $ipChange.ipc$dispatch("102591", new Object[]{});
        }

        return InstanceHolder.INSTANCE;
    }

    public boolean isScanV2Enabled() {
        if (AndroidInstantRuntime.support($ipChange, "102653")) {
            return (boolean) $ipChange.ipc$dispatch("102653", new Object[]{this});
        }

        // With no disabled devices the switch alone decides; otherwise, e.g. switch on, list
        // ["pixel 7"], model "pixel 7", the result is false.
        if (CollectionChecks.isEmpty(disabledDevices)) {
            return this.scanV2Switch;
        }

        // Entries are compared exactly with the lowercased model, so the space left by splitting
        // "a, b" stays in " b" and that entry only matches a model beginning with a space.
        return this.scanV2Switch && !disabledDevices.contains(deviceModel);
    }

    public int getTicketJpegBytes() {
        if (AndroidInstantRuntime.support($ipChange, "102647")) {
            return (int) $ipChange.ipc$dispatch("102647", new Object[]{this});
        }

        // Accepts 100..2048 KB inclusive and converts to bytes: 512 gives 524288, while 50 or 4096
        // fall back to 666 * 1024 = 681984.
        return jpegBytesKb >= 100 && jpegBytesKb <= 2048 ? jpegBytesKb * 1024 : DEFAULT_JPEG_BYTES_KB * 1024;
    }

    public int getTicketJpegQuality() {
        if (AndroidInstantRuntime.support($ipChange, "102648")) {
            return (int) $ipChange.ipc$dispatch("102648", new Object[]{this});
        }

        // Quality outside 50..100, e.g. 30, falls back to 100.
        return jpegQuality >= 50 && jpegQuality <= 100 ? jpegQuality : DEFAULT_JPEG_QUALITY;
    }

    public boolean isTicketJpegDevice() {
        if (AndroidInstantRuntime.support($ipChange, "102599")) {
            return (boolean) $ipChange.ipc$dispatch("102599", new Object[]{this});
        }

        // An empty or missing list means this device is not listed.
        if (CollectionChecks.isEmpty(ticketDevices)) {
            return false;
        }

        return ticketDevices.contains(deviceModel);
    }

    public String getTicketHelpUrl() {
        if (AndroidInstantRuntime.support($ipChange, "102644")) {
            return (String) $ipChange.ipc$dispatch("102644", new Object[]{this});
        }

        // An empty value from either source falls back to the built-in default.
        return TextUtils.isEmpty(helpUrl) ? DEFAULT_HELP_URL : helpUrl;
    }

    public int getMedicinesCompressMaxSize() {
        if (AndroidInstantRuntime.support($ipChange, "102639")) {
            return (int) $ipChange.ipc$dispatch("102639", new Object[]{this});
        }

        // Only a lower bound applies: 15 becomes 40, 25 stays 25, and any large value passes
        // through.
        return medicinesCompressMaxSize < 20 ? DEFAULT_MEDICINES_COMPRESS_MAX_SIZE : medicinesCompressMaxSize;
    }

    private void loadFromHawk() {
        if (AndroidInstantRuntime.support($ipChange, "102580")) {
            $ipChange.ipc$dispatch("102580", new Object[]{this});
            return;
        }

        logParams("initByHawk");

        // Values are read as raw strings and parsed below with the same helpers refreshFromOrange
        // uses.
        String scanV2SwitchStr = Hawk.get(hawkKey(KEY_SCAN_V2_SWITCH), DEFAULT_SWITCH_VALUE);
        String scanV2DisabledDevicesStr = Hawk.get(hawkKey(KEY_SCAN_V2_DISABLED_DEVICES), DEFAULT_DEVICES_STR);
        String scanTicketJpegBytesKbStr = Hawk.get(hawkKey(KEY_TICKET_JPEG_BYTES_KB), DEFAULT_JPEG_BYTES_KB_STR);
        String scanTicketJpegQualityStr = Hawk.get(hawkKey(KEY_TICKET_JPEG_QUALITY), DEFAULT_JPEG_QUALITY_STR);
        String scanTicketJpegDevicesStr = Hawk.get(hawkKey(KEY_TICKET_JPEG_DEVICES), DEFAULT_DEVICES_STR);
        String scanTicketHelpUrlStr = Hawk.get(hawkKey(KEY_TICKET_HELP_URL), DEFAULT_HELP_URL);

        this.scanV2Switch = parseBoolean(scanV2SwitchStr, DEFAULT_SWITCH_FLAG);
        this.disabledDevices = parseStringList(scanV2DisabledDevicesStr, EMPTY_DISABLED_DEVICES);

        this.jpegBytesKb = parseInt(scanTicketJpegBytesKbStr, DEFAULT_JPEG_BYTES_KB);
        this.jpegQuality = parseInt(scanTicketJpegQualityStr, DEFAULT_JPEG_QUALITY);
        this.ticketDevices = parseStringList(scanTicketJpegDevicesStr, EMPTY_TICKET_DEVICES);
        // Stored unchecked; getTicketHelpUrl handles an empty value.
        this.helpUrl = scanTicketHelpUrlStr;

        // stored as an Integer, unlike the other values
        this.medicinesCompressMaxSize = Hawk.get(hawkKey(KEY_MEDICINES_COMPRESS_MAX_SIZE), DEFAULT_MEDICINES_COMPRESS_MAX_SIZE);

        logEntry("initByHawk",
                LogItem.of("this.scanV2Switch", scanV2Switch),
                LogItem.of("this.scanV2DisabledDevices", disabledDevices),
                LogItem.of("this.scanTicketJpegBytesKb", jpegBytesKb),
                LogItem.of("this.scanTicketJpegQuality", jpegQuality),
                LogItem.of("this.scanTicketJpegDevices", ticketDevices),
                LogItem.of("this.scanTicketHelpUrl", helpUrl),
                LogItem.of("this.scanMedicinesCompressMaxSize", medicinesCompressMaxSize)
        );
    }

    private void registerOrangeListener() {
        if (AndroidInstantRuntime.support($ipChange, "102627")) {
            $ipChange.ipc$dispatch("102627", new Object[]{this});
            return;
        }

        logParams("registerOrangeListener");
        // Every notification for the alsc_scan group leads to a full re-read through
        // refreshFromOrange.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, (group, config) -> {
            onOrangeConfigChanged(group, config);
        }, true);
    }

    private void onOrangeConfigChanged(String group, Map config) {
        if (AndroidInstantRuntime.support($ipChange, "102606")) {
            $ipChange.ipc$dispatch("102606", new Object[]{this, group, config});
            return;
        }

        refreshFromOrange();
    }

    private void refreshFromOrange() {
        if (AndroidInstantRuntime.support($ipChange, "102658")) {
            $ipChange.ipc$dispatch("102658", new Object[]{this});
            return;
        }

        logParams("updateByOrange");
        OrangeConfig orange = OrangeConfig.getInstance();
        // A key absent from the config yields its default, so removing a key resets that setting
        // on the next notification.
        String scanV2SwitchStr = orange.getConfig(ORANGE_GROUP, KEY_SCAN_V2_SWITCH, DEFAULT_SWITCH_VALUE);
        String scanV2DisabledDevicesStr = orange.getConfig(ORANGE_GROUP, KEY_SCAN_V2_DISABLED_DEVICES, EMPTY);

        String scanTicketJpegBytesKbStr = orange.getConfig(ORANGE_GROUP, KEY_TICKET_JPEG_BYTES_KB, DEFAULT_JPEG_BYTES_KB_STR);

        String scanTicketJpegQualityStr = orange.getConfig(ORANGE_GROUP, KEY_TICKET_JPEG_QUALITY, DEFAULT_JPEG_QUALITY_STR);

        String scanTicketJpegDevicesStr = orange.getConfig(ORANGE_GROUP, KEY_TICKET_JPEG_DEVICES, DEFAULT_DEVICES_STR);

        String scanTicketHelpUrlStr = orange.getConfig(ORANGE_GROUP, KEY_TICKET_HELP_URL, DEFAULT_HELP_URL);
        String scanMedicinesCompressMaxSizeStr = orange.getConfig(ORANGE_GROUP, KEY_MEDICINES_COMPRESS_MAX_SIZE, DEFAULT_MEDICINES_SIZE_STR);

        // Raw strings are logged before parsing so a bad value can be matched with the fallback
        // chosen below.
        logEntry("updateByOrange",
                LogItem.of("scanV2SwitchStr", scanV2SwitchStr),
                LogItem.of("scanV2DisabledDevicesStr", scanV2DisabledDevicesStr),
                LogItem.of("scanTicketJpegBytesKbStr", scanTicketJpegBytesKbStr),
                LogItem.of("scanTicketJpegQualityStr", scanTicketJpegQualityStr),
                LogItem.of("scanTicketJpegDevicesStr", scanTicketJpegDevicesStr),
                LogItem.of("scanTicketHelpUrlStr", scanTicketHelpUrlStr),
                LogItem.of("scanMedicinesCompressMaxSizeStr", scanMedicinesCompressMaxSizeStr)
        );

        this.scanV2Switch = parseBoolean(scanV2SwitchStr, DEFAULT_SWITCH_FLAG);
        this.disabledDevices = parseStringList(scanV2DisabledDevicesStr, EMPTY_DISABLED_DEVICES);

        this.jpegBytesKb = parseInt(scanTicketJpegBytesKbStr, DEFAULT_JPEG_BYTES_KB);
        this.jpegQuality = parseInt(scanTicketJpegQualityStr, DEFAULT_JPEG_QUALITY);
        this.ticketDevices = parseStringList(scanTicketJpegDevicesStr, EMPTY_TICKET_DEVICES);
        this.helpUrl = scanTicketHelpUrlStr;

        this.medicinesCompressMaxSize = parseInt(scanMedicinesCompressMaxSizeStr, DEFAULT_MEDICINES_COMPRESS_MAX_SIZE);

        logEntry("updateByOrange",
                LogItem.of("this.scanV2Switch", scanV2Switch),
                LogItem.of("this.scanV2DisabledDevices", disabledDevices),
                LogItem.of("this.scanTicketJpegBytesKb", jpegBytesKb),
                LogItem.of("this.scanTicketJpegQuality", jpegQuality),
                LogItem.of("this.scanTicketJpegDevices", ticketDevices),
                LogItem.of("this.scanTicketHelpUrl", helpUrl),
                LogItem.of("this.scanMedicinesCompressMaxSize", medicinesCompressMaxSize)
        );

        // Raw strings are kept rather than parsed values, so loadFromHawk parses them again on the
        // next start; the medicines size is the exception and is stored as the parsed int,
        // matching the Integer read in loadFromHawk.
        Hawk.put(hawkKey(KEY_SCAN_V2_SWITCH), scanV2SwitchStr);
        Hawk.put(hawkKey(KEY_SCAN_V2_DISABLED_DEVICES), scanV2DisabledDevicesStr);

        Hawk.put(hawkKey(KEY_TICKET_JPEG_BYTES_KB), scanTicketJpegBytesKbStr);
        Hawk.put(hawkKey(KEY_TICKET_JPEG_QUALITY), scanTicketJpegQualityStr);
        Hawk.put(hawkKey(KEY_TICKET_JPEG_DEVICES), scanTicketJpegDevicesStr);
        Hawk.put(hawkKey(KEY_TICKET_HELP_URL), scanTicketHelpUrlStr);
        Hawk.put(hawkKey(KEY_MEDICINES_COMPRESS_MAX_SIZE), medicinesCompressMaxSize);
    }

    private static boolean parseBoolean(@Nullable String str, boolean def) {
        if (AndroidInstantRuntime.support($ipChange, "102613")) {
            return (boolean) $ipChange.ipc$dispatch("102613", new Object[]{str, def});
        }

        logParams("parseBoolean", LogItem.of("str", str), LogItem.of("def", def));
        if (str == null) {
            return def;
        }

        // Only exactly "1" is true: "0", "true" or "" all give false; the default applies only to
        // null.
        return ON_VALUE.equals(str);
    }

    private static int parseInt(@Nullable String str, int def) {
        if (AndroidInstantRuntime.support($ipChange, "102619")) {
            return (int) $ipChange.ipc$dispatch("102619", new Object[]{str, def});
        }

        logParams("parseInt", LogItem.of("str", str), LogItem.of("def", def));
        if (str == null) {
            return def;
        }

        // Non-numeric text such as "12kb" is logged and replaced by def; Integer.parseInt also
        // rejects values beyond the int range.
        try {
            return Integer.parseInt(str);
        } catch (Throwable t) {
            logError("parseInt", "error =>  " + t);
            return def;
        }
    }

    private static List<String> parseStringList(String str, List<String> def) {
        if (AndroidInstantRuntime.support($ipChange, "102624")) {
            return (List<String>) $ipChange.ipc$dispatch("102624", new Object[]{str, def});
        }

        logParams("parseInt", LogItem.of("str", str), LogItem.of("def", def));
        // Null or empty input returns the shared default list.
        if (TextUtils.isEmpty(str)) {
            return def;
        }

        try {
            // Splits on commas without trimming: "a,b," gives [a, b] because String.split drops
            // trailing empty strings, while "a,,b" keeps an empty middle entry; Arrays.asList
            // gives a fixed-size list.
            return Arrays.asList(str.split(","));
        } catch (Throwable t) {
            logError("parseInt", "error =>  " + t);
            return def;
        }
    }

    private static String hawkKey(String key) {
        if (AndroidInstantRuntime.support($ipChange, "102575")) {
            return (String) $ipChange.ipc$dispatch("102575", new Object[]{key});
        }

        // e.g. hawkKey("scan_v2_switch") gives "__alsc_scan__.scan_v2_switch".
        return HAWK_KEY_PREFIX + "." + key;
    }

    /**
     * Requires at least one item and is used to log field values; logParams below also accepts
     * none and marks the start of a step.
     */
    private static void logEntry(@NonNull String key, LogItem first, LogItem... others) {
        if (AndroidInstantRuntime.support($ipChange, "102662")) {
            $ipChange.ipc$dispatch("102662", new Object[]{key, first, others});
            return;
        }

        ScanLog.verbose(TAG, key, first, others);
    }

    private static void logParams(@NonNull String key, LogItem... first) {
        if (AndroidInstantRuntime.support($ipChange, "102565")) {
            $ipChange.ipc$dispatch("102565", new Object[]{key, first});
            return;
        }

        ScanLog.verbose(TAG, key, first);
    }

    /**
     * Logged at warn level, unlike the verbose entries above.
     */
    private static void logError(@NonNull String key, @NonNull String msg) {
        if (AndroidInstantRuntime.support($ipChange, "102667")) {
            $ipChange.ipc$dispatch("102667", new Object[]{key, msg});
            return;
        }

        ScanLog.warn(TAG, key, msg);
    }

}
