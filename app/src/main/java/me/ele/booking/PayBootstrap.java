/*
 * Configures the payment library before use: sets its token from the WeChat app id, supplies a
 * cookie jar when it has none, and adds a shard header to its request config when a shard is
 * given. It also passes null to the WeChat result handler and installs an image loader. The loader
 * adapts the payment library's image requests to EleImageLoader, forwarding optional placeholders
 * and turning load results into calls on the library's callback.
 */
package me.ele.booking;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppConfig2;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseCookieJar;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.StringUtils2;
import me.ele.pay.PayManager2;
import me.ele.pay.image.ImageLoader2;
import me.ele.pay.model.PayParams;
import me.ele.pay.wxapi.WXPayEntryActivity;

public class PayBootstrap {

    private PayBootstrap() {
    }

    public static void initPayment(String gscShard) {
        PayManager2.setToken(AppConfig2.WeixinAppConfig.appId);
        // An existing cookie jar is kept; the app's cookie manager is plugged in only when none is
        // set.
        if (PayManager2.getCookieJar() == null) {
            PayManager2.setCookieJarOverride(new BaseCookieJar(AppCookieManager.getInstance()));
        }

        // With a null or empty shard, setConfig is not called at all.
        if (StringUtils2.isNotEmpty(gscShard)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Shard", gscShard);
            PayManager2.setConfig(PayParams.newBuilder().setHeaders(headers).build());
        }

        WXPayEntryActivity.setResultHandler(null);

        PayManager2.setListener(new ImageLoader2() {
            @Override
            public void load(ImageView imageView, String url, @Nullable ImageOptions2 options) {
                EleImageLoader.BaseRequestBuilder builder = EleImageLoader.load(url);
                // Options may be absent; without them the image loads with no placeholder.
                if (options != null) {
                    builder.setPlaceholder(options.getPlaceholder());
                }
                builder.into(imageView);
            }

            @Override
            public void loadWithCallback(final String url, @Nullable ImageOptions2 options, @NonNull final ImageCallback callback) {
                EleImageLoader.BaseRequestBuilder builder = EleImageLoader.load(url);
                if (options != null) {
                    builder.setPlaceholder(options.getPlaceholder());
                }
                // Each result is reported with the requested url, so the caller can match it to
                // its request.
                builder.setListener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@Nullable BitmapDrawable resource) {
                        callback.onSuccess(url, resource);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // The error code argument is always an empty string, and the message is
                        // passed straight from the throwable, so it may be null.
                        callback.onFailure(url, "", throwable.getMessage());
                    }
                }).start();
            }
        });
    }
}
