package me.ele.wmdynamic.stream;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

/**
 * Registers script callbacks for tracker events that match a condition object.
 */
public interface ListenerProvider {

    /**
     * 增加监听者
     *
     * @param conf 条件配置
     * @param callback 监听回调
     */
    void addListener(final JSONObject conf, final MUSCallback callback);


    /**
     * 移除监听
     * @param conf 条件配置
     * @param callback 监听回调
     */
    void removeListener(final JSONObject conf, final MUSCallback callback);
}
