/*
 * Lets an lmagex page ask DetectTrigger to run detection, aimed at the host's page when it has an
 * id.
 */
package me.ele.ewatcher.lmagex;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.ewatcher.trigger.DetectTrigger;

/**
 * 触发当前页面检测
 */
public class LmagexTriggerDetectAction implements ActionHandler {

    private static final String name = "eWatcherTriggerDetect";

    /**
     * @param host     当前渲染容器对应的host
     * @param param    事件的参数
     * @param paramMap 由于具体的事件不同，会有不同的参数扩展
     * @param callback 供caller 做一些扩展操作
     * @return 扩展返回数据
     */
    @Override
    public Object invoke(PageContext2 host, Object param, Map paramMap, ActionCallback callback) {
        if (host != null && host.getPageId() != null) {
            DetectTrigger.getInstance().detect(host.getPageId());
        } else {
            // With no host or page id, detect receives null, and DetectTrigger decides which page
            // that targets.
            DetectTrigger.getInstance().detect(null);
        }

        // Returns null, so the caller gets no detection result back.
        return null;
    }

    /**
     * @return 事件名称，用于在lmagex方法扩展中注册
     */
    @Override
    public String getName() {
        return name;
    }
}
