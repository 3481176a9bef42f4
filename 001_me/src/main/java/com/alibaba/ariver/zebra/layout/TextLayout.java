/*
 * Turns a TextData description into a TextBox view. The data context is stored and the new view
 * registered as render context, then the inherited hooks apply layout params, background and
 * padding. After that, each text property is copied onto the view only when the data sets it;
 * color and size fall back to black and 12 dp. Sizes and stroke widths are converted from dp to
 * pixels here.
 */
package com.alibaba.ariver.zebra.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.ariver.zebra.data.TextData;
import com.alibaba.ariver.zebra.graphics.ZebraColor;
import com.alibaba.ariver.zebra.utils.ZebraUtils;
import com.alibaba.ariver.zebra.widget.TextBox;

public class TextLayout extends ZebraLayout<TextData> {
    private static final int DEFAULT_TEXT_COLOR = 0xff000000;
    private static final int DEFAULT_TEXT_SIZE = 12;

    @Override
    public View render(Context context, TextData dataContext) {
        setDataContext(dataContext);

        TextBox renderView = new TextBox(context);
        setRenderContext(renderView);
        onRenderLayoutParams(context);
        onRenderBackground(context);
        onRenderPadding(context);

        String text = dataContext.getText();
        if (text != null) {
            renderView.setText(text);
        }

        String color = dataContext.getColor();
        if (color != null) {
            renderView.setTextColor(ZebraColor.parseColor(color));
        } else {
            renderView.setTextColor(DEFAULT_TEXT_COLOR);
        }

        // A font size of -1 means unset and becomes 12 dp; a density of 2 then gives about 24
        // pixels.
        float fontSize = dataContext.getFontSize();
        if (fontSize == -1) {
            fontSize = DEFAULT_TEXT_SIZE;
        }
        // The size is already in pixels, so the pixel unit keeps the view from scaling it again.
        renderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZebraUtils.dp2px(context, fontSize));

        int numberOfLines = dataContext.getNumberOfLines();
        // Zero or a negative count leaves the line count unlimited; a positive one also cuts
        // overflow with an ellipsis at the end.
        if (numberOfLines > 0) {
            renderView.setMaxLines(numberOfLines);
            renderView.setEllipsize(TextUtils.TruncateAt.END);
        }

        float strokeWidth = dataContext.getStrokeWidth();
        // A width of zero or less leaves the stroke as the view has it.
        if (strokeWidth > 0) {
            renderView.setStrokeWidth(ZebraUtils.dp2px(context, strokeWidth));
        }

        String strokeColor = dataContext.getStrokeColor();
        if (strokeColor != null) {
            renderView.setStrokeColor(ZebraColor.parseColor(strokeColor, Color.WHITE));
        }

        String textAlign = dataContext.getTextAlign();
        // Any value other than center, right or left keeps the view's current gravity.
        if (textAlign != null) {
            if ("center".equals(textAlign)) {
                renderView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if ("right".equals(textAlign)) {
                renderView.setGravity(Gravity.RIGHT);
            } else if ("left".equals(textAlign)) {
                renderView.setGravity(Gravity.LEFT);
            }
        }

        String fontWeight = dataContext.getFontWeight();
        // Weights other than bold or normal keep the current typeface.
        if (fontWeight != null) {
            if ("bold".equals(fontWeight)) {
                renderView.setTypeface(Typeface.DEFAULT_BOLD);
            } else if ("normal".equals(fontWeight)) {
                renderView.setTypeface(Typeface.DEFAULT);
            }
        }

        return renderView;
    }
}
