/*
 * Native entry points with one private Context field, which only this class's own code, including
 * its native side, can assign.
 */
package me.ele.paganini.device;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

public class NativeContext {
    public static native int a(Context ctx, String apiBase);

    public static native Context a();

    private static Context appContext;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
