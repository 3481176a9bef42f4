/*
 * Binds one numbered tile per recording guide in a RecyclerView. One index is highlighted as
 * selected, and tiles show the thumbnail of any segment recorded for that index, looked up in a
 * map keyed by position. Callers push state through setData, setRecorderSegmentMap and
 * setSelectedPosition, and each change rebinds every tile. Tile taps go to an
 * AdapterView.OnItemClickListener with a null parent and the adapter position as both position and
 * id.
 */
package com.taobao.taopai.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.social.bean.TemplateSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class TemplateSegmentAdapter extends RecyclerView.Adapter<TemplateSegmentAdapter.SegmentViewHolder> {

    private List<TaopaiParams.RecordingGuide> mSegments;
    private Context mContext;
    /**
     * Starts at 0, so the first tile is highlighted until setSelectedPosition says otherwise.
     */
    private int mSelectedPosition;

    /**
     * Keys are 0-based adapter positions; a position with no entry counts as not yet recorded.
     */
    private Map<Integer, TemplateSegment> mSegmentCompleteMap;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public TemplateSegmentAdapter(Context context) {
        mSegments = new ArrayList<>();
        mSegmentCompleteMap = new HashMap<>();
        mContext = context;
    }

    /**
     * A null list keeps the previous guides but still triggers a rebind; a non-null list is stored
     * as given.
     */
    public void setData(List<TaopaiParams.RecordingGuide> recordingGuides) {
        if (recordingGuides != null) {
            mSegments = recordingGuides;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The whole map is replaced, and every tile is rebound to pick up new or removed thumbnails.
     */
    public void setRecorderSegmentMap(Map<Integer, TemplateSegment> mapData) {
        mSegmentCompleteMap = mapData;
        notifyDataSetChanged();
    }

    @Override
    public SegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SegmentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taopai_social_segment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SegmentViewHolder holder, int position) {
        // The label is 1-based: position 0 shows "1".
        holder.mIndexView.setText(String.valueOf(position + 1));

        // Both branches set background and selection state, because recycled holders keep whatever
        // their previous position set.
        if (position == mSelectedPosition) {
            holder.mImageView.setBackground(mContext.getResources().getDrawable(R.drawable.taopai_social_segment_selected));
            holder.mIndexView.setSelected(true);
        } else {
            holder.mIndexView.setSelected(false);
            holder.mImageView.setBackground(mContext.getResources().getDrawable(R.drawable.taopai_social_segment_unselected));
        }

        if (mSegmentCompleteMap.containsKey(position)) {
            TemplateSegment templateSegment = mSegmentCompleteMap.get(position);
            Bitmap bitmap = templateSegment.thumbnail;
            holder.mImageView.setImageBitmap(bitmap);
        } else {
            holder.mImageView.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return mSegments.size();
    }

    public void setSelectedPosition(int position) {
        // An unchanged position skips the full rebind.
        if (mSelectedPosition != position) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public class SegmentViewHolder extends RecyclerView.ViewHolder {

        private TextView mIndexView;
        private ImageView mImageView;

        public SegmentViewHolder(View itemView) {
            super(itemView);
            mIndexView = (TextView) itemView.findViewById(R.id.index);
            mImageView = (ImageView) itemView.findViewById(R.id.segment_image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so a tile moved since binding
                    // reports its current position; it can be RecyclerView.NO_POSITION (-1) while
                    // a layout is pending.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
    }

}
