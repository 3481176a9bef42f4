/*
 * A fixed-height footer row holding a progress bar and a message, moved between three states by
 * loading, finish and retry. It puts itself in front of any click listener it is given, so clicks
 * reach the caller only while the row shows the failed state.
 */
package me.ele.warlock.extlink.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;

public class LoadMoreView extends LinearLayout implements View.OnClickListener {

    /**
     * Becomes true only in retry; loading and finish reset it to false.
     */
    private boolean allowClicked = false;

    private ProgressBar mProgressBar;
    private TextView mTvMessage;
    private OnClickListener mClickListener;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        int height = getResources().getDimensionPixelSize(R.dimen.extlink_dp_50);
        // The view sets its own params here; a parent that adds it with other params replaces
        // them.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.extlink_widget_loadmore, this);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The caller's listener is kept aside and this view registers itself instead, so onClick
        // can filter clicks.
        mClickListener = l;
        super.setOnClickListener(this);
    }

    /**
     * 加载更多时操作
     */
    public void loading(){
        mProgressBar.setVisibility(VISIBLE);
        mTvMessage.setText(R.string.extlink_more_loading);
        allowClicked = false;
    }

    /**
     * 加载更多完成时操作
     */
    public void finish(){
        mProgressBar.setVisibility(GONE);
        mTvMessage.setText(R.string.extlink_more_limited);
        allowClicked = false;

    }

    /**
     * 加载更多出错时操作
     */
    public void retry(){
        mProgressBar.setVisibility(GONE);
        mTvMessage.setText(R.string.extlink_more_loading_failed);
        allowClicked = true;
    }

    @Override
    public void onClick(View v) {

        // Clicks before any retry, while loading, after finish, or with no listener set are
        // ignored.
        if (allowClicked && mClickListener != null) {
            mClickListener.onClick(v);
        }

    }

}
