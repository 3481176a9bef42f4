/*
 * A vertical, white LinearLayout that remembers one header child, found by a fixed id after
 * inflation, and keeps it when the rest of the content is cleared.
 */
package me.ele.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.R;

/**
 * 继承LinearLayout, 带有一个位于首部的header
 */
public class HeaderLinearLayout extends LinearLayout {

    private static final int HEADER_ID = R.id.head_layout_header;
    // header, 只能是一个
    private View header;

    public HeaderLinearLayout(Context context) {
        this(context, null);
    }

    public HeaderLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup();
    }

    /**
     * 设置LinearLayout状态, 使其垂直, 背景为白色
     */
    private void setup() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Found only after XML inflation, so a layout built in code has no header and the methods
        // below act as plain ones.
        header = findViewById(HEADER_ID);
    }

    /**
     * 移除所有view, 只保留header
     */
    public void clearContent() {
        // Calls the superclass methods directly and re-adds the header last, which leaves it as
        // the only child at index 0.
        super.removeAllViews();

        if (header != null) {
            super.addView(header);
        }
    }

    /**
     * 返回除header外的child个数
     */
    public int getContentCount() {
        // Five children with a header give 4; without a header, 5.
        return getChildCount() - (header == null ? 0 : 1);
    }

    public View getHeader() {
        return header;
    }

}
