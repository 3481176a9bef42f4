/*
 * Provides a title-bar text button inflated once by getView, whose label, click handler and colors
 * are applied to the inflated TextView.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.Action;

import me.ele.R;

/**
 * Text-only button action.
 */
public class TextAction extends Action {


    protected TextView mTextView;
    private View mView;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_menu_layout, null);
            // mTextView is only assigned here, so setButton or setStyle called before getView has
            // no visible effect.
            mTextView = mView.findViewById(R.id.menu_button);
        }
        return mView;
    }


    /**
     * Shows the button with the given text.
     *
     * @param text         string resource id of the button text
     * @param menuListener click callback
     */
    public void setButton(int text, View.OnClickListener menuListener) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(text);
            mTextView.setOnClickListener(menuListener);
        }
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        if (mTextView != null) {
            // A dark style gives black text on the dark border drawable, and any other style gives
            // white text on the light border.
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
            mTextView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_border_dark : R.drawable.triver_round_border);
        }
    }
}
