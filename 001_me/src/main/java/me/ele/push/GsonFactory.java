/*
 * Builds and caches one Gson instance set up for push payloads. Three deserializers control how
 * JSON maps onto String, org.json JSONObject and Android Bundle targets. A serialization exclusion
 * strategy keeps PushChannel-typed data out of the JSON it writes. The instance is built on the
 * first createGson call and the same object is returned afterwards, so every caller shares one
 * configuration. Each method first checks the IpChange hook, and when the runtime reports support
 * for its key, it returns the dispatched result instead of running its own body.
 */
package me.ele.push;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonFactory {

    private static transient IpChange $ipChange;
  /**
   * Holds the result of createGson; it is null until the first call builds it, and later calls
   * skip the builder.
   */
  private static Gson gson;

  static {
    ReportUtil.addClassCallTime(1196371469);
  }

  public static Gson createGson() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63574")) {
      return (Gson) ipChange.ipc$dispatch("63574", new Object[0]);
    }
    if (gson == null) {
      GsonBuilder gsonBuilder = new GsonBuilder();
      // Lets a String field accept any JSON value. Primitives give their text, so 42 and true
      // become "42" and "true", while objects and arrays are kept as their JSON text, so {"a":1}
      // becomes the string {"a":1}.
      gsonBuilder.registerTypeAdapter(String.class, new JsonDeserializer<String>() {
        @Override
        public String deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
          return parseString(json, typeOfT, context);
        }

        public String parseString(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "63533")) {
            return (String) ipChange.ipc$dispatch("63533",
                new Object[]{this, json, typeOfT, context});
          }
          if (json.isJsonPrimitive()) {
            return json.getAsString();
          } else {
            return json.toString();
          }
        }
      });
      // Converts by going through text: the Gson tree is written out and parsed again by org.json.
      // An element that is not an object fails in getAsJsonObject. A JSONException is rethrown as
      // JsonParseException so that Gson reports it like its own parse errors.
      gsonBuilder.registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
        @Override
        public JSONObject deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context)
            throws JsonParseException {
          return parseJsonObject(json, typeOfT, context);
        }

        public JSONObject parseJsonObject(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context)
            throws JsonParseException {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "63554")) {
            return (JSONObject) ipChange.ipc$dispatch("63554",
                new Object[]{this, json, typeOfT, context});
          }
          try {
            return new JSONObject(json.getAsJsonObject().toString());
          } catch (JSONException e) {
            throw new JsonParseException(e);
          }
        }
      });
      gsonBuilder.registerTypeAdapter(Bundle.class, new JsonDeserializer<Bundle>() {
        @Override
        public Bundle deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
          return parseBundle(json, typeOfT, context);
        }

        public Bundle parseBundle(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "63693")) {
            return (Bundle) ipChange.ipc$dispatch("63693",
                new Object[]{this, json, typeOfT, context});
          }
          // Copies only primitive members into a flat Bundle; nested objects, arrays and JSON
          // nulls are skipped without error.
          Bundle bundle = new Bundle();
          for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            JsonElement element = entry.getValue();
            if (!element.isJsonPrimitive())
              continue;
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            // The string check comes before the number check, so "5" stays a String entry while 5
            // becomes an int.
            if (primitive.isString()) {
              bundle.putString(entry.getKey(), primitive.getAsString());
            } else if (primitive.isBoolean()) {
              bundle.putBoolean(entry.getKey(), primitive.getAsBoolean());
            } else if (primitive.isNumber()) {
              // Every number is narrowed with intValue, so 3.7 is stored as 3 and a value beyond
              // int range wraps around instead of failing.
              bundle.putInt(entry.getKey(), primitive.getAsNumber().intValue());
            }
          }
          return bundle;
        }
      });
      // Applies only when writing JSON; deserialization still fills fields of the excluded types.
      gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "63779")) {
            return (Boolean) ipChange.ipc$dispatch("63779", new Object[]{this, clazz});
          }
          // Returns true for PushChannel and for any class or interface it extends or implements,
          // but not for its subclasses. A field declared as PushChannel, such as
          // MessageEnvelope.channel, is therefore left out of the output.
          return clazz.isAssignableFrom(PushChannel.class);
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "63785")) {
            return (Boolean) ipChange.ipc$dispatch("63785", new Object[]{this, f});
          }
          // No field is excluded by its own attributes; only the class test above filters.
          return false;
        }
      });
      gson = gsonBuilder.create();
    }
    return gson;
  }
}
