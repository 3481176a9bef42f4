/*
 * Builds a round-bordered back button for the title bar: a 27 dp square frame holding a centred 20
 * by 17 dp arrow image. getView creates both views once and returns the same frame afterwards.
 * setStyle swaps the frame background and arrow between light and dark drawables, and
 * setOnBackClickListener attaches the handler to the frame. Both setters do nothing until getView
 * has run.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;

import me.ele.R;

public class PriBackAction extends Action implements IBackableAction {

    private ImageView mImageView;
    private FrameLayout frameLayout;

    @Override
    public View getView(Context context) {

        if (frameLayout == null) {
            frameLayout = new FrameLayout(context);
            int frameWidth =  CommonUtils.dip2px(context, 27);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(frameWidth, frameWidth);
            // These are LinearLayout params with only a 9 dp left margin, so they take effect only
            // inside a LinearLayout parent.
            lp.setMargins(CommonUtils.dip2px(context, 9), 0, 0, 0);
            frameLayout.setLayoutParams(lp);
            frameLayout.setBackgroundResource(R.drawable.triver_round_border_back);

            int width = CommonUtils.dip2px(context, 20);
            int height = CommonUtils.dip2px(context, 17);

            mImageView = new ImageView(context);
            // The image has no text, so this description is what screen readers announce.
            mImageView.setContentDescription("返回");
            FrameLayout.LayoutParams framelp = new FrameLayout.LayoutParams(width, height);
            // Centring a 20 by 17 dp image inside the 27 dp frame leaves about 3.5 dp on the sides
            // and 5 dp above and below.
            framelp.gravity = Gravity.CENTER;
            frameLayout.addView(mImageView, framelp);
            mImageView.setImageResource(R.drawable.triver_miniapp_bar_return_light);
        }

        return frameLayout;
    }

    @Override
    public void setStyle(String style) {
        // The image and frame are created together in getView, so this one check guards both.
        if (mImageView != null) {
            frameLayout.setBackgroundResource(
                    isDark(style) ? R.drawable.triver_round_border_back_dark : R.drawable.triver_round_border_back);
            mImageView.setImageResource(
                    isDark(style) ? R.drawable.triver_miniapp_bar_return_dark : R.drawable.triver_miniapp_bar_return_light);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        // The listener goes on the frame rather than the image, so the whole 27 dp circle responds
        // to taps.
        if (frameLayout != null) {
            frameLayout.setOnClickListener(listener);
        }
    }


}
