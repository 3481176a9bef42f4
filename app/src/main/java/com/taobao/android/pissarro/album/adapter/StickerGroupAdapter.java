/*
 * Renders a list of sticker group names and keeps one selected index, shown through each row's
 * selected state. A tap on a row calls setSelected with that row's adapter position. That call
 * redraws every row and then tells the OnGroupSelectedListener, so the caller can switch to the
 * stickers of that group.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.StickerGroupViewHolder> {

    private OnGroupSelectedListener mOnGroupSelectedListener;

    private LayoutInflater mInflater;
    private List<PasterGroup> mStickerGroups = new ArrayList<PasterGroup>();
    /**
     * Starts at 0, so the first group is highlighted without any listener call; replace does not
     * reset it.
     */
    private int mSelectedPosition = 0;

    public StickerGroupAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the caller's list as is and redraws everything; the current selection index carries
     * over to the new data.
     */
    public void replace(List<PasterGroup> data) {
        mStickerGroups = data;
        notifyDataSetChanged();
    }

    public void setOnGroupSelectedListener(final OnGroupSelectedListener listener) {
        mOnGroupSelectedListener = listener;
    }

    /**
     * Selecting the row that is already selected does nothing, so repeated taps on one group never
     * re-notify the listener. notifyDataSetChanged rebinds all rows so the old highlight clears,
     * and the listener runs only after the index is stored.
     */
    public void setSelected(int position) {
        if (mSelectedPosition != position) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            if (mOnGroupSelectedListener != null) {
                mOnGroupSelectedListener.onGroupSelected(position);
            }
        }
    }

    @Override
    public StickerGroupAdapter.StickerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pissarro_bottom_sticker_group_item, parent, false);
        return new StickerGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerGroupAdapter.StickerGroupViewHolder holder, final int position) {
        final PasterGroup stickerGroup = mStickerGroups.get(position);
        holder.mTextView.setText(stickerGroup.getName());
        holder.mTextView.setSelected(position == mSelectedPosition);
        // The divider is hidden only on the last row: with 3 groups, rows 0 and 1 show it and row
        // 2 does not.
        holder.mDivider.setVisibility(position == mStickerGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mStickerGroups.size();
    }

    public class StickerGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private View mDivider;
        private LinearLayout mStickerGroupLayout;

        public StickerGroupViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.group_image);
            mDivider = itemView.findViewById(R.id.divider);
            mStickerGroupLayout = (LinearLayout) itemView.findViewById(R.id.group_item);
            mStickerGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays correct after rows move, and
                    // the same no-change check in setSelected applies.
                    setSelected(getAdapterPosition());
                }
            });
        }
    }

    public interface OnGroupSelectedListener {

        void onGroupSelected(int position);
    }
}
