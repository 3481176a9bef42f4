/*
 * Writes values into hidden checkout components of an Ultron data context and looks components up
 * by name. Each writeback wraps the target field and value in a WritebackActionCodeEvent, tags it
 * with a component key and hands it the context. The hidden-module helpers only fix that key, and
 * writebackEvent also fixes the field to "event".
 */
package me.ele.booking.ui.checkout.dynamic.util;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;

public class CheckoutWritebackUtils {

    public static void writeback(IDMContext instance, String componentKey, String targetFieldOrParam, String newValue) {
        // An empty component key or target is ignored without notice. newValue may be empty or
        // null and is passed on unchanged.
        if (StringUtils2.isEmpty(componentKey) || StringUtils2.isEmpty(targetFieldOrParam)) {
            return;
        }

        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        writebackActionCodeEvent.writeback(targetFieldOrParam, newValue);
        writebackActionCodeEvent.setComponentKey(componentKey);
        writebackActionCodeEvent.writeDataBackToComponent(instance);
    }

    public static void writebackHiddenModule(IDMContext instance, String targetFieldOrParam, String newValue) {
        writeback(instance, "elemeCheckoutHiddenModule_elemeCheckoutHiddenModule", targetFieldOrParam, newValue);
    }

    public static void writebackHiddenInputModule(IDMContext instance, String targetFieldOrParam, String newValue) {
        writeback(instance, "elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule", targetFieldOrParam, newValue);
    }

    public static void writebackEvent(IDMContext instance, String newValue) {
        writebackHiddenInputModule(instance, "event", newValue);
    }

    //只创建event, 不写back
    public static WritebackActionCodeEvent createHiddenInputEvent(String value) {
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        writebackActionCodeEvent.writeback("event", value);
        writebackActionCodeEvent.setComponentKey("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule");
        return writebackActionCodeEvent;
    }

    public static IDMComponent getComponent(IDMContext instance, final String componentName) {
        // Only a DMContext is searched: any other IDMContext, a null context or an empty name
        // gives null. The name must also be a key of the render component map, so a component
        // outside that map gives null too.
        if (instance != null && StringUtils2.isNotEmpty(componentName) && instance instanceof DMContext) {
            final DMContext dmContext = (DMContext) instance;
            final Map<String, DMComponent> renderComponentMap = dmContext.getRenderComponentMap();
            if (renderComponentMap != null && renderComponentMap.containsKey(componentName)) {
                return instance.getComponentByName(componentName);
            }
        }
        return null;
    }
}
