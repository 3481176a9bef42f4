/*
 * Measures, baselines and lays out a text node's spanned content for flex layout. applyStyle
 * copies the TextRender style into fields and calls prepare, which clears the cached layout and
 * configures the paint and a fresh MistTextLayout. computeOffset returns the measured size (cached
 * per Layout), resolveValue returns the baseline offset, and applyOffset builds the final layout
 * for the assigned frame. When minScale is below 1, applyOffset can shrink the font and draw the
 * text into a bitmap. The layout, measureBuffer and bitmap fields are shared across these calls,
 * so prepare must run after any style change.
 */
package me.ele.dynamic.mistx.render.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;
import com.lorrezo.android.mist.flex.node.text.LayoutMeasureUtil;
import com.lorrezo.android.mist.flex.node.text.MistTextLayout;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;

import java.util.HashMap;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderHandler;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderOptimizer;

public class TextMeasurement extends RenderHandler {

    public static float defaultFontSize = 14;

    private static final Canvas measureCanvas = new Canvas();

    public static final boolean USE_FALLBACK = false;

    /**
     * maxLineCount equal to this value means no line limit in the measuring code.
     */
    public static final int UNLIMITED_LINES = Integer.MAX_VALUE;

    private final TextPaint paint = new TextPaint();
    /**
     * The resolved text horizontalGravity. Accepts {@code left, right, and center}.
     */
    public int horizontalGravity = Gravity.LEFT;
    /**
     * The resolved vertical horizontalGravity. Accepts {@code top, bottom, and center_vertical}.
     */
    public int verticalGravity = Gravity.CENTER_VERTICAL;
    /**
     * The resolved ellipsize style. Accepts TextUtils.TruncateAt {@code start, middle, and end}.
     */
    public TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
    /**
     * Index handed to DisplayTextNode.getDefaultTypeface in prepare.
     */
    public int typefaceStyle = 0;
    /**
     * Pixel size given to the paint; applyOffset lowers it when text must shrink to fit.
     */
    public int fontSize;
    public String fontFamily;
    public String fontStyle;
    /**
     * The minimum scale factor for the text. The value should be between {@code 0~1}.
     */
    public float minScale = 1f;

    public int maxLines = 0;
    /**
     * The extra spacing for characters.
     */
    public float letterSpacing = 0f;
    /**
     * The extra spacing between lines.
     */
    public float lineSpacing = 0f;
    /**
     * The max number of lines that can be displayed.
     */
    public int maxLineCount = 1;
    /**
     * Extra height per line from an explicit line height, in layout units, added to the measured
     * height.
     */
    public float extraHeight;

    String content;

    SpannableHelper.TextFormat textFormat;
    Spanned spannedText;

    /**
     * Last built layout; null forces the next measure or offset call to rebuild it.
     */
    Layout layout;

    String nodeId;

    /**
     * Result handed out by computeOffset; it is returned again while the layout object is
     * unchanged.
     */
    float[] measureBuffer = new float[2];

    /**
     * Measurements per built layout, so a layout returned again is not measured twice.
     */
    private HashMap<Layout, float[]> layoutMeasureCache = new HashMap<>();
    private boolean cacheEnabled = true;

    private boolean needsRelayout;

    private DisplayNode2 nodeStyle;

    /**
     * Resolved line height in pixels, derived in prepare from the multiplier or from the dimension
     * value.
     */
    public Integer lineHeight = null;
    public Long lineHeightValue = null;
    public Float lineHeightMultiplier = null;

    private RenderNode2 renderNode;
    /**
     * Recreated by every prepare call with the current spans and settings.
     */
    MistTextLayout textLayout;
    /**
     * Text drawn at shrunk size in applyOffset; prepare moves it to previousBitmap so its memory
     * can be reused.
     */
    Bitmap bitmapCache = null;
    Bitmap previousBitmap = null;
    boolean wasRefit = false;

    /**
     * When true, resolveValue measures from the first line's baseline instead of the last.
     */
    boolean alignBaselineFirst = false;

    @Override
    public void applyStyle(RenderNode2 node) {
        // Copies the text style into fields, keeps only the first built span, then runs prepare.
        super.applyStyle(node);
        this.nodeStyle = node.getProps();
        if (nodeStyle instanceof TextRender) {
            TextRender textStyle = (TextRender) nodeStyle;
            horizontalGravity = textStyle.horizontalGravity;
            verticalGravity = textStyle.verticalGravity;
            ellipsize = textStyle.ellipsize;
            typefaceStyle = textStyle.fontStyleIndex;
            fontSize = textStyle.fontSize;
            fontFamily = textStyle.fontName;
            minScale = textStyle.adjustsFontScale;
            maxLines = textStyle.maxLines;
            letterSpacing = textStyle.letterSpacing;
            lineSpacing = textStyle.lineSpacing;
            // maxLineCount, not maxLines, drives line limits in layout and measurement.
            maxLineCount = textStyle.maxLines;
            lineHeightValue = textStyle.lineHeightDimension;
            lineHeightMultiplier = textStyle.lineHeightMultiplier;
            alignBaselineFirst = textStyle.baselineFix;

            Spanned[] spans = textStyle.buildSpans(node);
            if (spans != null && spans.length > 0) {
                spannedText = spans[0];
            }
        }
        // Must come after the copies, because prepare reads fontSize, letterSpacing and the
        // line-height fields.
        prepare(node, null);
    }

    @Override
    public float[] computeOffset(float widthMeasureSpec, float heightMeasureSpec) {
        // Empty or missing text measures as 0 x 0.
        if (spannedText == null || spannedText.length() == 0) {
            return new float[]{0, 0};
        }

        // When the text may shrink, width is left unbounded so the full single-line width is
        // measured; applyOffset fits it later.
        float width = minScale < 1 ? Float.NaN : widthMeasureSpec;

        float flexWidth = width;
        // A non-positive width with an existing layout returns the previous result unchanged.
        if (flexWidth <= 0 && layout != null) {
            return measureBuffer;
        }

        if (Float.isNaN(flexWidth)) {
            flexWidth = Float.MAX_VALUE;
        }

        applyColor(paint);
        // Width goes to pixels and is floored: 100.7 at scale 2 gives 201.
        Layout currentLayout = textLayout.createLayout(spannedText, (float) Math.floor(flexWidth * RenderNode2.scale), paint, layout, RenderOptimizer.isLayoutOnlyNode(renderNode));
        // createLayout may return the passed layout when nothing changed, in which case the
        // earlier result stands.
        if (layout == currentLayout) {
            return measureBuffer;
        } else {
            this.layout = currentLayout;
            measureBuffer = layoutMeasureCache.get(currentLayout);
            if (measureBuffer == null) {
                measureBuffer = toMeasureResult(currentLayout);
                layoutMeasureCache.put(currentLayout, measureBuffer);
            }
            // Adds the line-height extra, then subtracts padding entries 1 and 3 from the height.
            if (extraHeight != 0) {
                measureBuffer[1] += extraHeight;
                if (nodeStyle.padding != null) {
                    measureBuffer[1] -= FlexDimension.num(nodeStyle.padding[1]) + FlexDimension.num(nodeStyle.padding[3]);
                }
            }
            return measureBuffer;
        }
    }

    @Override
    public float resolveValue(float widthMeasureSpec, float heightMeasureSpec) {
        // The unbounded width for shrinking text applies here only when the remote switch is on.
        float width = minScale < 1 && RemoteConfigSwitch.isEnableFixAdjustsFontSize() ? Float.NaN : widthMeasureSpec;
        if (this.layout == null) {
            applyColor(paint);
            this.layout = textLayout.createLayout(spannedText, width * RenderNode2.scale, paint, layout, RenderOptimizer.isLayoutOnlyNode(renderNode));
        }
        float scale = RenderNode2.scale;
        // Box height in pixels.
        float heightF = heightMeasureSpec * scale;
        int lineCount = layout.getLineCount();
        float textBottom = layout.getHeight();
        if (this.maxLineCount != Integer.MAX_VALUE
                && this.maxLineCount < lineCount) {
            textBottom = layout.getLineBottom(lineCount - 1);
        }
        // Distance from the chosen baseline to the bottom of the text.
        float y = textBottom - (alignBaselineFirst ? layout.getLineBaseline(0) : layout.getLineBaseline(lineCount - 1));
        // Turns that distance into one from the baseline to the box bottom. With a box of 100,
        // text bottom 40 and baseline 30, y is 10 for BOTTOM, 70 for TOP and 40 for centred text,
        // before division by scale.
        switch (this.verticalGravity) {
            case Gravity.TOP:
                y = y + (heightF - textBottom);
                break;
            case Gravity.BOTTOM:
                break;
            case Gravity.CENTER_VERTICAL:
            case Gravity.CENTER:
            default:
                y = y + ((heightF - textBottom) / 2);
                break;
        }
        return y / scale;
    }

    /**
     * Width is the widest visible line plus 1. Height stops at the last allowed line when lines
     * are cut, and the baseline is taken from the first line.
     */
    float[] toMeasureResult(Layout layout) {
        float width = maxLineWidth(layout);
        if (this.maxLineCount != Integer.MAX_VALUE
                && this.maxLineCount < layout.getLineCount()) {
            return LayoutMeasureUtil.measureResult(width, layout.getLineBottom(this.maxLineCount - 1), layout.getLineBaseline(0), RenderNode2.scale);
        } else {
            return LayoutMeasureUtil.measureResult(width, layout.getHeight(), layout.getLineBaseline(0), RenderNode2.scale);
        }
    }

    /**
     * Right maps to opposite, horizontal centre to centre, and anything else to normal.
     */
    Layout.Alignment resolveAlignment() {
        if (horizontalGravity == Gravity.RIGHT) {
            return Layout.Alignment.ALIGN_OPPOSITE;
        } else if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
            return Layout.Alignment.ALIGN_CENTER;
        } else {
            return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    int resolveGravity() {
        // Both centres combine into Gravity.CENTER; otherwise the two gravities are OR-ed.
        if (horizontalGravity == Gravity.CENTER_HORIZONTAL && verticalGravity == Gravity.CENTER_VERTICAL) {
            return Gravity.CENTER;
        } else {
            return horizontalGravity | verticalGravity;
        }
    }

    float maxLineWidth(Layout layout) {
        // Only lines within the limit count. Widths 80, 95 and 60 with a limit of 2 give 96.
        int maxLines =
                this.maxLineCount != Integer.MAX_VALUE
                        ? Math.min(this.maxLineCount, layout.getLineCount())
                        : layout.getLineCount();

        float width = layout.getLineWidth(0);

        for (int idx = 1; idx < maxLines; ++idx) {
            float lineWidth = layout.getLineWidth(idx);
            if (lineWidth > width) {
                width = lineWidth;
            }
        }

        return width + 1;
    }

    void invalidateLayout() {
        // Forces the next measure or offset call to rebuild the layout.
        layout = null;
    }

    public TextMeasurement(RenderNode2 node) {
        nodeId = node.getTagName();
        renderNode = node;
        // Anti-aliasing applies to every layout built with this paint.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void prepare(RenderNode2 node, float[] frames) {
        // Clears cached layout and measure state; the current bitmap becomes the previous one so
        // applyOffset can reuse it.
        layout = null;
        measureBuffer = null;
        previousBitmap = bitmapCache;
        bitmapCache = null;
        wasRefit = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paint.setLetterSpacing(letterSpacing);
        }
        paint.setTextSize(fontSize);
        paint.setTypeface(DisplayTextNode.getDefaultTypeface(typefaceStyle));

        boolean includePad = true;
        // An explicit line height replaces the default spacing. The base height is the font's
        // returned line spacing minus the gap between its top and ascent.
        if (this.lineHeightMultiplier != null || this.lineHeightValue != null) {
            Paint.FontMetricsInt metricsInt = new Paint.FontMetricsInt();
            int baseHeight = paint.getFontMetricsInt(metricsInt) - (metricsInt.ascent - metricsInt.top);
            if (this.lineHeightMultiplier != null) {
                lineHeight = Math.round(baseHeight * this.lineHeightMultiplier.floatValue());
            } else if (this.lineHeightValue != null) {
                int numberType = FlexDimension.type(this.lineHeightValue);
                if (numberType == 1) {
                    lineHeight = FlexDimension.getPixelValue(this.lineHeightValue, RenderNode2.scale);
                } else if (numberType == 2) {
                    // Type 2 is read as a percentage of the base height: 150 with a base height of
                    // 20 gives 30.
                    lineHeight = Math.round(baseHeight * ((float) FlexDimension.num(this.lineHeightValue) / 100));
                }
            }

            if (lineHeight != null) {
                // Line height 30, base height 20 and scale 2 give a spacing of 5, reused as
                // extraHeight.
                lineSpacing = (lineHeight - baseHeight) / RenderNode2.scale;
                extraHeight = lineSpacing;
            } else {
                extraHeight = 0;
            }
        }

        textLayout = new MistTextLayout(node.getMistContext().getMistItem(), spannedText);
        // Font padding is turned off whenever an explicit line height is set.
        textLayout.setIncludepad(lineHeight != null ? false : includePad);
        textLayout.setEllipsizeMode(ellipsize);
        textLayout.setTextLines(maxLineCount);
        textLayout.setTextLineSpacing(lineSpacing);
        textLayout.setAlignment(MistTextLayout.toTextAlignment(horizontalGravity));
    }

    @Override
    public void applyOffset(@NonNull RenderNode2 renderNode2, float[] frames) {
        super.applyOffset(renderNode2, frames);
        float scale = RenderNode2.scale;
        TextRender style = (TextRender) renderNode2.getProps();
        if (minScale < 1) {
            if (layout == null) {
                applyColor(paint);
                layout = textLayout.createLayout(spannedText, Float.NaN, paint, null, RenderOptimizer.isLayoutOnlyNode(renderNode2));
            }

            float[] measureResult = toMeasureResult(layout);
            // Usable pixel width divided by the first line's right edge: 150 / 200 gives 0.75.
            float paddingRatio = frames[2] * scale - (frames[4] + frames[6]) * scale;
            float currentRatio = paddingRatio / layout.getLineRight(0);
            // The text fits, so no bitmap is needed.
            if (currentRatio >= 1) {
                previousBitmap = bitmapCache;
                bitmapCache = null;
                return;
            }

            // Shrinks and truncates the font: 28 x 0.8 gives 22. prepare then resets state before
            // the layout is rebuilt.
            if (currentRatio < minScale) {
                fontSize = (int) (fontSize * minScale);
                prepare(renderNode2, frames);
                applyColor(paint);
                layout = textLayout.createLayout(spannedText, frames[2] * scale * scale - (frames[4] + frames[6]) * scale, paint, layout, RenderOptimizer.isLayoutOnlyNode(renderNode2));
                measureResult = toMeasureResult(layout);
                wasRefit = true;
            }

            measureBuffer = measureResult;

            int width = Math.round(layout.getLineRight(0));
            int height = Math.round(layout.getLineBottom(Math.max(Math.min(maxLineCount, layout.getLineCount()) - 1, 0)));

            Bitmap targetBitmap = previousBitmap;
            // The previous bitmap is reused when it is no larger than the text; otherwise a new
            // one of at least 1 x 1 is made.
            if (targetBitmap != null && targetBitmap.getWidth() <= width
                    && previousBitmap.getHeight() <= height) {
                bitmapCache = targetBitmap;
            } else {
                bitmapCache = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            }

            // Draws with the layout's own paint, which needs the colour applied first.
            Canvas canvas = new Canvas(bitmapCache);
            canvas.setDrawFilter(BorderManager.sAntiAliasFlags);
            applyColor(layout.getPaint());
            layout.draw(canvas);
        } else {
            previousBitmap = bitmapCache;
            bitmapCache = null;
            applyColor(paint);
            // Usable width in pixels, floored when the text has more than one character.
            float width = (frames[2] - frames[4] - frames[6]) * scale;

            if (spannedText != null && spannedText.length() > 1) {
                width = (float) Math.floor(width);
            }

            // When the text overflows with non-left gravity, the layout is rebuilt with normal
            // alignment so the ellipsis stays at the trailing edge.
            if (style.ellipsizeEffect != null) {
                if (layout == null) {
                    layout = textLayout.createLayout(spannedText, width, paint, layout, RenderOptimizer.isLayoutOnlyNode(renderNode2));
                }
                if (layout.getLineMax(0) > layout.getWidth() && horizontalGravity != Gravity.LEFT) {
                    textLayout.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    layout = textLayout.createLayout(spannedText, width, paint, layout, RenderOptimizer.isLayoutOnlyNode(renderNode2));
                }
            } else {
                layout = textLayout.createLayout(spannedText, width, paint, layout, RenderOptimizer.isLayoutOnlyNode(renderNode2));
            }

            // Drawing uses the layout's paint, so it takes the colour as well.
            applyColor(layout.getPaint());
        }
    }


    /**
     * A null color leaves the paint colour unchanged.
     */
    private void applyColor(TextPaint paint) {
        // Colour comes from the node given to the constructor, not from the node passed to
        // applyOffset.
        TextRender style = (TextRender) renderNode.getProps();
        if (style.color != null) {
            paint.setColor(style.color);
        }
    }
}
