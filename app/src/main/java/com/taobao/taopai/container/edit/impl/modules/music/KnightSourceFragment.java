/*
 * Music picker tab whose list comes from MusicListPresenter with 59 as the first argument, shown
 * horizontally through EleMusicListAdapter. A row tap swaps the selection flags, downloads the
 * track into the content cache and, once the file arrives, plays it and installs it as the audio
 * editor's external source with internal volume muted. A cut request downloads first when no
 * external source exists, or otherwise stops playback and forwards the item to the cut listener.
 * mSelectPosition and mSelectMusic link the tap handlers to the asynchronous download callbacks.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class KnightSourceFragment extends MusicBaseFragment implements IMusicListCallBack {
    private RecyclerView mRecyclerView;
    private EleMusicListAdapter mMusicAdapter;

    MusicListPresenter musicListPresenter;

    private LinearLayoutManager mListLayoutManager;

    /**
     * Holds -1 before any row is chosen. The success handler does nothing while it still holds -1.
     */
    private int mSelectPosition = -1;
    /**
     * Item the download callbacks check against by identity, so a result for a superseded pick
     * neither changes its row nor plays.
     */
    private MusicInfo mSelectMusic;
    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo music) {
            // An empty external source means no pick has been applied. Dropping the index lets a
            // tap on the same row start a new download.
            if (mAudioEditor.isExternalSourceEmpty()) {
                mSelectPosition = -1;
            }
            // A tap on the row that is already picked is ignored.
            if (mSelectPosition == position) {
                return;
            }
            // The old row goes back to state 0 and unselected, and only that row is refreshed.
            if (mSelectPosition != -1) {
                mMusicAdapter.getItem(mSelectPosition).selected = false;
                mMusicAdapter.getItem(mSelectPosition).state = 0;
                mMusicAdapter.notifyItemChanged(mSelectPosition);
            }

            // The new row holds state 1 until its file is ready. Download with false then plays
            // and reports instead of cutting.
            music.selected = true;
            music.state = 1;
            mMusicAdapter.notifyItemChanged(position);
            mSelectPosition = position;
            mSelectMusic = music;
            downLoadMp3File(false);
            // Click tracking is limited to PLATFORM_B.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101",
                        "Click-musicchoose", "a2f12", "b25670", "c64526", "d132959", null);
            }
        }

        @Override
        public void musicSelected(int position, MusicInfo music) {
            // A null cut listener makes this a no-op. Before any external source is set, the pick
            // is downloaded with true and reaches the cut listener from the success path. After
            // that, the player is stopped and this item is passed straight on.
            if (onCutListener != null) {
                if (mAudioEditor.isExternalSourceEmpty()) {
                    downLoadMp3File(true);
                } else {
                    stopPlayer();
                    onCutListener.onCutClick(music);
                }
            }
        }
    };
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mListLayoutManager.findLastVisibleItemPosition();
                mListLayoutManager.getItemCount();
            }
        }
    };

    /**
     * Written by KnightSourceFragment_MembersInjector.injectCatalog.
     */
    @Inject
    DownloadableContentCatalog catalog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.music_page_recycleview);
        mMusicAdapter = new EleMusicListAdapter();
        mMusicAdapter.setSelectedListener(mMusicSelectListener);
        mListLayoutManager = new LinearLayoutManager(getActivity());
        mListLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mListLayoutManager);
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Clearing the animator keeps notifyItemChanged from running change animations on rows.
        mRecyclerView.setItemAnimator(null);

        // This fragment is the presenter's callback target, and the list arrives in onSuccess.
        musicListPresenter = new MusicListPresenter(this);
        musicListPresenter.loadData(59, 1, 50);
    }

    private void downLoadMp3File(boolean showResult) {
        // Keeping the item in a final local lets the later callback compare it with whatever is
        // selected by then.
        final MusicInfo music = mSelectMusic;

        BusinessModule.getDownloadableContentCache(getActivity())
                .addFileToCache(7, music.musicId, music.url)
                .subscribe((file, throwable) -> {
                    // The callback gets a file on success and a throwable otherwise, and each is
                    // sent to its handler.
                    if (file != null) {
                        onMusicDownloadSuccess(music, file, showResult);
                    } else {
                        onMusicDownloadFailure(music, throwable);
                    }
                });
    }

    private void onMusicDownloadSuccess(final MusicInfo music, File file, boolean update) {
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }

        // Only a result for the current pick sets state 2, stores the absolute path, refreshes the
        // row and starts playback.
        if (music == mSelectMusic) {
            mSelectMusic.state = 2;
            mSelectMusic.filePath = file.getAbsolutePath();
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);

        }
        // This is called for stale results too, and it acts on the current mSelectMusic rather
        // than on the item that finished.
        onSelectMusicResult(update);
    }

    private void onMusicDownloadFailure(final MusicInfo music, Throwable e) {
        // An earlier pick that fails shows nothing; only the current pick shows the toast.
        if (music == mSelectMusic) {
            Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopPlayer() {
        // Resetting is skipped when nothing is playing.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    private void onSelectMusicResult(boolean result) {
        // The editor's external source becomes the pick, and internal volume drops to 0.
        mAudioEditor.setExternalSource(mSelectMusic);
        mAudioEditor.setInternalVolume(0.0f);
        // True arrives only from musicSelected, after its null check on onCutListener. False sends
        // a PLAY_MUSIC report if the presenter exists and the musicId has text.
        if (result) {
            stopPlayer();
            onCutListener.onCutClick(mSelectMusic);
        } else {
            if (mXiaMiPointReportPresenter != null && mSelectMusic != null && !TextUtils.isEmpty(mSelectMusic.musicId)) {
                mXiaMiPointReportPresenter.playPointReport(mSelectMusic.musicId, "PLAY_MUSIC");
            }
        }
    }

    /**
     * These presenter callbacks are empty, so loading and errors leave the current list untouched.
     */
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
    public void showNetworkError() {

    }

    @Override
    public void showNoSupply() {

    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void showEleLimitError() {

    }

    @Override
    public void onSuccess(List<MusicInfo> data) {
        // Whatever the presenter returned is passed to the adapter.
        mMusicAdapter.updateMusics(data);
    }
}
