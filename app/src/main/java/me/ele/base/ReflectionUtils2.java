/*
 * Wraps Java reflection so that class lookup, construction, field reads and writes and method
 * calls report failure as a Result2 instead of throwing. Each public entry point checks its own
 * arguments, throwing NullPointerException or IllegalArgumentException for bad input, then hands
 * off to a private worker that resolves the Class, finds the member and uses it. Reflective
 * failures are caught as Throwable, and their toString() is returned in Result2.extra with a null
 * or false value. Lookups try public members first, including inherited ones, then any member
 * declared on the class itself. Argument pairs a declared parameter type with the value to pass.
 */
package me.ele.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectionUtils2 {
  private static final String TAG = "InternalReflectUtils";

  /**
   * Throwing here blocks instantiation even through reflection, since the constructor is reachable
   * only that way.
   */
  private ReflectionUtils2() {
    throw new IllegalStateException(TAG);
  }

  /**
   * @throws IllegalArgumentException if {@code <cls>} is empty.
   */
  public static Result2<Boolean, String> isInstance2(String cls, Object obj)
      throws IllegalArgumentException {
    // A null name fails here with IllegalArgumentException, not NullPointerException, before any
    // lookup runs.
    checkNotEmpty(cls, "<cls> is empty");
    try {
      // Class.forName loads and initializes the class with this class's loader. A false value with
      // null extra means "not an instance", while false with a message means the check could not
      // run.
      return Result2.of(Class.forName(cls).isInstance(obj), null);
    } catch (Throwable e) {
      return Result2.of(false, e.toString());
    }
  }

  /**
   * The result type is Result2<?, String> because the class is only known at runtime; only public
   * constructors are considered, as getConstructor shows.
   */
  public static Result2<?, String> newInstance(String cls, Argument... args)
      throws NullPointerException {
    requireNonNull(cls, "<cls> is null");
    try {
      return createInstance(Class.forName(cls), args);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  public static <T> Result2<T, String> newInstance(Class<T> cls, Argument... args)
      throws NullPointerException {
    requireNonNull(cls, "<cls> is null");
    return createInstance(cls, args);
  }

  /**
   * @param obj   non-null.
   * @param name  non-empty.
   * @param type  non-null.
   */
  public static <T> Result2<T, String> getFieldValue(Object obj, String name, Class<T> type)
      throws NullPointerException, IllegalArgumentException {
    // Fields are searched on the runtime class of obj, so a non-public field declared in a
    // superclass is not found by name.
    requireNonNull(obj, "<obj> is null");
    checkNotEmpty(name, "<name> is empty");
    requireNonNull(type, "<type> is null");
    return getFieldValue(obj, obj.getClass(), name, type);
  }

  /**
   * @param cls   non-null.
   * @param name  non-null.
   * @param type  non-null.
   */
  public static <T> Result2<T, String> getFieldValue(String cls, String name, Class<T> type)
      throws IllegalArgumentException, NullPointerException {
    checkNotEmpty(cls, "<cls> is empty");
    checkNotEmpty(name, "<name> is empty");
    requireNonNull(type, "<type> is null");
    try {
      // The null receiver means only static fields can be read; an instance field makes Field.get
      // throw, and that comes back as a message.
      return getFieldValue(null, Class.forName(cls), name, type);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  /**
   * @param cls   non-null.
   * @param name  non-null.
   * @param type  non-null.
   */
  public static <T> Result2<T, String> getFieldValue(Class<?> cls, String name, Class<T> type)
      throws NullPointerException, IllegalArgumentException {
    requireNonNull(cls, "<cls> is null");
    checkNotEmpty(name, "<name> is empty");
    requireNonNull(type, "<type> is null");
    return getFieldValue(null, cls, name, type);
  }


  /**
   * @param obj   non-null.
   * @param field non-null.
   * @param type  non-null.
   */
  public static <T> Result2<T, String> getFieldValue(Object obj, Field field, Class<T> type) {
    requireNonNull(obj, "<obj> is null");
    requireNonNull(field, "<field> is null");
    requireNonNull(type, "<type> is null");
    // Skips lookup and uses the given Field, so a superclass's non-public field can be reached by
    // passing its Field directly.
    return readField(obj, field, type);
  }

  public static Result2<Boolean, String> setFieldValue(Object obj, String name, Object value)
      throws NullPointerException, IllegalArgumentException {
    requireNonNull(obj, "<obj> is null");
    checkNotEmpty(name, "<name> is empty");
    return setFieldValue(obj, obj.getClass(), name, value);
  }

  public static Result2<Boolean, String> setFieldValue(Object obj, Field field, Object value) {
    requireNonNull(obj, "<obj> is null");
    requireNonNull(field, "<field> is null");
    return writeField(obj, field, value);
  }

  public static Result2<Boolean, String> setFieldValue(String cls, String name, Object value)
      throws NullPointerException, IllegalArgumentException {
    checkNotEmpty(cls, "<cls> is empty");
    checkNotEmpty(name, "<name> is empty");
    try {
      // As with reads, the null receiver limits this to static fields.
      return setFieldValue(null, Class.forName(cls), name, value);
    } catch (Throwable e) {
      return Result2.of(false, e.toString());
    }
  }

  public static Result2<Boolean, String> setFieldValue(Class<?> cls, String name, Object value)
      throws NullPointerException, IllegalArgumentException {
    requireNonNull(cls, "<cls> is null");
    checkNotEmpty(name, "<name> is empty");
    return setFieldValue(null, cls, name, value);
  }

  /**
   * @param obj   non-null.
   * @param name  non-empty.
   * @param type  non-null.
   * @param args  {@code null-able}.
   */
  public static <T> Result2<T, String> invokeMethodValue(Object obj, String name, Class<T> type,
                                                         Argument... args)
      throws NullPointerException, IllegalArgumentException {
    requireNonNull(obj, "<obj> is null");
    checkNotEmpty(name, "<name> is empty");
    requireNonNull(type, "<type> is null");
    // Methods are matched on obj.getClass(), so a non-public method inherited from a superclass is
    // not found.
    return invokeMethodValue(obj, obj.getClass(), name, type, args);
  }

  /**
   * @param cls   non-null.
   * @param name  non-null.
   * @param type  non-null.
   * @param args  {@code null-able}.
   */
  public static <T> Result2<T, String> invokeMethodValue(String cls, String name, Class<T> type,
                                                         Argument... args)
      throws IllegalArgumentException {
    checkNotEmpty(cls, "<cls> is empty");
    checkNotEmpty(name, "<name> is empty");
    requireNonNull(type, "<type> is null");
    try {
      // The null receiver means only static methods succeed.
      return invokeMethodValue(null, Class.forName(cls), name, type, args);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  /**
   * @param cls   non-null.
   * @param name  non-null.
   * @param type  non-null.
   * @param args  {@code null-able}.
   */
  public static <T> Result2<T, String> invokeMethodValue(Class<?> cls, String name, Class<T> type,
                                                         Argument... args)
      throws IllegalArgumentException {
    requireNonNull(cls, "<cls> is null");
    checkNotEmpty(name, "<name> is empty");
    requireNonNull(type, "<type> is null");
    return invokeMethodValue(null, cls, name, type, args);
  }

  private static <T> Result2<T, String> createInstance(Class<T> cls, Argument... args) {
    Result2<Constructor<T>, String> result = findConstructor(cls, args);
    // A null constructor means lookup failed; its message is passed on and nothing is invoked.
    if (result.value == null) {
      return Result2.of(null, result.extra);
    }

    return newInstanceWithArgs(result.value, args);
  }

  private static <T> Result2<Constructor<T>, String> findConstructor(Class<T> cls, Argument... args) {
    Class<?>[] types = typesOf(args);
    // Both null and zero arguments select the no-argument constructor.
    if (isEmpty(types)) {
      return getConstructor(cls);
    }

    return getConstructor(cls, types);
  }

  private static <T> Result2<Constructor<T>, String> getConstructor(Class<T> cls, Class<?>... args) {
    try {
      // getConstructor matches parameter types exactly and only among public constructors, so an
      // int parameter needs Argument(int.class, ...) rather than Integer.class.
      return Result2.of(cls.getConstructor(args), null);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static <T> Result2<T, String> newInstanceWithArgs(Constructor<T> cons, Argument... args) {
    Object[] objs = valuesOf(args);
    if (isEmpty(objs)) {
      return invokeConstructor(cons);
    }

    return invokeConstructor(cons, objs);
  }

  private static <T> Result2<T, String> invokeConstructor(Constructor<T> cons, Object... args) {
    try {
      // Exceptions thrown by the constructor body arrive wrapped in InvocationTargetException, so
      // extra holds the wrapper's string.
      return Result2.of(cons.newInstance(args), null);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static <T> Result2<T, String> getFieldValue(Object obj, Class<?> cls, String name, Class<T> type) {
    Result2<Field, String> result = findField(cls, name);
    if (result.value == null) {
      return Result2.of(null, result.extra);
    }

    return readField(obj, result.value, type);
  }

  private static <T> Result2<T, String> readField(Object obj, Field field, Class<T> type) {
    try {
      // Remembers the original flag so that a field opened here is switched back after a
      // successful read.
      final boolean accessible = field.isAccessible();
      if (!accessible) {
        field.setAccessible(true);
      }

      final Object val = field.get(obj);

      if (!accessible) {
        field.setAccessible(false);
      }

      // Class.cast accepts null and otherwise checks isInstance, so a primitive field, which
      // Field.get boxes, needs the wrapper class such as Integer.class. A mismatch becomes a
      // ClassCastException message.
      return Result2.of(type.cast(val), null);

    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static Result2<Boolean, String> setFieldValue(Object obj, Class<?> cls, String name, Object value) {
    Result2<Field, String> result = findField(cls, name);
    if (result.value == null) {
      // A failed lookup yields a null value rather than false, while a failed write yields false;
      // both carry a message in extra.
      return Result2.of(null, result.extra);
    }

    return writeField(obj, result.value, value);
  }

  private static Result2<Boolean, String> writeField(Object obj, Field field, Object value) {
    try {
      final boolean accessible = field.isAccessible();
      if (!accessible) {
        field.setAccessible(true);
      }

      // Field.set unboxes wrapper values for primitive fields and cannot change a static final
      // field; such errors are caught below and reported as false.
      field.set(obj, value);

      if (!accessible) {
        field.setAccessible(false);
      }

      return Result2.of(true, null);

    } catch (Throwable e) {
      return Result2.of(false, e.toString());
    }
  }

  private static Result2<Field, String> findField(Class<?> cls, String name) {
    // getField covers public fields of cls, its superclasses and interfaces; getDeclaredField then
    // covers any access level, but only on cls itself.
    Result2<Field, String> result = getPublicField(cls, name);
    if (result.value != null) {
      return Result2.of(result.value, null);
    }

    Result2<Field, String> ret = getDeclaredField(cls, name);
    if (ret.value != null) {
      return Result2.of(ret.value, null);
    }

    // Both lookup messages are kept, e.g. "<java.lang.NoSuchFieldException: x> AND
    // <java.lang.NoSuchFieldException: x>".
    return Result2.of(null, "<" + result.extra + "> AND <" + ret.extra + ">");
  }

  private static Result2<Field, String> getPublicField(Class<?> cls, String name) {
    try {
      return Result2.of(cls.getField(name), null);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static Result2<Field, String> getDeclaredField(Class<?> cls, String name) {
    try {
      return Result2.of(cls.getDeclaredField(name), null);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static <T> Result2<T, String> invokeMethodValue(Object obj, Class<?> cls, String name, Class<T> type, Argument... args) {
    Result2<Method, String> result = findMethod(cls, name, args);
    if (result.value == null) {
      return Result2.of(null, result.extra);
    }

    // Because args is an Argument[], this picks the Argument... overload, which turns the
    // arguments into plain values before invoking.
    return invokeMethod(obj, result.value, type, args);
  }

  public static Result2<Method, String> findMethod(Class<?> cls, String name, Argument... args) {
    Class<?>[] types = typesOf(args);
    if (isEmpty(types)) {
      // Both null and empty arguments look up a method with no parameters.
      return findMethod(cls, name, new Class<?>[0]);
    }

    return findMethod(cls, name, types);
  }

  private static Result2<Method, String> findMethod(Class<?> cls, String name, Class<?>... types) {
    // Same public-then-declared order as findField, with exact parameter-type matching.
    Result2<Method, String> result = getPublicMethod(cls, name, types);
    if (result.value != null) {
      return Result2.of(result.value, null);
    }

    Result2<Method, String> ret =  getDeclaredMethod(cls, name, types);
    if (ret.value != null) {
      return Result2.of(ret.value, null);
    }

    return Result2.of(null, "<" + result.extra + "> AND <" + ret.extra +">");
  }

  private static Result2<Method, String> getPublicMethod(Class<?> cls, String name, Class<?>... types) {
    try {
      return Result2.of(cls.getMethod(name, types), null);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static Result2<Method, String> getDeclaredMethod(Class<?> cls, String name, Class<?>... types)
      throws NullPointerException, IllegalArgumentException {
    try {
      return Result2.of(cls.getDeclaredMethod(name, types), null);
    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static <T> Result2<T, String> invokeMethod(Object obj, Method method, Class<T> type, Argument... args) {
    Object[] objs = valuesOf(args);
    if (isEmpty(objs)) {
      // Passing new Object[0] selects the Object... overload, so Method.invoke gets an empty
      // argument array.
      return invokeMethod(obj, method, type, new Object[0]);
    }

    return invokeMethod(obj, method, type, objs);
  }

  private static <T> Result2<T, String> invokeMethod(Object obj, Method method, Class<T> type, Object... args) {
    try {
      final boolean accessible = method.isAccessible();
      if (!accessible) {
        method.setAccessible(true);
      }

      // A null obj works only for static methods; an instance method then throws
      // NullPointerException, and exceptions from the method body arrive wrapped in
      // InvocationTargetException, both caught below.
      final Object val = method.invoke(obj, args);

      if (!accessible) {
        method.setAccessible(false);
      }

      // A void method returns null, which passes the cast for any type.
      return Result2.of(type.cast(val), null);

    } catch (Throwable e) {
      return Result2.of(null, e.toString());
    }
  }

  private static Class<?>[] typesOf(Argument... args) {
    // Null input yields null and empty input an empty array; callers treat both as no parameters.
    if (args == null) {
      return null;
    }

    if (args.length == 0) {
      return new Class<?>[]{};
    }

    final Class<?>[] types = new Class<?>[args.length];
    for (int i = 0; i < args.length; i++) {
      // Each Argument's declared type is used, not value.getClass(), so a null value still has a
      // type to match.
      types[i] = args[i].type;
    }
    return types;
  }

  private static Object[] valuesOf(Argument... args) {
    if (args == null) {
      return null;
    }

    if (args.length == 0) {
      return new Object[]{};
    }

    final Object[] values = new Object[args.length];
    for (int i = 0; i < args.length; i++) {
      // Values come out in the same order as typesOf's types, so the positions of parameters and
      // arguments line up.
      values[i] = args[i].value;
    }
    return values;
  }

  private static <T> T requireNonNull(T obj, String message)
      throws NullPointerException {
    return Objects.requireNonNull(obj, message);
  }

  private static String checkNotEmpty(String str, String message)
      throws IllegalArgumentException {
    // Null and empty strings are both rejected.
    if (isEmpty(str)) {
      throw new IllegalArgumentException(message);
    }
    return str;
  }

  private static <T> boolean isEmpty(T[] array) {
    return array == null || array.length == 0;
  }

  private static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }

  /**
   * Pairs a parameter type, which the constructor keeps non-null, with the value to pass, which
   * may be null.
   */
  public static final class Argument {
    public final Class<?> type;
    public final Object value;

    public Argument(Class<?> type, Object value)
        throws NullPointerException {
      this.type = requireNonNull(type, "<type> is null");
      this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Argument)) {
        return false;
      }
      final Argument that = (Argument) obj;
      // True only when both type and value are equal under Objects.equals.
      return !(!Objects.equals(that.type, type) || !Objects.equals(that.value, value));
    }

    @Override
    public int hashCode() {
      // type is non-null by construction, so only value needs a null check; equal pairs give equal
      // hashes, matching equals.
      return type.hashCode() ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
      return "Argument{type=" + type + ", value=" + value + "}";
    }
  }

  /**
   * {@code Pure Java} implementation of {@code Pair<First, Second>, Tuple<A, B>}.
   * <p>
   * Immutable.
   * <p>
   * Null-able.
   */
  public static final class Result2<Value, Extra> {
    /**
     * Holds the outcome, which is null or false when the operation failed.
     */
    public final Value value;
    /**
     * In this class, carries the failure text, and is null on success.
     */
    public final Extra extra;

    public Result2(Value value, Extra extra) {
      this.value = value;
      this.extra = extra;
    }

    public static <Value, Extra> Result2<Value, Extra> of(Value value, Extra extra) {
      return new Result2<>(value, extra);
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Result2)) {
        return false;
      }
      final Result2 that = (Result2) obj;
      return !(!Objects.equals(that.value, value) || !Objects.equals(that.extra, extra));
    }

    @Override
    public int hashCode() {
      // XOR of the two null-safe hashes, so objects that are equal under equals hash alike.
      return (value == null ? 0 : value.hashCode()) ^ (extra == null ? 0 : extra.hashCode());
    }

    @Override
    public String toString() {
      return "Return{value=" + value + ", extra=" + extra + "}";
    }
  }
}
