/*
 * Fetches an image by URL through the live-room image loader with a blur processor applied, either
 * without a callback or with a listener that receives the blurred drawable. Each public method
 * first offers the call to an installed runtime patch through the static IpChange field, then
 * checks TaoLiveConfig.enableBlur() before building the load request. All three build the same
 * TLiveBlurProcesser from the application context with identical arguments, so their output for
 * one URL matches. When blur is disabled, the listener variants report onFail at once and
 * blurImageIntoCache does nothing.
 */
package com.taobao.taolive.room.utils;

import android.graphics.drawable.BitmapDrawable;

import com.gardelix.adapter.uikit.TLiveBlurProcesser;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.imageload.ITImageLoadListener;

public class BlurUtils {
    /**
     * Null unless a runtime patch is installed; AndroidInstantRuntime.support checks it with a
     * method id before the normal body runs, and when it succeeds the arguments are forwarded
     * instead.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-873837844);
    }

    /**
     * Callback used by the listener variants to receive either the blurred drawable or a failure
     * signal.
     */
    public interface IBlurListener {
        void onFail();

        void onSuccess(BitmapDrawable bitmapDrawable);
    }

    public static void blurImageIntoCache(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93637")) {
            ipChange.ipc$dispatch("93637", new Object[]{url});
        } else if (TaoLiveConfig.enableBlur()) {
            // No listener is attached, so the caller learns nothing about the result, and a failed
            // load stays silent.
            TLiveAdapter.getInstance().getImageLoader().load(url).addBitmapProcessors(new TLiveBlurProcesser(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), 25, 2)).fetch();
        }
    }

    public static void blurImageFromCache(String url, final IBlurListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93634")) {
            ipChange.ipc$dispatch("93634", new Object[]{url, listener});
        } else if (TaoLiveConfig.enableBlur()) {
            // The anonymous listener captures the final listener parameter; a null listener is
            // allowed and simply drops the result.
            TLiveAdapter.getInstance().getImageLoader().load(url).addBitmapProcessors(new TLiveBlurProcesser(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), 25, 2)).setImageLoadListener(new ITImageLoadListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2055423097);
                    ReportUtil.addClassCallTime(-1118603117);
                }

                public void onSuccess(Object object) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93699")) {
                        ipChange.ipc$dispatch("93699", new Object[]{this, object});
                    } else if (listener == null) {
                    } else {
                        // A success with a null payload is turned into onFail so callers never get
                        // a null drawable; the cast assumes the loader delivers a BitmapDrawable,
                        // and any other type throws ClassCastException.
                        if (object != null) {
                            listener.onSuccess((BitmapDrawable) object);
                        } else {
                            listener.onFail();
                        }
                    }
                }

                public void onError(Object object) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93693")) {
                        ipChange.ipc$dispatch("93693", new Object[]{this, object});
                    } else if (listener != null) {
                        // Load errors reach the caller as onFail, so every completed request in
                        // this method ends in exactly one callback when a listener is given.
                        listener.onFail();
                    }
                }
            }).fetch();
        } else if (listener != null) {
            // Blur is disabled, so failure is reported synchronously, before this method returns,
            // and no load is started.
            listener.onFail();
        }
    }

    public static void blurImage(String url, final IBlurListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93632")) {
            ipChange.ipc$dispatch("93632", new Object[]{url, listener});
        } else if (TaoLiveConfig.enableBlur()) {
            TLiveAdapter.getInstance().getImageLoader().load(url).addBitmapProcessors(new TLiveBlurProcesser(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), 25, 2)).setImageLoadListener(new ITImageLoadListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2055423098);
                    ReportUtil.addClassCallTime(-1118603117);
                }

                public void onSuccess(Object object) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93809")) {
                        ipChange.ipc$dispatch("93809", new Object[]{this, object});
                    } else if (listener != null) {
                        // Same null-payload rule as blurImageFromCache: a null result becomes
                        // onFail.
                        if (object != null) {
                            listener.onSuccess((BitmapDrawable) object);
                        } else {
                            listener.onFail();
                        }
                    }
                }

                // Unless a patch handles it, a load error here produces no callback to the
                // listener.
                public void onError(Object object) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93802")) {
                        ipChange.ipc$dispatch("93802", new Object[]{this, object});
                    }
                }
            }).fetch();
        } else if (listener != null) {
            // Blur is disabled, so failure is reported synchronously without starting a load, as
            // in blurImageFromCache.
            listener.onFail();
        }
    }
}
