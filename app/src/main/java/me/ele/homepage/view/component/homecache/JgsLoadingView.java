/*
 * Shows a preset drawable stretched to full width, at a height set by a 750:1729 width-to-height
 * ratio, and gives the container that same height.
 */
package me.ele.homepage.view.component.homecache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class JgsLoadingView extends FrameLayout {
    private static transient IpChange $ipChange;

    public JgsLoadingView(Context context) {
        super(context);
        init(context);
    }

    public JgsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JgsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "48189")) {
            $ipChange.ipc$dispatch("48189", new Object[]{this, context});
            return;
        }
        // Example: a 1080 px wide screen gives 1080 / 750 * 1729 = 2489.76, cast down to 2489 px.
        int height = (int) ((((float) ScreenUtil2.getScreenWidth()) / 750.0f) * 1729.0f);
        ImageView inner = new ImageView(context);
        inner.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
        // FIT_XY fills these bounds exactly and ignores the drawable's own aspect ratio.
        inner.setScaleType(ImageView.ScaleType.FIT_XY);
        inner.setImageResource(R.drawable.sp_home_jgs_preset_image);
        addView(inner);
        // The container uses the same height, so it matches the image's height exactly.
        setLayoutParams(new FrameLayout.LayoutParams(-1, height));
    }
}
