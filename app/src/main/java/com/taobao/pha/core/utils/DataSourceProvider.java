package com.taobao.pha.core.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.storage.Storage;
import com.taobao.pha.core.storage.StorageManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Values of the template placeholders "${source}" and "${source.name}":
 * queryParams (the page's query), url (the URL being loaded), cookie (the cookies of that URL),
 * env (the PHA environment options) and storage (the PHA storage of the page).
 */
public class DataSourceProvider implements IDataSourceProvider {
    private static final Pattern EXPRESSION = Pattern.compile("^\\$\\{(\\w+)\\.?(\\w+)?\\}$");

    private final Uri mUrl;
    private final Uri mPageUri;

    public DataSourceProvider(@NonNull Uri uri) {
        this(uri, uri);
    }

    public DataSourceProvider(@NonNull Uri url, @NonNull Uri pageUri) {
        mUrl = url;
        mPageUri = pageUri;
    }

    @Override
    public String get(String expression) {
        if (expression == null) {
            return null;
        }
        Matcher matcher = EXPRESSION.matcher(expression);
        if (!matcher.matches()) {
            return null;
        }
        String source = matcher.group(1);
        String name = matcher.group(2);
        switch (source) {
            case "queryParams":
                return name == null ? mPageUri.getQuery() : mPageUri.getQueryParameter(name);
            case "url":
                return name == null ? mUrl.toString() : mUrl.getQueryParameter(name);
            case "cookie":
                return cookie(name);
            case "env":
                return env(name);
            case "storage":
                if (name == null) {
                    return null;
                }
                Storage storage = StorageManager.storageInstance(mPageUri);
                return storage == null ? null : storage.getItem(name);
            default:
                return null;
        }
    }

    private String cookie(String name) {
        String cookies = CookieManager.getInstance().getCookie(mUrl.toString());
        if (name == null || TextUtils.isEmpty(cookies)) {
            return cookies;
        }
        for (String pair : cookies.split(";")) {
            int index = pair.indexOf('=');
            if (index > 0 && pair.substring(0, index).trim().equals(name)) {
                return pair.substring(index + 1).trim();
            }
        }
        return null;
    }

    private String env(String name) {
        PHAAdapter adapter = PHAGlobal.instance().adapter();
        Map<String, String> options = adapter == null ? null : adapter.getEnvOptions();
        if (options == null) {
            return null;
        }
        return name == null ? JSON.toJSONString(options) : options.get(name);
    }
}
