/*
 * Builds a close icon for the title bar that, by default, finishes the hosting Activity when
 * tapped. getView creates the 42 dp square image once, with padding and a right margin.
 * setOnCloseClickListener can later replace the default handler, but only after getView has
 * created the view. attatchPage records the page before passing it on to the base class.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;

import me.ele.R;

public class PriCloseAction extends Action implements ICloseableAction {

    private ImageView mImageView;
    private Page mPage;

    @Override
    public View getView(final Context context) {

        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setContentDescription("关闭");
            mImageView.setImageResource(R.drawable.triver_loading_close);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(context, 42), CommonUtils.dip2px(context, 42));
            layoutParams.setMargins(0, 0, CommonUtils.dip2px(context, 12), 0);
            mImageView.setPadding(CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5), CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an Activity context can be finished; with any other context the default
                    // tap does nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }

        return mImageView;
    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
        super.attatchPage(page);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        if (mImageView != null) {
            // A View holds one click listener, so this replaces the default finish handler set in
            // getView.
            mImageView.setOnClickListener(listener);
        }
    }

}
