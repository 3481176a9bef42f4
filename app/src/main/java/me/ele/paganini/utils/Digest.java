/*
 * Seven static native overloads sharing the names a and b and told apart only by parameter types;
 * Java picks the overload at compile time from the argument's static type, so a(null) does not
 * compile until the argument is cast.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.io.File;
import java.io.InputStream;

public class Digest {

    public static native String a(String content);

    public static native String a(byte[] content);

    public static native String a(InputStream content);

    public static native String a(File content);

    public static native boolean a(String hash, File file);

    public static native String b(byte[] content);

    public static native String b(File file);

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
