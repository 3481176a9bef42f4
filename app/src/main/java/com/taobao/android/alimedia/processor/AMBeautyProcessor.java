/*
 * Runs an ordered list of capture filters over a camera preview texture when enabled, passing face
 * key points to each filter before it draws. Each filter draws from the texture the previous one
 * produced. The last filter's texture is written back into the same frame data object. The init,
 * onSizeChange and release calls are forwarded to every filter in list order.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMBeautyProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    /**
     * False by default, so frames pass through untouched until enable or enableBeauty sets it;
     * both methods write this same flag.
     */
    public boolean enable = false;

    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    public AMBeautyProcessor(Context context) {
    }

    public void enable(boolean enable) {
        this.enable = enable;
    }

    public void addFilter(ICaptureFilter filter) {
        // Null is ignored; duplicates are not checked, so a filter added twice draws twice per
        // frame.
        if (filter == null) {
            return;
        }
        mFilters.add(filter);
    }

    public void removeFilter(ICaptureFilter filter) {
        if (filter == null) {
            return;
        }
        // List.remove drops only the first matching instance.
        mFilters.remove(filter);
    }

    public void init() {
        for (ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }

    public void enableBeauty(boolean enable) {
        this.enable = enable;
    }

    public void onSizeChange(int width, int height) {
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
        // Only the first input is used; an empty list throws IndexOutOfBoundsException.
        AMProcessImageData result = amImageData.get(0);
        // Any failed check, such as a zero preview width or textureId of -1, returns the input
        // unchanged.
        if (mFilters.size() > 0 && result.previewImgW > 0 && result.previewImgH > 0 && result.textureId >= 0 && enable) {
            int texture = result.textureId;

            for (ICaptureFilter filter : mFilters) {
                filter.setTextureMatrix(result.cameraMatrix);
                filter.updateKeyPoints(result.faces);
                filter.onDraw(texture, result.floatBuffer);
                // Chains the output: a camera texture 5 drawn by the first filter into, say, 7
                // makes 7 the next filter's input.
                texture = filter.getTextureId();
            }

            if (mFilters.size() > 0) {
                result.textureId = mFilters.get(mFilters.size() - 1).getTextureId();
            }
        }
        return result;
    }
}
