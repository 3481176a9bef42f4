/*
 * Wraps a Context and a state code, and every method other than the constructor is native. The
 * public boolean and int methods are the entry points. The private overloads take ApplicationInfo,
 * PackageInfo or Drawable input and return a string, a flag or a Bitmap. The static block loads
 * the native library when the class initializes.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class AppChecker {

    private Context context = null;

    /**
     * Fixed codes 0 to 4 for the state field; each instance carries its own copy of them.
     */
    private final int stateNone = 0;

    private final int stateFound = 1;

    private final int stateHooked = 2;

    private final int stateEmulator = 3;

    private final int stateRooted = 4;

    /**
     * Begins at stateNone (0), and the constructor leaves it there.
     */
    private int state = stateNone;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public AppChecker(Context ctx) {
        context = ctx;
    }

    public native boolean a();

    public native boolean c();

    public native boolean d();

    public native boolean e();

    public native int b();

    private native String b(ApplicationInfo appInfo);

    private native boolean a(PackageInfo pkgInfo);

    private native Bitmap a(ApplicationInfo appInfo);

    private native Bitmap a(Drawable drawable);
}
