/*
 * Builds a model out of one JSON object whose keys each hold a separate segment response, every
 * segment carrying its own status code and a body stored as an escaped JSON string. parseModel
 * creates the target class reflectively and, for each field annotated with SegmentField, passes
 * the segment under that key to parseSegment. parseSegment checks the code, turns the body into a
 * JSON tree through extractBody, and either fills the field's own type or wraps the result in a
 * SegmentResponse. A segment's tolerant flag decides whether a failure becomes a null or
 * error-coded value or an exception. initFields caches the reflective code and body fields of
 * SegmentResponse on this instance, so they are shared by later calls.
 */
package me.ele.android.network.plugin.batch.segment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SegmentDeserializer implements JsonDeserializer {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1587496633);
        ReportUtil.addClassCallTime(-747753929);
    }

    /**
     * Reused by extractBody to parse each body string into a tree.
     */
    private final JsonParser parser = new JsonParser();
    /**
     * Both stay null until initFields runs, so parseSegment calls initFields before every write
     * through them.
     */
    private Field codeField;
    private Field bodyField;

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseModel(json, typeOfT, context);
    }

    /**
     * Parses every {@link SegmentField} of the target model. An unauthorized error is rethrown at once,
     * any other segment error is collected and the first one is thrown after all segments were tried.
     */
    public SegmentModel parseModel(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (AndroidInstantRuntime.support($ipChange, "112514")) {
            return (SegmentModel)$ipChange.ipc$dispatch("112514", new Object[]{this, json, typeOfT, context});
        }
        JsonObject jsonObject = json.getAsJsonObject();
        // The raw class must have an accessible no-arg constructor; otherwise the failure is
        // wrapped in a RuntimeException.
        Class clazz = me.ele.android.network.Checks.getRawType(typeOfT);
        Object model;
        try {
            model = clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List<Exception> errors = new ArrayList<>();
        // find all segment fields and parse them
        for (Field field : clazz.getDeclaredFields()) {
            SegmentField segment = field.getAnnotation(SegmentField.class);
            if (segment == null) {
                continue;
            }
            JsonElement segObj = jsonObject.get(segment.key());
            // A missing key leaves the field at its default value and is not treated as an error.
            if (segObj == null) {
                continue;
            }
            // note: this Type can be a ParameterizedType
            try {
                Object segmentModel = parseSegment(segment, segObj, field.getGenericType(), context);
                field.setAccessible(true);
                field.set(model, segmentModel);
            } catch (ApiException error) {
                // rethrow unauthorized error
                if (error.code() == ApiException.UNAUTHORIZED) {
                    // Aborts at once, so later segments are not tried and the partly filled model
                    // is discarded.
                    throw error;
                }
                errors.add(error);
            } catch (RuntimeException error) {
                errors.add(error);
            } catch (Exception e) {
                errors.add(new RuntimeException(e));
            }
        }

        if (!errors.isEmpty()) {
            // Only the first collected error surfaces; the rest are dropped, and every segment has
            // been attempted by this point.
            throw (RuntimeException) errors.get(0);
        }
        return (SegmentModel) model;
    }

    private Object parseSegment(SegmentField segment, JsonElement segObj, Type segType, JsonDeserializationContext context)
            throws IllegalAccessException, InstantiationException {
        if (AndroidInstantRuntime.support($ipChange, "112500")) {
            return (Object) $ipChange.ipc$dispatch("112500", new Object[]{this, segment, segObj, segType, context});
        }
        JsonObject jsonObject = segObj.getAsJsonObject();

        // the code of segment response expected to exist
        JsonElement codeObj = jsonObject.get(SegmentResponse.CODE_KEY);
        // Thrown as a plain RuntimeException, so parseModel collects it rather than rethrowing it,
        // whatever the tolerant flag says.
        if (codeObj == null) {
            throw new RuntimeException(
                    String.format("Segment response %s's code not exist", segment.key()));
        }

        // format the segment response by type hierarchy
        Class rawSegType = me.ele.android.network.Checks.getRawType(segType);
        // regard the segment response as successful if the status code within [200, 300).
        int segCode = context.deserialize(codeObj, Integer.TYPE);
        if (segCode >= 200 && segCode < 300) {
            Object model = null;
            if (rawSegType == SegmentResponse.class) {
                initFields();
                SegmentResponse resp = (SegmentResponse) rawSegType.newInstance();
                try {
                    JsonElement bodyObj = extractBody(jsonObject, false);
                    // Expects a parameterized type such as SegmentResponse<Foo>, which gives Foo;
                    // a raw SegmentResponse fails the cast here and is handled like a parse
                    // failure.
                    Type bodyType = ((ParameterizedType) segType).getActualTypeArguments()[0];
                    model = context.deserialize(bodyObj, bodyType);
                } catch (Exception e) {
                    if (!segment.tolerant()) {
                        throw e;
                    }
                    // regard as 500 if tolerant to failure
                    model = null;
                    // A tolerant segment with code 200 and an unparseable body therefore yields a
                    // wrapper with code 500 and a null body.
                    segCode = 500;
                }
                codeField.set(resp, segCode);
                bodyField.set(resp, model);
                return resp;
            } else {
                try {
                    JsonElement bodyObj = extractBody(jsonObject, false);
                    model = context.deserialize(bodyObj, segType);
                } catch (Exception e) {
                    if (!segment.tolerant()) {
                        throw e;
                    }
                    // The caller then stores null in the field.
                    model = null;
                }
                return model;
            }
        } else {
            ErrorMessage errMsg;
            if (!segment.tolerant()) {
                // Passing true makes an unparseable body come back as null instead of throwing, so
                // the error message can still be attempted.
                JsonElement bodyObj = extractBody(jsonObject, true);
                errMsg = parseError(bodyObj, context);
                // An ApiException carrying UNAUTHORIZED is rethrown immediately by parseModel; any
                // other code is collected.
                throw new ApiException(segCode, errMsg, null);
            } else {
                if (rawSegType == SegmentResponse.class) {
                    initFields();
                    SegmentResponse resp = (SegmentResponse) rawSegType.newInstance();
                    // The wrapper keeps the original failure code and leaves its body unset.
                    codeField.set(resp, segCode);
                    return resp;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Returns null when the body key is absent; a parse failure is swallowed into null only when
     * canParseError is true, otherwise it is rethrown.
     */
    private JsonElement extractBody(JsonObject segObj, boolean canParseError) {
        if (AndroidInstantRuntime.support($ipChange, "112542")) {
            return (JsonElement) $ipChange.ipc$dispatch("112542", new Object[]{this, segObj, canParseError});
        }
        JsonElement bodyObj = segObj.get(SegmentResponse.BODY_KEY);
        if (bodyObj != null) {
            try {
                // note that the body json is an escaped string
                return parser.parse(bodyObj.getAsString());
            } catch (JsonParseException e) {
                if (!canParseError) {
                    throw e;
                }
            }
        }
        return null;
    }

    private ErrorMessage parseError(JsonElement bodyObj, JsonDeserializationContext context) {
        if (AndroidInstantRuntime.support($ipChange, "112532")) {
            return (ErrorMessage) $ipChange.ipc$dispatch("112532", new Object[]{this, bodyObj, context});
        }
        try {
            return context.deserialize(bodyObj, ErrorMessage.class);
        } catch (JsonParseException e) {
            // A malformed error body yields a null message, so the ApiException is still thrown
            // without detail.
            return null;
        }
    }

    /**
     * Matches fields by their SerializedName values rather than by Java names; once both are
     * found, later calls return early, but if either is never found the scan repeats on every
     * call.
     */
    private void initFields() {
        if (AndroidInstantRuntime.support($ipChange, "112526")) {
            $ipChange.ipc$dispatch("112526", new Object[]{this});
        } else if (codeField != null && bodyField != null) {
        } else {
            for (Field field : SegmentResponse.class.getDeclaredFields()) {
                SerializedName gsonName = field.getAnnotation(SerializedName.class);
                if (gsonName != null) {
                    if (SegmentResponse.CODE_KEY.equals(gsonName.value())) {
                        codeField = field;
                        codeField.setAccessible(true);
                    } else if (SegmentResponse.BODY_KEY.equals(gsonName.value())) {
                        bodyField = field;
                        bodyField.setAccessible(true);
                    }
                }
            }
        }
    }
}
