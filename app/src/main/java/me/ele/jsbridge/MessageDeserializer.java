/*
 * Turns a JSON array of objects into a list of bridge message instances for the list type Gson
 * requests. The element class comes from the list type's first type argument, and one instance is
 * made per array element. Each annotated field is filled with the matching JSON value as text.
 * WebViewBridge registers one shared instance for each of its message list types.
 */
package me.ele.jsbridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.jsbridge.message.BridgeMessage;

public class MessageDeserializer implements JsonDeserializer {
    /**
     * Package-private, so instances are created only within this package.
     */
    MessageDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        return deserializeList(jsonElement, type, context);
    }

    public List<BridgeMessage> deserializeList(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // jsonElement: a JSON array of JSON objects
        // type type: List<msgType> msgType: class extends BridgeMessage
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        // ClassCastException when it's not a ParameterizedType
        Class messageType = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];

        List<BridgeMessage> messageItems = new ArrayList<>();

        Iterator<JsonElement> msgIterator = jsonArray.iterator();

        // Any failure ends the loop and returns the messages built so far. Examples are an
        // annotated field that is not a String, a class without an accessible no-argument
        // constructor, or an array element that is not an object. An empty array yields an empty
        // list.
        try {
            // Only fields declared on the element class itself are seen, not inherited ones.
            // Access is opened once, before the loop.
            Field[] fields = messageType.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
            }

            while (msgIterator.hasNext()) {
                BridgeMessage messageInstance = (BridgeMessage) messageType.newInstance();
                JsonObject jsonObject = msgIterator.next().getAsJsonObject();

                for (Field field : fields) {
                    if (field.isAnnotationPresent(SerializedName.class)) {
                        JsonElement item = jsonObject.get(
                                field.getAnnotation(SerializedName.class).value());
                        if (item != null) {
                            // A primitive is stored as its string form, so the number 5 becomes
                            // "5". An object or array is stored as its JSON text. A key missing
                            // from the object leaves the field at its default.
                            if (item.isJsonPrimitive()) {
                                field.set(messageInstance, item.getAsJsonPrimitive().getAsString());
                            } else {
                                field.set(messageInstance, item.toString());
                            }
                        }
                    }
                }
                messageItems.add(messageInstance);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageItems;
    }
}
