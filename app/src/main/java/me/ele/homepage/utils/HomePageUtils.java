/*
 * Provides static helpers shared by the home page: address-selection navigation, toasts, file and
 * directory housekeeping under a HomePage subfolder, status bar and accessibility setup, tracking
 * calls, color and URL conversion, Base64, HTTP date parsing, and pruning configured keys from
 * fastjson trees. Every method first asks AndroidInstantRuntime.support whether $ipChange should
 * take the call, and runs its own body only when that check declines. All toast overloads funnel
 * into one method that picks an Activity and hands display to a main-thread helper. The JSON
 * tracking overloads convert to TrackInfo and then choose an SPM form. Two pieces of static state
 * are shared: a class-name instance cache and a GMT time zone used for date parsing.
 */
package me.ele.homepage.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.device.Device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import me.ele.R;
import me.ele.application.ui.address.ChangeAddressActivity;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.DebugConfig;
import me.ele.base.ut.SpmParams;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.io.IoUtils;
import me.ele.homepage.repository.TrackInfo;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.warlock.extlink.util.ExtlinkUtils;

import p.r.o.x.y.PrivacyApi;

public class HomePageUtils {

    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    private static final String TAG = "HomePageUtils";

    /**
     * Same color as grayBackgroundColor, parsed once at class load into an ARGB int.
     */
    public static final int backgroundColor = Color.parseColor("#F4F8FB");
    /**
     * 50dp converted to pixels once at class initialization, so it reflects the display metrics
     * present when this class first loads.
     */
    public static final int fiftyDp = ScreenUtil2.dpToPxRounded(50.0F);
    /**
     * The bottom band of the home list that the tab bar covers, 50dp as the container's bottom
     * margin; cards in it don't count as exposed.
     */
    public static final int exposureIgnoreBottomHeight = fiftyDp;

    public static final String preloadTag = "_isPreload_";
    public static final String presetTag = "_isPreset_";
    public static final String cacheTag = "_isCache_";
    public static final String grayBackgroundColor = "#F4F8FB";

    /**
     * Holds the instances returned by getCachedInstance, keyed by fully qualified class name;
     * entries are never removed.
     */
    private static final Map<String, Object> instanceCache = new HashMap<>();

    /**
     * Shared by parseGmtTime so each call's formatter reads HTTP dates as GMT rather than in the
     * device's zone.
     */
    private static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

    /**
     * Opens address selection by one of three routes, checked in order. When the config enables
     * the web home page, a local broadcast asks that page to jump to selection. Otherwise an
     * Activity context starts ChangeAddressActivity directly. Any other context goes through
     * RouteRequest, so a non-Activity context never calls startActivity itself.
     */
    public static void openChangeAddress(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "47574")) {
            $ipChange.ipc$dispatch("47574", new Object[]{context});
        } else if (JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
            Intent intent = new Intent("forward.WV.Event.jumpToSelectAddress");
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        } else if (context instanceof Activity) {
            context.startActivity(new Intent(context, ChangeAddressActivity.class));
        } else {
            RouteRequest.newBuilder(context, "example://change_address").open();
        }
    }

    /**
     * Returns the application-provided instance for cls, memoized by class name. A null from
     * BaseApplication.getInstance is not stored, so a later call tries again. The unchecked cast
     * returns whatever is cached under that name.
     */
    @NonNull
    public static <T> T getCachedInstance(@NonNull Class<T> cls) {
        if (AndroidInstantRuntime.support($ipChange, "47563")) {
            return (T) $ipChange.ipc$dispatch("47563", new Object[]{cls});
        }
        String name = cls.getName();
        Object obj = instanceCache.get(name);
        if (obj == null) {
            obj = BaseApplication.getInstance(cls);
            if (obj != null) {
                instanceCache.put(name, obj);
            }
        }
        return (T) obj;
    }

    /**
     * Resolves the Activity behind a context. An Activity is returned at once. Otherwise the loop
     * peels wrappers until it reaches a non-wrapper or the budget runs out; anything other than an
     * Activity at that point yields null with a warning. Example: a wrapper around a wrapper
     * around an Activity unwraps twice and returns the Activity.
     */
    @Nullable
    public static Activity toActivity(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "47697")) {
            return (Activity) $ipChange.ipc$dispatch("47697", new Object[]{context});
        } else if (context == null) {
            return null;
        } else {
            Context context2;
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps at most 10 layers of ContextWrapper.
            int i = 10;
            context2 = context;
            while (context2 instanceof ContextWrapper) {
                context2 = ((ContextWrapper) context2).getBaseContext();
                i--;
                if (i <= 0) {
                    break;
                }
            }
            if (context2 instanceof Activity) {
                return (Activity) context2;
            }
            Log.w(TAG, "toActivity is not activity: %s", context2);
            return null;
        }
    }

    /**
     * Falls back to true when the state can't be read, unlike showToastOnActivity, which asks with
     * a false default.
     */
    public static boolean isNotificationEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "47232")) {
            return ((Boolean) $ipChange.ipc$dispatch("47232", new Object[0])).booleanValue();
        }
        return isNotificationEnabledOrDefault(true);
    }

    /**
     * Reports whether the app may post notifications, returning z whenever no answer can be
     * obtained: no application context, or any reflective or runtime failure on older platforms.
     * From API 24 the NotificationManager answers directly. Below that, the hidden
     * OP_POST_NOTIFICATION op is read by reflection and passed to checkOpNoThrow through
     * PrivacyApi.invoke, together with the app's uid and package.
     */
    public static boolean isNotificationEnabledOrDefault(boolean z) {
        boolean areNotificationsEnabled;
        if (AndroidInstantRuntime.support($ipChange, "47243")) {
            return ((Boolean) $ipChange.ipc$dispatch("47243", new Object[]{z})).booleanValue();
        }
        Context context = BaseApplication.get();
        if (context == null) {
            return z;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            areNotificationsEnabled = ((NotificationManager) context.getSystemService("notification")).areNotificationsEnabled();
        } else {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int i = applicationInfo.uid;
            try {
                Class cls = Class.forName(AppOpsManager.class.getName());
                int intValue = ((Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue();
                Method declaredMethod = cls.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                // checkOpNoThrow returns an AppOpsManager mode, and 0 is MODE_ALLOWED. Only an
                // explicitly allowed op counts as enabled; ignored or denied modes count as
                // disabled.
                if (((Integer) PrivacyApi.invoke(declaredMethod, appOpsManager, new Object[]{Integer.valueOf(intValue), Integer.valueOf(i), packageName})).intValue() == 0) {
                    areNotificationsEnabled = true;
                } else {
                    areNotificationsEnabled = false;
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e);
                return z;
            } catch (NoSuchMethodException e2) {
                Log.e(TAG, e2);
                return z;
            } catch (NoSuchFieldException e3) {
                Log.e(TAG, e3);
                return z;
            } catch (InvocationTargetException e4) {
                Log.e(TAG, e4);
                return z;
            } catch (IllegalAccessException e5) {
                Log.e(TAG, e5);
                return z;
            } catch (RuntimeException e6) {
                Log.e(TAG, e6);
                return z;
            }
        }
        return areNotificationsEnabled;
    }

    /**
     * The four overloads without a Context show on whatever ActivityTracker reports as the current
     * activity. A null there is handled further down by the Context overloads, which log and show
     * nothing.
     */
    public static void showToast(@StringRes int i) {
        if (AndroidInstantRuntime.support($ipChange, "47703")) {
            $ipChange.ipc$dispatch("47703", new Object[]{Integer.valueOf(i)});
        } else {
            showToast(ActivityTracker.getInstance2().getCurrentActivity(), i);
        }
    }

    public static void showToast(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47708")) {
            $ipChange.ipc$dispatch("47708", new Object[]{str});
        } else {
            showToast(ActivityTracker.getInstance2().getCurrentActivity(), str);
        }
    }

    public static void showToast(@StringRes int i, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "47712")) {
            $ipChange.ipc$dispatch("47712", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)});
        } else {
            showToast(ActivityTracker.getInstance2().getCurrentActivity(), i, i2);
        }
    }

    public static void showToast(String str, int i) {
        if (AndroidInstantRuntime.support($ipChange, "47716")) {
            $ipChange.ipc$dispatch("47716", new Object[]{str, Integer.valueOf(i)});
        } else {
            showToast(ActivityTracker.getInstance2().getCurrentActivity(), str, i);
        }
    }

    /**
     * 2500 is the default duration handed on; showToastOnActivity maps exactly this value to a
     * long system toast.
     */
    public static void showToast(Context context, @StringRes int i) {
        if (AndroidInstantRuntime.support($ipChange, "47722")) {
            $ipChange.ipc$dispatch("47722", new Object[]{context, Integer.valueOf(i)});
        } else {
            showToast(context, i, 2500);
        }
    }

    public static void showToast(Context context, String str) {
        if (AndroidInstantRuntime.support($ipChange, "47729")) {
            $ipChange.ipc$dispatch("47729", new Object[]{context, str});
        } else {
            showToast(context, str, 2500);
        }
    }

    /**
     * Resolving the string needs a Context, so a null one only logs a warning and shows nothing.
     */
    public static void showToast(Context context, @StringRes int i, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "47734")) {
            $ipChange.ipc$dispatch("47734", new Object[]{context, Integer.valueOf(i), Integer.valueOf(i2)});
        } else if (context == null) {
            Log.w(TAG, "toast, getString, context is null.");
        } else {
            showToast(context, context.getString(i), i2);
        }
    }

    /**
     * Final step of every toast overload. The Activity comes from the given context when it
     * unwraps to one, else from ActivityTracker; with neither, the toast is dropped with a
     * warning. The captured activity, text and duration are then handed to
     * HomePageThreads.MainThread2.runOrPost, which performs the actual display.
     */
    public static void showToast(Context context, final String str, final int i) {
        if (AndroidInstantRuntime.support($ipChange, "47741")) {
            $ipChange.ipc$dispatch("47741", new Object[]{context, str, Integer.valueOf(i)});
            return;
        }
        final Activity toActivity = toActivity(context);
        final Activity currentActivity = toActivity == null ? ActivityTracker.getInstance2().getCurrentActivity() : toActivity;
        if (currentActivity == null) {
            Log.w(TAG, "toast, show, activity is null.");
        } else {
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "47094")) {
                        $ipChange.ipc$dispatch("47094", new Object[]{this});
                    } else {
                        HomePageUtils.showToastOnActivity(currentActivity, str, i);
                    }
                }
            });
        }
    }

    /**
     * Chooses the toast implementation by notification permission, treating an unreadable state as
     * disabled. With notifications enabled, NaiveToast receives the raw duration. Otherwise the
     * system Toast gets a length constant: 2500 becomes 1 (LENGTH_LONG) and every other value
     * becomes 0 (LENGTH_SHORT), so a custom 4000 shows short. Failures of the system toast are
     * logged, not thrown.
     */
    private static void showToastOnActivity(Activity activity, String str, int i) {
        int i2 = 0;
        if (AndroidInstantRuntime.support($ipChange, "47330")) {
            $ipChange.ipc$dispatch("47330", new Object[]{activity, str, Integer.valueOf(i)});
            return;
        }
        if (isNotificationEnabledOrDefault(false)) {
            NaiveToast.makeText(activity, str, i).show();
            return;
        }
        try {
            if (i == 2500) {
                i2 = 1;
            }
            Toast.makeText(activity, str, i2).show();
        } catch (Throwable th) {
            Log.e(TAG, th);
        }
    }

    /**
     * Shows the toast only when DebugConfig.DEBUG is set, on the current activity, through the
     * no-Context String overload and the same main-thread handoff as every other toast.
     */
    @AnyThread
    public static void showDebugToast(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47400")) {
            $ipChange.ipc$dispatch("47400", new Object[]{str});
        } else if (DebugConfig.DEBUG) {
            showToast(str);
        }
    }

    /**
     * Builds the path str inside a HomePage folder of the app's files directory without creating
     * anything on disk; pair it with ensureDirectory or ensureFile before writing.
     */
    public static File getFilesDirFile(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47547")) {
            return (File) $ipChange.ipc$dispatch("47547", new Object[]{str});
        }
        return new File(new File(BaseApplication.get().getFilesDir(), "HomePage"), str);
    }

    /**
     * Same layout as getFilesDirFile, rooted in the cache directory, whose contents the system may
     * clear.
     */
    public static File getCacheDirFile(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47538")) {
            return (File) $ipChange.ipc$dispatch("47538", new Object[]{str});
        }
        return new File(new File(BaseApplication.get().getCacheDir(), "HomePage"), str);
    }

    /**
     * A null or empty path returns false without touching the disk.
     */
    public static boolean ensureDirectory(String str) {
        return AndroidInstantRuntime.support($ipChange, "47352") ? ((Boolean) $ipChange.ipc$dispatch("47352", new Object[]{str})).booleanValue() : !TextUtils.isEmpty(str) && ensureDirectory(new File(str));
    }

    /**
     * Makes sure a directory exists at file. A plain file already occupying the path is deleted
     * first so mkdirs can create the directory in its place. The result is mkdirs' own: it also
     * creates missing parents and returns false if any step fails.
     */
    public static boolean ensureDirectory(File file) {
        if (AndroidInstantRuntime.support($ipChange, "47361")) {
            return ((Boolean) $ipChange.ipc$dispatch("47361", new Object[]{file})).booleanValue();
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                return true;
            }
            file.delete();
        }
        return file.mkdirs();
    }

    /**
     * Empties a directory by deleting it and making it again. deleteRecursively always reports
     * true, so the result is decided by ensureDirectory alone.
     */
    public static boolean recreateDirectory(String str) {
        return AndroidInstantRuntime.support($ipChange, "47385") ? ((Boolean) $ipChange.ipc$dispatch("47385", new Object[]{str})).booleanValue() : deleteRecursively(str) && ensureDirectory(str);
    }

    /**
     * Same sequence for a File; any existing tree under it is lost.
     */
    public static boolean recreateDirectory(File file) {
        return AndroidInstantRuntime.support($ipChange, "47390") ? ((Boolean) $ipChange.ipc$dispatch("47390", new Object[]{file})).booleanValue() : deleteRecursively(file) && ensureDirectory(file);
    }

    /**
     * A null or empty path returns false.
     */
    public static boolean ensureFile(String str) {
        return AndroidInstantRuntime.support($ipChange, "47343") ? ((Boolean) $ipChange.ipc$dispatch("47343", new Object[]{str})).booleanValue() : !TextUtils.isEmpty(str) && ensureFile(new File(str));
    }

    /**
     * Makes sure a regular file exists at file. A directory in its place is deleted with
     * everything under it. createNewFile then makes an empty file but creates no parent folders;
     * the IOException it throws when the parent is missing turns into false.
     */
    public static boolean ensureFile(File file) {
        if (AndroidInstantRuntime.support($ipChange, "47348")) {
            return ((Boolean) $ipChange.ipc$dispatch("47348", new Object[]{file})).booleanValue();
        }
        if (file.exists()) {
            if (file.isFile()) {
                return true;
            }
            deleteRecursively(file);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null or empty path returns false.
     */
    public static boolean recreateFile(String str) {
        return AndroidInstantRuntime.support($ipChange, "47372") ? ((Boolean) $ipChange.ipc$dispatch("47372", new Object[]{str})).booleanValue() : !TextUtils.isEmpty(str) && recreateFile(new File(str));
    }

    /**
     * Unlike ensureFile, an existing regular file is also deleted, so the outcome is a fresh empty
     * file or false.
     */
    public static boolean recreateFile(File file) {
        if (AndroidInstantRuntime.support($ipChange, "47379")) {
            return ((Boolean) $ipChange.ipc$dispatch("47379", new Object[]{file})).booleanValue();
        }
        if (file.exists()) {
            deleteRecursively(file);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteRecursively(String str) {
        return AndroidInstantRuntime.support($ipChange, "47423") ? ((Boolean) $ipChange.ipc$dispatch("47423", new Object[]{str})).booleanValue() : deleteRecursively(new File(str));
    }

    /**
     * Deletes a file or a whole directory tree, children first, because File.delete fails on a
     * non-empty directory. listFiles returns null on an I/O error, and then the children are
     * skipped. Individual delete failures are ignored, and the method returns true in every case,
     * including a null or missing file.
     */
    public static boolean deleteRecursively(File file) {
        if (AndroidInstantRuntime.support($ipChange, "47427")) {
            return ((Boolean) $ipChange.ipc$dispatch("47427", new Object[]{file})).booleanValue();
        }
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File deleteRecursively : listFiles) {
                        deleteRecursively(deleteRecursively);
                    }
                }
                file.delete();
            }
        }
        return true;
    }

    /**
     * Finds the Activity behind the context with ExtlinkUtils.findActivity and forwards z to
     * StatusBarUtils2.setStatusBarTransparent for its window. A null context, or one with no
     * Activity behind it, does nothing.
     */
    public static void setStatusBarLightMode(Context context, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "47670")) {
            $ipChange.ipc$dispatch("47670", new Object[]{context, Boolean.valueOf(z)});
        } else if (context != null) {
            Activity findActivity = ExtlinkUtils.findActivity(context);
            if (findActivity != null) {
                StatusBarUtils2.setStatusBarTransparent(findActivity.getWindow(), z);
            }
        }
    }

    /**
     * Shortcut for a linear gradient (type 0) running left to right from color i to color i2, with
     * corner radius i3 in pixels.
     */
    public static GradientDrawable createGradientDrawable(int i, int i2, int i3) {
        if (AndroidInstantRuntime.support($ipChange, "47495")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("47495", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        }
        return createGradientDrawable(0, GradientDrawable.Orientation.LEFT_RIGHT, i, i2, i3);
    }

    /**
     * Builds a two-stop GradientDrawable: i is the gradient type, i2 and i3 are the start and end
     * colors, and i4 is the corner radius in pixels, cast to float.
     */
    public static GradientDrawable createGradientDrawable(int i, GradientDrawable.Orientation orientation, int i2, int i3, int i4) {
        if (AndroidInstantRuntime.support($ipChange, "47510")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("47510", new Object[]{Integer.valueOf(i), orientation, Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(i);
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setColors(new int[]{i2, i3});
        gradientDrawable.setCornerRadius((float) i4);
        return gradientDrawable;
    }

    /**
     * Passes on the fragment's Activity. A fragment not attached to an Activity yields null there,
     * which the Activity overload ignores.
     */
    public static void setStatusBarLightMode(Fragment fragment, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "47681")) {
            $ipChange.ipc$dispatch("47681", new Object[]{fragment, Boolean.valueOf(z)});
        } else if (fragment != null) {
            setStatusBarLightMode(fragment.getActivity(), z);
        }
    }

    public static void setStatusBarLightMode(Activity activity, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "47688")) {
            $ipChange.ipc$dispatch("47688", new Object[]{activity, Boolean.valueOf(z)});
        } else if (activity != null) {
            StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), z);
        }
    }

    /**
     * Records one page property: a null value is sent as an empty string rather than dropped, and
     * any other value is sent through its toString.
     */
    public static void putPageProperty(String str, Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "47747")) {
            $ipChange.ipc$dispatch("47747", new Object[]{str, obj});
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        String str2 = "";
        if (obj != null) {
            str2 = obj.toString();
        }
        hashMap.put(str, str2);
        updatePageProperties(hashMap);
    }

    /**
     * Maps that CollectionUtils2 reports as empty are skipped, so UTTrackerUtil is only called
     * when there is something to update.
     */
    public static void updatePageProperties(Map<String, String> map) {
        if (AndroidInstantRuntime.support($ipChange, "47754")) {
            $ipChange.ipc$dispatch("47754", new Object[]{map});
        } else if (CollectionUtils2.isMapNotEmpty(map)) {
            UTTrackerUtil.updatePageProperties(map);
        }
    }

    /**
     * Maps the JSON onto a TrackInfo with fastjson and reuses the TrackInfo overload. A conversion
     * failure is logged as a warning instead of thrown, so malformed tracking data never raises an
     * exception in the caller.
     */
    public static void trackExposure(View view, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "47448")) {
            $ipChange.ipc$dispatch("47448", new Object[]{view, jSONObject});
        } else if (!CollectionUtils2.isMapEmpty(jSONObject)) {
            try {
                trackExposure(view, jSONObject.toJavaObject(TrackInfo.class));
            } catch (Throwable th) {
                AppLogger.logWarnThrowable("HomePage", TAG, th);
            }
        }
    }

    /**
     * Chooses the SPM form from which segments are present. A non-empty spmA gives the full
     * four-part SpmParams. Otherwise a non-empty spmB gives a three-part SpmParams starting at B.
     * With both empty, only SpmTail(C, D) is sent. Example: A empty with B, C and D set selects
     * SpmParams(B, C, D).
     */
    public static void trackExposure(View view, TrackInfo trackInfo) {
        if (AndroidInstantRuntime.support($ipChange, "47455")) {
            $ipChange.ipc$dispatch("47455", new Object[]{view, trackInfo});
        } else if (trackInfo != null) {
            String spmA = trackInfo.getSpmA();
            String spmB = trackInfo.getSpmB();
            if (!TextUtils.isEmpty(spmA)) {
                UTTrackerUtil.trackExpo(view, trackInfo.getExposureName(), trackInfo.getBizParams(), new SpmParams(spmA, spmB, trackInfo.getSpmC(), trackInfo.getSpmD()));
            } else if (TextUtils.isEmpty(spmB)) {
                UTTrackerUtil.trackExpo(view, trackInfo.getExposureName(), trackInfo.getBizParams(), new SpmTail(trackInfo.getSpmC(), trackInfo.getSpmD()));
            } else {
                UTTrackerUtil.trackExpo(view, trackInfo.getExposureName(), trackInfo.getBizParams(), new SpmParams(spmB, trackInfo.getSpmC(), trackInfo.getSpmD()));
            }
        }
    }

    /**
     * Same JSON-to-TrackInfo conversion and warning-only error handling as trackExposure.
     */
    public static void trackClick(View view, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "47302")) {
            $ipChange.ipc$dispatch("47302", new Object[]{view, jSONObject});
        } else if (!CollectionUtils2.isMapEmpty(jSONObject)) {
            try {
                trackClick(view, jSONObject.toJavaObject(TrackInfo.class));
            } catch (Throwable th) {
                AppLogger.logWarnThrowable("HomePage", TAG, th);
            }
        }
    }

    /**
     * Same SPM selection as trackExposure, reporting the control name instead of the exposure
     * name.
     */
    public static void trackClick(View view, TrackInfo trackInfo) {
        if (AndroidInstantRuntime.support($ipChange, "47319")) {
            $ipChange.ipc$dispatch("47319", new Object[]{view, trackInfo});
        } else if (trackInfo != null) {
            String spmA = trackInfo.getSpmA();
            String spmB = trackInfo.getSpmB();
            if (!TextUtils.isEmpty(spmA)) {
                UTTrackerUtil.trackClick(view, trackInfo.getControlName(), trackInfo.getBizParams(), new SpmParams(spmA, spmB, trackInfo.getSpmC(), trackInfo.getSpmD()));
            } else if (TextUtils.isEmpty(spmB)) {
                UTTrackerUtil.trackClick(view, trackInfo.getControlName(), trackInfo.getBizParams(), new SpmTail(trackInfo.getSpmC(), trackInfo.getSpmD()));
            } else {
                UTTrackerUtil.trackClick(view, trackInfo.getControlName(), trackInfo.getBizParams(), new SpmParams(spmB, trackInfo.getSpmC(), trackInfo.getSpmD()));
            }
        }
    }

    /**
     * Returns t2 whenever t is null or empty, without checking t2, so the result may itself be
     * null or empty.
     */
    public static <T extends Map<?, ?>> T firstNonEmptyMap(T t, T t2) {
        if (AndroidInstantRuntime.support($ipChange, "47616")) {
            return (T) $ipChange.ipc$dispatch("47616", new Object[]{t, t2});
        } else if (t == null || CollectionUtils2.isMapEmpty(t)) {
            return t2;
        } else {
            return t;
        }
    }

    /**
     * Returns t2 whenever t is null or empty, without checking t2, so the result may itself be
     * null or empty.
     */
    public static <T extends List<?>> T firstNonEmptyList(T t, T t2) {
        if (AndroidInstantRuntime.support($ipChange, "47623")) {
            return (T) $ipChange.ipc$dispatch("47623", new Object[]{t, t2});
        } else if (t == null || CollectionUtils2.isCollectionEmpty(t)) {
            return t2;
        } else {
            return t;
        }
    }

    /**
     * Finds the Date header, matching the key case-insensitively, and parses the first value of
     * the first such entry where that value is non-empty. When no entry qualifies, it throws
     * NullPointerException rather than returning a sentinel. Parse errors from parseGmtTime
     * propagate too.
     */
    public static long parseDateHeader(Map<String, List<String>> map) throws Throwable {
        String str;
        if (AndroidInstantRuntime.support($ipChange, "47464")) {
            return ((Long) $ipChange.ipc$dispatch("47464", new Object[]{map})).longValue();
        }
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if ("date".equalsIgnoreCase(entry.getKey())) {
                List<String> list = entry.getValue();
                if (CollectionUtils2.isCollectionNotEmpty(list)) {
                    str = list.get(0);
                    if (!TextUtils.isEmpty(str)) {
                        return parseGmtTime(str);
                    }
                }
            }
        }
        throw new NullPointerException("date is invalid");
    }

    /**
     * Parses a GMT date string of the form given by the pattern into epoch milliseconds. A
     * formatter is created per call, so no SimpleDateFormat, which isn't thread-safe, is shared.
     * Locale.US keeps day and month names in English whatever the device language. Malformed text
     * makes parse throw ParseException.
     */
    public static long parseGmtTime(String str) throws Throwable {
        if (AndroidInstantRuntime.support($ipChange, "47481")) {
            return ((Long) $ipChange.ipc$dispatch("47481", new Object[]{str})).longValue();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        simpleDateFormat.setTimeZone(gmtTimeZone);
        Date parse = simpleDateFormat.parse(str);
        if (parse != null) {
            return parse.getTime();
        }
        throw new NullPointerException("gmtTime is invalid");
    }

    /**
     * Linearly interpolates each ARGB channel from i (f = 0) to i2 (f = 1), truncating toward
     * zero. Example: with f = 0.5 and red going from 0 to 255, red becomes (int)(255 × 0.5) + 0 =
     * 127.
     */
    public static int blendColor(float f, int i, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "47583")) {
            return ((Integer) $ipChange.ipc$dispatch("47583", new Object[]{Float.valueOf(f), Integer.valueOf(i), Integer.valueOf(i2)})).intValue();
        }
        int alpha = Color.alpha(i);
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        return Color.argb(((int) (((float) (Color.alpha(i2) - alpha)) * f)) + alpha, ((int) (((float) (Color.red(i2) - red)) * f)) + red, ((int) (((float) (Color.green(i2) - green)) * f)) + green, ((int) (f * ((float) (Color.blue(i2) - blue)))) + blue);
    }

    // Toggles a grayscale layer on the view; the view tag keeps the current state.
    @Keep
    public static void mourningStyle(View view, boolean z, String str) {
        if (AndroidInstantRuntime.support($ipChange, "47599")) {
            $ipChange.ipc$dispatch("47599", new Object[]{view, Boolean.valueOf(z), str});
        } else if (view != null) {
            // The tag under R.id.sp_mourning_style records whether grayscale is on, so repeated
            // calls neither reapply nor undo the filter twice. str only labels the warning logs.
            Object tag = view.getTag(R.id.sp_mourning_style);
            if (z) {
                if ((tag instanceof Boolean) && ((Boolean) tag).booleanValue()) {
                    AppLogger.logWarnFormat("HomePage", TAG, "mourningStyle, true, interrupt, %s", str);
                    return;
                }
                view.setTag(R.id.sp_mourning_style, Boolean.valueOf(true));
                // Saturation 0 draws the view in grayscale. Turning it off sets saturation 1, the
                // identity matrix, but leaves the hardware layer in place.
                setLayerType(view, 0.0f);
            } else if (!(tag instanceof Boolean) || !((Boolean) tag).booleanValue()) {
                AppLogger.logWarnFormat("HomePage", TAG, "mourningStyle, false, interrupt, %s", str);
            } else {
                view.setTag(R.id.sp_mourning_style, Boolean.valueOf(false));
                setLayerType(view, 1.0f);
            }
        }
    }

    /**
     * Renders the view into a hardware layer (View.LAYER_TYPE_HARDWARE is 2) whose paint carries a
     * saturation color matrix: f = 0 removes all color, and f = 1 leaves colors unchanged.
     */
    @Keep
    public static void setLayerType(View view, float f) {
        if (AndroidInstantRuntime.support($ipChange, "47665")) {
            $ipChange.ipc$dispatch("47665", new Object[]{view, Float.valueOf(f)});
            return;
        }
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(2, paint);
    }

    /**
     * Passes null, which clears the content description but still installs the delegate, so the
     * view keeps being announced as a Button.
     */
    public static void clearAccessibilityDescription(View view) {
        if (AndroidInstantRuntime.support($ipChange, "47219")) {
            $ipChange.ipc$dispatch("47219", new Object[]{view});
        } else {
            setAccessibilityDescription(view, null);
        }
    }

    /**
     * Sets the content description and installs a delegate that reports the view's class as Button
     * to accessibility services. When str is non-empty, the delegate also sets it as the node
     * text. Any earlier accessibility delegate on the view is replaced.
     */
    public static void setAccessibilityDescription(View view, final String str) {
        if (AndroidInstantRuntime.support($ipChange, "47229")) {
            $ipChange.ipc$dispatch("47229", new Object[]{view, str});
        } else if (view != null) {
            view.setContentDescription(str);
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                private static transient IpChange $ipChange;

                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                    if (AndroidInstantRuntime.support($ipChange, "47070")) {
                        $ipChange.ipc$dispatch("47070", new Object[]{this, view, accessibilityNodeInfoCompat});
                        return;
                    }
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                    accessibilityNodeInfoCompat.setClassName(Button.class.getName());
                    if (!TextUtils.isEmpty(str)) {
                        accessibilityNodeInfoCompat.setText(str);
                    }
                }
            });
        }
    }

    /**
     * Cuts everything from the first '?' on, so "a.gif?w=10" becomes "a.gif". Null, empty or
     * query-free strings come back unchanged, and a fragment after '#' is not removed.
     */
    private static String stripQuery(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47643")) {
            return (String) $ipChange.ipc$dispatch("47643", new Object[]{str});
        }
        if (!TextUtils.isEmpty(str)) {
            int indexOf = str.indexOf("?");
            if (indexOf != -1) {
                return str.substring(0, indexOf);
            }
        }
        return str;
    }

    /**
     * The suffix test is case-sensitive and runs on the part before the query, so "x.gif?v=1" is
     * true while "x.GIF" is false.
     */
    public static boolean isGifUrl(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47592")) {
            return ((Boolean) $ipChange.ipc$dispatch("47592", new Object[]{str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            String path = stripQuery(str);
            if (TextUtils.isEmpty(path) || !path.endsWith(".gif")) {
                return false;
            }
            return true;
        }
    }

    /**
     * Adds an image format-conversion parameter to GIF URLs only. It uses '&' when a query already
     * exists and '?' otherwise, so "a.gif?v=1" gains "&" plus the parameter. Non-GIF, null or
     * empty input comes back unchanged.
     */
    public static String toPngUrl(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47554")) {
            return (String) $ipChange.ipc$dispatch("47554", new Object[]{str});
        } else if (TextUtils.isEmpty(str) || !isGifUrl(str)) {
            return str;
        } else {
            return (str.indexOf("?") != -1 ? str + "&" : str + "?") + "x-oss-process=image/format,png";
        }
    }

    // Replaces the alpha channel of the color with the given fraction (0..1).
    public static int withAlpha(int i, float f) {
        if (AndroidInstantRuntime.support($ipChange, "47205")) {
            return ((Integer) $ipChange.ipc$dispatch("47205", new Object[]{Integer.valueOf(i), Float.valueOf(f)})).intValue();
        }
        // f × 255 is truncated and clamped to 0..255 before moving into the top byte, while the
        // mask 0xFFFFFF keeps the RGB bits. Example: f = 0.5 gives 127, so opaque white becomes
        // 0x7FFFFFFF; f = 1.2 clamps to 255.
        return ((Math.min(255, Math.max(0, (int) (f * 255.0f))) << 24) + (16777215 & i));
    }

    // Picks the value matching the current device class.
    public static int selectByDevice(int... iArr) {
        if (AndroidInstantRuntime.support($ipChange, "47757")) {
            return ((Integer) $ipChange.ipc$dispatch("47757", new Object[]{iArr})).intValue();
        }
        int i;
        // A deviceIdentify result of 1 selects index 0, 2 selects index 1, and any other value
        // selects index 2. The array therefore needs three entries, or the default case throws
        // ArrayIndexOutOfBoundsException.
        switch (Device.deviceIdentify()) {
            case 1:
                i = iArr[0];
                break;
            case 2:
                i = iArr[1];
                break;
            default:
                i = iArr[2];
                break;
        }
        return i;
    }

    // Overrides the defaults with comma-separated values, then picks one for the device.
    public static int parseAndSelect(String str, int... iArr) {
        if (AndroidInstantRuntime.support($ipChange, "47760")) {
            return ((Integer) $ipChange.ipc$dispatch("47760", new Object[]{str, iArr})).intValue();
        }
        // Writes the parsed numbers into the caller's array in place, position by position.
        // Example: defaults {1, 2, 3} with "10,20" become {10, 20, 3}, and values beyond the third
        // are ignored. Integer.parseInt accepts no spaces or non-digits, so "10, 20" throws
        // NumberFormatException to the caller.
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(",");
            if (split.length >= 3) {
                iArr[0] = Integer.parseInt(split[0]);
                iArr[1] = Integer.parseInt(split[1]);
                iArr[2] = Integer.parseInt(split[2]);
            } else if (split.length == 2) {
                iArr[0] = Integer.parseInt(split[0]);
                iArr[1] = Integer.parseInt(split[1]);
            } else if (split.length == 1) {
                iArr[0] = Integer.parseInt(split[0]);
            }
        }
        return selectByDevice(iArr);
    }

    /**
     * Encodes the bitmap as PNG in memory; the quality argument is ignored for this lossless
     * format. Closing a ByteArrayOutputStream keeps its contents, so toByteArray after
     * closeQuietly still returns the bytes. A null bitmap yields null.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange, "47288")) {
            return (byte[]) $ipChange.ipc$dispatch("47288", new Object[]{bitmap});
        } else if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        }
    }

    /**
     * Flag 2 is Base64.NO_WRAP, so the result has no line breaks; null in gives null out.
     */
    public static String encodeBase64(byte[] bArr) {
        if (AndroidInstantRuntime.support($ipChange, "47439")) {
            return (String) $ipChange.ipc$dispatch("47439", new Object[]{bArr});
        } else if (bArr == null) {
            return null;
        } else {
            return new String(Base64.encode(bArr, 2), StandardCharsets.UTF_8);
        }
    }

    /**
     * Flag 0 is Base64.DEFAULT, which tolerates line breaks; malformed input makes Base64.decode
     * throw IllegalArgumentException.
     */
    public static byte[] decodeBase64(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47418")) {
            return (byte[]) $ipChange.ipc$dispatch("47418", new Object[]{str});
        } else if (str == null) {
            return null;
        } else {
            return Base64.decode(str.getBytes(StandardCharsets.UTF_8), 0);
        }
    }

    /**
     * Returns 0 for empty or unparseable input. 0 is also transparent black, so callers can't tell
     * a failure from a parsed "#00000000".
     */
    public static int parseColorSafe(String str) {
        if (AndroidInstantRuntime.support($ipChange, "47637")) {
            return ((Integer) $ipChange.ipc$dispatch("47637", new Object[]{str})).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            try {
                return Color.parseColor(str);
            } catch (Throwable th) {
                th.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Strips the configured keys from the home data tree in place when the config enables it. The
     * key list becomes a HashSet for constant-time lookups during the walk. Any error in the walk
     * is logged and swallowed, and HomePageTrace.end runs after the catch so begin and end stay
     * paired. The elapsed milliseconds are logged at debug level.
     */
    public static void removeFilteredKeys(JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "47460")) {
            $ipChange.ipc$dispatch("47460", new Object[]{jSONObject});
        } else if (!HomePageEConfig.getInstance().isRemoveFromHomeDataEnabled()) {
            Log.d(TAG, "filterData enable=false");
        } else {
            HomePageTrace.begin("HomePageUtils#removeKeysFromData");
            long currentTimeMillis = System.currentTimeMillis();
            List removeKeysFromHomeData = HomePageEConfig.getInstance().getRemoveKeysFromHomeData();
            Set hashSet = new HashSet(removeKeysFromHomeData);
            try {
                removeKeys(jSONObject, hashSet);
            } catch (Throwable th) {
                Log.e(TAG, th);
            }
            HomePageTrace.end();
            Log.d(TAG, "removeKeysFromData spendTime=%s", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Removes every key in set from this object and, through nested objects and arrays, at all
     * depths; a matching key goes with its whole value, without descending into it. Removal goes
     * through the key iterator, so the map isn't modified behind the loop. Example: set {b} turns
     * {a:{b:1,c:[{b:2}]}} into {a:{c:[{}]}}.
     */
    public static void removeKeys(JSONObject jSONObject, Set<String> set) {
        if (AndroidInstantRuntime.support($ipChange, "47656")) {
            $ipChange.ipc$dispatch("47656", new Object[]{jSONObject, set});
        } else if (jSONObject != null && !jSONObject.isEmpty() && set != null && !set.isEmpty()) {
            Iterator it = jSONObject.keySet().iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (set.contains(str)) {
                    it.remove();
                } else {
                    Object obj = jSONObject.get(str);
                    if (obj instanceof JSONObject) {
                        removeKeys((JSONObject) obj, set);
                    } else if (obj instanceof JSONArray) {
                        removeKeysFromArray((JSONArray) obj, set);
                    }
                }
            }
        }
    }

    /**
     * Walks the array only to reach objects and arrays nested in it. The elements themselves are
     * never removed, and primitive elements are skipped.
     */
    private static void removeKeysFromArray(JSONArray jSONArray, Set<String> set) {
        if (AndroidInstantRuntime.support($ipChange, "47648")) {
            $ipChange.ipc$dispatch("47648", new Object[]{jSONArray, set});
        } else if (jSONArray != null && jSONArray.size() != 0) {
            Iterator it = jSONArray.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof JSONObject) {
                    removeKeys((JSONObject) next, set);
                } else if (next instanceof JSONArray) {
                    removeKeysFromArray((JSONArray) next, set);
                }
            }
        }
    }

    /**
     * Returns t2 whenever t is null, even when t2 is null too.
     */
    public static <T> T firstNonNull(T t, T t2) {
        if (AndroidInstantRuntime.support($ipChange, "47630")) {
            return (T) $ipChange.ipc$dispatch("47630", new Object[]{t, t2});
        } else if (t == null) {
            return t2;
        } else {
            return t;
        }
    }
}
