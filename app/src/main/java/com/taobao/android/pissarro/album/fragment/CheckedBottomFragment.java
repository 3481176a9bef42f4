/*
 * Shows the checked images as a horizontal strip and reports which one the user taps.
 * setCheckedList and setCheckedPosition keep their values in fields so they can arrive before the
 * view exists. onViewCreated then hands those stored values to the adapter. The adapter is made in
 * onAttach, so before attach the list and position setters only store values, and addItem,
 * removeItem and notifyDataSetChanged do nothing.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.album.adapter.BottomPreviewAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;

import java.util.List;

import me.ele.R;

public class CheckedBottomFragment extends BaseFragment {

    private BottomPreviewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<MediaImage> mCheckedImages;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * -1 means no position has been set yet; it is passed to the adapter unchanged in
     * onViewCreated.
     */
    private int mCheckedPos = -1;

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter exists from attach onward, before the view, which is why every public method
        // checks it for null rather than checking the view.
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mOnCheckedChangeListener = l;
    }

    @Override public int getLayoutResId() {
        return R.layout.pissarro_album_preview_bottom;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setHasOptionsMenu(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        int spacing = getResources().getDimensionPixelSize(R.dimen.pissarro_horizontal_spacing);
        int vSpacing = getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing);
        LinearItemDecoration decoration = new LinearItemDecoration(spacing, vSpacing);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Replays the list and position stored by the setters, which may have been called before
        // the view existed.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnCheckedChangeListener != null) {
                    // The tap position indexes the list last passed to setCheckedList, not the
                    // adapter's contents. setCheckedList must have been called before any tap, and
                    // the adapter rows must line up with that list.
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckedList(List<MediaImage> list) {
        mCheckedImages = list;
        if (mAdapter != null) {
            mAdapter.replace(list);
        }
    }

    /**
     * Before the view exists, this only stores the position. onViewCreated replays the highlight
     * but not the scroll, so an early call does not scroll the strip.
     */
    public void setCheckedPosition(int position) {
        mCheckedPos = position;
        if (mAdapter != null) {
            mAdapter.setChecked(position);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * The item goes to the adapter only; mCheckedImages is not updated here. A call before
     * onAttach is dropped.
     */
    public void addItem(MediaImage item) {
            if (mAdapter != null) {
                mAdapter.add(item);
            }
    }

    public void removeItem(MediaImage item) {
        if (mAdapter != null) {
            mAdapter.remove(item);
        }
    }

    /**
     * Receives the MediaImage the user tapped in the strip.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaImage image);
    }
}
