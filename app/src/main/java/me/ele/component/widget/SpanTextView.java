/*
 * Shows a TextView whose text is built from an ordered list of pieces, each with its own text and
 * styling. Callers make pieces with newPiece, set them up with chained setters, add, replace or
 * remove them, and then call display, which joins all piece texts and lays spans over each piece's
 * range. Nothing on screen changes until display (or changeTextColor, which calls it) runs. A
 * piece marked clickable, or given a drawable, gets one span of that kind instead of the text
 * styles. Every method first asks AndroidInstantRuntime whether the $ipChange hook handles that
 * method's key, and if so returns the dispatched result instead of running its own body.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 在TextView的基础上，扩展了以下功能
 * 1.一个TextView展示不同样式的文字
 * -1.指定字体大小，前景色，背景色，字体样式，字体类型
 * -2.文字中的某一个部分可以是一张图
 */

public class SpanTextView extends TextView {

    private static transient IpChange $ipChange;

    private static final float DEFAULT_RELATIVE_TEXT_SIZE = 1.0f;
    private static final String BLANK = " ";

    /**
     * Shared by all instances and rewritten by every init, so it holds the pixel text size of the
     * most recently constructed view; each SpanPiece copies it into textSize when the piece is
     * created, and it is 0 before any view exists.
     */
    private static int defaultAbsoluteTextSize;

    /**
     * Order matters: display joins piece texts in list order, so a piece's index decides where its
     * text appears.
     */
    private List<SpanPiece> mPieces;

    static {
        ReportUtil.addClassCallTime(221144173);
    }

    public static SpanPiece newPiece() {
        IpChange ipChange = $ipChange;
        // Starts with an empty string, so the piece adds no characters unless text is set some
        // other way, such as by setClickable(true).
        return AndroidInstantRuntime.support(ipChange, "51279") ? (SpanPiece) ipChange.ipc$dispatch("51279", new Object[0]) : newPiece("");
    }

    public static SpanPiece newPiece(String text) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51287") ? (SpanPiece) ipChange.ipc$dispatch("51287", new Object[]{text}) : new SpanPiece(text);
    }

    public SpanTextView(Context context) {
        super(context);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the superclass constructor, so getTextSize already reflects any size from the
     * attributes or style.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51276")) {
            ipChange.ipc$dispatch("51276", new Object[]{this});
            return;
        }
        mPieces = new ArrayList<SpanPiece>();
        defaultAbsoluteTextSize = (int) getTextSize();
    }

    public SpanTextView addPiece(SpanPiece piece) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51205")) {
            return (SpanTextView) ipChange.ipc$dispatch("51205", new Object[]{this, piece});
        }
        mPieces.add(piece);
        return this;
    }

    /**
     * List.add throws IndexOutOfBoundsException unless 0 <= position <= size; unlike the
     * one-argument form this does not return the view for chaining.
     */
    public void addPiece(SpanPiece piece, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51212")) {
            ipChange.ipc$dispatch("51212", new Object[]{this, piece, Integer.valueOf(position)});
            return;
        }
        mPieces.add(position, piece);
    }

    /**
     * set needs 0 <= position < size and throws otherwise; the replaced piece is dropped from the
     * list.
     */
    public void replacePieceAt(int position, SpanPiece piece) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51304")) {
            ipChange.ipc$dispatch("51304", new Object[]{this, Integer.valueOf(position), piece});
            return;
        }
        mPieces.set(position, piece);
    }

    public void removePiece(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51294")) {
            ipChange.ipc$dispatch("51294", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        mPieces.remove(index);
    }

    /**
     * Out-of-range indexes give null rather than an exception, unlike the other index-based
     * methods here.
     */
    public SpanPiece getPiece(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51270")) {
            return (SpanPiece) ipChange.ipc$dispatch("51270", new Object[]{this, Integer.valueOf(index)});
        } else if (index < 0 || index >= mPieces.size()) {
            return null;
        } else {
            return mPieces.get(index);
        }
    }

    /**
     * First pass builds the full string, second pass gives each piece the range it owns. Example:
     * pieces "ab" and "cde" give "abcde", with spans over [0,2) and [2,5).
     */
    public void display() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51260")) {
            ipChange.ipc$dispatch("51260", new Object[]{this});
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (SpanPiece piece : mPieces) {
            sb.append(piece.text);
        }
        SpannableString sps = new SpannableString(sb.toString());
        int start = 0;
        for (SpanPiece piece2 : mPieces) {
            applySpannablesTo(piece2, sps, start, piece2.text.length() + start);
            // Advancing by the text length keeps each range aligned with where that text was
            // appended in the first pass.
            start += piece2.text.length();
        }
        setText(sps);
    }

    /**
     * Chooses one of three branches: clickable wins over drawable, and drawable wins over the text
     * styles, so a clickable piece with a drawable shows no image. Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
     */
    private void applySpannablesTo(SpanPiece piece, SpannableString sps, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51222")) {
            ipChange.ipc$dispatch("51222", new Object[]{this, piece, sps, Integer.valueOf(start), Integer.valueOf(end)});
        } else if (piece.clickable) {
            // setClickable(true) set the text to one space, so this span normally covers a single
            // character.
            sps.setSpan(new FixedWidthSpan(piece.clickTag), start, end, 33);
        } else if (piece.drawable != null) {
            // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size
            // here; the drawable itself is changed, and the characters in the range are replaced
            // by the image when drawn.
            piece.drawable.setBounds(0, 0, piece.drawable.getIntrinsicWidth(), piece.drawable.getIntrinsicHeight());
            // The 1 is ImageSpan.ALIGN_BASELINE.
            sps.setSpan(new ImageSpan(piece.drawable, 1), start, end, 33);
        } else {
            // Subscript and superscript are independent flags, so both spans can be applied to the
            // same range.
            if (piece.subscript) {
                sps.setSpan(new SubscriptSpan(), start, end, 33);
            }
            if (piece.superscript) {
                sps.setSpan(new SuperscriptSpan(), start, end, 33);
            }
            if (piece.strikethrough) {
                sps.setSpan(new StrikethroughSpan(), start, end, 33);
            }
            if (piece.underlined) {
                sps.setSpan(new UnderlineSpan(), start, end, 33);
            }
            if (piece.typefaceName != null) {
                sps.setSpan(new TypefaceSpan(piece.typefaceName), start, end, 33);
            }
            // Style, absolute size, relative size and foreground colour are applied to every text
            // piece, using the field defaults when nothing was set.
            sps.setSpan(new StyleSpan(piece.style), start, end, 33);
            // With sizeInSp true the number is treated as sp and converted to pixels; otherwise it
            // is used as pixels. Example: 14 at a scaled density of 3 gives 42 px.
            sps.setSpan(new AbsoluteSizeSpan(piece.sizeInSp ? sp2px(piece.textSize) : piece.textSize), start, end, 33);
            // Multiplies the absolute size; the default 1.0 leaves it unchanged, and 1.5 on the 42
            // px above gives 63 px.
            sps.setSpan(new RelativeSizeSpan(piece.relativeSize), start, end, 33);
            sps.setSpan(new ForegroundColorSpan(piece.textColor), start, end, 33);
            // -1 is the field's default and means no background span, so passing -1 to
            // setBackgroundColor adds none.
            if (piece.backgroundColor != -1) {
                sps.setSpan(new BackgroundColorSpan(piece.backgroundColor), start, end, 33);
            }
        }
    }

    private int sp2px(float spVal) {
        IpChange ipChange = $ipChange;
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, which scales by the display's scaledDensity; the
        // int cast truncates, so 14 sp at 2.75 gives 38 px.
        return AndroidInstantRuntime.support(ipChange, "51329") ? ((Integer) ipChange.ipc$dispatch("51329", new Object[]{this, Float.valueOf(spVal)})).intValue() : (int) TypedValue.applyDimension(2, spVal, getResources().getDisplayMetrics());
    }

    public SpanTextView reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51318")) {
            return (SpanTextView) ipChange.ipc$dispatch("51318", new Object[]{this});
        }
        // A new list is made rather than the old one cleared; setText("") then clears what was
        // shown, and the view is returned for chaining.
        mPieces = new ArrayList<SpanPiece>();
        setText("");
        return this;
    }

    public void changeTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51240")) {
            ipChange.ipc$dispatch("51240", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        // Overwrites each piece's own colour, so later display calls keep the new colour.
        for (SpanPiece p : mPieces) {
            p.setTextColor(color);
        }
        display();
    }

    /**
     * Holds one run of text and its styling; built only through newPiece because both constructors
     * are private, and every setter returns the piece for chaining.
     */
    public static class SpanPiece {
        private static transient IpChange $ipChange;
        private int backgroundColor = -1;
        private int clickTag;
        private boolean clickable = false;
        private Drawable drawable = null;
        private float relativeSize = SpanTextView.DEFAULT_RELATIVE_TEXT_SIZE;
        private String text;
        /**
         * The int for opaque black, 0xFF000000.
         */
        private int textColor = -16777216;
        private int textSize = SpanTextView.defaultAbsoluteTextSize;
        private String typefaceName;
        private int style = 0;
        private boolean underlined = false;
        private boolean strikethrough = false;
        private boolean superscript = false;
        private boolean subscript = false;
        private boolean sizeInSp = true;

        static {
            ReportUtil.addClassCallTime(-1444827177);
        }

        private SpanPiece() {
        }

        private SpanPiece(String text2) {
            this.text = text2;
        }

        public SpanPiece setTextSize(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51519")) {
                return (SpanPiece) ipChange.ipc$dispatch("51519", new Object[]{this, Integer.valueOf(size)});
            }
            this.textSize = size;
            return this;
        }

        public SpanPiece setTextColor(int color) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51511")) {
                return (SpanPiece) ipChange.ipc$dispatch("51511", new Object[]{this, Integer.valueOf(color)});
            }
            this.textColor = color;
            return this;
        }

        public SpanPiece setBackgroundColor(int color) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51429")) {
                return (SpanPiece) ipChange.ipc$dispatch("51429", new Object[]{this, Integer.valueOf(color)});
            }
            this.backgroundColor = color;
            return this;
        }

        public SpanPiece setRelativeSize(float relativeSize2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51528")) {
                return (SpanPiece) ipChange.ipc$dispatch("51528", new Object[]{this, Float.valueOf(relativeSize2)});
            }
            this.relativeSize = relativeSize2;
            return this;
        }

        public SpanPiece setStyle(int style2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51487")) {
                return (SpanPiece) ipChange.ipc$dispatch("51487", new Object[]{this, Integer.valueOf(style2)});
            }
            this.style = style2;
            return this;
        }

        // The same setters under the short names other callers use.
        public SpanPiece textSize(int size) {
            return setTextSize(size);
        }

        public SpanPiece textColor(int color) {
            return setTextColor(color);
        }

        public SpanPiece textStyle(int style2) {
            return setStyle(style2);
        }

        /**
         * This and the three setters below only turn their flag on; no method shown turns it off
         * again.
         */
        public SpanPiece setUnderlined() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51551")) {
                return (SpanPiece) ipChange.ipc$dispatch("51551", new Object[]{this});
            }
            this.underlined = true;
            return this;
        }

        public SpanPiece setStrikethrough() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51481")) {
                return (SpanPiece) ipChange.ipc$dispatch("51481", new Object[]{this});
            }
            this.strikethrough = true;
            return this;
        }

        public SpanPiece setSuperscript() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51503")) {
                return (SpanPiece) ipChange.ipc$dispatch("51503", new Object[]{this});
            }
            this.superscript = true;
            return this;
        }

        public SpanPiece setSubscript() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51496")) {
                return (SpanPiece) ipChange.ipc$dispatch("51496", new Object[]{this});
            }
            this.subscript = true;
            return this;
        }

        public SpanPiece setSizeInSp(boolean sizeInSp2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51454")) {
                return (SpanPiece) ipChange.ipc$dispatch("51454", new Object[]{this, Boolean.valueOf(sizeInSp2)});
            }
            this.sizeInSp = sizeInSp2;
            return this;
        }

        /**
         * Enabling replaces the text with a single space so the span has one character to cover;
         * disabling does not restore the earlier text.
         */
        public SpanPiece setClickable(boolean clickable2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51471")) {
                return (SpanPiece) ipChange.ipc$dispatch("51471", new Object[]{this, Boolean.valueOf(clickable2)});
            }
            this.clickable = clickable2;
            if (clickable2) {
                this.text = SpanTextView.BLANK;
            }
            return this;
        }

        /**
         * The tag is read only when clickable is true, where it is passed to FixedWidthSpan.
         */
        public SpanPiece setClickTag(int clickTag2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51435")) {
                return (SpanPiece) ipChange.ipc$dispatch("51435", new Object[]{this, Integer.valueOf(clickTag2)});
            }
            this.clickTag = clickTag2;
            return this;
        }

        /**
         * A null name, the default, means no TypefaceSpan is applied.
         */
        public SpanPiece setTypefaceName(String typefaceName2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51536")) {
                return (SpanPiece) ipChange.ipc$dispatch("51536", new Object[]{this, typefaceName2});
            }
            this.typefaceName = typefaceName2;
            return this;
        }

        /**
         * A non-null drawable replaces the text styles in display unless the piece is clickable;
         * the piece's text then only sets how many characters the image covers.
         */
        public SpanPiece setDrawable(Drawable d) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51441")) {
                return (SpanPiece) ipChange.ipc$dispatch("51441", new Object[]{this, d});
            }
            this.drawable = d;
            return this;
        }
    }
}
