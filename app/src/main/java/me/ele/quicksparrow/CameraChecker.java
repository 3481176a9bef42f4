/*
 * Camera-environment checks exposed as native static methods. a(Context) produces an int of flags,
 * a(String) turns a flag string into another string, and the boolean checks come in no-argument
 * and Context-taking forms. The constants name bit positions 0 to 14 and a mask for the low four
 * bits, for reading a flag int.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

/**
 * 摄像头环境检测
 */
public class CameraChecker {

    public static final String TAG = "CameraCheck";

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /**
     * 获取摄像头标志位
     */
    public static native int a(Context context);

    public static native String a(String flags);

    public static native boolean a();

    public static native boolean b();

    public static native boolean b(Context context);

    public static native boolean c();

    public static native boolean c(Context context);

    public static native boolean d();

    public static native boolean d(Context context);

    public static native boolean e();

    public static native boolean e(Context context);

    public static native boolean f();

    public static native boolean g();

    public static native boolean h();

    public static native boolean i();

    public static native boolean j();

    public static native boolean k();

    /**
     * Equals 15, the union of FLAG_BIT_0 to FLAG_BIT_3. For flags 0x4005, where bits 14, 2 and 0
     * are set, flags & FLAG_BITS_0_TO_3 is 5 while flags & FLAG_BIT_14 is non-zero.
     */
    public static final int FLAG_BITS_0_TO_3 = 0x000F;
    /**
     * Single-bit masks from bit 14 down to bit 0; bit 15 and above have no constant here.
     */
    public static final int FLAG_BIT_14 = 1 << 14;
    public static final int FLAG_BIT_13 = 1 << 13;
    public static final int FLAG_BIT_12 = 1 << 12;
    public static final int FLAG_BIT_11 = 1 << 11;
    public static final int FLAG_BIT_10 = 1 << 10;
    public static final int FLAG_BIT_9 = 1 << 9;
    public static final int FLAG_BIT_8 = 1 << 8;
    public static final int FLAG_BIT_7 = 1 << 7;
    public static final int FLAG_BIT_6 = 1 << 6;
    public static final int FLAG_BIT_5 = 1 << 5;
    public static final int FLAG_BIT_4 = 1 << 4;
    public static final int FLAG_BIT_3 = 1 << 3;
    public static final int FLAG_BIT_2 = 1 << 2;
    public static final int FLAG_BIT_1 = 1 << 1;
    public static final int FLAG_BIT_0 = 1 << 0;
}
