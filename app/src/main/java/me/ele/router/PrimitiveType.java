/*
 * Maps the one-letter type codes used in Params entries to primitive and boxed Java classes.
 * parse(String) compares codes ignoring case and returns the first match in declaration order.
 * toString gives the code back, which is how RouteParam.ofString stores "S".
 */
package me.ele.router;

import java.util.Arrays;
import java.util.List;

public enum PrimitiveType {

    INT("i", int.class, Integer.class),
    LONG("l", long.class, Long.class),
    FLOAT("f", float.class, Float.class),
    DOUBLE("d", double.class, Double.class),
    BOOLEAN("B", boolean.class, Boolean.class),
    BYTE("b", byte.class, Byte.class),
    STRING("S", String.class),
    SHORT("s", short.class, Short.class),
    CHAR("c", char.class, Character.class);


    final String type;
    final List<Class<?>> classes;

    PrimitiveType(String type, Class<?>... classes) {
        this.type = type;
        this.classes = Arrays.asList(classes);
    }

    public static PrimitiveType parse(String text) throws RouteException {
        for (PrimitiveType type : values()) {
            if (type.type.equalsIgnoreCase(text)) {
                return type;
            }
        }
        throw new RouteException(String.format("no primitive type value for %s", text));
    }

    public static PrimitiveType parse(Class<?> clazz) throws RouteException {
        // Only one array level is removed: int[].class and Integer[].class both give INT, while
        // int[][].class finds no match and throws.
        if (clazz.isArray()) {
            clazz = clazz.getComponentType();
        }
        for (PrimitiveType type : values()) {
            if (type.classes.contains(clazz)) {
                return type;
            }
        }
        throw new RouteException(String.format("no primitive type value for %s", clazz));
    }

    @Override
    public String toString() {
        return type;
    }
}
