/*
 * Horizontal music picker tab. After its view exists it asks MusicListPresenter for one page and
 * hands the result to an EleMusicListAdapter. Tapping a row clears the old selection, marks the
 * new one and starts an asynchronous download through the downloadable content cache. When the
 * download succeeds, the file path is stored and the track plays; the pick then becomes the
 * editor's external source, with internal volume muted. A cut request either downloads first and
 * then opens the cut listener, or goes straight to it when an external source already exists.
 * mSelectPosition and mSelectMusic carry the selection between these callbacks.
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

public class ClassicalSourceFragment extends MusicBaseFragment implements IMusicListCallBack {
    private RecyclerView mRecyclerView;

    private EleMusicListAdapter mMusicAdapter;

    MusicListPresenter musicListPresenter;

    private LinearLayoutManager mListLayoutManager;

    /**
     * Row index of the current pick. It is -1 until a row is chosen, and onMusicDownloadSuccess
     * returns early while it is -1.
     */
    private int mSelectPosition = -1;
    /**
     * The picked item. Download callbacks compare the item they captured against it by reference,
     * so only the latest pick gets its state, file path and playback updated.
     */
    private MusicInfo mSelectMusic;
    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo music) {
            // With no external source set on the editor, the old selection is forgotten.
            // Re-tapping the same row then downloads again instead of returning early.
            if (mAudioEditor.isExternalSourceEmpty()) {
                mSelectPosition = -1;
            }
            if (mSelectPosition == position) {
                return;
            }
            // Resets the previous row to state 0 and selected false, then redraws only that row.
            if (mSelectPosition != -1) {
                mMusicAdapter.getItem(mSelectPosition).selected = false;
                mMusicAdapter.getItem(mSelectPosition).state = 0;
                mMusicAdapter.notifyItemChanged(mSelectPosition);
            }

            // State 1 covers the time the download runs, and success raises it to 2. Passing false
            // means success plays and reports the track rather than opening the cut screen.
            music.selected = true;
            music.state = 1;
            mMusicAdapter.notifyItemChanged(position);
            mSelectPosition = position;
            mSelectMusic = music;
            downLoadMp3File(false);
            // The click is tracked only when the platform is PLATFORM_B.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101",
                        "Click-musicchoose", "a2f12", "b25670", "c64526", "d132959", null);
            }
        }

        @Override
        public void musicSelected(int position, MusicInfo music) {
            // Nothing happens without a cut listener. With no external source yet, the current
            // pick is downloaded with true, so the success path sets it and then calls the cut
            // listener. Otherwise playback stops and the tapped item goes to the listener at once.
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
     * Filled by ClassicalSourceFragment_MembersInjector.injectCatalog.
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
        // With no item animator, notifyItemChanged redraws rows in place, without change
        // animations.
        mRecyclerView.setItemAnimator(null);

        // Results come back through the IMusicListCallBack methods below, and only onSuccess acts
        // on them.
        musicListPresenter = new MusicListPresenter(this);
        musicListPresenter.loadData(58, 1, 50);
    }

    private void downLoadMp3File(boolean showResult) {
        // The pick is captured before the asynchronous call, so the callback can later tell
        // whether the selection has moved on.
        final MusicInfo music = mSelectMusic;

        BusinessModule.getDownloadableContentCache(getActivity())
                .addFileToCache(7, music.musicId, music.url)
                .subscribe((file, throwable) -> {
                    // The cache reports either a file or a throwable. A non-null file goes to the
                    // success path, and anything else goes to the failure path.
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

        // If the finished item is still the pick, it gets state 2 and its absolute path, its row
        // is redrawn, and the file plays with mSelectPosition passed along.
        if (music == mSelectMusic) {
            mSelectMusic.state = 2;
            mSelectMusic.filePath = file.getAbsolutePath();
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);

        }
        // This runs even when the finished item is no longer the pick, so it applies whatever
        // mSelectMusic holds at that moment.
        onSelectMusicResult(update);
    }

    private void onMusicDownloadFailure(final MusicInfo music, Throwable e) {
        // The error toast appears only for the current pick. Failures for earlier picks stay
        // silent.
        if (music == mSelectMusic) {
            Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopPlayer() {
        // The shared player is reset only while it is playing.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    private void onSelectMusicResult(boolean result) {
        // Makes the pick the editor's external source and sets internal volume to 0, so only the
        // chosen music is heard.
        mAudioEditor.setExternalSource(mSelectMusic);
        mAudioEditor.setInternalVolume(0.0f);
        // Result true only comes from the cut request path, and musicSelected has already checked
        // onCutListener for null there. Otherwise a PLAY_MUSIC report is sent when the presenter
        // exists and the musicId is not empty.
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
     * The loading and error callbacks do nothing, so on failure the list keeps whatever it already
     * shows.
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
        // The loaded page goes to the adapter as the presenter delivered it.
        mMusicAdapter.updateMusics(data);
    }
}
