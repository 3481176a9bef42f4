package me.ele.live.adapterimpl.share;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ShareInfo {

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("url")
    public String url;

    /**
     * Maps each platform key to the type code sent in its share link. HashMap iteration order
     * decides the parameter order of the result.
     */
    private static Map<String, String> platformTypes = new HashMap<String, String>(){{
        put("weixin_session", "0");
        put("weixin_timeline", "1");
        put("weibo", "2");
        put("qq_session", "4");
        put("qzone_session", "5");
        put("dingding", "8");
    }};

    /**
     * Builds an eleme://sns_share link carrying one encoded share link per platform plus a clipboard link.
     */
    public static String buildShareLink(ShareInfo shareInfo) {
        // The one-argument encode uses the platform default charset, and a null or empty url
        // becomes "".
        String encodedUrl = TextUtils.isEmpty(shareInfo.url) ? "" : URLEncoder.encode(shareInfo.url);

        String encodedImageUrl = TextUtils.isEmpty(shareInfo.imageUrl) ? "" : URLEncoder.encode(shareInfo.imageUrl);
        final Map fullUrlParams = new HashMap<String, String>();

        // The copied text is encoded twice: url "a b" becomes "a+b", and the whole copy link then
        // becomes "eleme%3A%2F%2Fcopy%3Ftext%3Da%2Bb".
        fullUrlParams.put("clipboard", buildEleUrl("eleme://copy", new HashMap() {{put("text", encodedUrl); }}));

        for (String key: platformTypes.keySet()) {
            Map<String, String> shareParams = new HashMap<String, String>();
            shareParams.put("type", platformTypes.get(key));
            shareParams.put("title", shareInfo.title);
            shareParams.put("url", encodedUrl);
            // Title and text are encoded only by the outer encode in buildEleUrl. A null text
            // turns into the string "null" in front of the url.
            shareParams.put("text", shareInfo.text + encodedUrl);
            shareParams.put("image_url", encodedImageUrl);
            shareParams.put("image_only", "0");

            fullUrlParams.put(key, buildEleUrl("eleme://share", shareParams));
        }
        String fullUrl = "eleme://sns_share?source=&" + toQueryString(fullUrlParams);
        return fullUrl;
    }

    private static String buildEleUrl(String prefix, Map params) {
        return URLEncoder.encode(prefix + "?" + toQueryString(params));
    }

    private static String toQueryString(Map<String, String> urlParams) {
        if (urlParams == null) {
            return "";
        }
        StringBuffer paramsBf = new StringBuffer();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            paramsBf.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String requestParams = paramsBf.toString();
        // Drops the trailing "&", and an empty map yields "".
        if (requestParams.length() > 0) {
            requestParams = requestParams.substring(0, requestParams.length() - 1);
        }
        return requestParams;
    }

}
