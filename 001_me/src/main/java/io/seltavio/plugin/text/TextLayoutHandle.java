/*
 * Builds, caches, measures and draws an Android text Layout for a paragraph made of styled
 * sections. Sections arrive through handleSpanList, either parsed from JSON span specs or as a
 * ready list. layout(width) then reuses a result from a static LRU cache shared by all instances,
 * takes a BoringLayout fast path for one short or single-line TextSection, or builds a
 * StaticLayout over the sections' concatenated spans. Each fresh result packs width, height, line
 * count and per-line metrics into a float array and becomes the instance's layoutResult. draw and
 * the query methods read that layoutResult, so they must follow a layout call; most of them return
 * null or zero before one.
 */
package io.seltavio.plugin.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.LruCache;
import android.util.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import me.ele.base.trace.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class TextLayoutHandle {

    /**
     * Every beginSection below is paired with an endSection on each normal return path, including
     * early returns, so trace sections stay balanced.
     */
    static final boolean TRACE_ON = true;

    final ParagraphStyle paragraphStyle;
    /**
     * Combined text the layout is built from; once non-null, later slow-path layouts reuse it
     * instead of rebuilding it from sections.
     */
    CharSequence text = null;
    /**
     * Set by handleSpanList; layout uses this list object both to build text and, through its
     * identity hash, as part of the cache key.
     */
    List<Section> sections = null;

    /**
     * Result of the latest layout call, possibly the same object another instance stored in or
     * read from the cache.
     */
    LayoutResult layoutResult = null;

    final Paint.FontMetrics backup = new Paint.FontMetrics();

    /**
     * Capacity counts floats, not entries: sizeOf charges each result the length of its packed
     * data array. For example, 10 * 1024 units hold 284 three-line results, each 3 + 3 * 11 = 36
     * floats.
     */
    final static LruCache<LayoutResultKey, LayoutResult> sLayoutResultCache = new LruCache<LayoutResultKey, LayoutResult>(10 * 1024) {

        @Override
        protected int sizeOf(LayoutResultKey key, LayoutResult value) {
            // data must be assigned before a result is put, because this reads its length.
            return value.data.length;
        }
    };

    /**
     * The paragraph style is fixed for the instance and feeds both layout paths and the baseline
     * math.
     */
    TextLayoutHandle(ParagraphStyle paragraphStyle) {
        this.paragraphStyle = paragraphStyle;
    }

    /**
     * A span spec counts only when it is present and non-empty; callers skip the others.
     */
    boolean checkSectionInfo(JSONArray spanSpec) {
        if (spanSpec == null || spanSpec.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Stores the caller's list itself, so later changes to it are seen by layout, and the cache
     * key refers to this same object.
     */
    void handleSpanList(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * A single-element array keeps the old sections when its spec is empty. A longer or
     * zero-length array always replaces them with a fresh list, skipping empty specs, so that list
     * may end up empty. Neither branch clears text or layoutResult.
     */
    void handleSpanList(JSONArray spanSpecList) throws JSONException {
        if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::buildSpans");
        try {
            if (spanSpecList.length() == 1) {
                JSONArray spanSpec = spanSpecList.getJSONArray(0);
                if (!checkSectionInfo(spanSpec)) {
                    return; //empty
                }

                if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::SpanSection.create");
                Section section = Section.create(paragraphStyle, spanSpec);
                if (TRACE_ON) LogUtils.endSection();

                this.sections = Collections.singletonList(section);
            } else {
                this.sections = new ArrayList<>(spanSpecList.length());

                for (int i = 0; i < spanSpecList.length(); ++i) {
                    JSONArray spanSpec = spanSpecList.getJSONArray(i);
                    if (!checkSectionInfo(spanSpec)) {
                        continue;
                    }

                    if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::SpanSection.create");
                    Section section = Section.create(paragraphStyle, spanSpec);
                    if (TRACE_ON) LogUtils.endSection();

                    sections.add(section);
                }
            }
        } finally {
            if (TRACE_ON) LogUtils.endSection();
        }
    }

    final static Object[] ARRAY = new Object[] {
        new float[1]
    };

    public float[] layout(float width) {
        if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::layout");

        LayoutResultKey key = LayoutResultKey.make(sections, width);
        LayoutResult result = sLayoutResultCache.get(key);
        if (result != null) {
            layoutResult = result;

            if (TRACE_ON) LogUtils.endSection();
            return layoutResult.data;
        }

        // Reuses the paint of the previous result when there is one; the fast-path check below
        // applies the section style to it before any layout is made.
        TextPaint paint = layoutResult != null && layoutResult.paint != null ? layoutResult.paint : new TextPaint();
        paint.setTextLocale(Locale.SIMPLIFIED_CHINESE);

        boolean fastPath = false;
        boolean isSingleLine = paragraphStyle.maxLines == 1;
        BoringLayout.Metrics metrics = null;
        float textWidth = width;

        //fast path: could use boring layout
        if (sections != null && sections.size() == 1 &&
            sections.get(0) instanceof TextSection)
        {
            // Reached only when the list holds exactly one section and it is a TextSection.
            TextSection section = (TextSection) sections.get(0);

            // Text under 100 chars, or a paragraph limited to one line, may use BoringLayout;
            // longer multi-line text goes straight to StaticLayout.
            if (section.text.length() < 100 || isSingleLine) {
                if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::checkIsBoring");

                CharSequence text = section.text;
                section.applyStyleToPaint(paint);

                if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::getTextWidth");
                DesiredWidthInfo desired = getTextWidth(text, paint, width, false);
                if (TRACE_ON) LogUtils.endSection();

                // Text wider than the slot qualifies only on a single line. isBoring returns null
                // for text BoringLayout cannot handle, which leaves fastPath false.
                if (!desired.ellipsized || isSingleLine) {
                    if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::isBoring");
                    metrics = BoringLayout.isBoring(section.text, paint);
                    if (TRACE_ON) LogUtils.endSection();

                    if (metrics != null) {
                        fastPath = true;
                        // The fast path sizes the layout from the measured width, which
                        // getTextWidth has already clamped to the slot width.
                        textWidth = desired.textWidth;
                        this.text = text;
                    }
                }

                if (TRACE_ON) LogUtils.endSection();
            }
        }

        // Rounds the chosen width to whole pixels. Example: width 100.5 and textWidth 100.2 give
        // ceil 101, which exceeds the slot, so floor 100 is used. An infinite width on the slow
        // path leaves textWidth infinite, and casting its ceil to int gives Integer.MAX_VALUE.
        int layoutWidth; //slot's width, int
        if (Float.isInfinite(width)) {
            layoutWidth = (int) Math.ceil(textWidth);
        } else if (width > textWidth) {
            layoutWidth = (int) Math.ceil(textWidth);
            if (layoutWidth > width) {
                layoutWidth = (int) Math.floor(textWidth);
            }
        } else {
            layoutWidth = (int) Math.ceil(textWidth);
        }

        Layout layout;
        if (fastPath) {
            if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::layout::makeBoring");

            // With padding the line spans the font's top to bottom, otherwise ascent to descent.
            // Example: ascent -20 and descent 5 give 25.
            boolean includePad = checkIncludePad();
            float boringHeight = includePad ? (metrics.bottom - metrics.top) : (metrics.descent - metrics.ascent);
            // The paragraph's ellipsize setting is passed with the layout width as the ellipsis
            // width, so an ellipsized line is cut at the slot edge.
            layout = BoringLayout.make(
                this.text,
                paint,
                layoutWidth,
                Layout.Alignment.ALIGN_NORMAL,
                paragraphStyle.hasHeightOverride ? paragraphStyle.height : 1.0f, //spacingMult
                0.0f, //spacingAdd
                metrics,
                includePad,
                paragraphStyle.ellipsize,
                layoutWidth);

            if (TRACE_ON) LogUtils.endSection();

            {
                LayoutResult result_ = new LayoutResult();
                result_.textLayout = layout;
                result_.lineCount = 1;
                result_.width = layout.getWidth();
                // Height comes from the font metrics computed above rather than from the layout.
                result_.height = boringHeight;
                result_.boringHeight = boringHeight;

                LineMetrics lineMetrics = new LineMetrics(layout, 0);
                result_.lineMetrics = Collections.singletonList(lineMetrics);

                result_.eachLineMaxWidth = Collections.singletonList(
                    layout.getLineMax(0));

                result_.metrics = metrics;
                layoutResult = result_;
            }

            // Single-line array: 3 header floats, then one line block starting at index 3.
            float[] ret = new float[RET_SINGLE_LINE_LEN];
            ret[0] = layoutResult.width;
            ret[1] = layoutResult.height;
            ret[2] = 1;

            layoutResult.lineMetrics.get(0).write(ret, RET_LINE_CONST_LEN);
            layoutResult.data = ret;
            // data is filled before put, because the cache's sizeOf reads its length.
            sLayoutResultCache.put(key, layoutResult);

            if (TRACE_ON) LogUtils.endSection();
            return ret;
        } else {
            // This checks the text field, not the local declared below, so the span text is built
            // only while the field is still null.
            if (text == null && sections != null && !sections.isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (Section section : sections) {
                    section.append(builder);
                }

                text = builder;
            }

            // An absent or empty section list lays out an empty string.
            CharSequence text = this.text != null ? this.text : "";

            if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::layout::makeStatic");
            // Before API 23 the constructor is used, and it takes no maxLines, break strategy or
            // hyphenation setting; those apply only through the builder below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layout = new StaticLayout(
                    text,
                    0,
                    text.length(),
                    paint,
                    layoutWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    paragraphStyle.hasHeightOverride ? paragraphStyle.height : 1.0f, //spacingMult
                    0.0f, //spacingAdd
                    checkIncludePad(),
                    paragraphStyle.ellipsize,
                    layoutWidth);
            } else {
                StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(
                    text,
                    0,
                    text.length(),
                    paint,
                    layoutWidth
                );

                // From API 28 on, line height does not take fallback fonts' ascent and descent
                // into account.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layoutBuilder = layoutBuilder.setUseLineSpacingFromFallbacks(false);
                }

                // Line spacing matches the fast path: nothing added, and a multiplier from the
                // height override or 1.
                layoutBuilder = layoutBuilder.setLineSpacing(0, paragraphStyle.hasHeightOverride ? paragraphStyle.height : 1.0f);
                layoutBuilder = layoutBuilder.setMaxLines(paragraphStyle.maxLines);
                layoutBuilder = layoutBuilder.setEllipsize(paragraphStyle.ellipsize);
                layoutBuilder = layoutBuilder.setBreakStrategy(paragraphStyle.getBreakStrategy());
                layoutBuilder = layoutBuilder.setHyphenationFrequency(paragraphStyle.getHyphenationFrequency());
                layoutBuilder = layoutBuilder.setIncludePad(checkIncludePad());

                layout = layoutBuilder.build();
            }
            if (TRACE_ON) LogUtils.endSection();

            int lineCount = layout.getLineCount();

            LayoutResult result_ = new LayoutResult();
            result_.textLayout = layout;
            result_.lineCount = lineCount;
            result_.width = layout.getWidth();
            result_.height = layout.getHeight();

            int max = lineCount;
            result_.eachLineMaxWidth = Collections.singletonList(
                layout.getLineMax(0));
            layoutResult = result_;

            // Room for the header and one 11-float block per line; five lines need 3 + 55 = 58
            // floats.
            float[] ret = new float[RET_LINE_CONST_LEN + max * LineMetricsKey.TOTAL.ordinal()];
            ret[0] = layoutResult.width;
            ret[1] = layoutResult.height;
            ret[2] = lineCount;
            result_.lineMetrics = new ArrayList<>(lineCount);
            result_.eachLineMaxWidth = new ArrayList<>(lineCount);

            // Each line's metrics are kept as objects for getRectsForRange and packed into the
            // array at 3 + 11 * i. eachLineMaxWidth collects getLineMax per line for the width
            // getters.
            for (int i = 0; i < lineCount; ++i) {
                LineMetrics lineMetrics = new LineMetrics(layout, i);

                lineMetrics.write(ret, RET_LINE_CONST_LEN + LineMetricsKey.TOTAL.ordinal() * i);
                result_.lineMetrics.add(lineMetrics);

                result_.eachLineMaxWidth.add(Float.valueOf(
                    layout.getLineMax(i)));
            }

            layoutResult = result_;
            layoutResult.data = ret;

            // The result is cached under the current section list and the exact requested width.
            sLayoutResultCache.put(key, layoutResult);
            if (TRACE_ON) LogUtils.endSection();

            return ret;
        }
    }

    /**
     * Padding is included only without a height override and when textHeightBehavior is non-zero.
     * It decides the boring height, the StaticLayout padding and how getLineBounds treats a
     * BoringLayout.
     */
    boolean checkIncludePad() {
        return !paragraphStyle.hasHeightOverride &&
            paragraphStyle.textHeightBehavior != 0 &&
            !paragraphStyle.hasHeightOverride;
    }

    /**
     * Copies the five metric fields one by one into an existing object, leaving source untouched.
     */
    static void copyFontMetrics(Paint.FontMetrics source, Paint.FontMetrics dst) {
        dst.leading = source.leading;
        dst.ascent = source.ascent;
        dst.descent = source.descent;
        dst.top = source.top;
        dst.bottom = source.bottom;
    }

    /**
     * Draws the last layout with its top-left at (x, y); save and restore keep the translations
     * off the caller's canvas. Does nothing before a layout exists.
     */
    public void draw(Canvas canvas, float x, float y) {
        if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::draw");

        Layout textLayout = layoutResult != null ? layoutResult.textLayout : null;
        if (textLayout == null) {
            if (TRACE_ON) LogUtils.endSection();
            return;
        }

        canvas.save();
        canvas.translate(x, y);
        {
            //descentOffset
            if (textLayout instanceof BoringLayout) {
                // A BoringLayout is shifted down by the rounded baseline offset, which is non-zero
                // only with a height override.
                float offsetY = Math.round(getBoringOffsetY());
                if (Float.compare(offsetY, 0f) != 0) {
                    canvas.translate(0, offsetY);
                }
            }

            if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::layout::draw");
            textLayout.draw(canvas);
            if (TRACE_ON) LogUtils.endSection();
        }
        canvas.restore();

        if (TRACE_ON) LogUtils.endSection();
    }

    public Layout getTextLayout() {
        return layoutResult != null ? layoutResult.textLayout : null;
    }

    public Object[] getRectsForRange(int start, int end) {
        Layout textLayout = getTextLayout();
        if (textLayout == null) {
            return null;
        }

        // Range compares its bounds by value, so an equal start and end find the memoized list.
        List<float[]> list = layoutResult.rangeRectListMap.get(new Range<>(start, end));
        if (list != null) {
            return list.toArray(ARRAY);
        }

        list = new ArrayList<>();

        List<LineMetrics> lineMetricsList = layoutResult.lineMetrics;

        int i = start;
        int index = 0;
        Rect bounds = new Rect(0, 0, 0, 0);

        if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::getRetsForRange::search");

        // index only moves forward, so the lines are scanned once per call, and i jumps to the end
        // of each matched segment.
        while (i < end) {
            LineMetrics lineMetrics = lineMetricsList.get(index);
            if (i >= lineMetrics.start && i < lineMetrics.end) {
                int endin = Math.min(lineMetrics.end, end);

                if (textLayout instanceof BoringLayout) {
                    // BoringLayout bounds go through getBoringLineBounds, which moves them under a
                    // height override.
                    getBoringLineBounds(textLayout, bounds);
                } else {
                    textLayout.getLineBounds(index, bounds);
                }

                float baseline = lineMetrics.baseline;

                if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::getRetsForRange::horizontal");
                float left = textLayout.getPrimaryHorizontal(i);
                float right = textLayout.getPrimaryHorizontal(endin);
                if (TRACE_ON) LogUtils.endSection();

                float rect[] = new float[4];
                rect[0] = left;
                rect[1] = bounds.top;
                // A right edge of exactly 0 is replaced by the right side of the line bounds.
                rect[2] = Float.compare(right, 0) == 0 ? bounds.right : right;
                rect[3] = bounds.bottom;

                // The placeholder adjustment applies only to a StaticLayout over spanned text. It
                // takes the first ImagePlaceholderSpan overlapping [start, end] and reshapes every
                // rect of the range by that span's alignment value.
                if (textLayout instanceof StaticLayout) {
                    CharSequence charSequence = text;
                    if (charSequence instanceof Spanned) {
                        Spanned spanned = (Spanned) charSequence;
                        PlaceholderSection.ImagePlaceholderSpan[] spans = spanned.getSpans(start, end, PlaceholderSection.ImagePlaceholderSpan.class);
                        if (spans != null && spans.length > 0) {
                            PlaceholderSection.ImagePlaceholderSpan imagePlaceholderSpan = spans[0];
                            // For alignment 0, 4 or 7, the top becomes the line top plus baseline
                            // minus baselineOffset, and the bottom is that top plus the
                            // placeholder height.
                            if (imagePlaceholderSpan.alignment == 0 || imagePlaceholderSpan.alignment == 4 || imagePlaceholderSpan.alignment == 7) {
                                rect[1] = (float) (rect[1] + baseline - imagePlaceholderSpan.baselineOffset);
                                rect[3] = (float) (rect[1] + imagePlaceholderSpan.height);
                            } else if (imagePlaceholderSpan.alignment == 3) {
                                rect[3] = (float) imagePlaceholderSpan.height;
                            } else if (imagePlaceholderSpan.alignment == 6) {
                                rect[1] = rect[1] + baseline + lineMetrics.ascent;
                                rect[1] = (float) (rect[3] - imagePlaceholderSpan.height);
                            } else {
                                // Any other alignment puts the bottom at the line top plus
                                // baseline plus descent, and the top one placeholder height above
                                // it.
                                rect[3] = rect[1] + baseline + lineMetrics.descent;
                                rect[1] = (float) (rect[3] - imagePlaceholderSpan.height);
                            }
                        }
                    }
                }

                list.add(rect);

                //move i to the next line
                i = endin;
            } else {
                ++index;
            }
        }

        // The list is stored before conversion, so the next call with the same range skips the
        // search.
        layoutResult.rangeRectListMap.put(new Range<>(start, end), list);
        if (TRACE_ON) LogUtils.endSection();

        if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::getRetsForRange::toArray");
        Object[] ret = list.toArray(ARRAY);
        if (TRACE_ON) LogUtils.endSection();

        return ret;
    }

    /**
     * Sums getLineMax over every line, e.g. lines of 40 and 25 give 65. The sum is computed once
     * per result, then read from cachedMaxIntrinsicWidth, with NaN meaning not yet computed.
     */
    public float getMaxIntrinsicWidth() {
        Layout textLayout = getTextLayout();
        if (textLayout == null) {
            return 0;
        }

        float width = 0.0f;

        if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::getMaxIntrinsicWidth");
        if (Float.isNaN(layoutResult.cachedMaxIntrinsicWidth)) {
            int lineCount = textLayout.getLineCount();
            for (int i = 0; i < lineCount; ++i) {
                width += layoutResult.eachLineMaxWidth.get(i).floatValue();
            }

            layoutResult.cachedMaxIntrinsicWidth = width;
        } else {
            width = layoutResult.cachedMaxIntrinsicWidth;
        }
        if (TRACE_ON) LogUtils.endSection();

        return width;
    }

    /**
     * Widest single line, cached the same way as the sum; lines of 40 and 25 give 40.
     */
    public float getMaxWidth() {
        Layout textLayout = layoutResult != null ? layoutResult.textLayout : null;
        if (textLayout == null) {
            return 0;
        }

        float width = 0.0f;
        if (Float.isNaN(layoutResult.cachedMaxWidth)) {
            int lineCount = layoutResult.lineCount;
            for (int i = 0; i < lineCount; ++i) {
                width = Math.max(layoutResult.eachLineMaxWidth.get(i).floatValue(), width);
            }

            layoutResult.cachedMaxWidth = width;
        } else {
            width = layoutResult.cachedMaxWidth;
        }

        return width;
    }

    /**
     * With a height override this is fontSize times the multiplier, e.g. 14 * 1.5 = 21, without
     * touching layoutResult; otherwise it needs a prior layout.
     */
    public float getBoringHeight() {
        if (paragraphStyle.hasHeightOverride) {
            return paragraphStyle.fontSize * paragraphStyle.height;
        }

        return layoutResult.height;
    }

    /**
     * Requires the first section to be a TextSection and the current result to come from the fast
     * path, which sets the metrics this reads.
     */
    public float getBoringOffsetY() {
        TextSection section = (TextSection) sections.get(0);
        return computeBaselineOffset(paragraphStyle,
            layoutResult.boringHeight, layoutResult.metrics,
            section.hasLeadingDistributionOverride && section.halfLeading);
    }

    /**
     * Vertical shift of a boring line inside its box, non-zero only with a height override.
     * Example: boringHeight 30 and content 25 (ascent -20, descent 5) give round(2.5) = 3 for
     * center and 5 for bottom. With other alignments a taller box shifts by |top - ascent|, halved
     * when textHeightBehavior is 4 and not shifted at all when it is 0.
     */
    public static int computeBaselineOffset(ParagraphStyle paragraphStyle, float boringHeight, Paint.FontMetricsInt boringMetrics, boolean isHalfLeading) {
        if (paragraphStyle.hasHeightOverride) {
            float contentHeight = boringMetrics.descent - boringMetrics.ascent;

            if ("center".equals(paragraphStyle.textAlign)) {
                return Math.round((boringHeight - contentHeight) / 2.0f);
            } else if ("bottom".equals(paragraphStyle.textAlign)) {
                return Math.round(boringHeight - contentHeight);
            } else if (boringHeight > contentHeight) {
                if (paragraphStyle.textHeightBehavior == 4) {
                    return Math.round(Math.abs(boringMetrics.top - boringMetrics.ascent) / 2.0f);
                } else if (paragraphStyle.textHeightBehavior == 0) {
                    return 0;
                } else {
                    return Math.round(Math.abs(boringMetrics.top - boringMetrics.ascent));
                }
            }
        }

        return 0;
    }

    public void getBoringLineBounds(Layout layout, Rect bounds) {
        layout.getLineBounds(0, bounds);
        if (paragraphStyle.hasHeightOverride) {
            float height = layoutResult.height;
            bounds.top = Math.round(getBoringOffsetY());
            bounds.bottom = Math.round(bounds.top + height);
        }
    }

    public float getHeight() {
        return layoutResult != null ? layoutResult.height : 0.0f;
    }

    /**
     * A BoringLayout without padding reports boringHeight, any other layout its own getHeight, and
     * null gives 0.
     */
    public static float computeHeight(Layout textLayout, float boringHeight, boolean checkIncludePad) {
        if (textLayout == null) {
            return 0.0f;
        }

        return textLayout instanceof BoringLayout && !checkIncludePad
            ? boringHeight : textLayout.getHeight();
    }

    public float getLineBottom(int lineIndex) {
        Layout textLayout = getTextLayout();
        if (textLayout == null) {
            return 0f;
        }

        return textLayout.getLineBottom(lineIndex);
    }

    /**
     * Returns {left, top, right, bottom}. An unpadded BoringLayout's bottom is set to the rounded
     * font-metric height. Returns null before any layout.
     */
    public float[] getLineBounds(int lineIndex) {
        Layout textLayout = getTextLayout();
        if (textLayout == null) {
            return null;
        }

        Rect bounds = new Rect();
        textLayout.getLineBounds(lineIndex, bounds);

        //descentOffset
        if (textLayout instanceof BoringLayout && !checkIncludePad()) {
            bounds.bottom = Math.round(layoutResult.boringHeight);
        }

        return new float[] {
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom
        };
    }

    public int getLineCount() {
        Layout textLayout = getTextLayout();
        return textLayout != null ? textLayout.getLineCount() : 0;
    }

    /**
     * Indices at or past the line count give 0 instead of reaching the layout.
     */
    public float getLineBaseline(int lineIndex) {
        Layout textLayout = getTextLayout();
        if (textLayout == null || lineIndex >= textLayout.getLineCount()) {
            return 0;
        }

        return textLayout.getLineBaseline(lineIndex);
    }

    /**
     * Allocates one 11-float block; a line past the end leaves it all zeros.
     */
    public float[] getLayoutLineMetrics(int lineNumber) {
        float[] ret = new float[LineMetricsKey.TOTAL.ordinal()];
        getLayoutLineMetrics(lineNumber, 0, ret);

        return ret;
    }

    /**
     * Writes the same block as LineMetrics.write but reads the live layout on each call. Returns
     * without writing if ret is null, startOffset is negative, fewer than 11 floats remain from
     * startOffset, no layout exists, or the line is at or past the line count.
     */
    public void getLayoutLineMetrics(int lineNumber, int startOffset, float[] ret) {
        if (ret == null || startOffset < 0 || ret.length < LineMetricsKey.TOTAL.ordinal() + startOffset) {
            return;
        }

        Layout textLayout = getTextLayout();
        if (textLayout == null) {
            return;
        }

        if (TRACE_ON) LogUtils.beginSection("TextLayoutHandle::getLayoutLineMetrics");

        if (lineNumber < textLayout.getLineCount()) {
            int start = textLayout.getLineStart(lineNumber);
            int end = textLayout.getLineEnd(lineNumber);
            int endExclWhitespace = textLayout.getLineVisibleEnd(lineNumber);
            // end_inc_newline is written with the same value as end_index.
            int endInclNewline = end;

            ret[startOffset + LineMetricsKey.start_index.ordinal()] = start;
            ret[startOffset + LineMetricsKey.end_index.ordinal()] = end;
            ret[startOffset + LineMetricsKey.end_exc_whitespace.ordinal()] = endExclWhitespace;
            ret[startOffset + LineMetricsKey.end_inc_newline.ordinal()] = endInclNewline;

            ret[startOffset + LineMetricsKey.ascent.ordinal()] = textLayout.getLineAscent(lineNumber);
            ret[startOffset + LineMetricsKey.descent.ordinal()] = textLayout.getLineDescent(lineNumber);
            ret[startOffset + LineMetricsKey.left.ordinal()] = textLayout.getLineLeft(lineNumber);
            ret[startOffset + LineMetricsKey.height.ordinal()] = textLayout.getLineBottom(lineNumber) - textLayout.getLineTop(lineNumber);
            ret[startOffset + LineMetricsKey.width.ordinal()] = textLayout.getLineRight(lineNumber) - ret[startOffset + LineMetricsKey.left.ordinal()];
            ret[startOffset + LineMetricsKey.baseline.ordinal()] = textLayout.getLineBaseline(lineNumber);
            ret[startOffset + LineMetricsKey.line_number.ordinal()] = lineNumber;

        }

        if (TRACE_ON) LogUtils.endSection();
    }


    /**
     * Same value as the cache capacity literal above.
     */
    final static int CACHE_SIZE_LAYOUT_RESULT = 1024 * 10;

    /**
     * Header size of the packed array: width, height and line count.
     */
    final static int RET_LINE_CONST_LEN = 3;

    /**
     * Header plus one line block: 3 + 11 = 14.
     */
    final static int RET_SINGLE_LINE_LEN = LineMetricsKey.TOTAL.ordinal() + RET_LINE_CONST_LEN;

    /**
     * Cache key made of a section list and a width. equals compares the lists with Objects.equals
     * and the widths with Float.compare, but hashCode uses the list object's identity hash. A
     * lookup therefore normally hits only when the same list object is passed again with a
     * bit-identical width.
     */
    static class LayoutResultKey {
        List<Section> sections = null;
        float width = -1;

        public static LayoutResultKey make(List<Section> sections, float width) {
            LayoutResultKey ret = new LayoutResultKey();
            ret.sections = sections;
            ret.width = width;
            return ret;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LayoutResultKey key = (LayoutResultKey) o;
            return Float.compare(key.width, width) == 0 && Objects.equals(sections, key.sections);
        }

        @Override
        public int hashCode() {
            return Objects.hash(System.identityHashCode(sections), width);
        }

    }

    /**
     * Everything one layout produced. The cache and every instance that stored or hit it hold the
     * same object, so memoized rects and widths are shared too.
     */
    static class LayoutResult {
        TextPaint paint = null;

        int lineCount = 0;
        BoringLayout.Metrics metrics = null;
        Layout textLayout = null;
        float width = Float.NaN;
        float height = Float.NaN;
        List<LineMetrics> lineMetrics = null;
        List<Float> eachLineMaxWidth = null; //each line's max width

        /**
         * NaN means not computed yet; the width getters fill these once.
         */
        float cachedMaxIntrinsicWidth = Float.NaN; //sum of each line width
        float cachedMaxWidth = Float.NaN; //max width in each line

        /**
         * Memo for getRectsForRange, keyed by the start and end pair.
         */
        Map<Range<Integer>, List<float[]/* rect: left, top, right, bottom*/>> rangeRectListMap = new HashMap<>();

        /**
         * Font-metric line height from the fast path; stays 0 for StaticLayout results.
         */
        float boringHeight = 0.0f;

        /**
         * Packed float array that layout returns; its length is this entry's cache weight.
         */
        float[] data = null;
    }

    //=================================================
    // LineMetrics
    //=================================================
    static enum LineMetricsKey {
        /**
         * Each ordinal is a value's offset inside a per-line block. TOTAL must stay last, because
         * its ordinal, 11, is the block length used for array sizes and strides.
         */
        start_index,
        end_index,
        end_exc_whitespace,
        end_inc_newline,
        ascent,
        descent,
        width, //line width
        height, //line height
        left, //line x start
        baseline,
        line_number,
        TOTAL
    }

    /**
     * Snapshot of one line's offsets and geometry, read from the layout once at construction.
     */
    static class LineMetrics {
        final int lineIndex;
        final int start; //start position for line
        final int end; //end position for line

        final int endExcludeWhitespace;
        final int endIncludeNewline;

        final float ascent;
        final float descent;

        final float left; //line's indent
        final float height;
        final float width;

        final float baseline;

        public LineMetrics(Layout layout, final int lineIndex) {
            if (TRACE_ON) {
                LogUtils.beginSection("TextLayoutHandle::LineMetrics create");
            }

            this.lineIndex = lineIndex;
            this.start = layout.getLineStart(lineIndex);
            this.end = layout.getLineEnd(lineIndex);
            this.endExcludeWhitespace = layout.getLineVisibleEnd(lineIndex);
            this.endIncludeNewline = this.end;

            this.ascent = layout.getLineAscent(lineIndex);
            this.descent = layout.getLineDescent(lineIndex);

            this.left = layout.getLineLeft(lineIndex);
            this.height = layout.getLineBottom(lineIndex) - layout.getLineTop(lineIndex);
            this.width = layout.getLineRight(lineIndex) - left;
            this.baseline = layout.getLineBaseline(lineIndex);

            if (TRACE_ON) {
                LogUtils.endSection();
            }
        }

        /**
         * Packs the snapshot at offset in LineMetricsKey order. Does nothing if the array is null,
         * the offset is negative, or fewer than 11 slots remain.
         */
        void write(float[] ret, int offset) {
            if (ret == null || offset < 0 || ret.length < offset + LineMetricsKey.TOTAL.ordinal()) {
                return;
            }

            ret[offset + LineMetricsKey.start_index.ordinal()] = start;
            ret[offset + LineMetricsKey.end_index.ordinal()] = end;
            ret[offset + LineMetricsKey.end_exc_whitespace.ordinal()] = endExcludeWhitespace;
            ret[offset + LineMetricsKey.end_inc_newline.ordinal()] = endIncludeNewline;

            ret[offset + LineMetricsKey.ascent.ordinal()] = ascent;
            ret[offset + LineMetricsKey.descent.ordinal()] = descent;

            ret[offset + LineMetricsKey.left.ordinal()] = left;
            ret[offset + LineMetricsKey.height.ordinal()] = height;
            ret[offset + LineMetricsKey.width.ordinal()] = width;

            ret[offset + LineMetricsKey.baseline.ordinal()] = baseline;

            ret[offset + LineMetricsKey.line_number.ordinal()] = lineIndex;
        }
    }

    //=================================================
    // getTextWidth
    //=================================================
    static class DesiredWidthInfo {
        /**
         * originWidth is the unclamped measurement, textWidth the width to use, and ellipsized
         * whether clamping happened.
         */
        float originWidth = 0f;
        float textWidth = 0f;
        boolean ellipsized = false;
    }

    /**
     * With widthEncloser the slot width is used as is and nothing is measured. Otherwise the
     * text's desired width is measured and clamped to maxWidth, unless maxWidth is infinite.
     * Example: desired 120 with max 100 gives textWidth 100 and ellipsized true; desired 80 gives
     * 80 and false.
     */
    static DesiredWidthInfo getTextWidth(CharSequence sequence, TextPaint textPaint, float maxWidth, boolean widthEncloser) {
        DesiredWidthInfo info = new DesiredWidthInfo();

        if (widthEncloser) {
            info.textWidth = maxWidth;
        } else {
            float desiredWidth;
            try {
                desiredWidth = Layout.getDesiredWidth(sequence, textPaint);
            } catch (Throwable e) {
                desiredWidth = Layout.getDesiredWidth(sequence, textPaint);
            }

            info.originWidth = desiredWidth;

            if (Float.isInfinite(maxWidth) || desiredWidth <= maxWidth) {
                info.textWidth = desiredWidth;
                info.ellipsized = false;
            } else {
                info.textWidth = maxWidth;
                info.ellipsized = true;
            }
        }
        return info;
    }
}
