/*
 * Text view that always draws with one of two asset fonts, bold or regular, whatever typeface it
 * is given. The font choice happens at construction and on every two-argument setTypeface call.
 * Both fonts are loaded lazily into static fields and reused.
 */
package me.ele.pay.uiv2.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class NumTextView extends AppCompatTextView {

    /**
     * Static, so every instance shares one loaded Typeface per weight once the first instance has
     * created it.
     */
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;
    public NumTextView(Context context) {
        this(context, null);
    }

    public NumTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Typeface typeface = getTypeface();
        // A bold typeface coming from the XML attributes selects the bold font; a null or non-bold
        // typeface selects the regular one.
        setTypefaceInternal(context, typeface != null && typeface.isBold());
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The passed typeface is ignored and only an exact Typeface.BOLD style picks bold, so
        // ITALIC and BOLD_ITALIC get the regular font.
        setTypefaceInternal(getContext(), style == Typeface.BOLD);
    }

    private void setTypefaceInternal(Context context, boolean isBold) {
        super.setTypeface(isBold ? getBoldTypeface(context) : getRegularTypeface(context));
    }

    private static Typeface getRegularTypeface(Context context) {
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "CSD_R.otf");
        }
        return regularTypeface;
    }

    private static Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "CSD_B.otf");
        }
        return boldTypeface;
    }
}
