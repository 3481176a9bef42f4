/*
 * Binds the already-picked videos to a RecyclerView, with each item showing a thumbnail and a
 * minutes:seconds duration. The icon that has the choose id works as a delete button here. Delete
 * taps, and the drag moves reported through ItemTouchHelperInterface.onItemMove, are both passed
 * by position to the hosting VideoPickerActivity. The adapter never changes its list; removing and
 * reordering items are left to the activity's delete and moved methods.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.imgpicker.LocalImageLoader;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.R;

public class VideoPickeredAdapter extends RecyclerView.Adapter<VideoPickeredAdapter.VideoPickeredViewHolder> implements ItemTouchHelperInterface {

    /**
     * Video picked holder.
     */
    public class VideoPickeredViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImageView;
        ImageView mDeleteImageView;
        TextView mTimeLengthTextView;

        public VideoPickeredViewHolder(View itemView) {
            super(itemView);

            mCoverImageView = itemView.findViewById(R.id.iv_thumbnail);
            mDeleteImageView = itemView.findViewById(R.id.tp_video_choose_imageview);
            mTimeLengthTextView = itemView.findViewById(R.id.tv_video_name);
        }
    }

    private Context mContext;
    private List<VideoInfo> mDataSource;
    private LocalImageLoader loader = LocalImageLoader.getInstance();

    /**
     * The list is kept by reference, so it stays the same list that the activity changes.
     */
    public VideoPickeredAdapter(Context context, List<VideoInfo> dataSource) {
        this.mDataSource = dataSource;
        this.mContext = context;
    }

    @Override
    public VideoPickeredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_listitem_video_picker_video_picked_thumbnails, parent, false);

        VideoPickeredViewHolder holder = new VideoPickeredViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final VideoPickeredViewHolder holder, int position) {

        VideoInfo item = mDataSource.get(position);

        long durationInMs = item.getDuration();
        long minute = TimeUnit.MILLISECONDS.toMinutes(durationInMs);
        // Same split as in the picker grid; for example, 59999 ms gives 0 minutes and 59 seconds,
        // shown as " 0:59".
        long second = TimeUnit.MILLISECONDS.toSeconds(durationInMs) - TimeUnit.MINUTES.toSeconds(minute);
        holder.mTimeLengthTextView.setText(String.format("%2d", minute) + ":" + (second < 10 ? ("0" + second) : second));
        Uri uri = ImageSupport.getVideoThumbnailUri(holder.itemView.getContext(), item.videoId);
        // The Uri is passed straight to setImageUri; the picker grid passes its string form to
        // setImageUrl instead.
        ImageSupport.setImageUri(holder.mCoverImageView, uri);

        holder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the index is current even after earlier
                // items were removed or moved.
                if (mContext instanceof VideoPickerActivity) {
                    ((VideoPickerActivity) mContext).delete(holder.getLayoutPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Only the two indices are passed on; this adapter neither swaps items nor calls
        // notifyItemMoved, and it does nothing when the context is not a VideoPickerActivity.
        if (mContext instanceof VideoPickerActivity) {
            ((VideoPickerActivity) mContext).moved(fromPosition, toPosition);
        }
    }
}
