/*
 * Binds a list of local videos to a three-column RecyclerView grid of picker cells. Each cell
 * shows a thumbnail, a minutes:seconds duration label, a chosen or normal icon, and a cover
 * overlay for videos whose ratio type differs from the one set through setRatioType. The
 * constructor computes one cell height from the screen width and a gap dimension, and every holder
 * reads that height when it is created. A tap on a cell is passed to the hosting
 * VideoPickerActivity as the cell's current layout position.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.imgpicker.LocalImageLoader;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.R;

public class VideoPickerAdapterV2 extends RecyclerView.Adapter<VideoPickerAdapterV2.VideoInfoVideoHolder> {
    /**
     * View holder of video item
     */
    public class VideoInfoVideoHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvTitle;
        ImageView ivView;
        ImageView TpVideoChooseView;
        View TpCoverView;

        public VideoInfoVideoHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // Each cell gets the height that the adapter constructor computed, while its width
            // fills the parent.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            // This works because the holder is an inner, non-static class that reads the enclosing
            // adapter's itemHeight.
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);

            this.ivView = itemView.findViewById(R.id.iv_thumbnail);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_video_name);
            TpVideoChooseView = itemView.findViewById(R.id.tp_video_choose_imageview);
            TpCoverView = itemView.findViewById(R.id.tp_video_cover_view);
        }
    }

    private Context mContext;
    /**
     * This divides the screen width in the height formula; it is not applied to any layout manager
     * here.
     */
    public final int ITEM_NUM_COLUMNS = 3;
    private int radius;
    private List<VideoInfo> mDataSource = new ArrayList<VideoInfo>();
    private LocalImageLoader loader = LocalImageLoader.getInstance();
    private int itemHeight;

    public VideoPickerAdapterV2(Context context, List<VideoInfo> dataSource, int radius) {
        this.mContext = context;
        // The caller's list is kept rather than copied, so later changes to that list change what
        // the grid shows.
        this.mDataSource = dataSource;
        this.radius = radius;
        Resources resources = context.getResources();
        int metrics = resources
                .getDimensionPixelSize(R.dimen.taopai_video_picker_gap);
        int metrics2 = resources
                .getDimensionPixelSize(R.dimen.taopai_video_picker_decor_size);
        // Two gaps are taken off the screen width before dividing by the column count; for
        // example, a 1080 px screen with a 12 px gap gives (1080 - 24) / 3 = 352 px.
        itemHeight = (ScreenUtils.getScreenWidth(context) - 2 * metrics + 0) / (ITEM_NUM_COLUMNS);

    }

    /**
     * The ratio type is compared against every item during binding; cells already on screen keep
     * their old overlay until they are bound again.
     */
    public void setRatioType(int defaultRatioType) {
        this.defaultRatioType = defaultRatioType;
    }

    public VideoInfo getVideoInfoByPosition(int position) {
        return mDataSource.get(position);
    }

    @Override
    public VideoInfoVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_listitem_video_picker_video_new_thumbnails, parent, false);
        VideoInfoVideoHolder holder = new VideoInfoVideoHolder(view);
        return holder;
    }

    /**
     * A value of -1 means no ratio type is set, and the cover overlay then stays hidden for every
     * item.
     */
    private int defaultRatioType = -1;

    @Override
    public void onBindViewHolder(final VideoInfoVideoHolder holder, int position) {
        final VideoInfo item = mDataSource.get(position);

        long durationInMs = item.getDuration();
        // Seconds are the whole duration minus the whole minutes; for example, 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds.
        long minute = TimeUnit.MILLISECONDS.toMinutes(durationInMs);
        long second = TimeUnit.MILLISECONDS.toSeconds(durationInMs) - TimeUnit.MINUTES.toSeconds(minute);
        // %2d pads the minutes with a space, not a zero, so the example reads " 2:05"; 600000 ms
        // reads "10:00".
        holder.tvTitle.setText(String.format("%2d", minute) + ":" + (second < 10 ? ("0" + second) : second));

        Uri uri = ImageSupport.getVideoThumbnailUri(holder.itemView.getContext(), item.videoId);
        ImageSupport.setImageUrl(holder.ivView, uri.toString());

        // checkClipSingle returns true, so the choose icon is hidden in every cell, even though
        // its drawable is still switched below.
        if (checkClipSingle()) {
            holder.TpVideoChooseView.setVisibility(View.GONE);
        } else {
            holder.TpVideoChooseView.setVisibility(View.VISIBLE);
        }
        if (item.checked) {
            holder.TpVideoChooseView.setImageResource(R.drawable.toapai_video_choose);
        } else {
            holder.TpVideoChooseView.setImageResource(R.drawable.toapai_video_normal);
        }
        // The overlay appears only when a ratio type is set and the item's type differs from it;
        // for example, with type 1 set, an item of type 2 is covered, while an item of type 1 is
        // not.
        if (item.getRatioType() != defaultRatioType && defaultRatioType != -1) {
            holder.TpCoverView.setVisibility(View.VISIBLE);
        } else {
            holder.TpCoverView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at tap time, not at bind time, so the index still
                // matches after the list shifts; taps are ignored when the context is not a
                // VideoPickerActivity.
                if (mContext instanceof VideoPickerActivity) {
                    ((VideoPickerActivity) mContext).itemclicked(holder.getLayoutPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    private boolean checkClipSingle() {
        return true;
    }

}
