/*
 * Provides a go-home button, inflated from a layout, that logs a click event and pops the attached
 * page's app back to its home page. attatchPage stores the page that the click handler later
 * reads. getView inflates the view once and caches the root, the back area and the text view.
 * setStyle recolours the text and background for dark or light styles, and hide and show toggle
 * the root between GONE and VISIBLE.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;

import me.ele.R;

public class PriBackToHomeAction extends PriAction implements IHideableAction {

    private Page mPage;
    private View mBackView;
    private TextView mTextView;

    private View mView;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_back_to_home, null);
            // The width wraps the content and the height fills the bar. These are set as
            // LinearLayout params for the bar that holds the view.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(layoutParams);
            mBackView = mView.findViewById(R.id.triver_back_view);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is committed before the null check, so it is recorded even when no
                    // page is attached; only the navigation needs mPage.
                    CommonUtils.commitViewHit(mPage, "Backhome", new Pair<String, String>("miniapp_object_type", "subpage"));
                    if (mPage != null) {
                        mPage.getApp().popToHome();
                    }
                }
            });
            mTextView = (TextView) mView.findViewById(R.id.triver_text);
        }

        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        mPage = page;
    }

    @Override
    public void setStyle(String style) {
        // After the base style runs, the text becomes black for dark styles and white otherwise,
        // and the back area gets the matching dark or light border.
        super.setStyle(style);
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
        if (mBackView != null) {
            mBackView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_horizon_border_more_dark : R.drawable.triver_round_horizon_border_more);
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            // GONE, not INVISIBLE, so the bar's layout gives the space back to its other children.
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
