/*
 * Subscribes to the "weex_broadcast" callback and routes each decision result to the handler for
 * its business. On each callback it reads "bizName" from the extra map and looks in the remote
 * "dai_pages" JSON config for the value "true" under that name. Only when that value is present
 * does it copy the extras into a ConcurrentHashMap and pass that map, with the Context given at
 * registration, to the handler from DaiHandlerManager. Every failure path logs and returns, and
 * any exception thrown by parsing or by the handler is caught and logged.
 */
package me.ele.muise.dai;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lwalle.CallbackRegistry;

/**
 * @Description: DAI回调结果接收类
 */
public class DaiReceiver {
    private static final String TAG = "DAIReceiver";
    /**
     * Shared with OrderListHandler, which reads its preload base URL from the same config group.
     */
    public static final String CONFIG_GROUP = "eleme_weex_page";

    /**
     * The Context captured here is reused for every later callback, so it must stay valid for as
     * long as the callback stays registered.
     */
    public static void register(Context context) {
        CallbackRegistry.getInstance().register("weex_broadcast", new CallbackRegistry.Callback2() {

            @Override
            public void callback(String s, boolean b, String weexTpl, HashMap<String, Object> extra) {
                try {
                    if (extra != null) {
                        TLog.logi(TAG, "registerDaiCallback", "端智能决策结果：" + extra.toString());
                        // A bizName that is not a String throws ClassCastException, which is
                        // caught below.
                        String bizName = (String) extra.get("bizName");
                        // The switch config is read on every callback, not once at registration.
                        String config = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "dai_pages",
                                null);
                        if (config == null) {
                            TLog.logi(TAG, "registerDaiCallback", "orange未配置dai_pages开关");
                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(config);
                        // For example, the config {"Page_OrderList":"true"} lets Page_OrderList
                        // through, while "false", any other text or a missing key falls to the log
                        // branch.
                        String value = jsonObject.getString(bizName);
                        if (!TextUtils.isEmpty(value) && TextUtils.equals(value, "true")) {
                            DaiHandler handler = DaiHandlerManager.getInstance().getHandler(bizName);
                            // Handlers receive a copy of the extras, not the original map; putAll
                            // into a ConcurrentHashMap throws on null keys or values, and that
                            // throw is caught below.
                            ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
                            synchronized (map) {
                                map.putAll(extra);
                            }
                            // No registered handler means the result is dropped, after getHandler
                            // has already logged it.
                            if (handler != null) {
                                handler.execute(context, map);
                            }
                        } else {
                            TLog.logi(TAG, "registerDaiCallback", "未配置对应业务的端智能开关，bizName：" + bizName + "，config：" + config);
                        }
                    } else {
                        TLog.logi(TAG, "registerDaiCallback", "端智能决策结果为空");
                    }
                } catch (Exception e) {
                    TLog.loge(TAG, "registerDaiCallback", "端智能决策结果异常：" + e.getMessage());
                }
            }
        });
    }
}
