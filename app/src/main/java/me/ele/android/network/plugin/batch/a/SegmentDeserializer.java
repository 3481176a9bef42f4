/*
 * Builds a batch model from a JSON object whose keys each hold one segment response, acting as a
 * Gson deserializer. deserializeFields creates the target class and, for each field annotated with
 * BatchField, hands the matching JSON element to deserializeResponse. deserializeResponse reads
 * the segment's code, turns its string body into JSON with parseBody, and either returns the
 * decoded body or fills a SegmentResponse through the reflective fields that initFields caches.
 * Every method first checks the IpChange hook and forwards the call to it when support is
 * reported.
 */
package me.ele.android.network.plugin.batch.a;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.ele.android.network.Checks;

/**
 * Segment 的反序列化器
 */
public class SegmentDeserializer implements JsonDeserializer {
    private static transient IpChange $ipChange;
    /**
     * Reflective handles on the SegmentResponse fields whose SerializedName matches CODE_KEY and
     * BODY_KEY. initFields sets them on first use and they are reused afterwards.
     */
    private Field codeField;
    private Field bodyField;
    /**
     * Shared by every parseBody call to turn the body string into a JSON tree.
     */
    private final JsonParser parser = new JsonParser();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeFields(json, typeOfT, context);
    }

    public BatchModel deserializeFields(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        IpChange change = $ipChange;
        // When support returns true for this key, the change object receives the arguments and its
        // result is returned unchanged. The same guard opens every method below.
        if (AndroidInstantRuntime.support(change, "97520")) {
            return (BatchModel) change.ipc$dispatch("97520", new Object[]{this, json, typeOfT, context});
        }
        JsonObject jsonObject = json.getAsJsonObject();

        // The raw class needs an accessible no-arg constructor, because any failure of newInstance
        // is rethrown wrapped in a RuntimeException.
        Class<?> aClass = Checks.getRawType(typeOfT);
        Object model;
        try {
            model = aClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        List<Throwable> exceptions = new ArrayList<>();

        // Only fields declared on this class are scanned, not inherited ones. Fields without the
        // annotation, or whose key is absent from the JSON, keep their default values.
        for (Field field : aClass.getDeclaredFields()) {
            BatchField batchField = field.getAnnotation(BatchField.class);
            if (batchField != null) {
                JsonElement jsonElement = jsonObject.get(batchField.value());
                if (jsonElement != null) {
                    try {
                        Object value = deserializeResponse(batchField, jsonElement, field.getGenericType(), context);
                        field.setAccessible(true);
                        field.set(model, value);
                    } catch (SegmentException e) {
                        // An UNAUTHORIZED segment aborts at once and skips the remaining fields.
                        // Other failures are collected so that later fields are still filled.
                        if (e.code() == SegmentException.UNAUTHORIZED) {
                            throw e;
                        }
                        exceptions.add(e);
                    } catch (RuntimeException e) {
                        exceptions.add(e);
                    } catch (Exception e) {
                        exceptions.add(new RuntimeException(e));
                    }
                }
            }
        }
        if (!exceptions.isEmpty()) {
            // Only the first collected failure is thrown and the rest are dropped. The model is
            // returned only when no field failed.
            throw (RuntimeException) exceptions.get(0);
        }
        return (BatchModel) model;
    }

    private Object deserializeResponse(BatchField batchField, JsonElement jsonElement, Type type, JsonDeserializationContext context) throws IllegalAccessException, InstantiationException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97512")) {
            return (Object) change.ipc$dispatch("97512", new Object[]{this, batchField, jsonElement, type, context});
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement codeEle = jsonObject.get(SegmentResponse.CODE_KEY);
        if (codeEle == null) {
            throw new RuntimeException(String.format("Segment response %s's code not exist", batchField.value()));
        }
        Class actualType = Checks.getRawType(type);

        // The code element must decode as an int. For example, a code of 204 takes the success
        // branch and a code of 401 takes the error branch.
        int code = (Integer) context.deserialize(codeEle, int.class);

        // 请求成功
        if (code >= 200 && code < 300) {
            // For a SegmentResponse field, the body is decoded to the type's first type argument,
            // so the declared type must be parameterized, for example SegmentResponse<Foo>.
            if (actualType == SegmentResponse.class) {
                initFields();
                Object data = null;
                Object response = actualType.newInstance();
                try {
                    data = context.deserialize(
                            parseBody(jsonObject, false),
                            ((ParameterizedType) type).getActualTypeArguments()[0]);
                } catch (Exception e) {
                    if (!batchField.optional()) {
                        throw e;
                    }
                    // An optional field whose body fails to decode keeps null data and reports
                    // code 500, so a segment sent with 200 reaches the caller as 500.
                    code = 500;
                }
                bodyField.set(response, data);
                codeField.set(response, code);
                return response;
            } else {
                try {
                    return context.deserialize(parseBody(jsonObject, false), type);
                } catch (Exception e) {
                    // For other field types, an optional field's decode failure falls through to
                    // the final return null.
                    if (!batchField.optional()) {
                        throw e;
                    }
                }
            }
        } else {
            // A required field throws the code together with a leniently parsed error message. An
            // optional field yields a SegmentResponse that carries only the code, or null for any
            // other type.
            if (!batchField.optional()) {
                throw new SegmentException(code, deserializeError(parseBody(jsonObject, true), context), null);
            } else {
                if (actualType == SegmentResponse.class) {
                    initFields();
                    Object response = actualType.newInstance();
                    codeField.set(response, code);
                    return response;
                }
            }
        }
        return null;
    }

    private JsonElement parseBody(JsonObject jsonObject, boolean ignoreError) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97534")) {
            return (JsonElement) change.ipc$dispatch("97534", new Object[]{this, jsonObject, ignoreError});
        }
        JsonElement body = jsonObject.get(SegmentResponse.BODY_KEY);
        if (body != null) {
            try {
                // The body is expected as a JSON string that holds encoded JSON. A parse error
                // propagates only when ignoreError is false, and a missing body gives null.
                return parser.parse(body.getAsString());
            } catch (JsonParseException e) {
                if (!ignoreError) {
                    throw e;
                }
            }
        }
        return null;
    }

    private ErrorMessage deserializeError(JsonElement json, JsonDeserializationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97532")) {
            return (ErrorMessage) change.ipc$dispatch("97532", new Object[]{this, json, context});
        }
        try {
            // A malformed error body yields null, so the SegmentException is still thrown with its
            // code.
            return (ErrorMessage) context.deserialize(json, ErrorMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void initFields() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97527")) {
            change.ipc$dispatch("97527", new Object[]{this});
            return;
        }
        // Returns early only when both fields were found. Otherwise the class is scanned again on
        // every call.
        if (codeField != null && bodyField != null) {
            return;
        }
        for (Field field : SegmentResponse.class.getDeclaredFields()) {
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation != null) {
                if (SegmentResponse.CODE_KEY.equals(annotation.value())) {
                    codeField = field;
                    codeField.setAccessible(true);
                } else if (SegmentResponse.BODY_KEY.equals(annotation.value())) {
                    bodyField = field;
                    bodyField.setAccessible(true);
                }
            }
        }
    }
}
