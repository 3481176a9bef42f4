/*
 * Turns a JSON array of objects into a list of BridgeMessage instances for Gson. deserialize hands
 * off to deserializeList, which takes the element class from the parameterized target type. It
 * creates one instance per array entry through reflection and fills every field marked with
 * SerializedName from the object key of that name.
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

public class MessageListDeserializer implements JsonDeserializer {

    MessageListDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeList(json, typeOfT, context);
    }

    public List<BridgeMessage> deserializeList(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray array = json.getAsJsonArray();
        // typeOfT must be a parameterized type whose first argument is a concrete class, such as a
        // list of one BridgeMessage subclass; otherwise this cast throws before the try block.
        ParameterizedType ptype = (ParameterizedType) typeOfT;
        Type[] actualTypes = ptype.getActualTypeArguments();
        Class type = (Class) actualTypes[0];
        List<BridgeMessage> messages = new ArrayList<>();
        Iterator<JsonElement> iter = array.iterator();
        try {
            // Only fields declared on the element class itself are seen, not inherited ones; they
            // are made accessible once, so private fields can be set.
            Field[] fields = type.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
            }
            while (iter.hasNext()) {
                // The element class needs a no-argument constructor.
                BridgeMessage message = (BridgeMessage) type.newInstance();
                JsonObject object = iter.next().getAsJsonObject();
                for (Field field : fields) {
                    if (!field.isAnnotationPresent(SerializedName.class)) {
                        continue;
                    }
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    JsonElement memberElement = object.get(serializedName.value());
                    if (memberElement != null) {
                        // every annotated field is stored as a string; non-primitives keep their JSON text
                        if (memberElement.isJsonPrimitive()) {
                            field.set(message, memberElement.getAsJsonPrimitive().getAsString());
                        } else {
                            field.set(message, memberElement.toString());
                        }
                    }
                }
                messages.add(message);
            }
        } catch (Exception e) {
            // A failure is printed and swallowed, so the caller gets whatever messages were built
            // before it, possibly an empty list.
            e.printStackTrace();
        }
        return messages;
    }

}
