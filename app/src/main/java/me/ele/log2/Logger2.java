package me.ele.log2;

/**
 * Both methods ignore their arguments, so calls here produce no output.
 */
public class Logger2 {
    // Intentionally does nothing.
    public static void print(String prefix) {
    }

    // Intentionally does nothing.
    public static void printIf(String prefix, boolean printIf) {
    }
}
