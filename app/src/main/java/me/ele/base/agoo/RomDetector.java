/*
 * Classifies the device ROM into a RomType using Build.BRAND and a fixed set of system properties,
 * which are read once through the getprop command and kept in a lazily created
 * SystemPropertyCache. detectRom checks EMUI, MIUI, Flyme, OPPO, then realme and vivo by brand
 * only, and falls back to OTHER; the first match returns, so a device matching several signals
 * gets the earliest type. Only properties with non-empty values are cached, so hasKey in practice
 * means the property is set. If obtaining the cache throws an IOException, detection returns
 * OTHER.
 */
package me.ele.base.agoo;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Detects the device ROM from the brand and cached system properties.
 */
public class RomDetector {

    private static transient IpChange $ipChange;

    // MIUI start
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_STORAGE = "ro.miui.internal.storage";
    // MIUI end

    // EMUI start
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";
    // EMUI end

    // FlyMe start
    private static final String KEY_DISPLAY_ID = "ro.build.display.id";
    /**
     * Matched case-sensitively inside the display id, so a lowercase "flyme" does not count.
     */
    private static final String FLYME_MARK = "Flyme";
    private static final String KEY_FLYME_ICON = "persist.sys.use.flyme.icon";
    private static final String KEY_MEIZU_SETUPWIZARD = "ro.meizu.setupwizard.flyme";
    private static final String KEY_FLYME_PUBLISHED = "ro.flyme.published";
    // FlyMe end

    // OPPO start
    private static final String KEY_OPPO_ROM_VERSION = "ro.build.version.opporom";
    private static final String KEY_OPPO_REGION = "persist.sys.oppo.region";
    private static final String KEY_OPPO_THEME_VERSION = "ro.oppo.theme.version";
    // OPPO end

    /**
     * Detect the ROM type.
     *
     * @return the corresponding ROM type
     */
    public static RomType detectRom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70277")) {
            return (RomType) ipChange.ipc$dispatch("70277", new Object[0]);
        }
        // Default result, returned when no branch matches and when the cache throws an
        // IOException.
        RomType romType = RomType.OTHER;
        try {
            // The first call runs getprop once for each of the 13 cached keys; later calls reuse
            // the stored values.
            RomDetector.SystemPropertyCache systemPropertyCache = RomDetector.SystemPropertyCache.getInstance();
            String brand = Build.BRAND;
            // Brand comparisons ignore case, so a brand of "HONOR" yields EMUI even when none of
            // the EMUI properties are set.
            if ("huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand) || systemPropertyCache.hasKey((Object) "ro.build.version.emui") || systemPropertyCache.hasKey((Object) KEY_EMUI_API_LEVEL) || systemPropertyCache.hasKey((Object) KEY_HW_SYSTEM_VERSION)) {
                return RomType.EMUI;
            }
            // Written in negated form: if any MIUI signal is present, control skips to the MIUI
            // return further down.
            if (!"xiaomi".equalsIgnoreCase(brand) && !"redmi".equalsIgnoreCase(brand) && !systemPropertyCache.hasKey((Object) KEY_MIUI_VERSION_CODE) && !systemPropertyCache.hasKey((Object) KEY_MIUI_VERSION_NAME) && !systemPropertyCache.hasKey((Object) KEY_MIUI_STORAGE)) {
                // Any Meizu brand or Flyme property leads to the FLYME return below; otherwise the
                // display id check runs.
                if (!"meizu".equalsIgnoreCase(brand) && !systemPropertyCache.hasKey((Object) KEY_FLYME_ICON) && !systemPropertyCache.hasKey((Object) KEY_MEIZU_SETUPWIZARD) && !systemPropertyCache.hasKey((Object) KEY_FLYME_PUBLISHED)) {
                    // Fallback Flyme check: a display id that contains the Flyme mark returns
                    // FLYME even on a device whose brand is not meizu.
                    if (systemPropertyCache.hasKey((Object) KEY_DISPLAY_ID)) {
                        String buildDesc = systemPropertyCache.getProperty(KEY_DISPLAY_ID);
                        if (!TextUtils.isEmpty(buildDesc) && buildDesc.contains(FLYME_MARK)) {
                            return RomType.FLYME;
                        }
                    }
                    // A OnePlus brand is classified as OPPO, as is any device carrying one of the
                    // OPPO properties.
                    if (!"OPPO".equalsIgnoreCase(brand) && !"OnePlus".equalsIgnoreCase(brand) && !systemPropertyCache.hasKey((Object) KEY_OPPO_ROM_VERSION) && !systemPropertyCache.hasKey((Object) KEY_OPPO_REGION) && !systemPropertyCache.hasKey((Object) KEY_OPPO_THEME_VERSION)) {
                        // realme and vivo are recognised by brand alone; no property is consulted
                        // for them.
                        if ("realme".equalsIgnoreCase(brand)) {
                            return RomType.REALME;
                        }
                        return "vivo".equalsIgnoreCase(brand) ? RomType.VIVO : romType;
                    }
                    return RomType.OPPO;
                }
                return RomType.FLYME;
            }
            return RomType.MIUI;
        } catch (IOException e) {
            e.printStackTrace();
            return romType;
        }
    }

    /**
     * Cache SystemProperties
     */
    public static class SystemPropertyCache {

        private static transient IpChange $ipChange;
        /**
         * Created on the first getInstance call and reused afterwards; there is no synchronization
         * around the null check.
         */
        private static SystemPropertyCache instance;
        /**
         * Must contain every key detectRom queries, because hasKey only sees cached keys; a key
         * queried but missing here always reads as absent.
         */
        private static final List<String> PROPERTY_KEYS = Arrays.asList("ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage", "ro.build.version.emui", RomDetector.KEY_EMUI_API_LEVEL, RomDetector.KEY_HW_SYSTEM_VERSION, RomDetector.KEY_DISPLAY_ID, RomDetector.KEY_FLYME_ICON, RomDetector.KEY_MEIZU_SETUPWIZARD, RomDetector.KEY_FLYME_PUBLISHED, RomDetector.KEY_OPPO_ROM_VERSION, RomDetector.KEY_OPPO_REGION, RomDetector.KEY_OPPO_THEME_VERSION);
        private Properties properties = new Properties();

        public static SystemPropertyCache getInstance() throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "70303")) {
                return (SystemPropertyCache) ipChange.ipc$dispatch("70303", new Object[0]);
            }
            if (instance == null) {
                instance = new SystemPropertyCache();
            }
            return instance;
        }

        private SystemPropertyCache() throws IOException {
            for (String key : PROPERTY_KEYS) {
                String value = readSystemProperty(key);
                // readSystemProperty returns "" for both unset properties and failures, so both
                // cases are left out of the cache.
                if (value != null && !value.isEmpty()) {
                    this.properties.setProperty(key, value);
                }
            }
        }

        // Reads a property through the getprop command; returns "" on failure.
        private static String readSystemProperty(String propName) {
            // Result used when getprop prints no line, which also covers an unset property.
            String prop = "";
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "70322")) {
                return (String) ipChange.ipc$dispatch("70322", new Object[]{propName});
            }
            java.lang.Process process = null;
            BufferedReader input = null;
            try {
                // The property name is passed as a separate argument to getprop, and only the
                // first line of its output is read below.
                process = Runtime.getRuntime().exec(new String[]{"getprop", propName});
                input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = input.readLine();
                // Waits for getprop to exit after the first line has been read.
                process.waitFor();
                if (line != null) {
                    prop = line.trim();
                }
                // Reader closed and process destroyed before returning, so no child process or
                // stream outlives the call.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
                return prop;
            } catch (Exception e2) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e3) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
                return "";
            } catch (Throwable th) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e4) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
                throw th;
            }
        }

        /**
         * True only for keys in PROPERTY_KEYS whose getprop value was non-empty when the cache was
         * built.
         */
        public boolean hasKey(Object o) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70292") ? ((Boolean) ipChange.ipc$dispatch("70292", new Object[]{this, o})).booleanValue() : this.properties.containsKey(o);
        }

        public boolean hasValue(Object o) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70296") ? ((Boolean) ipChange.ipc$dispatch("70296", new Object[]{this, o})).booleanValue() : this.properties.containsValue(o);
        }

        public String getProperty(String s) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70306") ? (String) ipChange.ipc$dispatch("70306", new Object[]{this, s}) : this.properties.getProperty(s);
        }

        /**
         * Returns the default s1 when s was not cached, for example because the property was
         * empty.
         */
        public String getProperty(String s, String s1) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70310") ? (String) ipChange.ipc$dispatch("70310", new Object[]{this, s, s1}) : this.properties.getProperty(s, s1);
        }

        /**
         * The entry set, key set and values are live views of the backing Properties, so removing
         * through them changes the cache.
         */
        public Set<Map.Entry<Object, Object>> getEntries() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70301") ? (Set) ipChange.ipc$dispatch("70301", new Object[]{this}) : this.properties.entrySet();
        }

        public boolean isEmpty() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70330") ? ((Boolean) ipChange.ipc$dispatch("70330", new Object[]{this})).booleanValue() : this.properties.isEmpty();
        }

        public Enumeration getKeysEnumeration() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70339") ? (Enumeration) ipChange.ipc$dispatch("70339", new Object[]{this}) : this.properties.keys();
        }

        public Set getKeySet() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70335") ? (Set) ipChange.ipc$dispatch("70335", new Object[]{this}) : this.properties.keySet();
        }

        /**
         * Counts cached non-empty properties, at most the 13 keys in PROPERTY_KEYS.
         */
        public int size() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70343") ? ((Integer) ipChange.ipc$dispatch("70343", new Object[]{this})).intValue() : this.properties.size();
        }

        public Collection getValues() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "70349") ? (Collection) ipChange.ipc$dispatch("70349", new Object[]{this}) : this.properties.values();
        }
    }

    /**
     * Possible detection results; OTHER covers every device no check recognised.
     */
    public enum RomType {
        MIUI, FLYME, EMUI, OPPO, REALME, VIVO, OTHER
    }
}
