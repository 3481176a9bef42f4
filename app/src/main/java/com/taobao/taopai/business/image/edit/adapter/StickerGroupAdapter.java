/*
 * Shows each sticker group's name as a row in a RecyclerView and tracks one selected position.
 * Tapping a row passes its adapter position to setSelected, which rebinds every row so only that
 * one is marked, then tells the listener. replace swaps the list but keeps the selected index.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.edit.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.StickerGroupViewHolder> {
    private List<PasterGroup> mStickerGroups = new ArrayList<>();
    /**
     * Starts at 0, so the first group shows as selected before any tap, and tapping it then does
     * nothing because the position is unchanged.
     */
    private int mSelectedPosition = 0;
    private OnGroupSelectedListener mOnGroupSelectedListener;
    private LayoutInflater mInflater;

    public StickerGroupAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void replace(List<PasterGroup> stickers) {
        // The selected index is kept across replacement; if the new list is shorter than it, no
        // row is marked.
        mStickerGroups = stickers;

        notifyDataSetChanged();
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        mOnGroupSelectedListener = listener;
    }

    public void setSelected(int pos) {
        if (mSelectedPosition != pos) {
            mSelectedPosition = pos;

            // A full rebind is needed because both the old and the new selected rows change their
            // selected state.
            notifyDataSetChanged();

            if (mOnGroupSelectedListener != null) {
                mOnGroupSelectedListener.onGroupSelected(pos);
            }
        }
    }

    @Override
    public StickerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.taopai_bottom_sticker_group_item, parent, false);
        return new StickerGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerGroupViewHolder holder, int position) {
        PasterGroup group = mStickerGroups.get(position);
        holder.mTextView.setText(group.getName());
        holder.mTextView.setSelected(position == mSelectedPosition);

        // With three groups, positions 0 and 1 show a divider and position 2 hides it, so no
        // divider follows the last row.
        holder.mDivider.setVisibility(position == mStickerGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mStickerGroups.size();
    }

    public class StickerGroupViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mStickerGroupLayout;
        private TextView mTextView;
        private View mDivider;

        public StickerGroupViewHolder(View itemView) {
            super(itemView);

            mTextView = (TextView) itemView.findViewById(R.id.group_image);
            mDivider = itemView.findViewById(R.id.divider);

            mStickerGroupLayout = (LinearLayout) itemView.findViewById(R.id.group_item);
            mStickerGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current position in the adapter rather than a stored
                    // index, so reused holders select the right group.
                    setSelected(getAdapterPosition());
                }
            });

        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int position);
    }
}
