/*
 * ImageView subclass that only passes the three standard constructors through to ImageView and
 * adds no behaviour; it also nests a plain holder class with a single public int field.
 */
package me.ele.eleadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class AdapterImageView extends ImageView {

    public AdapterImageView(Context context) {
        super(context);
    }

    public AdapterImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public static class Config2 {

        public int size;
    }
}
