/*
 * Keeps a sliding window of the most recent points, up to the configured count, with running
 * latitude and longitude sums, so the average position needs no rescan of the list.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦距线，保留最近添加的若干个点，用来计算这些点的聚焦点（经纬度平均值）。
 */
public class FocusLine {
    private int mMaxPoints;
    // 点集合
    private List<RVLatLng> mLine;
    // 纬度总和
    private double mLatMix;
    // 经度总和
    private double mLngMix;

    public FocusLine(int maxPoints) {
        // Counts below 1 become 1, so the window holds at least one point after any add.
        mMaxPoints = maxPoints <= 1 ? 1 : maxPoints;
        mLine = new ArrayList<>();
    }

    /**
     * 将新的点添加到尾部，超出最大点数时移除头部的点
     */
    public void add(RVLatLng point) {
        if (point == null) {
            return;
        }
        mLatMix += point.getLatitude();
        mLngMix += point.getLongitude();

        mLine.add(point);

        // Each add inserts one point, so removing one head point keeps the size at the limit and
        // keeps the sums matching the list.
        if (mLine.size() > mMaxPoints) {
            RVLatLng head = mLine.get(0);
            mLatMix -= head.getLatitude();
            mLngMix -= head.getLongitude();
            mLine.remove(0);
        }
    }

    /**
     * 获取点集合的中心点（经纬度平均值）
     */
    public RVLatLng getFocusPoint() {
        int length = mLine.size();
        if (length == 0) {
            return null;
        }
        // The averages come from the running sums, and the first point is also passed to the
        // constructor.
        return new RVLatLng(mLine.get(0),mLatMix / length, mLngMix / length);
    }
}
