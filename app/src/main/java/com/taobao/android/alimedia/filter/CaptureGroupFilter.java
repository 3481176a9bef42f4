/*
 * Chains a list of capture filters so each one draws from the texture the previous one produced.
 * The lifecycle calls (init, onSizeChange, updateKeyPoints, close, destroy) go to every filter in
 * list order. onDraw has to run before getTextureId means anything: it records the input texture,
 * and getTextureId then returns the last filter's output or, when the list is empty, that recorded
 * input.
 */
package com.taobao.android.alimedia.filter;

import com.taobao.android.alimedia.util.GlCoordinateUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * FilterGroup ，负责串联Filter
 */
public class CaptureGroupFilter implements ICaptureGroupFilter {

    protected List<ICaptureFilter> mFilters;

    protected int mFirstTextureId;

    protected int mImageWidth;
    protected int mImageHeight;

    private float[] textureMatrix;

    public CaptureGroupFilter() {
        this(null);
    }

    /**
     * The given list is kept by reference, so the caller and this group share it and later changes
     * on either side show up in the other; null is replaced with a new empty ArrayList.
     */
    public CaptureGroupFilter(List<ICaptureFilter> filters) {
        mFilters = filters;
        if (mFilters == null) {
            mFilters = new ArrayList<ICaptureFilter>();
        }
        textureMatrix = GlCoordinateUtil.createIdentityMtx();

    }

    /**
     * Null is ignored, but duplicates are not checked, so a filter added twice runs twice per
     * frame.
     */
    @Override
    public void addFilter(ICaptureFilter filter) {
        if (filter == null)
            return;

        mFilters.add(filter);
    }

    /**
     * List.remove drops only the first matching entry, so a filter added twice needs two removals.
     */
    @Override
    public void removeFilter(ICaptureFilter filter) {
        if (filter == null)
            return;
        mFilters.remove(filter);
    }

    @Override
    public void init() {
        for (ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }

    /**
     * The size is also cached in mImageWidth and mImageHeight before it is passed on to each
     * filter.
     */
    @Override
    public void onSizeChange(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(imageWidth, imageHeight);
        }
    }

    @Override
    public void destroy() {
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }

    @Override
    public float[] getTextureMatrix() {
        return textureMatrix;
    }

    /**
     * The array is stored as given, not copied, so later writes by the caller change what
     * getTextureMatrix returns.
     */
    @Override
    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    @Override
    public void updateKeyPoints(float[] points) {
        for (ICaptureFilter filter : mFilters) {
            filter.updateKeyPoints(points);
        }
    }

    /**
     * Example: with filters A then B this returns B's output texture; with no filters it returns
     * the id last passed to onDraw, or 0 if onDraw has never run.
     */
    @Override
    public int getTextureId() {
        int index = mFilters.size();
        if (index > 0) {
            return mFilters.get(index - 1).getTextureId();
        }
        return mFirstTextureId;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer posBuffer) {
        //第一个滤镜的textureId固定，所以保存下来，用于getTextureId函数
        mFirstTextureId = textureId;
        //执行每个滤镜，每个滤镜使用的textureId为前一个滤镜的输出
        for (ICaptureFilter filter : mFilters) {
            // Trace for onDraw(5) with filters A, B: A draws from texture 5, then B draws from
            // A.getTextureId(), so list order is pipeline order.
            filter.onDraw(textureId, posBuffer);

            textureId = filter.getTextureId();
        }
    }

    @Override
    public void close(boolean notify) {
        for (ICaptureFilter filter : mFilters) {
            filter.close(notify);
        }
    }

    /**
     * An empty group ignores the call.
     */
    @Override
    public void mirror(boolean enable) {
        //镜像交给第一个滤镜处理
        if (mFilters.size() > 0) {
            mFilters.get(0).mirror(enable);
        }
    }
}
