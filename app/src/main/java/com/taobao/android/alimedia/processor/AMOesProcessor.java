/*
 * Runs a camera frame's texture through an ordered chain of capture filters, feeds each filter's
 * output texture to the next filter and stores the last output back on the frame. Filters are
 * added or removed by reference. init, onSizeChange and release forward to every registered filter
 * in insertion order, so filters added after init are not initialized by it. Each method first
 * checks for a registered replacement under its own id and, if one exists, forwards the call to it
 * and skips the local body.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimedia.filter.ICaptureFilter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AMOesProcessor extends AMImageProcessor<AMProcessImageData,AMProcessImageData> {

    private static transient IpChange $ipChange;

    /**
     * Insertion order is the draw order. Duplicates are allowed, and removeFilter drops only the
     * first matching entry.
     */
    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1810496916);
    }

    /**
     * The context argument is neither stored nor used.
     */
    public AMOesProcessor(Context context){
    }

    public void addFilter(ICaptureFilter filter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178887")) {
            change.ipc$dispatch("178887", new Object[]{this, filter});
            return;
        }
        // Null filters are ignored, so the loops over mFilters never call a method on null.
        if (filter == null) {
            return;
        }
        mFilters.add(filter);
    }

    public void removeFilter(ICaptureFilter filter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178949")) {
            change.ipc$dispatch("178949", new Object[]{this, filter});
            return;
        }
        if (filter == null) {
            return;
        }
        mFilters.remove(filter);
    }

    public void init(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178904")) {
            change.ipc$dispatch("178904", new Object[]{this});
            return;
        }
        for (ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }

    public void onSizeChange(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178922")) {
            change.ipc$dispatch("178922", new Object[]{this, width, height});
            return;
        }
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178942")) {
            change.ipc$dispatch("178942", new Object[]{this});
            return;
        }
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }

    @Override
    protected AMProcessImageData process(AMProcessorChainContext context,List<AMProcessImageData> input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178933")) {
            return (AMProcessImageData) change.ipc$dispatch("178933", new Object[]{this, context, input});
        }
        // Only the first input frame is used. The chain runs only when filters exist, both preview
        // dimensions are positive, the texture id is non-negative and the frame's display flag is
        // false; otherwise the frame is returned unchanged.
        AMProcessImageData data = input.get(0);
        if (mFilters.size() > 0 && data.previewImgW > 0 && data.previewImgH > 0 && data.textureId >= 0
                && !data.display) {

            int tempTextureId = data.textureId;
            for (ICaptureFilter filter : mFilters) {
                filter.setTextureMatrix(data.cameraMatrix);
                filter.onDraw(tempTextureId, data.floatBuffer);
                // Each filter's output becomes the next filter's input. For example, with texture
                // 5 and filters A then B, A draws 5 and yields, say, 7, then B draws 7 and yields
                // 9, and the frame leaves with textureId 9.
                tempTextureId = filter.getTextureId();
            }

            if (mFilters.size() > 0) {
                tempTextureId = mFilters.get(mFilters.size() - 1).getTextureId();
                data.textureId = tempTextureId;
            }

        }
        return data;
    }
}
