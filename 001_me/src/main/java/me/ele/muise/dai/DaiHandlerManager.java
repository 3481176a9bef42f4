/*
 * Keeps one process-wide registry that maps a business name to the DaiHandler acting on decision
 * results for that business. The registry is created lazily with double-checked locking and is
 * seeded with the order-list handler. Lookups log and return null when no handler is registered.
 */
package me.ele.muise.dai;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: DAI处理器管理类
 */
public class DaiHandlerManager {
    /**
     * volatile makes sure a thread that skips the lock in getInstance sees a fully constructed
     * manager.
     */
    private static volatile DaiHandlerManager instance;
    /**
     * A plain HashMap with no locking of its own; the constructor's entry is written before the
     * instance reference is published.
     */
    private Map<String, DaiHandler> handlers = new HashMap<>();
    private static String TAG = "DAIHandlerManager";

    private DaiHandlerManager() {
      handlers.put("Page_OrderList",new OrderListHandler());
      TLog.logi(TAG, "DAIHandlerManager", "初始化完成");
    }

    public static DaiHandlerManager getInstance() {
        if (instance == null) {
            synchronized (DaiHandlerManager.class) {
                if (instance == null) {
                    instance = new DaiHandlerManager();
                }
            }
        }
        return instance;
    }

    public DaiHandler getHandler(String bizName) {
        // Both a missing key and a key mapped to null fall through to the log line and a null
        // result, so callers must check for null.
        if (handlers.containsKey(bizName) && handlers.get(bizName) != null) {
            return handlers.get(bizName);
        }
        TLog.logi(TAG, "getHandler", "未找到对应的DAIHandler，bizName：" + bizName);
        return null;
    }

    public void setHandler(String bizName, DaiHandler handler) {
        // Empty names and null handlers are only logged and never stored, so setHandler cannot add
        // a null entry; a valid call for an existing name replaces its handler.
        if (TextUtils.isEmpty(bizName) || handler == null) {
            TLog.logi(TAG, "setHandler", "参数错误，bizName：" + bizName + "，DAIHandler：" + handler);
        } else {
            handlers.put(bizName, handler);
        }
    }

}
