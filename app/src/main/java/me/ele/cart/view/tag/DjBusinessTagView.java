/*
 * Renders a two-part tag as one image inside a TextView. setTag takes a TagData, joins its left
 * and right strings, and covers the whole string with a BusinessTagSpan. That span wraps a
 * BusinessTagDrawable, which draws a filled rounded box behind the left text and an outline of the
 * same colour around the whole tag, so the right text sits in an outlined area. The view's own
 * padding, text size and bold typeface are read when setTag runs and copied into the drawable.
 * Later changes to the view do not reach a tag already set.
 */
package me.ele.cart.view.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.lorradex.util.ColorParser;

public class DjBusinessTagView extends AppCompatTextView {
    /**
     * When this is non-null, each method hands its call and arguments to it and returns that
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(417513153);
    }

    public DjBusinessTagView(Context context) {
        super(context);
    }

    public DjBusinessTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DjBusinessTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the whole text of the view with the tag image; the characters under the span are
     * not drawn themselves.
     */
    public void setTag(TagData tagData) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("c58f5790", new Object[]{this, tagData});
            return;
        }

        // A null tag clears the view instead of leaving the previous tag showing.
        if (tagData == null) {
            setText(null);
            return;
        }

        // Span creation runs inside the try, so an exception from colour parsing or text measuring
        // also ends in the catch below.
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The span covers every character from 0 to the full length, so ImageSpan stands the
            // one drawable in for the whole string.
            builder.append(tagData.getText())
                .setSpan(
                    createSpan(tagData),
                    0,
                    tagData.getText().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the text is cleared rather than left half-built.
            setText(null);
        }
    }

    /**
     * Converts dp to pixels with the display density, e.g. 6 dp at density 2.0 gives 12; the cast
     * truncates any fraction.
     */
    private int dipToPixels(float dipValue) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("af820d39", new Object[]{this, Float.valueOf(dipValue)})).intValue();
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
            getContext().getResources().getDisplayMetrics());
    }

    private BusinessTagSpan createSpan(TagData tagData) {
        IpChange change = $ipChange;
        if (change != null) {
            return (BusinessTagSpan) change.ipc$dispatch("f82181e7", new Object[]{this, tagData});
        }

        // Stroke width is fixed at 1 pixel, and a corner radius of zero or less falls back to 6.
        // Bold is chosen only when the typeface is the very instance Typeface.DEFAULT_BOLD,
        // because == compares references; any other bold typeface draws without fake bold.
        return new BusinessTagSpan(
            tagData.leftText,
            tagData.rightText,
            getPaddingLeft(),
            getPaddingTop(),
            getPaddingRight(),
            getPaddingBottom(),
            getTextSize(),
            getTypeface() == Typeface.DEFAULT_BOLD,
            ColorParser.parseColor(tagData.textColor),
            ColorParser.parseColor(tagData.subTextColor),
            ColorParser.parseColor(tagData.backgroundColor),
            1,
            tagData.cornerRadius > 0 ? tagData.cornerRadius
                : 6F);
    }

    // Hot-patch hook: no super calls are patchable, so every lookup fails.
    public static Object ipc$super(DjBusinessTagView view, String s, Object... args) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
            Integer.valueOf(s.hashCode()), "me/ele/cart/view/tag/DjBusinessTagView"));
    }

    /**
     * Draws the tag and fixes its own size in the constructor; ImageSpan reads that size from the
     * drawable's bounds.
     */
    public static class BusinessTagDrawable extends Drawable {
        public static transient volatile IpChange $ipChange;
        private final String text;
        private final String subText;
        private final Paint textPaint;
        private final Paint subTextPaint;
        private final Paint fillPaint;
        private final Paint strokePaint;
        /**
         * Outline around the whole tag, inset by the stroke width.
         */
        private final RectF strokeRect;
        /**
         * Filled box behind the left text only, starting at the left edge.
         */
        private final RectF fillRect;
        private final float cornerRadius;
        private Rect bounds;
        /**
         * Added to a vertical centre to get a baseline that centres the text on that line.
         */
        private float baselineOffset;

        static {
            ReportUtil.addClassCallTime(-545851179);
        }

        public BusinessTagDrawable(String text, String subText, int leftPadding, int topPadding, int rightPadding, int bottomPadding,
            float textSize, boolean bold,
            int textColor, int subTextColor, int backgroundColor, int strokeWidth, float innerRadius) {

            // Holds the four paddings as the Rect's left, top, right and bottom fields, not as
            // coordinates.
            bounds = new Rect(leftPadding, topPadding, rightPadding, bottomPadding);
            this.text = text;
            this.subText = subText;
            this.cornerRadius = innerRadius;

            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(bold);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);

            float ascent = textPaint.ascent();
            float descent = textPaint.descent();
            // Ascent is negative, so for ascent -22 and descent 6 this is -(-16 / 2) = 8; a
            // baseline 8 below the centre puts the glyphs' midpoint on the centre.
            baselineOffset = -((ascent + descent) / 2);

            // Copying textPaint keeps the size, fake bold and centre alignment, so both parts
            // share one baseline and style and differ only in colour.
            subTextPaint = new Paint(textPaint);
            subTextPaint.setColor(subTextColor);

            fillPaint = new Paint();
            fillPaint.setColor(backgroundColor);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);

            strokePaint = new Paint();
            // The outline takes the background colour, so the fill and the outline read as one
            // shape.
            strokePaint.setColor(backgroundColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setAntiAlias(true);

            // Each side's padding counts twice because both parts are padded, e.g. text 40, sub
            // text 30, left 4, right 4 gives 40 + 30 + 8 + 8 = 86.
            int measureWidth = (int) ((textPaint.measureText(text)) + subTextPaint
                .measureText(subText) + leftPadding * 2
                + rightPadding * 2);
            // Height is the text size plus top and bottom padding, e.g. 24 + 2 + 2 = 28.
            int measureHeight = (int) (textPaint.getTextSize() + topPadding + bottomPadding);
            // Width of the left part alone, e.g. 40 + 4 + 4 = 48.
            int fillRectWidth = (int) (textPaint.measureText(text) + leftPadding + rightPadding);

            // The origin is (0,0) so every rectangle below can use plain local coordinates.
            setBounds(0, 0, measureWidth, measureHeight);

            // With stroke width 1 and the 86 by 28 example this is (1, 1, 85, 27).
            strokeRect = new RectF(0 + strokeWidth, 0 + strokeWidth, measureWidth - strokeWidth,
                measureHeight - strokeWidth);

            // Right edge one pixel short of the left part's width, e.g. 47; full height, so its
            // edges meet the outline.
            fillRect = new RectF(0, 0, fillRectWidth - 1, measureHeight);
        }

        @Override
        public void draw(Canvas canvas) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("9cc013fa", new Object[]{this, canvas});
                return;
            }
            // The outline goes first, so the fill covers the outline where the two overlap on the
            // left.
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
            canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);
            // Text alignment is CENTER, so these x values are the middles of the two parts rather
            // than their left edges.
            int centerX = (int) ((fillRect.left + fillRect.right) / 2);
            // Middle of the span from the fill's right edge to the outline's right edge, e.g. (85
            // + 47) / 2 = 66, while the left text centres at (0 + 47) / 2 = 23.
            int rightCenterX = (int) ((strokeRect.right + fillRect.right) / 2);
            int centerY = (int) ((fillRect.top + fillRect.bottom) / 2);
            // With centreY 14 and offset 8, both strings sit on baseline 22.
            canvas.drawText(text, centerX, centerY + baselineOffset, textPaint);
            canvas.drawText(subText, rightCenterX, centerY + baselineOffset, subTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("d144fec0", new Object[]{this, Integer.valueOf(alpha)});
                return;
            }
            // Every paint takes the alpha, so fill, outline and both texts fade together.
            textPaint.setAlpha(alpha);
            subTextPaint.setAlpha(alpha);
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("65fee558", new Object[]{this, colorFilter});
                return;
            }
            // Only the left text's paint receives the filter.
            textPaint.setColorFilter(colorFilter);
        }

        /**
         * Same failing lookup as the view's hook, for this nested class.
         */
        public static Object ipc$super(BusinessTagDrawable drawable, String s, Object... args) throws InstantReloadException {
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                s, Integer.valueOf(s.hashCode()), "me/ele/cart/view/tag/DjBusinessTagView$b"));
        }

        @Override
        public int getOpacity() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("2242c5cf", new Object[]{this})).intValue();
            }
            // Rounded corners leave transparent pixels, so the drawable never reports itself
            // opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Passes every argument through to a new BusinessTagDrawable and uses ImageSpan's default
     * bottom alignment.
     */
    public static class BusinessTagSpan extends ImageSpan {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1265312513);
        }

        public BusinessTagSpan(String text, String subText, int leftPadding, int topPadding, int rightPadding, int bottomPadding,
            float textSize, boolean bold,
            int textColor, int subTextColor, int backgroundColor, int strokeWidth, float innerRadius) {
            super(new BusinessTagDrawable(
                text,
                subText,
                leftPadding,
                topPadding,
                rightPadding,
                bottomPadding,
                textSize,
                bold,
                textColor,
                subTextColor,
                backgroundColor,
                strokeWidth,
                innerRadius
            ));
        }

        public static Object ipc$super(BusinessTagSpan span, String s, Object... args) throws InstantReloadException {
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                s, Integer.valueOf(s.hashCode()), "me/ele/cart/view/tag/DjBusinessTagView$c"));
        }
    }

    /**
     * Strings and colours for one tag, filled in by the caller; the colour strings go to
     * ColorParser as they are.
     */
    public static class TagData {
        public static transient volatile IpChange $ipChange;

        public String textColor;
        public String leftText;
        public String rightText;
        public String backgroundColor;

        public String subTextColor;
        /**
         * A value of zero or less selects the 6 pixel default in createSpan.
         */
        public int cornerRadius;

        static {
            ReportUtil.addClassCallTime(1990655633);
        }

        public String getText() {
            IpChange change = $ipChange;
            if (change != null) {
                return (String) change.ipc$dispatch("aff6e538", new Object[]{this});
            }
            // Java string concatenation turns a null part into the four characters "null" instead
            // of failing.
            return leftText + rightText;
        }
    }

}
