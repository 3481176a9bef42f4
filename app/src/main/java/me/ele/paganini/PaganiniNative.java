/*
 * Static native methods with no Java bodies and no library load of their own, so each can be
 * linked only after the native library has been loaded by other code, such as the static blocks
 * elsewhere in this package; calling one earlier throws UnsatisfiedLinkError.
 */
package me.ele.paganini;

import android.content.Context;

public class PaganiniNative {
    public static native String oO00O000oO0();

    public static native String oO00O000oO00();

    public static native String oO00Ooo0OO(String first, String second);

    public static native int oO00Ooo0oO0();

    public static native String oO00Ooo0oOo();

    public static native int oO00Ooo0oOo0();

    public static native boolean oO00Ooo0oOoo0A(String value);

    public static native String oO00Ooo0oOoo0B(String value);

    public static native int oO00Ooo0oOoo0C(String first, String second);

    public static native int oO00Ooo0oOoo0D(String first, String second);

    public static native int oO00Ooo0oOoo0E();

    public static native int oO00Ooo0oOoo0F(boolean flag);

    public static native int oO00OoooO0(String first, String second, String third);

    public static native String oO00OoooOO(String first, String second);

    public static native int oO00ooOoo(String value, int first, int second);

    public static native String oOoOoO0o00(String value);

    public static native int oOoOoO0o00o(String value);

    public static native boolean oOoOoO0o0o(int value);

    public static native int oOoOoO0o0o0(int[] values);

    public static native int oOoOoO0o0o00(int value);

    public static native int oOoOoO0o0o0o(int value, boolean flag);

    public static native int oOoo0Ooo00(String value);

    /**
     * The widest entry point: besides seven strings and a long it needs an Android Context, so it
     * can be called only where a context is available.
     */
    public static native int oOoo0Ooo0o(Context context, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, long number);
}
