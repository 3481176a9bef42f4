/*
 * Image view that hides itself when given a null bitmap and shows itself otherwise. Only
 * setImageBitmap changes the visibility.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class AutoHiddenImageView extends AppCompatImageView {
    public AutoHiddenImageView(Context context) {
        super(context);
    }

    public AutoHiddenImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        setVisibility(bm == null ? GONE : VISIBLE);
    }
}
