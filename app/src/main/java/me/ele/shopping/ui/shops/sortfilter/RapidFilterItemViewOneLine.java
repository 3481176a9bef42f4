/*
 * Rapid filter item for the one-line filter bar that shows its checked state only through the
 * title's text color, answers false to changeParentBackground, and has empty icon setters apart
 * from the patch hook.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.ui.shops.cate.filter.RapidFilterItemView;

public class RapidFilterItemViewOneLine extends RapidFilterItemView {
    /**
     * Patch hook: when AndroidInstantRuntime.support accepts it for a key, ipc$dispatch takes the
     * call instead of the body.
     */
    private static transient IpChange $ipChange;

    public RapidFilterItemViewOneLine(Context context) {
        this(context, null);
    }

    public RapidFilterItemViewOneLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidFilterItemViewOneLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // me.ele.shopping.ui.shops.cate.filter.RapidFilterItemView
    public void setChecked(boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48925")) {
            ipChange.ipc$dispatch("48925", new Object[]{this, Boolean.valueOf(isChecked)});
            return;
        }
        // As ARGB ints, -1 is opaque white 0xFFFFFFFF and -10066330 is opaque gray 0xFF666666. The
        // color is set before super.setChecked, so the base handling runs after the title is
        // recolored.
        this.mFilterItemTitle.setTextColor(isChecked ? -1 : -10066330);
        super.setChecked(isChecked);
    }

    @Override // me.ele.shopping.ui.shops.cate.filter.RapidFilterItemView
    public boolean changeParentBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48921")) {
            return ((Boolean) ipChange.ipc$dispatch("48921", new Object[]{this})).booleanValue();
        }
        // Answers false to the base class's changeParentBackground query.
        return false;
    }

    @Override // me.ele.shopping.ui.shops.cate.filter.RapidFilterItemView
    public void setIcon(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48929")) {
            ipChange.ipc$dispatch("48929", new Object[]{this, drawable});
        }
    }

    @Override // me.ele.shopping.ui.shops.cate.filter.RapidFilterItemView
    public void setIcon(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48933")) {
            ipChange.ipc$dispatch("48933", new Object[]{this, url});
        }
    }
}
