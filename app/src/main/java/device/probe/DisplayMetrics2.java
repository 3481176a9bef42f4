package device.probe;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class DisplayMetrics2 {
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    private static transient IpChange $ipChange;

    public static String getScreenSize(Context context) {
        if (!AndroidInstantRuntime.support($ipChange, "")) {
            try {
                Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
                Point point = new Point();
                if (Build.VERSION.SDK_INT >= 17) {
                    defaultDisplay.getRealSize(point);
                    screenWidth = point.x;
                    screenHeight = point.y;
                } else if (Build.VERSION.SDK_INT < 13) {
                    screenWidth = defaultDisplay.getWidth();
                    screenHeight = defaultDisplay.getHeight();
                } else {
                    defaultDisplay.getSize(point);
                    screenWidth = point.x;
                    screenHeight = point.y;
                }
            } catch (Throwable ignored) {
            }
            return screenWidth + "*" + screenHeight;
        }
        return (String) $ipChange.ipc$dispatch("", new Object[]{context});
    }
}
