/*
 * Supplies posture items to a RecyclerView and smooth-scrolls the list to whichever item is
 * tapped. The adapter remembers the RecyclerView it is attached to, and every holder's click
 * handler uses that reference. Clicks therefore rely on onAttachedToRecyclerView having run first.
 */
package com.taobao.android.pissarro.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.Posture;

import java.util.List;

import me.ele.R;

public class CameraPostureAdapter extends RecyclerView.Adapter<CameraPostureAdapter.ViewHolder> {

    ImageOptions mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();
    private List<Posture> mData;
    /**
     * Set in onAttachedToRecyclerView and null until then.
     */
    private RecyclerView mRecyclerView;

    public CameraPostureAdapter(List<Posture> data) {
        // The list is kept by reference; getItemCount and getItem read it directly, so the caller
        // must send a notify call for changes to show.
        this.mData = data;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pissarro_posture_item, viewGroup, false);
        ViewHolder postureViewHolder = new ViewHolder(itemLayoutView);
        return postureViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Posture item = mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Posture getItem(int position) {
        return mData.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The whole item view is the click target, with the holder itself as listener.
            itemLayoutView.setOnClickListener(this);
            imageView = (ImageView) itemLayoutView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View v) {
            // Scrolls until the tapped item is in view, using the holder's current adapter
            // position.
            mRecyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }

}
