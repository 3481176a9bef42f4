/*
 * Shows record modes (picture and video) as a horizontal strip that snaps a mode to the centre.
 * init must run first: it builds the mode list, the adapter and the layout manager, attaches a
 * CustomSnapHelper, and scrolls to the selected mode. Taps and setNextRecordMode/setPreRecordMode
 * all scroll by the snap helper's computed distance. The snap helper reports the view it lands on
 * through onTargetViewFind. That method updates the adapter's current mode id, refreshes the list,
 * and notifies the ModeSelectorListener.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class RecordModeSelector extends RecyclerView implements CustomSnapHelper.SnapHelperCallback,
    RecordModeSelectorAdapter.DDRecordModeClickListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1555702545);
        ReportUtil.addClassCallTime(855832644);
        ReportUtil.addClassCallTime(1153489628);
    }

    /**
     * Parallel arrays that share an index. Their order sets the left-to-right order of the strip
     * and what counts as next or previous.
     */
    private static final String[] MODE_IDS = new String[]{"record_mode_pic", "record_mode_video"};
    private static final int[] MODE_NAME_RESIDS = new int[]{R.string.taopai_pissarro_mode_pic,
        R.string.taopai_pissarro_mode_video};

    /**
     * May be null; every call checks it first.
     */
    private ModeSelectorListener mListener;

    private RecordModeSelectorAdapter mAdapter;
    private CustomSnapHelper mSnapHelper;
    private LinearLayoutManager mLayoutManager;

    /**
     * only show the selected mode, not the other modes
     */
    private boolean mHideOthers;

    interface ModeSelectorListener {
        void onModeSelected(String modeId);
    }

    /**
     * The tag holds the mode id set by the adapter. Spacer views carry no tag and are skipped.
     * Landing again on the already current mode refreshes nothing and notifies no one.
     */
    @Override
    public void onTargetViewFind(View targetView) {
        if (AndroidInstantRuntime.support($ipChange, "135862")) {
            $ipChange.ipc$dispatch("135862", new Object[]{this, targetView});
            return;
        }

        if (targetView == null || targetView.getTag() == null) {
            return;
        }
        String targetModeId = (String) targetView.getTag();
        if (!targetModeId.equals(mAdapter.getCurModeId())) {
            mAdapter.setCurModeId(targetModeId);
            mAdapter.notifyDataSetChanged();

            if (mListener != null) {
                mListener.onModeSelected(targetModeId);
            }
        }
    }

    public RecordModeSelector(Context context) {
        super(context);
    }

    public RecordModeSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mAdapter, mLayoutManager and mSnapHelper stay null until this runs, so the other public
     * methods rely on it having been called.
     */
    public void init(ModeSelectorListener listener, String selectedModeId, boolean hideOthers) {
        if (AndroidInstantRuntime.support($ipChange, "135838")) {
            $ipChange.ipc$dispatch("135838", new Object[]{this, listener, selectedModeId, hideOthers});
            return;
        }

        mListener = listener;
        mHideOthers = hideOthers;

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper = new CustomSnapHelper();
        mSnapHelper.setSnapHelperCallback(this);

        mSnapHelper.attachToRecyclerView(this);
        List<RecordMode> modeList = new ArrayList<>();
        for (int index = 0; index < MODE_IDS.length; index++) {
            // With hideOthers, only the matching id is kept. An id that matches no mode leaves the
            // list empty.
            if (!mHideOthers || MODE_IDS[index].equals(selectedModeId)) {
                RecordMode mode = new RecordMode();
                mode.recodeModeId = MODE_IDS[index];
                mode.recodeModeName = getContext().getString(MODE_NAME_RESIDS[index]);
                modeList.add(mode);
            }
        }
        mAdapter = new RecordModeSelectorAdapter(getContext(), modeList, this);
        mAdapter.setCurModeId(selectedModeId);
        setAdapter(mAdapter);

        // The spacer before the first mode is half the leftover screen width, which centres mode 0
        // at offset 0. Shifting left by index times the mode width centres mode index. For video
        // (index 1) with mode width W, the offset is -W. An unknown id returns 2 here and scrolls
        // by -2W.
        int scrollDistance = getRecordModeIndex(selectedModeId);
        if (scrollDistance > 0) {
            mLayoutManager.scrollToPositionWithOffset(0, -scrollDistance * getContext().getResources().getDimensionPixelSize(R.dimen.taopai_record_mode_width));
        }
    }

    /**
     * 点击切换录制模式
     *
     * @param v 目标
     */
    @Override
    public void onRecordModeClicked(View v) {
        if (AndroidInstantRuntime.support($ipChange, "135851")) {
            $ipChange.ipc$dispatch("135851", new Object[]{this, v});
            return;
        }

        // Only the horizontal component of the snap distance is used. A null result means no
        // scroll happens.
        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, v);
        if (distance != null) {
            smoothScrollBy(distance[0], 0);
        }
    }

    /**
     * Linear search. Returns MODE_IDS.length, which is 2, when nothing matches, including for a
     * null id. Example: "record_mode_video" gives 1.
     */
    private int getRecordModeIndex(String targetModeId) {
        if (AndroidInstantRuntime.support($ipChange, "135819")) {
            return (int) $ipChange.ipc$dispatch("135819", new Object[]{this, targetModeId});
        } else {
            int index = 0;
            while (index < MODE_IDS.length) {
                if (MODE_IDS[index].equals(targetModeId)) {
                    break;
                }
                index++;
            }

            return index;
        }
    }

    /**
     * 录制切换到下一个模式
     */
    public void setNextRecordMode() {
        if (AndroidInstantRuntime.support($ipChange, "135874")) {
            $ipChange.ipc$dispatch("135874", new Object[]{this});
            return;
        }

        // Only one mode is shown in this state, so there is nothing to step to.
        if (mHideOthers) {
            return;
        }

        // If the current id is unknown, the index is 2, so 2 + 1 is out of range and ignored.
        setRecordModeByIndex(getRecordModeIndex(mAdapter.getCurModeId()) + 1);
    }

    /**
     * 录制切换到上一个模式
     */
    public void setPreRecordMode() {
        if (AndroidInstantRuntime.support($ipChange, "135889")) {
            $ipChange.ipc$dispatch("135889", new Object[]{this});
            return;
        }

        if (mHideOthers) {
            return;
        }

        // If the current id is unknown, 2 - 1 = 1 selects the last mode.
        setRecordModeByIndex(getRecordModeIndex(mAdapter.getCurModeId()) - 1);
    }

    /**
     * 录制按照index切换模式
     *
     * @param index 模式下标
     */
    private void setRecordModeByIndex(int index) {
        if (AndroidInstantRuntime.support($ipChange, "135898")) {
            $ipChange.ipc$dispatch("135898", new Object[]{this, index});
            return;
        }

        // Checked against MODE_IDS rather than against the adapter's list.
        if (index < 0 || index >= MODE_IDS.length) {
            return;
        }
        // Adapter position is index + 1 because position 0 is the leading spacer. This reuses the
        // tap path. findViewByPosition returns null when that item is not laid out.
        onRecordModeClicked(mLayoutManager.findViewByPosition(index + 1));
    }
}
