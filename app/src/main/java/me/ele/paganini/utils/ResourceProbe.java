/*
 * A native query returning a long, and a boolean one that also takes a long threshold.
 */
package me.ele.paganini.utils;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

public class ResourceProbe {

    public static native long a(Context context);

    public static native boolean a(Context context, long thresholdKb);

    static {
        // If this load throws, class initialization fails, and every later use of the class throws
        // NoClassDefFoundError.
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
