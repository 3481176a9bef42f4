/*
 * Shows a vertical list of video items built from a fixed array of eleven URLs, each bound to a
 * ShortVideoView with a cover image. Playback is handed to PlayOneVideoPlayer.triggerPlayOneVideo
 * at two points: after every layout pass of the layout manager and whenever scrolling comes to
 * rest. Both pass the whole RecyclerView. Tapping an item shows a toast and then passes the tapped
 * view to PlayOneVideoPlayer.switchPlayState. An item decoration puts 8dp above every item.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.bean.ItemData;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.ShortVideoView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.PagerRecyclerView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.PagerScrollHelper;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class TempleteVideoActivity extends Activity {
    private Handler mHander = new Handler();

    private RecyclerView mRecyclerView;

    private VideoAdapter mAdapter;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.templete_video_activity);
        // Used only by the item decoration to convert 8dp to pixels.
        context = getBaseContext();
        mRecyclerView = findViewById(R.id.recyclderview);

        // Subclassed only to hook onLayoutCompleted, which RecyclerView calls after each layout
        // pass. That includes the first pass after the adapter is set, so the player is triggered
        // without any scroll.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false){
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                //布局完成后触发视频播放
                PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Applied to every item including the first, so the list also starts 8dp below its
                // top edge.
                outRect.top = TPViewUtil.dip2px(context, 8);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers the player, so a drag or fling in progress does not
                // call it on every scroll step.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
            }
        });

        // The item at index i gets a title built from i, counting from 0, and the URL at position
        // i.
        List<ItemData> listData = new ArrayList<ItemData>();
        String[] videoUrlList = {
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
                "http://video.example/sample/sample_video.mp4?auth_key=AUTH_KEY_PLACEHOLDER",
        };
        for (int index = 0 ; index < videoUrlList.length ; ++index){
            ItemData tmpData = new ItemData();
            tmpData.title = "第" + index + "条记录";
            tmpData.videoUrl = videoUrlList[index];
            listData.add(tmpData);
        }
        // The adapter keeps this list by reference, and its size sets the item count.
        mAdapter = new VideoAdapter(this, listData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder>{

        private Context mContext;
        private List<ItemData> mListData;

        public VideoAdapter(Context context, List<ItemData> listData){
            mContext = context;
            mListData = listData;
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the context given to the adapter. Attach is false because RecyclerView
            // adds the item view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_layout, parent, false);

            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            ItemData itemData = mListData.get(position);
            // Written into the list's ItemData on every bind, so each item's cover is this fixed
            // image whatever it held before.
            itemData.coverImageUrl = "https://img.example/sample/sample_cover.jpg";
            //设置ShortVideo的封面和地址
            holder.mVideoView.initVideoInfo(itemData.videoUrl, itemData.coverImageUrl);
            //item被点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "我被点击了 : " + v.getVerticalScrollbarPosition(), Toast.LENGTH_SHORT).show();
                    //切换播放器的播放状态
                    PlayOneVideoPlayer.switchPlayState(v);
                }
            });

            initGuideListData(holder, position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the adapter also works when built without data.
            return null != mListData ? mListData.size() : 0;
        }

        private void initGuideListData(VideoHolder videoHolder, int position) {
        }
        
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        //ShortVideo
        public ShortVideoView mVideoView;
        //引导列表
        public PagerRecyclerView mFoodList;

        private PagerScrollHelper psHelper;

        /**
         * Looks up the video view and the guide list once per holder, so each bind reuses them
         * instead of searching the layout again.
         */
        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            //ShortVideo
            mVideoView = itemView.findViewById(R.id.life_delicious_shortvideo_container);
            //引导列表
            mFoodList = itemView.findViewById(R.id.guide_list);

            psHelper = new PagerScrollHelper();
        }
    }
}
