/*
 * Recognises search page URLs and announces each match inside the app as a local broadcast that
 * carries the URL, for any receiver registered on that action. preRequestForSearch drops empty
 * URLs, parses the rest and checks the host and path prefix. Matching URLs go to
 * sendSearchClickBroadcast, which needs the top activity to obtain a context. Every step catches
 * Throwable and only logs it, so the caller never sees an exception, and a non-match or missing
 * context ends silently.
 */
package me.ele.taobao.flash.sale.searchbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.application.common.ApmManager;

import me.ele.taobao.flash.sale.log.Logger2;

/**
 * ETSearchPrefetch
 *
 * @Description 闪购 SearchBar 搜索请求预取
 */
public class SearchPrefetcher {
    private static final String TAG = "ETSearchPrefetch";

    public static void preRequestForSearch(String url) {
        try {
            Logger2.warn(TAG, "preRequestForSearch, url:" + url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            // Non-matching URLs are dropped without any log line beyond the entry log above.
            if (isETSearchUrl(uri)) {
                sendSearchClickBroadcast(url);
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "preRequestForSearch, e:" + e.getMessage());
        }
    }

    private static boolean isETSearchUrl(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }

        try {
            String host = uri.getHost();
            String path = uri.getPath();
            // Each path family accepts two hosts. An h5 host matches only paths starting with
            // /minisearch and a tb host only paths starting with /app/shop/et-search, so an h5
            // host with the et-search path returns false.
            boolean h5Host = TextUtils.equals("ppe-h5.shop.example", host) || TextUtils.equals("h5.shop.example", host);
            boolean tbHost = TextUtils.equals("ppe-tb.shop.example", host) || TextUtils.equals("tb.shop.example", host);

            // TextUtils.equals above tolerates a null host, but startsWith below needs a non-null
            // path, so both are checked before matching.
            if (host == null || path == null) {
                return false; // 保护性代码
            } else {
                return h5Host && path.startsWith("/minisearch")
                        || tbHost && path.startsWith("/app/shop/et-search");
            }
        } catch (Throwable e) {
            Logger2.warn("isETSearchUrl", "出现异常" + e);
            return false;
        }
    }

    private static void sendSearchClickBroadcast(@NonNull String url) {
        try {
            // LocalBroadcastManager is obtained with the application context of the current top
            // activity, so no top activity means no broadcast.
            Activity activity = ApmManager.getTopActivity();
            Context context = activity != null ? activity.getApplicationContext() : null;
            if (context == null) {
                Logger2.warn(TAG, "dispatchMessage, e:" + "context null");
                return;
            }
            // Receivers must register for this exact action with the local broadcast manager and
            // read the full URL from the url extra.
            Intent intent = new Intent("__eleme_home_page_search_click__");
            intent.putExtra("url", url);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Logger2.warn(TAG, "dispatchMessage, url:" + url);
        } catch (Throwable e) {
            Logger2.warn(TAG, "dispatchMessage, e:" + e.getMessage());
        }
    }
}
