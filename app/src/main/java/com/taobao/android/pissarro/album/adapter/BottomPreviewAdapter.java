/*
 * Shows the checked images as a strip of thumbnails and highlights the one at mCheckedPostion. The
 * list can be swapped with replace or changed one image at a time with add and remove, and each
 * sends the narrowest matching RecyclerView notification. setChecked redraws every item to move
 * the highlight. Taps on a thumbnail go to an optional AdapterView-style listener with their
 * adapter position, and the adapter does not change the checked position on its own.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.BorderImageView;
import com.taobao.android.pissarro.util.Collections;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class BottomPreviewAdapter extends RecyclerView.Adapter<BottomPreviewAdapter.BottomViewHolder> {
    private List<MediaImage> mCheckedList = new ArrayList<>();
    private LayoutInflater mInflater;
    private ImageOptions mOptions;
    /**
     * -1 means nothing is highlighted, because no bound position equals it.
     */
    private int mCheckedPostion = -1;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BottomPreviewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();
    }

    public void replace(List<MediaImage> checkedList) {
        // The caller's list is stored itself, so add and remove below change that same list.
        mCheckedList = checkedList;
        notifyDataSetChanged();
    }

    public void add(MediaImage image) {
        mCheckedList.add(image);
        // The image is appended, so its index is the new size minus one; adding to a list of three
        // gives index 3.
        notifyItemInserted(mCheckedList.size() - 1);
    }

    public void remove(MediaImage image) {
        // The index is read before removal because it cannot be found afterwards; remove(Object)
        // drops the first equal element, which is the one indexOf found.
        int pos = mCheckedList.indexOf(image);
        mCheckedList.remove(image);
        notifyItemRemoved(pos);
    }

    public void setChecked(int lastIndex) {
        mCheckedPostion = lastIndex;
        // A full refresh rebinds both the previously and newly highlighted thumbnails.
        notifyDataSetChanged();
    }

    public int getChecked() {
        return mCheckedPostion;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pissarro_bottom_item, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {
        MediaImage mediaImage = mCheckedList.get(position);
        Pissarro.getImageLoader().display(mediaImage.getPath(), mOptions, holder.mImageView);
        // The highlight follows the stored index, not the image, so an add or remove that shifts
        // items leaves it on whatever image is now at that index.
        holder.mImageView.setChecked(position == mCheckedPostion);
    }

    @Override
    public int getItemCount() {
        return Collections.isEmpty(mCheckedList) ? 0 : mCheckedList.size();
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        BorderImageView mImageView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mImageView = (BorderImageView) itemView.findViewById(R.id.bottom_image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // There is no parent AdapterView, so null is passed and the position is
                        // used as both position and id.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }

}
