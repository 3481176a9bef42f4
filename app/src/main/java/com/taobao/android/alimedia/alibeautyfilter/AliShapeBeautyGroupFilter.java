/*
 * Wraps the triangle face filter as the only filter of a capture group. It forwards shape
 * parameters and size changes to that filter and draws the group's filters in sequence, passing
 * each filter's output texture to the next.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.io.File;
import java.nio.FloatBuffer;

public class AliShapeBeautyGroupFilter extends CaptureGroupFilter {

    private final AliFaceTransformTriangleFilter aliFaceTransformTriangleFilter;

    public AliShapeBeautyGroupFilter(File modelPath) {
        this.aliFaceTransformTriangleFilter = new AliFaceTransformTriangleFilter(modelPath);
        addFilter(aliFaceTransformTriangleFilter);
    }

    public void updateFaceShape(float[] faceShape) {
        if (aliFaceTransformTriangleFilter != null) {
            aliFaceTransformTriangleFilter.updateFaceShape(faceShape);
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // The inner filter is also resized directly, after the group's own handling.
        aliFaceTransformTriangleFilter.onSizeChange(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer values) {
        int textureId_ = textureId;
        // Records the incoming texture as the group's first texture before the chain runs.
        mFirstTextureId = textureId_;
        // Chains the filters: each one draws the texture produced by the previous one.
        for (ICaptureFilter filter : mFilters) {
            filter.onDraw(textureId_, values);
            textureId_ = filter.getTextureId();
        }
    }
}
