/*
 * Static helpers for the tools code. They parse numbers with fallback values and check the thread
 * and the thread-control config switch. They start and end a task control manager by reflection,
 * and read pages, URLs, start params, raw resources and render events from App and Page. The only
 * shared state is the lazily loaded task control manager Class, which both thread-control calls
 * load before they reflect into getInstance.
 */
package com.alibaba.ariver.tools.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共方法集合类<br>
 */
public class RVToolsCommonUtil {
    /**
     * Holds the result of Class.forName, and stays null while the class cannot be found.
     */
    private static Class<?> sTaskControlManagerClass;

    /**
     * Private so the class is used only through its static methods.
     */
    private RVToolsCommonUtil() {

    }

    public static boolean isUiThread() {
        // True only when the calling thread is the main looper's thread, that is, the Android UI
        // thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 安全 parse int 解析
     *
     * @param data         需要解析的字符串
     * @param defaultValue 解析失败则会默认返回
     * @return 解析的结果
     */
    public static int safeParseInt(String data, int defaultValue) {

        try {
            // A null, empty or malformed string such as "12a", or one past int range such as
            // "3000000000", makes parseInt throw, so defaultValue comes back.
            return Integer.parseInt(data);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 安全 parse long 解析
     *
     * @param data         需要解析的字符串
     * @param defaultValue 解析失败则会默认返回
     * @return 解析的结果
     */
    public static long safeParseLong(String data, long defaultValue) {

        try {
            // Overflow past Long.MAX_VALUE also lands in the catch: "9223372036854775808" returns
            // defaultValue.
            return Long.parseLong(data);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isThreadControlOpen() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Only the value "yes", in any letter case, for the key h5_doThreadControl_v2 turns this
        // on; a missing service, a missing key or any other value gives false.
        if (configService != null &&
            "yes".equalsIgnoreCase(configService.getConfig("h5_doThreadControl_v2",
                ""))) {
            return true;
        }
        return false;
    }

    private static void loadTaskControlClassIfNeeded() {
        // On ClassNotFoundException the field stays null, so every later call repeats the lookup
        // until the class can be found.
        if (sTaskControlManagerClass == null) {
            try {
                // 禁止混淆
                sTaskControlManagerClass = Class.forName(
                    "com.alipay.mobile.framework.pipeline.TaskControlManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callThreadControlStart() {
        loadTaskControlClassIfNeeded();
        // If the class is still null, getDeclaredMethod throws inside callStaticMethod's try, null
        // comes back, and start is skipped.
        Object object = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (object != null) {
            // Null paramTypes and args select and call the no-argument start method.
            RVToolsReflectUtils.callMethod(object, "start", null, null);
        }
    }

    public static void callThreadControlEnd() {
        loadTaskControlClassIfNeeded();
        Object object = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (object != null) {
            // Same lookup as callThreadControlStart, but it invokes the no-argument end method.
            RVToolsReflectUtils.callMethod(object, "end", null, null);
        }
    }

    @NonNull
    public static List<String> getAvailablePages(App app) {
        // A null app, a missing AppConfigModel, or a null or empty pages list each give a new
        // empty list, never null.
        if (app == null) {
            return new ArrayList<>();
        }
        AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if (appConfigModel != null && appConfigModel.getPages() != null && appConfigModel.getPages().size() > 0) {
            // Copied into a new ArrayList so callers can change the result without touching the
            // config model's list.
            return new ArrayList<>(appConfigModel.getPages());
        }
        return new ArrayList<>();
    }

    public static String getPageUrl(Page page) {
        if (page == null) {
            return "";
        }
        String uri = page.getPageURI();
        if (!TextUtils.isEmpty(uri)) {
            // Only a non-empty page URI is passed to UrlUtils.getHash; otherwise the result is "".
            return UrlUtils.getHash(uri);
        }
        return "";
    }

    public static void disableKeepAlive(App app) {
        if (app == null || app.getStartParams() == null) {
            return;
        }
        // The main process keeps its start params; only other processes get enableKeepAlive set to
        // "NO".
        if (ProcessUtils.isMainProcess()) {
            return;
        }
        app.getStartParams().putString("enableKeepAlive", "NO");

    }

    public static Application getApplicationContext() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService != null) {
            return environmentService.getApplicationContext();
        }
        // Null when RVProxy has no RVEnvironmentService; readRawFile then returns null.
        return null;
    }


    public static String readRawFile(int resId) {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        // Collects the whole resource in memory in 4096-byte chunks, and toString decodes it with
        // the platform default charset.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            byte[] buf = new byte[4096];
            int len = 0;
            // read returns -1 at end of stream; the > 0 test also ends the loop on a zero-length
            // read.
            while ((len = inputStream.read(buf)) > 0) {
                byteOut.write(buf, 0, len);
            }
            inputStream.close();

        } catch (IOException e) {
            // On IOException the bytes read so far are dropped and null is returned.
            return null;
        }
        return byteOut.toString();
    }

    public static void sendToRender(Page page, String event, JSONObject params) {
        if (page == null) {
            return;
        }
        // A null page sends nothing; otherwise the event goes to the page's render with null as
        // the last argument.
        EngineUtils.sendToRender(page.getRender(), event, params, null);
    }

    public static String getHost(String url) {
        // Gives null when the URL has no host part, e.g. "about:blank".
        return Uri.parse(url).getHost();
    }


    public static boolean isFirstPage(Page page) {
        // False when the page or its app is null; otherwise the app's own isFirstPage answer.
        return page != null && page.getApp() != null && page.getApp().isFirstPage();
    }

}
