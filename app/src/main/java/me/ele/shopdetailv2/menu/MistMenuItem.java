/*
 * Wraps one menu entry's template and data and turns them into a laid-out template item and, if
 * needed, a rendered view. buildMistItem creates a template model from templatePO and an
 * environment holding the zoom flag and the template's extras, then lays the node out at
 * displayWidth. createRenderResult renders that item into a view. getMistItem and fetchMistItem
 * cache a factory-built item in mistItem, and the getters read values out of data when it is a
 * Map.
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

import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopdetailv2.utils.MistValueHelper;

public class MistMenuItem extends MistItemHolder {
    private static transient IpChange $ipChange;

    public String label;

    /**
     * Cache filled by getMistItem and fetchMistItem; buildMistItem and createRenderResult neither
     * read nor write it.
     */
    public MistItem mistItem;


    /**
     * Source of the template model in buildMistItem; if it is null there, the resulting exception
     * is caught and the build returns null.
     */
    public MistTemplatePO templatePO;

    /**
     * Layout width handed to buildMistItem; it stays 0 until a caller sets it.
     */
    public int displayWidth = 0;

    public MistManager.RenderResult renderResult;

    /**
     * Returns null rather than throwing in three cases: buildMistItem returns null,
     * renderConvertView gives no view, or something in between throws, in which case the stack
     * trace is printed. A non-null result pairs the view with the item it came from.
     */
    public static MistManager.RenderResult createRenderResult(Context context, MistMenuItem item, boolean zoom) {
        // When the runtime reports support for this method's id, the call goes to ipc$dispatch
        // with the same arguments, and that result is returned in place of the body below; every
        // method here opens with the same check.
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24540")) {
            return (MistManager.RenderResult) ipChange$.ipc$dispatch("24540", new Object[] {context, item, zoom});
        }
        try {
            MistItem mistItem = buildMistItem(context, item, zoom);
            if (mistItem != null) {
                View view = mistItem.renderConvertView(context);
                if (view != null) {
                    return new MistManager.RenderResult(view, mistItem);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Builds and lays out a fresh item on every call and never touches the item's cached mistItem.
     * A null item, a null templatePO or a failure while creating the template is caught by the
     * outer catch and yields null.
     */
    public static MistItem buildMistItem(final Context context, final MistMenuItem item, final boolean zoom) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24560")) {
            return (MistItem) ipChange$.ipc$dispatch("24560", new Object[] {context, item, zoom});
        }
        try {
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("_useZoomInMode_", zoom);
            TemplateModel templateModel = MistManager.createTemplateModel(item.templatePO.toMistTemplate());
            MistManager.MistEnv env = new MistManager.MistEnv(me.ele.android.lmagex.mist.MistManager.isUseCoreTemplate(templateModel.getName()));
            env.put("extras", templateModel.getExtras());
            env.put("_useZoomInMode_", zoom);
            MistItem mistItem;
            // In zoom mode the width is divided by the default auto scale, and the display info
            // receives the reciprocal as scale_input. Example: displayWidth 1080 with a scale of
            // 1.2 gives a layout width of 900 and a scale_input of about 0.833.
            if (zoom) {
                float scaleFactor = DisplayInfo.getDefaultAutoScale();
                DisplayInfo displayInfo = new DisplayInfo();
                displayInfo.fillContext(context, Collections.singletonMap("scale_input", Float.valueOf(1f / scaleFactor)));
                env.setDisplayInfo(displayInfo);
                mistItem = new MistItem(context, env, templateModel, item.data);
                mistItem.buildDisplayNode(item.displayWidth / scaleFactor, Float.NaN, 0L);
            } else {
                DisplayInfo displayInfo = new DisplayInfo();
                displayInfo.fillContext(context);
                env.setDisplayInfo(displayInfo);
                mistItem = new MistItem(context, env, templateModel, item.data);
                mistItem.buildDisplayNode(item.displayWidth, Float.NaN, 0L);
            }
            return mistItem;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the cached item through the factory on first use, under this object's lock. The
     * width matters only when the item is created; later calls return the cache whatever width
     * they pass. If the factory returns null, the next call tries again, and a null factory with
     * no cache returns null.
     */
    public synchronized MistItem getMistItem(MenuMistItemFactory factory, int width) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24537")) {
            return (MistItem) ipChange$.ipc$dispatch("24537", new Object[] {this, factory, Integer.valueOf(width)});
        }
        if (this.mistItem == null && factory != null) {
            this.mistItem = factory.createMistItem(this, width);
        }
        return this.mistItem;
    }

    /**
     * Does the same lazy creation as getMistItem but without taking the lock.
     */
    public MistItem fetchMistItem(MenuMistItemFactory factory, int width) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24538")) {
            return (MistItem) ipChange$.ipc$dispatch("24538", new Object[] {this, factory, Integer.valueOf(width)});
        }
        if (this.mistItem == null && factory != null) {
            this.mistItem = factory.createMistItem(this, width);
        }
        return this.mistItem;
    }

    /**
     * Returns null both when data is not a Map and when the key is absent.
     */
    public Object getValue(String key) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24568")) {
            return ipChange$.ipc$dispatch("24568", new Object[] {this, key});
        }
        if (this.data instanceof Map) {
            return ((Map)this.data).get(key);
        }
        return null;
    }

    /**
     * Only a stored Boolean is returned; any other type falls back to defaultValue. Example: data
     * {"sold": "true"} with getBoolean("sold", false) returns false because the value is a String.
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24565")) {
            return (Boolean) ipChange$.ipc$dispatch("24565", new Object[] {this, key, Boolean.valueOf(defaultValue)});
        }
        Object obj = getValue(key);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return defaultValue;
    }

    /**
     * Returns the first element of the list under key for which MistValueHelper.getStringValue
     * with key2 gives a non-empty string. It returns null if data is not a Map, if the value is
     * not a List, or if no element qualifies.
     */
    public String getStringFromList(String key, String key2) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24571")) {
            return (String) ipChange$.ipc$dispatch("24571", new Object[] {this, key, key2});
        }
        if (this.data instanceof Map) {
            Object obj = ((Map)this.data).get(key);
            if (obj instanceof List) {
                for (Object o : (List) obj) {
                    String str = MistValueHelper.getStringValue(o, key2);
                    if (!TextUtils.isEmpty(str)) {
                        return str;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Reads key only from the first Map element of the specFoods list. Non-Map elements before it
     * are skipped, but if that Map lacks the key the result is null and later elements are not
     * checked. Example: ["x", {price:5}, {price:6}] with key price returns 5.
     */
    public Object getSpecFoodValue(String key) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.MistMenuItem.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24576")) {
            return ipChange$.ipc$dispatch("24576", new Object[] {this, key});
        }
        if (this.data instanceof Map) {
            Object obj = ((Map)this.data).get("specFoods");
            if (obj instanceof List) {
                for (Object o : (List) obj) {
                    if (o instanceof Map) {
                        return ((Map)o).get(key);
                    }
                }
                return null;
            }
        }
        return null;
    }
}
