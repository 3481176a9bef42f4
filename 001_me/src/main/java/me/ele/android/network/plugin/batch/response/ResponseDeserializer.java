/*
 * Builds an object from a batch JSON response as a Gson deserializer. Each declared field with a
 * LocationProvider2 annotation is filled from the root member named by that annotation, and the
 * value is set reflectively. Each segment is an object with a numeric code and a body that holds a
 * JSON string, which is parsed a second time. A 2xx code deserializes the body into the field's
 * type or into a SegmentResponse wrapper; other codes give null or a code-only wrapper for
 * optional segments, and ApiException2 otherwise. Segment errors are collected until every field
 * has been tried, except a 401 ApiException2, which escapes at once.
 */
package me.ele.android.network.plugin.batch.response;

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

/**
 * Deserializes a batch response whose annotated fields each hold one segment.
 */
public class ResponseDeserializer implements JsonDeserializer {

    /**
     * One parser is reused to parse every segment's body string.
     */
    private final JsonParser parser = new JsonParser();

    /**
     * Reflective handles for SegmentResponse's code and body fields; they are null until
     * cacheFields runs, and every write through them comes after a call to it.
     */
    private Field codeField;
    private Field bodyField;

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        // Delegates and widens the result to Object.
        return this.deserializeObject(json, typeOfT, context);
    }

    public ETWebViewProvider deserializeObject(final JsonElement json, final Type typeOfT,
                                            final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject root = json.getAsJsonObject();

        // The class to build comes from ColorUtils2.getRawType and needs an accessible no-arg
        // constructor; otherwise the failure is wrapped in a RuntimeException.
        final Class clazz = ColorUtils2.getRawType(typeOfT);

        final Object instance;
        try {
            instance = clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Errors are collected so that every annotated field gets a chance to be filled before the
        // batch fails.
        final List<RuntimeException> exceptions = new ArrayList<>();
        for (Field same : clazz.getDeclaredFields()) {
            final LocationProvider2 locationProvider = same.getAnnotation(LocationProvider2.class);
            if (locationProvider != null) {
                final JsonElement sameJson = root.get(locationProvider.name());
                // If the root has no member with the annotation's name, the field keeps its
                // default value and no error is raised.
                if (sameJson != null) {
                    try {
                        final Object value = this.deserializeSegment(locationProvider, sameJson, same.getGenericType(), context);

                        same.setAccessible(true);
                        same.set(instance, value);
                    } catch (ApiException2 e) {
                        // An unauthorized segment fails the whole batch at once.
                        if (e.code() == ApiException2.UNAUTHORIZED) {
                            throw e;
                        } else {
                            exceptions.add(e);
                        }
                    } catch (RuntimeException e) {
                        // Other runtime failures, such as ClassCastException or
                        // JsonParseException, are kept for later instead of stopping the loop.
                        exceptions.add(e);
                    } catch (Exception e) {
                        // Checked reflection errors from deserializeSegment or Field.set are
                        // wrapped so that they fit the list.
                        exceptions.add(new RuntimeException(e));
                    }
                }
            }
        }

        if (!exceptions.isEmpty()) {
            // Only the first collected error is thrown, in the order getDeclaredFields returned
            // the fields; later errors are dropped.
            throw exceptions.get(0);
        }

        return (ETWebViewProvider) instance;
    }

    /**
     * @param locationProvider an annotation around the segmented a child section in backend response.
     * @param element          a JsonElement whose body is a JSON string of the segment's content. It's element full like follow example
     *                         :
     *                         <p>
     *                         <div/>
     *                         Eg :{
     *                         "code": 200,
     *                         "body": "{
     *                         \"user_id\": 100,\"restaurants\": [
     *                         {
     *                         \"id\": 518175741,
     *                         \"name\": \"name!,
     *                         ......
     *                         }
     *                         }"}
     *                         </p>
     * @param type             JsonElement corresponding Java bean.
     */
    private Object deserializeSegment(final LocationProvider2 locationProvider, final JsonElement element, final Type type, final JsonDeserializationContext context)
        throws IllegalAccessException, InstantiationException {
        // A segment that is not a JSON object throws here, and the caller collects the error.
        final JsonObject jsonObject = element.getAsJsonObject();

        JsonElement codeElement = jsonObject.get(SegmentResponse.CODE_KEY);
        if (codeElement == null) {
            throw new RuntimeException(String.format("Segment response %s's code not exist",
                locationProvider.name()));
        }
        final Class<?> rawType = ColorUtils2.getRawType(type);

        final int code = context.<Integer>deserialize(codeElement, int.class);
        final Object value;
        // Success is 200 to 299, so 204 succeeds while 300 or 404 take the failure branch.
        if (code >= 200 && code < 300) {
            if (rawType == SegmentResponse.class) {
                this.cacheFields();

                Object segmentResponse = rawType.newInstance();

                try {
                    // The body is deserialized into the wrapper's first type argument, for example
                    // User for a field of type SegmentResponse<User>; a raw SegmentResponse field
                    // type fails the cast.
                    value = context.deserialize(this.parseBody(jsonObject, false), ((ParameterizedType) type).getActualTypeArguments()[0]);
                } catch (Exception e) {
                    if (locationProvider.optional()) {
                        // An optional segment whose body cannot be read becomes a wrapper with
                        // code 500 and a null body instead of an error.
                        codeField.set(segmentResponse, 500);
                        return segmentResponse;
                    } else {
                        throw e;
                    }
                }

                codeField.set(segmentResponse, code);
                bodyField.set(segmentResponse, value);
                return segmentResponse;
            } else {
                try {
                    // Plain field types get the body directly, and the segment code is discarded.
                    return context.deserialize(this.parseBody(jsonObject, false), type);
                } catch (Exception e) {
                    if (locationProvider.optional()) {
                        return null;
                    } else {
                        throw e;
                    }
                }
            }
        } else {
            if (locationProvider.optional()) {
                if (rawType == SegmentResponse.class) {
                    this.cacheFields();

                    Object segmentResponse = rawType.newInstance();
                    // The wrapper carries the backend's failing code with a null body, so the
                    // caller can check it through getCode.
                    codeField.set(segmentResponse, code);

                    return segmentResponse;
                } else {
                    return null;
                }
            } else {
                // The error body is read leniently: a body that is not valid JSON or not a valid
                // ErrorMessage gives a null ErrorMessage, and the headers are always null here.
                throw new ApiException2(code, this.deserializeError(this.parseBody(jsonObject, true), context), null);
            }
        }
    }

    /**
     * Returns null when the body member is absent; otherwise parses its string value into a tree,
     * and with ignoreException set, malformed JSON also yields null.
     */
    private JsonElement parseBody(JsonObject jsonObject, boolean ignoreException) {
        JsonElement body = jsonObject.get(SegmentResponse.BODY_KEY);

        if (body != null) {
            try {
                return this.parser.parse(body.getAsString());
            } catch (JsonParseException e) {
                if (ignoreException) {
                    return null;
                } else {
                    throw e;
                }
            }
        } else {
            return null;
        }
    }

    private ErrorMessage deserializeError(final JsonElement element, final JsonDeserializationContext context) {
        try {
            // Returns null when the element does not match ErrorMessage, so getMessage on the
            // exception may be null.
            return context.deserialize(element, ErrorMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    // Looks up the reflective code and body fields of SegmentResponse once.
    private void cacheFields() {
        if (this.codeField != null && this.bodyField != null) {
            return;
        }

        // Fields are matched by their SerializedName value against CODE_KEY and BODY_KEY, not by
        // their Java names.
        final Field[] fields = SegmentResponse.class.getDeclaredFields();

        for (Field same : fields) {
            final SerializedName serializedName = same.getAnnotation(SerializedName.class);

            if (serializedName != null) {
                if (SegmentResponse.CODE_KEY.equals(serializedName.value())) {
                    this.codeField = same;
                    this.codeField.setAccessible(true);
                } else if (SegmentResponse.BODY_KEY.equals(serializedName.value())) {
                    this.bodyField = same;
                    this.bodyField.setAccessible(true);
                }
            }
        }
    }


}
