package com.taobao.taolive.room.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

/** Device helpers of the live room. */
public class AndroidUtils extends com.taobao.taolive.sdk.utils.AndroidUtils {

    /** The width, in Weex units, that a Weex page lays out the screen's short side as. */
    private static final float WEEX_WIDTH = 750f;

    /** Screens whose long side is less than this many times the short one count as unfolded foldables. */
    private static final float UNFOLDED_MAX_RATIO = 1.5f;

    private static DisplayMetrics metrics() {
        return TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getResources().getDisplayMetrics();
    }

    /** The short side of the screen, whatever the orientation. */
    public static int getScreenMinWidth() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** The long side of the screen, whatever the orientation. */
    public static int getScreenMaxWidth() {
        DisplayMetrics dm = metrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int weexSize2px(int weexSize) {
        return (int) (weexSize * getScreenMinWidth() / WEEX_WIDTH);
    }

    public static float px2weexSize(float px) {
        return px * WEEX_WIDTH / getScreenMinWidth();
    }

    public static void showToast(Context context, String text, int gravity) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /** Whether the screen is near square, as a foldable is when unfolded. */
    public static boolean isUnfoldInFoldableScreen(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int min = Math.min(dm.widthPixels, dm.heightPixels);
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        return min > 0 && max < min * UNFOLDED_MAX_RATIO;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** The navigation bar height for a Weex page, which lays out without the bar in landscape. */
    public static int getNavigationBarHeightForWeex(Context context) {
        return getNavigationBarHeight(context);
    }

    private static int dimen(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkMobileType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /** Whether the host app was built debuggable. */
    public static boolean isApkDebuggable() {
        return isApkInDebug(TLiveAdapter.getInstance().getApplicationAdapter().getApplication());
    }
}
