/*
 * Static helpers for Android views and for whole-file text input and output. The view helpers walk
 * a view's parent chain or read screen metrics. The file helpers log failures through HDLog and
 * return an empty or no-op result instead of throwing. Every stream is closed through ioClose.
 */
package com.taobao.tbhudongbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.ref.WeakReference;

/**
 * 工具类
 */
public class Utils {
    private Utils(){}

    /**
     * 获取弱引用保存的对象
     */
    public static <T> T getObjectFromWeak(WeakReference<T> reference) {
        // Yields null both for a null reference and for one whose object has been cleared.
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Resources res) {
        int result = 0;
        // getIdentifier returns 0 when the platform defines no such dimen, so the height stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取容器最顶层的ViewGroup
     */
    public static ViewGroup getTopView(Activity activity) {
        //获取activity根view
        ViewGroup rootView =
                (ViewGroup) activity.findViewById(android.R.id.content);
        //获取activity最顶层view
        while (rootView.getParent() instanceof View) {
            // Climbs while the parent is a View and stops at the first parent that is not, giving
            // the outermost view of the window; the content view must exist and each ancestor is
            // cast to ViewGroup.
            rootView = (ViewGroup) rootView.getParent();
        }
        return rootView;
    }

    public static boolean isInActivityContentView(View view) {
        View child = view;
        View parent;
        do {
            // Only ancestors are tested, not the view itself; the walk returns false once a parent
            // is not a View, including the null parent of a detached view.
            ViewParent viewParent = child.getParent();
            if (viewParent instanceof View) {
                parent = (View) viewParent;
                if (parent.getId() == android.R.id.content) {
                    return true;
                }
                child = parent;
            } else {
                return false;
            }
        } while (true);
    }

    /**
     * 检查view是否添加到窗口, 判定标准参考isAttachedToWindow的判定方式
     */
    public static boolean isAttachedToWindow(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Only a view at screen position (0, 0) is checked with isAttachedToWindow; any other
            // position, or API level below 19, counts as attached.
            if (location[0] == 0 && location[1] == 0) {
                if (!view.isAttachedToWindow()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: with density 2.75, 10 dp gives 27.5 + 0.5 = 28.0,
        // so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将一个文件读出成为一个str
     */
    public static String getStringFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);

            // The buffer is sized by available() and filled with a single read, then decoded with
            // the platform default charset.
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            ioClose(inputStream);
            return new String(data);
        } catch (Throwable e) {
            HDLog.dealException("Utils.convertStreamToString.error.", e);
        } finally {
            ioClose(inputStream);
        }
        return "";
    }

    /**
     * 保存字符串到文件中
     */
    public static void saveStringToFile(String filePath, String str) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(str)) {
            return;
        }
        BufferedWriter writer = null;
        try {
            File logFile = new File(filePath);
            // A directory at the path is deleted first, which File.delete only manages when it is
            // empty.
            if (logFile.exists() && logFile.isDirectory()) {
                logFile.delete();
            }

            if (!logFile.getParentFile().exists()) {
                logFile.getParentFile().mkdirs();
            }
            // An existing file is removed and recreated, so the string replaces the old content
            // entirely.
            if (logFile.exists()) {
                logFile.delete();
            }
            logFile.createNewFile();

            writer = new BufferedWriter(new FileWriter(logFile));
            String log = str;
            writer.write(log);
            writer.flush();
            writer.close();
            ioClose(writer);
            // Clearing the reference keeps the finally block from closing the writer again.
            writer = null;
        } catch (Throwable e) {
            HDLog.dealException("Utils.saveStringToFile.error.", e);
        } finally {
            ioClose(writer);
        }
    }

    /**
     * 关闭文件流
     */
    public static void ioClose(Closeable io) {
        if (io != null) {
            // Close errors are swallowed so cleanup in finally blocks does not throw.
            try { io.close(); } catch (Throwable e) {}
        }
    }
}
