/*
 * Reports which view LinearSnapHelper picked as the snap target. The callback is told before the
 * distance to that view is computed, and the scroll itself is unchanged.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 中间停留的view 回调
 */
public class CustomSnapHelper extends LinearSnapHelper {
    private SnapHelperCallback mCallback;

    static {
        ReportUtil.addClassCallTime(247591109);
    }

    public void setSnapHelperCallback(SnapHelperCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Without a callback, snapping works as in the parent class. SnapHelper can call this more
        // than once for the same view.
        if (null != mCallback) {
            mCallback.onTargetViewFind(targetView);
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    public interface SnapHelperCallback {
        void onTargetViewFind(View view);
    }
}
