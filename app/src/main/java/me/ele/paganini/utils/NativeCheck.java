/*
 * The two-argument overloads of a, b and c each extend a one-argument form with a second String,
 * and every result comes back as an int from native code loaded in the static block.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

public class NativeCheck {

    public static native int a(String filePath);

    public static native int a(String filePath, String keyword);

    public static native int b(String dirPath);

    public static native int b(String dirPath, String keyword);

    public static native int c(String linkPath);

    public static native int c(String linkPath, String targetPath);

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
