/*
 * Container view that inflates the sp_home_hot_word layout into itself when it is built and binds
 * its child views through ViewInjector; the shorter constructors pass down to the three-argument
 * one.
 */
package me.ele.homepage.view.component.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class HotWordView extends FrameLayout {
    public HotWordView(Context context) {
        this(context, null);
    }

    public HotWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_home_hot_word, this);
        ViewInjector.inject(this, this);
    }
}
