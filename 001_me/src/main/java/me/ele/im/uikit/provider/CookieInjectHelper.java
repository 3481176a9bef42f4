/*
 * Prepares image requests so that requests to the IM media host carry the WebView cookies for that
 * host, for both Glide and Picasso. For Glide it wraps a URL into a load model with headers. For
 * Picasso it supplies a shared OkHttp downloader whose interceptor adds the cookie per request.
 * Both paths rely on the same host check against the media host for the current IM environment.
 */
package me.ele.im.uikit.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.squareup.picasso.OkHttp3Downloader;

import java.io.IOException;

import me.ele.im.base.EIMClient;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInjectHelper {
    public static Object providerGliderUrl(String url) {
        if (url != null && url.contains("file://")) {
            return Uri.parse(url);
        }

        if (!EIMClient.useIm2()) {
            return url;
        }
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        if (isMediaHostUrl(url)) {
            headers.addHeader("Cookie",
                    CookieManager.getInstance().getCookie(EIMClient.MediaHost.forEnv(EIMClient.getIMEnv())));
        }
        // GlideUrl needs a non-empty string, so a null or empty url is replaced with the text
        // "null".
        return new GlideUrl(TextUtils.isEmpty(url) ? "null" : url, headers
                .addHeader("Accept", "*/*")
                .build());
    }

    /**
     * Compares hosts case-insensitively; a media value without a scheme parses to a null host, so
     * the raw value is used as the host instead.
     */
    private static boolean isMediaHostUrl(String url) {
        String media = EIMClient.MediaHost.forEnv(EIMClient.getIMEnv());
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(media)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String mediaHost = Uri.parse(media).getHost();
        if (mediaHost == null) {
            mediaHost = media;
        }
        return host != null && host.equalsIgnoreCase(mediaHost);
    }

    static OkHttp3Downloader downloader = null;

    /**
     * The client is built on the first call and reused afterwards; the interceptor checks useIm2()
     * on each request, so changing that flag later still affects cookie injection.
     */
    public static OkHttp3Downloader providerOKDownloader() {
        if (downloader == null) {
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request newRequest = EIMClient.useIm2() && isMediaHostUrl(original.url().toString()) ? original.newBuilder()
                            .addHeader("Cookie", CookieManager.getInstance().getCookie(EIMClient.MediaHost.forEnv(EIMClient.getIMEnv()))).build() : original;
                    return chain.proceed(newRequest);
                }
            };
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            downloader = new OkHttp3Downloader(client);
        }
        return downloader;
    }

}
