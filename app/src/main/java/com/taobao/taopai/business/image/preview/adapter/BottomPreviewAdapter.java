/*
 * Backs a RecyclerView row of thumbnails for a list of MediaImage items, with at most one item
 * drawn in the activated state as the checked one. Callers swap the whole list with replace or
 * change it with add and remove, and each sends the matching RecyclerView change notice so only
 * the affected rows rebind. onBindViewHolder loads each path through Pissarro's image loader with
 * one shared option set. BottomViewHolder forwards taps to an AdapterView.OnItemClickListener, and
 * the caller decides whether to call setChecked with the tapped position.
 */
package com.taobao.taopai.business.image.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Collections;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class BottomPreviewAdapter extends RecyclerView.Adapter<BottomPreviewAdapter.BottomViewHolder> {
    private static transient IpChange $ipChange;

    private LayoutInflater mInflater;

    /**
     * Holds the list passed to replace by reference, so later add and remove calls also change the
     * caller's list; it starts empty so add works before any replace.
     */
    private List<MediaImage> mCheckedList = new ArrayList<>();

    /**
     * One option set shared by every thumbnail: corner radius 4, loaded as a thumbnail resized to
     * 300 by 300.
     */
    private ImageOptions mOptions = new ImageOptions.Builder()
            .setBorderRadius(4)
            .asThembnail().override(300, 300).build();

    /**
     * Adapter position drawn activated; -1 matches no row because adapter positions start at 0.
     */
    private int mCheckedPostion = -1;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    static {
        ReportUtil.addClassCallTime(358413750);
    }

    public BottomPreviewAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void replace(List<MediaImage> checkedList) {
        IpChange change = $ipChange;
        // When a replacement implementation is registered for this method id, the call is
        // forwarded to it and the body below is skipped; the other methods follow the same
        // pattern.
        if (AndroidInstantRuntime.support(change, "134892")) {
            change.ipc$dispatch("134892", new Object[]{this, checkedList});
            return;
        }
        mCheckedList = checkedList;
        // A full refresh is needed because the new list can differ from the old one at any
        // position.
        notifyDataSetChanged();
    }

    public void add(MediaImage media) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134869")) {
            change.ipc$dispatch("134869", new Object[]{this, media});
            return;
        }
        mCheckedList.add(media);
        // The new item is always last, so only that one position is announced.
        notifyItemInserted(mCheckedList.size() - 1);
    }

    public void remove(MediaImage media) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134888")) {
            change.ipc$dispatch("134888", new Object[]{this, media});
            return;
        }
        // The index is read before removing because afterwards the item is no longer in the list;
        // remove drops the same first equal element that indexOf finds.
        int index = mCheckedList.indexOf(media);

        mCheckedList.remove(media);
        notifyItemRemoved(index);
    }

    public void setChecked(int checkedPostion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134899")) {
            change.ipc$dispatch("134899", new Object[]{this, checkedPostion});
            return;
        }
        mCheckedPostion = checkedPostion;
        // Rebinding every row clears the activated state on the previously checked row and sets it
        // on the new one in one pass.
        notifyDataSetChanged();
    }

    public int getChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134871")) {
            return (Integer) change.ipc$dispatch("134871", new Object[]{this});
        }
        return mCheckedPostion;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134907")) {
            change.ipc$dispatch("134907", new Object[]{this, listener});
            return;
        }
        this.mOnItemClickListener = listener;
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134882")) {
            return (BottomViewHolder) change.ipc$dispatch("134882", new Object[]{this, parent, viewType});
        }
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the view itself.
        View view = mInflater.inflate(R.layout.taopai_bottom_item, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134878")) {
            change.ipc$dispatch("134878", new Object[]{this, holder, position});
            return;
        }
        MediaImage media = mCheckedList.get(position);

        Pissarro.getImageLoader().display(media.getPath(), mOptions,
                holder.mImageView);

        // Set on every bind, true or false, because a recycled view keeps the activated state of
        // the row it showed before.
        holder.itemView.setActivated(position == mCheckedPostion);

    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134874")) {
            return (Integer) change.ipc$dispatch("134874", new Object[]{this});
        }
        if (Collections.isEmpty(mCheckedList)) {
            return 0;
        }
        return mCheckedList.size();
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static transient IpChange $ipChange;

        final ImageView mImageView;

        static {
            ReportUtil.addClassCallTime(-1125217654);
            ReportUtil.addClassCallTime(-1201612728);
        }

        public BottomViewHolder(View itemView) {
            super(itemView);
            // The holder listens on the whole row, so a tap anywhere on the item reaches onClick.
            itemView.setOnClickListener(this);

            mImageView = (ImageView) itemView.findViewById(R.id.bottom_image);
        }

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134860")) {
                change.ipc$dispatch("134860", new Object[]{this, v});
                return;
            }
            if (mOnItemClickListener != null) {
                // There is no AdapterView here, so parent is null and the position is passed as
                // both position and id; getAdapterPosition returns RecyclerView.NO_POSITION while
                // the row has pending adapter updates, such as during removal.
                mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
            }
        }
    }
}
