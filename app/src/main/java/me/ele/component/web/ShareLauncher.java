package me.ele.component.web;

import android.app.Activity;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.service.share2.MiniProgramShareInfo;
import me.ele.service.share2.ShareInfo2;

public final class ShareLauncher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-389219382);
    }

    public static void share(Activity activity, String title, String text, String url, String imageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "54526")) {
            $ipChange.ipc$dispatch("54526", new Object[] { activity, title, text, url, imageUrl });
            return;
        }

        // With no Activity, nothing is shared and no URI is built.
        if (activity == null) {
            return;
        }

        title = StringUtils2.isEmpty(title) ? activity.getString(R.string.web_share_default_title) : title;
        text = StringUtils2.isEmpty(text) ? url : text;
        imageUrl = StringUtils2.isEmpty(imageUrl) ? "res:///" + R.mipmap.icon : imageUrl;

        Map<String, String> shareParamMap = new HashMap<>();
        // The two WeChat entries differ only in the type flag, false for session and true for
        // timeline.
        shareParamMap.put("weixin_session", new MiniProgramShareInfo.Builder().setTitle(title)
                .setText(text).setUrl(url).setImageUrl(imageUrl).setTypeFlag(false)
                .toUriString());
        shareParamMap.put("weixin_timeline", new MiniProgramShareInfo.Builder().setTitle(title)
                .setText(text).setUrl(url).setImageUrl(imageUrl).setTypeFlag(true)
                .toUriString());
        // The QQ entry uses a separate builder, and setQZone(false) targets a QQ chat rather than
        // QZone.
        shareParamMap.put("qq_session", new ShareInfo2.Builder().setTitle4(title)
                .setSummary2(text).setWebpageUrl2(url).setThumbUrl2(imageUrl).setQZone(false)
                .toUriString());
        SchemeDispatcher.dispatchUrl(activity, buildShareUri(shareParamMap));
    }

    private static String buildShareUri(Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "54518")) {
            return (String) $ipChange.ipc$dispatch("54518", new Object[] { params });
        }

        Uri.Builder builder = new Uri.Builder()
                .scheme("eleme")
                .authority("sns_share");
        // HashMap order is unspecified, so the order of the query parameters can vary between
        // runs.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.toString();
    }

    private ShareLauncher() {
    }
}
