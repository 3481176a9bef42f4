/*
 * Turns a stored mist template and its data into a laid-out MistItem and an Android view, and
 * reads typed values out of that data. createView calls buildMistItem, which makes a template
 * model and environment, picks display info by zoom mode and lays the item out at displayWidth;
 * createView then renders that item into a view. Any Throwable along the way is printed and yields
 * null. getOrCreateItem and ensureItem cache one item per builder in mistItem, created through the
 * menu callback. The value getters give null or the given default when data is not a Map or a key
 * is absent or of another type.
 */
package me.ele.shopdetailv2.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.mist.MistTemplateHelper;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopdetailv2.utils.DataValueUtils;

/**
 * Holds a mist template with its data and builds the rendered mist item.
 */
public class MistItemBuilder {
    private static transient IpChange $ipChange;
    /**
     * Width used to lay out the item; it stays 0 until set, and in zoom-in mode it is divided by
     * the default auto scale.
     */
    public int displayWidth;
    /**
     * Template data; the getters below read it only when it is a Map.
     */
    public Object data;
    public String key;
    /**
     * Filled lazily by getOrCreateItem or ensureItem; once it is non-null, it is returned without
     * asking the callback again.
     */
    public MistItem mistItem;
    public MistTemplatePO template;
    public MistManager.RenderResult view;

    public MistItemBuilder() {
        this.displayWidth = 0;
    }

    public static MistManager.RenderResult createView(Context context, MistItemBuilder builder, boolean isUseZoomInMode) {
        // When the instant runtime reports support for this method id, the whole call goes to
        // ipChange and its result is returned instead.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "972")) {
            return (MistManager.RenderResult) ipChange.ipc$dispatch("972", new Object[]{context, builder, Boolean.valueOf(isUseZoomInMode)});
        }
        try {
            MistItem item = buildMistItem(context, builder, isUseZoomInMode);
            // Null means building failed or threw; the caller gets null rather than an exception,
            // and also gets null when rendering yields no view.
            if (item != null) {
                View rv = item.renderConvertView(context);
                if (rv != null) {
                    return new MistManager.RenderResult(rv, item);
                }
                return null;
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static MistItem buildMistItem(Context context, MistItemBuilder builder, boolean useZoomInMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1038")) {
            return (MistItem) ipChange.ipc$dispatch("1038", new Object[]{context, builder, Boolean.valueOf(useZoomInMode)});
        }
        MistItem item = null;
        try {
            HashMap map = new HashMap();
            map.put("_useZoomInMode_", Boolean.valueOf(useZoomInMode));
            // A null template throws here, and the catch below turns that into a null result.
            TemplateModel dynamicModel = MistManager.createTemplateModel(builder.template.toMistTemplate());
            MistManager.MistEnv env = new MistManager.MistEnv(MistTemplateHelper.resolveBundleName(dynamicModel.getName()));
            env.put("extras", dynamicModel.getExtras());
            env.put("_useZoomInMode_", Boolean.valueOf(useZoomInMode));
            if (useZoomInMode) {
                // Zoom-in mode lays out in unscaled units: with displayWidth 720 and an auto scale
                // of 2, scale_input is 0.5 and the node is built 360 wide.
                float autoScale = DisplayInfo.getDefaultAutoScale();
                DisplayInfo displayInfo = new DisplayInfo();
                displayInfo.fillContext(context, Collections.singletonMap("scale_input", Float.valueOf(1.0f / autoScale)));
                env.setDisplayInfo(displayInfo);
                item = new MistItem(context, env, dynamicModel, builder.data);
                item.buildDisplayNode((float) (builder.displayWidth / autoScale), Float.NaN, 0);
            } else {
                DisplayInfo displayInfo2 = new DisplayInfo();
                displayInfo2.fillContext(context);
                env.setDisplayInfo(displayInfo2);
                item = new MistItem(context, env, dynamicModel, builder.data);
                item.buildDisplayNode((float) builder.displayWidth, Float.NaN, 0);
            }
            return item;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized, so concurrent callers on one builder create the item only once; ensureItem
     * runs the same check without the lock.
     */
    public synchronized MistItem getOrCreateItem(MenuCallback menuCallback, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "960")) {
            return (MistItem) ipChange.ipc$dispatch("960", new Object[]{this, menuCallback, Integer.valueOf(position)});
        }
        // With a null callback nothing is created, and the current value is returned, which may be
        // null.
        if (this.mistItem == null && menuCallback != null) {
            this.mistItem = menuCallback.createMistItem(this, position);
        }
        return this.mistItem;
    }

    public MistItem ensureItem(MenuCallback menuCallback, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "966")) {
            return (MistItem) ipChange.ipc$dispatch("966", new Object[]{this, menuCallback, Integer.valueOf(position)});
        }
        if (this.mistItem == null && menuCallback != null) {
            this.mistItem = menuCallback.createMistItem(this, position);
        }
        return this.mistItem;
    }

    public Object getDataValue(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1059")) {
            return ipChange.ipc$dispatch("1059", new Object[]{this, name});
        }
        // A missing key and a key mapped to null both give null.
        if (this.data instanceof Map) {
            return ((Map) this.data).get(name);
        }
        return null;
    }

    public Boolean getBooleanValue(String name, boolean v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1050")) {
            return (Boolean) ipChange.ipc$dispatch("1050", new Object[]{this, name, Boolean.valueOf(v)});
        }
        Object value = getDataValue(name);
        // Any non-Boolean value, a string such as "true" included, falls back to v.
        return value instanceof Boolean ? (Boolean) value : v;
    }

    /**
     * Returns the first non-empty string found under key2 across the list items, in list order;
     * null if the list is missing or empty, or holds no such string.
     */
    public String getListStringValue(String listName, String key2) {
        Object value;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1064")) {
            return (String) ipChange.ipc$dispatch("1064", new Object[]{this, listName, key2});
        } else if (!(this.data instanceof Map) || !((value = ((Map) this.data).get(listName)) instanceof List)) {
            return null;
        } else {
            for (Object o : (List) value) {
                String t = DataValueUtils.getString(o, key2);
                if (!TextUtils.isEmpty(t)) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Reads name from the first Map entry in specFoods only; later entries are not looked at, and
     * a null found there is returned rather than searching on.
     */
    public Object getSpecFoodValue(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1068")) {
            return ipChange.ipc$dispatch("1068", new Object[]{this, name});
        } else if (!(this.data instanceof Map)) {
            return null;
        } else {
            Object specFoods = ((Map) this.data).get("specFoods");
            if (!(specFoods instanceof List)) {
                return null;
            }
            for (Object item : (List) specFoods) {
                // Entries that are not Maps are skipped until a Map is found.
                if (item instanceof Map) {
                    return ((Map) item).get(name);
                }
            }
            return null;
        }
    }
}
