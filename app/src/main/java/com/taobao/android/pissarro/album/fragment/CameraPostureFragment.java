/*
 * Shows a horizontally snapping carousel of Posture items, scaled down to 0.75 away from the
 * centre, with a cancel button. Each change of the centred item is stored and sent to the
 * OnPostureCallback. Because the host only hides and shows this fragment, the last stored item is
 * sent again each time it becomes visible.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.album.adapter.CameraPostureAdapter;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.android.pissarro.discretescrollview.DiscreteScrollView;
import com.taobao.android.pissarro.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;

import me.ele.R;

public class CameraPostureFragment extends BaseFragment implements View.OnClickListener, DiscreteScrollView.OnItemChangedListener{



    private DiscreteScrollView mDiscreteScrollView;

    private CameraPostureAdapter mCameraPostureAdapter;

    /**
     * Adapter position of the centred item; -1 means no item has been reported yet, so nothing is
     * re-sent on show.
     */
    private int mCurrentPostion = -1;

    private OnPostureCallback mOnPostureCallback;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_pose_fragment;
    }

    public void setOnPostureCallback(OnPostureCallback onPostureCallback) {
        mOnPostureCallback = onPostureCallback;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-sends the current posture when the panel is shown again, since a hidden fragment
            // receives no new item-change event on reappearing.
            if (mOnPostureCallback != null && mCurrentPostion != -1) {
                mOnPostureCallback.onCurrentItemChanged(mCameraPostureAdapter.getItem(mCurrentPostion));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        ArrayList<Posture> poseList = new ArrayList<>();
        mCameraPostureAdapter = new CameraPostureAdapter(poseList);
        mDiscreteScrollView = (DiscreteScrollView) view.findViewById(R.id.discrete_scroll_view);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.setAdapter(mCameraPostureAdapter);
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setItemTransitionTimeMillis(100);
        mDiscreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.75f)
                .build());
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Stored before notifying, so a later onHiddenChanged re-sends this same position.
        mCurrentPostion = adapterPosition;
        if (mOnPostureCallback != null) {
            mOnPostureCallback.onCurrentItemChanged(mCameraPostureAdapter.getItem(adapterPosition));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the scroll view so it gets no more item-change calls after
        // destruction.
        mDiscreteScrollView.removeItemChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            if (mOnPostureCallback != null) {
                // Cancel only notifies the callback; hiding this panel is left to the owner.
                mOnPostureCallback.onCancelClick();
            }
        }
    }

    public interface OnPostureCallback {
        void onCancelClick();
        void onCurrentItemChanged(Posture posture);
    }
}
