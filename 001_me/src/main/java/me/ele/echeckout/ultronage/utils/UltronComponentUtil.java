/*
 * Finds Ultron data-model components and writes into their fields, installs event-listener plugins
 * on a MageX engine, and turns a component's writeback data into JSON text for monitoring. Lookups
 * either scan a component list by key or ask the DMContext by name. The ByKey write helpers use
 * the by-name lookup, then pass the result to writeFields or mergeWriteback. Both do nothing for a
 * null component or an empty map.
 */
package me.ele.echeckout.ultronage.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventListener2;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.biz.dialog.ShowDialogEventHandler;
import me.ele.echeckout.ultronage.biz.openurl.OpenUrlEventHandler;
import me.ele.echeckout.ultronage.biz.toast.ShowToastEventHandler;
import me.ele.echeckout.ultronage.action.ActionProcessor;
import me.ele.echeckout.util.JsonUtils2;

public class UltronComponentUtil {

    /**
     * 在DMContext中寻找指定key的DMComponent
     * @param dmContext 数据上下文
     * @param key 需要寻找的组件的key字段
     * @return 该key对应的组件,不存在会返回null.
     */
    public static IDMComponent findComponentByKey(DMContext dmContext, String key) {
       // A null context or empty key returns null without scanning.
       if (dmContext != null && StringUtils2.isNotEmpty(key)) {
           return findComponentInList(dmContext.getComponents(), key);
       }
       return null;
    }

    /**
     * 在一个组件列表中寻找指定key的DMComponent
     * @param components 组件列表
     * @param key 需要寻找的组件的key字段
     * @return 该key对应的组件,不存在会返回null.
     */
    public static IDMComponent findComponentInList(List<IDMComponent> components, String key) {
        // The first match in list order wins, and a null list or no match gives null.
        // TextUtils.equals treats two nulls as equal, so a direct call with a null key matches the
        // first component whose key is null.
        IDMComponent targetComponent = null;
        if (components != null) {
            for (IDMComponent component : components) {
                if (component != null && TextUtils.equals(component.getKey(), key)) {
                    targetComponent = component;
                    break;
                }
            }
        }
        return targetComponent;
    }

    public static IDMComponent getComponentByName(DMContext dmContext, String key) {
        // Delegates to the context's own getComponentByName; a null context or empty name gives
        // null.
        return dmContext != null && StringUtils2.isNotEmpty(key) ? dmContext.getComponentByName(key) : null;
    }


    /**
     * Each entry is written separately through component.writeFields, in the map's iteration
     * order.
     */
    public static void writeFields(IDMComponent component, Map<String, Object> params) {
        if (component != null && CollectionUtils2.isNotEmpty(params)) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            for (; iterator.hasNext(); ) {
                Map.Entry<String, Object> entry = iterator.next();
                // 写回
                component.writeFields(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Same merge as MageXWriteback.mergeWriteback, but into component.getFields(): new keys are
     * added and same-named keys overwritten inside the "writeback" object.
     */
    public static void mergeWriteback(IDMComponent component, Map<String, Object> writeback) {
        if (component == null || component.getFields() == null) {
            return;
        }
        if (CollectionUtils2.isNotEmpty(writeback)) {
            JSONObject originData = JsonUtils2.getJsonObject(component.getFields(), "writeback");
            if (originData == null) {
                originData = new JSONObject();
            }
            originData.putAll(writeback);
            // Storing it back is what attaches a newly created object when no "writeback" existed.
            component.getFields().put("writeback", originData);
        }
    }

    public static void writebackByKey(DMContext dmContext, String componentKey, Map<String, Object> writeback) {
        IDMComponent component = getComponentByName(dmContext, componentKey);
        mergeWriteback(component, writeback);
    }

    public static void writeFieldsByKey(DMContext dmContext, String componentKey, Map<String, Object> params) {
        IDMComponent component = getComponentByName(dmContext, componentKey);
        writeFields(component,params);
    }

    /**
     * The same params go into both the writeback object and the fields; writeback is merged first,
     * then each entry is written as a field.
     */
    public static void writeFieldsAndWriteback(DMContext dmContext, String componentKey, Map<String, Object> params) {
        IDMComponent component = getComponentByName(dmContext, componentKey);
        mergeWriteback(component, params);
        writeFields(component, params);
    }

    /**
     * 插件安装
     * @param myEngine_v2 用来安装插件的引擎对象
     * @param plugins 一组插件事件处理器
     */
    public static void addPlugins(MageXEngineV2 myEngine_v2, List<EventListener2> plugins) {
        // Listeners are added in list order; a null engine or list does nothing.
        if (myEngine_v2 != null && plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                myEngine_v2.addListener(plugins.get(i));
            }
        }
    }

    public static ArrayList<EventListener2> createNativeExtraPlugins(String openUrlNativeExtraParams,
                                                                     @NonNull UltronPageHost pageHost,
                                                                     ActionProcessor actionProcessor) {
        // The anonymous subclass's initializer adds three handlers in this order: open-url with
        // the extra params, dialog with the action processor, then toast.
        return new ArrayList<EventListener2>() {
            {
                add(new OpenUrlEventHandler(pageHost, openUrlNativeExtraParams));
                add(new ShowDialogEventHandler(pageHost, actionProcessor));
                add(new ShowToastEventHandler(pageHost));
            }
        };
    }

    /**
     * 用于埋点监控
     * @param component 组件对象
     * @return 组件的写回json内容
     */
    public static String getWritebackJson(IDMComponent component) {
        // Returns "" when the component, its fields or the "writeback" key is missing, or when no
        // JSONObject is obtained for that key.
        String result = "";
        if (component != null && component.getFields() != null && component.getFields().containsKey("writeback")) {
            JSONObject jsonObject = JsonUtils2.getJsonObject(component.getFields(), "writeback");
            if (jsonObject != null) {
                result = jsonObject.toJSONString();
            }
        }
        return result;
    }
}
