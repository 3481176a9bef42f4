/*
 * Computes the size of a page indicator. applyStyle must run first, copying count, scale, style
 * and backing view from the node's PagingRenderer props. computeOffset then asks the backing view
 * class for its size through a static sizeByPageCount(int, float) method. It falls back to
 * PagingControlView's built-in sizing when there is no backing view or the reflection fails. Each
 * result is kept in pageSize and returned as a pair of values.
 */
package me.ele.dynamic.mistx.render.paging;

import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.paging.DisplayPagingControlNode;
import com.lorrezo.android.mist.flex.node.paging.PagingControlView;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Method;

import me.ele.dynamic.mistx.render.RenderHandler;
import me.ele.dynamic.mistx.render.RenderNode2;

import p.r.o.x.y.PrivacyApi;

public class PagingSizeRenderer extends RenderHandler {
    float[] pageSize = null;
    Class<?> backingView = null;
    int pageCount = 0;
    float scale = 1f;
    String style = "line";

    @Override
    public void applyStyle(RenderNode2 renderNode) {
        super.applyStyle(renderNode);
        // The node's props must be a PagingRenderer, since they are cast without a check.
        PagingRenderer paging = (PagingRenderer) renderNode.getProps();
        this.pageCount = paging.pageCount;
        this.scale = paging.pageControlScale;
        this.backingView = paging.backingView;
        this.style = paging.pageControlStyle;
    }

    @Override
    public float[] computeOffset(float parentWidth, float parentHeight) {
        if (backingView != null) {
            // Look up the backing view's static sizing method, caching the reflected result
            Method method;
            // Reflected methods are shared across instances in the control node's map, and only
            // successful lookups are stored there.
            if (DisplayPagingControlNode.sGetSizeMethod.containsKey(backingView)) {
                method = DisplayPagingControlNode.sGetSizeMethod.get(backingView);
            } else {
                try {
                    method = backingView.getMethod("sizeByPageCount", int.class, float.class);
                } catch (Throwable t) {
                    KbdLog.e("error occur while reflect 'sizeByPageCount'.", t);
                    method = null;
                }
                if (method != null) {
                    DisplayPagingControlNode.sGetSizeMethod.put(backingView, method);
                }
            }
            if (method != null) {
                try {
                    FlexDimension[] dimensions = (FlexDimension[]) PrivacyApi.invoke(method, null, pageCount, scale);
                    // Entries 0 and 1 of the returned dimensions are converted with the render
                    // scale and become the two size values.
                    return pageSize = new float[]{dimensions[0].getDip(RenderNode2.scale),
                            dimensions[1].getDip(RenderNode2.scale)};
                } catch (Throwable t) {
                    KbdLog.e("error occur while invoke reflected method 'sizeByPageCount'.", t);
                }
            }
        }
        // Reached when there is no backing view or after any reflection error.
        long[] sizes = PagingControlView.sizeForPageSize(pageCount, scale, style);
        return pageSize = new float[]{(float) FlexDimension.num(sizes[0]), (float) FlexDimension.num(sizes[1])};
    }
}
