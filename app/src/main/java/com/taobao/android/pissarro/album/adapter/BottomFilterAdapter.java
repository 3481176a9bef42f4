/*
 * Lists filter effects as round previews with their names and marks one filter type as selected
 * with an orange border. Taps go through one shared click listener, which reports the position to
 * an optional AdapterView-style listener and then selects that item's type. Selection rebinds
 * every item, so only items whose type equals the selected type keep the border. Because the
 * selection is stored as a filter type rather than a position, it survives replace when the new
 * list still contains that type.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.FilterViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FilterEffect> mFilterEffects = new ArrayList<>();
    /**
     * Starts as NORMAL; each bind compares it with the item's type using equals.
     */
    private GPUImageFilterTools.FilterType mSelectedType = GPUImageFilterTools.FilterType.NORMAL;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * A single instance is shared by every holder; the holder is recovered from the view tag set
     * in the FilterViewHolder constructor.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterViewHolder viewHolder = (FilterViewHolder) v.getTag();
            int position = viewHolder.getAdapterPosition();
            // getAdapterPosition is negative (RecyclerView.NO_POSITION) while the holder has no
            // current position, such as during a pending removal, so those taps are ignored.
            if (position < 0) {
                return;
            }

            if (mOnItemClickListener != null) {
                // There is no parent AdapterView, so null is passed and the position doubles as
                // the id.
                mOnItemClickListener.onItemClick(null, v, position, position);
            }

            FilterEffect filterEffect = getItem(position);
            // Selecting after the listener call refreshes all borders through setSelected's
            // notifyDataSetChanged.
            setSelected(filterEffect.getType());
        }
    };
    
    public BottomFilterAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void replace(List<FilterEffect> filterEffects) {
        // The caller's list is kept by reference, not copied, so the caller's later changes appear
        // on the next bind.
        mFilterEffects = filterEffects;
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first effect whose type equals the argument; when none matches it
     * returns the list size, for example 5 for a five-item list, which getItem cannot accept.
     */
    public int getPosition(GPUImageFilterTools.FilterType type) {
        int position = 0;
        for (FilterEffect filterEffect : mFilterEffects) {
            if (filterEffect.getType().equals(type)) {
                return position;
            }
            position++;
        }

        return position;
    }

    public FilterEffect getItem(int position) {
        return mFilterEffects.get(position);
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        mSelectedType = type;
        // A full refresh is used because both the old and new selected items need new border
        // colors and neither position is tracked.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.pissarro_bottom_filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterEffect filterEffect = mFilterEffects.get(position);
        holder.mTextFilterName.setText(filterEffect.getFilterName());
        holder.mImageView.setImageBitmap(filterEffect.getEffectBitmap());
        if (filterEffect.getType().equals(mSelectedType)) {
            holder.mImageView.setBorderColor(mContext.getResources().getColor(R.color.pissarro_orange));
        } else {
            holder.mImageView.setBorderColor(mContext.getResources().getColor(android.R.color.transparent));
        }

    }

    @Override
    public int getItemCount() {
        return mFilterEffects.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextFilterName;
        private CircleImageView mImageView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            mTextFilterName = (TextView) itemView.findViewById(R.id.filter_name);
            mImageView = (CircleImageView) itemView.findViewById(R.id.filter_image);
            // The tag lets the shared mOnClickListener find this holder from the clicked view.
            itemView.setTag(this);
            itemView.setOnClickListener(mOnClickListener);
        }
    }

}
