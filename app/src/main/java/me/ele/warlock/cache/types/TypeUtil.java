/*
 * Decides whether a value or class counts as a simple cacheable type: the primitives, their boxed
 * wrappers, Void and String. It also turns stored text back into a boxed value for a given class
 * name. Classes are compared by their Class.getName() strings, so wrappers match the "java.lang."
 * constants and primitives match the bare keyword constants. Each parse method returns null when
 * the class name does not fit its type or the text is null or empty.
 */
package me.ele.warlock.cache.types;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TypeUtil {

    // Base types.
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

    // Primitive types.
    public static final String PRIMITIVE_BOOLEAN = "boolean";
    /**
     * Class.getName() on a primitive class returns the bare keyword, e.g. int.class.getName() is
     * "int".
     */
    public static final String PRIMITIVE_CHAR = "char";
    public static final String PRIMITIVE_BYTE = "byte";
    public static final String PRIMITIVE_SHORT = "short";
    public static final String PRIMITIVE_INT = "int";
    public static final String PRIMITIVE_LONG = "long";
    public static final String PRIMITIVE_FLOAT = "float";
    public static final String PRIMITIVE_DOUBLE = "double";
    public static final String PRIMITIVE_VOID = "void";

    /**
     * parseBoolean treats only this exact text as true; FALSE_TEXT is never consulted, so any
     * other non-empty text reads as false.
     */
    private static final String TRUE_TEXT = "true";
    private static final String FALSE_TEXT = "false";

    /**
     * getClass() on an object reference never returns a primitive class, so acceptance rests on
     * the instanceof checks; an autoboxed int passes as Integer. Null returns false.
     */
    public static <CACHE> boolean isCacheableValue(@Nullable CACHE value){
        if(value == null){
            return false;
        }
        try {
            return (isPrimitiveClass(value.getClass()))
                    || (value instanceof String)
                    || (value instanceof Boolean)
                    || (value instanceof Character)
                    || (value instanceof Byte)
                    || (value instanceof Short)
                    || (value instanceof Integer)
                    || (value instanceof Long)
                    || (value instanceof Float)
                    || (value instanceof Double)
                    || (value instanceof Void);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts both int.class (name "int") and Integer.class (name "java.lang.Integer"). An array
     * such as int[].class has the name "[I" and is rejected, as is any other class.
     */
    public static boolean isCacheableClass(@Nullable Class<?> clz){
        if(clz == null){
            return false;
        }
        try {
            String className = clz.getName();
            return (isPrimitiveClass(clz))
                    || STRING_TYPE.equals(className)
                    || BOOLEAN_TYPE.equals(className) || PRIMITIVE_BOOLEAN.equals(className)
                    || CHARACTER_TYPE.equals(className) || PRIMITIVE_CHAR.equals(className)
                    || BYTE_TYPE.equals(className) || PRIMITIVE_BYTE.equals(className)
                    || SHORT_TYPE.equals(className) || PRIMITIVE_SHORT.equals(className)
                    || INTEGER_TYPE.equals(className) || PRIMITIVE_INT.equals(className)
                    || LONG_TYPE.equals(className) || PRIMITIVE_LONG.equals(className)
                    || FLOAT_TYPE.equals(className) || PRIMITIVE_FLOAT.equals(className)
                    || DOUBLE_TYPE.equals(className) || PRIMITIVE_DOUBLE.equals(className)
                    || VOID_TYPE.equals(className) || PRIMITIVE_VOID.equals(className);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only for the nine primitive Class objects, void.class included.
     */
    public static boolean isPrimitiveClass(@NonNull Class<?> clz){
        return clz.isPrimitive();
    }

    /**
     * The type predicates below use exact, case-sensitive matches on the full name, so "String" or
     * "Java.lang.String" do not match.
     */
    public static boolean isStringType(@NonNull String className){
        return STRING_TYPE.equals(className);
    }

    public static boolean isBooleanType(@NonNull String className){
        return BOOLEAN_TYPE.equals(className);
    }

    public static boolean isPrimitiveBooleanType(@NonNull String className){
        return PRIMITIVE_BOOLEAN.equals(className);
    }

    public static boolean isCharacterType(@NonNull String className){
        return CHARACTER_TYPE.equals(className);
    }

    public static boolean isPrimitiveCharType(@NonNull String className){
        return PRIMITIVE_CHAR.equals(className);
    }

    public static boolean isByteType(@NonNull String className){
        return BYTE_TYPE.equals(className);
    }

    public static boolean isPrimitiveByteType(@NonNull String className){
        return PRIMITIVE_BYTE.equals(className);
    }

    public static boolean isShortType(@NonNull String className){
        return SHORT_TYPE.equals(className);
    }

    public static boolean isPrimitiveShortType(@NonNull String className){
        return PRIMITIVE_SHORT.equals(className);
    }

    public static boolean isIntegerType(@NonNull String className){
        return INTEGER_TYPE.equals(className);
    }

    public static boolean isPrimitiveIntType(@NonNull String className){
        return PRIMITIVE_INT.equals(className);
    }

    public static boolean isLongType(@NonNull String className){
        return LONG_TYPE.equals(className);
    }

    public static boolean isPrimitiveLongType(@NonNull String className){
        return PRIMITIVE_LONG.equals(className);
    }

    public static boolean isFloatType(@NonNull String className){
        return FLOAT_TYPE.equals(className);
    }

    public static boolean isPrimitiveFloatType(@NonNull String className){
        return PRIMITIVE_FLOAT.equals(className);
    }

    public static boolean isDoubleType(@NonNull String className){
        return DOUBLE_TYPE.equals(className);
    }

    public static boolean isPrimitiveDoubleType(@NonNull String className){
        return PRIMITIVE_DOUBLE.equals(className);
    }

    public static boolean isVoidType(@NonNull String className){
        return VOID_TYPE.equals(className);
    }

    public static boolean isPrimitiveVoidType(@NonNull String className){
        return PRIMITIVE_VOID.equals(className);
    }

    /**
     * Only the exact lowercase "true" yields TRUE; "TRUE", "1" or "yes" all yield FALSE. A class
     * name of "java.lang.Integer" returns null whatever the text.
     */
    public static Boolean parseBoolean(@NonNull String className, @Nullable String text){
        if((isBooleanType(className) || isPrimitiveBooleanType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            if(TRUE_TEXT.equals(text)){
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * Keeps only the first character and drops the rest, so "abc" becomes 'a'.
     */
    public static Character parseCharacter(@NonNull String className, @Nullable String text){
        if((isCharacterType(className) || isPrimitiveCharType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            return text.charAt(0);
        }
        return null;
    }

    /**
     * Byte.parseByte throws NumberFormatException, which is not caught here, for text outside
     * -128..127 such as "200" or for non-integer text such as "1.5".
     */
    public static Byte parseByte(@NonNull String className, @Nullable String text){
        if((isByteType(className) || isPrimitiveByteType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            return Byte.parseByte(text);
        }
        return null;
    }

    /**
     * Short.parseShort throws for text outside -32768..32767, e.g. "40000".
     */
    public static Short parseShort(@NonNull String className, @Nullable String text){
        if((isShortType(className) || isPrimitiveShortType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            return Short.parseShort(text);
        }
        return null;
    }

    /**
     * Integer.parseInt does not trim, so " 5" throws NumberFormatException, as does any value
     * beyond the int range.
     */
    public static Integer parseInteger(@NonNull String className, @Nullable String text){
        if((isIntegerType(className) || isPrimitiveIntType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            return Integer.parseInt(text);
        }
        return null;
    }

    /**
     * Long.parseLong rejects a literal suffix, so "5L" throws NumberFormatException.
     */
    public static Long parseLong(@NonNull String className, @Nullable String text){
        if((isLongType(className) || isPrimitiveLongType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            return Long.parseLong(text);
        }
        return null;
    }

    /**
     * Float.parseFloat trims surrounding whitespace and accepts forms such as "NaN", "Infinity"
     * and "1.5f"; other non-numeric text throws NumberFormatException.
     */
    public static Float parseFloat(@NonNull String className, @Nullable String text){
        if((isFloatType(className) || isPrimitiveFloatType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            return Float.parseFloat(text);
        }
        return null;
    }

    /**
     * The name must be "double" or "java.lang.Double"; a "float" class name returns null here even
     * when the text is numeric.
     */
    public static Double parseDouble(@NonNull String className, @Nullable String text){
        if((isDoubleType(className) || isPrimitiveDoubleType(className))
                && (text != null && !TextUtils.isEmpty(text))){
            return Double.parseDouble(text);
        }
        return null;
    }
}
