/*
 * Receives render notifications: subclasses must handle the owner's page render, and may handle
 * the general update, which does nothing by default.
 */
package me.ele.echeckout.placeorder.api.config.callback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.echeckout.ultronage.base.DMContextHolder;

public abstract class RendererListener {

    /**
     * 业务容器的数据渲染后回调
     */
    public abstract void onOwnerRendererPage(@NonNull DMContextHolder contextHolder);

    /**
     * 容器内的通用渲染完成
     *
     * @param dsType 数据源类型
     * @param result 结果
     */
    public void onPageGeneralUpdated(String dsType, JSONObject result) {
    }
}
