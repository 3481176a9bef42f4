/*
 * Scrollable error panel that inflates the view_error_menu layout into itself and paints a white
 * background; the shorter constructors chain to the three-argument one, so this setup runs once.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import me.ele.shopping.R;

public class ErrorMenuLayout extends NestedScrollView {

    public ErrorMenuLayout(Context context) {
        this(context, null);
    }

    public ErrorMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_error_menu, this);
        setBackgroundColor(Color.WHITE);
    }

}
