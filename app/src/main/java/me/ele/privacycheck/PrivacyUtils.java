/*
 * Small string helpers for hex dumps, comma joins and reading caller frames from the current
 * stack.
 */
package me.ele.privacycheck;

public class PrivacyUtils {

    /**
     * bytes转HEX字符串，每个字节之间用分隔符隔开
     */
    public static String bytesToHex(byte[] bytes, String separator) {
        // Each byte becomes two upper-case hex digits, shown unsigned, with the separator only
        // between bytes; for example, {0x0A, (byte) 0xFF} with ":" gives "0A:FF".
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            buf.append(String.format("%02X%s", bytes[i], (i < bytes.length - 1) ? separator : ""));
        }
        return buf.toString();
    }

    /**
     * use , char concat strings
     */
    public static String join(String... args) {
        if (args == null || args.length == 0) {
            return "";
        }

        // One argument is returned unchanged, even if null; otherwise elements are joined with
        // commas, so a, b, c gives a,b,c, and a null element becomes the text null.
        if (args.length == 1) {
            return args[0];
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < args.length - 1; i++) {
            builder.append(args[i]);
            builder.append(",");
        }

        builder.append(args[args.length - 1]);
        return builder.toString();
    }

    /**
     * use , char concat objects
     */
    public static String join(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }

        if (args.length == 1) {
            // Unlike the String version, a single null comes back as the text null.
            return String.valueOf(args[0]);
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < args.length - 1; i++) {
            builder.append(args[i]);
            builder.append(",");
        }

        builder.append(args[args.length - 1]);
        return builder.toString();
    }

    public static String getCallerMethodName() {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Returns the method name at index two of the current thread's trace, or null when the
        // trace has fewer than three frames.
        if (traces.length >= 3) {
            return traces[2].getMethodName();
        }
        return null;
    }

    public static String getCallerClassName() {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Reads index four, two frames deeper than getCallerMethodName, and returns null for
        // traces shorter than five.
        if (traces.length >= 5) {
            return traces[4].getClassName();
        }
        return null;
    }
}
