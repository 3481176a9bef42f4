/*
 * Builds the app's Gson instance on the first call and returns that same object on every later
 * call. Three deserializers shape incoming JSON. String targets accept any JSON value, JSONObject
 * targets are rebuilt from the parsed tree, and Bundle targets receive only flat primitive
 * entries. When serializing, any value whose class is PushHandler or one of its supertypes is
 * skipped, so a message's channel reference is not written out.
 */
package me.ele.push;

import android.os.Bundle;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonProvider {
    /**
     * Stays null until the first getGson call builds it; after that, every call returns this
     * object.
     */
    private static Gson gsonInstance;

    public static Gson getGson() {
        if (gsonInstance == null) {
            GsonBuilder builder = new GsonBuilder();

            // Lets String fields accept numbers, booleans and nested structures alike. A JSON 42
            // becomes "42", and an object {"a":1} becomes the text {"a":1}.
            builder.registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                @Override
                public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    return parse(json, typeOfT, context);
                }
                public String parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    if (json.isJsonPrimitive()) {
                        return json.getAsString();
                    }

                    // Non-primitive values are kept as their raw JSON text
                    return json.toString();
                }
            });

            builder.registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                @Override
                public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    return parse(json, typeOfT, context);
                }
                public JSONObject parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {
                        // getAsJsonObject throws IllegalStateException when the element is an
                        // array or a primitive. org.json parse errors are rethrown as
                        // JsonParseException, so Gson reports them like its own.
                        return new JSONObject(json.getAsJsonObject().toString());
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            });
            builder.registerTypeAdapter(Bundle.class, new JsonDeserializer<Bundle>() {
                @Override
                public Bundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    return parse(json, typeOfT, context);
                }
                public Bundle parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    Bundle bundle = new Bundle();

                    // Only primitive values are copied; numbers are stored as ints
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                        JsonElement v = entry.getValue();

                        if (v.isJsonPrimitive()) {
                            JsonPrimitive vv = v.getAsJsonPrimitive();

                            if (vv.isString()) {
                                bundle.putString(entry.getKey(), vv.getAsString());
                            } else if (vv.isBoolean()) {
                                bundle.putBoolean(entry.getKey(), vv.getAsBoolean());
                            } else if (vv.isNumber()) {
                                bundle.putInt(entry.getKey(), vv.getAsNumber().intValue());
                            }
                        }
                    }

                    return bundle;
                }
            });
            builder.addSerializationExclusionStrategy(new ExclusionStrategy() {

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // The check runs in this direction, so a class is skipped when a PushHandler
                    // can be assigned to it: PushHandler itself or any of its supertypes.
                    return clazz.isAssignableFrom(PushHandler.class);
                }

                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // No single field is excluded here; only the class check above removes
                    // anything.
                    return false;
                }
            });
            gsonInstance = builder.create();
        }

        return gsonInstance;
    }
}
