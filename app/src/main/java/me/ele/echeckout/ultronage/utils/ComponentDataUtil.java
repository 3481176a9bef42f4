/*
 * Looks up Ultron components in a DMContext by key or by name and writes data into them. Data goes
 * in either through writeFields or by merging entries into the JSON object stored under the
 * "writeback" key of the component's fields. The ByName helpers chain a name lookup to a write,
 * and every step returns early on null or empty input, so a missing component simply results in no
 * write. The class also builds the default list of page event handlers, registers a handler list
 * with a MageX engine, and serialises a component's writeback for monitoring.
 */
package me.ele.echeckout.ultronage.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.biz.dialog.ShowDialogEventHandler;
import me.ele.echeckout.ultronage.biz.openurl.OpenUrlEventHandler;
import me.ele.echeckout.ultronage.biz.pagedata.GetPageDataEventHandler;
import me.ele.echeckout.ultronage.biz.pagedata.SetPageDataEventHandler;
import me.ele.echeckout.ultronage.biz.toast.ShowToastHandler;
import me.ele.echeckout.ultronage.utils.action.ActionHandler;

/**
 * Title: 组件获取、填充数据工具类
 */

public class ComponentDataUtil {

    /**
     * Returns null for a null context or empty key; otherwise scans the context's component list
     * for the first component whose key matches.
     */
    public static IDMComponent findComponentByKey(DMContext dmContext, String key) {
        if (dmContext == null || !StringUtils2.isNotEmpty(key)) {
            return null;
        }
        return findComponentInList(dmContext.getComponents(), key);
    }

    /**
     * Linear scan that skips null entries and stops at the first component whose key equals the
     * given one; a null list or no match gives null. TextUtils.equals treats two nulls as equal,
     * so a null key matches a component whose key is null.
     */
    public static IDMComponent findComponentInList(List<IDMComponent> components, String key) {
        IDMComponent oldComponent = null;
        if (components != null) {
            for (IDMComponent component : components) {
                if (component == null) {
                    continue;
                }
                if (TextUtils.equals(component.getKey(), key)) {
                    oldComponent = component;
                    break;
                }
            }
        }
        return oldComponent;
    }

    /**
     * Delegates to the context's own name lookup after the same null and empty checks as
     * findComponentByKey.
     */
    public static IDMComponent findComponentByName(DMContext dmContext, String componentName) {
        if (dmContext == null || !StringUtils2.isNotEmpty(componentName)) {
            return null;
        }
        return dmContext.getComponentByName(componentName);
    }

    /**
     * Writes each map entry separately through writeFields; a null component or a null or empty
     * map writes nothing.
     */
    public static void writeFieldsToComponent(IDMComponent component, Map<String, Object> fields) {
        if (component == null || !CollectionUtils2.isMapNotEmpty(fields)) {
            return;
        }
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            component.writeFields(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Merges into the existing writeback object rather than replacing it: with writeback {a:1} and
     * a map {a:2,b:3} the result is {a:2,b:3}, because putAll lets new values overwrite old ones.
     * Does nothing if the component has no fields map.
     */
    public static void putWritebackToComponent(IDMComponent component, Map<String, Object> writeback) {
        if (component == null || component.getFields() == null || !CollectionUtils2.isMapNotEmpty(writeback)) {
            return;
        }
        JSONObject writebackObj = JsonUtils2.getJsonObject(component.getFields(), "writeback");
        if (writebackObj == null) {
            writebackObj = new JSONObject();
        }
        writebackObj.putAll(writeback);
        // This put is needed when a new JSONObject was created above; for an existing object it
        // stores the same object again.
        component.getFields().put("writeback", writebackObj);
    }

    public static void putWritebackByName(DMContext dmContext, String componentName, Map<String, Object> writeback) {
        IDMComponent component = findComponentByName(dmContext, componentName);
        putWritebackToComponent(component, writeback);
    }

    public static void writeFieldsByName(DMContext dmContext, String componentName, Map<String, Object> fields) {
        IDMComponent component = findComponentByName(dmContext, componentName);
        writeFieldsToComponent(component, fields);
    }

    /**
     * The same map goes both into writeback and through writeFields, in that order; a name that
     * matches nothing turns both steps into no-ops.
     */
    public static void writeAllByName(DMContext dmContext, String componentName, Map<String, Object> data) {
        IDMComponent component = findComponentByName(dmContext, componentName);
        putWritebackToComponent(component, data);
        writeFieldsToComponent(component, data);
    }


    /**
     * 注册扩展协议
     */
    public static void registerExtensions(MageXEngineV2 ultronEngine, List<EventHandler2> extensions) {
        // Each handler is passed to setAgentEventHandler in list order; a null engine or list
        // registers nothing.
        if (ultronEngine == null || extensions == null) {
            return;
        }
        for (int i = 0; i < extensions.size(); i++) {
            ultronEngine.setAgentEventHandler(extensions.get(i));
        }
    }

    /**
     * 创建默认的扩展协议处理器列表
     */
    public static ArrayList<EventHandler2> createDefaultExtensions(String openUrlNativeExtraParams, @NonNull CheckoutPage alscUltronPresenter,
                                                                   ActionHandler actionProcessor) {
        // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds five
        // handlers in a fixed order, all sharing the given page.
        return new ArrayList<EventHandler2>() {
            {
                add(new OpenUrlEventHandler(alscUltronPresenter, openUrlNativeExtraParams));
                add(new ShowDialogEventHandler(alscUltronPresenter, actionProcessor));
                add(new ShowToastHandler(alscUltronPresenter));
                add(new GetPageDataEventHandler(alscUltronPresenter));
                add(new SetPageDataEventHandler(alscUltronPresenter));
            }
        };
    }


    /**
     * 读取组件 writeback 字段的 JSON 字符串，没有时返回空串
     */
    public static String readWritebackJson(IDMComponent idmComponent) {
        String writebackDataJsonString = "";
        // Returns the empty string unless the fields exist, contain the writeback key, and that
        // value yields a JSONObject. TradeMonitorUtil reports the result as the adjust writeback
        // data.
        if (idmComponent != null && idmComponent.getFields() != null && idmComponent.getFields().containsKey("writeback")) {

            JSONObject writeback = JsonUtils2.getJsonObject(idmComponent.getFields(), "writeback");
            if (writeback != null) {
                writebackDataJsonString = writeback.toJSONString();
            }
        }
        return writebackDataJsonString;
    }
}
