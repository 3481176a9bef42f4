/*
 * Centers a TextView's compound drawable and its text as one block by shifting the canvas before
 * the normal text drawing runs. A left drawable centers the block horizontally. A top drawable is
 * used only when there is no left one, and it centers the block vertically. Other drawable slots
 * are ignored.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            // A left drawable takes precedence, so a top drawable is never measured when both are
            // set.
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawableLeft.getIntrinsicWidth();

                // The block is drawable, padding and text side by side. For example, with text 80,
                // padding 5 and drawable 20, the block is 105 wide, and in a 200-wide view it is
                // shifted by 47.5.
                float bodyWidth = textWidth + drawablePadding + drawableWidth;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            } else {
                Drawable top = drawables[1];
                if (top != null) {
                    // text height
                    Rect rect = new Rect();
                    // The text height comes from the tight glyph bounds rather than the font line
                    // height, so it varies with the characters shown.
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
                    float textHeight = rect.height();
                    float drawablePadding = getCompoundDrawablePadding();
                    float drawableHeight = top.getIntrinsicHeight();

                    float bodyHeight = textHeight + drawablePadding + drawableHeight;
                    canvas.translate(0, (getHeight() - bodyHeight) / 2);
                }
            }
        }
        // The translation must come before the parent draw, because the parent draws the drawable
        // and text into the already shifted canvas.
        super.onDraw(canvas);
    }
}
