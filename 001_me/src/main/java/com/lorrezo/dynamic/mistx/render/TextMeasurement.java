/*
 * Measures styled text for a render node and passes the result to a MistTextView. prepare turns
 * the attribute map into a Spannable with font size and color. measure builds an Android Layout
 * for the given width through createLayout, caches the size read from it per Layout instance, and
 * keeps the layout in textLayout so baseline and updateView can reuse it. The public styling
 * fields (alignment, textLines, ellipsizeMode, spacing, lineHeight) shape both the layout and the
 * view settings, so set them before measuring. updateView reads textFormat, which prepare sets, so
 * prepare must run first.
 */
package com.lorrezo.dynamic.mistx.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import androidx.core.text.TextDirectionHeuristicsCompat;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.text.LayoutMeasureUtil;
import com.lorrezo.android.mist.flex.node.text.MistTextView;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.node.text.StaticLayoutHelper;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class TextMeasurement implements RenderNode.Measurement {
    private static transient IpChange $ipChange;
    private final TextPaint sTextPaintInstance = new TextPaint();
    public static float sDefaultFontSize;
    /**
     * A textLines value equal to UNSET means no line limit, so getLayoutWidth, readMeasureSize and
     * baseline then use every line of the layout.
     */
    public static final int UNSET = Integer.MAX_VALUE;
    /**
     * warmUpTextLayoutCache draws onto this canvas only to exercise the layout; the drawn output
     * is never read.
     */
    private static final Canvas DUMMY_CANVAS;
    public int alignment = 3;
    public int alignmentVertical = 16;
    public String fontName;
    public int fontStyle = 0;
    public float adjustsFontSize = 1.0f;
    public float letterSpacing = 0.0f;
    public float textLineSpacing = 0.0f;
    public TextUtils.TruncateAt ellipsizeMode = TextUtils.TruncateAt.END;
    public String lineBreakMode;
    public int textLines = 1;
    /**
     * Holds the last result returned by measure, which updateView also hands to the view; it is
     * returned as is, so callers share the array.
     */
    private float[] measureSize = new float[2];
    /**
     * Keyed by the Layout that createLayout returned, so a layout that is reused maps back to its
     * earlier size without reading it again.
     */
    private HashMap<Layout, float[]> measureSizeCache = new HashMap<>();
    public int adjustsAlignment = 0;
    public Integer lineHeight = null;
    public FlexDimension lineHeightDimen = null;
    public Float lineHeightMultiplier = null;
    /**
     * False for layouts built without a max line count; createLayout skips the warm-up draw for
     * those.
     */
    private boolean textLayoutCanDraw = true;
    private Layout textLayout;
    /**
     * Set from the last getTextWidth call; when true, createLayout will not reuse textLayout.
     */
    private boolean textLayoutEllipsized;
    String type;
    Spannable text;
    SpannableHelper.TextFormat textFormat;
    String rawText;

    static {
        ReportUtil.addClassCallTime(1396592102);
        ReportUtil.addClassCallTime(-1190855);
        sDefaultFontSize = 14.0f;
        DUMMY_CANVAS = new Canvas();
    }

    public TextMeasurement(String type) {
        this.type = type;
    }

    @Override
    public void prepare(Map<String, String> map) {
        // If the runtime reports a handler for this id, the call and its arguments go to $ipChange
        // and the body below is skipped; every method here starts with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "-735569883")) {
            $ipChange.ipc$dispatch("-735569883", new Object[]{this, map});
            return;
        }
        parseTextInfo(map);
        // parseTextInfo always sets textFormat, so in practice this only checks that rawText is
        // non-empty; otherwise the text is empty and measure returns 0 by 0.
        if (!TextUtils.isEmpty(this.rawText) && this.textFormat != null) {
            this.text = SpannableHelper.fromStringWithFormat(this.rawText, this.textFormat);
            return;
        }
        this.text = new SpannableString("");
    }

    @Override
    public float[] measure(float maxWidth, float maxHeight) {
        if (AndroidInstantRuntime.support($ipChange, "-1820725096")) {
            return (float[]) $ipChange.ipc$dispatch("-1820725096", new Object[]{this, Float.valueOf(maxWidth), Float.valueOf(maxHeight)});
        }
        // Empty text measures 0 by 0 without building a layout and leaves textLayout untouched.
        if (this.text == null || this.text.length() == 0) {
            return new float[]{0.0f, 0.0f};
        }
        // A NaN width fails the <= 0 test below, and createLayout skips reuse when adjustsFontSize
        // is not 1, so a fresh layout is built every time.
        if (this.adjustsFontSize < 1.0f) {
            maxWidth = Float.NaN;
        }
        // A non-positive width reuses the last size: measure(0, h) after measure(200, h) returns
        // the 200-wide result.
        if (maxWidth <= 0.0f && this.textLayout != null) {
            return this.measureSize;
        }
        Layout newLayout = createLayout(maxWidth, false);
        // createLayout returns textLayout itself when it can be reused, so the cache lookup is
        // skipped.
        if (this.textLayout == newLayout) {
            return this.measureSize;
        }
        this.textLayout = newLayout;
        this.measureSize = this.measureSizeCache.get(this.textLayout);
        if (this.measureSize == null) {
            this.measureSize = readMeasureSize(this.textLayout);
            this.measureSizeCache.put(this.textLayout, this.measureSize);
        }
        return this.measureSize;
    }

    @Override
    public float baseline(float maxWidth, float maxHeight) {
        if (AndroidInstantRuntime.support($ipChange, "-1235659922")) {
            return ((Float) $ipChange.ipc$dispatch("-1235659922", new Object[]{this, Float.valueOf(maxWidth), Float.valueOf(maxHeight)})).floatValue();
        }
        if (this.textLayout == null) {
            this.textLayout = createLayout(maxWidth, false);
        }
        float density = RenderNode.sDensity;
        int bottom = 0;
        int baseline = 0;
        // Only the visible lines count: with textLines 2 and a 5-line layout, the bottom of line
        // index 1 is used.
        if (this.textLines != UNSET && this.textLines < this.textLayout.getLineCount()) {
            bottom = this.textLayout.getLineBottom(this.textLines - 1);
            baseline = this.textLayout.getLineBaseline(0);
        } else {
            bottom = this.textLayout.getHeight();
            baseline = this.textLayout.getLineBaseline(0);
        }
        // The distance from the first baseline to the bottom of the visible text is divided by
        // density; for example, bottom 60, baseline 15 and density 3 give 15.
        int distance = (bottom - baseline) + 0;
        return (1.0f * ((float) distance)) / density;
    }

    float[] readMeasureSize(Layout layout) {
        if (AndroidInstantRuntime.support($ipChange, "-1439823318")) {
            return (float[]) $ipChange.ipc$dispatch("-1439823318", new Object[]{this, layout});
        }
        float width = getLayoutWidth(layout);
        // Uses the same visible-line rule as baseline, and passes the width, visible height, first
        // baseline and density to LayoutMeasureUtil.measureResult.
        if (this.textLines != UNSET && this.textLines < layout.getLineCount()) {
            return LayoutMeasureUtil.measureResult(width, layout.getLineBottom(this.textLines - 1), layout.getLineBaseline(0), RenderNode.sDensity);
        }
        return LayoutMeasureUtil.measureResult(width, layout.getHeight(), layout.getLineBaseline(0), RenderNode.sDensity);
    }

    float getLayoutWidth(Layout layout) {
        int lines;
        if (AndroidInstantRuntime.support($ipChange, "1267004264")) {
            return ((Float) $ipChange.ipc$dispatch("1267004264", new Object[]{this, layout})).floatValue();
        }
        // Takes the widest visible line plus 1: with textLines 2 and line widths 80, 95, 120, the
        // result is 96.
        if (this.textLines != UNSET) {
            lines = Math.min(this.textLines, layout.getLineCount());
        } else {
            lines = layout.getLineCount();
        }
        float width = layout.getLineWidth(0);
        for (int i = 1; i < lines; i++) {
            float newWidth = layout.getLineWidth(i);
            if (newWidth > width) {
                width = newWidth;
            }
        }
        return 1.0f + width;
    }

    Layout.Alignment getAlignment() {
        // Alignment 5 maps to opposite, 1 maps to center, and anything else, including the default
        // 3, maps to normal.
        return AndroidInstantRuntime.support($ipChange, "-2132074308") ? (Layout.Alignment) $ipChange.ipc$dispatch("-2132074308", new Object[]{this}) : this.alignment == 5 ? Layout.Alignment.ALIGN_OPPOSITE : this.alignment == 1 ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL;
    }

    int getAlignmentInt() {
        if (AndroidInstantRuntime.support($ipChange, "-1481147656")) {
            return ((Integer) $ipChange.ipc$dispatch("-1481147656", new Object[]{this})).intValue();
        }
        // Otherwise the horizontal and vertical values are ORed, so the defaults give 3 | 16 = 19;
        // updateView tests for 17.
        if (this.alignment == 1 && this.alignmentVertical == 16) {
            return 17;
        }
        return this.alignment | this.alignmentVertical;
    }

    Layout createLayout(float viewWidth, boolean forceWidth) {
        Layout layout;
        if (AndroidInstantRuntime.support($ipChange, "-1885482858")) {
            return (Layout) $ipChange.ipc$dispatch("-1885482858", new Object[]{this, Float.valueOf(viewWidth), Boolean.valueOf(forceWidth)});
        }
        float density = RenderNode.sDensity;
        if (this.text == null) {
            this.text = new SpannableString("");
        }
        // The incoming width is in density-independent units; it is scaled to pixels unless it is
        // undefined or auto.
        if (!FlexDimension.isUndefinedOrAuto(viewWidth)) {
            viewWidth *= density;
        }
        // reuse the current single-line layout when it still fits and was not ellipsized
        if (this.textLayout != null && Float.compare(this.adjustsFontSize, 1.0f) == 0) {
            // Both sides are in pixels here; because getLayoutWidth adds 1, reuse needs viewWidth
            // to be at least the widest line plus one.
            float layoutWidth = getLayoutWidth(this.textLayout);
            if ((layoutWidth < viewWidth || Float.compare(layoutWidth, viewWidth) == 0) && this.textLayout.getLineCount() < 2 && !this.textLayoutEllipsized) {
                return this.textLayout;
            }
        }
        DesiredWidthInfo desiredWidth = getTextWidth(this.text, this.sTextPaintInstance, viewWidth, forceWidth);
        float width = desiredWidth.textWidth;
        // The ellipsized flag is stored before the layout is built, so the next call will not
        // reuse a truncated layout.
        this.textLayoutEllipsized = desiredWidth.ellipsized;
        // The width is rounded up and clamped at zero: 120.3 becomes 121, and a negative value or
        // NaN becomes 0.
        int outerWidth = Math.max(0, (int) Math.ceil((double) width));
        BoringLayout.Metrics boring = null;
        // Only single-line text is checked for a boring layout; below API 23 the check uses
        // originWidth, which stays 0 when forceWidth is true.
        if (this.textLines == 1) {
            if (Build.VERSION.SDK_INT < 23) {
                boring = LayoutMeasureUtil.isBoring(this.text, this.sTextPaintInstance, desiredWidth.originWidth);
            } else {
                boring = BoringLayout.isBoring(this.text, this.sTextPaintInstance);
            }
        }
        // Font padding is included only when no lineHeight is set; updateView later sets the
        // spacing for lineHeight instead.
        boolean includePad = this.lineHeight == null;
        if (boring != null) {
            layout = BoringLayout.make(this.text, this.sTextPaintInstance, outerWidth, getAlignment(), 1.0f, this.textLineSpacing * density, boring, includePad, this.ellipsizeMode, outerWidth);
            this.textLayoutCanDraw = true;
        } else if (this.ellipsizeMode == TextUtils.TruncateAt.END) {
            layout = StaticLayoutHelper.make(this.text, 0, this.text.length(), this.sTextPaintInstance, outerWidth, getAlignment(), 1.0f, this.textLineSpacing * density, includePad, this.ellipsizeMode, outerWidth, this.textLines, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
            this.textLayoutCanDraw = true;
        } else {
            layout = StaticLayoutHelper.getStaticLayoutNoMaxLines(this.text, 0, this.text.length(), this.sTextPaintInstance, outerWidth, getAlignment(), 1.0f, this.textLineSpacing * density, includePad, this.ellipsizeMode, outerWidth);
            this.textLayoutCanDraw = false;
        }
        if (this.textLayoutCanDraw) {
            warmUpTextLayoutCache(layout);
        }
        return layout;
    }

    private boolean warmUpTextLayoutCache(Layout layout) {
        if (AndroidInstantRuntime.support($ipChange, "-1454033667")) {
            return ((Boolean) $ipChange.ipc$dispatch("-1454033667", new Object[]{this, layout})).booleanValue();
        }
        // Exceptions from the draw are swallowed; createLayout ignores the returned flag.
        try {
            layout.draw(DUMMY_CANVAS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    DesiredWidthInfo getTextWidth(Spanned content, TextPaint textPaint, float viewWidth, boolean forceWidth) {
        if (AndroidInstantRuntime.support($ipChange, "-350586965")) {
            return (DesiredWidthInfo) $ipChange.ipc$dispatch("-350586965", new Object[]{this, content, textPaint, Float.valueOf(viewWidth), Boolean.valueOf(forceWidth)});
        }
        DesiredWidthInfo info = new DesiredWidthInfo();
        // Without forceWidth the natural width is used when it is smaller than viewWidth or the
        // width is undefined; for example, desired 300 with view 240 gives 240 and ellipsized
        // true, and an equal 240 is also marked ellipsized.
        if (!forceWidth) {
            float f = Layout.getDesiredWidth(content, textPaint);
            info.originWidth = f;
            if (FlexDimension.isUndefinedOrAuto(viewWidth) || f < viewWidth) {
                info.textWidth = f;
                info.ellipsized = false;
                return info;
            }
            info.textWidth = viewWidth;
            info.ellipsized = true;
            return info;
        }
        // With forceWidth, viewWidth is taken as is, while originWidth stays 0 and ellipsized
        // stays false.
        info.textWidth = viewWidth;
        return info;
    }

    private void parseTextInfo(Map<String, String> attributes) {
        if (AndroidInstantRuntime.support($ipChange, "-1583957972")) {
            $ipChange.ipc$dispatch("-1583957972", new Object[]{this, attributes});
            return;
        }
        // Buttons prefer the title attribute and fall back to text when the title is missing or
        // empty.
        if ("button".equals(this.type)) {
            this.rawText = attributes.get("title");
            if (TextUtils.isEmpty(this.rawText)) {
                this.rawText = attributes.get("text");
            }
        } else {
            this.rawText = attributes.get("text");
        }
        // A new TextFormat is created on each prepare, so an earlier size or color does not carry
        // over when an attribute is absent.
        this.textFormat = new SpannableHelper.TextFormat(RenderNode.sDensity);
        if (attributes.containsKey("font-size")) {
            // The font-size string is parsed as a dimension and converted to pixels using density.
            this.textFormat.size = FlexParseUtil.parseDimension(attributes.get("font-size"), null).getValuePx(RenderNode.sDensity);
        }
        if (attributes.containsKey("color")) {
            // A color that getHtmlColor cannot parse falls back to the default value passed here.
            this.textFormat.color = Integer.valueOf(FlexParseUtil.getHtmlColor(attributes.get("color"), -16777216, false));
        }
    }

    public void updateView(MistTextView view) {
        if (AndroidInstantRuntime.support($ipChange, "-1044346888")) {
            $ipChange.ipc$dispatch("-1044346888", new Object[]{this, view});
            return;
        }
        float density = RenderNode.sDensity;
        // Letter spacing is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setLetterSpacing(this.letterSpacing);
        }
        view.setLineSpacing(this.textLineSpacing * density, 1.0f);
        // With any count other than 1, setLines receives textLines directly, including UNSET.
        if (this.textLines == 1) {
            view.setSingleLine(true);
        } else {
            view.setSingleLine(false);
            view.setLines(this.textLines);
        }
        view.setTextSize(0, this.textFormat.size);
        if (this.textFormat.color != null) {
            view.setTextColor(this.textFormat.color.intValue());
        }
        view.setEllipsize(this.ellipsizeMode);
        view.setGravity(getAlignmentInt());
        // Text alignment 4 is used only when getAlignmentInt gives 17; otherwise it is 1.
        view.setTextAlignment(getAlignmentInt() == 17 ? 4 : 1);
        // Passes the layout and size from measure so the view can reuse them; both come from the
        // last measure or baseline call.
        view.setLayout(this.textLayout);
        view.setMeasureSize(this.measureSize);
        view.setAdjustsAlignment(this.adjustsAlignment);
        if (this.lineHeight != null) {
            Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
            // getFontMetricsInt fills fontMetricsInt before ascent and top are read
            int height = view.getPaint().getFontMetricsInt(fontMetricsInt) + (fontMetricsInt.ascent - fontMetricsInt.top);
            // A positive lineHeight replaces the spacing set above with the difference; for
            // example, lineHeight 60 and font height 50 give spacing 10 with font padding off.
            if (this.lineHeight.intValue() > 0 && this.lineHeight.intValue() != height) {
                view.setLineSpacing((float) (this.lineHeight.intValue() - height), 1.0f);
                view.setIncludeFontPadding(false);
            }
        }
    }

    /**
     * Result of getTextWidth: textWidth sets the layout width, originWidth is the natural width (0
     * when forced), and ellipsized tells whether the text was clamped.
     */
    static class DesiredWidthInfo {
        boolean ellipsized = false;
        float originWidth = 0.0f;
        float textWidth = 0.0f;

        static {
            ReportUtil.addClassCallTime(1502214456);
        }

        DesiredWidthInfo() {
        }
    }
}
