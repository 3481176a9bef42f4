/*
 * Static helpers for template pages. They pull a template URL out of a page URI by checking query
 * parameters in a fixed order, ask the template manager whether a URL is bundled, build a drawable
 * with rounded corners, and cut the query string off a URL.
 */
package me.ele.muise.utils;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.alimuise.MUSTemplateManager;

import me.ele.pkg_sdk.io.Logger2;

public class TemplateUtils {

    private static final String TAG = "Util";

    /**
     * The first non-empty parameter wins, so a URI with both _wx_tpl and _mus_tpl yields the
     * _wx_tpl value; a null URI, no match, or a throwing lookup (Android throws for opaque URIs)
     * yields "".
     */
    public static String parseTemplateUrl(Uri uri) {
        String url = "";
        if (uri != null) {
            try {
                url = uri.getQueryParameter("_wx_manifest_url");
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
                url = uri.getQueryParameter("_wx_tpl");
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
                url = uri.getQueryParameter("weex_tpl");
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }

                url = uri.getQueryParameter("_mus_tpl");
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            } catch (Throwable e) {
                Logger2.debug(TAG, "parseTpl e=" + e);
            }
        }
        return "";
    }

    public static boolean isBundledUrl(String url) {
        boolean isBundle = false;
        try {
            // A failed cast, a bad URL or any other exception is logged and the method reports
            // false.
            MUSTemplateManager manager = (MUSTemplateManager) MUSTemplateManager.getInstance();
            isBundle = manager.isBundledUrl(Uri.parse(url));
        } catch (Exception e) {
            Logger2.error(TAG, "dataPrefetch isBundledUrl exception, e=" + e);
        }
        return isBundle;
    }

    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The eight values are x and y radius pairs for the four corners, so every corner gets the
        // same circular radius.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return drawable;
    }

    public static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int indexOf = url.indexOf('?');
        // Needs index above zero, so "?a=1" comes back unchanged while "a/b?x=1" becomes "a/b".
        if (indexOf > 0) {
            return url.substring(0, indexOf);
        }
        return url;
    }

}
