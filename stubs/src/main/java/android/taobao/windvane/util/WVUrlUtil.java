// Stand-in for the web container's utility of the same name (android.taobao.windvane.util): the container SDK is not had here.
package android.taobao.windvane.util;

/** URL helpers. */
public class WVUrlUtil {
    /** The URL without its query and fragment. */
    public static String removeQueryParam(String url) {
        if (url == null) return null;
        int cut = url.length();
        int q = url.indexOf('?'), h = url.indexOf('#');
        if (q >= 0) cut = q;
        if (h >= 0 && h < cut) cut = h;
        return url.substring(0, cut);
    }
}
