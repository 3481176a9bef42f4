/*
 * Shows recording clips as segments in the line_chart view's background and keeps that picture in
 * step with the clip manager. The constructor installs a segmented drawable with this object as
 * its adapter and subscribes to clip events, each of which only invalidates the drawable. Each
 * adapter answer is read live from the clip manager: segment count, per-clip duration, maximum
 * duration and a state-styled drawable.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

public class TPRecorderTimeline extends TPChartAdapter.Stub implements TPClipManager.Listener, TPClipManager.OnClipChangeListener {
    private TPSegmentedDrawable mDrawable = new TPSegmentedDrawable();
    private View mRootView;
    private Drawable mSegmentItemDrawable;
    private int[] mDrawableStateList = new int[2];

    public TPRecorderTimeline(View view, TPClipManager clipManager) {
        mRootView = view;
        mDrawable.setAdapter(this);
        view.findViewById(R.id.line_chart).setBackground(mDrawable);
        mSegmentItemDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.superise_cut_time_p);
        setClipManager(clipManager);
    }

    private TPClipManager mClipManager;

    private void setClipManager(TPClipManager clipManager) {
        mClipManager = clipManager;
        mClipManager.addClipChangeListener(this);
        mClipManager.addListener(this);
        // Redraws once right away, so clips the manager already holds show before any clip event
        // arrives.
        invalidateChart();
    }

    public View getView() {
        return mRootView;
    }

    private void invalidateChart() {
        mDrawable.invalidateSelf();
    }

    @Override
    public void onClipChange(TPClipManager sender, int clipIndex) {
        invalidateChart();
    }

    @Override
    public void onClipCreate(TPClipManager sender, TPVideoBean newClip) {
        invalidateChart();
    }

    @Override
    public void onClipDelete(TPClipManager sender, TPVideoBean deletedClip) {
        invalidateChart();
    }

    @Override
    public float getFloat(int rowIndex, int columnIndex) {
        final TPVideoBean clip = mClipManager.getClip(rowIndex);
        switch (columnIndex) {
            // Column 2 comes from the clip's timeline duration; every other column uses the Stub's
            // answer.
            case 2:
                return clip.getTimelineDuration();
            default:
                return super.getFloat(rowIndex, columnIndex);
        }
    }

    @Override
    public float getFloat(int segmentIndex) {
        switch (segmentIndex) {
            case 0:
                return mClipManager.getMaxTimelineDurationSeconds();
            default:
                return super.getFloat(segmentIndex);
        }
    }

    @Override
    public Drawable getDrawable(int segmentIndex) {
        ClipState state = mClipManager.getClipState(segmentIndex);
        switch (state) {
            case READY:
                // Zero entries carry no state, so READY yields only enabled and CAPTURING an empty
                // state; a state outside these three cases leaves the array as the previous call
                // left it.
                mDrawableStateList[0] = android.R.attr.state_enabled;
                mDrawableStateList[1] = 0;
                break;
            case SELECTED:
                mDrawableStateList[0] = android.R.attr.state_checked;
                mDrawableStateList[1] = android.R.attr.state_selected;
                break;
            case CAPTURING:
                mDrawableStateList[0] = 0;
                mDrawableStateList[1] = 0;
                break;
        }

        // The same array object is passed on every call, and Drawable.setState does nothing when
        // the new array equals the stored one; clearing to null first forces the new contents to
        // be applied.
        mSegmentItemDrawable.setState(null);
        mSegmentItemDrawable.setState(mDrawableStateList);
        mSegmentItemDrawable.invalidateSelf();
        // One drawable instance is returned for every segment, so the state set here holds only
        // until the next call.
        return mSegmentItemDrawable;
    }

    @Override
    public int getCount() {
        return mClipManager.getClipCount();
    }
}
