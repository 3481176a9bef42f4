/*
 * Sets up a Mist template environment for this module and reports template clicks to click
 * tracking. The constructor sets the bundle and package names and publishes shared app info under
 * "app". It installs the instance as the attribute-bind listener and an O2oActionListener as the
 * action listener. It may switch off asynchronous view delegates based on a config value, and it
 * registers four addon node stubs. On a click, the listener reads the "spm" attribute, and
 * spmClickBehavior builds tracking parameters from it and the event map. It then calls
 * UTTrackerUtil.trackClick with an SpmProvider derived from the spmId.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.UTTrackerUtil;

public class O2OEnv extends Env implements Env.OnAttrBindListener  {

    static final String KEY_TEMPLATE_TYPE = "templateType";

    /**
     * Keys that filterExtraAttribute treats as extra attributes on top of those the base Env
     * already filters.
     */
    static HashSet<String> sExtraAttributeKeys = new HashSet<String>() {
        {
            add("spm");
        }
    };

    /**
     * One static map shared by every instance; the client version is read once, when the class is
     * initialised.
     */
    final static HashMap<String, Object> APP_INFO = new HashMap<String, Object>() {
        {
            put("isElem", true);
            put("isLorrezo", false);
            put("isAlipay", false);
            put("version", AlipayUtils.getClientVersion());
        }
    };

    public O2OEnv() {
        this.bundleName = "elemo2olifecircle";
        this.packageName = "me.ele";

        put("app", APP_INFO);
        onAttrBindListener = this;
        templateActionListener = new O2oActionListener();

        // This can only turn the static flag off, never back on. It becomes false when the config
        // value is exactly "1", and that affects every delegate created afterwards.
        if (ViewDelegate.isAsyncAvailable) {
            ViewDelegate.isAsyncAvailable = !("1".equals(GlobalConfigHelper.getConfigValue("O2O_NATIVE_TEMPLATE")));
        }

        MistCore.registerAddonNodeStub("apng-view",
                "me.ele.warlock.o2olifecircle.mist.adon.ApngAddonImpl");

        MistCore.registerAddonNodeStub("delicious-liveshow-player",
                "me.ele.warlock.o2olifecircle.mist.adon.LiveShowAddonImpl");

        MistCore.registerAddonNodeStub("delicious-shopdetail-shortvideo-player",
                "me.ele.warlock.o2olifecircle.mist.adon.ShopDetailShortVideoAddonImpl");

        MistCore.registerAddonNodeStub("delicious-shopdetail-liveshow-player",
                "me.ele.warlock.o2olifecircle.mist.adon.ShopDetailLiveshowAddonImpl");
    }

    /**
     * @param packageName packageName
     * @param bundleName mist bundle name
     * @param bizCode bizCode
     */
    public O2OEnv(String packageName, String bundleName, String bizCode) {
        // this() runs first so listeners and addon stubs are set up; the default bundle and
        // package names are then overwritten.
        this();
        this.packageName = packageName;
        this.bundleName = bundleName;
        this.bizCode = bizCode;
    }

    @Override
    public boolean filterExtraAttribute(String key) {
        return super.filterExtraAttribute(key) || sExtraAttributeKeys.contains(key);
    }

    @Override
    public Class<? extends ItemController> getItemControllerClass() {
        return O2OItemController.class;
    }

    /**
     * Returns "" only for an absent key; a key present with a null value gives "null" through
     * String.valueOf.
     */
    static String getStringValue(String key, Map<String, Object> attrs) {
        if (attrs.containsKey(key)) {
            return String.valueOf(attrs.get(key));
        }
        return "";
    }

    /**
     * Returns null both for an absent key and for a key mapped to null.
     */
    static Object getAttributeValue(String key, Map<String, Object> attrs) {
        if (attrs.containsKey(key)) {
            return attrs.get(key);
        }
        return null;
    }

    static void spmClickBehavior(ViewDelegate delegate, Object spm, Map<String, String> extras) {
        if (spm == null) {
            KbdLog.d("spmClickBehavior(). spm is null");
            return;
        }
        // The spm attribute is assumed to be a map of strings to values.
        Map<String, Object> spmMap = (Map<String, Object>) spm;

        String spmId = getStringValue("spmId", spmMap);
        if (TextUtils.isEmpty(spmId)) {
            KbdLog.d("spmId is null");
            return;
        }
        Map<String, String> map = null;
        // 排除掉spm字段
        Set<String> diff = new HashSet<String>(spmMap.keySet());
        diff.removeAll(sSpmKeys);
        if (!diff.isEmpty()) {
            map = new ArrayMap<>();
            for (String key : diff) {
                String value = getStringValue(key, spmMap);
                map.put(key, value);
            }
        }

        // Event extras overwrite same-named spm entries. When spm has no extra keys, the extras
        // map itself is passed on rather than a copy.
        if (extras != null) {
            if (map != null) {
                map.putAll(extras);
            }else {
                map = extras;
            }
        }

        // map stays null when spm has only the excluded keys and extras is null.
        UTTrackerUtil.trackClick(spmId, map, getSpmProviderBySeed(spmId));
    }

    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(String seed) {
        if (TextUtils.isEmpty(seed)) {
            return null;
        }
        // For example, "a.b.c.d.e" splits into five parts and the provider returns a, b, c, d.
        // "a.b.c" has only three parts, so no provider is made.
        final String[] splits = seed.split("\\.");
        if (splits.length >= 4) {
            return new UTTrackerUtil.SpmAbProvider() {

                @Override
                public String getSpma() {
                    return splits[0];
                }

                @Override
                public String getSpmb() {
                    return splits[1];
                }

                @Override
                public String getSpmc() {
                    return splits[2];
                }

                @Override
                public String getSpmd() {
                    return splits[3];
                }
            };
        }
        return null;
    }

    /**
     * Keys kept out of the tracking parameters, because spmId and p1 to p3 are not sent as extra
     * values.
     */
    private static final Set<String> sSpmKeys = new HashSet<String>(){
        {
            add("spmId");
            add("p1");
            add("p2");
            add("p3");
        }
    };

    @Override
    public void onBind(String key, ViewDelegate delegate, Map<String, Object> attrs, Map prop) {
    }

    public static class O2oActionListener implements Env.TemplateActionListener {
        O2oActionListener() {
        }

        @Override
        public void onAttach(MistContext context, View view, Map<String, Object> attrs, Map event) {

        }

        @Override
        public void onAttachOnce(MistContext context, View view, Map<String, Object> attrs, Map event) {

        }

        @Override
        public void onClick(ViewDelegate delegate, Map<String, Object> attrs, Map event) {
            // The raw event map becomes the extras merged into the tracking parameters.
            spmClickBehavior(delegate, getAttributeValue("spm", attrs), event);
        }

        @Override
        public void onTap(MistContext context, View view, Map<String, Object> attrs, Map event) {

        }

        @Override
        public boolean onExecuteUrl(String url, Map event) {
            AlipayUtils.executeUrl(url,event);
            // Reports every url as handled once it has been passed to AlipayUtils.executeUrl.
            return true;
        }

        @Override
        public void onEvent(MistContext context, View view, String actionType, TemplateNodeHost node, Map event) {
            // O2O templates act on clicks and urls only.
        }
    }
}
