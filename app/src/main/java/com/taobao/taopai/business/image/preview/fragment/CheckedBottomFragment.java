/*
 * A fragment that shows a list of selected images in a RecyclerView, marks one as checked, and
 * reports taps to a listener. The adapter is created in onAttach, so calls to setCheckedList and
 * setCheckedPosition made earlier only store their values in fields. onViewCreated then applies
 * those stored values to the adapter. Taps are resolved against the list last passed to
 * setCheckedList, while addItem and removeItem change only the adapter's contents.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.preview.adapter.BottomPreviewAdapter;
import com.taobao.taopai.business.image.preview.adapter.LinearItemDecoration;

import java.util.List;

import me.ele.R;

public class CheckedBottomFragment extends BaseFragment {

    /**
     * Callback for a tapped item; it receives the element of the stored checked list at the tapped
     * position.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaImage media);
    }

    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-478652697);
    }

    private RecyclerView mRecyclerView;
    private BottomPreviewAdapter mAdapter;

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * The list last given to setCheckedList. The click handler reads it to bounds-check and
     * resolve a tapped position.
     */
    private List<MediaImage> mCheckedImages;
    /**
     * Holds -1 until setCheckedPosition is called; onViewCreated passes whatever value is stored
     * to the adapter.
     */
    private int mCheckedPos = -1;

    public static CheckedBottomFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134891")) {
            return (CheckedBottomFragment) ipChange.ipc$dispatch("134891", new Object[0]);
        }
        return new CheckedBottomFragment();
    }

    @Override
    public void onAttach(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134900")) {
            ipChange.ipc$dispatch("134900", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // The adapter exists from attach onward, so the setters and item methods reach it only
        // after this point; before that they just store state or do nothing.
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134923")) {
            ipChange.ipc$dispatch("134923", new Object[]{this, listener});
            return;
        }
        mOnCheckedChangeListener = listener;
    }

    @Override
    public int getLayoutResId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134889")) {
            return ((Integer) ipChange.ipc$dispatch("134889", new Object[]{this})).intValue();
        }
        return R.layout.taopai_album_preview_bottom;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134909")) {
            ipChange.ipc$dispatch("134909", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);
        // The spacing dimensions are resolved to whole pixels before they are passed to the
        // decoration.
        LinearItemDecoration dividerItemDecoration = new LinearItemDecoration(
            getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_horizontal_spacing),
            getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_vertical_spacing));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // Replays state that was stored while no adapter or view existed, so values set before the
        // view was created still take effect.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-423739980);
                ReportUtil.addClassCallTime(54921071);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134868")) {
                    ipChange.ipc$dispatch("134868", new Object[]{this, parent, view, position, id});
                    return;
                }
                // The bounds check drops positions outside the stored list. For example, a tap
                // reported at position 3 when the list has 3 items does not reach the listener.
                if (mOnCheckedChangeListener != null && position >= 0 && position < mCheckedImages.size()) {
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134896")) {
            ipChange.ipc$dispatch("134896", new Object[]{this});
            return;
        }
        // Before onAttach there is no adapter, so this call does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckedList(List<MediaImage> medias) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134916")) {
            ipChange.ipc$dispatch("134916", new Object[]{this, medias});
            return;
        }
        // The list is stored even when the adapter does not exist yet, so onViewCreated can apply
        // it later.
        mCheckedImages = medias;
        if (mAdapter != null) {
            mAdapter.replace(medias);
        }
    }

    public void setCheckedPosition(int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134917")) {
            ipChange.ipc$dispatch("134917", new Object[]{this, pos});
            return;
        }
        // The position is stored so it can be replayed in onViewCreated.
        mCheckedPos = pos;
        if (mAdapter != null) {
            mAdapter.setChecked(pos);
        }
        // Scrolling happens only once the view exists. A position set before the view is created
        // is marked as checked but is never scrolled to.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(pos);
        }
    }

    public void addItem(MediaImage media) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134886")) {
            ipChange.ipc$dispatch("134886", new Object[]{this, media});
            return;
        }
        // The item is added through the adapter only; the stored checked list used for click
        // lookup is not touched here, and before onAttach the item is dropped.
        if (mAdapter != null) {
            mAdapter.add(media);
        }
    }

    public void removeItem(MediaImage media) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134911")) {
            ipChange.ipc$dispatch("134911", new Object[]{this, media});
            return;
        }
        // Like addItem, the item is removed from the adapter only. Before onAttach, nothing is
        // removed.
        if (mAdapter != null) {
            mAdapter.remove(media);
        }
    }

}
