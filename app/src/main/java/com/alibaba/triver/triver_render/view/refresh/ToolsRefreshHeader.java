/*
 * Pull-to-refresh header with a tip text and an icon that flips between two frames while
 * refreshing. Entering REFRESHING posts a runnable to the main-thread Handler; it swaps frames
 * every 400 ms and reposts itself. Leaving REFRESHING removes the pending runnable. isDarkStyle,
 * set by switchStyle and read by the runnable, picks the black or white frame pair. setProgress
 * and the tip/animation hooks are no-ops.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;

public class ToolsRefreshHeader extends RefreshHeader{
    private ImageView mIcon;
    private TextView mTip;
    /**
     * Tracks which of the two frames is showing, so each tick swaps to the other one.
     */
    private boolean isIconSmile = false;
    private static final long CHANGE_ICON_INTERVAL = 400;
    private Context mContext;

    /**
     * Uses the main looper, so frame swaps always run on the UI thread whatever thread changes the
     * state.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to the black frames until switchStyle picks NORMAL.
     */
    private boolean isDarkStyle = true;


    public ToolsRefreshHeader(Context context) {
        super(context);
        // Views do not exist yet, so only the state is stored; the early return skips the handler
        // calls.
        changeToState(RefreshState.NONE);
        mContext = context;
        LinearLayout container = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.triver_tools_refresh_header, this, false);
        mIcon = container.findViewById(R.id.triver_icon);
        mTip = container.findViewById(R.id.triver_tip);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(container, lp);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setProgress(float percent) {

    }

    @Override
    public void changeToState(RefreshState state) {
        mState = state;
        if (mIcon == null) {
            return;
        }
        // All three states show the same tip, so only the animation separates refreshing from
        // pulling.
        if (state == RefreshState.PULL_TO_REFRESH) {
            // 开始下拉刷新
            mTip.setText(R.string.triver_tools_refresh_tip);
        } else if (state == RefreshState.REFRESHING) {
            // 刷新中
            mTip.setText(R.string.triver_tools_refresh_tip);
        } else if (state == RefreshState.RELEASE_TO_REFRESH) {
            // 松开刷新
            mTip.setText(R.string.triver_tools_refresh_tip);
        }

        // 刷新时候自动显示loading动画，否则取消loading动画
        if (state == RefreshState.REFRESHING) {
            // Each entry into REFRESHING starts a chain that keeps reposting itself until
            // removeCallbacks runs.
            handler.post(runnable);
        } else {
            // Removes the pending tick; the icon stays on whichever frame was last shown.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void switchStyle(RefreshHeaderStyle style) {
        if (mTip != null) {
            if (style == RefreshHeaderStyle.NORMAL) {
                mTip.setTextColor(Color.parseColor("#FFFFFF"));
                // Resets to frame 1 of the chosen colour; the runnable uses the new colour from
                // its next tick.
                mIcon.setImageResource(R.drawable.triver_tools_refresh_header_loading_white1);
                isDarkStyle = false;
            } else if (style == RefreshHeaderStyle.DARK) {
                mTip.setTextColor(Color.parseColor("#111111"));
                mIcon.setImageResource(R.drawable.triver_tools_refresh_header_loading_black1);
                isDarkStyle = true;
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


    /**
     * The field initializer runs before the constructor body, so the runnable exists before
     * changeToState is first called.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            //如果未完成且不需要销毁，则继续
            if (mIcon != null && mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                if (!isIconSmile) {
                    if (isDarkStyle) {
                        mIcon.setImageResource(R.drawable.triver_tools_refresh_header_loading_black2);
                    } else {
                        mIcon.setImageResource(R.drawable.triver_tools_refresh_header_loading_white2);
                    }
                    isIconSmile = true;
                } else {
                    if (isDarkStyle) {
                        mIcon.setImageResource(R.drawable.triver_tools_refresh_header_loading_black1);
                    } else {
                        mIcon.setImageResource(R.drawable.triver_tools_refresh_header_loading_white1);
                    }
                    isIconSmile = false;
                }

                // Tick e.g. dark style: black2 at 0 ms, black1 at 400 ms, black2 at 800 ms, and so
                // on.
                handler.postDelayed(this, CHANGE_ICON_INTERVAL);
            }
        }
    };
}
