package me.ele.component.web;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.service.share2.ShareContent2;
import me.ele.service.share2.WeappShareContent;

public final class ShareHelper {

    private ShareHelper() {

    }

    public static void share(Activity activity, String title, String text, String imageUrl, String url) {
        // With no activity there is nothing to dispatch from, so the call is dropped silently.
        if (activity == null) {
            return;
        }

        if (StringUtils2.isEmpty(title)) {
            title = activity.getString(R.string.web_share_default_title);
        }

        if (StringUtils2.isEmpty(text)) {
            text = url;
        }

        if (StringUtils2.isEmpty(imageUrl)) {
            imageUrl = "res:///" + R.mipmap.icon;
        }

        Map<String, String> params = new HashMap<>();
        // The two weixin entries differ only in setType, false for the session key and true for
        // the timeline key.
        params.put("weixin_session", new WeappShareContent.WeappShareBuilder()
                .setTitle(title).setText(text).setUrl(url).setImageUrl(imageUrl).setType(false).toUrl());
        params.put("weixin_timeline", new WeappShareContent.WeappShareBuilder()
                .setTitle(title).setText(text).setUrl(url).setImageUrl(imageUrl).setType(true).toUrl());
        params.put("qq_session", new ShareContent2.ShareContentBuilder()
                .setTitle(title).setSummary(text).setWebpageUrl(url)
                .setThumbUrl(imageUrl).setQZone(false).toUrl());

        SchemeDispatcher.dispatchUrl(activity, buildShareUri(params));
    }

    private static String buildShareUri(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("eleme").authority("sns_share");
        // appendQueryParameter encodes each payload URL as a query value; HashMap iteration order
        // is unspecified, so parameter order can vary between calls.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.toString();
    }

}
