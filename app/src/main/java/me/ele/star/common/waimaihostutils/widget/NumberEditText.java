/*
 * An edit text that renders its content in a typeface loaded from the asset
 * dinschrift_regular.otf, applied by every constructor.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class NumberEditText extends EditText {
    /**
     * Shared by all instances: the first view constructed loads the font from assets and later
     * ones reuse it, so the file is read once per process.
     */
    public static Typeface typeface;

    public NumberEditText(Context context) {
        super(context);
        initTypeface(context);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context);
    }

    public void initTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "dinschrift_regular.otf");
        }
        setTypeface(typeface);
    }
}
