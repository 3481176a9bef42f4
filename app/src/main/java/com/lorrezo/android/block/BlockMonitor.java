/*
 * Sends page exposure events to the configured monitor from an spm string of the form
 * code;key=value,key=value. Parts that start with $ are looked up in the data object through
 * Expression. A dotted page code is resolved segment by segment, and the template's own monitor
 * parameters are merged in before the string's pairs. The check methods read spm-related keys from
 * a template's config.
 */
package com.lorrezo.android.block;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.Expression;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor for block
 */
public class BlockMonitor {
    public static final String SPM_KEY = "spm";
    public static final String REAL_SPM_KEY = "realSpm";
    public static final String NATIVE_SPM_KEY = "nativeSpm";
    public static final String MONITOR_POSITION_KEY = "_index";
    public final static String P1_KEY = "p1";
    public final static String P2_KEY = "p2";
    public final static String P3_KEY = "p3";
    public static final String MONITOR_SPLIT = ";";
    public static final String MONITOR_VARIABLE_Prefix = "$";


    /**
     * With null data every part is used literally. Pairs without '=' are skipped, and a pair
     * overrides a template parameter with the same key. For example, 'a.$x;k=$y' with x=1 and y=2
     * reports page 'a.1' with k=2.
     */
    public static void spmOpenPage(Context context, String spm, Object data, TemplateModel template, View target) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        String[] strArray = spm.split(MONITOR_SPLIT);
        String pageCode = data == null ? strArray[0] : resolveSpm(strArray[0], data);
        Map monitorData = new HashMap();
        // template must be non-null, and its implementation must be a TemplateModelImpl, or the
        // cast throws.
        if (template.getImplement() != null && ((TemplateModelImpl) template.getImplement()).obtainMonitorParams() != null) {
            monitorData.putAll(((TemplateModelImpl) template.getImplement()).obtainMonitorParams());
        }
        if (strArray.length > 1) {
            for(String item : strArray[1].split(",")){
                String[] array2 = item.split("=");
                if (array2.length > 1) {
                    monitorData.put(array2[0], data == null ? array2[1] : resolveValue(array2[1], data));
                }
            }

        }
        // A tag event binding the page code to the view is sent before the exposure event, and
        // only when a view is given.
        if (target != null) {
            MistCore.getInstance().getConfig().getMonitor().monitor("tag", pageCode, target, null);
        }
        MistCore.getInstance().getConfig().getMonitor().monitor("exposure", pageCode, context, monitorData);
    }

    /**
     * Same as the five-argument form, without a view to tag.
     */
    public static void spmOpenPage(Context context, String spm, Object data, TemplateModel parent) {
        spmOpenPage(context, spm, data, parent,null);
    }

    /**
     * Resolve Spm
     */
    private static String resolveSpm(String spm, Object data) {
        // A code without a dot is returned unchanged, even if it starts with $.
        if (spm.contains(".")) {
            StringBuilder builder = new StringBuilder();
            for (String key : spm.split("\\.")) {
                if (builder.length() > 0) {
                    builder.append(".");
                }
                builder.append(resolveValue(key, data));
            }
            spm = builder.toString();
        }
        return spm;
    }

    /**
     * Returns an empty string when the template has no config.
     */
    public static String checkSpm(TemplateModel model) {
        if (model.getTemplateConfig() != null) {
            return model.getTemplateConfig().getString(SPM_KEY);
        }
        return "";
    }

    public static String checkRealSpm(TemplateModel model) {
        if (model.getTemplateConfig() != null) {
            return model.getTemplateConfig().getString(REAL_SPM_KEY);
        }
        return "";
    }

    public static String checkNativeSpm(TemplateModel model) {
        if (model.getTemplateConfig() != null) {
            return model.getTemplateConfig().getString(NATIVE_SPM_KEY);
        }
        return "";
    }

    /**
     * Resolve value
     */
    public static String resolveValue(String key, Object data) {
        // Only keys starting with $ are evaluated; other keys, including empty or null ones, are
        // returned as they are. A null lookup result becomes an empty string.
        if (!TextUtils.isEmpty(key) && key.startsWith(MONITOR_VARIABLE_Prefix)) {
            Object value = Expression.getValue(data, key);
            return value != null ? value.toString() : "";
        }
        return key;
    }
}
