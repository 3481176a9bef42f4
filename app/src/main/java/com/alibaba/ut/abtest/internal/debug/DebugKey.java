/*
 * Parses an underscore-separated debug key into layer, experiment, group and effective-time
 * numbers, exposed read-only through getters.
 */
package com.alibaba.ut.abtest.internal.debug;

import com.alibaba.ut.abtest.internal.util.Utils;

/**
 * DebugKey以下划线分隔，至少6段，第2至5段依次为layerId、experimentId、groupId、effectiveTimeInSecond
 *
 */
public class DebugKey {

    private String key;

    /**
     * 实验层id
     */
    private long layerId;

    /**
     * 实验id
     */
    private long experimentId;

    /**
     * 分组id
     */
    private long groupId;

    /**
     * 有效时间（单位秒）
     */
    private long effectiveTimeInSecond;

    public DebugKey(String key) {
        this.key = key;

        // For example "d_1_2_3_60_x" gives layerId 1, experimentId 2, groupId 3 and
        // effectiveTimeInSecond 60; the first part and parts after the fifth are never read.
        String[] parts = key.split("_");
        // With fewer than six parts every numeric field stays 0 but key is still kept; a null key
        // throws NullPointerException from split.
        if (parts != null && parts.length >= 6) {
            layerId = Utils.toLong(parts[1]);
            experimentId = Utils.toLong(parts[2]);
            groupId = Utils.toLong(parts[3]);
            effectiveTimeInSecond = Utils.toLong(parts[4]);
        }
    }

    public String getKey() {
        return key;
    }

    public long getLayerId() {
        return layerId;
    }

    public long getExperimentId() {
        return experimentId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getEffectiveTimeInSecond() {
        return effectiveTimeInSecond;
    }

}
