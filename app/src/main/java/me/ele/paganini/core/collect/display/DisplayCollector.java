/*
 * A CollectItem that keeps six screen-related fields on each instance, while all of its methods,
 * static and instance, are native and bound by the library load below.
 */
package me.ele.paganini.core.collect.display;

import android.content.Context;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class DisplayCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(789808859);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DisplayCollector.class);
    }

    /**
     * All six fields start at zero and no Java code here writes them, so any other value can only
     * come from the native methods.
     */
    private int screenDpi = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private float density = 0;
    private float scaledDensity = 0;
    private double refreshRate = 0;

    public native void a(Context context);

    public native double c();

    public native int b();

    @Override
    public native int a(Context context, DataStore store);

    public static native int a(View v);

    public static native String b(Context context);

    @Override
    public native String a();
}
