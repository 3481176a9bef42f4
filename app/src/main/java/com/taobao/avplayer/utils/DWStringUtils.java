/*
 * Builds video detail and share URLs and underscore-joined identifier strings, and converts
 * strings to floats without throwing. Every static method first checks the hot-patch hook field;
 * when a patch is registered for that method's key, the dispatched result is returned and the
 * method's own body is skipped. The URL builders append a query parameter only for non-empty
 * arguments. The id builders join parts with underscores and end with the current time in
 * milliseconds.
 */
package com.taobao.avplayer.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DWStringUtils {
    /**
     * Patch hook read at the start of every method below; it is the only state the class holds.
     */
    private static transient IpChange $ipChange;

    /**
     * 获取详情页的（含分享）链接
     */
    public static String getVideoDetailUrl(Activity activity, String userId, String interactiveVideoId,
                                           String url, String videoSource, String token,
                                           String contentId, String screenType, String scm,
                                           String pvid, boolean onlyShowFullscreen) {
        // hot patch redirect
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147631")) {
            return (String) ipChange.ipc$dispatch("147631", new Object[]{activity, userId, interactiveVideoId, url, videoSource, token, contentId, screenType, scm, pvid, onlyShowFullscreen});
        }
        StringBuilder builder = new StringBuilder(100);
        builder.append("http://h5.m.video.example/dwvideo/detail.html");
        // screenType is always appended, even when null (which yields "screenType=null"), so every
        // later parameter can start with "&".
        builder.append("?screenType=").append(screenType);
        if (activity != null) {
            // The decor view's system UI flags are added only when an activity is given and userId
            // is non-empty.
            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (!TextUtils.isEmpty(userId)) {
                builder.append("&").append("systemUi=").append(systemUiVisibility);
            }
        }
        if (!TextUtils.isEmpty(userId)) {
            builder.append("&").append("userId=").append(userId);
        }
        if (!TextUtils.isEmpty(interactiveVideoId)) {
            builder.append("&").append("interactiveVideoId=").append(interactiveVideoId);
        }
        if (!TextUtils.isEmpty(url)) {
            // Only this value is percent-encoded, e.g. "a b" becomes "a%20b"; all other values are
            // appended as passed.
            builder.append("&").append("videoId=").append(Uri.encode(url));
        }
        if (!TextUtils.isEmpty(videoSource)) {
            builder.append("&").append("videoSource=").append(videoSource);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.append("&").append("from=").append(token);
        }
        if (!TextUtils.isEmpty(contentId)) {
            builder.append("&").append("contentId=").append(contentId);
        }
        // A false flag adds nothing rather than "=false".
        if (onlyShowFullscreen) {
            builder.append("&").append("onlyShowFullscreen=").append("true");
        }
        if (!TextUtils.isEmpty(scm)) {
            builder.append("&").append("scm=").append(scm);
        }
        if (!TextUtils.isEmpty(pvid)) {
            builder.append("&").append("pvid=").append(pvid);
        }
        return builder.toString();
    }

    /**
     * 获得分享短视频的 url
     */
    public static String getVideoDetailShareUrl(String shortKeyId, String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147629")) {
            return (String) ipChange.ipc$dispatch("147629", new Object[]{shortKeyId, userId});
        }
        StringBuilder builder = new StringBuilder(100);
        builder.append("http://h5.m.video.example/dwvideo/detail.html");
        // The "?" is always present, so an empty shortKeyId gives "?&userId=..." and two empty
        // arguments leave the URL ending in "?".
        builder.append("?");
        if (!TextUtils.isEmpty(shortKeyId)) {
            builder.append("shortKeyId=").append(shortKeyId);
        }
        if (!TextUtils.isEmpty(userId)) {
            builder.append("&").append("userId=").append(userId);
        }
        return builder.toString();
    }


    public static String genPlayTokenId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147620")) {
            return (String) ipChange.ipc$dispatch("147620", new Object[]{userId});
        }
        // For userId "u1" the result is "u1_" followed by epoch milliseconds; an empty userId
        // gives the milliseconds alone.
        StringBuilder builder = new StringBuilder(20);
        if (!TextUtils.isEmpty(userId)) {
            builder.append(userId).append("_");
        }
        builder.append(System.currentTimeMillis());
        return builder.toString();
    }

    public static String genVideoSessionId(String videoUrl, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147623")) {
            return (String) ipChange.ipc$dispatch("147623", new Object[]{videoUrl, token});
        }

        // The fixed "android" prefix starts the id, e.g. token "t" gives "android_t_" plus epoch
        // milliseconds, and no token gives "android_" plus milliseconds.
        StringBuilder builder = new StringBuilder("android");
        if (!TextUtils.isEmpty(token)) {
            builder.append("_").append(token);
        }
        builder.append("_").append(System.currentTimeMillis());
        return builder.toString();
    }


    /**
     * 字符串转 float
     */
    public static float parseFloat(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147636")) {
            // The patched result comes back boxed, so it is cast to Float and unboxed.
            return (Float) ipChange.ipc$dispatch("147636", new Object[]{value});
        }
        // Null and unparseable text both map to 0, so callers cannot tell them apart from a real
        // zero.
        if (value == null) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getVideoDefinition(String videoId, String playToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147626")) {
            return (String) ipChange.ipc$dispatch("147626", new Object[]{videoId, playToken});
        }
        // String concatenation renders null as "null", e.g. ("v1", null) gives "v1_null".
        return videoId + "_" + playToken;
    }
}
