package com.taobao.taopai.business.qianniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Footer under the last item of an {@link IRecyclerView}: it shows a spinner while the next page
 * loads. A further page may be asked for unless one is loading or the end was reached.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status { GONE, LOADING, ERROR, THE_END }

    private Status status = Status.GONE;
    private final ProgressBar progress;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        progress.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
    }

    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }
}
