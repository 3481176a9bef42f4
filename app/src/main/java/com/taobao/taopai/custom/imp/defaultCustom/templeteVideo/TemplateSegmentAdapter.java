/*
 * Binds a list of template steps to rows that show either a number or a default icon, a selection
 * marker, and a thumbnail for steps already recorded. The step list only sets the row count; what
 * each row shows comes from the selected position, a map of recorded segments keyed by position,
 * and an optional list of editable positions. The setters for the list, the map and the selection
 * call notifyDataSetChanged so rows rebind; the editable-position setter does not, so callers
 * refresh afterwards. Clicks on a row's image go to an AdapterView listener with the row position.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response.TempleteVideoResponse2;
import com.taobao.taopai.social.bean.TemplateSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class TemplateSegmentAdapter extends RecyclerView.Adapter<TemplateSegmentAdapter.SegmentViewHolder> {
    private List<TempleteVideoResponse2.Step> mSegments = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int mSelectedPosition;
    /**
     * Keys are adapter positions; a row counts as recorded when its position is a key.
     */
    private Map<Integer, TemplateSegment> mSegmentCompleteMap = new HashMap<>();
    /**
     * Final and filled by copying, so later changes to the caller's list do not reach the adapter.
     */
    private final List<Integer> mLiteEffectEditableVideos = new ArrayList<>();
    private Context mContext;
    /**
     * Read only in the default numbering mode, where a key frame is fetched from it through
     * MediaUtil for the thumbnail.
     */
    private String path;

    public TemplateSegmentAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list keeps the previous data but still triggers a rebind; a non-null list is kept by
     * reference, not copied.
     */
    public void setData(List<TempleteVideoResponse2.Step> data) {
        if (data != null) {
            mSegments = data;
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stored by reference, so entries the caller adds later show on the next rebind.
     */
    public void setRecorderSegmentMap(Map<Integer, TemplateSegment> recorderSegmentCompleteMap) {
        mSegmentCompleteMap = recorderSegmentCompleteMap;
        notifyDataSetChanged();
    }

    /**
     * Null is ignored and leaves the current positions; no notify is sent here, so rows change
     * only when they next bind.
     */
    public void setLiteEffectEditableVideos(List<Integer> editableVideos) {
        if (editableVideos == null) {
            return;
        }

        mLiteEffectEditableVideos.clear();
        mLiteEffectEditableVideos.addAll(editableVideos);
    }

    @NonNull
    @Override
    public SegmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SegmentViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lay_onion_segment_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SegmentViewHolder holder, int position) {
        // With no editable positions every row is numbered position + 1. Otherwise only editable
        // rows get a number, which is their rank in the list: with editable [1, 3], position 3 is
        // labelled "2" and position 2 shows the default icon.
        if (mLiteEffectEditableVideos.isEmpty()) {
            holder.mIndexView.setText(String.valueOf(position + 1));
            if (path != null) {
                holder.mImageViewThumbnail.setImageBitmap(MediaUtil.getKeyFrame(path, 0L, 200));
            }
        } else {
            int index = mLiteEffectEditableVideos.indexOf(position);
            if (index >= 0) {
                holder.mDefaultIcon.setVisibility(View.GONE);
                holder.mIndexView.setVisibility(View.VISIBLE);
                holder.mIndexView.setText(String.valueOf(index + 1));
            } else {
                holder.mDefaultIcon.setVisibility(View.VISIBLE);
                holder.mIndexView.setVisibility(View.GONE);
            }
        }

        // Runs after the label step, so the selected state applies to whichever label mode was
        // chosen.
        if (position == mSelectedPosition) {
            holder.mImageViewSelected.setVisibility(View.VISIBLE);
            holder.mIndexView.setSelected(true);
        } else {
            holder.mImageViewSelected.setVisibility(View.GONE);
            holder.mIndexView.setSelected(false);
        }


        // Runs last, so its visibility and bitmap override those set above. A recorded segment
        // also hides the selection marker, even on the selected row.
        if (mSegmentCompleteMap.containsKey(position)) {
            TemplateSegment segment = mSegmentCompleteMap.get(position);
            holder.mImageViewThumbnail.setVisibility(View.VISIBLE);
            holder.mImageViewThumbnail.setImageBitmap(segment.thumbnail);
            holder.mImageViewSelected.setVisibility(View.GONE);
        } else {
            holder.mImageViewThumbnail.setVisibility(View.GONE);
            holder.mImageViewThumbnail.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return mSegments.size();
    }

    /**
     * Skips the full rebind when the position is unchanged.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition != position) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public class SegmentViewHolder extends RecyclerView.ViewHolder {
        private TextView mIndexView;
        private ImageView mImageView;
        private ImageView mImageViewThumbnail;
        private ImageView mImageViewSelected;
        private ImageView mDefaultIcon;

        public SegmentViewHolder(View itemView) {
            super(itemView);

            mIndexView = itemView.findViewById(R.id.index);
            mImageViewThumbnail = itemView.findViewById(R.id.segment_image_thumbnail);
            mImageView = itemView.findViewById(R.id.segment_image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, not bind time, so it stays correct after items shift.
                    // RecyclerView returns NO_POSITION (-1) when the row's position is not known.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null) {
                        // There is no AdapterView here, so the parent is null and the position
                        // also serves as the item id.
                        mOnItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            mImageViewSelected = itemView.findViewById(R.id.segment_image_selected);
            mDefaultIcon = itemView.findViewById(R.id.default_segment_icon);
        }
    }
}
