/*
 * Sizes a plain view to the status bar height and fills it with the brand drawable. The height
 * starts from UiUtils.getStatusBarHeight on API 21 and later (zero before). It is then replaced by
 * the top system-window inset whenever insets reach this view, and onMeasure reports it.
 */
package me.ele.base.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.design.UiUtils;

//状态栏占位视图，高度取状态栏高度
public class StatusBarView extends View implements OnApplyWindowInsetsListener {
    private static transient IpChange $ipChange;
    /**
     * In pixels; read only by onMeasure, so a new inset takes effect at the next measure pass.
     */
    private int height;

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Below API 21 the view starts out zero pixels tall.
        if (Build.VERSION.SDK_INT < 21) {
            height = 0;
        } else {
            height = UiUtils.getStatusBarHeight(context);
        }

        setBackgroundResource(R.drawable.design_brand_eleme);
        // Registering itself as listener makes onApplyWindowInsets receive this view's insets.
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99283")) {
            return (WindowInsetsCompat) change.ipc$dispatch("99283", new Object[]{this, v, insets});
        }

        height = insets.getSystemWindowInsetTop();
        // The insets are returned without being consumed, so other views still receive them.
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99289")) {
            change.ipc$dispatch("99289", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // The parent's height spec is ignored, so the view is always exactly height tall and as
        // wide as the width spec allows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
