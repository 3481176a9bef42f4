/*
 * Shows a horizontal list of video cover thumbnails and keeps exactly one of them marked as the
 * chosen cover. The caller hands in a list of CoverData entries, each with a frame time and a
 * selection flag; bitmaps are filled in later through setBitmap. Binding puts each bitmap into its
 * ImageView. A click notifies the item listener and then calls selectCover, which updates the
 * flags and refreshes the list. Each rebind of the selected item reports the bitmap it shows to
 * the cover listener. The scroll listener refreshes the list when scrolling stops, so bitmaps
 * added in the meantime appear.
 */
package com.taobao.taopai.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.logging.Log;

import java.util.List;

import me.ele.R;

/**
 * 封面列表的数据适配器
 */
public class VideoCoversAdapter extends RecyclerView.Adapter<VideoCoversAdapter.CoverImageViewHolder> {

    private static final String TAG = "VideoCover";

    private Context mContext;

    private RecyclerView mRecyclerView;

    /**
     * 设置封面成功的回调
     */
    private OnCoverSelectedListener mOnCoverSelectedListener;
    private boolean isScrolling;

    /**
     * Receives the bitmap shown in the selected item and its frame time; it fires on every bind of
     * the selected item, so the same cover can be reported many times.
     */
    public interface OnCoverSelectedListener {
        void onCoverSelect(Bitmap bitmap, int frameTimeMs);
    }

    /**
     * 每个item的点击监听事件
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Fires before the selection changes and receives the holder's current layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * 封面数据源
     */
    private List<CoverData> mCoverDataList;

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next bind.
     */
    public VideoCoversAdapter(RecyclerView recyclerView, List<CoverData> coverDataList) {
        mContext = recyclerView.getContext();
        mRecyclerView = recyclerView;
        mCoverDataList = coverDataList;

        // When scrolling returns to idle, a full refresh rebinds the visible items, so bitmaps
        // stored by setBitmap during the scroll get drawn.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = false;
                        break;
                }
            }
        });
    }

    @Override
    public CoverImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it, because RecyclerView
        // attaches it itself.
        return new CoverImageViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.taopai_listitem_video_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(CoverImageViewHolder holder, int position) {
        Log.e(TAG, "[onBindViewHolder]position: " + position);
        final CoverData coverData = mCoverDataList.get(position);

        // The tag holds the CoverData whose bitmap this view first showed; null means the holder
        // has never shown a bitmap.
        CoverData imageTag = (CoverData) holder.mImageView.getTag();
        // While the bitmap is still null, both the view and the tag stay empty, so a later bind
        // tries again.
        if (imageTag == null && coverData.coverBitmap != null) {
            Log.e(TAG, "[onBindViewHolder] ImageView has not been set before");
            holder.mImageView.setImageBitmap(coverData.coverBitmap);
            holder.mImageView.setTag(coverData);
        } else if (imageTag != null && imageTag.mFrameTimeMs != coverData.mFrameTimeMs) {
            Log.e(TAG, "[onBindViewHolder] ImageView has been set before, but not the same frame timestamp.");
            holder.mImageView.setImageBitmap(coverData.coverBitmap);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so it
                // matches the current layout.
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
                /**
                 * 更改Selected字段
                 */
                BitmapDrawable drawable = (BitmapDrawable) holder.mImageView.getDrawable();
                // Clicking an empty or recycled thumbnail still notifies the item listener but
                // leaves the selection unchanged.
                if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                    selectCover(position);
                }
            }
        });

        /**
         * 更新position指示器
         */
        holder.setSelected(coverData.mSelected);
        // Reports the drawable the ImageView actually shows, not coverData.coverBitmap, and skips
        // recycled bitmaps.
        if (mOnCoverSelectedListener != null && coverData.mSelected) {
            BitmapDrawable drawable = (BitmapDrawable) holder.mImageView.getDrawable();
            if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                if (drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                    mOnCoverSelectedListener.onCoverSelect(drawable.getBitmap(), coverData.mFrameTimeMs);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mCoverDataList != null ? mCoverDataList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener listener) {
        mOnCoverSelectedListener = listener;
    }

    /**
     * No refresh is triggered; the caller must notify the adapter after replacing the list.
     */
    public void setCoverDataList(List<CoverData> coverDataList) {
        mCoverDataList = coverDataList;
    }

    public List<CoverData> getCoverDataList() {
        return mCoverDataList;
    }

    /**
     * Out-of-range positions are ignored; for example, index 10 of a 10-item list does nothing. No
     * refresh is triggered, so the bitmap appears on the next bind.
     */
    public void setBitmap(int position, Bitmap coverBitmap) {
        if (position >= 0 && position < mCoverDataList.size()) {
            mCoverDataList.get(position).coverBitmap = coverBitmap;
        }
    }

    /**
     * Clears every flag except the one at the given position. A position at or beyond the size is
     * ignored. A negative position passes the check and clears every flag; for example, -1 on 5
     * items leaves none selected.
     */
    public void selectCover(int position) {
        if (mCoverDataList != null && mCoverDataList.size() > position) {
            for (int i = 0; i < mCoverDataList.size(); ++i) {
                CoverData coverData = mCoverDataList.get(i);
                if (i == position) {
                    coverData.mSelected = true;
                } else {
                    coverData.mSelected = false;
                }
            }
            // Needs a full refresh because the item that was selected before may be anywhere in
            // the list.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position and the tag check stays tied to one entry.
        return position;
    }

    public static class CoverImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * 代表当前cover缩略图的view
         */
        private ImageView mImageView;

        /**
         * 代表当前cover缩略图的选择指示器
         */
        private View mSelectedIndicator;

        CoverImageViewHolder(View itemView) {
            super(itemView);

            // The container around the thumbnail doubles as the selection indicator.
            mSelectedIndicator = itemView.findViewById(R.id.fl_taopai_share_covers_current_cover_container);
            mImageView = itemView.findViewById(R.id.img_taopai_share_covers_current_cover);
        }

        public void setSelected(boolean selected) {
            mSelectedIndicator.setSelected(selected);
            mImageView.setSelected(selected);
        }
    }

    /**
     * 单个封面的数据定义
     */
    public static class CoverData {
        /**
         * 封面对应的时间戳
         */
        final int mFrameTimeMs;

        /**
         * 否被选中为封面
         */
        boolean mSelected;

        /**
         * 封面的bitmap对象，异步计算，可能会为null
         */
        public Bitmap coverBitmap;

        /**
         * coverBitmap starts as null until setBitmap supplies it.
         */
        public CoverData(int frameTimeMs, boolean selected) {
            mFrameTimeMs = frameTimeMs;
            mSelected = selected;
        }
    }

}
