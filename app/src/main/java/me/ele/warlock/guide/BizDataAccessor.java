/*
 * Declares lookups over a fastjson payload, whose payload arguments and object results are all
 * marked nullable. Most readers come in pairs: a whole-payload form, and an At form that reads the
 * entry at a list position.
 */
package me.ele.warlock.guide;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface BizDataAccessor {
    /**
     * 如果 triggerMeta 存在且该 triggerCode 字段不为空则返回 true,否则返回 false
     *
     * @return {@code true}/{@code false}
     */
    boolean hasTriggerCode(@Nullable JSONObject data);

    /**
     * 获取第一个 supplyDetail 数据
     */
    @Nullable
    JSONObject getFirstSupplyDetail(@Nullable JSONObject data);

    /**
     * 获取数据列表
     */
    @Nullable
    JSONArray getItems(@Nullable JSONObject data);

    /**
     * 获取指定位置的数据
     */
    @Nullable
    JSONObject getSupplyDetailAt(@Nullable JSONObject data, int position);

    /**
     * 获取 userTrack
     */
    @Nullable
    JSONObject getUserTrack(@Nullable JSONObject data);

    /**
     * Position forms take the same payload as their plain counterparts plus an index into its
     * list, not the list entry itself.
     */
    @Nullable
    JSONObject getUserTrackAt(@Nullable JSONObject data, int position);

    @Nullable
    String getAlscAdInfo(@Nullable JSONObject data);

    @Nullable
    String getAlscAdInfoAt(@Nullable JSONObject data, int position);

    @Nullable
    String getAlscAdInfos(@Nullable JSONObject data);

    @Nullable
    String getAlscAdInfosAt(@Nullable JSONObject data, int position);

    @Nullable
    JSONObject getFatigueInfo(@Nullable JSONObject data);

    @Nullable
    JSONObject getFatigueInfoAt(@Nullable JSONObject data, int position);

}
