/*
 * Shows a horizontal list of music tracks and lets the user pick one. MusicListPresenter loads the
 * list and reports back through the IMusicListCallBack methods. Picking an item marks its row,
 * downloads its file into the downloadable-content cache, and on success plays it and makes it the
 * audio editor's external source. musicSelected opens the cut step, downloading first when the
 * editor has no external source yet. mSelectPosition and mSelectMusic hold the current pick; the
 * selection listener writes them and the asynchronous download callbacks check them to tell
 * current results from stale ones.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.container.edit.impl.modules.music.adapter.EleMusicListAdapter;
import com.taobao.taopai.container.edit.impl.modules.music.interfaces.IMusicListCallBack;
import com.taobao.taopai.container.edit.impl.modules.music.presenter.MusicListPresenter;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;

public class RelaxSourceFragment extends MusicBaseFragment implements IMusicListCallBack{
    private LinearLayoutManager mListLayoutManager;
    private RecyclerView mRecyclerView;
    private EleMusicListAdapter mMusicAdapter;
    /**
     * Adapter index of the picked row, or -1 when nothing is picked.
     */
    private int mSelectPosition = -1;

    /**
     * The picked track; download callbacks compare their own MusicInfo with it by reference.
     */
    private MusicInfo mSelectMusic;
    @Inject
    DownloadableContentCatalog catalog;
    MusicListPresenter musicListPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.music_page_recycleview);
        mMusicAdapter = new EleMusicListAdapter();
        mMusicAdapter.setSelectedListener(mMusicSelectListener);
        mListLayoutManager = new LinearLayoutManager(getActivity());
        mListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mListLayoutManager);
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // With no item animator, the frequent notifyItemChanged calls redraw rows in place instead
        // of running change animations.
        mRecyclerView.setItemAnimator(null);
        musicListPresenter = new MusicListPresenter(this);
        // The list arrives later through onSuccess, which hands it to the adapter.
        musicListPresenter.loadData(57,1,50);
    }

    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo info) {
            // With no external source set, the remembered position is dropped, so tapping the same
            // row again downloads it again instead of returning early, and no old row is cleared.
            if (mAudioEditor.isExternalSourceEmpty()) {
                mSelectPosition = -1;
            }
            if (mSelectPosition == position) {
                return;
            } else if (mSelectPosition != -1) {
                mMusicAdapter.getItem(mSelectPosition).selected = false;
                mMusicAdapter.getItem(mSelectPosition).state = 0;
                mMusicAdapter.notifyItemChanged(mSelectPosition);
            }
            // The new pick gets state 1 now and state 2 once its file is cached; e.g. tap row 2
            // then row 4: row 2 returns to 0, row 4 becomes 1, mSelectPosition becomes 4.
            info.selected = true;
            info.state = 1;
            mMusicAdapter.notifyItemChanged(position);
            mSelectPosition = position;
            mSelectMusic = info;
            downLoadMp3File(false);
            // The click is tracked only on PLATFORM_B.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK,
                        "2101",
                        "Click-musicchoose",
                        "a2f12",
                        "b25670",
                        "c64526",
                        "d132959", null);
            }
        }

        @Override
        public void musicSelected(int position, MusicInfo info) {
            if (onCutListener != null) {
                if (mAudioEditor.isExternalSourceEmpty()) {
                    // This downloads mSelectMusic, the last row picked through itemSelected, not
                    // info; the cut step opens from onSelectMusicResult once the file is cached.
                    downLoadMp3File(true);
                } else {
                    // With a source already set, playback stops and the cut step gets info
                    // directly, without a download.
                    stopPlayer();
                    onCutListener.onCutClick(info);
                }
            }
        }
    };


    private void downLoadMp3File(boolean isCut) {
        // Held in finals so the callback keeps the pick that started this download even if another
        // row is picked meanwhile.
        final MusicInfo musicInfo = mSelectMusic;
        final boolean isCutSong = isCut;
        // The callback receives a stored file or an error; a non-null file counts as success.
        BusinessModule.getDownloadableContentCache(getActivity()).addFileToCache(7, musicInfo.musicId, musicInfo.url).subscribe((pathToStore, serializationResult) -> {
            if (pathToStore != null ) {
                onMusicDownloadSuccess(musicInfo, pathToStore, isCutSong);
            } else {
                onMusicDownloadFailure(musicInfo, serializationResult);
            }
        });
    }

    private void onMusicDownloadSuccess(MusicInfo musicInfo, File pathToStore, boolean isCut) {

        // Nothing happens once the selection is cleared. If musicInfo is no longer the current
        // pick, its row is not updated or played, yet onSelectMusicResult still runs for the
        // current mSelectMusic; e.g. tap A, tap B, A finishes: B becomes the external source and A
        // is not played.
        if (mSelectMusic != null && mSelectPosition != -1) {
            boolean isCutSong = isCut;
            if (musicInfo == mSelectMusic) {
                mSelectMusic.state = 2;
                mSelectMusic.filePath = pathToStore.getAbsolutePath();
                mMusicAdapter.notifyItemChanged(mSelectPosition);
                MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);
            }
            onSelectMusicResult(isCutSong);
        }
    }

    private void onMusicDownloadFailure(MusicInfo musicInfo, Throwable serializationResult) {
        // Failures of an older pick stay silent.
        if (musicInfo == mSelectMusic) {
            Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    private void onSelectMusicResult(boolean isCut) {
        // Both the cut and play paths set the external source and an internal volume of 0 first.
        mAudioEditor.setExternalSource(mSelectMusic);
        mAudioEditor.setInternalVolume(0);
        if (isCut) {
            stopPlayer();
            // onCutListener is not checked here; isCut is true only through musicSelected, which
            // checked it.
            onCutListener.onCutClick(mSelectMusic);
        } else {
            // A report is sent only when the presenter exists and musicId is non-empty.
            if (mXiaMiPointReportPresenter != null && mSelectMusic != null && !TextUtils.isEmpty(mSelectMusic.musicId)) {
                mXiaMiPointReportPresenter.playPointReport(mSelectMusic.musicId, "PLAY_MUSIC");
            }
        }
    }


    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItem = mListLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mListLayoutManager.getItemCount();

            }
        }
    };


    @Override
    public void onSuccess(List<MusicInfo> musicInfoList) {
        // mSelectPosition is kept, so afterwards it is read as an index into the new list.
        mMusicAdapter.updateMusics(musicInfoList);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showDefaultErrorView() {

    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showNoSupply() {

    }

    @Override
    public void showEleLimitError() {

    }
}
