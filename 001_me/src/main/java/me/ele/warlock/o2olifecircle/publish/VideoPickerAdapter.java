/*
 * Feeds a grid RecyclerView of device videos. The constructor keeps the caller's VideoInfo list,
 * works out a square cell size from the screen width, and registers a ThumbnailHandler with the
 * shared Phenix instance. onCreateViewHolder inflates each cell, and its holder resizes the cell
 * to that square. onBindViewHolder fills the cell with a minutes:seconds duration label and a
 * rounded MediaStore mini-kind thumbnail, and sends taps to the VideoClickListener. Each method
 * except the constructors first checks the static $ipChange field; when an IpChange is set, the
 * call is forwarded to it and the method's own body is skipped.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.util.RoundUrlImageView;

/**
 * 视频列表，选择视频的adapter
 *
 */

public class VideoPickerAdapter extends RecyclerView.Adapter<VideoPickerAdapter.VideoInfoVideoHolder> {

    /**
     * Column count used to split the screen width into equal cell widths.
     */
    public final int ITEM_NUM_COLUMNS = 3;

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list object itself, so item count and
     * binding read whatever that list holds; a null list makes them throw.
     */
    private List<VideoInfo> mDataSource = new ArrayList<>();
    /**
     * Side length in pixels of each square cell, applied in VideoInfoVideoHolder.
     */
    private int itemWidth;

    private Phenix phenix;
    private ThumbnailHandler schemeHandler;

    private int radius;
    private LocalImageLoader loader = LocalImageLoader.getInstance();
    private VideoClickListener mListener;

    private int defaultRatioType = -1;

    static {
        ReportUtil.addClassCallTime(-591051615);
    }

    public VideoPickerAdapter(Context context, List<VideoInfo> videoInfos, int radius, VideoClickListener listener) {
        mContext = context;
        mDataSource = videoInfos;
        this.radius = radius;

        Resources res = context.getResources();
        int space = res.getDimensionPixelSize(R.dimen.space_5);
        res.getDimensionPixelSize(R.dimen.space_4);
        // Screen width minus a margin derived from space_5 and passed through dp2Px, split across
        // the three columns; integer division drops any remainder pixels.
        itemWidth = (Util.getScreenWidth(context) - CommonUtils.dp2Px(space * ITEM_NUM_COLUMNS - 9)) / ITEM_NUM_COLUMNS;

        schemeHandler = new ThumbnailHandler(context);
        phenix = Phenix.instance();
        // Runs on every construction, so each new adapter registers another ThumbnailHandler on
        // the process-wide Phenix instance.
        phenix.registerLocalSchemeHandler(schemeHandler);
        mListener = listener;
    }

    public void setRatioType(int ratioType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRatioType.(I)V", new Object[]{this, new Integer(ratioType)});
            return;
        }
        defaultRatioType = ratioType;
    }

    public VideoInfo getVideoInfoByPosition(int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (VideoInfo) $ipChange.ipc$dispatch("getVideoInfoByPosition.(I)Lme/ele/warlock/o2olifecircle/publish/VideoInfo;", new Object[]{this, new Integer(position)});
        }
        // Reads straight from the list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return mDataSource.get(position);
    }

    @Override
    public VideoInfoVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoInfoVideoHolder holder = null;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            holder = (VideoInfoVideoHolder) $ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lme/ele/warlock/o2olifecircle/publish/VideoPickerAdapter$VideoInfoVideoHolder;", new Object[]{this, parent, new Integer(viewType)});
        } else {
            // With attachToRoot false, RecyclerView attaches the view itself; the parent still
            // supplies the layout params, which the holder later casts.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.o2olife_video_picker_view, parent, false);
            holder = new VideoInfoVideoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoInfoVideoHolder holder, int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onBindViewHolder.(Lme/ele/warlock/o2olifecircle/publish/VideoPickerAdapter$VideoInfoVideoHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        final VideoInfo videoInfo = mDataSource.get(position);

        long videoAllTime = videoInfo.getDuration();

        // Minutes and leftover seconds are split from milliseconds; for 125000 ms that gives 2
        // minutes and 125 - 120 = 5 seconds.
        long mInute = TimeUnit.MILLISECONDS.toMinutes(videoAllTime);
        long mSecond = TimeUnit.MILLISECONDS.toSeconds(videoAllTime)
                - TimeUnit.MINUTES.toSeconds(mInute);
        // %2d pads minutes to two characters with a space, and seconds under 10 get a leading
        // zero, so 125000 ms shows " 2:05". Hours are not split out, so 3725000 ms shows "62:05".
        String format = String.format("%2d", mInute) + ":"+ ( mSecond < 10 ? ("0" + mSecond) : mSecond);
        holder.tvTitle.setText(format);

        Uri uri = Util.getVideoThumbnailUri(videoInfo.videoId, MediaStore.Video.Thumbnails.MINI_KIND);

        float sourceRadius = mContext.getResources().getDimension(R.dimen.space_3);
        // The corner radius comes from the space_3 dimension run through dp2Px, and the thumbnail
        // URI is handed over as a string.
        holder.ivView.setRadis(CommonUtils.dp2Px(sourceRadius)).setImageUrl(uri.toString());
        // A fresh listener is set on every bind and captures this bind's videoInfo, so a recycled
        // view reports the item it was last bound to. mListener must be non-null, or a tap throws.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                mListener.onClick(videoInfo, v);
            }
        });

    }

    @Override
    public int getItemCount() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            Number ret = (Number) $ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this});
            return ret.intValue();
        }
        return mDataSource.size();
    }

    private boolean checkClipSingle() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            Boolean ret = (Boolean) $ipChange.ipc$dispatch("checkClipSingle.()Z", new Object[]{this});
            return ret.booleanValue();
        }

        return true;
    }

    public class VideoInfoVideoHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public View itemView;
        public View TpCoverView;
        public TextView tvTitle;
        public RoundUrlImageView ivView;

        static {
            ReportUtil.addClassCallTime(1420329665);
        }

        public VideoInfoVideoHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // The cast requires the RecyclerView to use GridLayoutManager params; params from
            // another layout manager throw ClassCastException here.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) this.itemView.getLayoutParams();
            layoutParams.height = itemWidth;
            // Width copies height, which makes the cell an itemWidth square; reading the outer
            // adapter's itemWidth is why this holder is an inner, non-static class.
            layoutParams.width = layoutParams.height;

            itemView.setLayoutParams(layoutParams);

            Resources res = itemView.getContext().getResources();
            int paddingSize = (int) res.getDimension(R.dimen.space_5);
            // Equal space_5 padding on all four sides insets the thumbnail and label inside the
            // square.
            itemView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            ivView = itemView.findViewById(R.id.iv_birthday_photo);
            tvTitle = itemView.findViewById(R.id.tv_video_desc);
            TpCoverView = itemView.findViewById(R.id.view_video_p_cover);

        }
    }

    /**
     * Tap callback; it receives the VideoInfo captured at bind time and the tapped item view.
     */
    public interface VideoClickListener {
        void onClick(VideoInfo videoInfo, View view);
    }

    /**
     * While this is null, every adapter method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
}
