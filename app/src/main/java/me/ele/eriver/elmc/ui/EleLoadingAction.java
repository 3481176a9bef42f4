/*
 * Supplies a full-screen loading overlay with a clock animation and a percentage label. The view
 * is built on the first getView call and reused afterwards. Building it registers this object as
 * the UC progress listener, and onHide clears that listener, so progress reaches the label only
 * between those two calls.
 */
package me.ele.eriver.elmc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.lriver.uc.UCProgressCallback;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;

import me.ele.R;
import me.ele.components.refresh.ClockLoadingView;

/**
 * 启动加载页替换方案
 */
public class EleLoadingAction extends Action implements UCProgressCallback.UCProgressListener, ILoadingAction {
    private View loadingContainer;
    private ClockLoadingView loadingView;
    private TextView progressView;

    @Override
    public View getView(Context context) {
        // Later calls return the cached view without inflating or registering again, so only the
        // first call's context is used.
        if (loadingContainer != null) {
            return loadingContainer;
        }
        loadingContainer = LayoutInflater.from(context).inflate(R.layout.ele_loading_action, null);
        // -1 is MATCH_PARENT for both width and height, so the overlay fills its parent.
        loadingContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        loadingView = loadingContainer.findViewById(R.id.ele_loading_view);
        progressView = loadingContainer.findViewById(R.id.ele_loading_progress_view);
        loadingView.startAnimate();
        UCProgressCallback.getInstance().setUcProgressListener(this);
        return loadingContainer;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override public void onHide() {
        super.onHide();
        UCProgressCallback.getInstance().setUcProgressListener(null);
    }

    @Override
    public void showLoading() {
        // The view is null until getView has run, so calls made before then do nothing.
        if (loadingView != null) {
            loadingView.startAnimate();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.stopAnimate();
        }
    }

    @Override
    public void onProgress(int progress) {
        // post queues the text update on the view's UI thread, whatever thread delivers the
        // progress. A progress of 42 shows as "42%".
        progressView.post(new Runnable() {
            @Override
            public void run() {
                progressView.setText(progress + "%");
            }
        });
    }
}
