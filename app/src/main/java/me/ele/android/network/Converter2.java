package me.ele.android.network;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;

/**
 * Converts values of type {@code F} to type {@code T}.
 *
 */
public interface Converter2<F, T> {

  /**
   * Conversion may yield null. Read or parse failures surface as IOException.
   */
  @Nullable
  T convert(F value) throws IOException;

  /**
   * Creates {@link Converter2} instances based on a type, annotations
   */
  abstract class ConverterFactory {

    /**
     * convert http response -> bean
     */
    @Nullable
    public Converter2<Response2, ?> responseBodyConverter(Type type, Annotation[] annotations) {
      // Each base method returns null to declare no converter for that direction. A factory
      // overrides only the conversions it supports.
      return null;
    }


    /**
     * bean -> RequestBody
     */
    @Nullable
    public Converter2<?, RequestBody2> requestBodyConverter(Type type, Annotation[] annotations,
        Annotation[] methodAnnotations) {
      return null;
    }

    /**
     * convert to String
     */
    @Nullable
    public Converter2<?, String> stringConverter(Type type, Annotation[] annotations) {
      return null;
    }

    /**
     * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
     */
    protected static Type getParameterUpperBound(int index, ParameterizedType type) {
      // Same forwarding to Checks as in CallAdapterFactory.
      return Checks.getParameterUpperBound(index, type);
    }

    /**
     * Extract the raw class type from {@code type}.
     */
    protected static Class<?> getRawType(Type type) {
      return Checks.getRawType(type);
    }
  }
}
