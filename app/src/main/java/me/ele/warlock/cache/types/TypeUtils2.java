/*
 * Classifies values and classes as simple (primitives, String or boxed wrappers) and turns a
 * cached String back into a typed wrapper given a type name. Type names are the Class.getName()
 * forms held in the constants, boxed like java.lang.Integer or primitive like int, so a caller can
 * pass clazz.getName() straight in. Each is...Type predicate is one exact string match, and the
 * parse methods use them as a gate: check the type name, reject null or empty text, then call the
 * standard parser. All members are static and no state is kept between calls.
 */
package me.ele.warlock.cache.types;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TypeUtils2 {

    /**
     * Exact results of Class.getName() for the boxed types; any other spelling, such as "Integer"
     * without the package, matches none of the predicates below.
     */
    public static final String STRING_TYPE = "java.lang.String";

    public static final String BOOLEAN_TYPE = "java.lang.Boolean";
    public static final String CHARACTER_TYPE = "java.lang.Character";

    public static final String BYTE_TYPE = "java.lang.Byte";
    public static final String SHORT_TYPE = "java.lang.Short";
    public static final String INTEGER_TYPE = "java.lang.Integer";
    public static final String LONG_TYPE = "java.lang.Long";
    public static final String FLOAT_TYPE = "java.lang.Float";
    public static final String DOUBLE_TYPE = "java.lang.Double";
    public static final String VOID_TYPE = "java.lang.Void";

    /**
     * Class.getName() on a primitive class returns its keyword, so int.class gives "int"; these
     * names are accepted alongside the boxed ones.
     */
    public static final String PRIMITIVE_BOOLEAN = "boolean";
    public static final String PRIMITIVE_CHAR = "char";

    public static final String PRIMITIVE_BYTE = "byte";
    public static final String PRIMITIVE_SHORT = "short";
    public static final String PRIMITIVE_INT = "int";
    public static final String PRIMITIVE_LONG = "long";
    public static final String PRIMITIVE_FLOAT = "float";
    public static final String PRIMITIVE_DOUBLE = "double";
    public static final String PRIMITIVE_VOID = "void";

    /**
     * Case-sensitive literal that parseBoolean compares the cached text against.
     */
    private static final String TRUE_STRING = "true";
    private static final String FALSE_STRING = "false";

    /*-------------------------------------------------------------------------------
    judgment
     ------------------------------------------------------------------------------*/

    /**
     * check Object CACHE is simple or not.
     * @return [ true ] simple, [ false ] object.
     * @param <CACHE> checked type.
     */
    public static <CACHE> boolean isSimpleValue(@Nullable CACHE CACHE) {
        // Null is reported as not simple rather than throwing.
        if (CACHE == null) {
            return false;
        }

        try {
            // The instanceof chain decides the result: a String or any boxed wrapper, e.g. an
            // autoboxed Integer 5, returns true, while a List or a custom object returns false.
            return isPrimitiveClass(CACHE.getClass())
                    || CACHE instanceof String
                    || CACHE instanceof Boolean
                    || CACHE instanceof Character
                    || CACHE instanceof Byte
                    || CACHE instanceof Short
                    || CACHE instanceof Integer
                    || CACHE instanceof Long
                    || CACHE instanceof Float
                    || CACHE instanceof Double
                    || CACHE instanceof Void;
        } catch (Exception ex) {
            // Any exception raised during the check is reported as not simple.
            return false;
        }
    }

    /**
     * check class is simple or not.
     *
     * @return [ true ] simple, [ false ] object.
     */
    public static boolean isSimpleClass(@Nullable Class<?> clazz) {
        // Null is reported as not simple rather than throwing.
        if (clazz == null) {
            return false;
        }

        try {
            // Matches by name rather than by Class identity: int.class gives "int" and
            // Integer.class gives "java.lang.Integer", both accepted, while int[].class gives "[I"
            // and is rejected.
            String className = clazz.getName();
            return isPrimitiveClass(clazz)
                    || STRING_TYPE.equals(className)
                    || BOOLEAN_TYPE.equals(className)
                    || PRIMITIVE_BOOLEAN.equals(className)
                    || CHARACTER_TYPE.equals(className)
                    || PRIMITIVE_CHAR.equals(className)
                    || BYTE_TYPE.equals(className)
                    || PRIMITIVE_BYTE.equals(className)
                    || SHORT_TYPE.equals(className)
                    || PRIMITIVE_SHORT.equals(className)
                    || INTEGER_TYPE.equals(className)
                    || PRIMITIVE_INT.equals(className)
                    || LONG_TYPE.equals(className)
                    || PRIMITIVE_LONG.equals(className)
                    || FLOAT_TYPE.equals(className)
                    || PRIMITIVE_FLOAT.equals(className)
                    || DOUBLE_TYPE.equals(className)
                    || PRIMITIVE_DOUBLE.equals(className)
                    || VOID_TYPE.equals(className)
                    || PRIMITIVE_VOID.equals(className);
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Delegates to Class.isPrimitive(), true for the eight primitive classes and void.class; a
     * null argument throws NullPointerException.
     */
    public static boolean isPrimitiveClass(@NonNull Class<?> clazz) {
        return clazz.isPrimitive();
    }

    /**
     * Each predicate is a case-sensitive exact match against one constant, so "java.lang.integer"
     * matches nothing; callers test the boxed and primitive forms separately.
     */
    public static boolean isStringType(@NonNull String type) {
        return STRING_TYPE.equals(type);
    }

    public static boolean isBooleanType(@NonNull String type) {
        return BOOLEAN_TYPE.equals(type);
    }

    public static boolean isPrimitiveBooleanType(@NonNull String type) {
        return PRIMITIVE_BOOLEAN.equals(type);
    }

    public static boolean isCharacterType(@NonNull String type) {
        return CHARACTER_TYPE.equals(type);
    }

    public static boolean isPrimitiveCharType(@NonNull String type) {
        return PRIMITIVE_CHAR.equals(type);
    }

    public static boolean isByteType(@NonNull String type) {
        return BYTE_TYPE.equals(type);
    }

    public static boolean isPrimitiveByteType(@NonNull String type) {
        return PRIMITIVE_BYTE.equals(type);
    }

    public static boolean isShortType(@NonNull String type) {
        return SHORT_TYPE.equals(type);
    }

    public static boolean isPrimitiveShortType(@NonNull String type) {
        return PRIMITIVE_SHORT.equals(type);
    }

    public static boolean isIntegerType(@NonNull String type) {
        return INTEGER_TYPE.equals(type);
    }

    public static boolean isPrimitiveIntType(@NonNull String type) {
        return PRIMITIVE_INT.equals(type);
    }

    public static boolean isLongType(@NonNull String type) {
        return LONG_TYPE.equals(type);
    }

    public static boolean isPrimitiveLongType(@NonNull String type) {
        return PRIMITIVE_LONG.equals(type);

    }

    public static boolean isFloatType(@NonNull String type) {
        return FLOAT_TYPE.equals(type);
    }

    public static boolean isPrimitiveFloatType(@NonNull String type) {
        return PRIMITIVE_FLOAT.equals(type);
    }

    public static boolean isDoubleType(@NonNull String type) {
        return DOUBLE_TYPE.equals(type);
    }

    public static boolean isPrimitiveDoubleType(@NonNull String type) {
        return PRIMITIVE_DOUBLE.equals(type);
    }

    public static boolean isVoidType(@NonNull String type) {
        return VOID_TYPE.equals(type);
    }

    public static boolean isPrimitiveVoidType(@NonNull String type) {
        return PRIMITIVE_VOID.equals(type);
    }



    /*-------------------------------------------------------------------------------
    parse type
     ------------------------------------------------------------------------------*/

    @Nullable
    public static Boolean parseBoolean(@NonNull String type, @Nullable String cache) {
        // Accepts either "java.lang.Boolean" or "boolean"; any other type name returns null, the
        // same result as an empty value, so a type mismatch cannot be told apart from missing
        // data.
        if (!isBooleanType(type) && !isPrimitiveBooleanType(type)) {
            return null;
        }

        // Null and "" both return null before any parsing is tried.
        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // anything other than "true" parses as false
        if (TRUE_STRING.equals(cache)) {
            // The match is case-sensitive, so "True" or "1" yields Boolean.FALSE.
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Nullable
    public static Character parseCharacter(@NonNull String type, @Nullable String cache) {
        if (!isCharacterType(type) && !isPrimitiveCharType(type)) {
            return null;
        }

        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // Only the first char is kept: "abc" gives 'a'; the rest of the text is ignored without
        // error.
        return cache.charAt(0);
    }

    @Nullable
    public static Byte parseByte(@NonNull String type, @Nullable String cache) {
        if (!isByteType(type) && !isPrimitiveByteType(type)) {
            return null;
        }

        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // Byte.parseByte throws NumberFormatException for non-numeric text or values outside
        // -128..127, e.g. "200"; the exception propagates to the caller.
        return Byte.parseByte(cache);
    }

    @Nullable
    public static Short parseShort(@NonNull String type, @Nullable String cache) {
        if (!isShortType(type) && !isPrimitiveShortType(type)) {
            return null;
        }

        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // Range is -32768..32767; "40000" throws NumberFormatException, which propagates.
        return Short.parseShort(cache);
    }

    @Nullable
    public static Integer parseInteger(@NonNull String type, @Nullable String cache) {
        if (!isIntegerType(type) && !isPrimitiveIntType(type)) {
            return null;
        }

        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // Integer.parseInt rejects decimals and surrounding spaces, so "3.0" or " 3" throw
        // NumberFormatException.
        return Integer.parseInt(cache);
    }

    @Nullable
    public static Long parseLong(@NonNull String type, @Nullable String cache) {
        if (!isLongType(type) && !isPrimitiveLongType(type)) {
            return null;
        }

        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // Long.parseLong accepts no L suffix; "5L" throws NumberFormatException.
        return Long.parseLong(cache);
    }

    @Nullable
    public static Float parseFloat(@NonNull String type, @Nullable String cache) {
        if (!isFloatType(type) && !isPrimitiveFloatType(type)) {
            return null;
        }

        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // Float.parseFloat trims whitespace and accepts forms such as "1.5", "1e3" and "NaN"; an
        // out-of-range magnitude like "1e50" becomes Infinity instead of throwing.
        return Float.parseFloat(cache);
    }

    @Nullable
    public static Double parseDouble(@NonNull String type, @Nullable String cache) {
        if (!isDoubleType(type) && !isPrimitiveDoubleType(type)) {
            return null;
        }

        if (cache == null || TextUtils.isEmpty(cache)) {
            return null;
        }

        // Same rules as parseFloat at double precision; malformed text throws
        // NumberFormatException.
        return Double.parseDouble(cache);
    }


}
