/*
 * Merges page-specific eWatcher settings sent from an lmagex page into PageTracker's extra data
 * for that page's id.
 */
package me.ele.ewatcher.lmagex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.ewatcher.event.PageTracker;

/**
 * 配置当前页面的eWatcher参数
 */
public class LmagexConfigAction implements ActionHandler {

    private static final String name = "configEWatcher";

    /**
     * @param host     当前渲染容器对应的host
     * @param param    事件的参数
     * @param paramMap 由于具体的事件不同，会有不同的参数扩展
     * @param callback 供caller 做一些扩展操作
     * @return 扩展返回数据
     */
    @Override
    public Object invoke(PageContext2 host, Object param, Map paramMap, ActionCallback callback) {
        // Without a host page id there is no page to attach the settings to, so the call is
        // ignored.
        if (host != null && host.getPageId() != null) {
            // Passing param through a fastjson string turns any map or bean into a JSONObject
            // before updateExtra.
            PageTracker.getInstance().updateExtra(host.getPageId(),
                    JSONObject.parseObject(JSON.toJSONString(param)));
        }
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
