/*
 * Acts on order-list decision results. A "preload" scene opens the order-list Weex page through
 * WeexEngine2, posted to MainHandler2. A "destroy" scene, 600 ms later, takes the matching cached
 * engine instance, reports it as a cache miss and destroys it. Both paths use one scheme, built
 * once in the constructor from a remote base URL with fallbacks that depend on the environment.
 * The result map must carry "isExecuted" as the string "true" and a "scene" string.
 */
package me.ele.muise.dai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceCreateCallback;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.AppConfig3;
import me.ele.base.utils.MainHandler2;
import me.ele.muise.engine.BaseSwitch;
import me.ele.muise.engine.WeexEngine2;
import me.ele.muise.engine.WeexInstanceFactory;
import me.ele.router.Request2;

/**
 * @Description: DAI返回业务是订单列表时的处理类
 */
public class OrderListHandler implements DaiHandler {
    private static final String TAG = "OrderListHandler";
    private static final String URL_TEMPLATE =
            "eleme://weex_page?weex_tpl=%s&page_name=Page_OrderList&needGoback=true";
    private static final String BIZ_NAME = "Page_OrderList";
    /**
     * Set only in the constructor; DaiHandlerManager creates this handler once, so later config
     * changes do not reach it while that manager lives.
     */
    private String scheme;

    public OrderListHandler() {
        initScheme();
    }

    private void initScheme() {
        // The config is a JSON object keyed by business name, and its value must already be
        // URL-encoded, because it is inserted into the weex_tpl query parameter as-is.
        String config = OrangeConfig.getInstance().getConfig(DaiReceiver.CONFIG_GROUP, "dai_preload_baseurl",
                null);
        String baseUrl = "";
        if (config != null) {
            JSONObject jsonObject = JSONObject.parseObject(config);
            baseUrl = jsonObject.getString(BIZ_NAME);
        }
        // A missing config, missing key or empty value falls back to a built-in encoded URL:
        // environment "ppe" picks the pre-release one, and any other environment picks the
        // production one.
        if (TextUtils.isEmpty(baseUrl)) {
            if (TextUtils.equals(AppConfig3.env, "ppe")) {
                baseUrl = "https%3A%2F%2Fppe-orders.shop.example%2Fapp%2Fshop%2Fminiapp-plugin-orderlist%2Fpages%2Findex%2Findex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26tabCode%3DALL";
            } else {
                baseUrl = "https%3A%2F%2Forders.shop.example%2Fapp%2Fshop%2Fminiapp-plugin-orderlist%2Fpages%2Findex%2Findex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26tabCode%3DALL";
            }
        }
        scheme = String.format(URL_TEMPLATE, baseUrl);
    }


    @Override
    public void execute(Context context, ConcurrentHashMap<String, Object> map) {
        if (!map.containsKey("isExecuted")) {
            TLog.logi(TAG, "executeAction", "端智能返回结果不包含isExecuted字段");
            return;
        }
        // The value is cast to String, so a Boolean value throws ClassCastException; parseBoolean
        // is true only for "true" in any letter case, and null or any other text counts as false.
        boolean isExcuted = Boolean.parseBoolean((String) map.get("isExecuted"));
        if (!isExcuted) {
            TLog.logi(TAG, "executeAction", "端智能返回结果isExecuted字段为false");
            return;
        }
        String scene = (String) map.get("scene");
        // A null scene makes the switch throw NullPointerException, which reaches DaiReceiver's
        // catch.
        switch (scene) {
            //预加载引擎
            case "preload":
                preloadEngine(context, map);
                break;
            //销毁引擎
            case "destroy":
                destroyEngineDelayed(context);
                break;
            default:
                TLog.logi(TAG, "executeAction", "执行端智能逻辑失败，未匹配scene，当前scene：" + scene);
                break;
        }
    }


    /**
     * 预加载引擎
     */
    private void preloadEngine(Context context, ConcurrentHashMap<String, Object> map) {
        // Checked before posting, so the error is thrown on the caller's thread instead of inside
        // the posted task.
        if (null == context) {
            throw new IllegalArgumentException("daiPreloadEngine Context cannot be null");
        }
        // The page is opened from a task posted to MainHandler2, not on the callback's thread, and
        // the decision map is passed along with it.
        MainHandler2.MainHandler2.post(new Runnable() {
            @Override
            public void run() {
                TLog.logi(TAG, "daiPreloadEngine", "执行端智能订单列表preloadEngine");
                WeexEngine2.openWeexPage(Request2.builder(context, scheme).toBuilder(), true, map);
            }
        });
    }

    /**
     * 延迟销毁引擎
     */
    private void destroyEngineDelayed(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("daiDestroyEngine Context cannot be null");
        }
        // Destruction waits 600 ms after the destroy decision arrives.
        MainHandler2.MainHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(BIZ_NAME) || TextUtils.isEmpty(scheme)) {
                    TLog.logi(TAG, "getEngineCache", "bizName或scheme为空，无法获取Engine缓存，bizName：" + BIZ_NAME + "，scheme：" + scheme);
                    return;
                }
                // The lookup info is built from the same scheme that preloadEngine opens, so it
                // targets the instance preloaded for that URL.
                WeexInstanceFactory.InstanceInfo info = WeexInstanceFactory.buildInstanceInfo(scheme);
                // Either callback may deliver the cached instance; a false result is logged as no
                // cached engine, and nothing is destroyed.
                boolean flag = WeexInstanceFactory.getInstance().takeCachedInstance(info, new BaseSwitch() {

                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onCachedResult(WeexInstanceCreateCallback.Result result, boolean isCustomPreload, boolean isDaiPreload, String bizName) {
                        // The cached result is accepted with this handler's Context, and keepAlive
                        // is tagged before reporting, so the miss gets the "_dai" label when the
                        // cache came from a decision preload.
                        final WeexInstance instance = result.accept(context);
                        instance.setTag("keepAlive", isDaiPreload);
                        // Only a WeexInstanceImpl exposes its MUSInstance here; any other instance
                        // is accepted but neither reported nor destroyed.
                        if (instance instanceof WeexInstanceImpl) {
                            WeexInstanceImpl weexInstance = (WeexInstanceImpl) instance;
                            destroyInstance(weexInstance.getAdapterMUSInstance(), bizName);
                        }
                    }

                    @Override
                    public void onCachedInstance(MUSInstance instance, String bizName) {
                        destroyInstance(instance, bizName);
                    }
                });
                if (!flag) {
                    TLog.logi(TAG, "daiDestroyEngine", "未找到引擎缓存，不销毁引擎");
                }
            }
        }, 600);
    }

    /**
     * 销毁引擎实例
     *
     * @param instance 引擎实例
     * @param bizName  业务标识
     */
    private void destroyInstance(MUSInstance instance, String bizName) {
        TLog.logi(TAG, "daiDestroyEngine", "退出个人中心页，销毁Engine实例");
        // The report reads the instance's keepAlive tag, so it runs before destroy.
        DaiReporter.reportNoHitCache(instance, bizName);
        instance.destroy();
    }

}
