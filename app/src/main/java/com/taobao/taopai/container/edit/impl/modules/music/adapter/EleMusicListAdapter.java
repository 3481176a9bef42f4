/*
 * Backs a RecyclerView list of music entries. Callers feed MusicInfo lists through addMusics,
 * which appends, or updateMusics, which replaces, and onBindViewHolder draws each entry's cover,
 * name and a look chosen by its state value. Taps on a row and on its cut label go to an
 * OnMusicSelectListener together with the bound position and item. The adapter also serves
 * TrackRecyclerViewHelper through onTrack and getDataSize, and both read the same backing list.
 * The adapter never changes MusicInfo.state itself; it only reads it when binding.
 */
package com.taobao.taopai.container.edit.impl.modules.music.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.music2.adapter.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class EleMusicListAdapter extends RecyclerView.Adapter<EleMusicListAdapter.MusicInfoHolder> implements TrackRecyclerViewHelper.HelperCallback {
    private String categoryName = "推荐";
    private Options mOptions;
    private List<MusicInfo> mMusicList;
    private OnMusicSelectListener mSelectListener;

    /**
     * Covers are decoded at a size of 256 and show the placeholder drawable until they load; the
     * list starts empty, so the count is 0 before any data arrives.
     */
    public EleMusicListAdapter() {
        mOptions = new Options();
        mOptions.decodeImageSize = new Options.ImageSize(256);
        mOptions.placeholderResId = R.drawable.taopai_ic_ww_default_pic_left;
        mMusicList = new ArrayList<>();
    }

    public void setSelectedListener(OnMusicSelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    /**
     * Null or empty input is ignored. New items are placed from the old size onward: with 10 items
     * and 5 added, the notification covers positions 10 to 14.
     */
    public void addMusics(List<MusicInfo> musics) {
        if (musics == null || musics.size() == 0) {
            return;
        }
        if (mMusicList != null) {
            int oldItemCount = mMusicList.size();
            mMusicList.addAll(musics);
            notifyItemRangeChanged(oldItemCount, musics.size());
        }
    }

    /**
     * The index is read before removal so the notification names the slot the item held; only the
     * first equal entry is removed, and items not in the list are ignored.
     */
    public void removeMusic(MusicInfo musicInfo) {
        if (mMusicList.contains(musicInfo)) {
            int position = mMusicList.indexOf(musicInfo);
            mMusicList.remove(musicInfo);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the whole list and redraws everything; null or empty input leaves the current list
     * in place, so this method cannot empty the list.
     */
    public void updateMusics(List<MusicInfo> musics) {
        if (musics == null || musics.size() == 0) {
            return;
        }
        if (mMusicList != null) {
            mMusicList.clear();
            mMusicList.addAll(musics);
            notifyDataSetChanged();
        }
    }

    public MusicInfo getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(position);
    }

    @Override
    public MusicInfoHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.tp_music_item, parent, false);
        return new MusicInfoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MusicInfoHolder holder, final int position) {
        final MusicInfo bgMusic = mMusicList.get(position);
        // A cover image is requested only when the entry has a logo, and the name is set only when
        // it has one.
        if (!TextUtils.isEmpty(bgMusic.logo)) {
            TPAdapterInstance.mImageAdapter.setImage(bgMusic.logo, holder.musicCover, mOptions);
        }
        if (!TextUtils.isEmpty(bgMusic.name)) {
            holder.musicName.setText(bgMusic.name);
        }
        //状态 0普通状态 1点击状态 2选择状态
        if (bgMusic.state == 0) {
            holder.musicProgress.setVisibility(View.GONE);
            holder.tvCut.setVisibility(View.INVISIBLE);
            holder.musicName.setTextColor(Color.WHITE);
            holder.rlMusic.setBackgroundResource(R.drawable.taopai_music_select_cover_bg);
        } else if (bgMusic.state == 1) {
            // State 1 matches state 0 except that the progress bar is shown.
            holder.musicProgress.setVisibility(View.VISIBLE);
            holder.tvCut.setVisibility(View.INVISIBLE);
            holder.musicName.setTextColor(Color.WHITE);
            holder.rlMusic.setBackgroundResource(R.drawable.taopai_music_select_cover_bg);
        } else if (bgMusic.state == 2) {
            // State 2 hides the progress bar and gray cover, shows the cut label, colours the name
            // 0xFF02B6FD and uses the selected background.
            holder.musicProgress.setVisibility(View.GONE);
            holder.grayCover.setVisibility(View.GONE);
            holder.tvCut.setVisibility(View.VISIBLE);
            holder.musicName.setTextColor(0xFF02B6FD);
            holder.rlMusic.setBackgroundResource(R.drawable.taopai_music_select_cover_select_bg);
        } else {
            // Any other state value sets the normal look but does not touch the progress bar's
            // visibility.
            holder.tvCut.setVisibility(View.INVISIBLE);
            holder.musicName.setTextColor(Color.WHITE);
            holder.rlMusic.setBackgroundResource(R.drawable.taopai_music_select_cover_bg);
        }

        // A row tap reports itemSelected and a cut label tap reports musicSelected; both pass the
        // position and item from bind time and do nothing when no listener is set.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.itemSelected(position, (bgMusic));
                }
            }
        });

        holder.tvCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.musicSelected(position, (bgMusic));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMusicList != null ? mMusicList.size() : 0;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void onTrack(int i) {
        // Indices outside the list return at once.
        if (i < 0 || i >= mMusicList.size()) {
            return;
        }
        MusicInfo musicInfo = mMusicList.get(i);
    }

    @Override
    public int getDataSize() {
        // Uses getItemCount so the tracking helper sees the same count as the RecyclerView.
        return getItemCount();
    }

    /**
     * Looks up the row's child views once at creation so binding does not search the layout again.
     */
    public static class MusicInfoHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView musicCover;
        private ProgressBar musicProgress;
        private ImageView grayCover;
        private TextView musicName;
        private TextView tvCut;
        private RelativeLayout rlMusic;

        public MusicInfoHolder(View itemView) {
            super(itemView);
            view = itemView;
            musicCover = itemView.findViewById(R.id.music_cover);
            grayCover = itemView.findViewById(R.id.iv_gray_cover);
            musicProgress = (ProgressBar) itemView.findViewById(R.id.music_progressbar);
            musicName = itemView.findViewById(R.id.music_name);
            tvCut = itemView.findViewById(R.id.tv_cut);
            rlMusic = itemView.findViewById(R.id.rl_music);
        }


    }

}
