package me.ele.hb.location;

import androidx.annotation.Nullable;

import me.ele.hb.location.model.HBLocation;

/**
 * 客户端定位回调
 *
 */
public interface LocationCallback {
    /**
     * 定位回调通知
     *
     * @param hbLocation hb定位结果
     */
    void onLocation(@Nullable HBLocation hbLocation);
}
