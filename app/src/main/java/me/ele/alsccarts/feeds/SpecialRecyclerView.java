/*
 * RecyclerView whose measurement ignores its parent's constraints: onMeasure gives the superclass
 * the screen width and a fixed height of the screen height minus 150dp.
 */
package me.ele.alsccarts.feeds;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

public class SpecialRecyclerView extends RecyclerView {
    private transient static IpChange $ipChange;
    /**
     * Computed once per instance; e.g. a 2000px tall screen at density 3 gives 2000 - 450 = 1550.
     */
    private int mHeight = ScreenUtil2.getScreenHeight() - ScreenUtil2.dpToPxRounded(150f);

    public SpecialRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SpecialRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (AndroidInstantRuntime.support($ipChange, "26415")) {
            $ipChange.ipc$dispatch("26415", new Object[]{this, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec)});
            return;
        }
        // widthSpec and heightSpec are not used; the screen width and mHeight are passed in their
        // place.
        super.onMeasure(ScreenUtil2.getScreenWidth(), mHeight);
    }
}
