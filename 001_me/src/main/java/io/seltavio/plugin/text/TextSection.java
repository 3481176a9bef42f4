/*
 * Turns one "text" span into styled text. A constructor stores the paragraph style and content,
 * then initStyle reads style properties from a string array or a JSON array of name/value pairs.
 * onAppend appends the text and attaches spans for typeface, size and color, word spacing,
 * decoration, background and line height. applyStyleToPaint copies the same style onto a Paint
 * instead. The line-height span reads the ParagraphStyle passed in, so that style must be non-null
 * before onAppend runs.
 */
package io.seltavio.plugin.text;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import io.seltavio.Log;
import io.seltavio.plugin.text.font.TypefaceManager;
import io.seltavio.plugin.text.span.DecorationSpan;
import io.seltavio.plugin.text.span.RichTextStyleSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class TextSection extends Section {
    static final boolean DEBUG_LOG = false;
    ParagraphStyle paragraphStyle;

    /**
     * Set when the span array has fewer than three entries; style parsing then stops and every
     * field keeps its default.
     */
    boolean isPlaceholderChar = false;

    String text = null;
    double size = 14;
    /**
     * Opaque black in ARGB.
     */
    int color = 0xFF000000;
    int decoration = 0;
    int decorationColor;
    int decorationStyle = 0;
    double decorationThicknessMultiplier = 1.0;
    int weight = 400;
    // 0 = normal, 2 = italic
    int style = 0;
    String fontFamily = null;
    double letterSpacing = 0;
    double wordSpacing = 0;
    /**
     * Line-height multiplier; neither initStyle sets it, so it stays 1 and a section's own height
     * override makes the line height equal size.
     */
    double height = 1;
    boolean hasHeightOverride = false;
    boolean hasLeadingDistributionOverride = false;
    boolean halfLeading = false;
    int backgroundColor = 0;

    public TextSection(ParagraphStyle paragraphStyle_, String content, JSONArray context) throws JSONException {
        paragraphStyle = paragraphStyle_;
        text = content;
        initStyle(context);
    }

    public TextSection(ParagraphStyle paragraphStyle_, String content, String []context) {
        paragraphStyle = paragraphStyle_;
        text = content;
        initStyle(context);
    }

    /**
     * Maps the nine weight strings to ints; a value not in the map leaves weight unchanged.
     */
    static final Map<String, Integer> FONT_WEIGHT_MAP = new HashMap<String, Integer>() {{
        put("100", 100);
        put("200", 200);
        put("300", 300);
        put("400", 400);
        put("500", 500);
        put("600", 600);
        put("700", 700);
        put("800", 800);
        put("900", 900);
    }};

    static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap();
    static ConcurrentHashMap<Integer, ColorStateList> colorStateListCache = new ConcurrentHashMap();

    /**
     * Logs at error level on every call and delegates matching or creating the typeface to
     * TypefaceManager.
     */
    static Typeface selectTypefaceExtra(String fontFamily, int style, int weight) {
        Log.e("unicorn", "TextLayoutHandle selectTypefaceExtra:" + fontFamily);
        return TypefaceManager.getInstance().tryMatchOrCreateStyledTypeface(fontFamily, style, weight);
    }


    /**
     * ps must be a TextPaint because of the cast in the last step. decoration is ORed into the
     * paint flags, so its bits act as Paint flags here. A typeface is looked up only when weight,
     * style or family differ from the defaults; onAppend always looks one up.
     */
    void applyStyleToPaint(Paint ps) {
        ps.setTextSize((float)size);
        ps.setColor(color);
        ps.setFlags(ps.getFlags() | decoration);

        if (weight != 400 || style != 0 || !TextUtils.isEmpty(fontFamily)) {
            ps.setTypeface(selectTypefaceExtra(fontFamily, style, weight));
        }

        if (wordSpacing > 0) {
            ps.setWordSpacing((float)wordSpacing);
        }
        DecorationSpan.updateTextPaint((TextPaint) ps, decoration);
    }

    void initStyle(String []span) {
        if (span.length < 3) {
            isPlaceholderChar = true;
            return;
        }

        // size is rounded to a whole number, so "15.6" gives 16; an unparsable value falls back to
        // the paragraph font size.
        String sizeValue = span[3];
        try {
            size = Math.round(Float.parseFloat(sizeValue));
        } catch (Throwable e) {
            size = paragraphStyle.fontSize;
        }

        // Pairs are read at positions 2*index and 2*index+1 starting from index 1, so the first
        // pair sits at 2 and 3. Example with six entries: index 1 reads 2 and 3, index 2 reads 4
        // and 5, and the loop stops at 3. A trailing odd entry is ignored.
        for (int index = 1; index < span.length / 2;) {
            String property = span[index * 2];
            String value = span[index * 2 + 1];

            if ("color".equals(property)) {
                try {
                    // Parsing as a long and then truncating accepts unsigned ARGB text:
                    // "4278190080" becomes the int 0xFF000000. A bad value resets the color to
                    // opaque black.
                    color = (int)Long.parseLong(value);
                } catch (Throwable e) {
                    color = 0xFF000000;
                }
            } else if ("font-style".equals(property)) {
                style = "italic".equals(value) ? 2 : 0;
            } else if ("font-weight".equals(property)) {
                if (!FONT_WEIGHT_MAP.containsKey(value)) {

                } else {
                    Integer v = FONT_WEIGHT_MAP.get(value);
                    weight = v != null ? v : 400;
                }
            } else if ("font-family".equals(property)) {
                fontFamily = value;
            } else if ("decoration".equals(property)) {
                try {
                    decoration = Integer.parseInt(value);
                } catch (Throwable e) {
                    decoration = 0;
                }
            } else if ("background-color".equals(property)) {
                try {
                    backgroundColor = (int)Long.parseLong(value);
                } catch (Throwable e) {
                    backgroundColor = 0;
                }
            }

            index ++;
        }
    }

    /**
     * Uses the same pair layout as the string version, but the size at index 3 is required. The
     * loop starts at index 2, so properties begin at positions 4 and 5, after the size pair; fewer
     * than five entries means size only. A value of the wrong type throws JSONException to the
     * caller.
     */
    void initStyle(JSONArray span) throws JSONException {
        if (span.length() < 3) {
            isPlaceholderChar = true;
            return;
        }

        size = span.getDouble(3);
        if (span.length() < 5) {
            return;
        }

        for (int index = 2; index < span.length() / 2;) {
            String property = span.getString(index * 2);
            Object value = span.get(index * 2 + 1);

            if ("Color".equals(property)) {
                color = (int)span.getInt(index * 2 + 1);
            } else if ("FontStyle".equals(property)) {
                // Any nonzero FontStyle means italic (2).
                style = span.getInt(index * 2 + 1) == 0 ? 0 : 2;
            } else if ("FontWeight".equals(property)) {
                weight = span.getInt(index * 2 + 1);
            } else if ("FontFamily".equals(property)) {
                fontFamily = span.getString(index * 2 + 1);
            } else if ("Decoration".equals(property)) {
                decoration = span.getInt(index * 2 + 1);
            } else if ("BackgroundColor".equals(property)) {
                backgroundColor = (int)span.getInt(index * 2 + 1);
            } else if ("HasHeightOverride".equals(property)) {
                hasHeightOverride = span.getInt(index * 2 + 1) != 0;
            } else if ("HasLeadingDistributionOverride".equals(property)) {
                hasLeadingDistributionOverride= span.getInt(index * 2 + 1) != 0;
            } else if ("HalfLeading".equals(property)) {
                halfLeading= span.getInt(index * 2 + 1) != 0;
            } else if ("WordSpacing".equals(property)) {
                wordSpacing= span.getDouble(index * 2 + 1);
            } else if ("LetterSpacing".equals(property)) {
                letterSpacing = span.getDouble(index * 2 + 1);
            }

            index ++;
        }
    }

    @Override
    public void onAppend(SpannableStringBuilder base) {
        int contentStart = base.length();
        // Both ends are computed before appending, so the spans cover exactly the appended text.
        int contentEnd = base.length() + text.length();

        base.append(text);
        Typeface typeface = selectTypefaceExtra(fontFamily, style, weight);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start take this style, while text inserted
        // at the end does not.
        base.setSpan(new RichTextStyleSpan(typeface, style, weight, (float)size, color), contentStart, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (wordSpacing > 0) {
            base.setSpan(new MetricAffectingSpan() {
                @Override
                public void updateMeasureState(@NonNull TextPaint textPaint) {
                    if (wordSpacing > 0) {
                        textPaint.setWordSpacing((float)wordSpacing);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    if (wordSpacing > 0) {
                        textPaint.setWordSpacing((float)wordSpacing);
                    }
                }
            }, contentStart, contentEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (decoration != 0) {
            base.setSpan(new DecorationSpan(decoration), contentStart, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (backgroundColor != 0) {
            base.setSpan(new BackgroundColorSpan(backgroundColor), contentStart, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The section's own override wins; otherwise the paragraph's applies. Example for the
        // paragraph case: height 1.5 and fontSize 16 give 24.
        if (hasHeightOverride || paragraphStyle.hasHeightOverride) {
            double heightValue;
            if (hasHeightOverride) {
                heightValue = size * height;
            } else {
                heightValue = paragraphStyle.height * paragraphStyle.fontSize;
            }

            final float paragraphHeight = (float)heightValue;
            base.setSpan(new MetricAffectingSpan() {
                String fontMetricsToString(Paint.FontMetrics fm) {
                    return "FontMetricsInt:@" + System.identityHashCode(fm)
                            + " top=" + fm.top
                            + " ascent=" + fm.ascent
                            + " descent=" + fm.descent
                            + " bottom=" + fm.bottom
                            + " leading=" + fm.leading;
                }

                @Override
                public void updateMeasureState(@NonNull TextPaint p) {
                    // Text size is set first so that the font metrics passed to getBaselineShift
                    // match this section's size. The shift is added to any shift already on the
                    // paint rather than replacing it.
                    p.setTextSize((float)size);

                    int offset = getBaselineShift(p, p.getFontMetricsInt());

                    p.baselineShift += offset;
                }

                @Override
                public void updateDrawState(TextPaint p) {
                    p.setTextSize((float)size);

                    int offset = getBaselineShift(p, p.getFontMetricsInt());

                    p.baselineShift += offset;
                }

                private int getBaselineShift(TextPaint p, Paint.FontMetricsInt fm) {
                    // Half leading applies only when this section both overrides leading
                    // distribution and asks for half leading.
                    int offset = TextLayoutHandle.computeBaselineOffset(paragraphStyle, paragraphHeight, fm, hasLeadingDistributionOverride && halfLeading);
                    return offset;
                }
            }, contentStart, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
