/*
 * Static helpers for template pages: read a template name from a URI's query, ask the template
 * manager whether a URL is served from a bundled offline package, and build a solid
 * rounded-rectangle drawable.
 */
package me.ele.muise.utils;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.alimuise.MUSTemplateManager;

import me.ele.pkg_sdk.util.PkgLog;

public class TemplateUtil {


    private static final String TAG = "Util";

    public static String parseTemplateName(Uri uri) {
        try {
            if (uri != null) {
                // Keys are tried in fixed order and the first non-empty value wins, so a URI
                // carrying both _wx_tpl and _mus_tpl yields the _wx_tpl value; a null URI, no
                // match or any thrown error gives "".
                String quickUrlTpl = uri.getQueryParameter("_wx_tpl");
                if (!TextUtils.isEmpty(quickUrlTpl)) {
                    return quickUrlTpl;
                }
                String weexTpl = uri.getQueryParameter("weex_tpl");
                if (!TextUtils.isEmpty(weexTpl)) {
                    return weexTpl;
                }
                String musTpl = uri.getQueryParameter("_mus_tpl");
                if (!TextUtils.isEmpty(musTpl)) {
                    return musTpl;
                }
            }
        } catch (Throwable t) {
            PkgLog.logDebug(TAG, "parseTpl e=" + t);
        }
        return "";
    }

    /**
     * 地址是否是内置的离线包支持的 URL
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isBundledUrl2(String uri) {
        boolean ret = false;
        try {
            // Any exception from the lookup or the cast is logged and reported as false.
            ret = ((MUSTemplateManager) MUSTemplateManager.getInstance()).isBundledUrl(Uri.parse(uri));
        } catch (Exception e) {
            PkgLog.logError(TAG, "dataPrefetch isBundledUrl exception, e=" + e);
        }
        return ret;
    }

    public static GradientDrawable createRoundedDrawable(int color, float cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        // The eight values are x and y radii for the four corners, so every corner gets the same
        // circular radius.
        shape.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return shape;
    }
}
