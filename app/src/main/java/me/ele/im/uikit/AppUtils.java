/*
 * Static helpers shared by the IM UI layer. They resolve the image loader, with a do-nothing
 * fallback, and lazily cache a profile image size and the list of message long-press actions in
 * static fields. Other helpers check whether a Context is still usable, find out whether the code
 * runs in the app's main process, and write a bitmap into the public DCIM folder. They read the
 * application Context through AppContext, so that singleton must hold a Context before these
 * helpers are used.
 */
package me.ele.im.uikit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppContext;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.message.window.EIMAPI;

import p.r.o.x.y.PrivacyApi;

public class AppUtils {
    private static List<EIMAPI> EIMAPIS;
    public static EIMImageLoaderAdapter.Quality QUALITY_PROFILE;

    /**
     * Returns the loader from BaseIMActivity when one is set. Otherwise it builds a new adapter on
     * each call whose loadImage ignores every request, so callers never receive null and images
     * simply stay unloaded.
     */
    public static final EIMImageLoaderAdapter getImageLoader() {
        if (BaseIMActivity.getImageLoader() != null) {
            return BaseIMActivity.getImageLoader();
        }
        return new EIMImageLoaderAdapter() {
            @Override
            public void loadImage(String s, ImageView imageView, Quality quality, int i) {
                // No-op fallback when no image loader is set
            }
        };
    }

    /**
     * Converts 40 dp to pixels once through Utils.dp2px and caches a square Quality. Later calls
     * reuse it, and a value assigned to the public field beforehand takes precedence.
     */
    public static EIMImageLoaderAdapter.Quality getProfileQuality() {
        if (QUALITY_PROFILE == null) {
            int size = Utils.dp2px(AppContext.singleton().getContext(), 40);
            QUALITY_PROFILE = new EIMImageLoaderAdapter.Quality(size, size);
        }
        return QUALITY_PROFILE;
    }

    public static Context getContext() {
        return AppContext.singleton().getContext();
    }

    public static void showToast(String msg) {
        UI.showToast(getContext(), msg);
    }

    /**
     * Null counts as inactive. An Activity is active until it starts finishing or is destroyed,
     * and any other Context, such as the Application, is always reported as active.
     */
    public static boolean isActive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity.isFinishing()
                    || activity.isDestroyed()
            );
        }
        return true;
    }

    public static boolean isShowMsgLongClickWindow() {
        return EIMClient.isShowMsgLongClickWindow();
    }

    /**
     * Returns null when EIMClient disables the long-press window. Otherwise the six actions are
     * built in this fixed order on the first call, and the same cached list instance is returned
     * every time after that.
     */
    public static List<EIMAPI> getEIMAPIList(){
        if (isShowMsgLongClickWindow()) {
            if (EIMAPIS == null) {
                List<EIMAPI> eimapis = new ArrayList<>();
                eimapis.add(EIMAPI.RECALL);
                eimapis.add(EIMAPI.COPY);
                eimapis.add(EIMAPI.TRANSMIT);
                eimapis.add(EIMAPI.SPEECH_RECOGNITION);
                eimapis.add(EIMAPI.CUSTOM);
                eimapis.add(EIMAPI.REPORT);
                EIMAPIS = eimapis;
            }
            return EIMAPIS;
        }
        return null;
    }

    // 判断是否是主进程
    public static boolean isOldMainProcess(Context context) {
        try {
            if (context == null) {
                LogUtil2.e("isMainProcess", "context 不能为空");
                return false;
            }
            // The application context is used so that the lookup does not depend on the lifetime
            // of the Context that was passed in.
            context = context.getApplicationContext();
            String packageName = context.getPackageName();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> procList = PrivacyApi.getRunningAppProcesses(activityManager);
            if (procList == null) {
                return false;
            }
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                if (procInfo.pid == pid) {
                    // The main process carries the package name as its process name, so only an
                    // exact match counts. If no entry has this pid, the method falls through and
                    // returns false.
                    return procInfo.processName.equals(packageName);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;

    }

    public static boolean isNewMainProcess(Context context) {
        try {
            if (context == null) {
                LogUtil2.e("isMainProcess", "context 不能为空");
                return false;
            }
            String packageName = context.getPackageName();
            String processName = null;
            // Application.getProcessName exists only from API 28 onward, so older devices start
            // with null and go to the reflection path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            }
            if (TextUtils.isEmpty(processName)) {
                try {
                    Class<?> activityThread = Class.forName("android.app.ActivityThread");
                    Method method = activityThread.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName");
                    // If reflection throws, the finally block still tries the cmdline fallback,
                    // but the RuntimeException then reaches the outer catch and the method returns
                    // false.
                    processName = (String) PrivacyApi.invoke(method, null);
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                } finally {
                    if (TextUtils.isEmpty(processName)) {
                        processName = TbAppUtils.getMyProcessNameByCmdline();
                    }
                }
            }
            // Both names must be non-empty and equal. For example, a secondary process named
            // "pkg:push" does not match the package "pkg".
            return packageName != null && !TextUtils.isEmpty(processName) && packageName.equals(processName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns an empty string only when every lookup yields nothing.
     */
    public static String getCurrentProcessName() {
        String currentProcName = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentProcName = Application.getProcessName();
            }
            if (!TextUtils.isEmpty(currentProcName)) {
                return currentProcName;
            }
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName");
                currentProcName = (String) PrivacyApi.invoke(method, null);
            } catch (Throwable e) {
                // The finally block runs before this exception leaves. The outer catch then
                // returns whatever name the cmdline fallback found.
                throw new RuntimeException(e);
            } finally {
                if (TextUtils.isEmpty(currentProcName)) {
                    currentProcName = TbAppUtils.getMyProcessNameByCmdline();
                }
            }
            return currentProcName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentProcName;
    }

    /**
     * Returns the saved file's path, or an empty string when the bitmap is missing or recycled,
     * the filename is empty, or any step fails.
     */
    public static String saveImage(Bitmap bitmap, String filename) {
        String fullPath = "";
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(filename)) {
            return fullPath;
        }
        FileOutputStream fos = null;
        try {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (dcim.exists() || dcim.mkdirs()) {
                File img = new File(dcim, filename);
                // createNewFile returns false when the file already exists, so an existing image
                // is never overwritten and the method returns an empty string.
                if (img.createNewFile()) {
                    fos = new FileOutputStream(img);
                    // PNG is lossless, so Android ignores the quality value 100 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fullPath = img.getPath();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here on both the success and the failure path. An error while
            // closing is only printed.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fullPath;
    }
}
