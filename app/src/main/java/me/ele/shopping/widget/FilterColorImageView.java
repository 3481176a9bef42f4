/*
 * An image view that tints its image with one colour filter, taken from the sp_filterColor
 * attribute or defaulting to 0xff888888.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import me.ele.R;

public class FilterColorImageView extends AppCompatImageView {

    /**
     * The same default serves as the attribute fallback. Only the attribute constructor calls
     * build, so a view created with the one-argument constructor applies no filter.
     */
    int filterColor = 0xff888888;

    public FilterColorImageView(Context context) {
        super(context);
    }

    public FilterColorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sp_FilterColorImageView);
        filterColor = ta.getColor(R.styleable.sp_FilterColorImageView_sp_filterColor, 0xff888888);
        ta.recycle();
        build();
    }

    private void build() {
        // ImageView.setColorFilter(int) applies the colour with SRC_ATOP blending, which recolours
        // the drawn pixels while keeping their alpha.
        setColorFilter(filterColor);
    }
}
