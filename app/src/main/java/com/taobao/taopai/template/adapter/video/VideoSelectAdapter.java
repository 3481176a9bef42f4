/*
 * Feeds a RecyclerView of videos and tracks a multi-select in which each chosen video carries its
 * 1-based pick order. Rows call addIndex and reduceIndex on this adapter. These update the
 * entities in its list, keep the running count, and notify the affected rows so they rebind.
 * getSelectVideo then turns the selection into a JSON array ordered by pick number.
 */
package com.taobao.taopai.template.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.template.entity.VideoInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频选择的Adapter，
 */
public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectVideoHolder> {

    private Context mContext;
    /**
     * A copy of the caller's list, so adding or removing items there does not change the rows,
     * though the entity objects themselves are shared.
     */
    private List<VideoInfoEntity> mData;
    private String mType;
    private int mMaxCount;

    public VideoSelectAdapter(Context context, List<VideoInfoEntity> tempData, String type, int maxCount) {
        mContext = context;
        mData = new ArrayList<>();
        if (tempData != null) {
            mData.addAll(tempData);
        }
        mType = type;
        mMaxCount = maxCount;
    }

    @NonNull
    @Override
    public VideoSelectVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type is inflated as a template row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_select_type_template, parent,false);
        return new TypeTemplate(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoSelectVideoHolder holder, int position) {
        holder.bindData(position, mData.get(position), videoClickListener, this);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public OnVideoClickListener videoClickListener;

    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * Number of currently selected videos, which is also the pick number given to the next
     * selection.
     */
    private int mCurrentIndex = 0;

    public void addIndex(int position, VideoInfoEntity videoInfo) {
        // With maxCount 3 and three picks already made, a fourth tap only shows a toast and
        // changes nothing.
        if (mCurrentIndex >= mMaxCount) {
            Toast.makeText(mContext, "最多只能选择" + mMaxCount + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        mCurrentIndex = mCurrentIndex + 1;
        videoInfo.setSelect(true);
        videoInfo.setIndex(mCurrentIndex);
        notifyItemChanged(position);
    }

    /**
     * Reads the removed pick number before resetting it to -1, so that later picks can shift down.
     */
    public void reduceIndex(int position, VideoInfoEntity viewHolder) {
        int index = viewHolder.getIndex();
        viewHolder.setSelect(false);
        viewHolder.setIndex(-1);
        notifyItemChanged(position);
        // Closes the gap: with picks 1, 2 and 3, removing 2 turns 3 into 2, so numbers stay 1 up
        // to the count.
        for (VideoInfoEntity entity : mData) {
            if (!entity.isSelect())
                continue;
            if (entity.getIndex() > index) {
                entity.setIndex(entity.getIndex() - 1);
                notifyItemChanged(mData.indexOf(entity));
            }
        }
        mCurrentIndex = mCurrentIndex - 1;
    }

    public String getSelectVideo() {
        try {
            List<VideoInfoEntity> videos = new ArrayList();
            for (VideoInfoEntity entity : mData) {
                if (entity.isSelect())
                    videos.add(entity);
            }
            VideoInfoEntity[] selectVideo = new VideoInfoEntity[videos.size()];
            videos.toArray(selectVideo);
            // Orders the selected videos ascending by pick number, so the JSON lists them in the
            // order they were chosen.
            Arrays.sort(selectVideo, new Comparator<VideoInfoEntity>() {
                @Override
                public int compare(VideoInfoEntity o1, VideoInfoEntity o2) {
                    if (o1.getIndex() > o2.getIndex())
                        return 1;
                    return -1;
                }
            });
            JSONArray array = new JSONArray();
            for (VideoInfoEntity entity : selectVideo) {
                JSONObject object = new JSONObject();
                object.put("path", entity.getPath());
                object.put("size", entity.getSize());
                object.put("duration", entity.getDuration());
                object.put("id", entity.getVideoId());
                array.put(object);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the JSON yields an empty string instead of a partial
            // array.
            return "";
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(int pos, VideoInfoEntity videoInfo);
    }
}
