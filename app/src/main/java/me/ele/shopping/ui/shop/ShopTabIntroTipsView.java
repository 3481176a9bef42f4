/*
 * A small tip view whose layout is inflated into a FrameLayout that starts hidden: fully
 * transparent, scaled to a tenth of its size and GONE. Tapping it detaches the view from its
 * parent, sends a click event and marks the home-tab guide finished in HomeConfigManager. The
 * track method sends either an exposure event or a click event, both tagged with the same fixed
 * spm c and d values.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.utils.HomeConfigManager;

public class ShopTabIntroTipsView extends FrameLayout implements View.OnClickListener {
    private boolean mAnimate;

    public ShopTabIntroTipsView(@NonNull Context context) {
        this(context, null);
    }

    public ShopTabIntroTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopTabIntroTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated layout as a child of this view.
        LayoutInflater.from(context).inflate(R.layout.sp_home_tab_notification, this, true);
        // Alpha, scale and visibility must all be changed before the tip can be seen.
        setAlpha(0F);
        setScaleX(0.1F);
        setScaleY(0.1F);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The view detaches itself first, then records the click and marks the home-tab guide finished. Detaching
        // does nothing without a ViewGroup parent.
        remove();
        track(false);
        HomeConfigManager.getInstance().markHometabGuideFinished();
    }

    private void remove() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Sends an exposure event when expose is true and a click event when it is false; onClick
     * passes false.
     */
    public void track(boolean expose) {
        UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "cx79843";
            }

            @Override
            public String getSpmd() {
                return "dx73451";
            }
        };
        if (expose) {
            UTTrackerUtil.trackExpo("Page_Home_exp_findguide", spmSource);
        } else {
            UTTrackerUtil.trackClick("Page_Home_cli_findguide", spmSource);
        }
    }


    public void show() {
    }
}
