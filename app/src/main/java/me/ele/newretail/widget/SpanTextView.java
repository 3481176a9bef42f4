/*
 * Builds styled text for a TextView from an ordered list of Piece objects, each carrying its own
 * text and formatting flags. Callers create pieces with newPiece, chain setters on them, add them
 * through addPiece, and then call display, which joins all piece texts into one SpannableString
 * and lays each piece's spans over exactly its own character range. Nothing appears on screen
 * until display runs, and changes made to pieces afterwards show only after the next display. The
 * static default text size is shared by all instances and is overwritten by each view's init. Each
 * method first hands the call to $ipChange when the runtime reports support for its key, and skips
 * its own body in that case.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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

import java.util.ArrayList;
import java.util.List;

public class SpanTextView extends TextView {

    /**
     * When AndroidInstantRuntime.support reports this handler for a method's key, that method
     * returns whatever ipc$dispatch gives back and its local body does not run.
     */
    private static transient IpChange $ipChange;
    private static final String BLANK = " ";
    private static final float DEFAULT_RELATIVE_TEXT_SIZE = 1.0f;

    /**
     * Static, so it holds the text size in pixels read by whichever SpanTextView ran init last,
     * and every new Piece copies it when constructed.
     */
    private static int defaultAbsoluteTextSize;
    /**
     * Kept in display order; a piece's position here fixes where its text starts in the joined
     * string.
     */
    private List<Piece> mPieces;

    public static Piece newPiece() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10614")) {
            return (Piece) ipChange.ipc$dispatch("10614", new Object[0]);
        }
        // Starts with empty text, so unless setClickable(true) gives it a blank, the piece adds no
        // characters and its spans cover a zero-length range.
        return newPiece("");
    }

    public static Piece newPiece(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10617")) {
            return (Piece) ipChange.ipc$dispatch("10617", new Object[]{text});
        }
        return new Piece(text);
    }

    /**
     * Mutable holder of one run of text and its formatting; every setter returns the same instance
     * so calls can be chained, and nothing is applied until display reads the fields.
     */
    public static class Piece {
        private static transient IpChange $ipChange;
        private String text;
        /**
         * Read when the Piece is created, so a piece made before any SpanTextView ran init gets 0,
         * and one made later gets the last view's getTextSize value.
         */
        private int textSize = defaultAbsoluteTextSize;
        private int textColor = Color.BLACK;
        // -1 means no background span
        private int backgroundColor = -1;
        private float relativeSize = DEFAULT_RELATIVE_TEXT_SIZE;
        private int style = Typeface.NORMAL;
        private boolean underlined = false;
        private boolean strikethrough = false;
        private boolean superscript = false;
        private boolean subscript = false;
        /**
         * With the default true, textSize is converted from sp to pixels in applySpannablesTo; set
         * false to pass textSize through as pixels.
         */
        private boolean textSizeInSp = true;
        /**
         * When set, the piece's text range is drawn as this image instead of as styled characters.
         */
        private Drawable icon = null;
        private boolean clickable = false;
        private int clickId;
        private String fontFamily;

        private Piece() {

        }

        private Piece(String text) {
            this.text = text;
        }

        /**
         * The value is read as sp or as pixels depending on textSizeInSp at display time, not when
         * this is called.
         */
        public Piece setTextSize(int textSize) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10754")) {
                return (Piece) ipChange.ipc$dispatch("10754", new Object[]{this, textSize});
            }
            this.textSize = textSize;
            return this;
        }

        public Piece setTextColor(int textColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10748")) {
                return (Piece) ipChange.ipc$dispatch("10748", new Object[]{this, textColor});
            }
            this.textColor = textColor;
            return this;
        }

        public Piece setBackgroundColor(int backgroundColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10689")) {
                return (Piece) ipChange.ipc$dispatch("10689", new Object[]{this, backgroundColor});
            }
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Multiplies on top of the absolute size; for example 14 sp converted to 28 px and a
         * factor of 1.5 give 42 px text.
         */
        public Piece setRelativeSize(float relativeSize) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10759")) {
                return (Piece) ipChange.ipc$dispatch("10759", new Object[]{this, relativeSize});
            }
            this.relativeSize = relativeSize;
            return this;
        }

        /**
         * Takes a Typeface style constant such as Typeface.BOLD; it is always applied through a
         * StyleSpan, even when it stays NORMAL.
         */
        public Piece setStyle(int style) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10735")) {
                return (Piece) ipChange.ipc$dispatch("10735", new Object[]{this, style});
            }
            this.style = style;
            return this;
        }

        public Piece underline() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10766")) {
                return (Piece) ipChange.ipc$dispatch("10766", new Object[]{this});
            }
            underlined = true;
            return this;
        }

        public Piece strikethrough() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10732")) {
                return (Piece) ipChange.ipc$dispatch("10732", new Object[]{this});
            }
            strikethrough = true;
            return this;
        }

        public Piece superscript() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10743")) {
                return (Piece) ipChange.ipc$dispatch("10743", new Object[]{this});
            }
            superscript = true;
            return this;
        }

        public Piece subscript() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10740")) {
                return (Piece) ipChange.ipc$dispatch("10740", new Object[]{this});
            }
            subscript = true;
            return this;
        }

        public Piece setTextSizeInSp(boolean textSizeInSp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10718")) {
                return (Piece) ipChange.ipc$dispatch("10718", new Object[]{this, textSizeInSp});
            }
            this.textSizeInSp = textSizeInSp;
            return this;
        }

        /**
         * Turning clickable on replaces the text with one blank so the piece spans exactly one
         * character; turning it off keeps whatever text is there.
         */
        public Piece setClickable(boolean clickable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10724")) {
                return (Piece) ipChange.ipc$dispatch("10724", new Object[]{this, clickable});
            }
            this.clickable = clickable;
            if (clickable) {
                text = BLANK;
            }
            return this;
        }

        public Piece setClickId(int clickId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10700")) {
                return (Piece) ipChange.ipc$dispatch("10700", new Object[]{this, clickId});
            }
            this.clickId = clickId;
            return this;
        }

        public Piece setFontFamily(String fontFamily) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10762")) {
                return (Piece) ipChange.ipc$dispatch("10762", new Object[]{this, fontFamily});
            }
            this.fontFamily = fontFamily;
            return this;
        }

        /**
         * The drawable's bounds are overwritten at display time with its intrinsic size, so a
         * drawable shared with other views is resized there too.
         */
        public Piece setIcon(Drawable icon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10710")) {
                return (Piece) ipChange.ipc$dispatch("10710", new Object[]{this, icon});
            }
            this.icon = icon;
            return this;
        }
    }

    public SpanTextView(Context context) {
        super(context);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10612")) {
            ipChange.ipc$dispatch("10612", new Object[]{this});
            return;
        }
        // Each constructor calls init, so the list is never null once the view exists.
        mPieces = new ArrayList<>();
        // Pieces built before this point keep their already copied size; only pieces created
        // afterwards pick up this value.
        defaultAbsoluteTextSize = (int) getTextSize();
    }

    public SpanTextView addPiece(Piece piece) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10568")) {
            return (SpanTextView) ipChange.ipc$dispatch("10568", new Object[]{this, piece});
        }
        mPieces.add(piece);
        return this;
    }

    /**
     * Follows List.add(int, E), so an index below 0 or above the current size throws instead of
     * being clamped.
     */
    public void addPiece(Piece piece, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10574")) {
            ipChange.ipc$dispatch("10574", new Object[]{this, piece, index});
            return;
        }
        mPieces.add(index, piece);
    }

    public void replacePieceAt(int index, Piece piece) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10624")) {
            ipChange.ipc$dispatch("10624", new Object[]{this, index, piece});
            return;
        }
        // Throws for an index outside 0 to size minus 1, unlike getPiece, which returns null.
        mPieces.set(index, piece);
    }

    public void removePiece(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10620")) {
            ipChange.ipc$dispatch("10620", new Object[]{this, index});
            return;
        }
        mPieces.remove(index);
    }

    public Piece getPiece(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10606")) {
            return (Piece) ipChange.ipc$dispatch("10606", new Object[]{this, index});
        }
        // Out-of-range indexes, including negative ones, yield null rather than an exception.
        if (index >= 0 && index < mPieces.size()) {
            return mPieces.get(index);
        }
        return null;
    }

    public void display() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10595")) {
            ipChange.ipc$dispatch("10595", new Object[]{this});
            return;
        }
        // Running offset into the joined string; after each piece it moves by that piece's text
        // length.
        int start = 0;
        StringBuilder builder = new StringBuilder();
        // Every piece's text must be non-null, because its length is read when spans are placed
        // below.
        for (Piece piece : mPieces) {
            builder.append(piece.text);
        }

        final SpannableString string = new SpannableString(builder.toString());
        // Ranges follow the concatenation order, so pieces "¥", "12" and ".5" give "¥12.5" with
        // ranges 0 to 1, 1 to 3 and 3 to 5.
        for (Piece piece : mPieces) {
            applySpannablesTo(piece, string, start, start + piece.text.length());
            start += piece.text.length();
        }
        // Replaces any earlier text in the view with the freshly built string.
        setText(string);
    }

    /**
     * Spans are exclusive at both ends, so text typed at a boundary would not inherit this piece's
     * style.
     */
    private void applySpannablesTo(Piece piece, SpannableString string, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10579")) {
            ipChange.ipc$dispatch("10579", new Object[]{this, piece, string, start, end});
            return;
        }
        // A clickable piece receives only the FixedWidthSpan carrying its clickId, so color, size
        // and style settings on it are ignored.
        if (piece.clickable) {
            string.setSpan(new FixedWidthSpan(piece.clickId),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        // Icon pieces also skip all text styling; the image stands in for however many characters
        // the piece's text has.
        if (piece.icon != null) {
            // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
            // size here; without this it would have whatever bounds it held before.
            piece.icon.setBounds(0, 0, piece.icon.getIntrinsicWidth(), piece.icon.getIntrinsicHeight());
            string.setSpan(new ImageSpan(piece.icon, ImageSpan.ALIGN_BASELINE),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }

        // Subscript and superscript can both be set, and then both spans cover the same range.
        if (piece.subscript) {
            string.setSpan(new SubscriptSpan(),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (piece.superscript) {
            string.setSpan(new SuperscriptSpan(),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (piece.strikethrough) {
            string.setSpan(new StrikethroughSpan(),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (piece.underlined) {
            string.setSpan(new UnderlineSpan(),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (piece.fontFamily != null) {
            string.setSpan(new TypefaceSpan(piece.fontFamily),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        string.setSpan(new StyleSpan(piece.style),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // AbsoluteSizeSpan with a plain int takes pixels, which is why sp values go through sp2px
        // first.
        string.setSpan(new AbsoluteSizeSpan(piece.textSizeInSp ? sp2px(piece.textSize) : piece.textSize),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        string.setSpan(new RelativeSizeSpan(piece.relativeSize),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        string.setSpan(new ForegroundColorSpan(piece.textColor),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Any other value, including 0 for transparent, adds a background span.
        if (piece.backgroundColor != -1) {
            string.setSpan(new BackgroundColorSpan(piece.backgroundColor),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private int sp2px(float sp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10635")) {
            return (Integer) ipChange.ipc$dispatch("10635", new Object[]{this, sp});
        }
        // Converts with the display's scaled density and truncates toward zero, so 14 sp at a
        // scale of 2.75 becomes 38.5 and then 38 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public SpanTextView reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10628")) {
            return (SpanTextView) ipChange.ipc$dispatch("10628", new Object[]{this});
        }
        // A new list is assigned rather than the old one cleared, and the view is emptied at once
        // without needing display.
        mPieces = new ArrayList<>();
        setText("");
        return this;
    }

    /**
     * Overwrites textColor on every piece and redraws immediately; pieces that are clickable or
     * carry an icon show no change because their color is never applied.
     */
    public void changeTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10586")) {
            ipChange.ipc$dispatch("10586", new Object[]{this, color});
            return;
        }
        for (Piece piece : mPieces) {
            piece.setTextColor(color);
        }
        display();
    }

}
