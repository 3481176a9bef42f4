/*
 * Keeps running totals of a RecyclerView's horizontal and vertical scroll and reports both totals
 * after every scroll step.
 */
package me.ele.echeckout.placeorder.biz;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AlscUltronBodyOnScrollListener extends RecyclerView.OnScrollListener {
    private int totalDx = 0;
    private int totalDy = 0;

    private final OnScrolledCallback callback;

    public AlscUltronBodyOnScrollListener(@NonNull OnScrolledCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The deltas are accumulated, so scrolling down 30 and then up 10 reports a totalDy of 20.
        totalDx += dx;
        totalDy += dy;

        callback.onScrolled(totalDx, totalDy);
    }

    public int getTotalDx() {
        return totalDx;
    }

    public int getTotalDy() {
        return totalDy;
    }

    public interface OnScrolledCallback {
        void onScrolled(int totalDx, int totalDy);
    }
}
