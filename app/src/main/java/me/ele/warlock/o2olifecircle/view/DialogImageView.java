/*
 * An EleImageView that measures itself square by passing the width spec as both dimensions.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import me.ele.base.image.EleImageView;

public class DialogImageView extends EleImageView {

    public DialogImageView(Context context) {
        this(context, null);
    }

    public DialogImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height spec from the layout is discarded; for example, a width of exactly 300px produces
     * a 300x300 view whatever height was requested.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure square: height follows the width spec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
