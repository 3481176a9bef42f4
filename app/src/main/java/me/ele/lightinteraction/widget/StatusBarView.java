/*
 * A View sized to the status bar. Its height starts at WindowBarHelper's value for the context and
 * is replaced by the system-window top inset whenever insets are dispatched to it. Measuring takes
 * the parent's offered width and this height.
 */
package me.ele.lightinteraction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import me.ele.lightinteraction.helper.WindowBarHelper;

public class StatusBarView extends View implements androidx.core.view.OnApplyWindowInsetsListener {

    private int height;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        height = WindowBarHelper.getStatusBarHeight(context);
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // This uses the current top inset rather than the stable one that NavigationBarView reads.
        height = insets.getSystemWindowInsetTop();
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the stored inset height is used as is.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
