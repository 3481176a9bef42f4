/*
 * Static helpers for the location screens. They cover null-tolerant emptiness checks, resource
 * lookups, a Wi-Fi prompt, map screenshot composing and saving, coordinate offset transforms and
 * package-installed checks. Each method first asks AndroidInstantRuntime.support whether $ipChange
 * handles its string id; if it does, the arguments are handed to ipc$dispatch, its result is
 * returned and the local body is skipped. A screenshot flows from saveScreenshot through
 * composeScreenshot to a file named by getScreenshotPath, and the outcome is reported through the
 * SnapshotCallback. Loading the class needs Application.getApplicationContext() to return a
 * context, because the static initializer reads its Resources at once.
 */
package me.ele.im.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Map;

import me.ele.foundation.Application;

public class LocationUtils {
    private static transient IpChange $ipChange;
    /**
     * Application context captured once at class load; the static helpers use it instead of taking
     * a Context, so they work from any thread or screen after loading.
     */
    private static final Context appContext;
    public static final String LOCATION_DIR = "location";
    private static String[] placeholders = {"", ""};
    /**
     * Application-level Resources shared by every resource getter below except
     * decodeBitmapResource, which uses the caller's context. Without a theme argument, themed
     * attributes resolve against no theme.
     */
    private static final Resources resources;
    public static final String SUGGEST_ADDRESS_KEY = "suggest_address";
    public static final String SUGGEST_TITLE_KEY = "suggest_title";
    public static final String TAG = "LocationUtils";
    /**
     * Angle multiplier applied to both inputs in decryptFromGcj; encryptToGcj uses Math.PI
     * instead.
     */
    private static final double X_PI = 52.35987755982988;

    static {
        ReportUtil.addClassCallTime(-568057371);
        // Runs before any helper can be called, so resources is never null when a getter reads it.
        Context applicationContext = Application.getApplicationContext();
        appContext = applicationContext;
        resources = applicationContext.getResources();
    }

    /**
     * A null collection counts as size 0 rather than throwing, because the emptiness check runs
     * before size() is read.
     */
    public static int sizeOf(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66315") ? !isCollectionEmpty(collection) ? collection.size() : 0 : ((Integer) ipChange.ipc$dispatch("66315", new Object[]{collection})).intValue();
    }

    /**
     * Null and empty are treated alike; isCollectionNotEmpty and sizeOf build on this check.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66288") ? collection == null || collection.isEmpty() : ((Boolean) ipChange.ipc$dispatch("66288", new Object[]{collection})).booleanValue();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66291") ? map == null || map.isEmpty() : ((Boolean) ipChange.ipc$dispatch("66291", new Object[]{map})).booleanValue();
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66300") ? !isCollectionEmpty(collection) : ((Boolean) ipChange.ipc$dispatch("66300", new Object[]{collection})).booleanValue();
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66304") ? !isMapEmpty(map) : ((Boolean) ipChange.ipc$dispatch("66304", new Object[]{map})).booleanValue();
    }

    /**
     * trim() strips leading and trailing characters up to space, so null, "" and "   " all return
     * true, while " a " returns false.
     */
    public static boolean isBlank(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "66285")) {
            return str == null || str.trim().equals("");
        }
        return ((Boolean) ipChange.ipc$dispatch("66285", new Object[]{str})).booleanValue();
    }

    public static Resources getResources() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66275") ? resources : (Resources) ipChange.ipc$dispatch("66275", new Object[0]);
    }

    /**
     * Shortcut for the themed overload with a null theme, resolved against the shared application
     * Resources.
     */
    @ColorInt
    public static int getColor(@ColorRes int i) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66211") ? getColor(i, null) : ((Integer) ipChange.ipc$dispatch("66211", new Object[]{Integer.valueOf(i)})).intValue();
    }

    /**
     * ResourcesCompat picks the platform call that fits the running API level, so a theme can be
     * passed even on older devices.
     */
    @ColorInt
    public static int getColor(@ColorRes int i, @Nullable Resources.Theme theme) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66217") ? ResourcesCompat.getColor(resources, i, theme) : ((Integer) ipChange.ipc$dispatch("66217", new Object[]{Integer.valueOf(i), theme})).intValue();
    }

    public static String getString(@StringRes int i) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66277") ? resources.getString(i) : (String) ipChange.ipc$dispatch("66277", new Object[]{Integer.valueOf(i)});
    }

    public static String getFormattedString(@StringRes int i, Object... objArr) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66281") ? resources.getString(i, objArr) : (String) ipChange.ipc$dispatch("66281", new Object[]{Integer.valueOf(i), objArr});
    }

    public static Drawable getDrawable(@DrawableRes int i) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66242") ? getDrawable(i, null) : (Drawable) ipChange.ipc$dispatch("66242", new Object[]{Integer.valueOf(i)});
    }

    public static Drawable getDrawable(@DrawableRes int i, @Nullable Resources.Theme theme) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66247") ? ResourcesCompat.getDrawable(resources, i, theme) : (Drawable) ipChange.ipc$dispatch("66247", new Object[]{Integer.valueOf(i), theme});
    }

    public static int[] getIntArray(@ArrayRes int i) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66250") ? resources.getIntArray(i) : (int[]) ipChange.ipc$dispatch("66250", new Object[]{Integer.valueOf(i)});
    }

    public static ColorStateList getColorStateList(@ColorRes int i) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66224") ? getColorStateList(i, null) : (ColorStateList) ipChange.ipc$dispatch("66224", new Object[]{Integer.valueOf(i)});
    }

    public static ColorStateList getColorStateList(@ColorRes int i, @Nullable Resources.Theme theme) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66231") ? ResourcesCompat.getColorStateList(resources, i, theme) : (ColorStateList) ipChange.ipc$dispatch("66231", new Object[]{Integer.valueOf(i), theme});
    }

    /**
     * Casting the float dimension truncates toward zero, so 12.7px becomes 12 rather than being
     * rounded.
     */
    public static int getDimensionPixels(@DimenRes int i) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66238") ? (int) resources.getDimension(i) : ((Integer) ipChange.ipc$dispatch("66238", new Object[]{Integer.valueOf(i)})).intValue();
    }

    /**
     * Shows a prompt only when Wi-Fi is off; if Wi-Fi is already on, nothing is shown. The
     * WifiManager is taken from the application context, while the dialog is built on the
     * activity, which must still be alive to show it.
     */
    public static void showWifiDialog(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66184")) {
            ipChange.ipc$dispatch("66184", new Object[]{activity});
        } else if (!((WifiManager) activity.getApplicationContext().getSystemService("wifi")).isWifiEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The title reads "Notice"; the message says turning on the Wi-Fi module improves
            // positioning accuracy.
            builder.setTitle("提示");
            builder.setMessage("开启WIFI模块会提升定位准确性");
            // "Go turn on": closes the dialog, then starts the system Wi-Fi settings screen from
            // the activity, so the user returns to it afterwards.
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-442285774);
                    ReportUtil.addClassCallTime(-1224357004);
                }

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "66329")) {
                        dialogInterface.dismiss();
                        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        return;
                    }
                    ipChange2.ipc$dispatch("66329", new Object[]{this, dialogInterface, Integer.valueOf(i)});
                }
            });
            // "No thanks" only closes the dialog and changes no state.
            builder.setNegativeButton("不了", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-442285773);
                    ReportUtil.addClassCallTime(-1224357004);
                }

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "66322")) {
                        dialogInterface.dismiss();
                    } else {
                        ipChange2.ipc$dispatch("66322", new Object[]{this, dialogInterface, Integer.valueOf(i)});
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Composes the screenshot, writes it as a PNG and reports the absolute path via onSuccess. Any
     * Throwable along the way is caught and reported as onFailure with code "-1" plus the stack
     * trace. On success both the composed bitmap and the input bitmap are recycled, so callers
     * must not use the input bitmap after this returns successfully.
     */
    public static void saveScreenshot(Bitmap bitmap, ViewGroup viewGroup, MapView mapView, SnapshotCallback<String> resultCallback, View view, View... viewArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66307")) {
            ipChange.ipc$dispatch("66307", new Object[]{bitmap, viewGroup, mapView, resultCallback, view, viewArr});
            return;
        }
        try {
            Bitmap composeScreenshot = composeScreenshot(bitmap, viewGroup, mapView, view, viewArr);
            File file = new File(getScreenshotPath());
            // Names come from the current millisecond, so two calls in the same millisecond give
            // the same path; the old file is removed first so it is replaced rather than written
            // into.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            composeScreenshot.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            // Recycling happens only after the stream is closed, because compress reads the
            // pixels.
            composeScreenshot.recycle();
            bitmap.recycle();
            if (resultCallback != null) {
                resultCallback.onSuccess(file.getAbsolutePath());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onFailure("-1", Log.getStackTraceString(th));
            }
        }
    }

    /**
     * Path is the external cache directory plus the current time in milliseconds, with no file
     * extension.
     */
    public static String getScreenshotPath() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66207") ? Application.getApplicationContext().getExternalCacheDir() + File.separator + System.currentTimeMillis() : (String) ipChange.ipc$dispatch("66207", new Object[0]);
    }

    // Crops the middle half of the map snapshot, then draws the marker view centred on it and the overlay views at their positions.
    public static Bitmap composeScreenshot(Bitmap bitmap, ViewGroup viewGroup, MapView mapView, View view, View... viewArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66261")) {
            return (Bitmap) ipChange.ipc$dispatch("66261", new Object[]{bitmap, viewGroup, mapView, view, viewArr});
        }
        // Example for a 1080x1920 snapshot: the result is 1080x960, filled with source rows 480 to
        // 1439, the middle half of the height.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, height / 2, Bitmap.Config.ARGB_8888);
        Bitmap createBitmap2 = Bitmap.createBitmap(bitmap, 0, height / 4, width, height / 2);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, (Paint) null);
        view.setDrawingCacheEnabled(true);
        // In the cropped image height / 4 is its vertical middle (480 in the example), so the
        // marker's bottom edge sits on the crop centre; x = 540 minus half the marker width
        // centres it horizontally.
        canvas.drawBitmap(view.getDrawingCache(), (width / 2) - (view.getWidth() / 2), (height / 4) - view.getHeight(), (Paint) null);
        // Each overlay is drawn at its getLeft/getTop, which are relative to its parent and are
        // not shifted by the quarter-height crop offset.
        if (viewArr != null) {
            for (View view2 : viewArr) {
                view2.setDrawingCacheEnabled(true);
                canvas.drawBitmap(view2.getDrawingCache(), view2.getLeft(), view2.getTop(), (Paint) null);
            }
        }
        return createBitmap;
    }

    /**
     * Instance method that treats d and d2 as the two components of a point. It converts them to a
     * radius and an angle with small sine and cosine perturbations, then converts back and adds
     * fixed offsets. For (0, 0): radius 0, angle 3e-6, result LatLng(0.006, 0.0065).
     */
    LatLng encryptToGcj(double d, double d2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66162")) {
            return (LatLng) ipChange.ipc$dispatch("66162", new Object[]{this, Double.valueOf(d), Double.valueOf(d2)});
        }
        // atan2(d, d2) makes d the vertical component, so the first LatLng argument is built from
        // sin and the second from cos.
        double sqrt = Math.sqrt((d * d) + (d2 * d2)) + (Math.sin(3.141592653589793d * d) * 2.0E-5d);
        double cos = (Math.cos(d2 * 3.141592653589793d) * 3.0E-6d) + Math.atan2(d, d2);
        return new LatLng((sqrt * Math.sin(cos)) + 0.006d, (sqrt * Math.cos(cos)) + 0.0065d);
    }

    /**
     * Same radius, angle and offset steps as encryptToGcj, but the perturbation angles are scaled
     * by X_PI. It takes boxed Doubles, so a null argument throws on unboxing. For (0, 0) it also
     * yields LatLng(0.006, 0.0065).
     */
    public static LatLng decryptFromGcj(Double d, Double d2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66191")) {
            return (LatLng) ipChange.ipc$dispatch("66191", new Object[]{d, d2});
        }
        double sqrt = Math.sqrt((d.doubleValue() * d.doubleValue()) + (d2.doubleValue() * d2.doubleValue())) + (Math.sin(d.doubleValue() * X_PI) * 2.0E-5d);
        double cos = (Math.cos(d2.doubleValue() * X_PI) * 3.0E-6d) + Math.atan2(d.doubleValue(), d2.doubleValue());
        return new LatLng((sqrt * Math.sin(cos)) + 0.006d, (sqrt * Math.cos(cos)) + 0.0065d);
    }

    /**
     * Public entry point; all checking lives in checkPackageInstalled.
     */
    public static boolean isAppInstalled(Context context, String str) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66296") ? checkPackageInstalled(context, str) : ((Boolean) ipChange.ipc$dispatch("66296", new Object[]{context, str})).booleanValue();
    }

    private static boolean checkPackageInstalled(Context context, String str) {
        PackageInfo packageInfo;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66174")) {
            return ((Boolean) ipChange.ipc$dispatch("66174", new Object[]{context, str})).booleanValue();
        } else if (TextUtils.isEmpty(str) || context == null) {
            return false;
        } else {
            try {
                // A missing package shows up as NameNotFoundException, which is logged and mapped
                // to false instead of being thrown to the caller.
                packageInfo = context.getPackageManager().getPackageInfo(str, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            return packageInfo != null;
        }
    }

    /**
     * Uses the caller's context resources rather than the cached application Resources;
     * BitmapFactory returns null when the resource cannot be decoded.
     */
    public static Bitmap decodeBitmapResource(@NonNull Context context, @DrawableRes int i) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66200") ? BitmapFactory.decodeResource(context.getResources(), i) : (Bitmap) ipChange.ipc$dispatch("66200", new Object[]{context, Integer.valueOf(i)});
    }
}
