/*
 * A plain class, not a CollectItem, that holds a Context and a level value; its constructor is the
 * only Java logic, and every other method is native.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class AppInfoCollector {

    static {
        ReportUtil.addClassCallTime(-174195829);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppInfoCollector.class);
    }

    /**
     * Set once by the constructor, which does not check it for null.
     */
    private Context context = null;
    /**
     * Levels run from 0 to 4; as final primitives with constant initializers they are compile-time
     * constants, yet each object still carries its own copy.
     */
    private final int levelNone = 0;
    private final int levelLow = 1;
    private final int levelMid = 2;
    private final int levelHigh = 3;
    private final int levelMax = 4;
    /**
     * Starts at levelNone, which is 0, and no Java code here changes it.
     */
    private int currentLevel = levelNone;

    public AppInfoCollector(Context context) {
        this.context = context;
    }

    private native Bitmap a(Drawable drawable);

    private native String a(ApplicationInfo appInfo);

    public native boolean b();

    public native boolean c();

    public native boolean d();

    public native boolean e();

    private native boolean a(PackageInfo info);

    private native Bitmap b(ApplicationInfo info);

    public native int a();
}
