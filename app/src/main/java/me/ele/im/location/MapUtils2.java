/*
 * Static helpers for the location screens: null-safe emptiness checks for collections, maps and
 * strings, lookups against one application-wide Resources object, a dialog that offers to open
 * Wi-Fi settings, composing a map screenshot and saving it as a PNG, a coordinate transform, and a
 * package-installed check. The context and Resources fields are resolved once, when the class is
 * first initialized, and every resource helper reads from them. The screenshot path runs
 * saveScreenshot, then composeScreenshot, then getScreenshotPath, then the callback. Every method
 * first offers its call to $ipChange and runs its own body only when that hook does not take it.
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Map;

import me.ele.foundation.Application;
import me.ele.im.ResultCallback;

public class MapUtils2 {
    /**
     * Shared hook read at the top of every method. When AndroidInstantRuntime.support accepts it
     * for the method's string id, the arguments are forwarded through ipc$dispatch and that result
     * is returned in place of the body.
     */
    private static transient IpChange $ipChange;
    public static final String LOCATION_DIR = "location";
    public static final String SUGGEST_ADDRESS_KEY = "suggest_address";
    public static final String SUGGEST_TITLE_KEY = "suggest_title";
    public static final String TAG = "LocationUtils";
    private static String[] EMPTY_PAIR = {"", ""};
    /**
     * Captured at class initialization, so all resource helpers use application-level resources
     * rather than any Activity's.
     */
    private static final Context appContext = Application.getApplicationContext();
    private static final Resources resources = appContext.getResources();
    /**
     * Only decodeBd09 multiplies by this factor; encodeBd09 multiplies by its own literal instead.
     */
    private static final double X_PI = 52.35987755982988d;

    /**
     * Null counts as size 0 instead of throwing, so a null list gives 0 and a list of two items
     * gives 2.
     */
    public static int sizeOf(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21300")) {
            return ((Integer) ipChange.ipc$dispatch("21300", new Object[]{collection})).intValue();
        } else if (isCollectionEmpty(collection)) {
            return 0;
        } else {
            return collection.size();
        }
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21273")) {
            return ((Boolean) ipChange.ipc$dispatch("21273", new Object[]{collection})).booleanValue();
        } else if (collection == null || collection.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMapEmpty(Map<?, ?> value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21278")) {
            return ((Boolean) ipChange.ipc$dispatch("21278", new Object[]{value})).booleanValue();
        } else if (value == null || value.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21287")) {
            return ((Boolean) ipChange.ipc$dispatch("21287", new Object[]{collection})).booleanValue();
        }
        return !isCollectionEmpty(collection);
    }

    public static boolean isMapNotEmpty(Map<?, ?> value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21291")) {
            return ((Boolean) ipChange.ipc$dispatch("21291", new Object[]{value})).booleanValue();
        }
        return !isMapEmpty(value);
    }

    public static boolean isBlank(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21271")) {
            return ((Boolean) ipChange.ipc$dispatch("21271", new Object[]{str})).booleanValue();
        } else if (str == null || str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static Resources getResources() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21249")) {
            return (Resources) ipChange.ipc$dispatch("21249", new Object[0]);
        }
        return resources;
    }

    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21163")) {
            return ((Integer) ipChange.ipc$dispatch("21163", new Object[]{Integer.valueOf(colorRes)})).intValue();
        }
        // A null theme asks for the theme-independent value of the color resource.
        return getColorWithTheme(colorRes, (Resources.Theme) null);
    }

    @ColorInt
    public static int getColorWithTheme(@ColorRes int colorRes, @Nullable Resources.Theme theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21169")) {
            return ((Integer) ipChange.ipc$dispatch("21169", new Object[]{Integer.valueOf(colorRes), theme})).intValue();
        }
        // ResourcesCompat picks the API-level-appropriate way to resolve the color, including
        // theme-aware lookups where supported.
        return ResourcesCompat.getColor(resources, colorRes, theme);
    }

    public static String getString(@StringRes int stringRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21256")) {
            return (String) ipChange.ipc$dispatch("21256", new Object[]{Integer.valueOf(stringRes)});
        }
        return resources.getString(stringRes);
    }

    public static String getFormattedString(@StringRes int stringRes, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21264")) {
            return (String) ipChange.ipc$dispatch("21264", new Object[]{Integer.valueOf(stringRes), args});
        }
        // args follow String.format rules against the resource text; with a resource "%1$d m" and
        // args 5 the result is "5 m".
        return resources.getString(stringRes, args);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21220")) {
            return (Drawable) ipChange.ipc$dispatch("21220", new Object[]{Integer.valueOf(drawableRes)});
        }
        return getDrawableWithTheme(drawableRes, (Resources.Theme) null);
    }

    public static Drawable getDrawableWithTheme(@DrawableRes int drawableRes, @Nullable Resources.Theme theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21230")) {
            return (Drawable) ipChange.ipc$dispatch("21230", new Object[]{Integer.valueOf(drawableRes), theme});
        }
        return ResourcesCompat.getDrawable(resources, drawableRes, theme);
    }

    public static int[] getIntArray(@ArrayRes int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21238")) {
            return (int[]) ipChange.ipc$dispatch("21238", new Object[]{Integer.valueOf(resId)});
        }
        return resources.getIntArray(resId);
    }

    public static ColorStateList getColorStateList(@ColorRes int colorRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21181")) {
            return (ColorStateList) ipChange.ipc$dispatch("21181", new Object[]{Integer.valueOf(colorRes)});
        }
        return getColorStateListWithTheme(colorRes, (Resources.Theme) null);
    }

    public static ColorStateList getColorStateListWithTheme(@ColorRes int colorRes, @Nullable Resources.Theme theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21190")) {
            return (ColorStateList) ipChange.ipc$dispatch("21190", new Object[]{Integer.valueOf(colorRes), theme});
        }
        return ResourcesCompat.getColorStateList(resources, colorRes, theme);
    }

    public static int getDimensionPixels(@DimenRes int dimenRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21207")) {
            return ((Integer) ipChange.ipc$dispatch("21207", new Object[]{Integer.valueOf(dimenRes)})).intValue();
        }
        // getDimension returns a float in pixels, and the cast truncates it: 10.7 px becomes 10,
        // where getDimensionPixelSize would round.
        return (int) resources.getDimension(dimenRes);
    }

    /**
     * Shows a dialog only when Wi-Fi is off; if it is already on, nothing happens. The activity
     * must be able to host a dialog window when this runs.
     */
    public static void promptEnableWifi(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21139")) {
            ipChange.ipc$dispatch("21139", new Object[]{activity});
            return;
        }
        // The system service is taken from the application context rather than the activity.
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService("wifi");
        if (!wm.isWifiEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("开启WIFI模块会提升定位准确性");
            // Positive button: dismiss the dialog, then open the system Wi-Fi settings screen.
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21311")) {
                        ipChange.ipc$dispatch("21311", new Object[]{this, dialog, Integer.valueOf(which)});
                        return;
                    }
                    dialog.dismiss();
                    activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                }
            });
            // Negative button only dismisses the dialog and leaves Wi-Fi unchanged.
            builder.setNegativeButton("不了", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21317")) {
                        ipChange.ipc$dispatch("21317", new Object[]{this, dialog, Integer.valueOf(which)});
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Composes the screenshot, writes it as a PNG to a new cache file and reports the file's
     * absolute path. Both the composed bitmap and the caller's bitmap are recycled on success, so
     * the caller must not draw the passed bitmap afterwards. Any Throwable, including
     * out-of-memory while building bitmaps, reaches onError with code "-1" and the stack trace
     * text.
     */
    public static void saveScreenshot(Bitmap bitmap, ViewGroup overlayView, MapView mapView, ResultCallback<String> callback, View nickNameView, View... badgeViews) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21296")) {
            ipChange.ipc$dispatch("21296", new Object[]{bitmap, overlayView, mapView, callback, nickNameView, badgeViews});
            return;
        }
        try {
            Bitmap screenshot = composeScreenshot(bitmap, overlayView, mapView, nickNameView, badgeViews);
            File screenshotFile = new File(getScreenshotPath());
            // The path is stamped with the current millisecond, so a leftover file exists only if
            // two saves land in the same millisecond; deleting it first keeps stale content out.
            if (screenshotFile.exists()) {
                screenshotFile.delete();
            }
            FileOutputStream out = new FileOutputStream(screenshotFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            screenshot.recycle();
            bitmap.recycle();
            if (callback != null) {
                callback.onResult(screenshotFile.getAbsolutePath());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("-1", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The name is the current time in milliseconds, with no extension. If getExternalCacheDir
     * returns null, string concatenation produces a path starting with the text "null".
     */
    public static String getScreenshotPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21157")) {
            return (String) ipChange.ipc$dispatch("21157", new Object[0]);
        }
        return Application.getApplicationContext().getExternalCacheDir() + File.separator + System.currentTimeMillis();
    }

    /**
     * Keeps the middle half of the map image and stamps the nickname view and badge views onto it.
     * For a 1080x1920 map: the result is 1080x960, cut from rows 480 to 1440. A 200x80 nickname
     * view is drawn at (440, 400), so its bottom edge meets the vertical center of the result.
     * nickNameView must be laid out, because its drawing cache is drawn without a null check.
     */
    public static Bitmap composeScreenshot(Bitmap mapBitmap, ViewGroup overlayView, MapView mapView, View nickNameView, View... badgeViews) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21242")) {
            return (Bitmap) ipChange.ipc$dispatch("21242", new Object[]{mapBitmap, overlayView, mapView, nickNameView, badgeViews});
        }
        int originWidth = mapBitmap.getWidth();
        int originHeight = mapBitmap.getHeight();
        int targetHeight = originHeight / 2;
        Bitmap resultBitmap = Bitmap.createBitmap(originWidth, targetHeight, Bitmap.Config.ARGB_8888);
        int paddingTop = originHeight / 4;
        Bitmap refinedMapBitmap = Bitmap.createBitmap(mapBitmap, 0, paddingTop, originWidth, targetHeight);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(refinedMapBitmap, 0.0f, 0.0f, null);
        nickNameView.setDrawingCacheEnabled(true);
        // The x offset is computed in int arithmetic, so odd widths lose half a pixel before being
        // widened to float.
        canvas.drawBitmap(nickNameView.getDrawingCache(), (originWidth / 2) - (nickNameView.getWidth() / 2), paddingTop - nickNameView.getHeight(), null);
        if (badgeViews != null) {
            for (View view : badgeViews) {
                view.setDrawingCacheEnabled(true);
                // Badges are drawn at their own left and top, which are relative to their parent,
                // with no shift for the rows cropped away above.
                canvas.drawBitmap(view.getDrawingCache(), view.getLeft(), view.getTop(), null);
            }
        }
        return resultBitmap;
    }

    /**
     * Treats latitude as x and longitude as y. It converts them to polar form, perturbs the angle
     * by a cosine term and the radius by a sine term, and then returns r·sin(θ)+0.006 as latitude
     * and r·cos(θ)+0.0065 as longitude. Unlike its neighbours, it is an instance method.
     */
    LatLng encodeBd09(double latitude, double longtitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21124")) {
            return (LatLng) ipChange.ipc$dispatch("21124", new Object[]{this, Double.valueOf(latitude), Double.valueOf(longtitude)});
        }
        double x = latitude;
        double y = longtitude;
        double theta = Math.atan2(x, y) + (Math.cos(3.141592653589793d * y) * 3.0E-6d);
        double r = Math.sqrt((x * x) + (y * y)) + (Math.sin(3.141592653589793d * x) * 2.0E-5d);
        return new LatLng((Math.sin(theta) * r) + 0.006d, (Math.cos(theta) * r) + 0.0065d);
    }

    /**
     * Has the same structure as encodeBd09, but the perturbation terms scale latitude and
     * longitude by X_PI. Both arguments are unboxed, so passing null throws NullPointerException.
     */
    public static LatLng decodeBd09(Double ggLat, Double ggLon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21145")) {
            return (LatLng) ipChange.ipc$dispatch("21145", new Object[]{ggLat, ggLon});
        }
        double y = ggLon.doubleValue();
        double bdLon = (Math.cos(y * X_PI) * 3.0E-6d) + Math.atan2(ggLat.doubleValue(), y);
        double z = Math.sqrt((ggLat.doubleValue() * ggLat.doubleValue()) + (y * y)) + (Math.sin(X_PI * ggLat.doubleValue()) * 2.0E-5d);
        return new LatLng((Math.sin(bdLon) * z) + 0.006d, (Math.cos(bdLon) * z) + 0.0065d);
    }

    public static boolean isPackageInstalled(Context context, String PackageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21284")) {
            return ((Boolean) ipChange.ipc$dispatch("21284", new Object[]{context, PackageName})).booleanValue();
        }
        return checkPackageInstalled(context, PackageName);
    }

    private static boolean checkPackageInstalled(Context context, String PackageName) {
        PackageInfo packageInfo;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21130")) {
            return ((Boolean) ipChange.ipc$dispatch("21130", new Object[]{context, PackageName})).booleanValue();
        } else if (TextUtils.isEmpty(PackageName)) {
            return false;
        } else {
            if (context == null) {
                return false;
            }
            try {
                packageInfo = context.getPackageManager().getPackageInfo(PackageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            if (packageInfo == null) {
                return false;
            }
            return true;
        }
    }

    public static Bitmap loadBitmapResource(@NonNull Context context, @DrawableRes int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21150")) {
            return (Bitmap) ipChange.ipc$dispatch("21150", new Object[]{context, Integer.valueOf(resId)});
        }
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap image, so
        // callers should expect null for non-bitmap drawables.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
