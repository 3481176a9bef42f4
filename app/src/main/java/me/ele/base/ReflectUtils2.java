package me.ele.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import p.r.o.x.y.PrivacyApi;

/**
 * Provide the reflection utility functions
 */
@SuppressWarnings({"WeakerAccess", "unused", "SameParameterValue", "BooleanMethodIsAlwaysInverted"})
public final class ReflectUtils2 {
    private static final String TAG = "InternalReflectUtils";

    // Throwing here also blocks instantiation through reflection, not just through a normal
    // constructor call.
    private ReflectUtils2() {
        throw new IllegalStateException("InternalReflectUtils");
    }

    //==============================================================================================
    //  Reading or Modifying Reflect object
    //==============================================================================================

    /**
     * Check whether the object is an instance of the special class.
     *
     * @param cls full qualified name of the class
     * @param obj object to be checked
     * @return a result object with the checking result or an excepion information
     */
    public static Result2<Boolean, String> isInstance2(String cls, Object obj) throws IllegalArgumentException {
        // Argument checks run outside the try, so a null or empty name throws instead of coming
        // back as a failed Result2.
        checkNotEmpty(cls, "<cls> is empty");
        try {
            // A class that cannot be found or loaded gives value false with the Throwable text in
            // extra. So false alone does not tell "not an instance" apart from "no such class".
            return Result2.of(Class.forName(cls).isInstance(obj), null);
        } catch (Throwable thr) {

            return Result2.of(false, thr.toString());
        }
    }

    /**
     * Create a new instance of the special class with the used-specified arguments.
     *
     * @param cls  full qualified name of the class
     * @param args arguments
     * @return a result object with the instantiating result or an excepion information
     */
    public static Result2<?, String> newInstanceByName(String cls, Argument... args) throws NullPointerException {
        // Only null is rejected up front. An empty name reaches Class.forName and fails inside the
        // try, so it comes back as a Result2.
        checkNotNull(cls, "<cls> is null");
        try {
            // Any exception thrown while matching or building, including from a null Argument
            // element, is caught here and returned as text.
            return instantiate(Class.forName(cls), args);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    /**
     * Create a new instance of the special class with the used-specified arguments.
     *
     * @param cls  special class
     * @param args arguments
     * @param <T>  type of the class
     * @return a result object with the instantiating result or an excepion information
     */
    public static <T> Result2<T, String> newInstance(Class<T> cls, Argument... args) throws NullPointerException {
        checkNotNull(cls, "<cls> is null");
        // Unlike newInstanceByName, this path has no outer catch. A null element inside args
        // throws NullPointerException from toTypes.
        return instantiate(cls, args);
    }

    /**
     * Get the field value of the <code>object</code> with the field name and return it as
     * special <code>type</code>
     *
     * @param obj  object that is holding the field
     * @param name field name
     * @param type field type
     * @param <T>  the type of the returned result
     * @return a result object with the reading result or an excepion information
     */
    public static <T> Result2<T, String> getFieldValue(Object obj, String name, Class<T> type)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(obj, "<obj> is null");
        checkNotEmpty(name, "<name> is empty");
        checkNotNull(type, "<type> is null");
        // The lookup starts at the runtime class of obj. A private field declared only in a
        // superclass is not reached by either lookup in findField.
        return readFieldOfClass(obj, obj.getClass(), name, type);
    }

    /**
     * Get the field value of the special class with its static field name and return it as
     * special <code>type</code>
     *
     * @param cls  full qualified name of the class
     * @param name field name
     * @param type field type
     * @param <T>  the type of the returned result
     * @return a result object with the reading result or an excepion information
     */
    public static <T> Result2<T, String> getFieldValueByClassName(String cls, String name, Class<T> type)
            throws IllegalArgumentException, NullPointerException {
        checkNotEmpty(cls, "<cls> is empty");
        checkNotEmpty(name, "<name> is empty");
        checkNotNull(type, "<type> is null");
        try {
            // Static read: field.get(null) on an instance field throws, and the error comes back
            // in extra.
            return readFieldOfClass(null, Class.forName(cls), name, type);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    /**
     * Get static field value with the static field name and return it as special <code>type</code>
     *
     * @param cls  special <code>cls</code>
     * @param name field name
     * @param type field type
     * @param <T>  the type of the returned result
     * @return a result object with the reading result or an excepion information
     */
    public static <T> Result2<T, String> getStaticFieldValue(Class<?> cls, String name, Class<T> type)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(cls, "<cls> is null");
        checkNotEmpty(name, "<name> is empty");
        checkNotNull(type, "<type> is null");
        return readFieldOfClass(null, cls, name, type);
    }

    /**
     * Get the field value of the <code>object</code> with the special <code>field</code> instance
     * and return it as special <code>type</code>
     *
     * @param obj   object that is holding the field
     * @param field special <code>field</code> instance
     * @param type  field type
     * @param <T>   the type of the returned result
     * @return a result object with the reading result or an excepion information
     */
    public static <T> Result2<T, String> readField(Object obj, Field field, Class<T> type) {
        checkNotNull(obj, "<obj> is null");
        checkNotNull(field, "<field> is null");
        checkNotNull(type, "<type> is null");
        // The field is used as given and is not checked against obj's class. A mismatch fails
        // inside field.get and is reported in extra.
        return readFieldValue(obj, field, type);
    }

    /**
     * Set the <code>value</code> to the field of <code>obj</code> with the filed name.
     *
     * @param obj   special object
     * @param name  field name
     * @param value the value to be set
     * @return a result object with the writting result or an excepion information
     */
    public static Result2<Boolean, String> setFieldValue(Object obj, String name, Object value)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(obj, "<obj> is null");
        checkNotEmpty(name, "<name> is empty");
        return writeFieldOfClass(obj, obj.getClass(), name, value);
    }

    /**
     * Set the <code>value</code> to the field of <code>obj</code> with the filed instance
     * <code>field</code>.
     *
     * @param obj   special object
     * @param field special <code>field</code> instance
     * @param value the value to be set
     * @return a result object with the writting result or an excepion information
     */
    public static Result2<Boolean, String> writeField(Object obj, Field field, Object value) {
        checkNotNull(obj, "<obj> is null");
        checkNotNull(field, "<field> is null");

        return writeFieldValue(obj, field, value);
    }

    /**
     * Set static field <code>value</code> of the <code>cls</code> with the <code>name</code>
     *
     * @param cls   full qualified name of the class
     * @param name  static field name
     * @param value the value to be set
     * @return a result object with the writting result or an excepion information
     */
    public static Result2<Boolean, String>
    setStaticFieldValueByClassName(String cls, String name, Object value)
            throws NullPointerException, IllegalArgumentException {
        checkNotEmpty(cls, "<cls> is empty");
        checkNotEmpty(name, "<name> is empty");
        try {
            return writeFieldOfClass(null, Class.forName(cls), name, value);
        } catch (Throwable thr) {

            return Result2.of(false, thr.toString());
        }
    }

    /**
     * Set static field <code>value</code> of the <code>cls</code> with the <code>name</code>
     *
     * @param cls   special class
     * @param name  static field name
     * @param value the value to be set
     * @return a result object with the writting result or an excepion information
     */
    public static Result2<Boolean, String> setStaticFieldValue(Class<?> cls, String name, Object value)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(cls, "<cls> is null");
        checkNotEmpty(name, "<name> is empty");
        return writeFieldOfClass(null, cls, name, value);
    }
    //==============================================================================================
    //  Invoking Reflect Method definition
    //==============================================================================================

    /**
     * Invoke the <code>method</code> of special <code>obj</code> with the <code>args</code>
     *
     * @param obj    the object that is holding the method
     * @param method method name
     * @param type   special type of returned result
     * @param args   arguments
     * @param <T>    the type of returned result
     * @return a result object with the invocation result or an excepion information
     */
    public static <T> Result2<T, String>
    invokeMethod(Object obj, String method, Class<T> type, Argument... args)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(obj, "<obj> is null");
        checkNotEmpty(method, "<name> is empty");
        checkNotNull(type, "<type> is null");
        return invokeMethodOfClass(obj, obj.getClass(), method, type, args);
    }

    /**
     * Invoke the static <code>method</code> of special <code>cls</code> with the <code>args</code>
     *
     * @param cls    full qualified name of the class
     * @param method static method name
     * @param type   special type of returned result
     * @param args   arguments
     * @param <T>    the type of returned result
     * @return a result object with the invocation result or an excepion information
     */
    public static <T> Result2<T, String>
    invokeStaticMethodByClassName(String cls, String method, Class<T> type, Argument... args)
            throws IllegalArgumentException {
        checkNotEmpty(cls, "<cls> is empty");
        checkNotEmpty(method, "<name> is empty");
        checkNotNull(type, "<type> is null");
        try {
            return invokeMethodOfClass(null, Class.forName(cls), method, type, args);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    /**
     * Invoke the static <code>method</code> of special <code>cls</code> with the <code>args</code>
     *
     * @param cls    special class
     * @param method method name
     * @param type   special type of returned result
     * @param args   arguments
     * @param <T>    the type of returned result
     * @return a result object with the invocation result or an excepion information
     */
    public static <T> Result2<T, String>
    invokeStaticMethod(Class<?> cls, String method, Class<T> type, Argument... args)
            throws IllegalArgumentException {
        checkNotNull(cls, "<cls> is null");
        checkNotEmpty(method, "<name> is empty");
        checkNotNull(type, "<type> is null");

        return invokeMethodOfClass(null, cls, method, type, args);
    }

    //==============================================================================================
    //  Internal-Use Only
    //==============================================================================================

    private static <T> Result2<T, String> instantiate(Class<T> cls, Argument... args) {
        Result2<Constructor<T>, String> result = findConstructor(cls, args);
        // A null constructor means lookup failed. extra already holds the reason and is passed on
        // unchanged.
        if (result.value == null) {

            return Result2.of(null, result.extra);
        } else {

            return constructWithArgs(result.value, args);
        }
    }

    private static <T> Result2<Constructor<T>, String> findConstructor(Class<T> cls, Argument... args) {
        Class<?>[] types = toTypes(args);
        // With null or zero arguments, the lookup asks for the public no-arg constructor.
        if (isEmptyArray(types)) {

            return getConstructor(cls);
        } else {

            return getConstructor(cls, types);
        }
    }

    private static <T> Result2<Constructor<T>, String> getConstructor(Class<T> cls, Class<?>... types) {
        try {
            // getConstructor sees only public constructors. Parameter types must match exactly, so
            // int.class and Integer.class are different.
            Constructor<T> constructor = cls.getConstructor(types);
            return Result2.of(constructor, null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    private static <T> Result2<T, String> constructWithArgs(Constructor<T> constructor, Argument... args) {
        Object[] values = toValues(args);
        if (isEmptyArray(values)) {

            return constructInstance(constructor);
        } else {

            return constructInstance(constructor, values);
        }
    }

    private static <T> Result2<T, String> constructInstance(Constructor<T> constructor, Object... values) {
        try {
            T instance = constructor.newInstance(values);
            return Result2.of(instance, null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    // Shared by the instance and static reads: obj is null for static access.
    private static <T> Result2<T, String>
    readFieldOfClass(Object obj, Class<?> cls, String fieldName, Class<T> fieldType) {
        Result2<Field, String> result = findField(cls, fieldName);
        if (result.value == null) {

            return Result2.of(null, result.extra);
        }
        return readFieldValue(obj, result.value, fieldType);
    }

    private static <T> Result2<T, String>
    readFieldValue(Object obj, Field field, Class<T> fieldType) {
        try {
            // Accessibility is widened only for the duration of the read and then put back as it
            // was.
            boolean savedFlag = field.isAccessible();
            if (!savedFlag) {

                field.setAccessible(true);
            }
            Object value = field.get(obj);
            if (!savedFlag) {

                field.setAccessible(false);
            }
            // For a primitive field, field.get returns a boxed value, so fieldType must be the
            // wrapper. For example, Integer.class works but int.class fails the cast. A null value
            // passes the cast for any type.
            return Result2.of(fieldType.cast(value), null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    private static Result2<Boolean, String>
    writeFieldOfClass(Object obj, Class<?> cls, String fieldName, Object value) {
        Result2<Field, String> result = findField(cls, fieldName);
        if (result.value == null) {

            // When the field is missing, value here is null, not false. Callers that unbox the
            // Boolean must handle null.
            return Result2.of(null, result.extra);
        }
        return writeFieldValue(obj, result.value, value);
    }

    private static Result2<Boolean, String>
    writeFieldValue(Object obj, Field field, Object value) {
        try {
            boolean savedFlag = field.isAccessible();
            if (!savedFlag) {

                field.setAccessible(true);
            }
            // field.set applies the usual reflection rules. It unboxes for primitive fields, and a
            // null value for a primitive field fails and is reported in extra.
            field.set(obj, value);
            if (!savedFlag) {

                field.setAccessible(false);
            }
            return Result2.of(true, null);
        } catch (Throwable thr) {

            return Result2.of(false, thr.toString());
        }
    }

    // Public lookup comes first, because it includes inherited public fields. The declared lookup
    // comes second and covers non-public fields of this class only.
    private static Result2<Field, String> findField(Class<?> cls, String fieldName) {
        Result2<Field, String> result = getPublicField(cls, fieldName);
        if (result.value != null) {

            return Result2.of(result.value, null);
        }
        Result2<Field, String> result2 = getDeclaredField(cls, fieldName);
        if (result2.value != null) {

            return Result2.of(result2.value, null);
        }
        // Both failure messages are kept, in the form "<public error> AND <declared error>".
        return Result2.of(null, "<" + result.extra + "> AND <" + result2.extra + ">");
    }

    private static Result2<Field, String> getPublicField(Class<?> cls, String fieldName) {
        try {
            Field field = cls.getField(fieldName);
            return Result2.of(field, null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    private static Result2<Field, String> getDeclaredField(Class<?> cls, String fieldName) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            return Result2.of(field, null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    private static <T> Result2<T, String>
    invokeMethodOfClass(Object obj, Class<?> cls, String methodName, Class<T> type, Argument... args) {
        Result2<Method, String> result = findMethod(cls, methodName, args);
        if (result.value == null) {

            return Result2.of(null, result.extra);
        }
        return invokeMethodWithArgs(obj, result.value, type, args);
    }

    /**
     * Find a reflect <code>method</code> matches the method name and arguments
     *
     * @param cls    special class
     * @param method name for method
     * @param args   arguments
     * @return a result object with the method or an excepion information
     */
    public static Result2<Method, String>
    findMethod(Class<?> cls, String method, Argument... args) {
        // Argument types are matched exactly against the declared parameter types, with no
        // widening or boxing. Null or empty args look up a no-parameter method.
        Class<?>[] types = toTypes(args);
        if (isEmptyArray(types)) {

            return findMethodWithTypes(cls, method);
        } else {

            return findMethodWithTypes(cls, method, types);
        }
    }

    private static Result2<Method, String> findMethodWithTypes(
            Class<?> cls, String method, Class<?>... types) {
        // Same order as findField: public (including inherited), then declared on cls itself.
        Result2<Method, String> result = getPublicMethod(cls, method, types);
        if (result.value != null) {

            return Result2.of(result.value, null);
        }
        Result2<Method, String> result2 = getDeclaredMethod(cls, method, types);
        if (result2.value != null) {

            return Result2.of(result2.value, null);
        }
        return Result2.of(null, "<" + result.extra + "> AND <" + result2.extra + ">");
    }

    private static Result2<Method, String> getPublicMethod(
            Class<?> cls, String methodName, Class<?>... argsType) {
        try {
            Method method = cls.getMethod(methodName, argsType);
            return Result2.of(method, null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    private static Result2<Method, String> getDeclaredMethod(
            Class<?> cls, String methodName, Class<?>... argsType)
            throws NullPointerException, IllegalArgumentException {
        try {
            Method method = cls.getDeclaredMethod(methodName, argsType);
            return Result2.of(method, null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    private static <T> Result2<T, String> invokeMethodWithArgs(
            Object obj, Method method, Class<T> type, Argument... args) {
        Object[] values = toValues(args);
        if (isEmptyArray(values)) {

            return invokeMethodInternal(obj, method, type);
        } else {

            return invokeMethodInternal(obj, method, type, values);
        }
    }

    private static <T> Result2<T, String>
    invokeMethodInternal(Object obj, Method method, Class<T> type, Object... args) {
        try {
            // Accessibility is widened only around the call so that non-public methods found by
            // getDeclaredMethod can be invoked.
            boolean savedFlag = method.isAccessible();
            if (!savedFlag) {

                method.setAccessible(true);
            }
            // obj is null for static calls. Calling an instance method this way fails inside the
            // try and is returned in extra.
            Object result = PrivacyApi.invoke(method, obj, args);
            if (!savedFlag) {

                method.setAccessible(false);
            }
            // A null result passes type.cast for any type. A primitive return value needs the
            // wrapper class as type, for example Boolean.class and not boolean.class.
            return Result2.of(type.cast(result), null);
        } catch (Throwable thr) {

            return Result2.of(null, thr.toString());
        }
    }

    //==============================================================================================
    //  Internal-Use Only, check functions
    //==============================================================================================

    private static Class<?>[] toTypes(Argument... args) {
        // Null and zero-length inputs both end up treated as "no arguments" by isEmptyArray at the
        // call sites.
        if (args == null) {

            return null;
        }
        if (args.length == 0) {

            return new Class<?>[0];
        }
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; ++i) {

            // Each element must be non-null, or this throws NullPointerException.
            types[i] = args[i].type;
        }
        return types;
    }

    private static Object[] toValues(Argument... args) {
        if (args == null) {

            return null;
        }
        if (args.length == 0) {

            return new Object[0];
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; ++i) {

            values[i] = args[i].value;
        }
        return values;
    }

    private static <T> T checkNotNull(T obj, String msg) throws NullPointerException {
        return Objects.requireNonNull(obj, msg);
    }

    private static String checkNotEmpty(String str, String msg) throws IllegalArgumentException {
        // Both null and "" are rejected, always with IllegalArgumentException rather than
        // NullPointerException.
        if (isEmpty(str)) {

            throw new IllegalArgumentException(msg);
        }
        return str;
    }

    private static <T> boolean isEmptyArray(T[] array) {
        return array == null || array.length == 0;
    }

    private static boolean isEmpty(CharSequence chars) {
        return chars == null || chars.length() == 0;
    }

    //==============================================================================================
    //  Inner Class Definition
    //==============================================================================================

    public static final class Argument {
        public final Class<?> type;
        public final Object value;

        public Argument(Class<?> type, Object value) throws NullPointerException {
            // type is required because lookup and hashCode rely on it. value may be null, for
            // example to pass null to a reference parameter.
            ReflectUtils2.checkNotNull(type, "<type> is null");
            this.type = type;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Argument)) {

                return false;
            }
            Argument other = (Argument) obj;
            if (!Objects.equals(other.type, this.type)) {

                return false;
            }
            if (!Objects.equals(other.value, this.value)) {

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // type is never null (enforced in the constructor), so only value needs a null guard.
            // This stays consistent with equals.
            return type.hashCode() ^ (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Argument{");
            builder.append("type=").append(type).append(", ");
            builder.append("value=").append(this.value).append("}");
            return builder.toString();
        }
    }

    // Outcome holder used throughout this class. value is null (or false) on failure, and extra
    // then carries the Throwable text. On success, extra is null.
    public static final class Result2<Value, Extra> {
        public final Value value;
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
            Result2 other = (Result2) obj;

            if (!Objects.equals(other.value, this.value)) {

                return false;
            }
            if (!Objects.equals(other.extra, this.extra)) {

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // XOR of the two hashes. Equal pairs always hash equally, which is consistent with
            // equals.
            return (this.value == null ? 0 : this.value.hashCode()) ^
                    (this.extra != null ? this.extra.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Return{");
            builder.append("value=").append(this.value).append(", ");
            builder.append("extra=").append(this.extra).append("}");
            return builder.toString();
        }
    }

}
