/*
 * Vertical LinearLayout base for header sections whose opacity follows their position on screen.
 * The caller supplies a reference y and a transform factor on each setVerticalOffset call. A
 * factor of 1 or more forces full opacity. Otherwise alpha ramps from 0 to 1 over a fixed band of
 * pixels. ShopHeaderNoticeLayout and ShopHeaderServiceLayout extend it.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;

public class ShopHeaderTransformAlphaLayout extends LinearLayout {
    /**
     * 30dp in pixels, computed once when the class loads, so it does not follow later density
     * changes.
     */
    private static final int ALPHA_SCOPE;
    public static transient volatile IpChange $ipChange;
    /**
     * Reused on every call to avoid allocating; getLocationOnScreen writes x at index 0 and y at
     * index 1.
     */
    private int[] mLocation = new int[2];

    static {
        ReportUtil.addClassCallTime(934514031);
        ALPHA_SCOPE = DensityUtils.dp2px(30.0f);
    }

    public ShopHeaderTransformAlphaLayout(Context context) {
        super(context);
        // 1 is LinearLayout.VERTICAL; subclasses inflate their children into this vertical stack.
        setOrientation(1);
    }

    public ShopHeaderTransformAlphaLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(1);
    }

    public ShopHeaderTransformAlphaLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(1);
    }

    public void setVerticalOffset(float topRefY, float transform) {
        float minAlpha = 0.0f;
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setVerticalOffset.(FF)V", new Object[]{this, new Float(topRefY), new Float(transform)});
            return;
        }
        // Short-circuits before reading the screen position, so a fully transformed header never
        // depends on layout state.
        if (transform >= 1.0f) {
            setAlpha(1.0f);
            return;
        }
        getLocationOnScreen(this.mLocation);
        // Fades in over ALPHA_SCOPE px as the view's top moves above topRefY.
        float distance = topRefY - this.mLocation[1];
        // Worked example with ALPHA_SCOPE of 90px (30dp at 3x density) and topRefY of 500. A top
        // of 520 gives distance -20 and alpha 0. A top of 455 gives 45, so alpha is 0.5. A top of
        // 380 gives 120, which is at least 90, so alpha is 1.
        setAlpha(!(distance <= 0.0f) ? distance < ALPHA_SCOPE ? distance / ALPHA_SCOPE : 1.0f : minAlpha);
    }
}
