/*
 * Fills a RecyclerView with music rows showing cover, title, author, duration, like icon and play
 * state. It routes row, like and use-button taps to listeners and logs clicks and scroll exposure
 * through TPUTUtil. mMusicList is replaced by updateMusics, extended by addMusics and shrunk by
 * removeMusic. onBindViewHolder draws each row only from its MusicInfo fields selected, hasLike
 * and state, so a caller changes a row by editing its MusicInfo and notifying the adapter. The
 * type given at construction picks SelectMusic or SelectOtherMusic logging, and categoryName goes
 * with every log; as a TrackRecyclerViewHelper.HelperCallback it also answers getDataSize and
 * onTrack.
 */
package com.taobao.taopai.business.music2.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.TimeUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表
 */

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicInfoHolder> implements TrackRecyclerViewHelper.HelperCallback {
    /**
     * When non-null, each guarded method forwards its call here with a fixed key and its
     * arguments, and returns whatever dispatch returns.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Built once in the constructor and shared by every cover load: decodes at size 256 and shows
     * a gray placeholder until the image arrives.
     */
    private Options mOptions;
    private List<MusicInfo> mMusicList = new ArrayList<>();
    private OnMusicSelectListener mSelectListener;
    private OnLikeClickListener mLikeListener;
    /**
     * Category sent with every log call until setCategoryName changes it.
     */
    private String categoryName = "推荐";
    public static int TYPE_MUSIC = 100;
    public static int TYPE_OTHER = 101;
    /**
     * Compared with TYPE_MUSIC; any other value sends logs to SelectOtherMusic.
     */
    private int type;
    /**
     * Passed unchanged to every TPUTUtil call.
     */
    private TaopaiParams params;

    static {
        ReportUtil.addClassCallTime(516791493);
        // Runs once when the class loads, passing two fixed numbers to ReportUtil.
        ReportUtil.addClassCallTime(2025426014);
    }

    public MusicListAdapter(TaopaiParams params, int type) {
        mOptions = new Options();
        mOptions.decodeImageSize = new Options.ImageSize(256);
        mOptions.placeholderResId = R.drawable.bg_cell_half_circle_gray;
        this.params = params;
        this.type = type;
    }

    public void setSelectedListener(OnMusicSelectListener listener) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("82199d6c", new Object[]{this, listener});return;}
        mSelectListener = listener;
    }

    public void setOnLikeListener(OnLikeClickListener listener) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("2eea8221", new Object[]{this, listener});return;}
        mLikeListener = listener;
    }

    /**
     * Appends after the current rows and notifies only the new range: with 20 rows and 10 added,
     * positions 20 to 29 are notified. A null or empty list is ignored.
     */
    public void addMusics(List<MusicInfo> list) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("6790d4e7", new Object[]{this, list});return;}
        if (list == null || list.size() == 0) {
            return;
        }
        if (mMusicList != null) {
            int pos = mMusicList.size();
            mMusicList.addAll(list);
            notifyItemRangeChanged(pos, list.size());
        }
    }

    /**
     * Looks up the first equal entry's index before removing it, so the removal notice names the
     * row that disappeared; an absent item changes nothing.
     */
    public void removeMusic(MusicInfo info) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("3303adbc", new Object[]{this, info});return;}
        if (mMusicList.contains(info)) {
            int pos = mMusicList.indexOf(info);
            mMusicList.remove(info);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Replaces the whole list and redraws; a null or empty list is ignored, so the old rows
     * remain.
     */
    public void updateMusics(List<MusicInfo> list) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("554a330f", new Object[]{this, list});return;}
        if (list == null || list.size() == 0) {
            return;
        }
        if (mMusicList != null) {
            mMusicList.clear();
            mMusicList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public MusicInfo getItem(int pos) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){return (MusicInfo)ipChange.ipc$dispatch("a0d46bf7", new Object[]{this, pos});}
        if (pos >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(pos);
    }

    @Override
    public MusicInfoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){return (MusicInfoHolder)ipChange.ipc$dispatch("27069f34", new Object[]{this, viewGroup, i});}
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.taopai_item_music_info, viewGroup, false);
        return new MusicInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final MusicInfoHolder holder, final int pos) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("5f5364a0", new Object[]{this, holder, pos});return;}
        // Final so the click listeners below act on the item bound to this row.
        final MusicInfo info = mMusicList.get(pos);
        //音乐封面
        if (!TextUtils.isEmpty(info.logo)) {
            // A row with an empty logo keeps whatever cover its recycled holder last showed.
            TPAdapterInstance.mImageAdapter.setImage(info.logo, holder.musicCover, mOptions);
        }
        //音乐名
        if (!TextUtils.isEmpty(info.name)) {
            holder.musicName.setText(info.name);
        }
        //歌手名
        if (!TextUtils.isEmpty(info.author)) {
            holder.musicAnchor.setText(info.author);
        }
        //音乐时间
        holder.musicDuration.setText(TimeUtils.formatTime(info.duration / 1000L));
        //是否选中,显示编辑布局
        if (info.selected) {
            holder.musicEditLayout.setVisibility(View.VISIBLE);
        } else{
            holder.musicEditLayout.setVisibility(View.GONE);
        }
        //是否喜欢
        if (info.hasLike) {
            holder.musicLike.setImageResource(R.drawable.taopai_music_like);
        } else {
            holder.musicLike.setImageResource(R.drawable.taopai_music_dislike);
        }
        //播放状态
        if (info.state == 0) {
            holder.musicProgress.setVisibility(View.GONE);
            holder.musicPlay.setImageResource(R.drawable.taopai_music_play);
            holder.musicPlay.setVisibility(View.VISIBLE);
        } else if (info.state == 1) {
            holder.musicProgress.setVisibility(View.VISIBLE);
            holder.musicPlay.setVisibility(View.GONE);
        } else if (info.state == 2) {
            holder.musicProgress.setVisibility(View.GONE);
            holder.musicPlay.setImageResource(R.drawable.taopai_music_pause);
            holder.musicPlay.setVisibility(View.VISIBLE);
        }
        //整体区域点击
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.itemSelected(pos, info);
                }
                if (type == TYPE_MUSIC){
                    TPUTUtil.SelectMusic.musicItemClicked(info.musicId, categoryName,"",params);
                }else {
                    TPUTUtil.SelectOtherMusic.musicItemClicked(info.musicId, categoryName,"",params);
                }
            }
        });
        //点击喜欢按钮
        holder.musicLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeListener != null) {
                    mLikeListener.onLikeClick(pos, info);
                }
            }
        });
        //点击使用音乐按钮
        holder.viewSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.filePath) && mSelectListener != null) {
                    mSelectListener.musicSelected(pos, info);
                    if (type == TYPE_MUSIC){
                        TPUTUtil.SelectMusic.specificMusicSelected(info.musicId, categoryName,"",params);
                    }else {
                        TPUTUtil.SelectOtherMusic.specificMusicSelected(info.musicId, categoryName,"",params);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){return ((Number)ipChange.ipc$dispatch("970ddc80", new Object[]{this})).intValue();}
        // Every item is shown, with no cap as in the category adapter.
        return mMusicList == null ? 0 : mMusicList.size();
    }

    /**
     * Affects only later log calls; rows are not rebound.
     */
    public void setCategoryName(String name) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("826d027c", new Object[]{this, name});return;}
        categoryName = name;
    }

    @Override
    public void onTrack(int position) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("96b0430", new Object[]{this, position});return;}
        if (position >= 0 && position < mMusicList.size()) {
            MusicInfo item = mMusicList.get(position);
            if (type == TYPE_MUSIC){
                TPUTUtil.SelectMusic.musicScrollExposure(item.musicId, categoryName,"",params);
            }else {
                TPUTUtil.SelectOtherMusic.musicScrollExposure(item.musicId, categoryName,"",params);
            }
        }
    }

    @Override
    public int getDataSize() {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){return ((Number)ipChange.ipc$dispatch("e278183b", new Object[]{this})).intValue();}
        return getItemCount();
    }

    /**
     * Matches no name: it always throws, reporting the name, its hash code and this class path.
     */
    public static Object ipc$super(MusicListAdapter adapter, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/taopai/business/music2/adapter/MusicListAdapter"));
    }

    public static class MusicInfoHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        private View view;
        private ImageView musicCover;
        private ImageView musicPlay;
        private ProgressBar musicProgress;
        private TextView musicName;
        private TextView musicAnchor;
        private TextView musicDuration;
        private ImageView musicLike;
        private LinearLayout musicEditLayout;
        private View viewSelect;

        static {
            ReportUtil.addClassCallTime(-1998134784);
        }

        /**
         * Looks up each child view once per inflated row, so binding only sets values on these
         * cached references.
         */
        public MusicInfoHolder(View itemView) {
            super(itemView);
            view = itemView;
            musicCover = itemView.findViewById(R.id.music_cover);
            musicPlay = itemView.findViewById(R.id.music_play);
            musicProgress = itemView.findViewById(R.id.music_progress);
            musicName = itemView.findViewById(R.id.music_name);
            musicAnchor = itemView.findViewById(R.id.music_anchor);
            musicDuration = itemView.findViewById(R.id.music_duration);
            musicLike = itemView.findViewById(R.id.music_like);
            musicEditLayout = itemView.findViewById(R.id.music_edit_root);
            viewSelect = itemView.findViewById(R.id.music_select);
        }

        /**
         * Matches no name: it always throws, reporting the name, its hash code and the holder's
         * class path.
         */
        public static Object ipc$super(MusicInfoHolder holder, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taopai/business/music2/adapter/MusicListAdapter$MusicInfoHolder"));
        }
    }

}
