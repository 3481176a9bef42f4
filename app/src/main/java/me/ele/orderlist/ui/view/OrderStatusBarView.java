/*
 * A transparent spacer view whose height follows the top system window inset, so content laid out
 * below it clears the status bar. The height starts as the status bar height on API 21 and above
 * (zero below that), is replaced whenever insets are dispatched, and is read by onMeasure.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import me.ele.base.utils.ScreenUtil2;
import me.ele.design.UiUtils;

public class OrderStatusBarView extends View implements OnApplyWindowInsetsListener {

    private int height;

    public OrderStatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < 21) {
            height = 0;
        } else {
            height = UiUtils.getStatusBarHeight(context);
        }
        setBackgroundColor(Color.TRANSPARENT);
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The dispatched top inset replaces the constructor's estimate.
        height = insets.getSystemWindowInsetTop();
        // 系统未返回顶部 inset 时，手动获取状态栏高度
        if (height == 0 && Build.VERSION.SDK_INT >= 21) {
            height = ScreenUtil2.getStatusBarHeight();
        }
        // Returned unconsumed, so other views still receive the same insets.
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so the view is always exactly the stored height, while the
        // width takes the spec's size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
