/*
 * Indexes page configurations parsed from the "sitemap" object of the config JSON, both by sitemap
 * name and by each item's effective URL, and answers lookups against them. For versioned pages,
 * getUrl picks either the item's weex URL or, from its legacies map of version to URL, the newest
 * entry at or below the caller's version. isNewerThan is the one version comparison behind all of
 * this, reading major.minor with an optional patch.
 */
package me.ele.h5manager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SiteMap {

    private HashMap<String, PageConfig> itemsByName = new HashMap<String, PageConfig>();
    private HashMap<String, PageConfig> itemsByKey = new HashMap<String, PageConfig>();

    /**
     * Each value is read back as a string and mapped to PageConfig by Gson. A value Gson can't map
     * throws out of here, and ConfigLoader.loadConfigFile turns that into an empty SiteMap. When
     * items share an effective URL, only the last one put stays in itemsByKey.
     */
    public SiteMap(JSONObject config) {
        Gson gson = new Gson();

        // A null config, as passed by empty(), yields maps with no entries.
        if (config == null) {
            return;
        }
        JSONObject sitemap = config.optJSONObject("sitemap");
        if (sitemap == null) {
            return;
        }
        Iterator<String> iterator = sitemap.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            PageConfig item = gson.fromJson(sitemap.optString(key), PageConfig.class);
            item.setResolvedUrl(key);
            itemsByName.put(key, item);
            itemsByKey.put(item.getEffectiveUrl(), item);
        }
    }

    public static SiteMap empty() {
        return new SiteMap(null);
    }

    public String getUrl(String name, String version) {
        PageConfig item = itemsByName.get(name);
        if (item == null || !item.isWeexEnabled()) {
            return null;
        }
        // When this check fails, for example on a minimal version that doesn't match
        // VERSION_PATTERN, the caller's version is looked up among the legacies instead.
        if (isCompatible(name, item.getWeexMinimalVersion())) {
            return item.getWeexUrl();
        }

        return resolveVersionedUrl(name, version);
    }

    public String getUrl(String name) {
        PageConfig item = itemsByName.get(name);
        if (item == null) {
            return null;
        }

        return item.getUrl();
    }

    /**
     * Check if the supplied version is compatible.
     */
    public boolean isCompatible(String name, String version) {
        PageConfig item = itemsByName.get(name);
        if (item == null) {
            return false;
        }

        // True when version is at or above the minimal version, or when some legacy entry is at or
        // below it. For example, minimal "3.0", version "2.8" and legacies {"2.5"} give true
        // through the legacy.
        return isNewerThan(version, item.getWeexMinimalVersion()) || resolveVersionedUrl(name, version) != null;
    }

    /**
     * Search and return URL of versioned component for supplied version.
     */
    public String resolveVersionedUrl(String name, String version) {
        PageConfig item = itemsByName.get(name);
        if (item == null || item.getLegacies() == null) {
            return null;
        }
        Map<String, String> versions = item.getLegacies();
        // For example, version "2.5" with legacies {"1.9", "2.0", "2.6"} keeps 1.9 and 2.0. The
        // newer of these, 2.0, is selected and its URL returned; no match gives null.
        List<String> availableVersions = filterOlderVersions(version, versions.keySet());
        String selectedVersion = selectLatestVersion(availableVersions);
        return versions.get(selectedVersion);
    }

    /**
     * Keep only versions that are equal to or older than supplied version.
     */
    private List<String> filterOlderVersions(String version, Collection<String> versions) {
        List<String> availableVersions = new ArrayList<String>();
        for (String availableVersion : versions) {
            if (isNewerThan(version, availableVersion)) {
                availableVersions.add(availableVersion);
            }
        }
        return availableVersions;
    }

    /**
     * Select latest of the supplied versions.
     */
    private String selectLatestVersion(List<String> versions) {
        if (versions.isEmpty()) {
            return null;
        }
        Collections.sort(versions, new Comparator<String>() {
            @Override
            public int compare(String version1, String version2) {
                // Orders newest first, so index 0 holds the latest version.
                return isNewerThan(version1, version2) ? -1 : 1;
            }
        });
        return versions.get(0);
    }

    /**
     * Accepts major.minor with an optional .patch and any suffix: "3.1.4-beta" gives 3, 1, 4, and
     * "3.1" gives a patch of 0.
     */
    private static Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)(\\.(\\d+))?.*");

    /**
     * Check if version1 is newer than or equal to version2.
     */
    private boolean isNewerThan(String version1, String version2) {

        if (version1 == null || version2 == null) {
            return false;
        }

        Matcher matcher2 = VERSION_PATTERN.matcher(version2);
        Matcher matcher1 = VERSION_PATTERN.matcher(version1);

        // A string outside the pattern, or a null above, counts as neither newer nor equal, so it
        // is never selected.
        if (!matcher2.matches() || !matcher1.matches()) {
            return false;
        }

        try {
            int major2 = Integer.parseInt(matcher2.group(1));
            int major1 = Integer.parseInt(matcher1.group(1));

            // Components are compared in order: "1.10.0" against "1.9.5" is decided by minor 10 >
            // 9, and "2.3" against "2.3.0" is true through equal patches of 0.
            if (major1 > major2) {
                return true;
            }

            int minor2 = Integer.parseInt(matcher2.group(2));
            int minor1 = Integer.parseInt(matcher1.group(2));

            if (major1 == major2 && minor1 > minor2) {
                return true;
            }

            int patch2 = (matcher2.group(4) != null ? Integer.parseInt(matcher2.group(4)) : 0);
            int patch1 = (matcher1.group(4) != null ? Integer.parseInt(matcher1.group(4)) : 0);

            if (major1 == major2 && minor1 == minor2 && patch1 >= patch2) {
                return true;
            }
        } catch (NumberFormatException ignored) {
            return false;
        }

        return false;
    }

    public PackageType getPackageType(String name) {
        PageConfig item = itemsByName.get(name);
        if (item != null) {
            // Maps PageConfig's type to this enum by constant name; valueOf throws
            // IllegalArgumentException if no constant has that name.
            return PackageType.valueOf(item.getPackageType().name());
        } else {
            return PackageType.NONE;
        }
    }

    private long getSize(String name) {
        PageConfig item = itemsByName.get(name);
        if (item != null) {
            return item.getManifestAge();
        } else {
            return 0;
        }
    }

    public PageConfig findItemByKey(String key) {
        return itemsByKey.get(key);
    }

    public String getItemName(String key) {
        PageConfig item = findItemByKey(key);
        // Returns the value the constructor stored through setResolvedUrl, which is the item's
        // sitemap name.
        return item == null ? null : item.getResolvedUrl();
    }

    public PackageType getItemType(String key) {
        PageConfig item = findItemByKey(key);
        return item == null ? PackageType.NONE : PackageType.valueOf(item.getPackageType().name());
    }

    public PageConfig getItemByName(String name) {
        return itemsByName.get(name);
    }

    public boolean isManifest(String key) {
        return getItemType(key) == PackageType.MANIFEST;
    }

    private PackageType parseType(JSONObject item) {
        if (item.optBoolean("manifest", false)) {
            return PackageType.MANIFEST;
        }
        return PackageType.NONE;
    }

    public enum PackageType {
        NONE("none"),
        MANIFEST("manifest"),
        WEEX("weex");

        private String name;

        PackageType(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }
}
