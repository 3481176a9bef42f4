/*
 * Holds wall-clock timestamps of the canvas startup stages, plus two costs measured elsewhere, and
 * works out durations from them. The record methods set the timestamps from
 * System.currentTimeMillis. Most cost methods return 0 until their later stage is set;
 * costOfInitSo has no such check. initCanvasContextTs is volatile, so a write made on one thread
 * is seen by readers on other threads.
 */
package com.alibaba.mobile.canvas.data;

import android.annotation.SuppressLint;

/***
 * 启动时间相关统计信息
 *
 * 使用方法
 *
 * CanvasStartupInfo canvasStartupInfo = new CanvasStartupInfo();
 * // 在创建 Canvas 实例前调用
 * canvasStartupInfo.recordCreate();
 * // 在初始化 so 完成后调用
 * canvasStartupInfo.recordInitSo();
 * // 在初始化上下文调用后调用
 * canvasStartupInfo.recordInitCanvasContext();
 * // 当收到第一帧数据时调用
 * canvasStartupInfo.recordReceiveFirstFrame()
 * // 当第一帧渲染完成时调用
 * canvasStartupInfo.recordRenderFirstFrame()
 */
public class CanvasStartupInfo {

    /**
     * 本次初始化是否是冷启动
     */
    public boolean isColdStart;

    /**
     * 创建 Canvas 实例的时间
     */
    public long createCanvasTs;

    /**
     * 初始化 so 完成后的时间
     */
    public long initSoTs;

    /**
     * 初始化 Canvas 上下文完成的时间
     */
    public volatile long initCanvasContextTs;

    /**
     * 收到第一帧的时间
     */
    public long firstFrameReceiveTs;

    /**
     * 第一帧渲染完成的时间
     */
    public long firstFrameRenderTs;

    /**
     * 初始化 Canvas 上下文耗时
     */
    public int initCanvasContextCost;

    /**
     * 初始化 EGL 耗时
     */
    public int initEGLCost;

    public void setColdStart(boolean isColdStart) {
        this.isColdStart = isColdStart;
    }

    public void recordCreate() {
        createCanvasTs = System.currentTimeMillis();
    }

    public void recordInitSo() {
        initSoTs = System.currentTimeMillis();
    }

    public void recordInitCanvasContext() {
        initCanvasContextTs = System.currentTimeMillis();
    }

    public void recordReceiveFirstFrame() {
        firstFrameReceiveTs = System.currentTimeMillis();
    }

    public void recordRenderFirstFrame() {
        firstFrameRenderTs = System.currentTimeMillis();
    }

    public void setInitCanvasContextCost(int initCanvasContextCost) {
        this.initCanvasContextCost = initCanvasContextCost;
    }

    public void setInitEGLCost(int initEGLCost) {
        this.initEGLCost = initEGLCost;
    }

    public long costOfTotal() {
        // Measured from create to context init; for example, 1000 and 1350 give 350. If
        // recordCreate was never called, the result is the raw timestamp.
        return initCanvasContextTs > 0 ? initCanvasContextTs - createCanvasTs : 0;
    }

    public long costOfFirstFrameRender() {
        // Measured from first frame received to first frame rendered, and 0 until the render is
        // recorded.
        return firstFrameRenderTs > 0 ? firstFrameRenderTs - firstFrameReceiveTs : 0;
    }

    public long costOfFirstFrameAvailable() {
        // Measured from create to the first rendered frame, so it covers the whole path until the
        // first frame is visible.
        return firstFrameRenderTs > 0 ? firstFrameRenderTs - createCanvasTs : 0;
    }

    public long costOfInitCanvasContext() {
        // Returns the int value set by setInitCanvasContextCost, widened to long; it does not come
        // from the timestamps.
        return initCanvasContextCost;
    }

    public long costOfInitEGL() {
        return initEGLCost;
    }

    public long costOfInitSo() {
        // Has no guard, so before recordInitSo it returns the negated create time.
        return initSoTs - createCanvasTs;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Prints the derived costs, not the raw timestamps.
        return String.format("CanvasStartupInfo(#%s){total=%d,is_cold_start=%b,init_so=%d," +
                        "init_canvas_context=%d,init_egl=%d,ff_render=%d,ff_available=%d}",
                String.valueOf(hashCode()), costOfTotal(), isColdStart, costOfInitSo(), costOfInitCanvasContext(),
                costOfInitEGL(), costOfFirstFrameRender(), costOfFirstFrameAvailable());
    }
}
