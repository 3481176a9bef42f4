/*
 * Splits render calls into regions and records one fps sample for each region. A region ends when
 * its frame count passes frameCountMax, or when the gap between two updates exceeds regionInterval
 * ms. Its fps is frames times 1000 divided by its span in ms. stop closes any open region and
 * fills in avg, min, max and the share of samples under 30.
 */
package com.alibaba.mobile.canvas.data;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

/***
 * 统计 fps 的工具类, 目前采用的统计方法是: 统计每 frameCountMax 帧或连续时间间隔时间间隔内收到的刷新次数 / 帧率
 *
 * 使用方法
 * CanvasFpsInfo canvasFpsInfo = new CanvasFpsInfo();
 * // 统计开始前
 * canvasFpsInfo.startIfNot();
 * // 重复每次渲染时调用该函数收集数据
 * canvasFpsInfo.update();
 * // 统计结束后
 * canvasFpsInfo.stop();
 * // 如果要复用该类, 需要重置统计数据
 * canvasFpsInfo.reset();
 */
public class CanvasFpsInfo {

    public float avgFps;

    public float minFps;

    public float maxFps;

    public float lowFpsPercent;

    /** 每次统计多少间隔/每次是多少帧 */
    private long regionInterval = 100;
    /**
     * The count starts at 1 and only a count above this closes the region, so a region that closes
     * by count holds 61 frames.
     */
    private long frameCountMax = 60;
    private boolean hasStarted = false;
    private boolean hasBeginRegion = false;
    /**
     * Holds one sample for each closed region with a positive time span.
     */
    private List<Float> fpsList = new ArrayList<>();

    private long lastTimestamp = 0;
    private long currentFrameCount = 0;
    private long startTimestamp;

    public void update() {
        long timestamp = System.currentTimeMillis();
        // lastTimestamp is 0 before startIfNot or after reset, so this call opens a region without
        // counting a frame.
        if (lastTimestamp <= 0) { // 第一次更新
            // 刷新统计数据
            beginFpsRegion();
            return;
        } else if (currentFrameCount > frameCountMax || (timestamp - lastTimestamp > regionInterval)) {
            // The closed region's span runs up to this call and so includes any long gap. For
            // example, 61 frames over 976 ms give about 62.5 fps; the triggering call is not
            // counted.
            lastTimestamp = timestamp;
            endFpsRegion(); // 计算上次循环统计的结果
            beginFpsRegion(); // 开始新的循环
            return;
        }
        currentFrameCount++;
        lastTimestamp = timestamp;
    }

    /**
     * hasStarted is left unchanged, so a reset made while running keeps the run going.
     */
    public void reset() {
        fpsList.clear();
        lastTimestamp = 0;
        startTimestamp = 0;
        currentFrameCount = 0;
    }

    private void beginFpsRegion() {
        hasBeginRegion = true;
        currentFrameCount = 1;
        startTimestamp = System.currentTimeMillis();
        lastTimestamp = startTimestamp;
    }

    private void endFpsRegion() {
        long deltaTime = lastTimestamp - startTimestamp;
        // A zero span adds no sample, which avoids dividing by zero.
        if (deltaTime > 0) {
            float fps = 1000.0f * currentFrameCount / deltaTime;
            fpsList.add(fps);
        }
        hasBeginRegion = false;
    }

    public void startIfNot() {
        if (!hasStarted) {
            hasStarted = true;
            beginFpsRegion();
        }
    }

    public void stop() {
        if (hasStarted) {
            hasStarted = false;
            if (hasBeginRegion) {
                endFpsRegion();
            }
            caculateResult();
        }
    }

    public List<Float> getFpsList() {
        return fpsList;
    }

    public void caculateResult() {
        // With no samples, min stays at Integer.MAX_VALUE, while max, avg and the low share stay
        // 0.
        float minFpsTmp = Integer.MAX_VALUE;
        float maxFpsTmp = 0;
        float avgFpsTmp = 0;
        float lowFpsCount = 0;
        for (float fps : fpsList) {
            if (minFpsTmp > fps) {
                minFpsTmp = fps;
            }
            if (maxFpsTmp < fps) {
                maxFpsTmp = fps;
            }
            avgFpsTmp += fps;
            if (fps < 30) {
                lowFpsCount++;
            }
        }
        if (fpsList.size() > 0) {
            avgFpsTmp /= fpsList.size();
            // Turns the low count into a fraction; for example, 2 of 8 samples under 30 gives
            // 0.25.
            lowFpsCount /= fpsList.size();
        }
        this.minFps = minFpsTmp;
        this.maxFps = maxFpsTmp;
        this.avgFps = avgFpsTmp;
        this.lowFpsPercent = lowFpsCount;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("CanvasFpsInfo(#%s){avg=%f,min=%f,max=%f,low_percent=%f,fps count=%d}", String.valueOf(hashCode()), avgFps, minFps, maxFps, lowFpsPercent, fpsList.size());
    }
}
