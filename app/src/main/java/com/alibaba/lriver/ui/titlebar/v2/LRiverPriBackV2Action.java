/*
 * Supplies the title-bar back button as an ImageView that is created on first use and sized from
 * the toolbar height. Its icon is tinted per style, and the caller sets its click listener and
 * visibility. setStyle, setOnBackClickListener, hide and show do nothing until getView has created
 * the view.
 */
package com.alibaba.lriver.ui.titlebar.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.alibaba.lriver.ui.titlebar.IHideAbleBackAction;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;

import me.ele.R;

public class LRiverPriBackV2Action extends Action implements IHideAbleBackAction {

    private ImageView mImageView;

    @Override
    public View getView(Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            int iconSize = CommonUtils.dip2px(context, 24);
            int toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.lriver_action_bar_height);
            int horizontalPadding = CommonUtils.dip2px(context, 8);
            // Centres the 24dp icon vertically; for example, a 48px toolbar with a 24px icon gives
            // 12px of padding above and below.
            int verticalPadding = (toolbarHeight - iconSize) / 2;

            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The right padding is twice the left, so the width below is 3 × padding + icon, for
            // example 8 + 24 + 16 = 48px at density 1.
            mImageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding * 2, verticalPadding);
            LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(horizontalPadding*3 + iconSize, toolbarHeight);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setImageResource(R.drawable.ic_back);
            mImageView.setContentDescription("返回");
        }
        return mImageView;
    }

    @Override
    public void setStyle(String style) {
        if (mImageView != null) {
            Drawable drawable = AppCompatResources.getDrawable(mImageView.getContext(), R.drawable.ic_back);
            if (!isDark(style)) {
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                // A dark style clears any colour filter, so the icon keeps its own colours.
                drawable.clearColorFilter();
            }
            mImageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        if (mImageView != null) {
            // A listener passed before getView is dropped, not stored for later.
            mImageView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void hide() {
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
        }
    }
}
