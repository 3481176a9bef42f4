/*
 * Static helpers for a media picker: measuring and toggling the status bar, dp-to-pixel and
 * screen-size lookups, EXIF rotation, detecting Android Q, and decoding a bitmap from a file path
 * or a MediaStore content URI. Local broadcasts report permission requests, their results,
 * cancellation and the chosen images to receivers in the same process. decodeBitmap relies on
 * isMediaImageUri, which relies on isAndroidQ and isAtLeastQ, so the Q check decides how a path is
 * opened. Most methods first offer the call to ipc$dispatch when AndroidInstantRuntime supports
 * their key, and they run their own body only otherwise.
 */
package com.taobao.android.pissarro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.disk.DiskLruCache;
import com.taobao.android.pissarro.external.Image;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1210389977);
    }

    /**
     * Requires an Activity and throws IllegalArgumentException for any other context; it returns 0
     * when the window is fullscreen.
     */
    public static int getStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76294")) {
            return ((Integer) ipChange.ipc$dispatch("76294", new Object[]{context})).intValue();
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, the same flag setStatusBarEnable
            // sets and clears.
            if ((activity.getWindow().getAttributes().flags & 1024) == 1024) {
                return 0;
            }
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible display frame is the status bar height; when it reads 0 the
            // system dimension is tried instead.
            int statusBarHeight = frame.top;
            if (statusBarHeight != 0) {
                return statusBarHeight;
            }
            // Fall back to the system status bar dimension, looked up by reflection
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object instance = c.newInstance();
                // The static field holds a resource id, which getDimensionPixelSize turns into
                // pixels for the current density.
                int dim = Integer.parseInt(c.getField("status_bar_height").get(instance).toString());
                return context.getResources().getDimensionPixelSize(dim);
            } catch (Exception e) {
                e.printStackTrace();
                // statusBarHeight is 0 on this path, so a failed lookup returns 0.
                return statusBarHeight;
            }
        } else {
            throw new IllegalArgumentException("Context must be an activity instance");
        }
    }

    /**
     * enable true clears FLAG_FULLSCREEN so the status bar shows; false adds it, after which
     * getStatusBarHeight returns 0.
     */
    public static void setStatusBarEnable(Window window, boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76384")) {
            ipChange.ipc$dispatch("76384", new Object[]{window, Boolean.valueOf(enable)});
        } else if (enable) {
            window.clearFlags(1024);
        } else {
            window.addFlags(1024);
        }
    }

    public static int getReflectionAnim(Context context, String animName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76282")) {
            return ((Integer) ipChange.ipc$dispatch("76282", new Object[]{context, animName})).intValue();
        }
        // getIdentifier returns 0 when the app package has no anim resource by that name.
        return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
    }

    /** Tells the session that the picker asked the system for permissions. */
    public static void sendRqtPermsBroadcast(Context context, String[] permissions, int requestCode) {
        Intent intent = new Intent("action.request.permissions");
        // Receivers of this action must read the same extra keys: "permissions" and "requestCode",
        // plus "grantResults" for the result action.
        intent.putExtra("permissions", permissions);
        intent.putExtra("requestCode", requestCode);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /** Tells the session how the system answered the picker's permission request. */
    public static void sendRqtPermsResultBroadcast(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Intent intent = new Intent("action.request.permissions.result");
        intent.putExtra("permissions", permissions);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendCancelBroadcast(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76363")) {
            ipChange.ipc$dispatch("76363", new Object[]{context});
            return;
        }
        // Cancellation carries no extras; receivers match on the action alone.
        Intent cancelIntent = new Intent();
        cancelIntent.setAction("action.cancel");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(cancelIntent);
    }

    public static void sendCompleteBroadcast(Context context, List<Image> imageList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76369")) {
            ipChange.ipc$dispatch("76369", new Object[]{context, imageList});
            return;
        }
        Intent completeIntent = new Intent();
        // putParcelableArrayListExtra needs an ArrayList, so a List of any other class throws
        // ClassCastException here.
        completeIntent.putParcelableArrayListExtra("IMAGE_RESULT", (ArrayList) imageList);
        completeIntent.setAction("action.complete");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(completeIntent);
    }

    public static void sendCompleteBroadcast(Context context, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76376")) {
            ipChange.ipc$dispatch("76376", new Object[]{context, path});
        } else if (!TextUtils.isEmpty(path)) {
            Image image = new Image();
            image.setPath(path);
            List<Image> imageList = new ArrayList<>();
            imageList.add(image);
            Intent completeIntent = new Intent();
            completeIntent.putParcelableArrayListExtra("IMAGE_RESULT", (ArrayList) imageList);
            completeIntent.setAction("action.complete");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(completeIntent);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76267")) {
            return ((Integer) ipChange.ipc$dispatch("76267", new Object[]{context, Float.valueOf(dpValue)})).intValue();
        }
        // Adding 0.5 rounds to the nearest pixel before the cast truncates: density 2.75 and 10 dp
        // give 27.5 + 0.5 = 28.0, so 28 instead of 27.
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    public static Point getScreenDisplay(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76287")) {
            return (Point) ipChange.ipc$dispatch("76287", new Object[]{context});
        }
        // "window" is Context.WINDOW_SERVICE; the returned Point holds the default display's width
        // and height in pixels.
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static String inputStreamToString(InputStream inputStream) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76301")) {
            return (String) ipChange.ipc$dispatch("76301", new Object[]{inputStream});
        }
        // The bytes are decoded as UTF-8 and read to the end into one String.
        return DiskLruCache.readFully(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
    }

    public static int readExifInterface(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76354")) {
            return ((Integer) ipChange.ipc$dispatch("76354", new Object[]{path})).intValue();
        }
        try {
            // A missing tag defaults to 1, which maps to 0; only 3, 6 and 8 map to 180, 90 and 270
            // degrees, and any other value gives 0.
            int tag = new ExifInterface(path).getAttributeInt("Orientation", 1);
            if (tag == 3) {
                return 180;
            }
            if (tag == 6) {
                return 90;
            }
            return tag == 8 ? 270 : 0;
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file also gives 0, so callers apply no rotation.
            return 0;
        }
    }

    public static boolean isHuawei() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76344")) {
            return ((Boolean) ipChange.ipc$dispatch("76344", new Object[0])).booleanValue();
        }
        // Compares the device brand ignoring case, so "huawei" matches too.
        return "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isAndroidQ() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "76317")) {
            return ((Boolean) ipChange.ipc$dispatch("76317", new Object[0])).booleanValue();
        }
        // True on API 29 and above, or on a preview build whose codename passes isAtLeastQ.
        if (isAtLeastQ() || Build.VERSION.SDK_INT >= 29) {
            z = true;
        }
        return z;
    }

    public static boolean isAtLeastQ() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76335")) {
            return ((Boolean) ipChange.ipc$dispatch("76335", new Object[0])).booleanValue();
        }
        // Only a one-letter codename from Q to Z passes: "R" gives true, while "P" and the
        // three-letter "REL" give false.
        if (Build.VERSION.CODENAME.length() != 1 || Build.VERSION.CODENAME.charAt(0) < 'Q' || Build.VERSION.CODENAME.charAt(0) > 'Z') {
            return false;
        }
        return true;
    }

    public static boolean isMediaImageUri(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76349")) {
            return ((Boolean) ipChange.ipc$dispatch("76349", new Object[]{path})).booleanValue();
        }
        if (!isAndroidQ() || TextUtils.isEmpty(path) || !path.contains(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            return false;
        }
        return true;
    }

    public static Bitmap decodeBitmap(Context context, String path, BitmapFactory.Options options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76247")) {
            return (Bitmap) ipChange.ipc$dispatch("76247", new Object[]{context, path, options});
        } else if (isMediaImageUri(path)) {
            try {
                return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(path)), null, options);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Plain file paths are decoded directly; decodeFile returns null when the file cannot
            // be decoded.
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
