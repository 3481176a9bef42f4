/*
 * Draws the recording timeline as a bar split into segments, one per recorded clip, each sized by
 * its duration relative to a maximum. The constructor makes this object the adapter of a
 * TPSegmentedDrawable set as the clip list's background, then registers for clip events on the
 * RecorderModel. Each create, delete or change event only invalidates that drawable, so it asks
 * this adapter again for the count, weights and per-segment drawable. A second segmented drawable
 * on the root view can show either recording guide segments or one full-length segment.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

import java.util.List;

import me.ele.R;

public class SocialRecorderTimeline extends TPChartAdapter.Stub implements TPClipManager.Listener, TPClipManager.OnClipChangeListener {
    private View mRootView;
    private RecorderModel mRecorderModel;

    private TPSegmentedDrawable mDrawable = new TPSegmentedDrawable();
    /**
     * Two-slot state array reused by getDrawable and rewritten for each segment it is asked for.
     */
    private int[] mDrawableStateList = new int[2];
    /**
     * One instance is returned for every segment, so its state always reflects the latest
     * getDrawable call.
     */
    private Drawable mSegmentItemDrawable;
    private TPSegmentedDrawable mBackgroundDrawable = new TPSegmentedDrawable();

    public SocialRecorderTimeline(View rootView, RecorderModel model) {
        mRootView = rootView;
        mDrawable.setAdapter(this);
        mRecorderModel = model;
        View timeline = mRootView.findViewById(R.id.taopai_recorder_video_timeline_clip_list);
        timeline.setBackground(mDrawable);
        mSegmentItemDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.taopai_social_recorder_timeline_clip_item_selector);
        // Runs after the adapter and model are set, because registering and invalidating may lead
        // straight back into the adapter methods.
        setClipManager();
    }

    public void setVisible(boolean visible) {
        if (mRootView != null) {
            // INVISIBLE rather than GONE, so the timeline keeps its layout space while hidden.
            mRootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setClipManager() {
        mRecorderModel.addClipChangeListener(this);
        mRecorderModel.addClipListener(this);
        invalidateChart();
    }

    public View getView() {
        return mRootView;
    }

    private void invalidateChart() {
        mDrawable.invalidateSelf();
    }

    @Override
    public void onClipChange(TPClipManager manager, int what) {
        invalidateChart();
    }

    @Override
    public void onClipCreate(TPClipManager manager, TPVideoBean clip) {
        invalidateChart();
    }

    @Override
    public void onClipDelete(TPClipManager manager, TPVideoBean clip) {
        invalidateChart();
    }


    @Override
    public float getFloat(int index, int weightSum) {
        // The second argument is a key: only KEY_WEIGHT is answered here, with the clip's timeline
        // duration, and every other key goes to the Stub.
        TPVideoBean recordBean = mRecorderModel.getClip(index);
        switch (weightSum) {
            case TPSegmentedDrawable.KEY_WEIGHT:
                return recordBean.getTimelineDuration();
            case TPSegmentedDrawable.KEY_WEIGHT_SUM:
                return super.getFloat(index, weightSum);
        }
        return super.getFloat(index, weightSum);
    }

    @Override
    public Drawable getDrawable(int index) {
        ClipState clipState = mRecorderModel.getClipState(index);
        switch (clipState) {
            case SELECTED:
                mDrawableStateList[0] = android.R.attr.state_checked;
                mDrawableStateList[1] = android.R.attr.state_selected;
                break;
            case READY:
                mDrawableStateList[0] = android.R.attr.state_enabled;
                // A zero entry leaves the slot empty, so only the enabled state is set.
                mDrawableStateList[1] = 0;
                break;
            case CAPTURING:
                mDrawableStateList[0] = 0;
                mDrawableStateList[1] = 0;
                break;
            default:
                break;
        }
        // Drawable.setState ignores an array whose contents equal the current state, and this is
        // the same array object rewritten in place; clearing to null first makes the new contents
        // count as a change.
        mSegmentItemDrawable.setState(null);
        mSegmentItemDrawable.setState(mDrawableStateList);
        mSegmentItemDrawable.invalidateSelf();
        return mSegmentItemDrawable;
    }


    @Override
    public float getFloat(int index) {
        switch (index) {
            case TPSegmentedDrawable.KEY_WEIGHT_SUM:
                // The total that clip weights are measured against: a clip reporting 5 against a
                // sum of 15 fills a third of the bar.
                return mRecorderModel.geClipMaxTimelineDurationSeconds();
        }
        return super.getFloat(index);
    }

    @Override
    public int getCount() {
        return mRecorderModel.getClipCount();
    }

    public void updateSegmentBackground(final List<TaopaiParams.RecordingGuide> list) {
        // Replaces the root view's background; each call builds a new adapter that reads the given
        // list.
        mRootView.setBackground(mBackgroundDrawable);
        mBackgroundDrawable.setAdapter(new TPChartAdapter() {
            @Override
            public float getFloat(int index) {
                // 获取总的 duration
                return getTotalDuration(list);
            }

            @Override
            public float getFloat(int index, int weightSum) {
                // 获取 duration
                TaopaiParams.RecordingGuide guide = list.get(index);
                // Scaled by 1000 like getTotalDuration, so weights add up to the sum: guides of 2
                // and 3 give 2000 and 3000 of 5000, filling 40% and 60%.
                return guide.duration * 1000.0F;
            }

            @Override
            public Drawable getDrawable(int i) {
                // Inflates a new drawable for each call.
                return ContextCompat.getDrawable(mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        // 重绘
        mBackgroundDrawable.invalidateSelf();
    }

    public void updateBackground() {
        mRootView.setBackground(mBackgroundDrawable);
        // One segment whose weight equals the sum, so it spans the whole bar.
        mBackgroundDrawable.setAdapter(new TPChartAdapter() {
            @Override
            public float getFloat(int index) {
                // 获取总的 duration
                return mRecorderModel.getClipMaxDuration();
            }

            @Override
            public float getFloat(int index, int weightSum) {
                // 获取 duration
                return mRecorderModel.getClipMaxDuration();
            }

            @Override
            public Drawable getDrawable(int i) {
                return ContextCompat.getDrawable(mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        // 重绘
        mBackgroundDrawable.invalidateSelf();
    }


    /**
     * A null list gives 0. The compound assignment casts each step back to long, dropping any
     * fraction.
     */
    public static long getTotalDuration(List<TaopaiParams.RecordingGuide> list) {
        long total = 0;
        if (null != list) {
            for (TaopaiParams.RecordingGuide guide : list) {
                total +=guide.duration * 1000.0F;
            }
        }
        return total;

    }

}
