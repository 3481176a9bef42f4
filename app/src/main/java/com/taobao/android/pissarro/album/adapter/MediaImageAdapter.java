/*
 * Backs a grid of gallery thumbnails with check marks for choosing images, keeping the full item
 * list and a separate ordered list of chosen items. Each checked cell shows its 1-based place in
 * the chosen list, so unchecking one renumbers the visible cells through refreshCheckNumber. New
 * data arrives either all at once via replace or via replaceWithDiff, which computes a DiffUtil
 * result on a background thread and applies it on the main thread. Taps on the check mark and on
 * the thumbnail are handled in the view holder and passed on to the optional listeners, and the
 * shared Config caps how many items can be chosen.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.CheckableView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MediaImageAdapter extends RecyclerView.Adapter<MediaImageAdapter.MediaImageViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<MediaImage> mData = new ArrayList<>();
    /**
     * Thumbnails are requested with a 300x300 override, so grid cells are not loaded at full size.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();
    /**
     * Order matters here: an item's index in this list plus one is the number drawn on its check
     * mark.
     */
    private List<MediaImage> mCheckedMediaImages = new ArrayList<>();
    private Config mConfig;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private RecyclerView mRecyclerView;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public MediaImageAdapter(Context context, RecyclerView recyclerView) {
        mConfig = Pissarro.instance().getConfig();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The ID is simply the position, so an item's ID changes whenever it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<MediaImage> getChecked() {
        return mCheckedMediaImages;
    }

    public List<MediaImage> getAll() {
        return mData;
    }

    public void setChecked(List<MediaImage> checked) {
        // The given list is stored by reference, so later checks and unchecks made through this
        // adapter change the caller's list as well.
        this.mCheckedMediaImages = checked;
        refreshCheckNumber();
    }

    public MediaImage getItem(int position) {
        return mData.get(position);
    }

    public void replace(List<MediaImage> images) {
        this.mData = images;
        notifyDataSetChanged();
    }

    public void replaceWithDiff(List<MediaImage> images) {
        replaceWithDiff(images, false);
    }

    public void replaceWithDiff(final List<MediaImage> images, final boolean scrollTop) {
        new AsyncTask<Void, Void, DiffUtil.DiffResult>() {

            @Override
            protected DiffUtil.DiffResult doInBackground(Void... voids) {
                // The callback takes the new list first and the old list second; mData here is
                // still the list currently shown.
                return DiffUtil.calculateDiff(new MediaImageDiffCallback(images, mData), false);
            }

            @Override
            protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                super.onPostExecute(diffResult);
                // Dispatching the updates and replacing mData happen in the same main-thread
                // callback, so the adapter's list already matches the notified changes when
                // RecyclerView next lays out.
                diffResult.dispatchUpdatesTo(MediaImageAdapter.this);
                mData = images;
                if (scrollTop) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }.execute();
    }

    @Override
    public MediaImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pissarro_image_gallery_item, parent, false);
        MediaImageViewHolder holder = new MediaImageViewHolder(view);
        // When multiple selection is off, the check mark is hidden and only thumbnail taps remain.
        if (!mConfig.isMultiple()) {
            holder.mCheckableView.setVisibility(View.GONE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MediaImageViewHolder holder, int position) {
        MediaImage mediaImage = mData.get(position);
        Pissarro.getImageLoader().display(mediaImage.getPath(), mOptions, holder.mImageView);

        // Holders are recycled, so an unchecked cell must be reset explicitly or it could keep an
        // old number; with a chosen list of [B, A], A shows 2.
        if (mCheckedMediaImages.contains(mediaImage)) {
            holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            holder.mCheckableView.setChecked(false);
        }
    }

    private void handleChecked(CheckableView checkableView, MediaImageViewHolder holder) {
        // The limit applies only when checking: with a maximum of 9 and 9 already chosen, tapping
        // an unchecked cell shows the toast and changes nothing, while unchecking still works.
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= mConfig.getMaxSelectCount()) {
            ToastUtils.showToast(mContext, String.format(mContext.getString(R.string.pissarro_maximum_pic), mConfig.getMaxSelectCount()));
            return;
        }

        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 while the holder's item is being removed or is not yet
        // laid out, so the tap is ignored.
        if (position < 0) {
            return;
        }

        MediaImage mediaImage = mData.get(position);
        if (!checkableView.isChecked()) {
            mCheckedMediaImages.add(mediaImage);
            // Adding appends, so the new number equals the list size and only this cell needs
            // updating.
            checkableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            mCheckedMediaImages.remove(mediaImage);
            // Removing an item shifts every later one down by one; with [A, B, C], unchecking A
            // makes B show 1 and C show 2, so all visible cells are renumbered.
            refreshCheckNumber();
        }

        if (mOnCheckedChangeListener != null) {
            // The listener receives the live chosen list itself.
            mOnCheckedChangeListener.onCheckedChanged(mCheckedMediaImages);
        }
    }

    private void refreshCheckNumber() {
        // The RecyclerView must use a GridLayoutManager, or this cast throws.
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // A position of -1 means no item is visible, for example before the first layout.
        if (firstVisible == -1 || lastVisible == -1) {
            return;
        }

        for (; firstVisible <= lastVisible; firstVisible++) {
            MediaImageViewHolder holder = (MediaImageViewHolder) mRecyclerView.findViewHolderForLayoutPosition(firstVisible);
            // The loop stops at the first visible position that has no bound holder, and later
            // cells keep their numbers until they are rebound.
            if (holder == null) {
                return;
            }
            MediaImage mediaImage = mData.get(firstVisible);
            if (mCheckedMediaImages.contains(mediaImage)) {
                holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
            } else {
                holder.mCheckableView.setChecked(false);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<MediaImage> checked);
    }

    public class MediaImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public CheckableView mCheckableView;

        public MediaImageViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.media_image);
            mCheckableView = (CheckableView) view.findViewById(R.id.media_check);
            mCheckableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleChecked(mCheckableView, MediaImageViewHolder.this);
                }
            });
            // The holder is stored as the image view's tag, so code that holds only the view can
            // reach it.
            mImageView.setTag(this);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position >= 0) {
                        // There is no AdapterView here, so the parent is null and the position is
                        // also passed as the ID.
                        mOnItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
    }
}
