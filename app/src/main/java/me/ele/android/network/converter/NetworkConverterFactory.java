/*
 * Supplies the library's built-in converters through the three factory hooks of
 * Converter2.ConverterFactory. A RequestBody2 argument passes through unchanged, a response body
 * is handed over raw when a method asks for ResponseBody2 under MethodAnnotation, and any value
 * becomes a string through toString. Each converter is a stateless singleton held in INSTANCE.
 * QuotedStringConverter is not returned by any factory method here and is reached through its
 * public INSTANCE.
 */
package me.ele.android.network.converter;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.ele.android.network.Checks;
import me.ele.android.network.Converter2;
import me.ele.android.network.annotation.MethodAnnotation;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;

/**
 * Internal Network Converter Factories
 */

public class NetworkConverterFactory extends Converter2.ConverterFactory {
    /**
     * When the hook accepts a method's id, the call is handed to ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;

    @Nullable
    @Override
    public Converter2<Response2, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166260")) {
            return (Converter2) ipChange.ipc$dispatch("166260", new Object[]{this, type, annotations});
        } else if (ResponseBody2.class.equals(Checks.getRawType(type)) && Checks.isAnnotationPresent(annotations, MethodAnnotation.class)) {
            return ResponseBodyConverter.INSTANCE;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public Converter2<?, String> stringConverter(Type type, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166269")) {
            return (Converter2) ipChange.ipc$dispatch("166269", new Object[]{this, type, annotations});
        }
        // Never returns null, whatever the type, so in ConverterSelector no factory after this one
        // is asked for a string converter.
        return ToStringConverter.INSTANCE;
    }

    @Nullable
    @Override
    public Converter2<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166248")) {
            return (Converter2) ipChange.ipc$dispatch("166248", new Object[]{this, type, parameterAnnotations, methodAnnotations});
        } else if (RequestBody2.class.isAssignableFrom(Checks.getRawType(type))) {
            return RequestBodyConverter.INSTANCE;
        } else {
            return null;
        }
    }

    public static final class RequestBodyConverter implements Converter2<RequestBody2, RequestBody2> {
        private static transient IpChange $ipChange;
        static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        /**
         * Package-private, so code outside this package uses INSTANCE.
         */
        RequestBodyConverter() {}

        @Override
        public RequestBody2 convert(RequestBody2 value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166221")) {
                return (RequestBody2) ipChange.ipc$dispatch("166221", new Object[]{this, value});
            }
            // Identity conversion: the body is sent as the caller built it.
            return value;
        }
    }

    public static final class ResponseBodyConverter implements Converter2<Response2, ResponseBody2> {
        private static transient IpChange $ipChange;
        static final ResponseBodyConverter INSTANCE = new ResponseBodyConverter();

        @Override
        @Nullable
        public ResponseBody2 convert(Response2 value) throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166324")) {
                return (ResponseBody2) ipChange.ipc$dispatch("166324", new Object[]{this, value});
            }
            // Returns the response's body object without reading or copying it here.
            return value.getResponseBody();
        }
    }

    public static final class ToStringConverter implements Converter2<Object, String> {
        private static transient IpChange $ipChange;
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166283")) {
                return (String) ipChange.ipc$dispatch("166283", new Object[]{this, value});
            }
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }

    public static final class QuotedStringConverter implements Converter2<Response2, String> {
        private static transient IpChange $ipChange;
        public static final QuotedStringConverter INSTANCE = new QuotedStringConverter();

        @Override
        public String convert(final Response2 response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166306")) {
                return (String) ipChange.ipc$dispatch("166306", new Object[]{this, response});
            }
            String rawBody = response.getBody();
            // Removes one quote at each end only when both ends are quotes: a body reading "abc"
            // including the quotes becomes abc, a body of just two quotes becomes an empty string,
            // and abc" with only a trailing quote is returned unchanged. Inner quotes and escapes
            // are left as they are.
            if (rawBody.startsWith("\"") && rawBody.endsWith("\"")) {
                // Strip the String quotation marks
                return rawBody.substring(1, rawBody.length() - 1);
            }
            return rawBody;
        }
    }
}
