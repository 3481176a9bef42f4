/*
 * Routes navigation between native screens and Flutter pages. A single lazily created instance
 * passes FlutterBoost's container-open requests to a processor that the host registers, and turns
 * URLs that opt in into intents for a Flutter activity running on a new engine. openContainer does
 * nothing until setNativeNavProcessor has been called. openWithUrl depends on buildFlutterIntent,
 * which returns null unless the URL names a Flutter path, sets the opt-in flag, and the Flutter
 * runtime has been initialized.
 */
package com.alibaba.aliflutter.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.alibaba.aliflutter.container.ALiFlutterActivity;
import com.alibaba.aliflutter.utils.ConvertUtils;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter页面路由类
 */
public class FlutterNav implements INativeRouter {
    /**
     * Set by setNativeNavProcessor. While it is null, every openContainer request is dropped.
     */
    private INativeNavProcessor mNativeNavProcessor;

    private FlutterNav() {}

    public static FlutterNav getInstance(){
        return SingleTonHolder.S_INSTANCE;
    }

    /**
     * The JVM creates the instance once, on the first getInstance call, when this holder class is
     * loaded.
     */
    private static final class SingleTonHolder {
        private static final FlutterNav S_INSTANCE = new FlutterNav();
    }

    /**
     * FlutterActivity open进行中转
     */
    @Override
    public void openContainer(Context context,
                              String url,
                              Map<String, Object> urlParams,
                              int requestCode,
                              Map<String, Object> exts) {
        // urlParams is converted to a Bundle, which is null when the map is null or empty. exts is
        // not forwarded.
        if (mNativeNavProcessor != null) {
            mNativeNavProcessor.onOpen(context, url,
                    ConvertUtils.mapToBundle(urlParams), requestCode);
        }
    }

    public void setNativeNavProcessor(INativeNavProcessor processor) {
        mNativeNavProcessor = processor;
    }

    /**
     * 兼容接管Native容器方案的路由
     *
     * @param context Android上下文
     * @param url     Flutter界面Url路径
     * @return 是否已打开Flutter页面
     */
    public boolean openWithUrl(@NonNull Context context, @NonNull String url) {
        // A null intent means the URL is not a Flutter route, so nothing is started and the caller
        // gets false.
        Intent intent = buildFlutterIntent(url);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public Intent buildFlutterIntent(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String flutterPath = uri.getQueryParameter("flutter_path");
        // For example, "?flutter_path=home&un_flutter=true" builds an intent. If un_flutter is
        // missing, "false" or "0", the result is null.
        boolean forceFlutter = uri.getBooleanQueryParameter("un_flutter", false);

        if (TextUtils.isEmpty(flutterPath) || !forceFlutter) {
            return null;
        }

        // A matching URL still yields null before initialization. In that case only an error is
        // logged.
        if (!ALiFlutter.getInstance().isInit()) {
            Log.e("FlutterNav", "flutter not init");
            return null;
        }

        Map<String, Object> params = new HashMap<>();

        // 跳转Flutter页后，保留原来的URL
        params.put("_f_origin_url", uri.toString());

        // flutterPath becomes the Flutter route. The intent is built with the Application kept in
        // the ALiFlutter config.
        Intent intent = new BoostFlutterActivity.NewEngineIntentBuilder(ALiFlutterActivity.class)
                .url(flutterPath)
                .params(params)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                .build(ALiFlutter.getInstance().getConfig().mApplication);

        // A fixed action and data URI are set on every built intent, whatever URL came in.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://app.example/flutter/page"));

        return intent;
    }

    public interface INativeNavProcessor {
        void onOpen(Context context, String url, Bundle urlParams, int requestCode);
    }
}
