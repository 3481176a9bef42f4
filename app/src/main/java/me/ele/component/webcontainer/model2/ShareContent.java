/*
 * Builds an sns_share deep link from share data mapped by Gson. buildShareUrl URL-encodes the
 * share url and image, creates one nested share link per platform in shareTypes plus a copy link
 * for the clipboard, and joins them with toQueryString. buildEncodedLink encodes each nested link
 * whole, so it survives as a single parameter value of the outer link.
 */
package me.ele.component.webcontainer.model2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ShareContent {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1062740782);
    }

    /**
     * Each key becomes a parameter name of the outer link, and its value becomes the type field
     * inside that platform's share link.
     */
    private static Map<String, String> shareTypes = new HashMap<String, String>() {
        static {
            ReportUtil.addClassCallTime(-908323781);
        }

        {
            put("weixin_session", "0");
            put("weixin_timeline", "1");
            put("weibo", "2");
            put("qq_session", "4");
            put("qzone_session", "5");
        }
    };

    /**
     * 分享文案描述
     */
    @SerializedName("text")
    public String text;

    /**
     * 分享图标
     */
    @SerializedName("image")
    public String image;

    /**
     * 分享连接
     */
    @SerializedName("url")
    public String url;

    /**
     * 分享标题
     */
    @SerializedName("title")
    public String title;

    public static String buildShareUrl(ShareContent shareContent) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53308")) {
            return (String) ipChange.ipc$dispatch("53308", new Object[]{shareContent});
        }
        // Empty or null url and image become empty strings; values are encoded here and again with
        // the whole nested link, so url a b ends up as url%3Da%2Bb inside each platform parameter.
        String url = TextUtils.isEmpty(shareContent.url) ? "" : URLEncoder.encode(shareContent.url);
        final String img = TextUtils.isEmpty(shareContent.image) ? "" : URLEncoder.encode(shareContent.image);

        Map<String, String> params = new HashMap<>();
        final String innerUrl=url;
        params.put("clipboard", buildEncodedLink("eleme://copy", new HashMap<String, String>() {
            static {
                ReportUtil.addClassCallTime(-908323780);
            }

            {
                put("text", innerUrl);
            }
        }));
        for (String key : shareTypes.keySet()) {
            Map<String, String> part = new HashMap<>();
            part.put("type", shareTypes.get(key));
            // The title is not pre-encoded, so it is encoded only once, and a null title is
            // written as the text null.
            part.put("title", shareContent.title);
            part.put("url", url);
            part.put("image_url", img);
            part.put("image_only", "0");
            params.put(key, buildEncodedLink("eleme://share", part));
        }
        // Parameter order follows HashMap iteration and is not fixed; source is always sent empty.
        return "eleme://sns_share?source=&" + toQueryString(params);
    }

    private static String buildEncodedLink(String path, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53301")) {
            return (String) ipChange.ipc$dispatch("53301", new Object[]{path, params});
        }
        return URLEncoder.encode(path + "?" + toQueryString(params));
    }

    /**
     * Joins entries as key=value pairs with & and drops the trailing &, so {a=1, b=2} gives
     * a=1&b=2; a null or empty map gives an empty string, and nothing is encoded here.
     */
    private static String toQueryString(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53294")) {
            return (String) ipChange.ipc$dispatch("53294", new Object[]{params});
        }
        if (params == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String query = sb.toString();
        return query.length() > 0 ? query.substring(0, query.length() - 1) : query;
    }
}
