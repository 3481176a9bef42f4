/*
 * Single shared holder that keeps, for each page object, a URL-encoded trail joining version,
 * click and page segments built by TorchCreator with "###". handleTorch reuses a trail already
 * stored for the page; otherwise it decodes the trail inherited in the page's properties, appends
 * a new click segment and then a new page segment, prepends the version segment when the trail
 * does not start with one, then encodes and stores the result. The trail is written into the
 * page's properties and, when non-blank, into the next page's properties through LTracker. Entries
 * sit in a WeakHashMap keyed by ViewUtils.convertPageObject and can be saved to and restored from
 * a Bundle.
 */
package com.ralrolia.android.ltracker.torch;

import android.os.Bundle;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.utils.CollectionsUtils;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public enum TorchPass {

    /**
     * The only instance; every caller shares its map and config.
     */
    inst;

    public static final String KEY_TORCH_PASS = "_LTRACKER_TORCH_PASS_";

    private static final String KEY_SEPARATOR = "###";

    /**
     * Weak keys let an entry go once its page object is no longer strongly reachable; WeakHashMap
     * is not synchronized itself, so every access locks on it.
     */
    private final WeakHashMap<Object, TorchInfo> torchPassMap = new WeakHashMap<>();

    private final TorchCreator torchCreator = new TorchCreator();

    /**
     * The default config turns the feature on with version "1" and lists click keys only; a later
     * setTorchConfig replaces it whole.
     */
    TorchPass() {
        String defaultConfig = "{\"click_torchpass_list\":[\"realtitle\",\"rank_id\",\"alsc_insrc\",\"union_order_scene\",\"union_sub_channel\"],\"torchpass_version\":\"1\",\"torchpass_on\":\"1\"}";
        torchCreator.setTorchConfig(defaultConfig);
    }

    public void setTorchConfig(String config) {
        torchCreator.setTorchConfig(config);
    }

    public boolean isTrafficSrcEnable() {
        return torchCreator.isTrafficSrcEnable();
    }

    /**
     * Does nothing when disabled, when pageInst is null or when spm is blank.
     */
    public void handleTorch(Object pageInst, String spm) {
        if (!torchCreator.isEnable()) {
            return;
        }
        if (pageInst != null && !StringUtils.isBlank(spm)) {
            // A stored entry returns a non-null map, even an empty one for a blank trail, which
            // skips rebuilding so segments are not appended again for the same page.
            Map<String, String> newProperties = appendTorchPass(pageInst, null);
            if (newProperties == null) {
                Map<String, String> pageProperties = LTrackerPageHelper.getPageProperties(pageInst);
                StringBuilder torchBuilder = new StringBuilder();
                // The inherited trail is stored URL-encoded; decoding it first means the combined
                // trail is encoded exactly once below.
                if (CollectionsUtils.isNotEmpty(pageProperties) && pageProperties.containsKey(KEY_TORCH_PASS)) {
                    String torchUrlParams = pageProperties.get(KEY_TORCH_PASS);
                    if (StringUtils.isNotBlank(torchUrlParams)) {
                        torchBuilder.append(LTrackerUtils.urlDecode(torchUrlParams));
                    }
                }
                String page = torchCreator.createTorchPass(TorchCreator.TORCH_EVT_PAGE, pageInst, spm);
                String click = torchCreator.createTorchPass(TorchCreator.TORCH_EVT_CLICK, pageInst, spm);
                if (StringUtils.isNotBlank(click)) {
                    if (torchBuilder.length() > 0) {
                        torchBuilder.append(KEY_SEPARATOR);
                    }
                    torchBuilder.append(click);
                }
                if (StringUtils.isNotBlank(page)) {
                    if (torchBuilder.length() > 0) {
                        torchBuilder.append(KEY_SEPARATOR);
                    }
                    torchBuilder.append(page);
                }

                String torchPass = torchBuilder.toString();
                if (StringUtils.isNotBlank(torchPass)) {
                    newProperties = new HashMap<>();
                    // Update TorchPass
                    if (!torchPass.startsWith(TorchCreator.TORCH_EVT_VERSION)) {
                        // Prepend the version segment when it is missing
                        String version = torchCreator.createTorchPass(TorchCreator.TORCH_EVT_VERSION, null, null);
                        if (StringUtils.isNotBlank(version)) {
                            torchPass = version + KEY_SEPARATOR + torchPass;
                        }
                    }
                    torchPass = LTrackerUtils.urlEncode(torchPass);
                    newProperties.put(KEY_TORCH_PASS, torchPass);
                    // Remember the torch pass for this page
                    setTorchPass(pageInst, torchPass);
                }
            }
            if (newProperties == null) {
                newProperties = new HashMap<>();
            }
            // Without a torch pass, an empty string is set
            if (StringUtils.isBlank(newProperties.get(KEY_TORCH_PASS))) {
                newProperties.put(KEY_TORCH_PASS, "");
            }
            updateTorchPassToNext(newProperties);
            LTracker.updatePageProperties(pageInst, newProperties);
        }
    }

    /**
     * Returns the given map, possibly null, when disabled or when no entry exists for the page. An
     * entry with a blank trail still yields a new empty map when properties is null.
     */
    public Map<String, String> appendTorchPass(Object pageInst, Map<String, String> properties) {
        if (!torchCreator.isEnable()) {
            return properties;
        }
        Object key = ViewUtils.convertPageObject(pageInst);
        TorchInfo torchInfo;
        synchronized (torchPassMap) {
            torchInfo = torchPassMap.get(key);
        }
        if (torchInfo != null) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            String torchPass = torchInfo.torchPass;
            if (StringUtils.isNotBlank(torchPass)) {
                properties.put(KEY_TORCH_PASS, torchPass);
            }
        }
        return properties;
    }

    /**
     * Returns the stored URL-encoded trail, or null when disabled, when no entry exists or when
     * the entry's trail is blank.
     */
    public String getTorchPass(Object pageInst) {
        if (!torchCreator.isEnable()) {
            return null;
        }
        Object key = ViewUtils.convertPageObject(pageInst);
        TorchInfo torchInfo;
        synchronized (torchPassMap) {
            torchInfo = torchPassMap.get(key);
        }
        return torchInfo != null ? torchInfo.torchPass : null;
    }

    /**
     * Replaces any earlier entry for the page; a blank value leaves the new entry's trail null.
     */
    private void setTorchPass(Object pageInst, String torchPass) {
        Object key = ViewUtils.convertPageObject(pageInst);
        TorchInfo torchInfo = new TorchInfo();
        if (StringUtils.isNotBlank(torchPass)) {
            torchInfo.torchPass = torchPass;
        }
        synchronized (torchPassMap) {
            torchPassMap.put(key, torchInfo);
        }
    }

    /**
     * Copies only the trail key into the next page's properties, and only when it is non-blank.
     */
    public void updateTorchPassToNext(Map<String, String> properties) {
        if (!torchCreator.isEnable()) {
            return;
        }
        Map<String, String> newProperties = new HashMap<>();
        String torchPass = properties.get(KEY_TORCH_PASS);
        if (StringUtils.isNotBlank(torchPass)) {
            newProperties.put(KEY_TORCH_PASS, torchPass);
            LTracker.updateNextPageProperties(newProperties);
        }
    }

    /**
     * The trail is saved only when it is non-blank and shorter than 256 * 1024 = 262144
     * characters.
     */
    public void onSaveInstanceState(Object pageInst, Bundle outState) {
        if (Logger.isDebug()) {
            SpmLogCator.debug("TorchPass", "onSaveInstanceState page:" + pageInst + ";outState:" + outState);
        }
        if (pageInst == null) {
            return;
        }
        Object key = ViewUtils.convertPageObject(pageInst);
        TorchInfo torchInfo;
        synchronized (torchPassMap) {
            torchInfo = torchPassMap.get(key);
        }
        if (torchInfo != null) {
            if (outState == null) {
                outState = new Bundle();
            }
            if (StringUtils.isNotBlank(torchInfo.torchPass) && torchInfo.torchPass.length() < 256 * 1024) {
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("TorchPass_torchInfo"), torchInfo.torchPass);
            }
        }
    }

    /**
     * A missing or blank saved value leaves the map untouched; otherwise it replaces any entry for
     * the page.
     */
    public void onRestoreInstanceState(Object pageInst, Bundle savedInstanceState) {
        if (Logger.isDebug()) {
            SpmLogCator.debug("TorchPass", "onRestoreInstanceState page:" + pageInst + ";outState:" + savedInstanceState);
        }
        if (pageInst == null || savedInstanceState == null) {
            return;
        }
        String torchPass = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("TorchPass_torchInfo"));
        if (StringUtils.isNotBlank(torchPass)) {
            Object key = ViewUtils.convertPageObject(pageInst);
            TorchInfo torchInfo = new TorchInfo();
            torchInfo.torchPass = torchPass;
            synchronized (torchPassMap) {
                torchPassMap.put(key, torchInfo);
            }
        }
    }

    /**
     * Holder for one page's encoded trail; torchPass stays null when no trail was set.
     */
    public static class TorchInfo implements Serializable {

        private static final long serialVersionUID = -6868968307649321641L;

        public String torchPass;

    }
}
