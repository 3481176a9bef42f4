/*
 * Classifies the device's Android ROM family by comparing Build.BRAND and the keys found in a
 * snapshot of system properties. getRomType asks the nested SystemProperties singleton for that
 * snapshot, which Properties.load parses once from the output of the getprop process and which is
 * then reused for the life of the class. Checks run in a fixed order, EMUI, MIUI, Flyme, OPPO,
 * vivo, and the first match wins. When nothing matches, or an IOException occurs while loading,
 * the result is OTHER. Every method first forwards to ipc$dispatch when AndroidInstantRuntime
 * reports a replacement for its key.
 */
package me.ele.base.agoo;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DeviceRomDetector {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Property keys checked for presence with hasKey; DISPLAY_ID alone also has its value read, to
     * search it for FLYME_MARKER.
     */
    private static final String MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE = "ro.miui.internal.storage";

    private static final String EMUI_VERSION = "ro.build.version.emui";
    private static final String HW_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    private static final String DISPLAY_ID = "ro.build.display.id";
    private static final String FLYME_MARKER = "Flyme";
    private static final String FLYME_ICON = "persist.sys.use.flyme.icon";
    private static final String FLYME_SETUP = "ro.meizu.setupwizard.flyme";
    private static final String FLYME_PUBLISHED = "ro.flyme.published";

    private static final String OPPO_VERSION = "ro.build.version.opporom";
    private static final String OPPO_REGION = "persist.sys.oppo.region";
    private static final String OPPO_THEME_VERSION = "ro.oppo.theme.version";

    static {
        ReportUtil.addClassCallTime(665452761);
    }

    public static RomType getRomType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58024")) {
            // Stays OTHER unless a branch returns early, so it is the result both when nothing
            // matches and when loading properties throws.
            RomType type = RomType.OTHER;
            try {
                SystemProperties properties = SystemProperties.getInstance();
                // BRAND may come in any case, so every brand comparison uses equalsIgnoreCase with
                // the literal first, which also yields false rather than throwing if BRAND is
                // null.
                String brand = Build.BRAND;

                // Order decides ties: a device with brand "honor" returns EMUI here even if it
                // also carries MIUI or Flyme keys, and a "Xiaomi" device with a Flyme key returns
                // MIUI.
                if ("huawei".equalsIgnoreCase(brand) ||
                        "honor".equalsIgnoreCase(brand) ||
                        properties.hasKey(EMUI_VERSION) ||
                        properties.hasKey(HW_EMUI_API_LEVEL) ||
                        properties.hasKey(HW_SYSTEM_VERSION)) {
                    return RomType.EMUI;
                }

                if ("xiaomi".equalsIgnoreCase(brand) ||
                        properties.hasKey(MIUI_VERSION_CODE) ||
                        properties.hasKey(MIUI_VERSION_NAME) ||
                        properties.hasKey(MIUI_STORAGE)) {
                    return RomType.MIUI;
                }

                if ("meizu".equalsIgnoreCase(brand) ||
                        properties.hasKey(FLYME_ICON) ||
                        properties.hasKey(FLYME_SETUP) ||
                        properties.hasKey(FLYME_PUBLISHED)) {
                    return RomType.FLYME;
                }

                // Fallback for Flyme builds not caught above: the display id must be present,
                // non-empty and contain "Flyme" case-sensitively, so "Flyme 8.0" matches and
                // "flyme 8.0" does not.
                if (properties.hasKey(DISPLAY_ID)) {
                    String value = properties.getProperty(DISPLAY_ID);
                    if (!TextUtils.isEmpty(value) && value.contains(FLYME_MARKER)) {
                        return RomType.FLYME;
                    }
                }

                if ("OPPO".equalsIgnoreCase(brand) ||
                        properties.hasKey(OPPO_VERSION) ||
                        properties.hasKey(OPPO_REGION) ||
                        properties.hasKey(OPPO_THEME_VERSION)) {
                    return RomType.OPPO;
                }

                // vivo is recognised by brand alone; no property key is checked for it.
                if ("vivo".equalsIgnoreCase(brand)) {
                    return RomType.VIVO;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return type;
        } else {
            return (RomType) ipChange.ipc$dispatch("58024", new Object[0]);
        }
    }

    public enum RomType {
        MIUI, FLYME, EMUI, OPPO, VIVO, OTHER;
    }

    /**
     * Lazy singleton snapshot of system properties; after the first successful load, later changes
     * to device properties are not seen.
     */
    public static class SystemProperties {
        private static transient /* synthetic */ IpChange $ipChange;

        private static SystemProperties INSTANCE;
        private Properties props = new Properties();

        static {
            ReportUtil.addClassCallTime(-1933731754);
        }

        // Loads all system properties from the output of the getprop command.
        private SystemProperties() throws IOException {
            props.load(Runtime.getRuntime().exec("getprop").getInputStream());
        }

        /**
         * Creates the snapshot on first call, which starts the getprop process; if that throws,
         * INSTANCE stays null and the next call tries again.
         */
        public static SystemProperties getInstance() throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58083")) {
                return (SystemProperties) ipChange.ipc$dispatch("58083", new Object[0]);
            }
            if (INSTANCE == null) {
                INSTANCE = new SystemProperties();
            }
            return INSTANCE;
        }

        /**
         * Takes Object to match Properties.containsKey; keys are compared exactly as parsed, so a
         * caller must pass the exact key string.
         */
        public boolean hasKey(final Object key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58052")) {
                return ((Boolean) ipChange.ipc$dispatch("58052", new Object[]{this, key})).booleanValue();
            }
            return props.containsKey(key);
        }

        /**
         * Scans every value, so the cost grows with the number of properties loaded.
         */
        public boolean hasValue(final Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58058")) {
                return ((Boolean) ipChange.ipc$dispatch("58058", new Object[]{this, value})).booleanValue();
            }
            return props.containsValue(value);
        }

        /**
         * Returns null when the key is absent; getPropertyOrDefault returns the given default
         * instead.
         */
        public String getProperty(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58090")) {
                return (String) ipChange.ipc$dispatch("58090", new Object[]{this, key});
            }
            return props.getProperty(key);
        }

        public String getPropertyOrDefault(String key, String defaultValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58099")) {
                return (String) ipChange.ipc$dispatch("58099", new Object[]{this, key, defaultValue});
            }
            return props.getProperty(key, defaultValue);
        }

        /**
         * The sets and collections returned here and below are views backed by the snapshot's
         * Properties, so removing entries through them changes what later calls see.
         */
        public Set<Map.Entry<Object, Object>> getEntries() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58072")) {
                return (Set) ipChange.ipc$dispatch("58072", new Object[]{this});
            }
            return props.entrySet();
        }

        public boolean isEmpty() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58109")) {
                return ((Boolean) ipChange.ipc$dispatch("58109", new Object[]{this})).booleanValue();
            }
            return props.isEmpty();
        }

        public Enumeration getKeyEnumeration() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58118")) {
                return (Enumeration) ipChange.ipc$dispatch("58118", new Object[]{this});
            }
            return props.keys();
        }

        public Set getKeys() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58114")) {
                return (Set) ipChange.ipc$dispatch("58114", new Object[]{this});
            }
            return props.keySet();
        }

        /**
         * Number of distinct keys parsed; zero if getprop produced no parsable lines.
         */
        public int size() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58120")) {
                return ((Integer) ipChange.ipc$dispatch("58120", new Object[]{this})).intValue();
            }
            return props.size();
        }

        public Collection getValues() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58140")) {
                return (Collection) ipChange.ipc$dispatch("58140", new Object[]{this});
            }
            return props.values();
        }
    }
}
