/*
 * Vertical, padded dialog header that inflates a layout holding a main title and a sub title and
 * sets either one from a string resource or a plain string.
 */
package me.ele.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;

public class DialogSubTitleView extends LinearLayout {
    private TextView mainTitleView;
    private TextView subTitleView;

    public DialogSubTitleView(Context context) {
        this(context, null);
    }

    public DialogSubTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogSubTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Orientation, gravity and padding are set before inflating, so the inflated title layout
        // is placed inside this padded vertical box.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.content_padding);
        setPadding(padding, padding, padding, padding);

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_title_view, this, true);
        mainTitleView = (TextView) findViewById(R.id.dialog_main_title);
        subTitleView = (TextView) findViewById(R.id.dialog_sub_title);
    }

    public void setMainTitle(int titleRes) {
        mainTitleView.setText(titleRes);
    }

    public void setMainTitle(String title) {
        mainTitleView.setText(title);
    }

    public void setSubTitle(int titleRes) {
        subTitleView.setText(titleRes);
    }

    public void setSubTitle(String title) {
        subTitleView.setText(title);
    }
}
