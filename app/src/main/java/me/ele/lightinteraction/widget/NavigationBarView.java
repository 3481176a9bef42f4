/*
 * A View sized to the navigation bar. Its height starts at WindowBarHelper's value for the context
 * and is replaced by the stable bottom inset each time window insets reach it. onMeasure uses the
 * width offered by the parent and this stored height.
 */
package me.ele.lightinteraction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import me.ele.lightinteraction.helper.WindowBarHelper;

public class NavigationBarView extends View implements androidx.core.view.OnApplyWindowInsetsListener {

    private int height;

    public NavigationBarView(Context context) {
        this(context, null);
    }

    public NavigationBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        height = WindowBarHelper.getNavigationBarHeight(context);
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        height = insets.getStableInsetBottom();
        // Insets are returned unconsumed, so dispatch continues with them unchanged.
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
