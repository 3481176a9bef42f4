/*
 * Shows the recorded clips of a VideoListModel as a list of thumbnails and marks the model's
 * current clip as activated. Item ids come from the model, so a click maps the holder's id back to
 * the model with setCurrentById. When the model reports property 13, the rows for the previous and
 * new selection are rebound. selectedPosition is updated both while binding and in that callback.
 */
package com.taobao.taopai.business.record;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import me.ele.R;

/**
 * 录制的片段列表
 */
public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ViewHolder> {
    private final VideoListModel model;
    private final Thumbnailer thumbnailer;

    /**
     * -1 means no selected row has been seen yet, so there is no old row to refresh.
     */
    private int selectedPosition = -1;

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only property id 13 triggers a refresh; other property changes are ignored.
            if (propertyId == 13) {
                // 当前片段被修改后，重置被选中的节点
                onItemSelected();
            }
        }
    };

    public ClipListAdapter(VideoListModel model, Thumbnailer thumbnailer) {
        // Stable ids must be enabled before the adapter is attached; they come from
        // model.getItemId.
        setHasStableIds(true);
        this.model = model;
        this.thumbnailer = thumbnailer;
        model.addOnPropertyChangedCallback(onPropertyChanged);
    }

    @Override
    public long getItemId(int position) {
        return model.getItemId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_item_preview_thumb, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoTrack track = model.getItem(position);
        holder.onBind(thumbnailer, track);

        // Binding a selected row also records its position, so a later change knows which row to
        // deselect.
        boolean select = model.isPositionSelected(position);
        holder.itemView.setActivated(select);
        if (select) {
            selectedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return model.getItemCount();
    }

    private void onItemSelected() {
        // For example, if the old selection is 2 and the current index becomes 5, rows 5 and 2 are
        // rebound; the old row is skipped while it is -1.
        int oldSelectedPosition = selectedPosition;
        selectedPosition = model.getCurrentIndex();
        notifyItemChanged(selectedPosition);
        // 旧的选中标签要取消
        if (oldSelectedPosition >= 0) {
            notifyItemChanged(oldSelectedPosition);
        }
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, BiConsumer<Bitmap, Throwable> {

        private Disposable task;
        private ThumbnailRequest request;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        void onBind(Thumbnailer thumbnailer, VideoTrack track) {
            // Drops the request from a previous binding so a recycled holder does not receive the
            // thumbnail of another clip.
            if (task != null) {
                task.dispose();
                task = null;
            }

            request = new ThumbnailRequest();
            request.path = track.getPath();
            // Asks for a thumbnail limited to 80 at timestamp 0, the start of the clip.
            request.sizeLimit = 80;
            request.timestampUs = 0;
            // The holder itself is the BiConsumer that receives the result.
            task = thumbnailer.requestThumbnail(request).subscribe(this);
        }

        @Override
        public void accept(Bitmap bitmap, Throwable throwable) {
            ((ImageView) itemView).setImageBitmap(bitmap);
        }

        @Override
        public void onClick(View v) {
            // Uses the stable id rather than the position, matching the ids from getItemId.
            long itemId = getItemId();
            model.setCurrentById(itemId);
        }
    }
}
