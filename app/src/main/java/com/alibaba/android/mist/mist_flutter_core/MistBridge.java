/*
 * Static bridge between the native Mist libraries and host-supplied providers that turn a JSON
 * template description into template content or a native template model. load pulls in the two
 * native libraries; init stores the context and the item refresher that both providers receive,
 * and release clears them. Both load methods parse the JSON into a FlutterTemplateInfo, ask the
 * weakly held provider registered through the matching setter, and log how long parsing and
 * providing took. Template content falls back to a bundled asset when no provider is reachable;
 * the native model has no fallback and comes back null.
 */
package com.alibaba.android.mist.mist_flutter_core;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.android.mist.mist_flutter_core.ext.IFlutterTemplateContentProvider;
import com.alibaba.android.mist.mist_flutter_core.ext.IMistItemRefresher;
import com.alibaba.android.mist.mist_flutter_core.ext.INativeTemplateModelProvider;
import com.alibaba.android.mist.mist_flutter_core.model.FlutterTemplateInfo;
import com.alibaba.fastjson.JSON;
import com.lorrezo.dynamic.mistx.NativeTemplateModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import me.ele.base.log.LogUtil2;

@Keep
public class MistBridge {
    private final static String TAG                            = "MistBridge";
    /**
     * Set only after both libraries load without error, so a failed attempt leaves it false and
     * the next load call tries again.
     */
    private static       boolean    soLoaded                    = false;
    /**
     * Read by the asset fallback in loadTemplateContent, so it is null before init and after
     * release.
     */
    private static       Context    applicationContext          = null;
    private static       IMistItemRefresher  mistItemRefresher  = null;
    /**
     * Starts as an empty reference rather than null so get() can always be called; a provider with
     * no other strong reference may be collected, after which get() returns null.
     */
    @NonNull
    private static       WeakReference<IFlutterTemplateContentProvider> templateContentProviderRef    = new WeakReference<>(null);
    @NonNull
    private static       WeakReference<INativeTemplateModelProvider>    nativeTemplateModelProviderRef = new WeakReference<>(null);

    public static void load() {
        LogUtil2.verbose(TAG, "MistFlutter load soLoaded=" + soLoaded);
        if (!soLoaded) {
            try {
                System.loadLibrary("mist_core");
                System.loadLibrary("mist_flutter_core");
                soLoaded = true;
            } catch (Throwable e) {
                LogUtil2.error(TAG, "MistBrige loadLibrary error, e=" + e);
            }
        }
    }

    public static void init(@NonNull Context context, IMistItemRefresher recyclerAdapter) {
        LogUtil2.verbose(TAG, "MistFlutter init");
        applicationContext = context;
        mistItemRefresher = recyclerAdapter;
    }

    public static void release() {
        LogUtil2.verbose(TAG, "MistFlutter release");
        applicationContext = null;
        mistItemRefresher = null;
    }

    public static void setTemplateContentProvider(IFlutterTemplateContentProvider provider) {
        templateContentProviderRef = new WeakReference<>(provider);
    }

    public static void setNativeTemplateModelProvider(INativeTemplateModelProvider provider) {
        nativeTemplateModelProviderRef = new WeakReference<>(provider);
    }

    /**
     * Returns null when the JSON cannot be parsed into a FlutterTemplateInfo; otherwise returns
     * whatever the provider or the asset read yields, which may itself be null.
     */
    public static String loadTemplateContent(long screenWidth, long itemWidth, String flutterTemplateInfo) {
        long start = SystemClock.elapsedRealtime();
        LogUtil2.verbose(TAG, "MistFlutter loadTemplateContent 0");

        FlutterTemplateInfo templateInfo;
        try {
            templateInfo = JSON.toJavaObject(JSON.parseObject(flutterTemplateInfo), FlutterTemplateInfo.class);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "MistFlutter loadTemplateContent parse FlutterTemplateInfo error, e=" + e);
            templateInfo = null;
        }

        // t1 marks the end of parsing, so the log reads total(parse, provide) in milliseconds:
        // start 100, t1 103 and end 110 give duration=10(3, 7).
        long t1 = SystemClock.elapsedRealtime();

        if (templateInfo == null) {
            return null;
        }

        String content;
        // Fetched once into a local variable so the provider cannot be collected between the null
        // check and the call.
        IFlutterTemplateContentProvider provider = templateContentProviderRef.get();
        if (provider != null) {
            content = provider.provide(templateInfo, screenWidth, itemWidth, mistItemRefresher);
        } else {
            // no provider registered: fall back to the bundled asset named by the template id
            content = readAssetString(applicationContext, templateInfo.getId());
        }

        long end = SystemClock.elapsedRealtime();
        LogUtil2.verbose(TAG, String.format("MistFlutter loadTemplateContent duration=%d(%d, %d)",
                                            end - start, t1 - start, end - t1));
        return content;
    }

    /**
     * Unlike loadTemplateContent, it skips parsing and timing entirely when no provider is
     * reachable, and it returns null for a missing provider, a parse failure or a null result from
     * the provider.
     */
    public static NativeTemplateModel loadNativeTemplateModel(long screenWidth, long itemWidth, String flutterTemplateInfo) {
        long start = SystemClock.elapsedRealtime();
        LogUtil2.verbose(TAG, "MistFlutter loadNativeTemplateModel 0");
        INativeTemplateModelProvider provider = nativeTemplateModelProviderRef.get();
        NativeTemplateModel model = null;
        if (provider != null) {
            FlutterTemplateInfo templateInfo;
            try {
                templateInfo = JSON.toJavaObject(JSON.parseObject(flutterTemplateInfo), FlutterTemplateInfo.class);
            } catch (Exception e) {
                LogUtil2.warn(TAG, "MistFlutter loadNativeTemplateModel parse FlutterTemplateInfo error, e=" + e);
                templateInfo = null;
            }

            long t1 = SystemClock.elapsedRealtime();

            if (templateInfo != null) {
                model = provider.provide(templateInfo, screenWidth, itemWidth, mistItemRefresher);
            }

            long end = SystemClock.elapsedRealtime();
            LogUtil2.verbose(TAG, String.format("MistFlutter loadNativeTemplateModel duration=%d(%d, %d)",
                                                end - start, t1 - start, end - t1));
        }
        return model;
    }

    /**
     * Reads the whole asset named by templateId as text in 4096-char chunks, decoded with the
     * platform default charset; returns null if opening or reading throws IOException.
     */
    public static String readAssetString(@NonNull Context context, String templateId) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        StringWriter sw = null;

        try {
            inputStream = applicationContext.getAssets().open(templateId);
            inputStreamReader = new InputStreamReader(inputStream);
            sw = new StringWriter();

            char[] buf = new char[4096];
            int len;
            while ((len = inputStreamReader.read(buf)) >= 0) {
                sw.write(buf, 0, len);
            }

            return sw.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException, because the try block returns on success.
        return null;
    }
}
