/*
 * Pull-to-refresh header showing a tip text, an arrow icon and a ring progress bar, inflated from
 * a layout and pinned bottom-centre. The refresh container drives it with setProgress while the
 * user pulls and with changeToState as the gesture crosses thresholds. switchStyle swaps colours
 * and the arrow image for light or dark pages. The second-floor and custom tip/animation hooks are
 * accepted but do nothing.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;

public class OpenRefreshHeader extends RefreshHeader {

    private TextView mTip;

    private RoundProgressBar mProgress;

    private ImageView mIcon;

    public OpenRefreshHeader(Context context) {
        super(context);
        // This runs before the views are inflated, so only the state is recorded and the null
        // check in changeToState returns early.
        changeToState(RefreshState.NONE);
        ViewGroup container = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.triver_open_refresh_header, this, false);
        mProgress = container.findViewById(R.id.triver_progress);
        mTip = container.findViewById(R.id.triver_tip);
        mIcon = container.findViewById(R.id.triver_icon);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Passing false to inflate and then adding with these params centres the content at the
        // bottom of this header.
        addView(container, lp);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setProgress(float percent) {
        // Expects percent from 0 to 1 and truncates to an integer, e.g. 0.427 becomes 42.
        mProgress.setProgress((int)(percent * 100));
    }

    @Override
    public void changeToState(RefreshState state) {
        // The state is stored before the null check, so it stays correct even before the views
        // exist.
        mState = state;
        if (mProgress == null) {
            return;
        }
        // NONE and any other unlisted state leave the text and icon as they are.
        if (state == RefreshState.PULL_TO_REFRESH) {
            // 开始下拉刷新
            mTip.setText(R.string.triver_open_pullrefresh_tip);
            mIcon.setVisibility(View.VISIBLE);
        } else if (state == RefreshState.REFRESHING) {
            // 刷新中
            mTip.setText(R.string.triver_open_refresh_tip);
            mIcon.setVisibility(View.GONE);
            // The arrow is hidden while refreshing, so only the spinning progress ring shows.
            mProgress.startProgress();
        } else if (state == RefreshState.RELEASE_TO_REFRESH) {
            // 松开刷新
            mTip.setText(R.string.triver_open_releaserefresh_tip);
            mIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void switchStyle(RefreshHeaderStyle style) {
        // The null check also guards mProgress and mIcon, since all three are set together in the
        // constructor.
        if (mTip != null) {
            if (style == RefreshHeaderStyle.NORMAL) {
                mTip.setTextColor(Color.parseColor("#FFFFFF"));
                mProgress.setRingProgressColor(Color.parseColor("#FFFFFF"));
                mIcon.setImageResource(R.drawable.triver_refresh_arrow);
            } else if (style == RefreshHeaderStyle.DARK) {
                mTip.setTextColor(Color.parseColor("#999999"));
                mProgress.setRingProgressColor(Color.parseColor("#999999"));
                mIcon.setImageResource(R.drawable.triver_refresh_arrow_gray);
            }
        }
    }

    @Override
    public View getRefreshView() {
        return this;
    }

    @Override
    public View getSecondFloorView() {
        return null;
    }

    @Override
    public void setSecondFloorView(View floorView) {
    }

    @Override
    public void setRefreshTips(String[] tips) {

    }

    @Override
    public void setRefreshTipColor(int colorInt) {

    }

    @Override
    public void setRefreshAnimation(String[] paths, @Nullable String repeat) {

    }
}
