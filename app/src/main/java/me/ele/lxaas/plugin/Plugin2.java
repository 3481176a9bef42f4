package me.ele.lxaas.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * function: 动作执行器
 */
public interface Plugin2 {
    /**
     * 获取插件名称
     */
    String getName();

    /**
     * 执行动作
     *
     * @param action 动作名
     * @param params 参数
     */
    void execute(String action, JSONObject params);

    /**
     * 开始接收消息
     */
    void onStart();

    /**
     * 执行完毕，停止接收消息
     */
    void onFinish();

}
