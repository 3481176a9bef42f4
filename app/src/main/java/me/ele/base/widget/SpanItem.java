package me.ele.base.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One piece of a SpanTextView: its text and how that slice is styled. A clickable piece or a
 * piece with a drawable gets none of the style settings.
 */
public class SpanItem {

    public String text = "";

    public boolean clickable;
    public View.OnClickListener clickListener;

    /** Shown in place of the text when set. */
    public Drawable drawable;

    public boolean subscript;
    public boolean superscript;
    public boolean strikethrough;
    public boolean underlined;

    /** Font family name; null keeps the view's font. */
    public String typeface;

    public int style = Typeface.NORMAL;

    /** Starts as the text size of the last SpanTextView created. */
    public int textSize = SpanTextView.textSizePx;

    /** When true, textSize is in sp and is converted to pixels; otherwise it is in pixels. */
    public boolean pixelSize;

    public float relativeSize = 1.0f;

    public int foregroundColor = Color.BLACK;

    /** -1 means no background. */
    public int backgroundColor = -1;

    public void setSize(int size) {
        this.textSize = size;
    }
}
