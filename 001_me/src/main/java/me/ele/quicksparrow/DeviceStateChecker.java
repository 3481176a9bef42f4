/*
 * Collects device-state data for an event report through native methods, some static and some per
 * instance. Each instance carries three int counts, two float scales and a double ratio.
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.view.View;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class DeviceStateChecker implements CollectorInterface {

    /**
     * All six fields start at zero and are public, so any caller can read or overwrite them.
     */
    public int countA = 0;
    public int countB = 0;
    public int countC = 0;
    public float scaleA = 0;
    public float scaleB = 0;
    public double ratio = 0;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /**
     * 读取设备状态字符串
     * @param context Android 上下文
     */
    public static native String a(Context context);

    /**
     * 统计视图树中的视图数量
     */
    public static native int a(View view);

    /**
     * 采集设备状态写入事件报告
     */
    @Override
    public native int a(Context context, EventReport mEventReport);

    /**
     * 更新视图统计数据
     */
    public native void b(Context context);

    /**
     * 计算设备状态码
     */
    public native int a();

    public native double b();

    public native String c();
}
