/*
 * Process-wide registry of preload pages, keyed by name. createPage maps each of the three known
 * keys to its transformer task type and stores the new instance. A consumer can later fetch that
 * instance with getPage, and removePage drops it. Only creation of the singleton is synchronized,
 * not access to the map.
 */
package me.ele.newretail.common.prefetch;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.newretail.common.transformer.BrandTransformerTask;
import me.ele.newretail.common.transformer.EmartTabTransformerTask;
import me.ele.newretail.common.transformer.WholePageTransformerTask;

public class PreloadPageRegistry {
    private static transient IpChange $ipChange;
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PreloadPageRegistry instance;
    /**
     * Holds at most one page per key; createPage overwrites and removePage deletes.
     */
    private Map<String, PreloadPage> pages = new ArrayMap<>(4);

    static {
        ReportUtil.addClassCallTime(-411183273);
    }

    public static PreloadPageRegistry getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "19834")) {
            return (PreloadPageRegistry) $ipChange.ipc$dispatch("19834", new Object[0]);
        }
        if (instance == null) {
            synchronized (PreloadPageRegistry.class) {
                if (instance == null) {
                    instance = new PreloadPageRegistry();
                }
            }
        }
        return instance;
    }

    // Creates a fresh page for the key and registers it, replacing any earlier one.
    public PreloadPage createPage(String str) {
        if (AndroidInstantRuntime.support($ipChange, "19784")) {
            return (PreloadPage) $ipChange.ipc$dispatch("19784", new Object[]{this, str});
        }
        PreloadPage preloadPage = null;
        int type = -1;
        // The hash is tested first and equals confirms the match, so a string with a colliding
        // hash is not mistaken for a key. An unknown key leaves type at -1 and the page null.
        int hashCode = str.hashCode();
        if (hashCode != -425506972) {
            if (hashCode != 1072463636) {
                if (hashCode == 1475698186 && str.equals("pre_load_brand")) {
                    type = 2;
                }
            } else if (str.equals("pre_load_emart_tab")) {
                type = 1;
            }
        } else if (str.equals("pre_load_page_whole")) {
            type = 0;
        }
        if (type == 0) {
            preloadPage = new WholePageTransformerTask();
        } else if (type == 1) {
            preloadPage = new EmartTabTransformerTask();
        } else if (type == 2) {
            preloadPage = new BrandTransformerTask();
        }
        // The result is stored even when it is null for an unknown key, replacing any existing
        // entry. For example, createPage("x") returns null, and getPage("x") then returns null
        // too.
        this.pages.put(str, preloadPage);
        return preloadPage;
    }

    public PreloadPage getPage(String str) {
        // Returns null for a key never created or already removed.
        return AndroidInstantRuntime.support($ipChange, "19815") ? (PreloadPage) $ipChange.ipc$dispatch("19815", new Object[]{this, str}) : this.pages.get(str);
    }

    public void removePage(String str) {
        if (AndroidInstantRuntime.support($ipChange, "19844")) {
            $ipChange.ipc$dispatch("19844", new Object[]{this, str});
        } else {
            this.pages.remove(str);
        }
    }
}
