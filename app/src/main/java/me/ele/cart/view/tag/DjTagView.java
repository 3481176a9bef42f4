/*
 * Draws a single tag as an image inside a TextView. setTag builds a TagSpan from TagData and spans
 * the whole tag text with it. The TagSpan wraps a TagDrawable, which paints an optional rounded
 * background, an optional outline and left-aligned text. The view's padding, text size and bold
 * typeface are read once, when setTag runs. An empty background or stroke colour turns that layer
 * off: createSpan passes 0 for it, and the drawable then creates no paint for that layer.
 */
package me.ele.cart.view.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.lorradex.util.ColorParser;

public class DjTagView extends AppCompatTextView {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1314094943);
    }

    public DjTagView(Context context) {
        super(context);
    }

    public DjTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DjTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * There is no null check: a null tagData or null text throws inside the try, and the catch
     * only prints it. The view keeps whatever text it had before.
     */
    public void setTag(TagData tagData) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("7007e7b0", new Object[]{this, tagData});
            return;
        }

        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // One span from 0 to the text length, so the drawable takes the place of every
            // character.
            builder.append(tagData.text)
                .setSpan(
                    createSpan(tagData),
                    0,
                    tagData.text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            setText(builder);
        } catch (Exception e) {
            // Unlike the error path in setText, nothing is cleared here.
            e.printStackTrace();
        }
    }

    /**
     * Converts dp with display density, e.g. 4 dp at density 3.0 gives 12; the cast drops any
     * fraction.
     */
    private int dipToPixels(float dipValue) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("af820d39", new Object[]{this, Float.valueOf(dipValue)})).intValue();
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getContext().getResources().getDisplayMetrics());
    }

    private TagSpan createSpan(TagData tagData) {
        IpChange change = $ipChange;
        if (change != null) {
            return (TagSpan) change.ipc$dispatch("106965e7", new Object[]{this, tagData});
        }

        // A stroke width of zero or less becomes 1. The corner radius is passed as given, so 0
        // draws square corners. Bold holds only when the typeface is the same instance as
        // Typeface.DEFAULT_BOLD.
        return new TagSpan(
            tagData.text,
            getPaddingLeft(),
            getPaddingTop(),
            getPaddingRight(),
            getPaddingBottom(),
            getTextSize(),
            getTypeface() == Typeface.DEFAULT_BOLD,
            ColorParser.parseColor(tagData.textColor),
            TextUtils.isEmpty(tagData.backgroundColor) ? 0 : ColorParser.parseColor(tagData.backgroundColor),
            TextUtils.isEmpty(tagData.strokeColor) ? 0 : ColorParser.parseColor(tagData.strokeColor),
            tagData.strokeWidth > 0 ? tagData.strokeWidth : 1,
            tagData.cornerRadius
        );
    }

    // Hot-patch hook: no super calls are patchable, so every lookup fails.
    public static Object ipc$super(DjTagView view, String s, Object... args) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
            Integer.valueOf(s.hashCode()), "me/ele/cart/view/tag/DjTagView"));
    }

    /**
     * Fixes its size in the constructor from the text width and the paddings, then paints
     * background, outline and text in that order.
     */
    public static class TagDrawable extends Drawable {
        public static transient volatile IpChange $ipChange;

        /**
         * Horizontal nudge added to the text's x position; zero leaves it at the left padding.
         */
        private static final int leftOffset = 0;
        /**
         * The baseline is raised by this many pixels from top padding plus text size.
         */
        private static final int topOffset = 3;

        private Rect padding;
        private final String text;
        private final Paint textPaint;
        /**
         * Stays null when the background colour is 0, and draw and setAlpha then skip it.
         */
        private Paint backgroundPaint;
        private final float cornerRadius;
        private final RectF bounds;
        private Paint strokePaint;

        static {
            ReportUtil.addClassCallTime(223144629);
        }

        public TagDrawable(String text, int leftPadding, int topPadding, int rightPadding, int bottomPadding,
            float textSize, boolean bold,
            int textColor, int backgroundColor, int strokeColor, float strokeWidth, float innerRadius) {

            padding = new Rect(leftPadding, topPadding, rightPadding, bottomPadding);
            this.text = text;
            this.cornerRadius = innerRadius;

            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(bold);
            textPaint.setStyle(Style.FILL);
            textPaint.setTextAlign(Paint.Align.LEFT);

            // A colour of 0 means no layer, so a colour that parses to fully transparent black
            // behaves the same as an empty string.
            if (backgroundColor != 0) {
                backgroundPaint = new Paint();
                backgroundPaint.setColor(backgroundColor);
                backgroundPaint.setStyle(Style.FILL);
                backgroundPaint.setAntiAlias(true);
            }

            if (strokeColor != 0) {
                strokePaint = new Paint();
                strokePaint.setColor(strokeColor);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setAntiAlias(true);
            }

            // Text width plus left and right padding, e.g. 50 + 6 + 6 = 62; the height adds top
            // and bottom padding to the text size, e.g. 24 + 3 + 3 = 30.
            int measureWidth = (int) (textPaint.measureText(text)) + padding.left + padding.right;
            int measureHeight = (int) (textPaint.getTextSize() + padding.top + padding.bottom);

            setBounds(
                0,
                0,
                measureWidth,
                measureHeight
            );

            // A float copy of the bounds just set, for drawRoundRect; it is fixed here and not
            // updated if setBounds runs again.
            bounds = new RectF(getBounds());
        }

        @Override
        public void draw(Canvas c) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("9cc013fa", new Object[]{this, c});
                return;
            }

            // The outline goes after the background so it lies on top of the fill's edge.
            if (backgroundPaint != null) {
                c.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
            }

            // The outline follows the same rectangle as the fill; a STROKE paint is centred on the
            // path, so half of its width lies outside these bounds.
            if (strokePaint != null) {
                c.drawRoundRect(
                    bounds.left,
                    bounds.top,
                    bounds.right,
                    bounds.bottom,
                    cornerRadius,
                    cornerRadius,
                    strokePaint
                );
            }

            // Baseline is top padding plus text size minus 3, e.g. 3 + 24 - 3 = 24; x is the left
            // padding because alignment is LEFT.
            c.drawText(text, padding.left + leftOffset, padding.top + textPaint.getTextSize() - topOffset, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("d144fec0", new Object[]{this, Integer.valueOf(alpha)});
                return;
            }
            textPaint.setAlpha(alpha);
            // Background and stroke paints only exist when their colors were given.
            if (backgroundPaint != null) {
                backgroundPaint.setAlpha(alpha);
            }
            if (strokePaint != null) {
                strokePaint.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("65fee558", new Object[]{this, colorFilter});
                return;
            }
            // Only the text receives the filter; background and outline keep their colours.
            textPaint.setColorFilter(colorFilter);
        }

        public static Object ipc$super(TagDrawable drawable, String s, Object... args) throws InstantReloadException {
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                s, Integer.valueOf(s.hashCode()), "me/ele/cart/view/tag/DjTagView$b"));
        }

        @Override
        public int getOpacity() {
            IpChange change = $ipChange;
            if (change != null) {
                return ((Number) change.ipc$dispatch("2242c5cf", new Object[]{this})).intValue();
            }
            // Rounded or missing layers leave transparent pixels, so this is always reported as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Passes every argument straight to a new TagDrawable and keeps ImageSpan's default bottom
     * alignment.
     */
    public static class TagSpan extends ImageSpan {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1589970145);
        }

        public TagSpan(String text, int leftPadding, int topPadding, int rightPadding, int bottomPadding,
            float textSize, boolean bold,
            int textColor, int backgroundColor, int strokeColor, float strokeWidth, float innerRadius) {
            super(new TagDrawable(
                text,
                leftPadding,
                topPadding,
                rightPadding,
                bottomPadding,
                textSize,
                bold,
                textColor,
                backgroundColor,
                strokeColor,
                strokeWidth,
                innerRadius
            ));
        }

        public static Object ipc$super(TagSpan span, String s, Object... args) throws InstantReloadException {
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                s, Integer.valueOf(s.hashCode()), "me/ele/cart/view/tag/DjTagView$c"));
        }
    }

    /**
     * Input for setTag; the caller fills its fields directly.
     */
    public static class TagData {
        public static transient volatile IpChange $ipChange;

        /**
         * An empty or null value draws no background.
         */
        public String backgroundColor;

        public String textColor;

        public String text;

        public int[] bounds;

        /**
         * Used as given for both corner radii; 0 gives square corners.
         */
        public int cornerRadius;

        /**
         * An empty or null value draws no outline.
         */
        public String strokeColor;

        /**
         * Outline width in pixels; zero or less becomes 1 in createSpan.
         */
        public int strokeWidth;

        public int spacing;

        static {
            ReportUtil.addClassCallTime(1685450577);
        }
    }

}
