/*
 * Stateless static helpers used by the web API code. They convert between bitmaps and Base64 and
 * decode streams, optionally subsampled. They copy Bundles into maps and read map values with
 * defaults. They also dispatch by instanceof across the web activity types AppWebActivity,
 * AppUCWebActivity, AppUCWeb2Activity and BridgeHost, where the first matching type wins. The only
 * outside state they read is the app-background check and ActivityTracker's current activity.
 */
package me.ele.component.web.api.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSInstance;
import com.uc.webview.export.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.AppWebActivity;
import me.ele.component.web.TabInfo;
import me.ele.component.web.api.extension.HybridExtension;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.bridge.BridgeHost;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.pops2.layer.PopLayerListener;
import me.ele.pops2.layer.PopLayerManager;

public class WebUtils {

    /**
     * Returns v when the map is null or the key is missing or maps to null. The cast is unchecked
     * and erased, so a wrong type is not caught here: getValue(map, "n", 0) with "n" set to "5"
     * returns the String and fails only where the caller uses it as an Integer.
     */
    public static <T> T getValue(Map<String, Object> o, String key, T v) {
        if (o == null) return v;
        Object ret = o.get(key);
        return ret != null ? (T) ret : v;
    }

    /**
     * Makes a shallow copy of the top-level entries; a null bundle gives an empty, mutable map.
     */
    public static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle == null) {
            return map;
        }
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    /**
     * Encodes as JPEG at quality 100, so any transparency is lost. Base64.DEFAULT wraps its output
     * with line breaks, and replaceAll strips them so the result is one line. Any exception gives
     * null.
     */
    public static String bitmapToBase64(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] bytes = out.toByteArray();
            return new String(Base64.encode(bytes, Base64.DEFAULT), "UTF-8").replaceAll("\n", "");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Base64.decode throws on malformed input, which is caught and gives null; decodeByteArray
     * itself returns null for bytes that are not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (StringUtils2.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Makes a full-size decode with no sampling; inJustDecodeBounds false is already the default
     * and is set only to be explicit.
     */
    public static Bitmap decodeBitmap(Callable<InputStream> streamProvider) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            return decodeStream(streamProvider.call(), options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls streamProvider twice: once to read only the bounds and once to decode. Each
     * decodeStream closes its stream, so the provider must hand out a fresh stream on each call. A
     * failure in either call returns null.
     */
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, Callable<InputStream> streamProvider) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeStream(streamProvider.call(), options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return decodeStream(streamProvider.call(), options);
        } catch (Exception e) {
            return null;
        }
    }

    // Rounded-up ratio of the decoded size to the requested size, taking the larger axis
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        // For example, a 1000x800 image with a 300x400 request gives round(3.33+0.5)=4 and
        // round(2+0.5)=3, so the sample size is 4. An exact ratio is still raised by one (800/400
        // gives 3, not 2), and a zero request size divides to infinity, which rounds to
        // Integer.MAX_VALUE.
        return Math.max(Math.round((float) width / reqWidth + .5f), Math.round((float) height / reqHeight + .5f));
    }

    /**
     * Always closes the stream, even when decoding throws; close errors are ignored.
     */
    private static Bitmap decodeStream(InputStream inputStream, BitmapFactory.Options options) {
        if (inputStream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Calls get() once per check, so a reference cleared during the call makes the later checks
     * false; a cleared reference returns false.
     */
    public static boolean isWebActivity(@NonNull WeakReference<Activity> webRef) {
        return webRef.get() instanceof AppWebActivity ||
                webRef.get() instanceof AppUCWebActivity ||
                webRef.get() instanceof AppUCWeb2Activity ||
                webRef.get() instanceof BridgeHost;
    }

    /**
     * Narrower than isWebActivity: true only for BridgeHost activities.
     */
    public static boolean isWebContainerActivity(@NonNull WeakReference<Activity> webRef) {
        return webRef.get() instanceof BridgeHost;
    }

    /**
     * False for a null reference, a cleared referent or an activity that is finishing.
     */
    public static boolean isActivityAlive(WeakReference<Activity> webRef) {
        return webRef != null && webRef.get() != null && !webRef.get().isFinishing();
    }

    /**
     * Reads the listener stored as a tag on the UC WebView under popLayerTagId. It returns null
     * when there is no host, no UC view, or a tag of another type.
     */
    public static PopLayerListener getPopsHelper(WebViewHost viewHost) {
        PopLayerListener popLayerListener = null;
        if (viewHost != null) {
            WebView ucView = viewHost.getUCWebView();
            if (ucView != null) {
                Object object = ucView.getTag(PopLayerManager.popLayerTagId);
                if (object instanceof PopLayerListener) {
                    popLayerListener = (PopLayerListener) object;
                }
            }
        }
        return popLayerListener;
    }

    /**
     * The lookup depends on the view type: a Weex MUS container keeps the extension as a tag on
     * its MUSInstance under a string key, while a plain view keeps it as a view tag under
     * hybridExtensionTagId.
     */
    public static HybridExtension getHybridExtension(WebViewHost viewHost) {
        Object extension = null;
        if (viewHost != null) {
            IWVWebView wvWebView = viewHost.getWVWebView();
            if (wvWebView instanceof WXWindVaneWebView) {
                //Mus容器
                MUSInstance weexInstance = ((WXWindVaneWebView) wvWebView).getMusInstance();
                if (weexInstance != null) {
                    extension = weexInstance.getTag("TAG_STR_HYBRID_EXTENSION");
                }
            } else if (wvWebView instanceof View) {
                extension = ((View) wvWebView).getTag(HybridExtension.hybridExtensionTagId);
            }
        }
        return extension instanceof HybridExtension ? (HybridExtension) extension : null;
    }

    /**
     * Does nothing while the app is in the background, and then the callback is never invoked.
     * Activities of other types are also ignored. Only the AppWebActivity branch reports a monitor
     * scene.
     */
    public static void startActivityForResultWithUri(Activity activity, Uri uri, @NonNull ActivityResultCallback callback) {
        if (AppUtils2.isAppInBackground()) {
            return;
        }
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).openUriForResult(uri, callback);
            WebContainerMonitor.getInstance().reportScene("Utils_startActivityForResult1");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).startActivityForResult(uri, callback);
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).openUriForCallback(uri, callback);
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).loadUrl(uri, callback);
        }
    }

    /**
     * Unlike the Uri variant, this has no BridgeHost branch, so it does nothing for BridgeHost
     * activities; it also returns early while the app is in the background.
     */
    public static void startActivityForResultWithIntent(Activity activity, Intent intent, @NonNull ActivityResultCallback callback) {
        if (AppUtils2.isAppInBackground()) {
            return;
        }
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).startForResult(intent, callback);
            WebContainerMonitor.getInstance().reportScene("Utils_startActivityForResult2");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).startActivityForResult(intent, callback);
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).startActivityForCallback(intent, callback);
        }
    }

    /**
     * Has no background check; BridgeHost activities receive the tabs through setPlugins instead
     * of a web view's showMenuItems.
     */
    public static void showMenuItems2(Activity activity, List<TabInfo> tabInfoList) {
        if (activity instanceof AppWebActivity) {
            ((AppWebActivity) activity).getWebView2().showMenuItems(tabInfoList);
            WebContainerMonitor.getInstance().reportScene("Utils_showMenuItems");
        } else if (activity instanceof AppUCWebActivity) {
            ((AppUCWebActivity) activity).getWebView().showMenuItems(tabInfoList);
        } else if (activity instanceof AppUCWeb2Activity) {
            ((AppUCWeb2Activity) activity).getWebView().showMenuItems(tabInfoList);
        } else if (activity instanceof BridgeHost) {
            ((BridgeHost) activity).setPlugins(tabInfoList);
        }
    }

    /**
     * activityRef must not be null; when its referent has been cleared, the current activity from
     * ActivityTracker is returned instead, and that may also be null.
     */
    public static Activity resolveActivity(WeakReference<Activity> activityRef) {
        return activityRef.get() != null ? activityRef.get() : ActivityTracker.getInstance2().getCurrentActivity();
    }
}
