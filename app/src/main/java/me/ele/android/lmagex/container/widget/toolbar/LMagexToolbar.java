/*
 * A horizontal LinearLayout that pads its top by the status bar height, paints a fixed blue
 * background and hosts one Toolbar with a back icon, zero start insets and an empty white title;
 * callers reach that Toolbar through getToolbar.
 */
package me.ele.android.lmagex.container.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.android.lmagex.utils.StatusBarUtil;

public class LMagexToolbar extends LinearLayout {
    private Toolbar toolbar; //原生的toolbar

    public LMagexToolbar(@NonNull Context context) {
        this(context, null);
    }

    public LMagexToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMagexToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor chains here, so init runs once per instance.
        init();
    }

    private void init() {

        //手动设置paddingTop
        this.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);

        this.setBackgroundColor(Color.parseColor("#2395ff"));

        //初始化原生的toolbar
        toolbar = new Toolbar(getContext());

        this.addView(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_lmagaex_toolbar_back);
        // With the zero title margin below, the title starts right after the navigation icon.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitleMarginStart(0);

        toolbar.setTitleTextColor(Color.WHITE);
        // Starts empty, so no title shows until one is set.
        toolbar.setTitle("");
    }



    /****************public*******************/

    public Toolbar getToolbar() {
        return toolbar;
    }

    /***************static*******************/
    public static void preloadClass() {

    }

}
