/*
 * Shows a course as a vertical list: row 0 holds the course title and a category label, and each
 * later row holds one step description prefixed with its step number. Until setData is called,
 * mData is null and the list is empty. setData also rebuilds urlList so that index n holds the
 * video URL of row n: the course video at 0 and each step's video after it. Row types are chosen
 * by position alone, and the last step row has its own layout but binds like any other step row.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response.TempleteVideoResponse2;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * Description：视频描述的RecycleAdapter
 */
public class VideoPostFeedDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FEED_VIEW_FIRST = 1;

    private static final int TYPE_FEED_VIEW_NORMAL = 2;

    private static final int TYPE_FEED_VIEW_LAST = 3;

    private Context mContext;

    /**
     * Parallel to adapter positions: course video first, then one entry per step, with an empty
     * string for steps lacking a URL so indices stay aligned.
     */
    private List<String> urlList = new ArrayList<>();

    private TempleteVideoResponse2.result mData;

    public VideoPostFeedDescAdapter(Context context) {
        mContext = context;
    }

    public void setData(TempleteVideoResponse2.result result) {
        // A null result is ignored, keeping the previous data and URLs.
        if (null != result){
            mData = result;
            urlList.clear();
            urlList.add(mData.videoUrl);
            if (null != mData.step && mData.step.length > 0){
                for (TempleteVideoResponse2.Step step : mData.step){
                    // With three steps where only the second has a URL, the list becomes course
                    // URL, empty, second step's URL, empty.
                    urlList.add(!TextUtils.isEmpty(step.videoUrl) ? step.videoUrl : "");
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // LAST inflates its own layout but reuses NormalRecyclerHolder, so the cast in
        // onBindViewHolder holds for both step types; an unknown type returns null.
        switch (viewType){
            case TYPE_FEED_VIEW_NORMAL:
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.video_post_feed_desc_item_normal, parent, false);
                holder = new NormalRecyclerHolder(view);
                break;
            case TYPE_FEED_VIEW_FIRST:
                View firView = LayoutInflater.from(mContext)
                        .inflate(R.layout.video_post_feed_desc_item_first, parent, false);
                holder = new FirstRecyclerHolder(firView);
                break;
            case TYPE_FEED_VIEW_LAST:
                View lastView = LayoutInflater.from(mContext)
                        .inflate(R.layout.video_post_feed_desc_item_last, parent, false);
                holder = new NormalRecyclerHolder(lastView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (null != holder && null != mData){
            int viewType = holder.getItemViewType();
            if (viewType == TYPE_FEED_VIEW_FIRST){
                FirstRecyclerHolder firstRecyclerHolder = (FirstRecyclerHolder)holder;
                firstRecyclerHolder.title.setText(mData.courseName);
                // The second-level category takes precedence; if both are empty the label keeps
                // whatever text it already had.
                if (!TextUtils.isEmpty(mData.twoCategoryName)){
                    firstRecyclerHolder.label.setText(mData.twoCategoryName);
                }else{
                    if (!TextUtils.isEmpty(mData.oneCategoryName)){
                        firstRecyclerHolder.label.setText(mData.oneCategoryName);
                    }
                }
            }else {
                try {
                    NormalRecyclerHolder normalRecyclerHolder = (NormalRecyclerHolder) holder;
                    if (null != mData.step && mData.step.length > 0) {
                        // Row i shows array entry i-1, so position 1 is labeled step 1 and reads
                        // step[0], and position 3 reads step[2].
                        String prefix = "第" + i + "步: ";
                        String content = prefix + mData.step[i - 1].stepDesc;
                        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                        // Only the step-number prefix is colored, since the span ends at
                        // prefix.length().
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.taopai_gray_9));
                        ssb.setSpan(redSpan, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        normalRecyclerHolder.textView.setText(ssb);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per step: three steps give 4 rows, and null or empty steps
        // give the header alone.
        if (null == mData){
            return 0;
        }else{
            if (null == mData.step || mData.step.length == 0) {
                return 1;
            }
            return mData.step.length + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_FEED_VIEW_FIRST;
        }
        if (null != mData && null != mData.step){
            // The final position equals step.length because the header shifts steps by one; with
            // two steps, position 2 is LAST and position 1 NORMAL. With no steps, position 0 has
            // already returned FIRST above.
            if (position == mData.step.length){
                return TYPE_FEED_VIEW_LAST;
            }
        }
        return TYPE_FEED_VIEW_NORMAL;
    }

    /**
     * Returns the live list, so a later setData changes what callers already hold.
     */
    public List<String> getUrlList(){
        return urlList;
    }

    /**
     * Holder for every step row, normal or last, so both layouts need a video_post_tv view.
     */
    class NormalRecyclerHolder extends RecyclerView.ViewHolder {
        TextView textView;
        private NormalRecyclerHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.video_post_tv);
        }
    }

    /**
     * Holder for the header row; its layout needs both the title and label views.
     */
    class FirstRecyclerHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView label;
        private FirstRecyclerHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_post_first_item_title);
            label = itemView.findViewById(R.id.video_post_first_item_label);
        }
    }
}
