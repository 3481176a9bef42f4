/*
 * Measures text for a flex layout node and builds the Android Layout used to draw it. Font size,
 * name, style and width are set through setters or through template expressions that
 * MistTextLayoutExecutor dispatches by function name. measure() first turns raw text into a styled
 * Spanned once, then calls createLayout, which picks a BoringLayout or one of two StaticLayout
 * paths and records whether the result can be drawn and whether the text was cut to fit.
 * getTextWidth and getLayoutWidth turn paint metrics into the widths that measure and createLayout
 * report.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.text.TextDirectionHeuristicsCompat;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

public class MistTextLayout implements ExpressionVisitible {

    /**
     * Function names the executor matches; "style" and "width" are matched as literals in invoke
     * instead.
     */
    static final String TEXT_ATTR_MEAUSRE = "measure";
    static final String TEXT_ATTR_SIZE = "size";
    static final String TEXT_ATTR_FONT = "font";
    /**
     * Canvas with no bitmap, used only by warmUpTextLayoutCache to draw a layout once.
     */
    private static final Canvas DUMMY_CANVAS = new Canvas();

    private MistItem mistItem;

    public static final FunctionExecutor VISITOR = new MistTextLayoutExecutor();
    /**
     * Marker for "no line limit": getLayoutWidth checks this value and then scans every line.
     */
    public static final int UNSET = Integer.MAX_VALUE;

    private int fontSize;
    private String fontName;
    private String fontStyle;
    private float adjustsFontSize;
    /**
     * Zero means no fixed width: measure and createLayout then fall back to the maxWidth they are
     * given.
     */
    private int width;
    private int textLines;
    private boolean includepad;
    private float textLineSpacing;

    /**
     * Set by each createLayout call and read by the next one, where a true value blocks reuse of
     * the previous layout.
     */
    private boolean textLayoutEllipsized;
    private TextUtils.TruncateAt ellipsizeMode;

    private Spanned text;
    private String rawText;
    private Layout.Alignment alignment;

    /**
     * Making the text layout can draw.
     */
    private boolean textLayoutCanDraw;

    /**
     * Use the same size when bold font.
     */
    private boolean boldFontSameSize;

    /**
     * Takes already styled text, so measure() never rebuilds it from rawText or the font fields.
     */
    public MistTextLayout(MistItem item, Spanned text) {
        fontSize = Math.round(DisplayTextNode.sDefaultFontSize);
        fontName = null;
        fontStyle = null;
        adjustsFontSize = 1.0f;
        width = 0;
        textLines = 0;
        includepad = true;
        textLineSpacing = 0;
        textLayoutEllipsized = false;
        ellipsizeMode = TextUtils.TruncateAt.END;
        alignment = Layout.Alignment.ALIGN_NORMAL;
        textLayoutCanDraw = false;
        boldFontSameSize = false;
        this.mistItem = item;
        this.text = text;
    }

    /**
     * Keeps the plain string only; measure() or measureWidth() turns it into a Spanned with the
     * current font settings on first use.
     */
    public MistTextLayout(MistItem mistItem, String text) {
        fontSize = Math.round(DisplayTextNode.sDefaultFontSize);
        fontName = null;
        fontStyle = null;
        adjustsFontSize = 1.0f;
        width = 0;
        textLines = 0;
        includepad = true;
        textLineSpacing = 0;
        textLayoutEllipsized = false;
        ellipsizeMode = TextUtils.TruncateAt.END;
        alignment = Layout.Alignment.ALIGN_NORMAL;
        textLayoutCanDraw = false;
        boldFontSameSize = false;
        this.mistItem = mistItem;
        this.rawText = text;
    }

    public void setTextLines(int textLines) {
        this.textLines = textLines;
    }

    public void setIncludepad(boolean includepad) {
        this.includepad = includepad;
    }

    public void setTextLineSpacing(float textLineSpacing) {
        this.textLineSpacing = textLineSpacing;
    }

    public void setEllipsizeMode(TextUtils.TruncateAt ellipsizeMode) {
        this.ellipsizeMode = ellipsizeMode;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public boolean isTextLayoutCanDraw() {
        return textLayoutCanDraw;
    }

    /**
     * Clears only the drawable flag; the text, fonts and width stay as they are.
     */
    public void reset() {
        textLayoutCanDraw = false;
    }

    public void setBoldStyleSameSize(boolean boldStyleSameSize) {
        this.boldFontSameSize = boldStyleSameSize;
    }

    /**
     * Builds the styled text only while text is still null, so font setters called after the first
     * measure have no effect on it. The paint is left at its default size, which leaves sizing to
     * the spans that fromStringWithFormat applies. Measured height is the larger of the layout
     * height and the bottom of the last line.
     */
    public TextMeasureResult measure() {
        TextMeasureResult measureResult;
        float maxWidth = Float.NaN;
        TextPaint textPaint = new TextPaint();
        if (text == null && rawText != null) {
            SpannableHelper.TextFormat format = new SpannableHelper.TextFormat(mistItem.getMistContext().getDisplayInfo().getDensity());
            format.color = Color.BLACK;
            format.fontName = fontName;
            format.fontStyle = parseFontStyle(fontStyle);
            format.typeface = DisplayTextNode.getDefaultTypeface(format.fontStyle);
            format.size = fontSize;
            format.boldFontSameSize = boldFontSameSize;
            // deal with fontNames
            if (!TextUtils.isEmpty(format.fontName)) {
                SpannableHelper.FontInfo fi = SpannableHelper.selectFontName(mistItem.getMistContext().context, format.fontName);
                if (fi.typeface != null) {
                    // typeface exists, use it directly
                    format.typeface = fi.typeface;
                } else {
                    try {
                        format.typeface = Typeface.create(fi.fontName, format.fontStyle);
                    } catch (Throwable t) {
                        KbdLog.e("error occur while create Typeface. font=" + fi.fontName + " style=" + format.fontStyle, t);
                    }
                }
            }

            text = SpannableHelper.fromStringWithFormat(mistItem.getMistContext(), rawText, format);
        }
        // With width 0 this passes NaN, which createLayout forwards to getTextWidth as the limit.
        Layout layout = createLayout(text, width == 0 ? maxWidth : width, textPaint, null, true);
        measureResult = TextMeasureResult.create(layout, getLayoutWidth(layout), Math.max(layout.getHeight(), layout.getLineBottom(layout.getLineCount() - 1)),
                MistContext.density);

        return measureResult;
    }

    /**
     * Reports only a single-line width: height is forced to 0 and lines to 1, and no Layout is
     * built.
     */
    public TextMeasureResult measureWidth() {
        DesiredWidthInfo desiredWidthInfo;
        TextMeasureResult measureResult;
        boolean dummy = false;
        float maxWidth = Float.NaN;
        TextPaint textPaint = new TextPaint();
        if (text == null && rawText != null) {
            SpannableHelper.TextFormat format = new SpannableHelper.TextFormat(mistItem.getMistContext().getDisplayInfo().getDensity());
            format.color = Color.BLACK;

            format.fontName = fontName;
            format.fontStyle = parseFontStyle(fontStyle);
            format.typeface = DisplayTextNode.getDefaultTypeface(format.fontStyle);
            format.size = fontSize;
            text = SpannableHelper.fromStringWithFormat(mistItem.getMistContext(), rawText, format);
            format.boldFontSameSize = boldFontSameSize;
            // Here the paint size is set from the format, because getTextWidth measures with this
            // paint.
            textPaint.setTextSize(format.getSize());
        }
        // keepLine is false, so the width comes from the text's desired width, clamped to the
        // limit.
        desiredWidthInfo = getTextWidth(text, textPaint, width == 0 ? maxWidth : width, dummy);

        measureResult = new TextMeasureResult();
        measureResult.width = desiredWidthInfo.textWidth;
        measureResult.height = 0;
        measureResult.lines = 1;

        return measureResult;
    }

    /**
     * A null text is replaced by an empty span so the length and width calls below have something
     * to work on. The width set on this object wins over the maxWidth argument.
     */
    public Layout createLayout(Spanned text, float maxWidth, TextPaint textPaint, Layout prevLayout, boolean warmUp) {
        if (text == null) {
            text = new SpannableString("");
        }
        float currentWidth;
        float width;

        if (this.width != 0) {
            width = this.width;
        } else {
            width = maxWidth;
        }

        // The previous layout is reused only when no font scaling applies, it fits in the width,
        // it holds fewer than two lines and the last layout was not cut to fit.
        if (prevLayout != null && Float.compare(adjustsFontSize, 1.0f) == 0) {
            float maybeMaxWidth = getLayoutWidth(prevLayout);
            if ((maybeMaxWidth < width || Float.compare(maybeMaxWidth, width) == 0) && prevLayout.getLineCount() < 2 && !textLayoutEllipsized) {
                return prevLayout;
            }
        }
        boolean keepLine = false;

        // Also updates textLayoutEllipsized, so the flag reflects this call's width check.
        DesiredWidthInfo widthInfo = getTextWidth(text, textPaint, width, keepLine);
        currentWidth = widthInfo.textWidth;
        textLayoutEllipsized = widthInfo.ellipsized;

        BoringLayout.Metrics boring = null;
        // Rounds up and clamps at zero; for example, a width of 99.2 becomes 100.
        int compatWidth = Math.max(0, (int) Math.ceil(currentWidth));
        // Boring single-line layouts are tried only when the line limit is exactly one; below API
        // 23 the check uses a helper that is given the unclamped desired width.
        if (this.textLines == 1) {
            if (Build.VERSION.SDK_INT < 23) {
                boring = LayoutMeasureUtil.isBoring(text, textPaint, widthInfo.originWidth);
            } else {
                boring = BoringLayout.isBoring(text, textPaint);
            }
        }

        Layout staticLayout;
        float density = MistContext.density;
        if (boring != null) {
            // If boring, fallback to boring
            staticLayout = BoringLayout.make(text, textPaint, compatWidth, getAlignment(), 1.0f, textLineSpacing * density, boring, includepad, ellipsizeMode,
                    compatWidth);
            textLayoutCanDraw = true;

        } else if (ellipsizeMode == TextUtils.TruncateAt.END) {
            staticLayout = StaticLayoutHelper.make(text, 0, text.length(), textPaint, compatWidth, getAlignment(), 1.0f, textLineSpacing * density, includepad, ellipsizeMode,
                    compatWidth, textLines, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
            textLayoutCanDraw = true;

        } else {
            staticLayout = StaticLayoutHelper.getStaticLayoutNoMaxLines(text, 0, text.length(), textPaint, compatWidth, getAlignment(), 1.0f, textLineSpacing * density, includepad, ellipsizeMode, compatWidth);
            textLayoutCanDraw = false;
        }
        // Warm-up runs only for layouts flagged drawable and only when the caller asks; measure()
        // always asks.
        if (textLayoutCanDraw && warmUp) {
            warmUpTextLayoutCache(staticLayout);
        }

        return staticLayout;
    }

    /**
     * Draws once onto the bitmap-less canvas and swallows any exception; createLayout ignores the
     * returned flag.
     */
    private boolean warmUpTextLayoutCache(Layout layout) {
        try {
            layout.draw(DUMMY_CANVAS);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isTextLayoutEllipsized() {
        return textLayoutEllipsized;
    }

    float getLayoutWidth(Layout layout) {
        int lines = textLines != Integer.MAX_VALUE ? Math.min(textLines, layout.getLineCount()) : layout.getLineCount();

        float maxWidth = layout.getLineWidth(0);
        for (int i = 1; i < lines; i++) {
            float width = layout.getLineWidth(i);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        // Add 1px to the widest line
        maxWidth = Math.max(maxWidth, layout.getWidth()) + 1;
        return maxWidth;
    }

    /**
     * With keepLine set, the limit itself is the result and originWidth stays 0.
     */
    DesiredWidthInfo getTextWidth(Spanned text, TextPaint textPaint, float maxWidth, boolean keepLine) {
        DesiredWidthInfo result = new DesiredWidthInfo();
        if (keepLine) {
            result.textWidth = maxWidth;
        } else {
            float originWidth;
            try {
                originWidth = Layout.getDesiredWidth(text, textPaint);
            } catch (Throwable t) {
                // second try when throwable occurs.
                originWidth = Layout.getDesiredWidth(text, textPaint);
                KbdLog.e("error occur while getDesiredWidth, try again.", t);
            }

            result.originWidth = originWidth;
            // Text as wide as the limit or wider is clamped and marked ellipsized. For example,
            // 150 against a limit of 100 gives 100 and true, and exactly 100 also counts. A limit
            // that FlexDimension treats as undefined or auto leaves the desired width unchanged.
            if (!FlexDimension.isUndefinedOrAuto(maxWidth) && !(originWidth < maxWidth)) {
                result.textWidth = maxWidth;
                result.ellipsized = true;
            } else {
                // Use origin width as default
                result.textWidth = originWidth;
                result.ellipsized = false;
            }
        }

        return result;
    }

    /**
     * Maps "bold", "italic" and "bold-italic" to Typeface constants; null and any other string
     * give NORMAL.
     */
    public static int parseFontStyle(String fontStyle) {
        if (fontStyle == null) {
            return Typeface.NORMAL;
        } else {
            char c = 65535;
            // Each hash case confirms the match with equals, so a colliding string still falls
            // through to NORMAL.
            switch (fontStyle.hashCode()) {
                case -1178781136:
                    if (fontStyle.equals("italic")) {
                        c = 1;
                    }
                    break;
                case 3029637:
                    if (fontStyle.equals("bold")) {
                        c = 0;
                    }
                    break;
                case 309230200:
                    if (fontStyle.equals("bold-italic")) {
                        c = 2;
                    }
                    break;
                default:
                    break;
            }
            switch (c) {
                case 0:
                    return Typeface.BOLD;
                case 1:
                    return Typeface.ITALIC;
                case 2:
                    return Typeface.BOLD_ITALIC;
                default:
                    return Typeface.NORMAL;
            }
        }
    }

    @Override
    public FunctionExecutor getVisitor() {
        return VISITOR;
    }

    public static class MistTextLayoutExecutor extends FunctionExecutor {

        private MistTextLayoutExecutor() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object object, String func, boolean isSuper, ExpressionListNode args, boolean linking) {
            if (isSuper) {
                return super.invoke(context, object, func, true, args, true);
            }
            MistTextLayout layout = (MistTextLayout) object;
            Value ret = Value.createValue(layout, context);
            switch (func) {
                case TEXT_ATTR_SIZE:
                    invokeFontSize(layout, context, args);
                    break;
                case TEXT_ATTR_FONT:
                    invokeFontName(layout, context, args);
                    break;
                case "style":
                    invokeStyle(layout, context, args);
                    break;
                case "width":
                    invokeWidth(layout, context, args);
                    break;
                case "measure":
                    // Lifts the line limit before measuring so getLayoutWidth considers every
                    // line; the limit stays lifted afterwards.
                    layout.setTextLines(Integer.MAX_VALUE);
                    return Value.createValue(layout.measure(), context);
                default:
                    return super.invoke(context, object, func, false, args, true);
            }
            return ret;
        }

        /**
         * Reads only the first argument. A number is treated as dp and converted with the context;
         * a string is parsed as a flex dimension with zero as the fallback and converted with the
         * global density. Missing arguments or any other type give null, and callers then leave
         * the field unchanged.
         */
        Integer parseDimensionToPixel(Context context, ExpressionContext expressionContext, ExpressionListNode args) {
            if (args == null || args.getExpressionList() == null || args.getExpressionList().isEmpty()) {
                return null;
            }
            Object valStr = TemplateExpressionUtil.computeExpression(args.getExpressionList().get(0), expressionContext);
            if (valStr instanceof Number) {
                return KbdUtils.dp2Px(context, ((Number) valStr).floatValue());
            }
            if (valStr instanceof String) {
                long flexDimension = FlexParseUtil.parseDimension((String) valStr, FlexDimension.ZERO(), false);
                return FlexDimension.getPixelValue(flexDimension, MistContext.density);
            }
            return null;
        }

        void invokeFontSize(MistTextLayout layout, ExpressionContext context, ExpressionListNode args) {
            if (args == null || args.getExpressionList() == null || args.getExpressionList().isEmpty()) {
                return;
            }
            Integer fontSize = parseDimensionToPixel(layout.mistItem.getMistContext().context, context, args);
            if (fontSize != null) {
                // The pixel size is scaled by the context's auto scale and rounded; for example,
                // 28 px at scale 1.5 becomes 42.
                layout.setFontSize(Math.round(fontSize * layout.mistItem.getMistContext().getAutoScale()));
            }
        }

        void invokeFontName(MistTextLayout layout, ExpressionContext context, ExpressionListNode args) {
            if (args == null || args.getExpressionList() == null || args.getExpressionList().isEmpty()) {
                return;
            }

            Object fontName = TemplateExpressionUtil.computeExpression(args.getExpressionList().get(0), context);
            // Values that are not strings are ignored, so the earlier font name stays.
            if (fontName instanceof String) {
                layout.setFontName((String) fontName);
            }
        }

        void invokeStyle(MistTextLayout layout, ExpressionContext context, ExpressionListNode args) {
            if (args == null || args.getExpressionList() == null || args.getExpressionList().isEmpty()) {
                return;
            }
            Object fontStyle = TemplateExpressionUtil.computeExpression(args.getExpressionList().get(0), context);
            if (fontStyle instanceof String) {
                layout.setFontStyle((String) fontStyle);
            }
        }

        void invokeWidth(MistTextLayout layout, ExpressionContext context, ExpressionListNode args) {
            if (args == null || args.getExpressionList() == null || args.getExpressionList().isEmpty()) {
                return;
            }
            // The width is not scaled by the auto scale, unlike the font size above.
            Integer width = parseDimensionToPixel(layout.mistItem.getMistContext().context, context, args);
            if (width != null) {
                layout.setWidth(width);
            }
        }
    }

    /**
     * Any value other than the two named ones falls back to ALIGN_NORMAL.
     */
    public static Layout.Alignment toTextAlignment(int textAlign) {
        // 5: right, 1: center
        if (textAlign == 5) {
            return Layout.Alignment.ALIGN_OPPOSITE;
        }

        if (textAlign == 1) {
            return Layout.Alignment.ALIGN_CENTER;
        }

        return Layout.Alignment.ALIGN_NORMAL;
    }

    /**
     * Result of getTextWidth: originWidth is the unclamped desired width, textWidth the width to
     * lay out with, and ellipsized is true when the limit was reached.
     */
    static class DesiredWidthInfo {
        float originWidth = 0;
        float textWidth = 0;
        boolean ellipsized = false;
    }
}
