/*
 * Stand-in for the maker's network client SDK's MtopConvert: builds a request from a request object
 * (its API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields name the call, its other fields are the
 * data) and parses a response body into a typed output object with Gson. Fields renamed by a
 * JSONField or SerializedName annotation are read under that name.
 */
package mtopsdk.mtop.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public final class MtopConvert {

    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
        for (Annotation annotation : field.getAnnotations()) {
            if ("JSONField".equals(annotation.annotationType().getSimpleName())) {
                try {
                    Method name = annotation.annotationType().getMethod("name");
                    Object value = name.invoke(annotation);
                    if (value instanceof String && !((String) value).isEmpty()) {
                        return (String) value;
                    }
                } catch (Exception ignored) {
                    // no usable name: the field's own name stands
                }
            }
        }
        return FieldNamingPolicy.IDENTITY.translateName(field);
    }).create();

    private MtopConvert() {
    }

    public static Gson gson() {
        return GSON;
    }

    public static MtopRequest inputDoToMtopRequest(Object input) {
        if (input == null) {
            return null;
        }
        MtopRequest request = new MtopRequest();
        Map<String, Object> data = new LinkedHashMap<>();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                String name = field.getName();
                if (Modifier.isTransient(mod) || field.isSynthetic() || name.startsWith("$")) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(input);
                } catch (Exception e) {
                    continue;
                }
                if ("API_NAME".equals(name)) {
                    request.setApiName(value == null ? null : value.toString());
                } else if ("VERSION".equals(name)) {
                    request.setVersion(value == null ? null : value.toString());
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if ("NEED_SESSION".equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (!Modifier.isStatic(mod) && value != null && !data.containsKey(name)) {
                    data.put(name, value);
                }
            }
        }
        request.setData(GSON.toJson(data));
        return request;
    }

    /** The response body parsed into the given class, or null when there is none or it can't be read. */
    public static <T> T jsonToOutputDO(byte[] json, Class<T> outClass) {
        if (json == null || json.length == 0 || outClass == null) {
            return null;
        }
        try {
            return GSON.fromJson(new String(json, StandardCharsets.UTF_8), outClass);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T convertMtopResponseToOutputDO(MtopResponse response, Class<T> outClass) {
        return response == null ? null : jsonToOutputDO(response.getBytedata(), outClass);
    }

    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        Object out = convertMtopResponseToOutputDO(response, outClass);
        return out instanceof BaseOutDo ? (BaseOutDo) out : null;
    }
}
