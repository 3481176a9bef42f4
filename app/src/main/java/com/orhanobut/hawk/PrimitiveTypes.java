/*
 * Holds the canonical names of the boxed Integer, Boolean, Float and Long types and of String (for
 * example "java.lang.Integer"), and checks a name against them; ClassFinder uses this check to
 * pick its direct table.
 */
package com.orhanobut.hawk;

public class PrimitiveTypes {
    public static String INT = Integer.class.getCanonicalName();
    public static String BOOLEAN = Boolean.class.getCanonicalName();
    public static String STRING = String.class.getCanonicalName();
    public static String FLOAT = Float.class.getCanonicalName();
    public static String LONG = Long.class.getCanonicalName();

    public static String types[] = new String[] { INT, BOOLEAN, STRING, FLOAT, LONG };

    public static boolean isPrimitiveType(String type) {
        for (String typeCompared : types) {
            // Calling equals on the table entry means a null type matches nothing and returns
            // false.
            if (typeCompared.equals(type)) {
                return true;
            }
        }
        return false;
    }
}
