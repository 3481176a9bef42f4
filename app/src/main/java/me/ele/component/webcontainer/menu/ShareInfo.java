package me.ele.component.webcontainer.menu;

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
    @SerializedName("url")
    public String url;
    @SerializedName("image")
    public String image;

    /**
     * Each key becomes an outer query parameter name, and its value is the type code inside that
     * platform's nested share action.
     */
    private static Map<String, String> shareTypes = new HashMap<String, String>() {
        {
            put("weixin_session", "0");
            put("weixin_timeline", "1");
            put("weibo", "2");
            put("qq_session", "4");
            put("qzone_session", "5");
        }
    };

    public static String buildShareUrl(ShareInfo shareInfo) {
        String url1 = "";
        String pic = "";

        // A null or empty url or image stays an empty string instead of being encoded.
        if (!TextUtils.isEmpty(shareInfo.url)) {
            url1 = URLEncoder.encode(shareInfo.url);
        }
        if (!TextUtils.isEmpty(shareInfo.image)) {
            pic = URLEncoder.encode(shareInfo.image);
        }

        // This final copy lets the anonymous map initializer below capture the encoded url.
        final String url = url1;

        Map<String, String> params = new HashMap<String, String>();

        String clipboardUrl = buildActionUrl("eleme://copy", new HashMap<String, String>() {
            {
                put("text", url);
            }
        });
        params.put("clipboard", clipboardUrl);

        // Parameters come out in HashMap iteration order, not in the order of the code table.
        for (String type : shareTypes.keySet()) {
            Map<String, String> shareParams = new HashMap<String, String>();
            shareParams.put("type", shareTypes.get(type));
            shareParams.put("title", shareInfo.title);
            shareParams.put("url", url1);
            shareParams.put("image_url", pic);
            shareParams.put("image_only", "0");
            params.put(type, buildActionUrl("eleme://share", shareParams));
        }

        return "eleme://sns_share?source=&" + toQueryString(params);
    }

    private static String buildActionUrl(String action, Map<String, String> params) {
        // The whole action is encoded again so its own ? and & do not split the outer query, which
        // leaves the url inside encoded twice.
        String url = action + "?" + toQueryString(params);
        return URLEncoder.encode(url);
    }

    /**
     * Joins the entries as key=value pairs separated by & and encodes nothing itself; a null or
     * empty map yields "".
     */
    private static String toQueryString(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append(entry.getKey());
            buffer.append("=");
            buffer.append(entry.getValue());
            buffer.append("&");
        }
        String query = buffer.toString();
        if (query.length() > 0) query = query.substring(0, query.length() - 1);
        return query;
    }

}
