package me.ele.component.webcontainer.share;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * H5 分享链接的协议构造类。
 */
public class ShareUrlBuilder {

    /**
     * Maps each share target key to the type code placed in its share action; for example, weibo
     * gives type=2.
     */
    private static Map<String, String> SHARE_TYPES = new HashMap<String, String>() {
        {
            put("weixin_session", "0");
            put("weixin_timeline", "1");
            put("weibo", "2");
            put("qq_session", "4");
            put("qzone_session", "5");
        }
    };
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("image")
    public String image;

    public static String buildShareUrl(ShareUrlBuilder shareUrl) {
        // The page URL and image are encoded here and again when their action is encoded, so they
        // appear double-encoded in the final link; empty or null becomes an empty value.
        String url = TextUtils.isEmpty(shareUrl.url) ? "" : URLEncoder.encode(shareUrl.url);
        String image = TextUtils.isEmpty(shareUrl.image) ? "" : URLEncoder.encode(shareUrl.image);
        Map<String, String> queries = new HashMap<>();

        queries.put("clipboard", buildActionUrl("eleme://copy", new HashMap<String, String>() {
            {
                put("text", url);
            }
        }));
        // Key order in the result follows HashMap iteration, so the order of targets in the link
        // is not fixed.
        for (String type : SHARE_TYPES.keySet()) {
            Map<String, String> options = new HashMap<>();
            options.put("type", SHARE_TYPES.get(type));
            // The title is encoded only once, as part of the whole action; a null title is
            // appended as the text null.
            options.put("title", shareUrl.title);
            options.put("url", url);
            options.put("image_url", image);
            options.put("image_only", "0");
            queries.put(type, buildActionUrl("eleme://share", options));
        }
        return "eleme://sns_share?source=&" + toQueryString(queries);
    }

    private static String buildActionUrl(String action, Map<String, String> queries) {
        return URLEncoder.encode(action + "?" + toQueryString(queries));
    }

    /**
     * Joins entries as key=value pairs separated by & and strips the trailing &; an empty map
     * yields an empty string.
     */
    private static String toQueryString(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuffer queryBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            queryBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String query = queryBuffer.toString();
        if (query.length() > 0) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }

}
