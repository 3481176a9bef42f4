/*
 * Hosts a Weex page in a FrameLayout. Construction inflates a layout and wraps its progress bar in
 * a ProgressController. loadUrl starts an H5Manager download whose progress callbacks animate that
 * bar, whose start callback notifies the optional DownloadListener2 on the main handler, and whose
 * result callback fills networkTime and fromCache. A RecyclerView scroll listener turns per-event
 * deltas into an absolute vertical offset for the ScrollChangedCallback2 set through ScrollAware.
 */
package me.ele.eleweex.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.MainHandler2;
import me.ele.component.ScrollAware;
import me.ele.component.web.ProgressController;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.NoOpProgressNotifier;
import me.ele.instant.InstantLogger;

/**
 * 负责WEEX的实际容器.
 */

public class WeexContainerView extends FrameLayout implements ScrollAware {
    private static final String ELE_WEEX_ERROR = "ELE_WEEX_ERROR";
    private static final String ELE_WEEX_PERF = "ELE_WEEX_PERF";

    private ProgressController progressBar;
    private ScrollChangedCallback2 scrollChangedCallback;
    private View weexView;
    private DownloadListener2 downloadListener;

    /**
     * Milliseconds from the loadUrl call to the download result, written by the result callback
     * together with fromCache.
     */
    private long networkTime;
    private boolean fromCache;

    public WeexContainerView(Context context) {
        super(context);
        init();
    }

    public WeexContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeexContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this, so the progress controller exists before loadUrl calls
     * show(). Progress runs on a 0 to 100 scale with an animation duration of 500.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.eleweex_container, this);

        progressBar = new ProgressController((ProgressBar) findViewById(R.id.progressbar));
        progressBar.setMax(100);
        progressBar.setDuration(500);
    }

    /**
     * Keeps a running sum of dy while the list can still scroll up, and resets it to 0 once the
     * list reaches the top so summed deltas cannot leave a nonzero offset there. For example,
     * deltas of 30 then 20 report 50, and reaching the top reports 0.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        private int scrollOffset = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.canScrollVertically(-1)) {
                scrollOffset += dy;
            } else {
                scrollOffset = 0;
            }
            if (scrollChangedCallback != null) {
                scrollChangedCallback.onScrollChanged(0, scrollOffset, 0, 0);
            }
        }
    };

    public void loadUrl(String url, String name) {
        InstantLogger.logMessage(name);
        progressBar.show();
        // Captured before the download begins so onResult can compute networkTime.
        final long startTime = System.currentTimeMillis();
        H5Manager.download(url, new NoOpProgressNotifier() {
            @Override
            protected void onProgressChanged(final int progress) {
                // post moves the bar update onto the UI thread through this view's handler.
                post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgressAnimated(progress);
                    }
                });
            }

            @Override
            protected void onStart() {
                MainHandler2.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadListener != null) {
                            downloadListener.onDownloadComplete();
                        }
                        InstantLogger.logMessage(name, false);
                    }
                });
            }

            @Override
            protected void onResult(String result, boolean isFromCache) {
                networkTime = System.currentTimeMillis() - startTime;
                fromCache = isFromCache;
            }
        });
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one found in child order, or null when there is none.
     */
    private RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                RecyclerView recyclerView = findRecyclerView(viewGroup.getChildAt(i));
                if (recyclerView != null) return recyclerView;
            }
        }
        return null;
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback2 scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
    }

    public void setContainer(WeexContainer container) {
    }

    public interface DownloadListener2 {
        void onDownloadComplete();
    }
}
