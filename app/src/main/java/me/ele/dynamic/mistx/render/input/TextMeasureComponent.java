/*
 * Gives an input node its measured size from its font size alone, without looking at the text.
 * applyStyle must run first: it takes the node's props, which must be an InputComponent, and
 * computeOffset then reads fontSize from them. A Paint is created on the first computeOffset call
 * and reused afterwards for the font spacing.
 */
package me.ele.dynamic.mistx.render.input;

import android.graphics.Paint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.dynamic.mistx.render.RenderHandler;
import me.ele.dynamic.mistx.render.RenderNode2;

public class TextMeasureComponent extends RenderHandler {

    private static transient IpChange $ipChange;
    /**
     * Set only by applyStyle. computeOffset throws NullPointerException if it is called before
     * then.
     */
    private InputComponent input;
    private Paint paint;

    @Override
    public float resolveValue(float containerWidth, float parentWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78114")) {
            return (Float) change.ipc$dispatch("78114", new Object[]{this, containerWidth, parentWidth});
        }
        // Without the hook this always reports 0, whatever widths are passed in.
        return 0;
    }

    @Override
    public void applyStyle(RenderNode2 renderNode2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78151")) {
            change.ipc$dispatch("78151", new Object[]{this, renderNode2});
            return;
        }
        super.applyStyle(renderNode2);
        // The cast throws ClassCastException if the node's props are not an InputComponent.
        input = (InputComponent) renderNode2.getProps();
    }

    @Override
    public float[] computeOffset(float containerWidth, float containerHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78131")) {
            return (float[]) change.ipc$dispatch("78131", new Object[]{this, containerWidth, containerHeight});
        }
        if (paint == null) {
            paint = new Paint();
        }

        // fontSize is in scaled pixels, so dividing by RenderNode2.scale gives the unscaled size
        // used to get the spacing. Example: with scale 2, fontSize 28 sets a text size of 14. If
        // getFontSpacing then returned 16, the height would be (28 + 16) / 2 = 22 and the width
        // 198.
        paint.setTextSize(input.fontSize / RenderNode2.scale);

        // Width spans nine line heights, height one line.
        return new float[]{(input.fontSize + paint.getFontSpacing()) / RenderNode2.scale * 9.0F,
                (input.fontSize + paint.getFontSpacing()) / RenderNode2.scale};
    }

}
