/*
 * Holds one tab's display data as public fields and can build a default discover tab.
 * createDiscoverBundle fills in a fixed name, scheme, icons, colours and scheme parameters. It
 * takes the class from the parsed default tab configuration's entry for DEFAULT_SCHEME.
 * adjustSchemeParams makes sure a bundle has a params map containing a url entry.
 */
package me.ele.tabcontainer.model;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.ApiUrl;
import me.ele.service.bucket.BucketBundle;
import me.ele.tabcontainer.TabContainerUtils;

public class SecondBucketBundle implements BucketBundle {

    public Class<?> clazz;
    public String name;
    public String navigationColor;
    public String navigationType;
    public String scheme;
    public Map<String, String> schemeParams;
    /**
     * Font colours are stored as resolved colour ints, while navigationColor stays a string.
     */
    public Integer selectedFontIcon;
    public String selectedIcon;
    public Integer unSelectedFontIcon;
    public String unSelectedIcon;


    /**
     * Serves as the lookup key for the class in the parsed default schemes and as the baseScheme
     * parameter.
     */
    private static final String DEFAULT_SCHEME = "eleme://life_delicious";

    @WorkerThread
    public static SecondBucketBundle createDiscoverBundle() {

        SecondBucketBundle newDiscoveryBundle = new SecondBucketBundle();
        newDiscoveryBundle.name = "发现";
        newDiscoveryBundle.scheme = ApiUrl.DISCOVER.getUrl();

        // The cast assumes the entry for DEFAULT_SCHEME is a TabSchemeModel. If the entry is
        // absent, getClazz is called on null and throws.
        newDiscoveryBundle.clazz = ((TabSchemeModel) TabContainerUtils.parseTabSchemes(TabContainerUtils.getDefaultTabConfig(), false).get(DEFAULT_SCHEME)).getClazz();

        newDiscoveryBundle.selectedIcon = "187af48e260df9f1bc7206e3e4c380c5png";
        newDiscoveryBundle.unSelectedIcon = "41ef3828e5bb6bfb0d9a4d3b8dac4760png";

        // Color.parseColor turns a six-digit hex string into an ARGB int with full alpha.
        newDiscoveryBundle.selectedFontIcon = Color.parseColor("#00acf0");
        newDiscoveryBundle.unSelectedFontIcon = Color.parseColor("#7d8589");

        newDiscoveryBundle.schemeParams = new HashMap<>();
        newDiscoveryBundle.schemeParams.put("baseScheme", DEFAULT_SCHEME);
        newDiscoveryBundle.schemeParams.put("title", "真香");
        newDiscoveryBundle.schemeParams.put("navigationType", "0");
        newDiscoveryBundle.schemeParams.put("navigationColor", "#00aaff");
        newDiscoveryBundle.navigationColor = "#ffffff";
        newDiscoveryBundle.navigationType = "0";

        return newDiscoveryBundle;

    }

    /**
     * An existing url is left unchanged. The map is created first if it is null, and the discover
     * URL is added only when the url key is absent.
     */
    public static void adjustSchemeParams(@NonNull SecondBucketBundle bundle) {
        if(bundle.schemeParams == null) {
            bundle.schemeParams = new HashMap<>();
        }
        if(!bundle.schemeParams.containsKey("url")) {
            bundle.schemeParams.put("url", ApiUrl.DISCOVER.getUrl());
        }
    }
}
