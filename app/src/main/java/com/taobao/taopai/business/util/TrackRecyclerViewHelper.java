/*
 * Reports item exposures in a RecyclerView: each visible adapter position is passed once to
 * HelperCallback.onTrack, and the last reported range pastFirst..pastLast is kept so later calls
 * report only positions that newly came into view. The two-argument constructor tracks the range
 * visible at construction time; the three-argument one waits on the view tree for a layout pass
 * with a valid visible range, tracks it and removes its listener. trackExposureOfItemWhenIDLE
 * compares the current visible range with the stored one.
 */
package com.taobao.taopai.business.util;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TrackRecyclerViewHelper {
    private LinearLayoutManager layoutManager;
    private HelperCallback callback;

    public interface HelperCallback {
        void onTrack(int position);

        int getDataSize();
    }

    private boolean laterMode = false;
    /**
     * -1 in either bound means no range has been reported yet, which makes the next idle check
     * track the whole visible range.
     */
    private int pastFirst = -1;
    private int pastLast = -1;

    private boolean dataPrepared = true;

    // 调用这个方法是在设置ui数据完成后
    public TrackRecyclerViewHelper(HelperCallback callback, LinearLayoutManager layoutManager) {
        this.callback = callback;
        this.layoutManager = layoutManager;

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // LinearLayoutManager reports -1 when no item is laid out, so nothing is tracked.
        if (first == -1 || last == -1) {
            return;
        }

        if (!dataPrepared) {
            return;
        }
        for (int i = first; i <= last; i++) {
            callback.onTrack(i);
        }
        pastFirst = first;
        pastLast = last;
    }

    //recyclerview 设置adapter后如果不去跟踪loadmore所做的曝光，可以调用这个填充解决
    public TrackRecyclerViewHelper(HelperCallback callback,
                                   final LinearLayoutManager layoutManager,
                                   RecyclerView recyclerView) {
        this.callback = callback;
        this.layoutManager = layoutManager;
        // The listener runs on every layout pass until it sees a valid range with data ready.
        recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int endlessLoopCount = 0; //如果有记录点不变的需求，这里的数字可以适当变小

                    @Override
                    public void onGlobalLayout() {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        if (this.endlessLoopCount > 100) {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        if (first == -1 || last == -1) {
                            return;
                        }
                        if (!dataPrepared) {
                            return;
                        }
                        // Removed before tracking so the first screen is reported only once.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        for (int i = first; i <= last; i++) {
                            callback.onTrack(i);
                        }
                        pastFirst = first;
                        pastLast = last;
                        this.endlessLoopCount++;
                    }
                });
    }

    public void setDataPrepared(boolean dataPrepared) {
        this.dataPrepared = dataPrepared;
    }

    public void trackExposureOfItemWhenIDLE() {
        // A missing callback counts as empty data, which returns below.
        int dataSize = callback == null ? 0 : callback.getDataSize();
        //首先要设置callback和layoutmanager
        //callback设置一次就可以不用设置了
        if (layoutManager == null || callback == null || dataSize <= 0) {
            return;
        }

        int currentFirst = layoutManager.findFirstVisibleItemPosition();
        int currentLast = layoutManager.findLastVisibleItemPosition();

        if (currentFirst < 0 || currentLast < 0) {
            return;
        }

        //特殊情况直接把之前的录入直接清除，并初始化第一屏曝光
        if (currentLast < pastFirst || currentFirst > pastLast || pastFirst == -1 || pastLast == -1) {
            for (int i = currentFirst; i <= currentLast; i++) {
                // Leaving here returns without updating the stored range.
                if (i < 0 || i > dataSize) {
                    return;
                }
                callback.onTrack(i);
            }
            pastFirst = currentFirst;
            pastLast = currentLast;
            return;
        }

        //这种情况只前移一个的时候只需要填充后面一个曝光就可以了
        if (pastFirst < currentFirst && currentFirst < pastLast) {
            for (int i = pastLast + 1; i <= currentLast; i++) {
                if (i < 0 || i > dataSize) {
                    return;
                }
                callback.onTrack(i);
            }
            pastFirst = currentFirst;
            pastLast = currentLast;
            return;
        }

        //这种情况往后移动一个的时候只需要在头部填充即可
        if (pastFirst < currentLast && currentLast < pastLast) {
            for (int i = currentFirst; i < pastFirst; i++) {
                if (i < 0 || i > dataSize) {
                    return;
                }
                callback.onTrack(i);
            }
            pastFirst = currentFirst;
            pastLast = currentLast;
            return;
        }

        //其余重叠情况不重复曝光，只更新记录
        pastFirst = currentFirst;
        pastLast = currentLast;
    }
}
