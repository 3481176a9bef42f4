package me.ele.android.network;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 扩展 {@link Call2} 调用方式.
 *
 */
public interface CallAdapter<R, T> {

  /**
   * Returns the value type that this adapter uses when converting the HTTP response body to a Java
   * object.
   */
  Type responseType();

  /**
   * Returns an instance of {@code T} which delegates to {@code call}.
   */
  T adapt(Call2<R> call);

  /**
   * Creates {@link CallAdapter} instances based on a type and annotations.
   */
  abstract class CallAdapterFactory {

    /**
     * Returns a call adapter for {@code type}, or null if it cannot be handled by this factory.
     */
    @Nullable
    public abstract CallAdapter<?, ?> get(Type type, Annotation[] annotations);

    /**
     * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
     */
    protected static Type getParameterUpperBound(int index, ParameterizedType type) {
      // Both helpers only forward to Checks, so call adapter factories and converter factories
      // resolve generic types the same way.
      return Checks.getParameterUpperBound(index, type);
    }

    /**
     * Extract the raw class type from {@code type}.
     */
    protected static Class<?> getRawType(Type type) {
      // Works for a plain Class as well as parameterized types.
      return Checks.getRawType(type);
    }
  }
}
