/*
 * Picks converters by asking a list of factories in order and taking the first non-null answer.
 * String conversion falls back to ToStringConverter when no factory answers, while the
 * request-body and response-body lookups throw IllegalArgumentException naming the factories
 * skipped and tried. The Next variants resume the search after a given factory; the plain getters
 * call them with no factory to skip. The type is checked for null before each search, and for
 * request bodies both annotation arrays are checked too.
 */
package me.ele.android.network.converter;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import me.ele.android.network.Checks;
import me.ele.android.network.Converter2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;

/**
 * 根据类型选择合适的convert
 */

public class ConverterSelector {
    /**
     * When the hook accepts a method's id, the lookup is handed to ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;

    public static <T> Converter2<T, String> getStringConverter(List<Converter2.ConverterFactory> factories, Type type, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166270")) {
            return (Converter2) ipChange.ipc$dispatch("166270", new Object[]{factories, type, annotations});
        }
        Checks.checkNotNull(type, "type == null");
        Checks.checkNotNull(annotations, "annotations == null");
        // The list itself is not null-checked; a null list throws NullPointerException from
        // size().
        int count = factories.size();
        // Order decides the winner: NetworkConverterFactory.stringConverter never returns null, so
        // factories after it in the list are never asked.
        for (int i = 0; i < count; i++) {
            Converter2<?, String> converter = ((Converter2.ConverterFactory) factories.get(i)).stringConverter(type, annotations);
            if (converter != null) {
                return (Converter2<T, String>) converter;
            }
        }
        // Reached only when every factory returned null or the list is empty.
        return (Converter2<T, String>) NetworkConverterFactory.ToStringConverter.INSTANCE;
    }

    public static <T> Converter2<T, RequestBody2> getRequestBodyConverter(List<Converter2.ConverterFactory> factories, Type type,
                                                                          Annotation[] parameterAnnotatons, Annotation[] methodAnnotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166258")) {
            return (Converter2) ipChange.ipc$dispatch("166258", new Object[]{factories, type, parameterAnnotatons, methodAnnotations});
        }
        // Passing null as skipPast lets the search cover the whole list.
        return getNextRequestBodyConverter(factories, null, type, parameterAnnotatons, methodAnnotations);
    }

    public static <T> Converter2<T, RequestBody2> getNextRequestBodyConverter(List<Converter2.ConverterFactory> factories,
                                                                              @Nullable Converter2.ConverterFactory skipPast, Type type, Annotation[] parameterAnnotatons, Annotation[] methodAnnotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166235")) {
            return (Converter2) ipChange.ipc$dispatch("166235", new Object[]{factories, skipPast, type, parameterAnnotatons, methodAnnotations});
        }
        Checks.checkNotNull(type, "type == null");
        Checks.checkNotNull(parameterAnnotatons, "parameterAnnotations == null");
        Checks.checkNotNull(methodAnnotations, "methodAnnotations == null");

        // When indexOf does not find skipPast it returns -1, so the search starts at 0; with
        // factories A, B, C and skipPast B, start is 2 and only C is asked.
        int start = factories.indexOf(skipPast) + 1;
        int count = factories.size();
        for (int i = start; i < count; i++) {
            Converter2.ConverterFactory converterFactory = factories.get(i);
            Converter2<?, RequestBody2> converter = converterFactory.requestBodyConverter(type, parameterAnnotatons, methodAnnotations);
            if (converter != null) {
                return (Converter2<T, RequestBody2>) converter;
            }
        }
        StringBuilder builder = (new StringBuilder("Could not locate RequestBody converter for ")).append(type).append(".\n");
        // The Skipped section lists the factories before start, meaning skipPast and everything
        // ahead of it; it is left out when skipPast is null.
        if (skipPast != null) {
            builder.append("  Skipped:");
            int j = 0;
            while (j < start) {
                builder.append("\n   * ").append(((Converter2.ConverterFactory) factories.get(j)).getClass().getName());
                j++;
            }
            builder.append('\n');
        }
        // Tried lists the factories from start to the end, the same range the search used; in the
        // example above the message shows A and B as skipped and C as tried.
        builder.append("  Tried:");
        count = factories.size();
        for (int i = start; i < count; i++) {
            builder.append("\n   * ").append(((Converter2.ConverterFactory) factories.get(i)).getClass().getName());
        }
        // Thrown rather than returning null, so callers get either a converter or an exception.
        throw new IllegalArgumentException(builder.toString());
    }

    public static <ResponseT> Converter2<Response2, ResponseT> getResponseBodyConverter(List<Converter2.ConverterFactory> factories, Type type, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166265")) {
            return (Converter2) ipChange.ipc$dispatch("166265", new Object[]{factories, type, annotations});
        }
        return getNextResponseBodyConverter(factories, null, type, annotations);
    }

    public static <T> Converter2<Response2, T> getNextResponseBodyConverter(List<Converter2.ConverterFactory> factories,
                                                                            @Nullable Converter2.ConverterFactory skipPast, Type type, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166249")) {
            return (Converter2) ipChange.ipc$dispatch("166249", new Object[]{factories, skipPast, type, annotations});
        }
        // Unlike the request-body search, the annotations array is not checked here and goes to
        // each factory as given.
        Checks.checkNotNull(type, "type == null");
        int start = factories.indexOf(skipPast) + 1;
        int count = factories.size();
        for (int i = start; i < count; i++) {
            Converter2.ConverterFactory converterFactory = factories.get(i);
            Converter2<Response2, ?> converter = converterFactory.responseBodyConverter(type, annotations);
            if (converter != null) {
                return (Converter2<Response2, T>) converter;
            }
        }
        // Builds the same Skipped and Tried report as the request-body search.
        StringBuilder builder = (new StringBuilder("Could not locate ResponseBody converter for ")).append(type).append(".\n");
        if (skipPast != null) {
            builder.append("  Skipped:");
            int j = 0;
            while (j < start) {
                builder.append("\n   * ").append(((Converter2.ConverterFactory) factories.get(j)).getClass().getName());
                j++;
            }
            builder.append('\n');
        }
        builder.append("  Tried:");
        count = factories.size();
        for (int i = start; i < count; i++) {
            builder.append("\n   * ").append(((Converter2.ConverterFactory) factories.get(i)).getClass().getName());
        }
        throw new IllegalArgumentException(builder.toString());
    }
}
