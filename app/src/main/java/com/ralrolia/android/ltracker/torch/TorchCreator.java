/*
 * Builds short tagged text segments for a version ("V"), a page visit ("P") or a click ("C"),
 * driven by a JSON config passed to setTorchConfig. createTorchPass chooses a template by event
 * code, gathers an identity, an spm and a parameter string for that event, then fills the template
 * through formatTorch, which writes "-" for any missing slot. getTorchParams reads the event's key
 * list from the config and looks up each key, first in global properties and then in the given
 * page data. setTorchConfig has to run with a non-blank config before createTorchPass or
 * getTorchParams, since both read torchConfigJson without a null check.
 */
package com.ralrolia.android.ltracker.torch;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.GokeyHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class TorchCreator {
    private static transient IpChange $ipChange;

    public static final String TORCH_EVT_VERSION = "V";
    public static final String TORCH_EVT_CLICK = "C";
    public static final String TORCH_EVT_PAGE = "P";

    /**
     * Stays false until a config arrives whose torchpass_on is exactly "1".
     */
    private boolean isEnable;
    /**
     * Only the exact value "0" turns this off, so a config that lacks the key turns it back on.
     */
    private boolean isTrafficSrcEnable = true;

    private JSONObject torchConfigJson;
    /**
     * Templates keyed by event code; each "%s" is one slot that formatTorch fills.
     */
    private final Map<String, String> torchFormatMap = new HashMap<>();
    /**
     * Maps an event code to its config key: a single version string for "V", and lists of
     * parameter names for "P" and "C".
     */
    private final Map<String, String> configKeyMapping;

    public TorchCreator() {
        torchFormatMap.put(TORCH_EVT_VERSION, "V:{%s}");
        torchFormatMap.put(TORCH_EVT_PAGE, "P:{%s|%s|%s}");
        torchFormatMap.put(TORCH_EVT_CLICK, "C:{%s|%s|%s}");
        configKeyMapping = new HashMap<>();
        configKeyMapping.put(TORCH_EVT_VERSION, "torchpass_version");
        configKeyMapping.put(TORCH_EVT_PAGE, "page_visit_torchpass_list");
        configKeyMapping.put(TORCH_EVT_CLICK, "click_torchpass_list");
    }

    /**
     * A blank config leaves the previous config and both flags unchanged; a non-blank one replaces
     * the whole config, so keys it lacks are gone.
     */
    public void setTorchConfig(String config) {
        if (AndroidInstantRuntime.support($ipChange, "93931")) {
            $ipChange.ipc$dispatch("93931", new Object[]{this, config});
            return;
        }
        LogUtil2.verbose("TorchCreator", "setTorchConfig:" + config);
        if (StringUtils.isNotBlank(config)) {
            torchConfigJson = JSON.parseObject(config);
            if ("1".equals(torchConfigJson.getString("torchpass_on"))) {
                isEnable = true;
            } else {
                isEnable = false;
            }
            isTrafficSrcEnable = !"0".equals(torchConfigJson.getString("traffic_src_torchpass_on"));
        }
    }

    public boolean isEnable() {
        if (AndroidInstantRuntime.support($ipChange, "93916")) {
            return ((Boolean) $ipChange.ipc$dispatch("93916", new Object[]{this})).booleanValue();
        }
        return isEnable;
    }

    public boolean isTrafficSrcEnable() {
        if (AndroidInstantRuntime.support($ipChange, "93922")) {
            return ((Boolean) $ipChange.ipc$dispatch("93922", new Object[]{this})).booleanValue();
        }
        return isTrafficSrcEnable;
    }

    /**
     * Returns null for an event code that has no template; otherwise blank pieces become "-".
     * Example: a click with identity "abc", no spm and no selected params gives "C:{abc|-|-}".
     */
    public String createTorchPass(String torchevt, Object pageObj, String spm) {
        Map<String, String> element;
        String torchIdentity;
        String spm2;
        String torchParam;
        Map<String, String> pageProperties;
        if (AndroidInstantRuntime.support($ipChange, "93878")) {
            return (String) $ipChange.ipc$dispatch("93878", new Object[]{this, torchevt, pageObj, spm});
        } else if (!torchFormatMap.containsKey(torchevt)) {
            return null;
        } else {
            String torchFormat = torchFormatMap.get(torchevt);
            if (StringUtils.isBlank(torchFormat)) {
                return null;
            }
            String spm3 = spm;
            pageProperties = LTracker.getPageProperties(pageObj);
            // The version segment ignores the page and the spm; with the default config its
            // identity is "1", which gives "V:{1}".
            if (TORCH_EVT_VERSION.equals(torchevt)) {
                spm3 = null;
                torchIdentity = torchConfigJson.getString(configKeyMapping.get(torchevt));
                torchParam = null;
            } else if (TORCH_EVT_PAGE.equals(torchevt)) {
                torchIdentity = pageProperties.get("alsc_page_createid");
                JSONObject pageEle = new JSONObject();
                pageEle.putAll(pageProperties);
                torchParam = getTorchParams(pageEle, torchevt);
            } else {
                // A click takes its identity and spm from the URL-decoded source params rather
                // than the spm argument, and yields null when those params are blank or do not
                // parse to an object.
                if (TORCH_EVT_CLICK.equals(torchevt)) {
                    String urlEncodeSourceParams = pageProperties.get("ltracker_source_params");
                    if (StringUtils.isBlank(urlEncodeSourceParams)) {
                        return null;
                    }
                    JSONObject paramEl = JSON.parseObject(LTrackerUtils.urlDecode(urlEncodeSourceParams));
                    if (paramEl == null) {
                        return null;
                    }
                    torchIdentity = paramEl.getString("_LTRACKER_SDK_LOG_IDENTITY_");
                    Object gokeyObj = paramEl.get("gokey");
                    // Entries decoded from the gokey string are merged into paramEl, overwriting
                    // same-named keys, so the config can select them as click params.
                    if ((gokeyObj instanceof String) && StringUtils.isNotBlank((String) gokeyObj) && (element = GokeyHelper.gokeyStr2Map((String) gokeyObj)) != null && !element.isEmpty()) {
                        paramEl.putAll(element);
                    }
                    spm2 = paramEl.getString("spm");
                    torchParam = getTorchParams(paramEl, torchevt);
                } else {
                    spm2 = null;
                    torchIdentity = null;
                    torchParam = null;
                }
                return formatTorch(torchFormat, StringUtils.isBlank(torchIdentity) ? "-" : torchIdentity, StringUtils.isBlank(spm2) ? "-" : spm2, StringUtils.isBlank(torchParam) ? "-" : torchParam);
            }
            // The version and page cases join here; spm3 holds null for a version and the caller's
            // spm for a page.
            spm2 = spm3;
            return formatTorch(torchFormat, StringUtils.isBlank(torchIdentity) ? "-" : torchIdentity, StringUtils.isBlank(spm2) ? "-" : spm2, StringUtils.isBlank(torchParam) ? "-" : torchParam);
        }
    }

    /**
     * Returns null when the config has no non-empty list for this event. The default config lists
     * only click keys, so page segments end with "-". A non-blank global property wins over the
     * page value of the same key, and blank keys or values are skipped.
     */
    private String getTorchParams(JSONObject pageProperties, String torchevt) {
        JSONArray paramList;
        if (AndroidInstantRuntime.support($ipChange, "93907")) {
            return (String) $ipChange.ipc$dispatch("93907", new Object[]{this, pageProperties, torchevt});
        } else if ((paramList = torchConfigJson.getJSONArray(configKeyMapping.get(torchevt))) == null || paramList.isEmpty()) {
            return null;
        } else {
            JSONObject torchParams = new JSONObject();
            for (int i = 0; i < paramList.size(); i++) {
                String paramKey = paramList.getString(i);
                if (StringUtils.isNotBlank(paramKey)) {
                    String paramValue = LTracker.getGlobalProperty(paramKey);
                    if (StringUtils.isBlank(paramValue)) {
                        paramValue = pageProperties.getString(paramKey);
                    }
                    if (StringUtils.isNotBlank(paramValue)) {
                        torchParams.put(paramKey, (Object) paramValue);
                    }
                }
            }
            // An empty result gives null, so the caller writes "-" rather than the encoded text of
            // "{}".
            if (torchParams.isEmpty()) {
                return null;
            }
            // The collected key/value pairs are serialized as JSON text and then passed through
            // SpmUtils.strTo64.
            return SpmUtils.strTo64(torchParams.toString());
        }
    }

    /**
     * Exactly as many arguments as the template has "%s" slots are passed: extra params are
     * dropped and missing ones become "-". Example: "V:{%s}" has one slot, so only the identity of
     * the three given values is used.
     */
    private String formatTorch(String format, String... params) {
        if (AndroidInstantRuntime.support($ipChange, "93895")) {
            return (String) $ipChange.ipc$dispatch("93895", new Object[]{this, format, params});
        }
        int count = countString(format, "%s");
        String[] argv = new String[count];
        for (int i = 0; i < count; i++) {
            if (i >= params.length) {
                argv[i] = "-";
            } else {
                argv[i] = params[i];
            }
        }
        return String.format(format, (Object[]) argv);
    }

    public int countString(String str, String key) {
        if (AndroidInstantRuntime.support($ipChange, "93864")) {
            return ((Integer) $ipChange.ipc$dispatch("93864", new Object[]{this, str, key})).intValue();
        }
        // replaceAll reads key as a regular expression; "%s" matches only itself. Example:
        // "P:{%s|%s|%s}" has 12 characters, shrinks to "P:{||}" with 6, and (12 - 6) / 2 = 3.
        return (str.length() - str.replaceAll(key, "").length()) / key.length();
    }
}
