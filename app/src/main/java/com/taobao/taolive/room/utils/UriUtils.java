package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Url helpers of the live room. */
public class UriUtils {

    /** The url with each parameter added; a null or empty url is returned as it is. */
    public static String appendQueryParameters(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The "transparentParams" that the room url carries on to the room's requests, or null. */
    public static String getTransparentParams(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter("transparentParams");
    }

    /**
     * The url with the "shareItemId" of the room's own url (the opening Activity's intent data)
     * added; the url as it is when the room was opened without one.
     */
    public static String AddShareItemId(Context context, String url) {
        if (TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            return url;
        }
        Intent intent = ((Activity) context).getIntent();
        Uri roomUri = intent == null ? null : intent.getData();
        if (roomUri == null || roomUri.isOpaque()) {
            return url;
        }
        String shareItemId = roomUri.getQueryParameter("shareItemId");
        if (TextUtils.isEmpty(shareItemId)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("shareItemId", shareItemId).build().toString();
    }
}
