/*
 * Abstract LinearLayout base for the enlarged code views; the shorter constructors pass a null
 * attribute set and a zero default style down to the three-argument one.
 */
package me.ele.epaycodelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class LargeCodeView extends LinearLayout {

    public LargeCodeView(Context context) {
        this(context, null);
    }

    public LargeCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
