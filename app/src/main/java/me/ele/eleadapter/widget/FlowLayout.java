package me.ele.eleadapter.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out in rows that wrap, as the base FlowLayout does.
 */
public class FlowLayout extends me.ele.base.widget.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
