/*
 * Walks a polyline forward in steps of a given length and keeps the path covered so far, for
 * repeated growing sub-paths. Each move builds a LineSegment from the saved vertex index and
 * offset, appends its points to mCurrentLine and advances that cursor. Original vertices reached
 * are recorded in mTargetLineMap, so interpolated points from earlier steps can be dropped later.
 * tryMove previews a step without changing state, and subLine cuts the accumulated path by length.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可移动的路径
 * 主要用于路径在计算过程中快速迭代，用来获取指定长度的有效子路径
 */
public class MovableLine {

    // 给定待移动路径
    private List<RVLatLng> mTargetLine;
    // 上一次移动的位置在 targetLine 中的下标位置
    private int mTargetIndexOffset = 0;
    // 上一次移动的位置在 targetLine 中偏移的距离
    private double mTargetIndexOffsetDistance = 0 ;
    // targetLine 对应的 map, 用来记录 targetLine 中是否已经被移动过
    private Map<RVLatLng, Object> mTargetLineMap = new HashMap<>();
    // 当前的路径
    private List<RVLatLng> mCurrentLine = new ArrayList<>();
    // 当前路径的长度
    private double mCurrentDistance;

    public MovableLine(List<RVLatLng> line) {
        mTargetLine = line;
    }

    /**
     * Zero or negative distances leave all state unchanged.
     */
    public void move(double distance) {
        if (distance <= 0) {
            return;
        }
        LineSegment segment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();

        int index = segment.endIndex;
        List<RVLatLng> segmentLine = (List<RVLatLng>) segment.segment;

        int currentLineLength = mCurrentLine.size();
        // Identity (==) check: when the new segment starts with the very object that ends the
        // current line, that shared point is removed so it appears only once.
        if (currentLineLength != 0 && segmentLine.size() != 0 &&
                (mCurrentLine.get(currentLineLength - 1) == segmentLine.get(0))) {
            mCurrentLine.remove(currentLineLength - 1);
            currentLineLength = mCurrentLine.size();
        }

        // Starts at size-2 so the current end point survives; earlier points not found in
        // mTargetLineMap are interpolated points from previous steps and are removed.
        for (int i = currentLineLength - 2; i >= 0; i--) {
            if (!mTargetLineMap.containsKey(mCurrentLine.get(i))) {
                mCurrentLine.remove(i);
            }
        }

        mCurrentLine.addAll(segmentLine);
        // Adds the requested distance, not a length measured from the segment points.
        mCurrentDistance += distance;

        // 更新 mTargetLineMap, 记录特征点是否已经被使用过
        int i = mTargetIndexOffset;
        int len = mTargetLine.size();
        // Marks target vertices from the old offset through the segment's end index, clamped to
        // the list size.
        while (i <= index && i < len) {
            mTargetLineMap.put(mTargetLine.get(i), null);
            i++;
        }

        if (mTargetIndexOffset <= index) {
            mTargetIndexOffset = index;
            mTargetIndexOffsetDistance = segment.endOffsetDistance;
        }
    }

    /**
     * 尝试移动一段，实现与 move 一致
     * 不同点在于尝试移动之后，不会更新原路线，而是返回尝试之后的路线
     */
    public List<RVLatLng> tryMove(double distance) {
        // Unlike move, this does not reject non-positive distances, merge the joint point or
        // remove interpolated points; only copies are modified.
        LineSegment segment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();

        List<RVLatLng> tempLine = new ArrayList<>();
        tempLine.addAll(mCurrentLine);
        tempLine.addAll(segment.segment);
        return tempLine;
    }

    /**
     * 获取尾部的子路径
     */
    public List<RVLatLng> subLine(double distance) {
        List<RVLatLng> result = new ArrayList<>();
        if (mCurrentDistance == 0 || mCurrentLine.size() == 0) {
            return result;
        }
        if (distance >= mCurrentDistance) {
            result.addAll(mCurrentLine);
            return result;
        }

        // 最后一段路的分割点
        RVLatLng point = null;
        int endIndex = mCurrentLine.size() - 1;
        // Length to trim from the end. Example: A-B 30, B-C 20, total 50, distance 35 gives 15;
        // C-B is 20, so the point comes from C, B and 15. The loop then stops with endIndex 1,
        // giving [A, B, point].
        double calDistance = mCurrentDistance - distance;

        for (int i = mCurrentLine.size() - 1; i >= 0; i--) {
            if (calDistance <= 0 || i == 0) {
                // 已经扫描到起点，结束
                break;
            } else {
                RVLatLng p1 = mCurrentLine.get(i);
                RVLatLng p2 = mCurrentLine.get(i - 1);
                double d = RVAMapUtils.calculateLineDistance(
                        p1, p2);
                if (calDistance < d) { // 下个点超出了指定距离,放到了这一段
                    point = H5MapUtils.getPointOnLine(p1, p2, calDistance);
                }
                calDistance -= d;
                endIndex = i - 1;
            }
        }
        result.addAll(mCurrentLine.subList(0, endIndex + 1));
        if (point != null) {
            result.add(point);
        }
        return result;
    }

    public List<RVLatLng> getCurrentLine() {
        // Returns the internal list itself, so changes made by callers change this object's state.
        return mCurrentLine;
    }

    public double getCurrentDistance() {
        return mCurrentDistance;
    }

    public int indexOffset() {
        return mTargetIndexOffset;
    }

}
