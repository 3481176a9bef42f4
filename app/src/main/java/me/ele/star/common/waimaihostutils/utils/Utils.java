/*
 * Collects static helpers for an Android app. They cover window and screen flags on an Activity,
 * dp and px conversion, price text built from size spans, filling image URL placeholders, blending
 * color strings, decimal arithmetic through BigDecimal, hex digests, and checks for network,
 * installed apps and the input method. Most helpers stand alone, but a few form chains:
 * formatDifSizeCurrencyCustom runs getStringWithoutDot0 and then setUpLargeSmallCurrency,
 * offsetPrice runs formatPricePxCustom, and calculateColor runs formatColorString and
 * getHexString. Shared mutable state is limited to a few public static fields and the atomic
 * counter behind generateViewId. Each static method first asks InstantFixClassMap for an
 * IncrementalChange under its own number. When one is returned, the call is handed to its dispatch
 * and the body below is not run.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.foundation.Device;
import me.ele.star.common.waimaihostutils.QAConfig;
import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.log.WMLog;

import org.json.JSONObject;

public class Utils {
    public static final String TAG = "Utils";
    public static final String SPACE = " ";
    public static final String ACTUAL_PAY = "actual";
    public static final String ORI_PRICE = "origin";
    public static final String DISCOUNT = "discount";
    public static final String BALANCE_PAY = "balance";
    public static final String CARD_PAY = "card";
    /**
     * Size in dp of the '¥' sign when the public offsetPrice overloads format a price.
     */
    public static final int SMALL_TEXT_SIZE = 10;

    /**
     * 是否为monkey测试，取自QAConfig
     */
    public static volatile boolean isMonkeyTest = QAConfig.IS_MONKEY_TEST;

    public static String mUUID = "";

    /**
     * 订单列表需要刷新
     */
    public static boolean isNeedRefreshOrderlist = false;

    /**
     * title高度
     */
    public final static int TITLE_HEIGHT = 25;

    /**
     * 游览页无网络时缺省布局提示
     */
    public static final int SHOWTIP_NET_ERROR = 101;

    /**
     * 游览页暂无商家提示
     */
    public static final int SHOWTIP_NO_SHOP = 102;

    /**
     * 搜索返回暂无结果提示
     */
    public static final int SHOWTIP_NO_SEARCH_RESULT = 103;

    /**
     * 根据条件筛选暂无结果提示
     */
    public static final int SHOWTIP_NO_SHOP_BY_FILTER = 104;

    /**
     * 暂无商家(服务器错误)
     */
    public static final int SHOWTIP_NO_SHOP_SERVER_ERROR = 105;

    /**
     * 收藏夹返回暂无结果提示
     */
    public static final int SHOWTIP_NO_FAVORITE_RESULT = 106;

    /**
     * 商家暂停营业
     */
    public static final int SHOWTIP_SHOP_OUT_SALE_ERROR = 107;

    /**
     * 图片转换过程中，替换 url 中占位符所使用的tag
     */
    public static final String PIC_WIDTH_TAG = "<wm[width]wm>";
    /**
     * Companion to PIC_WIDTH_TAG. convertURLNew and convertURLBigPic replace every occurrence of
     * this tag in a url with a height in pixels.
     */
    public static final String PIC_HEIGHT_TAG = "<wm[height]wm>";
    /**
     * Prefix of the thumbnail service request that convertURLBigPic puts in front of urls that
     * carry neither placeholder. The query parameters are appended directly after the '?'.
     */
    public static final String THUMBNAILS_URL =
            "http://webmap1.map.bdimg.com/maps/services/thumbnails?";

    /**
     * Next id that generateViewId hands out. It starts at 1, and that method's compareAndSet loop
     * keeps it within 1..0x00FFFFFF.
     */
    public static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Every member of the class is static, so an instance carries no state; the constructor only
     * performs the InstantFixClassMap lookup.
     */
    public Utils() {
        InstantFixClassMap.get(14154, 70318);
    }

    /**
     * 编辑区域字数限制
     *
     * @param edittext
     * @param length
     */
    public static void setEditLimit(EditText edittext, final int length) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70319);if (change != null) {change._access$dispatch(70319, edittext, new Integer(length));return;}
        InputFilter[] filters = new InputFilter[1];
        // This subclass overrides LengthFilter's own filter. An insertion that does not fit whole
        // is therefore refused, not cut down to the room that is left.
        filters[0] = new InputFilter.LengthFilter(length) {

            {
                InstantFixClassMap.get(14153, 70316);
            }

            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                IncrementalChange change = InstantFixClassMap.get(14153, 70317);
                if (change != null) {
                    return (CharSequence) change._access$dispatch(70317, this, source, new Integer(start),
                            new Integer(end), dest, new Integer(dstart), new Integer(dend));
                }
                // keep is the room left, counted against the whole current text, so characters in
                // dstart..dend that the edit is about to replace still count. Example: with length
                // 10 and 8 characters present, keep is 2. Typing or pasting 2 characters returns
                // source and is accepted. Pasting 3 returns "", which drops the whole insertion.
                int keep = length - (dest.toString().length());
                return (source.toString().length() > keep) ? ""
                        : source;

            }

        };
        // setFilters replaces the EditText's whole filter array, so any filter set on it earlier
        // is no longer applied after this call.
        edittext.setFilters(filters);
    }

    public static String toGbk(String string) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70320);
        if (change != null) {
            return (String) change._access$dispatch(70320, string);
        }
        String string2 = null;
        try {
            // URL-encodes using GBK bytes: ASCII letters and digits stay, a space becomes '+', and
            // other characters become percent escapes of their GBK bytes. When the charset is
            // unsupported, the exception is only logged and null is returned.
            string2 = URLEncoder.encode(string, "GBK");
        } catch (UnsupportedEncodingException e) {
            WMLog.d("toGbk", e.toString());
        }
        return string2;
    }

    public static String utf8Togb2312(String str) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70321);
        if (change != null) {
            return (String) change._access$dispatch(70321, str);
        }
        // First pass undoes URL escaping: '+' becomes a space, and each %XX becomes one char whose
        // value is that byte, 0..255. Example: "a+b" becomes "a b". Two non-hex characters after a
        // % raise IllegalArgumentException.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '+':
                    sb.append(' ');
                    break;
                case '%':
                    try {
                        sb.append((char) Integer.parseInt(
                                str.substring(i + 1, i + 3), 16));
                        // Skips the two hex digits just consumed; the loop's own i++ then moves
                        // past the second one to the next unread character.
                        i += 2;
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException();
                    }
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        String result = sb.toString();
        String res = null;
        try {
            // ISO-8859-1 maps chars 0..255 to the same byte values, so the bytes gathered from the
            // %XX escapes come back unchanged. Decoding them as UTF-8 then joins multi-byte
            // escapes into single characters. res stays null only if this step throws.
            byte[] inputBytes = result.getBytes("8859_1");
            res = new String(inputBytes, "UTF-8");
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 获取默认代理
     *
     * @return
     */
    public static java.net.Proxy getDefaultProxy() {

        IncrementalChange change = InstantFixClassMap.get(14154, 70322);
        if (change != null) {
            return (java.net.Proxy) change._access$dispatch(70322, new Object[0]);
        }
        // Reads the platform-wide proxy settings from android.net.Proxy and wraps host and port as
        // an HTTP proxy; null is returned when no default host is set.
        if (android.net.Proxy.getDefaultHost() != null) {
            return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                    android.net.Proxy.getDefaultHost(),
                    android.net.Proxy.getDefaultPort()));
        }
        return null;
    }

    /**
     * 设置是否需要全屏显示,带titleBar
     *
     * @param ctx
     * @param isShow
     */
    public static void setHasTitle(Activity ctx, boolean isShow) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70323);
        if (change != null) {
            change._access$dispatch(70323, ctx, new Boolean(isShow));
            return;
        }
        // requestWindowFeature must run before the Activity's content is set, so this call belongs
        // early in onCreate. true asks for a custom title with left and right icons; false removes
        // the title bar.
        if (isShow) {
            ctx.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE
                    | Window.FEATURE_LEFT_ICON | Window.FEATURE_RIGHT_ICON);
        } else {
            ctx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * 是否全屏显示
     *
     * @param ctx
     * @return
     */
    public static boolean getIsFullScreen(Activity ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70324);
        if (change != null) {
            return ((Boolean) change._access$dispatch(70324, ctx)).booleanValue();
        }
        final WindowManager.LayoutParams attrs = ctx.getWindow().getAttributes();
        // Only FLAG_FULLSCREEN in the window's current attributes is tested, so the result
        // reflects whatever code last changed that bit, including setFullScreen.
        final boolean isFullScreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        return isFullScreen;
    }

    /**
     * 设置是否需要全屏显示
     *
     * @param ctx
     * @return
     */
    public static void setFullScreen(Activity ctx, boolean isShow) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70325);
        if (change != null) {
            change._access$dispatch(70325, ctx, new Boolean(isShow));
            return;
        }
        // Both branches read the whole LayoutParams, change just the FLAG_FULLSCREEN bit and write
        // the params back, so the other window flags and attributes are kept.
        if (isShow) {
            WindowManager.LayoutParams attrs = ctx.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ctx.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = ctx.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ctx.getWindow().setAttributes(attrs);
        }
    }

    /**
     * 扩展通知栏
     *
     * @param ctx
     * @throws Exception
     */
    public static void expendNotification(Activity ctx) throws Exception {

        IncrementalChange change = InstantFixClassMap.get(14154, 70326);
        if (change != null) {
            change._access$dispatch(70326, ctx);
            return;
        }
        // The service is fetched by the string name "statusbar", and its public no-argument expand
        // method is called by reflection. A null service is skipped silently. A missing method or
        // a failing invoke is thrown to the caller through the declared Exception.
        Object statusbarService = ctx.getSystemService("statusbar");
        if (statusbarService != null) {
            Class<?> statusbarManager = statusbarService.getClass();
            Method expand = statusbarManager.getMethod("expand");
            expand.invoke(statusbarService);
        }
    }

    public static void setScreenAutoLock(Activity ctx, boolean autoLock) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70327);
        if (change != null) {
            change._access$dispatch(70327, ctx, new Boolean(autoLock));
            return;
        }
        // A null Activity is ignored. true sets FLAG_KEEP_SCREEN_ON, so the screen stays on while
        // this window is visible. false clears only that bit, because setFlags changes just the
        // bits named in its mask argument.
        if (null != ctx) {
            final Window w = ctx.getWindow();
            if (autoLock) {
                w.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                w.setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public static void blurWindow(Activity ctx, boolean blur) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70328);
        if (change != null) {
            change._access$dispatch(70328, ctx, new Boolean(blur));
            return;
        }
        // Same mask pattern as setScreenAutoLock, applied to FLAG_BLUR_BEHIND. Here ctx must be
        // non-null, since its window is read without a check.
        final Window w = ctx.getWindow();
        if (blur) {
            w.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            w.setFlags(0, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
    }

    public static boolean getScreenAutoLock(Activity ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70329);
        if (change != null) {
            return ((Boolean) change._access$dispatch(70329, ctx)).booleanValue();
        }
        final WindowManager.LayoutParams attrs = ctx.getWindow().getAttributes();
        // Reports the FLAG_KEEP_SCREEN_ON bit, the same bit setScreenAutoLock writes, so the pair
        // round-trips: after setScreenAutoLock(ctx, true) this returns true.
        final boolean isKeepScreenOn = (attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) > 0;
        return isKeepScreenOn;
    }

    public static void setRequestedOrientation(Activity ctx, int requestedOrientation) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70330);
        if (change != null) {
            change._access$dispatch(70330, ctx, new Integer(requestedOrientation));
            return;
        }
        // A null Activity is ignored. The value is one of the ActivityInfo.SCREEN_ORIENTATION
        // constants, as toggleScreenOrientation passes.
        if (null != ctx) {
            ctx.setRequestedOrientation(requestedOrientation);
        }
    }

    public static int getRequestedOrientation(Activity ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70331);
        if (change != null) {
            return ((Number) change._access$dispatch(70331, ctx)).intValue();
        }
        return ctx.getRequestedOrientation();
    }

    public static int getScreenOrientation(Activity ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70332);
        if (change != null) {
            return ((Number) change._access$dispatch(70332, ctx)).intValue();
        }
        // This is the orientation of the current configuration, portrait or landscape, and it can
        // differ from the requested value returned by getRequestedOrientation, for example while a
        // rotation is pending.
        return ctx.getResources().getConfiguration().orientation;
    }

    public static void setScreenBrightness(Activity ctx, float brightness) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70333);
        if (change != null) {
            change._access$dispatch(70333, ctx, new Float(brightness));
            return;
        }
        // brightness follows WindowManager.LayoutParams.screenBrightness. Values 0 to 1 override
        // the level for this window only, and a negative value hands control back to the user's
        // system setting. A null Activity is ignored.
        if (null != ctx) {
            final Window w = ctx.getWindow();
            final WindowManager.LayoutParams attributes = w.getAttributes();
            attributes.screenBrightness = brightness;
            w.setAttributes(attributes);
        }
    }

    public static float getScreenBrightness(Activity ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70334);
        if (change != null) {
            return ((Number) change._access$dispatch(70334, ctx)).floatValue();
        }
        // A null Activity reports 1, the full-brightness end of the range. Otherwise the stored
        // window value is returned, which is negative (BRIGHTNESS_OVERRIDE_NONE) while no override
        // has been set.
        if (null == ctx) {
            return 1;
        }
        return ctx.getWindow().getAttributes().screenBrightness;
    }

    public static float getDensity(Activity ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70335);
        if (change != null) {
            return ((Number) change._access$dispatch(70335, ctx)).floatValue();
        }
        // This overload measures through the Activity's default display, while the Context
        // overload below reads the density from the Context's Resources.
        DisplayMetrics metrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * 获取Density
     */
    public static float getDensity(Context ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70336);
        if (change != null) {
            return ((Number) change._access$dispatch(70336, ctx)).floatValue();
        }
        return ctx.getResources().getDisplayMetrics().density;
    }

    public static void setLayoutFlag(final Activity act, int flag) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70337);
        if (change != null) {
            change._access$dispatch(70337, act, new Integer(flag));
            return;
        }
        // FLAG_LAYOUT_NO_LIMITS is cleared before flag is added, so afterwards that bit is set
        // only if flag itself contains it. Window flags other than those two are left as they
        // were.
        act.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.getWindow().addFlags(flag);
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context ctx) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70338);
        if (change != null) {
            return ((Number) change._access$dispatch(70338, ctx)).intValue();
        }
        // The default of 1 is returned when the package is not found. The lookup uses the
        // PackageManager of HostBridge's application context but asks about ctx's package name.
        int versionCode = 1;
        try {
            versionCode = HostBridge.getApplicationContext().getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 拷贝流
     *
     * @param in
     * @param out
     */
    public static void copyStream(InputStream in, OutputStream out) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70339);
        if (change != null) {
            change._access$dispatch(70339, in, out);
            return;
        }
        try {
            // Copies in 1024-byte chunks until read returns -1. An exception ends the copy without
            // being reported. Neither stream is flushed or closed here, so the caller keeps
            // ownership of both and must close them.
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes, 0, 1024)) != -1) {
                out.write(bytes, 0, len);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 创建程序快捷方式:放在AndroidManifest中的<activity>节点下 <intent-filter>
     * <action android:name="android.intent.action.MAIN" />
     * <category android:name="android.intent.category.LAUNCHER" /> </intent-filter>
     *
     * @param ctx
     * @param drawableId
     * @param name
     */
    public static void createShortcut(Activity ctx, int drawableId, String name) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70340);
        if (change != null) {
            change._access$dispatch(70340, ctx, new Integer(drawableId), name);
            return;
        }
        // Does nothing for a null Activity or an empty name.
        if (ctx == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            /** 产生快捷方式的Intent */
            Intent foundation = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            /** 快捷方式名称 */
            foundation.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

            foundation.putExtra("duplicate", false);// 不允许重复创建
            // The launch intent targets ACTION_MAIN with CATEGORY_LAUNCHER on the calling
            // Activity's own class in its own package, so tapping the shortcut opens the screen
            // that created it.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            /** 根据要创建程序的context和要跳转的Activity创建一个Intent */
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(ctx.getPackageName(), ctx.getClass().getName()));
            ComponentName comp = new ComponentName(ctx.getPackageName(), ctx.getClass().getName());
            /** 设置快捷方式的启动Intent */
            foundation.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            /** 快捷方式图标 */
            Parcelable icon = Intent.ShortcutIconResource.fromContext(ctx,
                    drawableId);
            foundation.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

            // The shortcut is requested by broadcast, so it appears only if a launcher handles the
            // INSTALL_SHORTCUT action. An exception while building the intents or sending them is
            // swallowed.
            ctx.sendBroadcast(foundation);
        } catch (Exception e) {
        }
    }

    /**
     * 判断数据的存量是否大于0,自动进行空指针判断
     *
     * @param data
     * @return
     */
    public static boolean hasContent(List<?> data) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70341);
        if (change != null) {
            return ((Boolean) change._access$dispatch(70341, data)).booleanValue();
        }
        // null and empty lists both report false. isListEmpty and isEmpty(List) give the opposite
        // answer for the same input.
        if (data == null) {
            return false;
        }

        if (data.isEmpty()) {
            return false;
        }

        if (data.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 将一个值阈从原来的阈转换到新的阈
     *
     * @param oldValue 原值
     * @param oldMin   原阈最小值
     * @param oldMax   原阈最大值
     * @param newMin   新阈最小值
     * @param newMax   新阈最大值
     * @return 转换后所在新阈范围的结果
     */
    public static double mapValueFromRangeToRange(double oldValue,
                                                  double oldMin, double oldMax, double newMin, double newMax) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70342);
        if (change != null) {
            return ((Number) change._access$dispatch(70342, new Double(oldValue), new Double(oldMin), new Double(oldMax), new Double(newMin), new Double(newMax))).doubleValue();
        }
        // Linear map, not clamped. Example: 5 in 0..10 mapped to 100..200 gives 0.5 * 100 + 100 =
        // 150, and 15 gives 250, outside the new range. Equal oldMin and oldMax divide by zero and
        // yield an infinite or NaN result.
        double newValue = (oldValue - oldMin) / (oldMax - oldMin) * (newMax - newMin) + newMin;
        return newValue;
    }

    /**
     * 将大小限制在最小值和最大值中.
     *
     * @param value     待判断值
     * @param minValue  最小值
     * @param maxValue  最大值
     * @return 最大值>传入值>最小值, 所以返回原值，传入值<最小值, 则最小值; 传入值>最大值, 则为最大值.
     */
    public static double clamp(double value, double minValue, double maxValue) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70343);
        if (change != null) {
            return ((Number) change._access$dispatch(70343, new Double(value), new Double(minValue), new Double(maxValue))).doubleValue();
        }
        // Example: clamp(12, 0, 10) gives 10, and clamp(-3, 0, 10) gives 0. Because the min is
        // applied last, a minValue above maxValue always gives maxValue.
        return Math.min(Math.max(value, minValue), maxValue);
    }

    public static Spanny formatPriceCustom(CharSequence price, int priceSize, int percentSize, boolean hideEmpty) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70344);
        if (change != null) {
            return (Spanny) change._access$dispatch(70344, price, new Integer(priceSize), new Integer(percentSize), new Boolean(hideEmpty));
        }
        // Builds '¥' at percentSize and then the price at priceSize, both in dp because the
        // AbsoluteSizeSpan dip flag is true. An empty or null price gives an empty result when
        // hideEmpty is set and is shown as "0" otherwise. Example: ("", 16, 10, false) gives "¥0".
        final Spanny out = new Spanny();
        if ("".equals(price) || price == null) {
            if (hideEmpty) { return out; }
            price = "0";
        }
        out.append("\u00A5", new AbsoluteSizeSpan(percentSize, true)).append(price,
                new AbsoluteSizeSpan(priceSize, true));
        return out;
    }

    public static Spanny formatPricePxCustom(CharSequence price, int priceSize, int percentSize, boolean hideEmpty) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70345);
        if (change != null) {
            return (Spanny) change._access$dispatch(70345, price, new Integer(priceSize), new Integer(percentSize), new Boolean(hideEmpty));
        }
        // Same as formatPriceCustom, except the price span uses pixels (dip flag false) while '¥'
        // stays in dp. offsetPrice depends on this to keep a TextView's existing pixel text size
        // for the digits.
        final Spanny out = new Spanny();
        if ("".equals(price) || price == null) {
            if (hideEmpty) { return out; }
            price = "0";
        }
        out.append("\u00A5", new AbsoluteSizeSpan(percentSize, true)).append(price,
                new AbsoluteSizeSpan(priceSize, false));
        return out;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70346);
        if (change != null) {
            return ((Number) change._access$dispatch(70346, context, new Float(dpValue))).intValue();
        }
        // Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel.
        // Example: 10.3dp at density 2 gives (int)(20.6 + 0.5) = 21. A failure such as a null
        // context returns 0.
        int RValue = 0;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            RValue = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
        }
        return RValue;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70347);
        if (change != null) {
            return ((Number) change._access$dispatch(70347, context, new Float(pxValue))).intValue();
        }
        // Same rounding as dip2px, in the other direction, but with no try block, so a null
        // context throws instead of returning 0. Example: 45px at density 3 gives (int)(15 + 0.5)
        // = 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getStringWithoutDot0(String str) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70348);
        if (change != null) {
            return (String) change._access$dispatch(70348, str);
        }
        try {
            // Empty or null gives "", and strings shorter than three characters come back
            // unchanged. A fraction longer than two digits is cut, not rounded: "1.239" becomes
            // "1.23".
            if (TextUtils.isEmpty(str))
                return "";
            if (str.length() <  3)
                return str;
            int index = str.indexOf(".");
            //如果有小数且小数超过2位，则返回整数 + 小数点后面位数
            if (index > 0 && (str.length() - index) > 3) {
                str = str.substring(0, index + 3);
            }
            // A fraction that parses to zero drops the dot and the fraction: "3.00" becomes "3"
            // and "12.0" becomes "12", while "12.50" stays. Without a dot, index is -1 and the
            // whole string is parsed here, so a nonzero number such as "123" returns unchanged.
            index = str.indexOf(".");
            String subStr = str.substring(index + 1);
            Double subDouble = Double.valueOf(subStr);
            if (subDouble == 0)
                str = str.substring(0, index);
        } catch (Exception e) {
            // Any parse or index failure returns str as it stood at that moment, so a cut already
            // made is kept.
            return str;
        }
        return str;
    }

    public static String convertURLNew(String url, int pic_width, int pic_height) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70349);
        if (change != null) {
            return (String) change._access$dispatch(70349, url, new Integer(pic_width), new Integer(pic_height));
        }
        // Empty or null urls are returned as given. Otherwise every occurrence of both
        // placeholders is filled. Example: "a_<wm[width]wm>x<wm[height]wm>" with 200 and 100 gives
        // "a_200x100".
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(PIC_WIDTH_TAG) ||
                    url.contains(PIC_HEIGHT_TAG)) {
                url = url.replace(PIC_WIDTH_TAG, pic_width + "");
                url = url.replace(PIC_HEIGHT_TAG, pic_height + "");
            }
        }
        return url;
    }

    public static String convertURLBigPic(String url, int pic_width, int pic_height) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70350);
        if (change != null) {
            return (String) change._access$dispatch(70350, url, new Integer(pic_width), new Integer(pic_height));
        }
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains(PIC_WIDTH_TAG) &&
                    !url.contains(PIC_HEIGHT_TAG)) {//当前url不包含占位符长和宽度，则走如下方式
                StringBuffer promotionIconBuffer = new StringBuffer();
                promotionIconBuffer.append(THUMBNAILS_URL).append(
                        "align=middle,middle&width=800&height=600&quality=80&src=").append(url);
                return promotionIconBuffer.toString();
            }else if(url.contains("webmap")){
                url = url.replace(PIC_WIDTH_TAG,"800");
                url = url.replace(PIC_HEIGHT_TAG,"600");
            }else {
                url = url.replace(PIC_WIDTH_TAG,pic_width + "");
                url = url.replace(PIC_HEIGHT_TAG,pic_height + "");
            }
        }
        return url;
    }

    public static boolean isEmpty(final String string) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70351);
        if (change != null) {
            return ((Boolean) change._access$dispatch(70351, string)).booleanValue();
        }
        return TextUtils.isEmpty(string);
    }

    public static boolean isEmpty(char[] buff) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70352);
        if (change != null) {
            return ((Boolean) change._access$dispatch(70352, new Object[]{buff})).booleanValue();
        }
        // null and zero-length arrays both count as empty.
        if (buff == null || buff.length <= 0) {
            return true;
        }
        return false;
    }

    //大货币展示
    public static SpannableString formatDifSizeCurrencyLarge(final CharSequence currency) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70353);
        if (change != null) {
            return (SpannableString) change._access$dispatch(70353, currency);
        }
        // Shorthand for formatDifSizeCurrencyCustom with 20dp for the integer digits and 14dp for
        // '¥' and the fraction.
        return formatDifSizeCurrencyCustom(currency, 20, 14);

    }

    public static SpannableString formatDifSizeCurrencyCustom(CharSequence currency, int bigSize, int smallSize) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70354);
        if (change != null) {
            return (SpannableString) change._access$dispatch(70354, currency, new Integer(bigSize), new Integer(smallSize));
        }
        // A null currency, or the String "null", is shown as "0". The text goes through
        // getStringWithoutDot0 first, so "8.00" becomes "8" and "8.567" becomes "8.56" before the
        // spans are set.
        String str = "0";
        if (!"null".equals(currency) && currency != null) {
            str = currency.toString();
        }
        return setUpLargeSmallCurrency(getStringWithoutDot0(str), new AbsoluteSizeSpan(bigSize,
                true), new AbsoluteSizeSpan(smallSize, true));
    }

    public static SpannableString setUpLargeSmallCurrency(String price, Object bigSpan,
                                                          Object smallSpan) {
        IncrementalChange change=InstantFixClassMap.get(14154,70355);if(change!=null){return (SpannableString)change._access$dispatch(70355,price,bigSpan,smallSpan);}
        // Prefixes '¥', then sets smallSpan over the whole text and bigSpan over the integer
        // digits, from index 1 (just after '¥') up to the dot or the end. Example: "12.50" becomes
        // "¥12.50", with j = 6 and i = 3. smallSpan covers 0..6 and bigSpan covers 1..3, the "12".
        price="\u00A5"+price;
        try {
            int i=0;
            int j = price.length();
            SpannableString priceString = new SpannableString(price);
            if(price.indexOf(".")>0){
                i=price.indexOf(".");
                if (j-i>3){
                    price=price.substring(0,i+3);
                }
                j=priceString.length();
            }else {
                // Without a dot, i is the full length, so bigSpan covers every digit after '¥'.
                i=priceString.length();
            }
            priceString.setSpan(smallSpan,0,j,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(bigSpan,1,i,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return priceString;
        }catch (Exception e){
            e.printStackTrace();
            SpannableString spanStr = new SpannableString(price);
            return spanStr;
        }
    }

    /**
     * 默认偏移一个￥ 和 点 位数
     *
     * @param item
     * @param length
     */
    public static void offsetPrice(TextView item, int length) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70356);if (change != null) {change._access$dispatch(70356, item, new Integer(length));return;}

        // Uses SMALL_TEXT_SIZE for '¥', no outer span, a " " prefix, and shows empty text as "0".
        offsetPrice(item, SMALL_TEXT_SIZE, null, length, false, false);
    }

    /**
     * 默认偏移一个￥ 和 点 位数
     *
     * @param item
     * @param length
     */
    public static void offsetPrice(TextView item, int length, Object span, boolean hideEmpty) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70357);
        if (change != null) {
            change._access$dispatch(70357, item, new Integer(length), span, new Boolean(hideEmpty));
            return;
        }
        // Like the two-argument form, but adds an outer span over the formatted price and lets the
        // caller choose hideEmpty.
        offsetPrice(item, SMALL_TEXT_SIZE, span, length, false, hideEmpty);
    }

    /**
     * @param item
     * @param percentSize
     * @param span
     * @param length
     * @param negative    正负偏移量标记，此标记用来处理 “-￥50.00” 这一类的文本情况
     */
    private static void offsetPrice(TextView item, int percentSize, Object span, int length, boolean negative, boolean hideEmpty) {

        IncrementalChange change = InstantFixClassMap.get(14154, 70358);
        if (change != null) {
            change._access$dispatch(70358, item, new Integer(percentSize), span, new Integer(length), new Boolean(negative), new Boolean(hideEmpty));
        } else {
            // A null TextView is ignored.
            if (item == null)
                return;

            // The view's current text is reformatted in place. Calling this again on the same view
            // formats the already-prefixed text a second time, so it should run once after each
            // setText.
            String price = item.getText().toString();
            // The width of the digit '5' in the view's paint serves as one character width when
            // the box width is set below.
            float charwidth = item.getPaint().measureText("5");
            // The digits keep the view's current pixel text size, which is why the px variant of
            // the price formatter is used. Only '¥' is resized, to percentSize dp.
            int priceSize = (int) item.getTextSize();
            Spanny spanny = new Spanny();
            //1：修改要偏移的文本样式
            spanny.append(negative ? "-" : " ")
                    .append(formatPricePxCustom(price, priceSize, percentSize, hideEmpty), span);
            item.setText(spanny);
            //2：调整有偏移的文本框显示的长度
            item.setWidth((int) ((length + 2) * charwidth));
        }
    }

    public static boolean equalsIncludeNULL(String str, String str2) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70359);if (change != null) {return ((Boolean) change._access$dispatch(70359, str, str2)).booleanValue();}
        // null and "" count as equal. Example: (null, "") gives true, ("a", "a") gives true, and
        // ("a", null) gives false.
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(str2)) {
            return true;
        } else if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            return str.equals(str2);
        } else {
            return false;
        }
    }

    /**
     * 停止view滚动
     *
     * @param view
     */
    public static void stopScroll(AbsListView view) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70360);if (change != null) {change._access$dispatch(70360, view);return;}
        try {
            // A zero-distance smooth scroll replaces any fling in progress, which brings the list
            // to rest. An exception is printed and otherwise ignored.
            view.smoothScrollBy(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前页面
     *
     * @param act
     */
    public static void backWithAnim(Activity act) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70361);if (change != null) {change._access$dispatch(70361, act);return;}
        act.finish();
    }

    /*
     * 根据API7级别不能使用View.generateViewId()，本函数提供等同的生成id的函数
     */
    public static int generateViewId() {
        IncrementalChange change = InstantFixClassMap.get(14154, 70362);if (change != null) {return ((Number) change._access$dispatch(70362, new Object[0])).intValue();}
        // Reads the current id, computes its successor and returns only once compareAndSet
        // confirms no other thread moved the counter in between; otherwise it retries. The
        // returned value is the one read, so ids go 1, 2, 3 and so on up to 0x00FFFFFF, after
        // which the next id is 1 again.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.

            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 获取View底部在屏幕上的纵坐标
     *
     * @param view
     * @return
     */
    public static int findViewBottomOnScreen(View view) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70363);if (change != null) {return ((Number) change._access$dispatch(70363, view)).intValue();}
        int[] location = new int[2];
        // getLocationOnScreen fills [x, y] of the view's top-left corner in screen pixels. Adding
        // the height gives the bottom edge, e.g. y 300 and height 120 give 420. Before layout the
        // height is 0.
        view.getLocationOnScreen(location);
        return (location[1] + view.getHeight());
    }

    public static int findViewLeftInWindow(View view) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70364);if (change != null) {return ((Number) change._access$dispatch(70364, view)).intValue();}
        int[] location = new int[2];
        // This is the x in the view's own window, which differs from the on-screen x of
        // findViewLeftOnScreen when the window itself is offset, as a dialog is.
        view.getLocationInWindow(location);
        return location[0];
    }

    public static View getListItemViewByPosition(int nScrollItem, ListView listView) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70365);if (change != null) {return (View) change._access$dispatch(70365, new Integer(nScrollItem), listView);}
        // The visible range runs from the first visible position across childCount children.
        // Example: first visible 10 with 5 children covers positions 10..14, so position 12 is
        // child index 2.
        int nFirstListItem = listView.getFirstVisiblePosition();
        int nLastListItem = listView.getChildCount() + nFirstListItem - 1;
        if (nScrollItem < nFirstListItem || nScrollItem > nLastListItem) {
            // A position outside that range gets a new view from the adapter, built with no
            // convertView and not attached to the list, so changes made to it are not shown on
            // screen.
            return listView.getAdapter().getView(nScrollItem, null, listView);
        } else {
            final int childIndex = nScrollItem - nFirstListItem;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * 集合判空
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T> boolean isListEmpty(List<T> list) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70366);if (change != null) {return ((Boolean) change._access$dispatch(70366, list)).booleanValue();}
        // null and zero-size lists count as empty, the reverse of hasContent(List).
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 状态栏是否是透明的
     *
     * @param activity
     * @return
     */
    public static boolean getIsStatusAllTransparent(Activity activity) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70367);if (change != null) {return ((Boolean) change._access$dispatch(70367, activity)).booleanValue();}
        boolean isTransPar = false;
        try {
            // Returns whatever SystemBarUtils.fullScreen(activity, true) returns, or false when
            // that call throws.
            isTransPar = SystemBarUtils.fullScreen(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTransPar;
    }

    public static int getStatusBarHeight(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70368);if (change != null) {return ((Number) change._access$dispatch(70368, context)).intValue();}
        int statusBarHeight = 0;
        if (null != context) {
            // A null context gives 0. Otherwise the platform dimen status_bar_height is read in
            // pixels, and -1 is returned when that resource id is not found.
            int statusBar = -1;
            int statusBarHeight1 = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");

            if (statusBarHeight1 > 0) {
                statusBar = context.getResources().getDimensionPixelSize(statusBarHeight1);
            }

            statusBarHeight = statusBar;
        }
        return statusBarHeight;
    }

    /**
     * 获取View顶部在屏幕上的纵坐标
     *
     * @param view
     * @return
     */
    public static int findViewTopOnScreen(View view) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70369);if (change != null) {return ((Number) change._access$dispatch(70369, view)).intValue();}
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public static String getScreen(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70370);
        if (change != null) {
            return (String) change._access$dispatch(70370, context);
        }
        StringBuilder sb = new StringBuilder();
        // Formats as width*height in pixels, e.g. "1080*1920". Each side is 0 when it could not be
        // read.
        sb.append(getScreenWidth(context)).append("*").append(getScreenHeight(context));
        return sb.toString();
    }

    /**
     * 获取手机屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70371);if (change != null) {return ((Number) change._access$dispatch(70371, context)).intValue();}
        int rvalue = 0;

        try {
            // Reads the Resources display metrics. Any exception, including one from a null
            // context, gives 0; getScreenHeight follows the same rule.
            rvalue = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
        }

        return rvalue;
    }

    public static int getScreenHeight(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70372);if (change != null) {return ((Number) change._access$dispatch(70372, context)).intValue();}
        int rvalue = 0;

        try {
            rvalue = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
        }

        return rvalue;
    }

    /**
     * 获取手机屏幕可见高度，减去虚拟按键
     *
     * @return
     */
    public static int getScreenHeightByNavigationBar(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70373);if (change != null) {return ((Number) change._access$dispatch(70373, context)).intValue();}
        // context must be an Activity, or the cast throws. The visible display frame is the part
        // of the window not covered by system decorations such as the status and navigation bars
        // or the soft keyboard, so rect.bottom is the lowest visible pixel row.
        View view = ((Activity) context).getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    /**
     * 判断飞行模式是否开启
     *
     * @param context
     * @return
     */
    public static boolean IsAirModeOn(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70374);if (change != null) {return ((Boolean) change._access$dispatch(70374, context)).booleanValue();}
        // Reads AIRPLANE_MODE_ON from Settings.System, using 0 when the setting is absent. Only
        // the value 1 counts as on.
        int mode = Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0);

        if (mode == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static int getColorWithAlpha(float alpha, int baseColor) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70375);if (change != null) {return ((Number) change._access$dispatch(70375, new Float(alpha), new Integer(baseColor))).intValue();}
        // alpha is scaled to 0..255 and clamped, then placed in the top byte; the rgb part keeps
        // only the low three bytes of baseColor. Example: 0.5 with 0xFF112233 gives 127 = 0x7F, so
        // the result is 0x7F112233. Adding works like OR here because the two parts share no bits.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * 过滤换行符
     */
    public static String removeLineBreak(String str) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70376);if (change != null) {return (String) change._access$dispatch(70376, str);}
        // null or empty becomes "". Otherwise leading and trailing whitespace is trimmed and every
        // '\n' is removed, while inner '\r' characters stay.
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            str = str.trim().replaceAll("\n", "").replaceAll("\n", "\r");
        }
        return str;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void safeRemoveOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70377);if (change != null) {change._access$dispatch(70377, observer, listener);return;}
        // Before Jelly Bean, removeOnGlobalLayoutListener does not exist, so on those versions the
        // listener stays registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isForeground(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70378);if (change != null) {return ((Boolean) change._access$dispatch(70378, context)).booleanValue();}
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packagename = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // A null or empty process list gives false.
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name is exactly the package name and whose importance is
            // IMPORTANCE_FOREGROUND counts. Processes of the app named with a ':suffix' do not
            // match.
            if (appProcess.processName.equals(packagename)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public static void setBackground(final View view, Drawable d) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70379);if (change != null) {change._access$dispatch(70379, view, d);return;}
        // Greater than ICE_CREAM_SANDWICH_MR1 means API 16 or higher, where View.setBackground
        // exists; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            view.setBackground(d);
        } else {
            view.setBackgroundDrawable(d);
        }
    }

    public static boolean isWifiConnected(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70380);
        if (change != null) {
            return ((Boolean) change._access$dispatch(70380, context)).booleanValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only the type of the active network is compared with TYPE_WIFI. No active network gives
        // false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断网络是否联接(包括2G 3G WIFI)
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70381);
        if (change != null) {
            return ((Boolean) change._access$dispatch(70381, context)).booleanValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Any connected active network counts, whatever its type; no active network gives false.
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    public static void toggleScreenOrientation(Activity activity) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70382);if (change != null) {change._access$dispatch(70382, activity);return;}
        // Picks the opposite of the current configuration: portrait requests landscape, and any
        // other orientation requests portrait.
        activity.setRequestedOrientation(
                isPortrait(activity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isPortrait(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70383);if (change != null) {return ((Boolean) change._access$dispatch(70383, context)).booleanValue();}
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int parseColorSafe(String origin, String fallback) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70384);if (change != null) {return ((Number) change._access$dispatch(70384, origin, fallback)).intValue();}
        try {
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of named colors such as
            // "red". Anything else in origin, including null, falls back. The fallback is parsed
            // with no guard, so it must itself be a valid color, or an exception reaches the
            // caller.
            return Color.parseColor(origin);
        } catch (Exception e) {
            return Color.parseColor(fallback);
        }
    }

    public static boolean isNumber(String str) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70385);if (change != null) {return ((Boolean) change._access$dispatch(70385, str)).booleanValue();}
        try {
            // Accepts anything Double.parseDouble does, such as "12", "-3.5", "1e3", "NaN" and
            // text with surrounding spaces. null and unparsable text return false.
            Double.parseDouble(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 计算2个颜色之间的渐变色
     *
     * @param colorStr1
     * @param colorStr2
     * @param radio
     * @return
     */
    public static String calculateColor(String colorStr1, String colorStr2, float radio) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70386);if (change != null) {return (String) change._access$dispatch(70386, colorStr1, colorStr2, new Float(radio));}
        // Empty inputs, or inputs that formatColorString rejects by length, give "". Only the
        // length is checked, so a non-hex digit makes parseInt throw NumberFormatException to the
        // caller.
        if (TextUtils.isEmpty(colorStr1) || TextUtils.isEmpty(colorStr2)) {
            return "";
        }
        // 参数规范化
        colorStr1 = formatColorString(colorStr1);
        colorStr2 = formatColorString(colorStr2);
        if (TextUtils.isEmpty(colorStr1) || TextUtils.isEmpty(colorStr2)) {
            return "";
        }
        // radio is the position between the colors: 0 gives colorStr1 and 1 gives colorStr2.
        // Values outside 0..1 are clamped.
        if (0.0f >= radio) {
            radio = 0.0f;
        } else if (1.0f <= radio) {
            radio = 1.0f;
        }

        // 计算颜色起始点
        int len1 = colorStr1.length();
        // Channels are taken from the end of the string, two hex digits each: blue, then green,
        // then red. Alpha is read only for the 9-character "#AARRGGBB" form; the 7-character form
        // gets FF.
        int blue1 = Integer.parseInt(colorStr1.substring(len1 - 2), 16);
        int green1 = Integer.parseInt(colorStr1.substring(len1 - 4, len1 - 2), 16);
        int red1 = Integer.parseInt(colorStr1.substring(len1 - 6, len1 - 4), 16);
        int alpha1 = Integer.parseInt("FF", 16);
        if (len1 - 8 > 0) {
            alpha1 = Integer.parseInt(colorStr1.substring(len1 - 8, len1 - 6), 16);
        }
        int len2 = colorStr2.length();
        int blue2 = Integer.parseInt(colorStr2.substring(len2 - 2), 16);
        int green2 = Integer.parseInt(colorStr2.substring(len2 - 4, len2 - 2), 16);
        int red2 = Integer.parseInt(colorStr2.substring(len2 - 6, len2 - 4), 16);
        int alpha2 = Integer.parseInt("FF", 16);
        if (len2 - 8 > 0) {
            alpha2 = Integer.parseInt(colorStr2.substring(len2 - 8, len2 - 6), 16);
        }
        // Each channel moves linearly and is truncated. Example: "#000000" to "#FFFFFF" at 0.5
        // gives 127 = 7f for red, green and blue, with alpha 255, so the result is "#ff7f7f7f".
        // Output is always "#AARRGGBB" in lowercase hex.
        int blue = (int) (blue1 + (blue2 - blue1) * radio);
        int green = (int) (green1 + (green2 - green1) * radio);
        int red = (int) (red1 + (red2 - red1) * radio);
        int alpha = (int) (alpha1 + (alpha2 - alpha1) * radio);
        String finalStr = "#" + getHexString(alpha) + getHexString(red) + getHexString(green)
                + getHexString(blue);
        return finalStr;
    }

    public static String formatColorString(String colorStr) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70387);if (change != null) {return (String) change._access$dispatch(70387, colorStr);}
        if (TextUtils.isEmpty(colorStr)) {
            return "";
        }
        // Accepts "#" followed by 6 or 8 characters as given, and adds "#" to a bare 6 or 8
        // characters. Examples: "ff0000" becomes "#ff0000"; "#fff" and "12345" become "".
        if (colorStr.charAt(0) == '#') {
            if (colorStr.length() == 7 || colorStr.length() == 9) {
                return colorStr;
            }
        } else {
            if (colorStr.length() == 6) {
                return "#" + colorStr;
            } else if (colorStr.length() == 8) {
                return "#" + colorStr;
            }
        }
        return "";
    }

    public static String getHexString(int value) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70388);if (change != null) {return (String) change._access$dispatch(70388, new Integer(value));}
        // Pads one-digit values to two, e.g. 10 gives "0a" and 255 gives "ff". It expects 0..255:
        // larger values give more than two digits, and negative ones give eight.
        String hexStr = Integer.toHexString(value);
        int len = hexStr.length();
        if (len == 1) {
            hexStr = '0' + hexStr;
        }
        return hexStr;
    }

    public static String getSystemVersion() {
        IncrementalChange change = InstantFixClassMap.get(14154, 70389);if (change != null) {return (String) change._access$dispatch(70389, new Object[0]);}
        return Build.VERSION.RELEASE;
    }

    // 获取应用程序版本名称信息
    public static String getVersionName(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70390);if (change != null) {return (String) change._access$dispatch(70390, context);}
        try {
            // Looks up ctx's package through HostBridge's application context and returns "" when
            // the lookup fails.
            PackageManager packageManager = HostBridge.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70391);if (change != null) {return (String) change._access$dispatch(70391, context);}
        try {
            // Returns the package name the PackageManager records for ctx's package, which equals
            // ctx's own name when found, or "" when the lookup fails.
            PackageManager packageManager = HostBridge.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.packageName;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getModel(Context ctx) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70392);if (change != null) {return (String) change._access$dispatch(70392, ctx);}
        // Build.MODEL with every space removed, e.g. "AB 12 C" gives "AB12C", or "unknown" if it
        // is null. ctx is not read.
        String model = Build.MODEL;

        if (model != null) {
            model = model.replace(" ", "");
        } else {
            model = "unknown";
        }
        return model;
    }

    @TargetApi(21)
    public static int getRealScreenHeight(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70393);if (change != null) {return ((Number) change._access$dispatch(70393, context)).intValue();}
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes screen areas used by system decorations such as the navigation bar.
        // Before Lollipop, getSize is used, which leaves those areas out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size.y;
    }

    public static String md5Encode(String string) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70394);if (change != null) {return (String) change._access$dispatch(70394, string);}
        byte[] hash;
        StringBuffer hex = new StringBuffer();
        try {
            // Hashes the platform-default bytes of string and writes each of the 16 digest bytes
            // as two lowercase hex digits, so the result has 32 characters. Any exception,
            // including one from a null string, returns whatever was built so far, normally "".
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            hash = md5.digest();
            for (int i = 0; i < hash.length; i++) {
                String digest = Integer.toHexString(0xFF & hash[i]);
                if (digest.length() == 1) {
                    hex.append("0");
                }
                hex.append(digest);
            }
        } catch (Exception e) {
        }
        return hex.toString();
    }

    /**
     * 根据View获取距离屏幕左侧的距离
     *
     * @param view
     * @return
     */
    public static int findViewLeftOnScreen(View view) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70395);if (change != null) {return ((Number) change._access$dispatch(70395, view)).intValue();}
        int[] location = new int[2];
        // Left edge in screen pixels. findViewRightOnScreen adds the width to the same x.
        view.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * 获取View右侧在屏幕上的横坐标
     *
     * @param view
     * @return
     */
    public static int findViewRightOnScreen(View view) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70396);if (change != null) {return ((Number) change._access$dispatch(70396, view)).intValue();}
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return (location[0] + view.getWidth());
    }

    /**
     * 判断数据的存量是否大于0
     *
     * @param obj
     * @return
     */
    public static boolean hasContent(Object[] obj) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70397);if (change != null) {return ((Boolean) change._access$dispatch(70397, new Object[]{obj})).booleanValue();}
        // null and zero-length arrays report false, the reverse of isEmpty(T[]).
        if (obj == null) {
            return false;
        }

        if (obj.length <= 0) {
            return false;
        }
        return true;
    }

    /**
     * double类型相乘，再返回系统自带String类型,其实就是解决Double相乘精度问题
     *
     * @param v1
     * @param v2
     * @return
     */
    public static String multiply(double v1, double v2) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70398);if (change != null) {return (String) change._access$dispatch(70398, new Double(v1), new Double(v2));}
        String ret;
        try {
            // Each double goes through Double.toString first, so BigDecimal works on the short
            // decimal form. Example: 0.1 * 3 gives "0.3", where plain double math gives
            // 0.30000000000000004. The product is turned back into a double before printing, so a
            // result of 1e7 or more prints in exponent form, e.g. "1.0E7".
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            BigDecimal x = b1.multiply(b2);
            ret = String.valueOf(x.doubleValue());
        } catch (Exception e) {
            // If the BigDecimal path throws, as it does for NaN or infinite input, the product is
            // computed in float and printed.
            ret = String.valueOf((float) v1 * (float) v2);
        }
        return ret;
    }

    /**
     * 显示当前输入法
     *
     * @param acitivity
     */
    public static void showInputMethod(final Activity acitivity) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70399);if (change != null) {change._access$dispatch(70399, acitivity);return;}
        if(acitivity == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) acitivity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // The keyboard needs a focused view to attach to; with none, nothing is shown. A null
        // Activity is ignored.
        if (acitivity.getCurrentFocus() != null)
            inputMethodManager.showSoftInput(acitivity.getCurrentFocus(), 0);
    }

    /**
     * 隐藏当前输入法
     *
     * @param acitivity
     */
    public static void hideInputMethod(final Activity acitivity) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70400);if (change != null) {change._access$dispatch(70400, acitivity);return;}
        if(acitivity == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) acitivity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        if (acitivity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(acitivity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 是否显示键盘
     *
     * @param acitivity
     */
    public static boolean isShowInputMethod(final Activity acitivity) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70401);if (change != null) {return ((Boolean) change._access$dispatch(70401, acitivity)).booleanValue();}
        if(acitivity == null)
            return false;
        InputMethodManager inputMethodManager = (InputMethodManager) acitivity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is currently active in the input
        // method.
        return inputMethodManager.isActive();
    }

    /*
     * 根据JSONObject显示返回Key对应的数据
     */
    public static String getValue(JSONObject json, String key) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70402);
        if (change != null) {
            return (String) change._access$dispatch(70402, json, key);
        }
        // null json or an empty key gives "". A missing key also gives "" through optString, and a
        // non-string value comes back in its string form.
        if (json == null || TextUtils.isEmpty(key)) {
            return "";
        }
        return json.optString(key);
    }

    /**
     * 拼接字符串
     *
     * @param delimiter
     * @param tokens
     * @return
     */
    public static String join(CharSequence delimiter, String[] tokens) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70403);
        if (change != null) {
            return (String) change._access$dispatch(70403, delimiter, tokens);
        }
        // Empty and null tokens are skipped, and the delimiter goes only between kept tokens.
        // Example: ",", {"a", "", "b", null} gives "a,b". A null tokens array throws.
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token)) {
                if (firstTime) {
                    firstTime = false;
                } else {
                    sb.append(delimiter);
                }
                sb.append(token);
            }
        }
        return sb.toString();
    }

    /**
     * 判断系统中是否有处理该Intent的Activity
     *
     * @param context
     * @param intent
     * @return
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70404);if (change != null) {return (Boolean) change._access$dispatch(70404, context, intent);}
        // A null context is reported as available. Otherwise at least one Activity must resolve
        // the intent.
        if (context == null) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }
    public static String removeZeroAfterDot(String str) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70405);if (change != null) {return (String) change._access$dispatch(70405, str);}
        // null or empty becomes "". Otherwise trailing fraction zeros are stripped and the value
        // is printed without an exponent: "12.500" gives "12.5" and "100" stays "100". Text
        // BigDecimal cannot parse is returned unchanged.
        try {
            if (TextUtils.isEmpty(str))
                str = "";
            else
                str = new BigDecimal(str).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                str = new BigDecimal(str).stripTrailingZeros().toPlainString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return str;
    }

    public static double sub(double v1, double v2) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70406);if (change != null) {return ((Number) change._access$dispatch(70406, new Double(v1), new Double(v2))).doubleValue();}
        // sub, mul and both add overloads run through Double.toString or Float.toString so
        // BigDecimal works on the short decimal form. Example: add(0.1, 0.2) gives 0.3, where
        // plain double math gives 0.30000000000000004. The result is converted back to a binary
        // double or float at the end.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double mul(double v1, double v2) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70407);if (change != null) {return ((Number) change._access$dispatch(70407, new Double(v1), new Double(v2))).doubleValue();}
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double add(double d1, double d2) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70408);if (change != null) {return ((Number) change._access$dispatch(70408, new Double(d1), new Double(d2))).doubleValue();}
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
    }

    public static float add(float f1, float f2) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70409);if (change != null) {return ((Number) change._access$dispatch(70409, new Float(f1), new Float(f2))).floatValue();}
        BigDecimal b1 = new BigDecimal(Float.toString(f1));
        BigDecimal b2 = new BigDecimal(Float.toString(f2));
        return b1.add(b2).floatValue();
    }

    public static <T> boolean isEmpty(T[] arr) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70410);if (change != null) {return ((Boolean) change._access$dispatch(70410, new Object[]{arr})).booleanValue();}
        if (arr == null || arr.length <= 0) {
            return true;
        }
        return false;
    }

    public static <T> boolean isEmpty(List<T> list) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70411);if (change != null) {return ((Boolean) change._access$dispatch(70411, list)).booleanValue();}
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    public static void notifyGalleryNewPic(Context context, File file) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70412);if (change != null) {change._access$dispatch(70412, context, file);return;}
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
                .parse("file://" + file.getPath())));
    }

    /**
     * 四舍五入，由scale参数指定保留的小数位数。
     *
     * @param v1    需要四舍五入的数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 四舍五入后的结果
     */
    public static double round(double v1, int scale) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70413);if (change != null) {return ((Number) change._access$dispatch(70413, new Double(v1), new Integer(scale))).doubleValue();}
        double result=0;
        // A negative scale throws IllegalArgumentException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Dividing by 1 with the given scale and HALF_UP rounds. Going through Double.toString
        // means 2.675 at scale 2 gives 2.68, because new BigDecimal(2.675) would hold 2.67499...
        // and round down.
        BigDecimal v11 = new BigDecimal(Double.toString(v1));
        BigDecimal v22 = new BigDecimal("1");
        result=v11.divide(v22, scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        return result;
    }

    public static String doubleToString(double d1) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70414);if (change != null) {return (String) change._access$dispatch(70414, new Double(d1));}
        String shippingString="";
        try {
            // Examples: 5.0 gives "5" and 1.50 gives "1.5", with no exponent. NaN and infinities
            // make BigDecimal throw, so "" is returned; floatToString follows the same rules.
            shippingString=new BigDecimal(Double.toString(d1)).stripTrailingZeros().toPlainString();
        }catch (Exception e){

        }
        return shippingString;
    }
    public static String floatToString(float f1) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70415);if (change != null) {return (String) change._access$dispatch(70415, new Float(f1));}
        String shippingString="";
        try {
            shippingString=new BigDecimal(Float.toString(f1)).stripTrailingZeros().toPlainString();
        }catch (Exception e){

        }
        return shippingString;
    }

    /**
     * SHA1加密
     */
    public static final String SHA1(String info) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70416);if (change != null) {return (String) change._access$dispatch(70416, info);}
        try {
            // Hashes the platform-default bytes of info and writes each of the 20 digest bytes as
            // two lowercase hex digits, 40 characters in all. Only NoSuchAlgorithmException is
            // caught, which gives "", so a null info throws.
            MessageDigest digest = MessageDigest
                    .getInstance("SHA-1");
            digest.update(info.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 震动
     */
    public static void vibrate(Context context, long duration) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70417);if (change != null) {change._access$dispatch(70417, context, new Long(duration));return;}
        // Needs the VIBRATE permission; duration is in milliseconds.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    /**
     * 判断手机内是否安装指定包名的应用程序
     *
     * @param ct
     * @param packageName 包名
     * @return true 安装了该应用；false 没有安该应用程序
     */
    public static boolean isAppInstalled(Context ct, String packageName) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70418);if (change != null) {return ((Boolean) change._access$dispatch(70418, ct, packageName)).booleanValue();}
        // Copies every installed package name into a list and checks membership. A null list from
        // the PackageManager gives false, as does a null packageName.
        final PackageManager pckManager = ct.getPackageManager();
        List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);
        List<String> listPack = new ArrayList<String>();
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                listPack.add(packageInfo.get(i).packageName);
            }
        }
        return listPack.contains(packageName);
    }

    /**
     * 判断手机内是否安装指定包名的应用程序
     *
     * @param ct
     * @param packageName 包名
     * @return true 没有安该应用；false 安装了该应用程序
     */
    public static boolean notInstalled(Context ct, String packageName) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70419);if (change != null) {return ((Boolean) change._access$dispatch(70419, ct, packageName)).booleanValue();}
        return !isAppInstalled(ct, packageName);
    }

    public static boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70420);if (change != null) {return ((Boolean) change._access$dispatch(70420, v, new Boolean(checkV), new Integer(dx), new Integer(x), new Integer(y))).booleanValue();}
        // A hit test descends from the topmost child down. For each child under the point, x and y
        // are moved into that child's coordinates by adding this view's scroll offset and
        // subtracting the child's left and top, then checked recursively. Example: x 50, scrollX
        // 0, child left 40 gives child x 10. Any scrollable descendant returns true.
        boolean result = true;
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance
            // first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // With checkV false, as on a top-level call, only the children are tested. Otherwise the
        // view itself is asked whether it can scroll vertically in direction -dx.
        result = checkV && ViewCompat.canScrollVertically(v, -dx);
        return result;
    }

    /**
     * 输出使用了已废弃属性的警告日志
     *
     * @param oldValue - Old value
     * @param newValue - New Value
     */
    public static void warnDeprecation(String oldValue, String newValue) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70421);if (change != null) {change._access$dispatch(70421, oldValue, newValue);return;}
        // Logs a warning under the fixed tag "PullToRefresh" that names the old and the new
        // attribute.
        Log.w("PullToRefresh", "You're using the deprecated " + oldValue + " attr, please switch over to " + newValue);
    }


    /**
     * 获取全屏下的高度，包含虚拟键盘
     *
     * @param ctx
     * @return
     */
    public static int getFullScreenHeight(Context ctx) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70422);if (change != null) {return ((Number) change._access$dispatch(70422, ctx)).intValue();}
        // For an Activity, the bottom of the android.R.id.content view is returned, which is 0
        // before the first layout. Any other context goes to getScreenHeight, which also covers
        // null by returning 0.
        if (ctx != null && ctx instanceof Activity) {
            final Window w = ((Activity) ctx).getWindow();
            View view = w.getDecorView().findViewById(android.R.id.content);
            if (view != null) {
                return view.getBottom();
            }
        }
        return getScreenHeight(ctx);
    }

    //对数据进行md5加密
    public static String toMd5(byte[] bytes, boolean needToUpperCase) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70423);if (change != null) {return (String) change._access$dispatch(70423, bytes, new Boolean(needToUpperCase));}
        try {
            // reset clears the digest before use. The digest bytes become hex with no separator,
            // in upper case when needToUpperCase is set. A missing MD5 algorithm is rethrown
            // unchecked.
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();
            return toHexString(messageDigest, "", needToUpperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    //将字节转成相应的16进制，拼接字符串
    public static String toHexString(byte bytes[], String separator, boolean needToUpperCase) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70424);if (change != null) {return (String) change._access$dispatch(70424, bytes, separator, new Boolean(needToUpperCase));}
        // The separator follows every byte, including the last. Example: {0x0A, 0xFF} with ":"
        // gives "0a:ff:", or "0A:FF:" in upper case. Bytes below 0x10 are padded to two digits.
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String str = Integer.toHexString(b & 0xFF);
            if (needToUpperCase) {
                str = str.toUpperCase();
            }
            if (str.length() == 1) {
                hexString.append("0");
            }
            hexString.append(str).append(separator);
        }
        return hexString.toString();
    }

    /**
     * 取得当前应用的Uuid
     */
    public static String getDeviceId(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14154, 70425);if (change != null) {return (String) change._access$dispatch(70425, context);}
        // Returns Device.getAppUUID(), or "" when that value is null or empty.
        String deviceId = Device.getAppUUID();
        return (TextUtils.isEmpty(deviceId) ? "" : deviceId);
    }
}
