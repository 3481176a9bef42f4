package me.ele.homepage.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.io.IoUtils;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * 基于LMagex的Scheme处理器
 *
 */
@RouterAlias(value = "eleme://scene")
public class SceneSchemeHandler implements Executor2 {
    private static transient IpChange $ipChange;

    public static final String SCENE_CODE_PARAM = "sceneCode";
    public static final String BIZ_INFOS_PARAM = "bizInfos";
    public static final String DEFAULT_SCENE_CODE = "ELEME_SCENE_LANDING_PAGE";
    private static final String LOG_TAG = "Scene";
    private static final String LANDING_PATH = "/landing";

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44601")) {
            ipChange.ipc$dispatch("44601", new Object[]{this, request});
            return;
        }
        Uri uri = request.getUri();
        String path = uri.getPath();

        // An empty path stops before any tracking; the path passed as the format argument is the
        // empty value itself.
        if (TextUtils.isEmpty(path)) {
            AppLogger.logWarnFormat("HomePage", LOG_TAG, true, "Path can't be null.", path);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // 为了埋点记录传递过来的url参数
        map.put("url", uri);
        map.put("path", path);

        Bundle extras = new Bundle();
        Set<String> parameterNames = uri.getQueryParameterNames();
        if (CollectionUtils2.isCollectionNotEmpty(parameterNames)) {
            for (String name : parameterNames) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String paramValue = request.getString(name);

                switch (name) {
                    case BIZ_INFOS_PARAM:
                        if (!TextUtils.isEmpty(paramValue)) {
                            // escapeJson turns {"a":1} into {\"a\":1}; an empty bizInfos is left
                            // out of both the map and extras.
                            String escapedValue = escapeJson(paramValue);
                            map.put(name, escapedValue);
                            extras.putString(name, escapedValue);
                        }
                        break;

                    case "lmagex":
                        if (!TextUtils.isEmpty(paramValue)) {
                            map.put(name, paramValue);
                            PageConfig config = null;
                            // A parse failure is reported with the exception class, message and
                            // raw text; finally then puts in a default PageConfig with a dark
                            // status bar, so extras always get a config for a non-empty lmagex.
                            try {
                                config = JSON.parseObject(paramValue, PageConfig.class);
                            } catch (Throwable e) {
                                Map<String, Object> errorInfo = new HashMap<String, Object>();
                                errorInfo.put("throw", e.getClass().getName());
                                errorInfo.put("message", e.getMessage());
                                errorInfo.put("lmagex", paramValue);
                                SceneTracker.reportEvent("parseLmagex", LOG_TAG, errorInfo);
                            } finally {
                                if (config == null) {
                                    config = new PageConfig();
                                    // 增加了状态栏的样式
                                    config.setStatusBarStyle("dark");
                                }
                                extras.putSerializable(name, config);
                            }
                        }
                        // continue and break behave the same here, since the switch is the last
                        // statement of the loop body.
                        continue;

                    // 除了bizInfos和lmagex参数是特指的，其他的参数都直接复制
                    default:
                        map.put(name, paramValue);
                        extras.putString(name, paramValue);
                }
            }
        }

        SceneTracker.reportEvent("scheme", LOG_TAG, map);

        switch (path) {
            case LANDING_PATH:
                // 委托给LMagex被调核心逻辑
                String sceneCode = extras.getString("sceneCode");
                if (TextUtils.isEmpty(sceneCode)) {
                    sceneCode = DEFAULT_SCENE_CODE;
                }

                // map holds lmagex only for a non-empty value, which is exactly when extras
                // received a config, so this fills the other case with a dark status bar default.
                if (!map.containsKey("lmagex")) {
                    PageConfig mPageConfig = new PageConfig();
                    mPageConfig.setStatusBarStyle("dark");
                    extras.putSerializable("lmagex", mPageConfig);
                }
                map.put("scene_name", sceneCode);
                extras.putString("scene_name", sceneCode);
                // The dev tool flag follows the build's debug setting.
                extras.putBoolean("page_need_dev_tool", DebugConfig.DEBUG);

                boolean enablePreRequest = SceneConfig.getInstance().isPreRequestEnabled();
                if (enablePreRequest) {
                    SceneTracker.logMessage("scheme", LOG_TAG, "Pre request is enable");
                    // preSign gets the tracking map, which at this point includes scene_name and
                    // every copied parameter.
                    EMagexBootstrap.preSign(sceneCode, map);
                } else {
                    SceneTracker.logMessage("scheme", LOG_TAG, "Pre request is disable");
                }

                Context context = request.getContext();
                Intent landingIntent = new Intent(context, SceneLandingActivity.class);

                if (!(context instanceof Activity)) {
                    // 非Activity的Context启动页面需要NEW_TASK标记
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                landingIntent.putExtras(extras);

                // A failed launch is logged with the exception class and message and not rethrown,
                // so execute returns normally.
                try {
                    context.startActivity(landingIntent);
                    SceneTracker.logMessage("scheme", LOG_TAG, "SceneLanding is starting.");
                } catch (Exception e) {
                    SceneTracker.logFormatted("scheme", LOG_TAG, "%s: %s",
                            e.getClass().getName(), e.getMessage());
                }
                break;

            default:
                SceneTracker.logFormatted("scheme", LOG_TAG, "The path [%s] is not supported.", path);
                break;
        }
    }

    /**
     * Serializes raw as a JSON string literal with fastjson and strips the surrounding quotes,
     * leaving only the escaped content; e.g. say "hi" becomes "say \"hi\"" and then say \"hi\".
     * Any serialization error falls back to returning raw unchanged, and the writer is closed in
     * every case.
     */
    public static String escapeJson(String raw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44584")) {
            return (String) ipChange.ipc$dispatch("44584", new Object[]{raw});
        }
        String value = "";
        SerializeWriter serializeWriter = new SerializeWriter(null, JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.EMPTY);
        try {
            new JSONSerializer(serializeWriter, SerializeConfig.globalInstance).write(raw);
            value = serializeWriter.toString();
            // substring是为了去掉两侧的双引号
            if (value.length() >= 2) {
                value = value.substring(1, value.length() - 1);
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", LOG_TAG, e, "escapeJson");
            value = raw;
        } finally {
            IoUtils.closeQuietly(serializeWriter);
        }
        return value;
    }
}
