/*
 * Shared base for the hot-word behaviors. It reads the hot-word display config from XSearchConfig
 * for the given context, caches its display height, and converts dp to pixels with the context's
 * display density.
 */
package me.ele.search.views.hotwords.innovation.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import me.ele.search.views.hotwords.innovation.HotWordDisplayConfig;
import me.ele.search.xsearch.XSearchConfig;

/**
 * 热词区域各 Behavior 的基类，提供展示配置与 dp 转换.
 */
public abstract class HotWordBaseBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private final Context appContext;

    protected HotWordDisplayConfig displayConfig;
    /**
     * Set before any subclass constructor body runs, so subclasses use it there to derive their
     * fold offsets.
     */
    protected final int displayHeight;

    public HotWordBaseBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        this.displayConfig = XSearchConfig.get(context).getHotWordDisplayConfig();
        this.displayHeight = displayConfig.getDisplayHeight();
    }

    protected float dpToPx(float dp) {
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        return dp * displayMetrics.density;
    }
}
