/*
 * A RecyclerView whose measured height is capped at the maxHeight XML attribute, while its width
 * is left as measured.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Any negative value disables the cap, since onMeasure only applies it when mMaxHeight is 0 or
     * more.
     */
    private static final int UNDEFINED = -1;

    private int mMaxHeight = UNDEFINED;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);

        init(context, null, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Each constructor calls this after the superclass constructor. With null attributes the cap
     * stays UNDEFINED. getDimensionPixelOffset truncates the dimension to whole pixels.
     */
    protected void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sp_MaxHeightRecyclerView);
            mMaxHeight = typedArray.getDimensionPixelOffset(R.styleable.sp_MaxHeightRecyclerView_maxHeight,
                    UNDEFINED);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // With a cap of 300, a measured height of 500 becomes 300 and 200 stays 200; a cap of 0
        // collapses the view to zero height.
        if (mMaxHeight >= 0 && getMeasuredHeight() > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }
    }
}
