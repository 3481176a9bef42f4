/*
 * Runs an ordered list of capture filters over a camera preview texture when enabled. Each filter
 * receives the camera matrix and draws from the texture the previous filter produced, and the last
 * filter's texture replaces the frame's textureId. Face key points are not passed to the filters.
 * The init, onSizeChange and release calls are forwarded to every filter in list order.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMFilterProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {
    /**
     * False by default; until enableFilter or a direct write sets it, process returns frames
     * unchanged.
     */
    public boolean enable = false;

    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    /**
     * Hold the last size given to onSizeChange.
     */
    private int mImageWidth, mImageHeight;

    public AMFilterProcessor(Context context) {
    }

    public void addFilter(ICaptureFilter filter) {
        // Null is ignored and duplicates are allowed.
        if (filter == null) {
            return;
        }
        mFilters.add(filter);
    }

    public void removeFilter(ICaptureFilter filter) {
        if (filter == null) {
            return;
        }
        mFilters.remove(filter);
    }

    public void init() {
        for (ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }

    public void enableFilter(boolean enable) {
        this.enable = enable;
    }

    public void onSizeChange(int width, int height) {
        this.mImageWidth = width;
        this.mImageHeight = height;
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    public void release() {
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }

    @Override
    protected AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> amImageData) {
        // Only the first element is processed; an empty list throws.
        AMProcessImageData result = amImageData.get(0);
        // A zero preview size, a negative textureId, an empty filter list or a cleared flag skips
        // drawing.
        if (mFilters.size() > 0 && result.previewImgW > 0 && result.previewImgH > 0 && result.textureId >= 0 && enable) {
            int texture = result.textureId;
            for (ICaptureFilter filter : mFilters) {
                filter.setTextureMatrix(result.cameraMatrix);
                filter.onDraw(texture, result.floatBuffer);
                // Each filter's output texture becomes the next filter's input.
                texture = filter.getTextureId();
            }

            if (mFilters.size() > 0) {
                // Mutates the input object in place, so the caller's frame data carries the final
                // texture.
                result.textureId = mFilters.get(mFilters.size() - 1).getTextureId();
            }
        }
        return result;
    }
}
