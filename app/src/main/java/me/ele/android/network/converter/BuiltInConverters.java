/*
 * Supplies fallback converters for requests, responses and strings, each a shared stateless
 * singleton. Request parameters typed as RequestBody2 pass through unchanged, and a response
 * declared as ResponseBody2 on a method marked RawResponse gets the raw body object. Any type
 * converts to a string through toString. A factory method returns null when the type does not
 * match.
 */
package me.ele.android.network.converter;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.ele.android.network.Converter2;
import me.ele.android.network.Checks;
import me.ele.android.network.annotation.RawResponse;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;

/**
 * 内置的Converter
 */

public class BuiltInConverters extends Converter2.ConverterFactory {

    public static final class ToStringConverter implements Converter2<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }

    public static final class StringBodyConverter implements Converter2<Response2, String> {
        public static final StringBodyConverter INSTANCE = new StringBodyConverter();

        @Override
        public String convert(Response2 value) {
            String data = value.getBody();
            // Strips exactly one pair of enclosing double quotes, so the body "ok" wrapped in
            // quotes (four characters) becomes ok, while an unquoted body is returned as is.
            if (data.startsWith("\"") && data.endsWith("\"")) {
                return data.substring(1, data.length()-1);
            }

            return data;
        }
    }

    public static final class ResponseBodyConverter implements Converter2<Response2, ResponseBody2> {
        static final ResponseBodyConverter INSTANCE = new ResponseBodyConverter();

        @Nullable
        @Override
        public ResponseBody2 convert(Response2 value) throws IOException {
            // Hands back the body object as is, without reading or decoding it.
            return value.getResponseBody();
        }
    }

    public static final class PassThroughConverter implements Converter2<RequestBody2, RequestBody2> {

        static final PassThroughConverter INSTANCE = new PassThroughConverter();

        PassThroughConverter() {}

        @Override
        public RequestBody2 convert(RequestBody2 value) {
            return value;
        }
    }

    @Nullable
    @Override
    public Converter2<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        // isAssignableFrom matches RequestBody2 itself and any subtype.
        if (RequestBody2.class.isAssignableFrom(Checks.getRawType(type))) {
            return PassThroughConverter.INSTANCE;
        }
        return null;
    }

    @Nullable
    @Override
    public Converter2<Response2, ?> responseBodyConverter(Type type, Annotation[] methodAnnotations) {
        // Requires an exact ResponseBody2 type, so subtypes do not match, and also requires the
        // RawResponse annotation; failing either returns null.
        if (ResponseBody2.class.equals(Checks.getRawType(type)) &&
                Checks.containsAnnotation(methodAnnotations, RawResponse.class)) {
            return ResponseBodyConverter.INSTANCE;
        }
        return null;
    }

    @Nullable
    @Override
    public Converter2<?, String> stringConverter(Type type, Annotation[] methodAnnotations) {
         // Ignores both arguments, so this matches every type.
         return ToStringConverter.INSTANCE;
    }
}
