/*
 * Assorted static helpers used by the image code: reading the status bar height and toggling full
 * screen on a window, converting dp to pixels, reading the screen size and EXIF rotation,
 * resolving animation resources by name, checking the device brand, and sending local broadcasts.
 * The status bar helpers work as a pair: once setStatusBarEnable(false) adds the full-screen flag,
 * getStatusBarHeight reports 0. The broadcasts go through LocalBroadcastManager on the application
 * context with the actions action.cancel and action.complete. Completion broadcasts carry their
 * images under the extra IMAGE_RESULT.
 */
package com.taobao.taopai.business.image.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.external.Image;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1078165759);
    }

    public static int getStatusBarHeight(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133010")) {
            return (Integer) change.ipc$dispatch("133010", new Object[] { context });
        }
        // Only an Activity has a window to inspect, so any other context is rejected with
        // IllegalArgumentException.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be an activity instance");
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        int status = attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // With the full-screen flag set, no status bar is drawn, so its height is reported as 0.
        if (status == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return 0;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible display frame starts just below the status bar, so its top edge equals the
        // bar's height in pixels.
        int statusBarHeight = frame.top;
        // The top edge can be 0, for instance before the window is laid out. In that case the
        // height is looked up from the system dimension resource through reflection.
        if (statusBarHeight == 0) {
            // 通过反射读取系统状态栏高度资源
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds a resource ID, not a size; getDimensionPixelSize turns it into
                // pixels. Any failure is printed and the result stays 0.
                int i = Integer.parseInt(field.get(o).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(i);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static void setStatusBarEnable(Window window, boolean enable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133050")) {
            change.ipc$dispatch("133050", new Object[] { window, enable });
            return;
        }
        // true clears FLAG_FULLSCREEN so the status bar shows again; false adds the flag and hides
        // the bar.
        if (enable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getReflectionAnim(Context context, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133001")) {
            return (Integer) change.ipc$dispatch("133001", new Object[] { context, name });
        }
        // Looks up an anim resource by name in the app's own package; getIdentifier returns 0 when
        // no such resource exists.
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    /**
     * 发送取消广播
     */
    public static void sendCancelBroadcast(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133039")) {
            change.ipc$dispatch("133039", new Object[] { context });
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.cancel");
        // Sent through the application context's local manager, so only receivers registered with
        // that manager in this process get it.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 发送图片结果返回广播
     */
    public static void sendCompleteBroadcast(Context context, List<Image> images) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133044")) {
            change.ipc$dispatch("133044", new Object[] { context, images });
            return;
        }
        Intent intent = new Intent();
        // The list is cast to ArrayList, so the caller must pass an ArrayList or the cast throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("IMAGE_RESULT", (ArrayList<? extends Parcelable>) images);
        intent.setAction("action.complete");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 发送图片结果返回广播
     */
    public static void sendCompleteBroadcast(Context context, String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133047")) {
            change.ipc$dispatch("133047", new Object[] { context, path });
            return;
        }
        // A null or empty path sends nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Wraps the path in a single Image, so receivers get the same IMAGE_RESULT list shape as
        // with the list overload.
        Image image = new Image();
        image.setPath(path);
        List<Image> images = new ArrayList<>();
        images.add(image);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("IMAGE_RESULT", (ArrayList<? extends Parcelable>) images);
        intent.setAction("action.complete");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    @Deprecated
    public static int dp2px(Context context, float dpValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132989")) {
            return (Integer) change.ipc$dispatch("132989", new Object[] { context, dpValue });
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static Point getScreenDisplay(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133004")) {
            return (Point) change.ipc$dispatch("133004", new Object[] { context });
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point;
    }

    public static int readExifInterface(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133024")) {
            return (Integer) change.ipc$dispatch("133024", new Object[] { path });
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag defaults to 1, normal orientation, which maps to 0
            // degrees.
            int angle = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (angle) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                // Mirrored, transposed and normal orientations all yield 0, so only the three
                // plain rotations are reported.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static boolean isHuawei() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133020")) {
            return (Boolean) change.ipc$dispatch("133020", new Object[0]);
        }
        // The comparison ignores case, so any casing of the constant matches; a null brand gives
        // false.
        return "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }
}
