/*
 * Configures the payment SDK in one static call: it sets the signing credential, attaches the
 * app's cookie store, and optionally adds a shard header to every request config. It also clears
 * the WeChat pay entry interceptor and registers an image loader that sends the SDK's image
 * requests through BaseImageLoader. All of this lives as static state on PaySdk and
 * WXPayEntryActivity. Calling init again re-applies the sign, interceptor and loader, but keeps
 * whichever cookie jar is already set.
 */
package me.ele.booking;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppConfig;
import me.ele.base.AppCookieManager;
import me.ele.base.ElemeCookieJar;
import me.ele.base.image.BaseImageLoader;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.utils.StringUtils;
import me.ele.pay.PaySdk;
import me.ele.pay.image.ImageLoader;
import me.ele.pay.model.RequestParams;
import me.ele.pay.wxapi.WXPayEntryActivity;

public class PaymentBootstrap {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime reports support for that
     * method's id, the arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialised, recording the class with ReportUtil.
        ReportUtil.addClassCallTime(1413320632);
    }

    /**
     * Holds only static entry points, so the private constructor keeps it from being instantiated.
     */
    private PaymentBootstrap() {
    }

    public static void init(String str) {
        if (AndroidInstantRuntime.support($ipChange, "20315")) {
            $ipChange.ipc$dispatch("20315", new Object[]{str});
            return;
        }
        // The sign comes from AppConfig.CREDENTIALS.payApi and is set before any other PaySdk
        // state.
        PaySdk.setSign(AppConfig.CREDENTIALS.payApi);
        // A jar is installed only when none exists, so one set earlier is kept; the new jar wraps
        // the shared AppCookieManager instance, so pay requests carry the app's cookies.
        if (PaySdk.getCookieJar() == null) {
            PaySdk.setCookies(new ElemeCookieJar(AppCookieManager.getInstance()));
        }
        // The header is only added when str passes StringUtils.isNotEmpty; otherwise setConfig is
        // not called and any earlier config stays. For example, init("abc") builds a config whose
        // headers map holds X-Shard to abc.
        if (StringUtils.isNotEmpty(str)) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("X-Shard", str);
            PaySdk.setConfig(RequestParams.newBuilder().headers(hashMap).build());
        }
        // This runs on every init, whether or not a shard was given.
        WXPayEntryActivity.setInterceptor(null);
        // Both methods build a BaseImageLoader request from the URL string and copy only the
        // placeholder resource id from the SDK's options.
        PaySdk.setCallbackHandler(new ImageLoader() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(991462981);
                ReportUtil.addClassCallTime(-1407465639);
            }

            @Override
            public void loadIntoView(ImageView imageView, String str, @Nullable ImageLoader.ImageOptions imageOptions) {
                if (AndroidInstantRuntime.support($ipChange, "19944")) {
                    $ipChange.ipc$dispatch("19944", new Object[]{this, imageView, str, imageOptions});
                    return;
                }
                BaseImageLoader.BaseImageRequest load = BaseImageLoader.load(str);
                // With null options the request gets no placeholder.
                if (imageOptions != null) {
                    load.placeholder(imageOptions.getPlaceholderResId());
                }
                load.into(imageView);
            }

            @Override
            public void loadWithCallback(final String str, @Nullable ImageLoader.ImageOptions imageOptions, @NonNull final ImageLoader.ImageLoadCallback imageLoadCallback) {
                if (AndroidInstantRuntime.support($ipChange, "19937")) {
                    $ipChange.ipc$dispatch("19937", new Object[]{this, str, imageOptions, imageLoadCallback});
                    return;
                }
                BaseImageLoader.BaseImageRequest load = BaseImageLoader.load(str);
                if (imageOptions != null) {
                    load.placeholder(imageOptions.getPlaceholderResId());
                }
                // The listener converts BaseImageLoader results into the SDK callback, and fetch()
                // starts a load that has no target view.
                load.listener(new ImageListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-686813806);
                    }

                    @Override
                    public void onFailure(Throwable th) {
                        if (AndroidInstantRuntime.support($ipChange, "22431")) {
                            $ipChange.ipc$dispatch("22431", new Object[]{this, th});
                            return;
                        }
                        // The base adapter's handling runs first, and only then is the SDK
                        // callback notified.
                        super.onFailure(th);
                        // The error code argument is an empty string, and the message comes from
                        // th.getMessage(), which may be null.
                        imageLoadCallback.onImageFailed(str, "", th.getMessage());
                    }

                    @Override
                    public void onSuccess(@Nullable BitmapDrawable bitmapDrawable) {
                        if (AndroidInstantRuntime.support($ipChange, "22437")) {
                            $ipChange.ipc$dispatch("22437", new Object[]{this, bitmapDrawable});
                            return;
                        }
                        // The drawable is marked @Nullable and is handed to the callback
                        // unchanged, so the callback must accept null.
                        imageLoadCallback.onImageLoaded(str, bitmapDrawable);
                    }
                }).fetch();
            }
        });
    }
}
