/*
 * Provides the title bar's back button as a single ImageView, created on the first getView call.
 * The other methods recolour it for dark or light styles, attach the back listener and toggle its
 * visibility. Each of them acts only once the view exists.
 */
package com.alibaba.lriver.ui.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class LRiverPriBackAction extends Action implements IHideAbleBackAction {

    private static transient IpChange $ipChange;

    private ImageView mImageView;

    @Override
    public View getView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "58152")) {
            return (View) $ipChange.ipc$dispatch("58152", new Object[]{this, context});
        }
        // Built once and cached. Later calls return the same view, even when given another
        // context.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            int iconSize = CommonUtils.dip2px(context, 18.0F);
            int actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.lriver_action_bar_height);
            int paddingLeft = CommonUtils.dip2px(context, 12.0F);
            int paddingRight = CommonUtils.dip2px(context, 9.0F);
            // Centres the 18dp icon vertically within the bar height. Example: at density 3 the
            // icon is 54px, so a 144px bar gives 45px of padding above and below. The width is the
            // icon plus both paddings, 18 + 12 + 9 = 39dp in pixels.
            int paddingVertical = (actionBarHeight - iconSize) / 2;
            mImageView.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize + paddingLeft + paddingRight, actionBarHeight);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setImageResource(R.drawable.lriver_title_bar_back_light);
            // Spoken label for accessibility services, the Chinese word for "back".
            mImageView.setContentDescription("返回");
        }
        return mImageView;
    }

    @Override
    public void setStyle(String style) {
        if (AndroidInstantRuntime.support($ipChange, "58161")) {
            $ipChange.ipc$dispatch("58161", new Object[]{this, style});
            return;
        }
        // A style set before getView is not remembered. The view then starts with the light icon.
        if (mImageView != null) {
            mImageView.setImageResource(isDark(style) ? R.drawable.lriver_title_bar_back_dark : R.drawable.lriver_title_bar_back_light);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener clickListener) {
        if (AndroidInstantRuntime.support($ipChange, "58158")) {
            $ipChange.ipc$dispatch("58158", new Object[]{this, clickListener});
            return;
        }
        // A listener passed before getView is dropped rather than stored, so callers must build
        // the view first.
        if (mImageView != null) {
            mImageView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "58155")) {
            $ipChange.ipc$dispatch("58155", new Object[]{this});
            return;
        }
        if (mImageView != null) {
            // Uses GONE rather than INVISIBLE, so the bar keeps no space for the hidden button.
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "58164")) {
            $ipChange.ipc$dispatch("58164", new Object[]{this});
            return;
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
        }
    }
}
