/*
 * Draws a horizontal row of text badges, each described by an Icon with its own text size, colors,
 * padding, corner radius, optional border and trailing gap. Callers build Icons with newIcon and
 * chained setters, then pass them to icons() or icon(), which request a new layout and redraw.
 * onMeasure and onDraw walk the same list in the same order and reconfigure the shared text paint
 * for each icon. Both widen any text to at least the bounds of one reference glyph, so the
 * measured width matches how far the drawing offset advances. getSize applies the same per-icon
 * formula to a single Icon outside any view.
 */
package me.ele.search.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;

public class PromotionIconView extends View {

    private static transient IpChange $ipChange;
    private static final boolean DEBUG = false;
    /**
     * Shared by fill and border drawing; onDraw sets its style, color and stroke width again
     * before each use, so no state carries over between icons.
     */
    private Paint bgPaint;
    /**
     * Icons in drawing order, left to right; an empty list measures to 0 x 0 and draws nothing.
     */
    private List<Icon> icons;
    private Paint textBorderPaint;
    /**
     * Reconfigured per icon with that icon's size, typeface and, while drawing, color, both in
     * onMeasure and in onDraw.
     */
    private Paint textPaint;

    static {
        ReportUtil.addClassCallTime(-1821734329);
    }

    /**
     * Style description for one badge. Its private fields are read directly by the enclosing view
     * during measure and draw, so a new field only takes effect once onMeasure and onDraw use it.
     */
    public static class Icon {

        private static transient IpChange $ipChange;
        private boolean bold;
        private int bgColor;
        private int gap;
        private int paddingBottom;
        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;
        private int radius;
        private boolean round;
        private int strokeColor;
        private float strokeWidth;
        @NonNull
        public String text;
        private int textColor;
        private int textSize;

        static {
            ReportUtil.addClassCallTime(-152975146);
        }

        /**
         * Defaults: 10dp opaque black text, no fill (bgColor 0), no border (stroke width and color
         * 0), a 2dp corner radius, 4dp horizontal and 1dp vertical padding, and a 2dp gap after
         * the badge.
         */
        private Icon(String text2) {
            this.textSize = DensityUtils.dp2px(10.0f);
            this.textColor = -16777216;
            this.bgColor = 0;
            this.strokeWidth = 0.0f;
            this.strokeColor = 0;
            this.bold = false;
            this.radius = DensityUtils.dp2px(2.0f);
            this.round = false;
            this.paddingLeft = DensityUtils.dp2px(4.0f);
            this.paddingTop = DensityUtils.dp2px(1.0f);
            this.paddingRight = DensityUtils.dp2px(4.0f);
            this.paddingBottom = DensityUtils.dp2px(1.0f);
            this.gap = DensityUtils.dp2px(2.0f);
            this.text = text2;
        }

        /**
         * Builds its own anti-aliased paint with this icon's text size and typeface, so it can be
         * called without a view. It returns (width, height) in pixels.
         */
        public Pair<Integer, Integer> getSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5257")) {
                return (Pair) ipChange.ipc$dispatch("5257", new Object[]{this});
            }
            Paint textPaint = new Paint(1);
            textPaint.setTextSize((float) this.textSize);
            textPaint.setTypeface(this.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Rect rect = new Rect();
            Rect minRect = PromotionIconView.getMinTextRect(textPaint);
            textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
            // Width is horizontal padding plus the wider of the text and the reference glyph, plus
            // a stroke on each side, plus the trailing gap. For example, 8 + 8 + 40 + 2 × 1 + 4 =
            // 62. Height is the same sum vertically without the gap. Unlike onMeasure, the gap is
            // always included here.
            return new Pair<>(Integer.valueOf((int) (((float) this.paddingLeft) + ((float) this.paddingRight) + ((float) Math.max(rect.width(), minRect.width())) + (this.strokeWidth * 2.0f) + ((float) this.gap))), Integer.valueOf((int) (((float) this.paddingTop) + ((float) this.paddingBottom) + ((float) Math.max(rect.height(), minRect.height())) + (this.strokeWidth * 2.0f))));
        }

        /**
         * Every setter stores the value and returns this, so calls can be chained after newIcon.
         * None of them triggers a relayout by itself, so changes to an icon already shown appear
         * only after the view measures or draws again.
         */
        public Icon setTextSize(int textSize2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5310")) {
                return (Icon) ipChange.ipc$dispatch("5310", new Object[]{this, Integer.valueOf(textSize2)});
            }
            this.textSize = textSize2;
            return this;
        }

        public Icon setTextColor(int textColor2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5306")) {
                return (Icon) ipChange.ipc$dispatch("5306", new Object[]{this, Integer.valueOf(textColor2)});
            }
            this.textColor = textColor2;
            return this;
        }

        public Icon setRadius(int radius2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5294")) {
                return (Icon) ipChange.ipc$dispatch("5294", new Object[]{this, Integer.valueOf(radius2)});
            }
            this.radius = radius2;
            return this;
        }

        public Icon setPaddingLeft(int paddingLeft2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5279")) {
                return (Icon) ipChange.ipc$dispatch("5279", new Object[]{this, Integer.valueOf(paddingLeft2)});
            }
            this.paddingLeft = paddingLeft2;
            return this;
        }

        public Icon setPaddingTop(int paddingTop2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5287")) {
                return (Icon) ipChange.ipc$dispatch("5287", new Object[]{this, Integer.valueOf(paddingTop2)});
            }
            this.paddingTop = paddingTop2;
            return this;
        }

        public Icon setPaddingRight(int paddingRight2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5283")) {
                return (Icon) ipChange.ipc$dispatch("5283", new Object[]{this, Integer.valueOf(paddingRight2)});
            }
            this.paddingRight = paddingRight2;
            return this;
        }

        public Icon setPaddingBottom(int paddingBottom2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5275")) {
                return (Icon) ipChange.ipc$dispatch("5275", new Object[]{this, Integer.valueOf(paddingBottom2)});
            }
            this.paddingBottom = paddingBottom2;
            return this;
        }

        /**
         * Sets all four sides to one value, overwriting any earlier per-side values.
         */
        public Icon setPadding(int padding) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5270")) {
                return (Icon) ipChange.ipc$dispatch("5270", new Object[]{this, Integer.valueOf(padding)});
            }
            this.paddingLeft = padding;
            this.paddingTop = padding;
            this.paddingRight = padding;
            this.paddingBottom = padding;
            return this;
        }

        public Icon setBold(boolean bold2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5252")) {
                return (Icon) ipChange.ipc$dispatch("5252", new Object[]{this, Boolean.valueOf(bold2)});
            }
            this.bold = bold2;
            return this;
        }

        public Icon setBgColor(int bgColor2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5238")) {
                return (Icon) ipChange.ipc$dispatch("5238", new Object[]{this, Integer.valueOf(bgColor2)});
            }
            this.bgColor = bgColor2;
            return this;
        }

        public Icon setStrokeColor(int strokeColor2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5247")) {
                return (Icon) ipChange.ipc$dispatch("5247", new Object[]{this, Integer.valueOf(strokeColor2)});
            }
            this.strokeColor = strokeColor2;
            return this;
        }

        /**
         * When true, onDraw ignores radius and uses half the view height, giving fully rounded
         * ends.
         */
        public Icon setRound(boolean round2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5265")) {
                return (Icon) ipChange.ipc$dispatch("5265", new Object[]{this, Boolean.valueOf(round2)});
            }
            this.round = round2;
            return this;
        }

        /**
         * A border is drawn only when this is above zero and strokeColor is non-zero. Even without
         * a border, the width still adds twice its value to the icon's size and offset.
         */
        public Icon setStrokeWidth(float strokeWidth2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5300")) {
                return (Icon) ipChange.ipc$dispatch("5300", new Object[]{this, Float.valueOf(strokeWidth2)});
            }
            this.strokeWidth = strokeWidth2;
            return this;
        }

        /**
         * The gap is added after every icon, but onMeasure removes the last one so the row has no
         * trailing space.
         */
        public Icon setGap(int gap2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5262")) {
                return (Icon) ipChange.ipc$dispatch("5262", new Object[]{this, Integer.valueOf(gap2)});
            }
            this.gap = gap2;
            return this;
        }
    }

    /**
     * The only way to create an Icon outside this file, since its constructor is private; it
     * starts with the defaults set there.
     */
    public static Icon newIcon(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5340")) {
            return (Icon) ipChange.ipc$dispatch("5340", new Object[]{text});
        }
        return new Icon(text);
    }

    public PromotionIconView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.icons = new ArrayList();
        // Flag 1 is ANTI_ALIAS_FLAG; the same flag is used for bgPaint below.
        this.textPaint = new Paint(1);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.bgPaint = new Paint(1);
    }

    public PromotionIconView(Context context) {
        this(context, null);
    }

    public PromotionIconView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Width comes only from the icons and ignores widthMeasureSpec. Height follows
     * heightMeasureSpec only in EXACTLY mode and otherwise is the tallest icon.
     */
    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5348")) {
            ipChange.ipc$dispatch("5348", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Set first so an empty list leaves the view at 0 x 0.
        setMeasuredDimension(0, 0);
        if (!CollectionUtils.isEmpty(this.icons)) {
            float w = 0.0f;
            float h = 0.0f;
            float lastGap = 0.0f;
            for (Icon icon : this.icons) {
                this.textPaint.setTextSize((float) icon.textSize);
                this.textPaint.setTypeface(icon.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                Rect textBounds = new Rect();
                Rect minTextBounds = getMinTextRect(this.textPaint);
                this.textPaint.getTextBounds(icon.text, 0, icon.text.length(), textBounds);
                // Same width formula as Icon.getSize, including this icon's gap.
                w += ((((float) icon.paddingLeft) + ((float) icon.paddingRight)) + ((float) Math.max(textBounds.width(), minTextBounds.width()))) + (icon.strokeWidth * 2.0f) + ((float) icon.gap);
                h = Math.max(h, ((((float) icon.paddingTop) + ((float) icon.paddingBottom)) + ((float) Math.max(textBounds.height(), minTextBounds.height()))) + (icon.strokeWidth * 2.0f));
                lastGap = (float) icon.gap;
            }
            // Removes the final icon's gap. For example, icons 30 and 40 wide with a gap of 4 each
            // give 34 + 44 − 4 = 74.
            float w2 = w - lastGap;
            // 1073741824 is MeasureSpec.EXACTLY, 1 << 30; a parent-imposed height is used as given
            // and the computed height is discarded.
            if (View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824) {
                setMeasuredDimension((int) w2, View.MeasureSpec.getSize(heightMeasureSpec));
            } else {
                setMeasuredDimension((int) w2, (int) h);
            }
        }
    }

    // Bounds of a single CJK glyph, used as the minimum text size of an icon.
    private static Rect getMinTextRect(Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5328")) {
            return (Rect) ipChange.ipc$dispatch("5328", new Object[]{paint});
        }
        Rect minTextRect = new Rect();
        paint.getTextBounds("减", 0, 1, minTextRect);
        return minTextRect;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5344")) {
            ipChange.ipc$dispatch("5344", new Object[]{this, canvas});
        } else if (!CollectionUtils.isEmpty(this.icons)) {
            // Every badge fills the full measured height, which may be an EXACTLY height from the
            // parent rather than the icon's own height.
            float h = (float) getMeasuredHeight();
            float offset = 0.0f;
            for (Icon icon : this.icons) {
                float strokeWidth = icon.strokeWidth;
                this.textPaint.setTextSize((float) icon.textSize);
                this.textPaint.setColor(icon.textColor);
                this.textPaint.setTypeface(icon.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
                // Centres the font's top-to-bottom box vertically, then lifts it 1px. For example,
                // h = 40, top = −30 and bottom = 8 give (40 − 8 + 30) / 2 − 1 = 30.
                float baseline = (((h - ((float) fontMetricsInt.bottom)) - ((float) fontMetricsInt.top)) / 2.0f) - 1.0f;
                int radius = 0;
                // The radius is chosen per icon; round uses the view height, so every round badge
                // in the row gets the same pill ends.
                if (icon.round) {
                    radius = (int) (h / 2.0f);
                } else {
                    radius = icon.radius;
                }
                Rect textBounds = new Rect();
                Rect minTextBounds = getMinTextRect(this.textPaint);
                this.textPaint.getTextBounds(icon.text, 0, icon.text.length(), textBounds);
                float textWidth = (float) Math.max(textBounds.width(), minTextBounds.width());
                float w = (((float) icon.paddingLeft) + textWidth) + ((float) icon.paddingRight);
                if (icon.bgColor != 0) {
                    // The fill starts after the left stroke and spans padding plus text, matching
                    // the area inside the border.
                    RectF fillRect = new RectF(offset + strokeWidth, 0.0f, offset + w + strokeWidth, h);
                    this.bgPaint.setStyle(Paint.Style.FILL);
                    this.bgPaint.setColor(icon.bgColor);
                    canvas.drawRoundRect(fillRect, (float) radius, (float) radius, this.bgPaint);
                }
                if (strokeWidth > 0.0f && icon.strokeColor != 0) {
                    // Paint strokes are centred on the path, so the rectangle is inset by half the
                    // stroke. This keeps the border's outer edge between offset and offset + w + 2
                    // × strokeWidth and inside the view's top and bottom.
                    float offsetStroke = strokeWidth / 2.0f;
                    RectF strokeRect = new RectF(offset + offsetStroke, offsetStroke, offset + strokeWidth + w + offsetStroke, h - offsetStroke);
                    this.bgPaint.setStyle(Paint.Style.STROKE);
                    this.bgPaint.setColor(icon.strokeColor);
                    this.bgPaint.setStrokeWidth(strokeWidth);
                    canvas.drawRoundRect(strokeRect, (float) radius, (float) radius, this.bgPaint);
                }
                float offsetText = offset + strokeWidth + ((float) icon.paddingLeft);
                // Subtracting textBounds.left puts the glyphs' visible left edge at the padding
                // line rather than at the text origin.
                float textDrawLeft = offsetText - ((float) textBounds.left);
                float textDrawLeft2 = textDrawLeft + 1.0f;
                // Text narrower than the reference glyph is centred in the widened slot. For
                // example, a glyph width of 20 and a text width of 12 shift it right by (20 − 12)
                // / 2 = 4, using integer division.
                if (((float) textBounds.width()) < textWidth) {
                    textDrawLeft2 += (float) ((minTextBounds.width() - textBounds.width()) / 2);
                }
                canvas.drawText(icon.text, textDrawLeft2, baseline, this.textPaint);
                // Advances by padding, text, both strokes and the gap, the same per-icon width
                // that onMeasure sums, so badges line up with the measured width.
                offset += w + ((float) icon.gap) + (2.0f * strokeWidth);
            }
        }
    }

    /**
     * Stores the given list itself as the view's list. The size and the drawing both depend on the
     * icons, so the view requests both a redraw and a new layout.
     */
    public void icons(List<Icon> icons2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5335")) {
            ipChange.ipc$dispatch("5335", new Object[]{this, icons2});
            return;
        }
        this.icons = icons2;
        invalidate();
        requestLayout();
    }

    /**
     * Replaces the current contents of the held list with this one icon, then remeasures and
     * redraws.
     */
    public void icon(Icon icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5332")) {
            ipChange.ipc$dispatch("5332", new Object[]{this, icon});
            return;
        }
        this.icons.clear();
        this.icons.add(icon);
        invalidate();
        requestLayout();
    }
}
