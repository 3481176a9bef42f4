/*
 * Gives a text-input node its preferred size for layout. applyNodeStyle must run first, because it
 * stores the node's TextInput props that getOffset reads. getOffset then builds a width of nine
 * line heights and a height of one line from the input's font size.
 */
package me.ele.dynamic.mistx.render.input;

import android.graphics.Paint;

import me.ele.dynamic.mistx.render.NodeRenderer;
import me.ele.dynamic.mistx.render.RenderNode2;

public class TextMeasurer extends NodeRenderer {
    private TextInput inputRender;
    private Paint paint;

    @Override
    public void applyNodeStyle(RenderNode2 renderNode) {
        super.applyNodeStyle(renderNode);
        // Casts the node's props to TextInput; props of any other type throw ClassCastException.
        inputRender = (TextInput)renderNode.getProps();
    }

    @Override
    public float[] getOffset(float screenWidth, float screenHeight)
    {
        // The Paint is created on first use and reused on later calls.
        if(paint == null)
        {
            paint = new Paint();
        }
        // fontSize is in scaled pixels, so dividing by scale gives unscaled units. With scale 2
        // and fontSize 28, the paint text size is 14.
        paint.setTextSize(inputRender.fontSize / RenderNode2.scale);
        // Line height is (fontSize + font spacing) / scale. The width is nine times that and the
        // height is one line, so with scale 2 and fontSize 28 the height is (28 + spacing) / 2.
        return new float[] {(
                inputRender.fontSize + paint.getFontSpacing()) / RenderNode2.scale * 9F,
                (inputRender.fontSize + paint.getFontSpacing()) / RenderNode2.scale};
    }

    @Override
    public float getSize(float screenWidth, float screenHeight) {
        return 0;
    }
}
