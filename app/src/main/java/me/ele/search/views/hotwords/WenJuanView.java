/*
 * TextView whose styling is applied by init from every constructor, so inflated and code-built
 * instances look the same: an 11dp text size set in pixels, and red text.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

public class WenJuanView extends TextView {
    private static transient IpChange $ipChange;

    public WenJuanView(Context context) {
        super(context);
        init();
    }

    public WenJuanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WenJuanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WenJuanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6333")) {
            ipChange.ipc$dispatch("6333", new Object[]{this});
            return;
        }
        // Because the size is given in pixels converted from dp, it follows screen density but not
        // the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPx(11));
        setTextColor(Color.RED);
        setText("");
    }
}
