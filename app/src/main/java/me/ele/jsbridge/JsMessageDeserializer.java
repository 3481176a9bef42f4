/*
 * Builds lists of bridge message objects from a JSON array by reflection, for the List types
 * registered with JsBridge2.GSON. The element class comes from the list type's single type
 * argument. Each array element must be a JSON object, and only fields that are declared on the
 * class itself and carry SerializedName are filled, always with string values.
 */
package me.ele.jsbridge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.jsbridge.message.BridgeMessage;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsMessageDeserializer implements JsonDeserializer {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(259798085);
        ReportUtil.addClassCallTime(-747753929);
    }

    JsMessageDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Gson calls this for the registered list types, and the work is done in deserializeList.
        return this.deserializeList(json, typeOfT, context);
    }

    public List<BridgeMessage> deserializeList(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (AndroidInstantRuntime.support($ipChange, "129153")) {
            return (List<BridgeMessage>) $ipChange.ipc$dispatch("129153", new Object[]{this, json,
                    typeOfT, context});
        }
        // Input that is not an array throws here, outside the try, so the exception goes to the
        // caller.
        JsonArray array = json.getAsJsonArray();
        ParameterizedType type = (ParameterizedType) typeOfT;

        Class clazz = (Class) type.getActualTypeArguments()[0];
        List<BridgeMessage> messages = new ArrayList<BridgeMessage>();
        Iterator<JsonElement> iterator = array.iterator();
        try {
            // The fields are made accessible once and reused for every element; superclass fields
            // are not included.
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
            }
            while (iterator.hasNext()) {
                // Needs a no-argument constructor; if one fails, the list parsed so far is
                // returned.
                BridgeMessage message = (BridgeMessage) clazz.newInstance();
                JsonObject object = iterator.next().getAsJsonObject();
                for (Field f : fields) {
                    if (!f.isAnnotationPresent(SerializedName.class)) continue;
                    SerializedName anno = f.getAnnotation(SerializedName.class);
                    JsonElement el = object.get(anno.value());
                    // Keys missing from the JSON leave the field at its default value.
                    if (el == null) continue;
                    if (el.isJsonPrimitive()) {
                        // Primitives are stored as their string form and objects or arrays as
                        // their JSON text, so {"data":{"a":1}} sets data to "{\"a\":1}"; a
                        // non-String field makes set throw and ends parsing with the messages
                        // built so far.
                        f.set(message, el.getAsJsonPrimitive().getAsString());
                    } else {
                        f.set(message, el.toString());
                    }
                }
                messages.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }
}
