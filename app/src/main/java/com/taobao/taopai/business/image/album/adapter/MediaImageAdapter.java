/*
 * Shows media images in a RecyclerView grid and tracks which ones the user has checked, numbering
 * each check mark by its position in the checked list. Data arrives through replace or
 * replaceWithDiff. A tap on the check view goes to handleChecked, which enforces the configured
 * maximum, updates the checked list and notifies the listener; a tap on the image goes to the item
 * click listener. refreshCheckNumber renumbers the rows on screen, and it casts the layout manager
 * to GridLayoutManager, so the RecyclerView must use a grid layout.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.app.AlertDialog;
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

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MediaImageAdapter extends RecyclerView.Adapter<MediaImageAdapter.MediaImageViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<MediaImage> mData = new ArrayList<>();
    private ImageOptions mOptions = new ImageOptions.Builder().asThembnail().setBorderRadius(5).override(300, 300).build();
    /**
     * The order of this list sets the numbers shown: the first image checked shows 1. Lookups use
     * contains and indexOf, so they depend on MediaImage equality.
     */
    private List<MediaImage> mCheckedMediaImages = new ArrayList<>();

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Read once at construction; the multiple-selection flag and the maximum count both come from
     * it.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    /**
     * When true, rows load getPathOrUri instead of getRegularPath.
     */
    private final boolean preferFilePath;

    public MediaImageAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, false);
    }

    public MediaImageAdapter(Context context, RecyclerView recyclerView, boolean preferFilePath) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
        this.preferFilePath = preferFilePath;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<MediaImage> getChecked() {
        return mCheckedMediaImages;
    }

    public List<MediaImage> getAll() {
        return mData;
    }

    /**
     * The caller's list is kept as is, not copied, so later checks and unchecks change it
     * directly. Only rows now on screen are renumbered here; the others pick up their numbers when
     * they are next bound.
     */
    public void setChecked(List<MediaImage> checkedMediaImages) {
        mCheckedMediaImages = checkedMediaImages;
        refreshCheckNumber();
    }

    public void replace(List<MediaImage> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void replaceWithDiff(final List<MediaImage> data) {
        replaceWithDiff(data, false);
    }

    /**
     * The diff is computed on a background thread. mData keeps the old list until onPostExecute
     * dispatches the updates on the main thread and then swaps in the new list.
     */
    public void replaceWithDiff(final List<MediaImage> data, final boolean scrollTop) {
        new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
            @Override
            protected DiffUtil.DiffResult doInBackground(Void... params) {
                // The false argument turns off move detection, so a moved item is reported as a
                // removal plus an insertion.
                return DiffUtil.calculateDiff(new MediaImageDiffCallback(data, mData), false);
            }

            @Override
            protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                super.onPostExecute(diffResult);
                diffResult.dispatchUpdatesTo(MediaImageAdapter.this);
                mData = data;
                if (scrollTop) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }.execute();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public MediaImage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public MediaImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.taopai_image_gallery_item, parent, false);
        MediaImageViewHolder viewHolder = new MediaImageViewHolder(itemView);
        // In single-selection mode the check view is hidden, so handleChecked can't be reached.
        if (!mConfig.isMultiple()) {
            viewHolder.mCheckableView.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MediaImageViewHolder holder, int position) {
        MediaImage mediaImage = mData.get(position);
        String url = this.preferFilePath ? mediaImage.getPathOrUri() : mediaImage.getRegularPath();
        Pissarro.getImageLoader().display(url, mOptions, holder.mImageView);
        // For example, with checked list [A, B], binding B shows 2.
        if (mCheckedMediaImages.contains(mediaImage)) {
            holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            holder.mCheckableView.setChecked(false);
        }
    }

    private void handleChecked(CheckableView view, MediaImageViewHolder viewHolder) {
        int maxSelectCount = mConfig.getMaxSelectCount();
        // The limit applies only when adding, so unchecking is always allowed. With a maximum of 9
        // and 9 images already checked, tapping an unchecked image shows the dialog and changes
        // nothing.
        if (!view.isChecked() && mCheckedMediaImages.size() >= maxSelectCount) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(String.format(mContext.getString(R.string.taopai_pissarro_maximum_pic), maxSelectCount));
            builder.setPositiveButton(mContext.getString(R.string.taopai_pissarro_permission_dialog_ok), null);
            builder.show();
            return;
        }
        final int position = viewHolder.getAdapterPosition();
        // getAdapterPosition is negative when the holder is no longer tied to an adapter position,
        // for example after its item was removed.
        if (position < 0) {
            return;
        }
        MediaImage mediaImage = mData.get(position);
        // Adding appends to the list, so no other number shifts and only the tapped view is
        // updated. Removing shifts every later number down by one, so all rows on screen are
        // renumbered: removing A from [A, B, C] turns B into 1 and C into 2.
        if (!view.isChecked()) {
            mCheckedMediaImages.add(mediaImage);
            view.setNumberWithAnimation(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            mCheckedMediaImages.remove(mediaImage);
            refreshCheckNumber();
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(mCheckedMediaImages);
        }
    }


    private void refreshCheckNumber() {
        GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int startPos = manager.findFirstVisibleItemPosition();
        int endPos = manager.findLastVisibleItemPosition();
        // Both positions are NO_POSITION when nothing is laid out, for example on an empty list.
        if (startPos == RecyclerView.NO_POSITION || endPos == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = startPos; i <= endPos; i++) {
            MediaImageViewHolder holder = (MediaImageViewHolder) mRecyclerView.findViewHolderForLayoutPosition(i);
            // Renumbering stops at the first row without a holder; any rows after it get their
            // numbers when they are bound.
            if (holder == null) {
                //the view is not on the screen
                return;
            }
            MediaImage mediaImage = mData.get(i);
            if (mCheckedMediaImages.contains(mediaImage)) {
                holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
            } else {
                holder.mCheckableView.setChecked(false);
            }
        }
    }

    public class MediaImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public CheckableView mCheckableView;

        public MediaImageViewHolder(final View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.media_image);
            mCheckableView = (CheckableView) itemView.findViewById(R.id.media_check);

            mCheckableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleChecked(mCheckableView, MediaImageViewHolder.this);
                }
            });

            // The tag lets code that only has the image view get back to its holder.
            mImageView.setTag(this);
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position >= 0) {
                        // No AdapterView exists here, so the parent is null. The position is also
                        // passed as the id, which matches getItemId.
                        mOnItemClickListener.onItemClick(null, v, position, position);

                    }
                }
            });
        }
    }

    /**
     * Receives the adapter's own checked list, not a copy.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<MediaImage> checkedMediaImages);
    }
}
