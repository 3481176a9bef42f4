/*
 * Binds a list of candidate video cover frames to a RecyclerView, sizes each thumbnail from its
 * bitmap's shape and marks one item as selected. A click on a thumbnail with a live bitmap goes
 * through selectCover, which rewrites the shared mSelected flags and rebinds every item. Each
 * rebind of the selected item then reports its bitmap and frame time to the
 * OnCoverSelectedListener. Bitmaps arrive later through setBitmap without a refresh, and the
 * scroll listener rebinds everything whenever scrolling stops, so those bitmaps appear at that
 * point.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import me.ele.warlock.o2olifecircle.utils.Utils;

public class VideoCoversAdapter extends RecyclerView.Adapter<VideoCoversAdapter.CoverImageViewHolder> {
    private static final String TAG = "VideoCover";

    private Context mContext;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnCoverSelectedListener mOnCoverSelectedListener;
    private List<CoverData> mCoverDataList;
    boolean isScrolling = false;

    public VideoCoversAdapter(RecyclerView recyclerView, List<CoverData> coverDataList) {
        mContext = recyclerView.getContext();
        mRecyclerView = recyclerView;
        mCoverDataList = coverDataList;

        // Every time scrolling comes to rest the whole list is rebound. This shows bitmaps stored
        // by setBitmap since the last bind and sends the selected cover to the listener again.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: //滑动停止
                        isScrolling = false;
                        notifyDataSetChanged();

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: //拖动中
                        isScrolling = false;

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: //惯性滑动中
                        break;
                }
            }
        });


    }

    @Override
    public CoverImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CoverImageViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.video_covers_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final CoverImageViewHolder holder, final int position) {
        // The ImageView tag holds the CoverData whose bitmap was first shown in this holder. The
        // image is replaced only when the holder is still untagged and the item has a bitmap, or
        // when the tagged frame time differs from this item's. The tag is left unchanged in the
        // second case.
        CoverData coverData = mCoverDataList.get(position);
        CoverData ymedia = (CoverData) holder.mImageView.getTag();
        if (ymedia == null && coverData.coverBitmap != null) {
            resizeView(coverData.coverBitmap, holder.mImageView, holder.mCoverSmectite);
            holder.mImageView.setImageBitmap(coverData.coverBitmap);
            holder.mImageView.setTag(coverData);
        } else if (ymedia != null && ymedia.mFrameTimeMs != coverData.mFrameTimeMs) {

            resizeView(coverData.coverBitmap, holder.mImageView, holder.mCoverSmectite);
            holder.mImageView.setImageBitmap(coverData.coverBitmap);
        }


        setImgCornerStyle(holder, position);

        holder.setSelected(coverData.mSelected);
        // Fires on every bind of the selected item, not only when the selection changes, and skips
        // null or recycled bitmaps.
        if (mOnCoverSelectedListener != null && coverData.mSelected) {
            if (coverData != null && coverData.coverBitmap != null && !coverData.coverBitmap.isRecycled()) {
                mOnCoverSelectedListener.onCoverSelect(coverData.coverBitmap, coverData.mFrameTimeMs);
            }
        }

    }

    public void setImgCornerStyle(final CoverImageViewHolder holder, final int position) {
        final int lastIndex = mCoverDataList.size() - 1;

        holder.mCoverSmectite.setBackgroundResource(R.drawable.shape_filter_rect_bg);


        // The position is read when the click happens rather than captured at bind time, so it
        // follows later moves of the holder. The item listener always hears the click, but the
        // selection only changes when the shown bitmap exists and is not recycled.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }

                BitmapDrawable drawable = (BitmapDrawable) holder.mImageView.getDrawable();
                if (drawable == null || drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                    return;
                }
                selectCover(position);
            }
        });


    }

    /**
     * Returning the position gives every item its own view type, so a holder is only reused for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        return mCoverDataList != null ? mCoverDataList.size() : 0;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCoverSelectedListener(final OnCoverSelectedListener listener) {
        mOnCoverSelectedListener = listener;
    }

    /**
     * Only swaps the reference, so the adapter must be notified before the RecyclerView shows the
     * new list.
     */
    public void setCoverDataList(List<CoverData> coverDataList) {
        mCoverDataList = coverDataList;
    }

    public List<CoverData> getCoverDataList() {
        return mCoverDataList;
    }

    /**
     * Stores the bitmap without notifying the adapter, so it appears on the next bind, for example
     * when scrolling stops. Out-of-range positions are ignored.
     */
    public void setBitmap(int position, Bitmap bitmap) {

        if (position < 0 || position >= mCoverDataList.size()) {
            return;
        }
        mCoverDataList.get(position).coverBitmap = bitmap;
    }

    /**
     * An index in range leaves exactly one item selected. An index at or past the size changes
     * nothing, while a negative index passes the check and leaves every item unselected. All items
     * are rebound afterwards.
     */
    public void selectCover(int index) {
        if (mCoverDataList == null || mCoverDataList.size() <= index) {
            return;
        }
        for (int i = 0; i < mCoverDataList.size(); i++) {

            CoverData coverData = mCoverDataList.get(i);
            if (i == index) {
                coverData.mSelected = true;
            } else {
                coverData.mSelected = false;
            }
        }

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(final View view, final int position);
    }

    public interface OnCoverSelectedListener {
        void onCoverSelect(Bitmap bitmap, int frameTimeMs);

        void onResizeView(int totalHeight, int totalWidth);
    }

    public static class CoverImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private View mSelectedIndicator;
        private View mCoverSmectite;

        public CoverImageViewHolder(View convertView) {
            super(convertView);
            mSelectedIndicator = convertView.findViewById(R.id.cover_selected_indicator);
            mImageView = (ImageView) convertView.findViewById(R.id.cover_thumb);
            mCoverSmectite = convertView.findViewById(R.id.cover_smectite);
        }

        /**
         * The overlay view is hidden on the selected item and shown on the others.
         */
        public void setSelected(boolean selected) {
            mSelectedIndicator.setSelected(selected);
            mImageView.setSelected(selected);
            mCoverSmectite.setVisibility(selected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 封面类，记录封面选择的帧时间点
     */
    public static class CoverData {
        public boolean mSelected = false;
        public Bitmap coverBitmap;
        /**
         * Identifies the frame; onBindViewHolder compares it to tell whether a holder's tagged
         * item is the same frame.
         */
        public final int mFrameTimeMs;

        public CoverData(int frameTimeMs, boolean selected) {
            mFrameTimeMs = frameTimeMs;
            mSelected = selected;

        }

    }

    /**
     * Sizes every given view and reports the list's total size. The shape test uses integer
     * division, so a 720x1280 frame gives 0 and takes the first branch, making coverWidth 4/3 of
     * the base value from Utils.dip2px(50). A 1280x720 frame gives 1, so coverWidth equals the
     * base.
     */
    private void resizeView(Bitmap bitmap, View... views) {
        if (bitmap == null || views == null) {
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int coverHeight = Utils.dip2px(50);


        double coverWidth = 0;
        if ((bitmapWidth / bitmapHeight) <= 0.75) {//竖屏
            coverWidth = coverHeight * 4.0 / 3;


        } else {

            coverWidth = coverHeight;
        }
        for (View view : views) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // The height gets the computed value and the width gets the base, so a 720x1280
                // frame yields a thumbnail whose height is 4/3 of its width.
                lp.height = ((int) coverWidth);
                lp.width = coverHeight;
                view.setLayoutParams(lp);
            }


        }
        // Passes the item height as totalHeight and the base width times the item count as
        // totalWidth.
        if (mOnCoverSelectedListener != null) {

            mOnCoverSelectedListener.onResizeView((int) coverWidth, coverHeight * getItemCount());
        }


    }

}
