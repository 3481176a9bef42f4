/*
 * Builds a fixed placeholder for the elder-mode home page: one image stretched to full width, with
 * its height scaled from a 750-wide design to 1590 units.
 */
package me.ele.homepage.view.component.elder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class ElderPresetLoadingView extends FrameLayout {

    private static transient IpChange $ipChange;

    public ElderPresetLoadingView(Context context) {
        super(context);
        init(context);
    }

    public ElderPresetLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ElderPresetLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48311")) {
            ipChange.ipc$dispatch("48311", new Object[]{this, context});
            return;
        }
        // Example: a 1080px screen gives 1080 / 750 * 1590 = 2289.6, cast down to 2289px.
        int realHeight = (int) (ScreenUtil2.getScreenWidth() / 750f * 1590);

        ImageView ivLoading = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, realHeight);
        ivLoading.setLayoutParams(lp);
        ivLoading.setScaleType(ImageView.ScaleType.FIT_XY);
        ivLoading.setImageResource(R.drawable.home_elder_preset_loading);
        addView(ivLoading);

        // Sets its own params to the same scaled height; a parent that adds it with other params
        // replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, realHeight));
    }

}
