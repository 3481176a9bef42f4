/*
 * Classifies values and type names as String, boxed or primitive, and turns stored text back into
 * typed values. Type checks come in two forms: isBasicObject and isBasicClass take a live object
 * or Class, while the isXxxType helpers compare a name string against the constants below. Each
 * parseXxx first asks its pair of helpers whether fullName names the boxed or primitive form, then
 * converts sourceString. fullName is expected in Class.getName() form, such as "int" or
 * "java.lang.Integer". A mismatched name, or null or empty text, gives null rather than a default
 * value.
 */
package me.ele.warlock.cache.h;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TypeUtils2 {
    
    /**
     * Fully qualified names as Class.getName() reports them for String and the boxed types; the
     * helpers compare against these exactly, so "Integer" or "integer" would not match.
     */
    public static final String STRING = "java.lang.String";
    public static final String BOOLEAN = "java.lang.Boolean";
    public static final String CHARACTER = "java.lang.Character";
    public static final String BYTE = "java.lang.Byte";
    public static final String SHORT = "java.lang.Short";
    public static final String INTEGER = "java.lang.Integer";
    public static final String LONG = "java.lang.Long";
    public static final String FLOAT = "java.lang.Float";
    public static final String DOUBLE = "java.lang.Double";
    public static final String VOID = "java.lang.Void";

    /**
     * Keyword names that Class.getName() returns for primitive classes, e.g. int.class.getName()
     * is "int"; each parser accepts either this form or the boxed name above.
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
     * Exact, case-sensitive text that parseBoolean reads as true.
     */
    private static final String TRUE_STRING = "true";
    private static final String FALSE_STRING = "false";

    /**
     * whether the object is a String, a boxed primitive or of a primitive class
     */
    public static <CACHE> boolean isBasicObject(@Nullable CACHE object) {
        // Null is not a basic object, so callers get false rather than a NullPointerException from
        // getClass.
        if (object == null) {
            return false;
        }
        try {
            // Checks the runtime type with instanceof, so any boxed value counts:
            // Integer.valueOf(5) gives true, while new Object() gives false.
            return isPrimitiveClass(object.getClass())
                    || object instanceof String
                    || object instanceof Boolean
                    || object instanceof Character
                    || object instanceof Byte
                    || object instanceof Short
                    || object instanceof Integer
                    || object instanceof Long
                    || object instanceof Float
                    || object instanceof Double
                    || object instanceof Void;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * whether the class is String, a boxed primitive or a primitive type
     */
    public static boolean isBasicClass(@Nullable Class<?> clazz) {
        // A null class gives false here instead of failing on getName.
        if (clazz == null) {
            return false;
        }
        try {
            // getName gives "int" for int.class and "java.lang.Integer" for Integer.class, so one
            // list of name comparisons covers both forms; an array such as int[].class is named
            // "[I" and yields false.
            String fullName = clazz.getName();
            return isPrimitiveClass(clazz)
                    || STRING.equals(fullName)
                    || BOOLEAN.equals(fullName) || PRIMITIVE_BOOLEAN.equals(fullName)
                    || CHARACTER.equals(fullName) || PRIMITIVE_CHAR.equals(fullName)
                    || BYTE.equals(fullName) || PRIMITIVE_BYTE.equals(fullName)
                    || SHORT.equals(fullName) || PRIMITIVE_SHORT.equals(fullName)
                    || INTEGER.equals(fullName) || PRIMITIVE_INT.equals(fullName)
                    || LONG.equals(fullName) || PRIMITIVE_LONG.equals(fullName)
                    || FLOAT.equals(fullName) || PRIMITIVE_FLOAT.equals(fullName)
                    || DOUBLE.equals(fullName) || PRIMITIVE_DOUBLE.equals(fullName)
                    || VOID.equals(fullName) || PRIMITIVE_VOID.equals(fullName);
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * whether the class is a primitive type
     */
    public static boolean isPrimitiveClass(@NonNull Class<?> clazz) {
        // True only for the primitive Class objects, void.class included; boxed types such as
        // Integer.class return false.
        return clazz.isPrimitive();
    }


    /**
     * is string
     */
    public static boolean isStringType(@NonNull String fullName) {
        // Each isXxxType helper is a single exact equals against one constant, called on the
        // constant, so a null fullName returns false instead of throwing.
        return STRING.equals(fullName);
    }

    /**
     * is boolean
     */
    public static boolean isBooleanType(@NonNull String fullName) {
        return BOOLEAN.equals(fullName);
    }

    /**
     * is primitive boolean
     */
    public static boolean isPrimitiveBooleanType(@NonNull String fullName) {
        return PRIMITIVE_BOOLEAN.equals(fullName);
    }

    /**
     * is character
     */
    public static boolean isCharacterType(@NonNull String fullName) {
        return CHARACTER.equals(fullName);
    }

    /**
     * is primitive character
     */
    public static boolean isPrimitiveCharType(@NonNull String fullName) {
        return PRIMITIVE_CHAR.equals(fullName);
    }

    /**
     * is byte
     */
    public static boolean isByteType(@NonNull String fullName) {
        return BYTE.equals(fullName);
    }

    /**
     * is primitive byte
     */
    public static boolean isPrimitiveByteType(@NonNull String fullName) {
        return PRIMITIVE_BYTE.equals(fullName);
    }

    /**
     * is short
     */
    public static boolean isShortType(@NonNull String fullName) {
        return SHORT.equals(fullName);
    }

    /**
     * is primitive short
     */
    public static boolean isPrimitiveShortType(@NonNull String fullName) {
        return PRIMITIVE_SHORT.equals(fullName);
    }

    /**
     * is integer
     */
    public static boolean isIntegerType(@NonNull String fullName) {
        return INTEGER.equals(fullName);
    }

    /**
     * is primitive int
     */
    public static boolean isPrimitiveIntType(@NonNull String fullName) {
        return PRIMITIVE_INT.equals(fullName);
    }

    /**
     * is long
     */
    public static boolean isLongType(@NonNull String fullName) {
        return LONG.equals(fullName);
    }

    /**
     * is primitive long
     */
    public static boolean isPrimitiveLongType(@NonNull String fullName) {
        return PRIMITIVE_LONG.equals(fullName);
    }

    /**
     * is float
     */
    public static boolean isFloatType(@NonNull String fullName) {
        return FLOAT.equals(fullName);
    }

    /**
     * is primitive float
     */
    public static boolean isPrimitiveFloatType(@NonNull String fullName) {
        return PRIMITIVE_FLOAT.equals(fullName);
    }

    /**
     * is double
     */
    public static boolean isDoubleType(@NonNull String fullName) {
        return DOUBLE.equals(fullName);
    }

    /**
     * is primitive double
     */
    public static boolean isPrimitiveDoubleType(@NonNull String fullName) {
        return PRIMITIVE_DOUBLE.equals(fullName);
    }

    /**
     * is void
     */
    public static boolean isVoidType(@NonNull String fullName) {
        return VOID.equals(fullName);
    }

    /**
     * is primitive void
     */
    public static boolean isPrimitiveVoidType(@NonNull String fullName) {
        return PRIMITIVE_VOID.equals(fullName);
    }


    /**
     * parseBoolean
     */
    public static Boolean parseBoolean(@NonNull String fullName, @Nullable String sourceString) {
        // Accepts either spelling of the boolean type; null or empty text returns null, which lets
        // the caller tell a missing value from false.
        if ((isBooleanType(fullName) || isPrimitiveBooleanType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Only the exact text "true" maps to TRUE; any other non-empty text, including "TRUE"
            // or "1", maps to FALSE and never to null.
            if (TRUE_STRING.equals(sourceString)) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        } else {
            return null;
        }
    }

    /**
     * parseCharacter
     */
    public static Character parseCharacter(@NonNull String fullName, @Nullable String sourceString) {
        if ((isCharacterType(fullName) || isPrimitiveCharType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Keeps only the first character and drops the rest, e.g. "abc" gives 'a'.
            return sourceString.charAt(0);
        } else {
            return null;
        }
    }

    /**
     * parseByte
     */
    public static Byte parseByte(@NonNull String fullName, @Nullable String sourceString) {
        if ((isByteType(fullName) || isPrimitiveByteType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Byte.parseByte throws NumberFormatException on non-numeric or out-of-range text,
            // e.g. "200" exceeds 127; nothing here catches it, so it reaches the caller.
            return Byte.parseByte(sourceString);
        } else {
            return null;
        }
    }

    /**
     * parseShort
     */
    public static Short parseShort(@NonNull String fullName, @Nullable String sourceString) {
        if ((isShortType(fullName) || isPrimitiveShortType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Range is -32768 to 32767, so "40000" throws NumberFormatException, which propagates
            // to the caller.
            return Short.parseShort(sourceString);
        } else {
            return null;
        }
    }

    /**
     * parseInteger
     */
    public static Integer parseInteger(@NonNull String fullName, @Nullable String sourceString) {
        if ((isIntegerType(fullName) || isPrimitiveIntType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Integer.parseInt accepts an optional sign, so "-12" gives -12, but " 12" with a
            // space or "12.0" throws NumberFormatException.
            return Integer.parseInt(sourceString);
        } else {
            return null;
        }
    }

    /**
     * parseLong
     */
    public static Long parseLong(@NonNull String fullName, @Nullable String sourceString) {
        if ((isLongType(fullName) || isPrimitiveLongType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Long.parseLong takes plain digits with an optional sign; a literal suffix as in "5L"
            // throws NumberFormatException.
            return Long.parseLong(sourceString);
        } else {
            return null;
        }
    }

    /**
     * parseFloat
     */
    public static Float parseFloat(@NonNull String fullName, @Nullable String sourceString) {
        if ((isFloatType(fullName) || isPrimitiveFloatType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Float.parseFloat accepts decimal and exponent forms, e.g. "1.5e2" gives 150.0; a
            // value beyond float range such as "1e50" gives Infinity rather than an error, while
            // non-numeric text throws.
            return Float.parseFloat(sourceString);
        } else {
            return null;
        }
    }

    /**
     * parseDouble
     */
    public static Double parseDouble(@NonNull String fullName, @Nullable String sourceString) {
        if ((isDoubleType(fullName) || isPrimitiveDoubleType(fullName))
                && sourceString != null && !TextUtils.isEmpty(sourceString)) {
            // Same rules as parseFloat at double range: "1.5e2" gives 150.0 and "abc" throws
            // NumberFormatException.
            return Double.parseDouble(sourceString);
        } else {
            return null;
        }
    }
}
