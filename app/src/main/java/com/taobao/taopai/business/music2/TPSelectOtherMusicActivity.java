/*
 * Shows one music category as a paged list where tapping a row selects it, fetches its stream URL,
 * downloads the file into the content cache and previews it, and confirming a row hands the music
 * back to the caller. onCreate injects the catalog, builds the views and adapter, reads the intent
 * and requests page 1; scrolling to the bottom loads the following pages. Selection lives in the
 * mSelectPosition and mSelectMusic pair, which the row listener sets and the URL and download
 * callbacks check so that stale results are dropped. Like toggles go through LikeRequestListener,
 * and pausing or finishing playback clears the selection.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.business.DaggerDownloadableContentComponent;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.IAudioPlayListener;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.MusicListAdapter;
import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music2.adapter.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.ut.CategoryMusicPageTracker;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

public class TPSelectOtherMusicActivity extends ShareBaseActivity {

    /**
     * Intent extra keys read in initIntent; CATEGORY_ID is sent with every list request and NAME
     * becomes the title.
     */
    public static final String CATEGORY_ID = "categoryId";
    public static final String NAME = "name";

    @Inject
    public DownloadableContentCatalog catalog;

    /**
     * Category label passed to tracking and returned with the chosen music; initIntent overwrites
     * it from the NAME extra.
     */
    private String categoryName = "推荐";
    private int mCategoryId = -1;
    /**
     * Lets only one list page request run at a time; set in requestMusicList and cleared in either
     * list callback.
     */
    private boolean mIsRequesting = false;
    /**
     * Both stay -1 until the first page arrives, so the scroll check cannot ask for another page
     * before then.
     */
    private int mCurrentPage = -1;
    private int mTotalPage = -1;

    /**
     * Adapter index of the selected row, or -1 for none; always set and cleared together with
     * mSelectMusic.
     */
    private int mSelectPosition = -1;
    private MusicInfo mSelectMusic;

    /**
     * Maps musicId to its stream URL for the life of the activity, so reselecting a row skips the
     * URL request.
     */
    private HashMap<String, String> mMusicUrlMap = new HashMap<>();

    private DataService mDataService;
    private TrackRecyclerViewHelper helper;

    private TextView mTvTitle;
    private ImageView mBtnClose;
    private RecyclerView mRecyclerView;
    private MusicListAdapter mMusicAdapter;
    private LinearLayoutManager mListLayoutManager;

    private TaopaiParams params;

    /**
     * Links the exposure tracker to the adapter and reports zero items before the adapter exists.
     */
    public TrackRecyclerViewHelper.HelperCallback helperCallback = new TrackRecyclerViewHelper.HelperCallback() {
        @Override
        public void onTrack(int position) {
            if (mMusicAdapter != null) {
                mMusicAdapter.onTrack(position);
            }
        }

        @Override
        public int getDataSize() {
            return mMusicAdapter != null ? mMusicAdapter.getItemCount() : 0;
        }
    };

    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo music) {
            // Stops any preview first, so the old audio stops in both branches.
            stopPlayer();
            // Tapping the selected row again toggles it off and returns it to state 0.
            if (mSelectPosition == position) {
                // reset
                mSelectPosition = -1;
                mSelectMusic = null;
                music.selected = false;
                music.state = 0;
                mMusicAdapter.notifyItemChanged(position);
            } else {
                // Example: with row 3 selected, tapping row 5 resets and redraws row 3, marks row
                // 5 with state 1 (fetching), then starts the URL fetch.
                if (mSelectPosition != -1) {
                    mMusicAdapter.getItem(mSelectPosition).selected = false;
                    mMusicAdapter.getItem(mSelectPosition).state = 0;
                    mMusicAdapter.notifyItemChanged(mSelectPosition);
                }
                music.selected = true;
                music.state = 1;
                mMusicAdapter.notifyItemChanged(position);
                mSelectPosition = position;
                mSelectMusic = music;
                // getMusicUrl reads mSelectMusic, so the selection must be stored before this
                // call.
                getMusicUrl();
            }
        }

        @Override
        public void musicSelected(int position, MusicInfo music) {
            // Under the new workflow with an active scene the music moves to the next step by
            // bundle; otherwise it is returned as the activity result and the screen closes.
            if (OrangeUtil.useNewWorkflow(params.bizScene,getApplicationContext()) &&
                    TPControllerInstance.getInstance(TPSelectOtherMusicActivity.this).hasScene()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("music_info", music);
                bundle.putString("selected_category_name", categoryName);
                TPControllerInstance.getInstance(TPSelectOtherMusicActivity.this).next(bundle);
            } else {
                final Intent result = new Intent();
                result.putExtra("music_info", music);
                result.putExtra("selected_category_name", categoryName);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        }
    };

    private OnLikeClickListener mLikeClickListener = new OnLikeClickListener() {
        @Override
        public void onLikeClick(int position, MusicInfo musicInfo) {
            // The request direction follows the current hasLike, but the flag itself flips only
            // when LikeRequestListener sees a successful result.
            LikeRequestListener listener = new LikeRequestListener(musicInfo, position);
            if (musicInfo.hasLike) {
                mDataService.doMusicUnlike(listener, musicInfo.musicId, musicInfo.type);
            } else {
                mDataService.doMusicLike(listener, musicInfo.musicId, musicInfo.type);
            }
            // The tracked value is "1" when the tap asks to like and "0" when it asks to unlike.
            TPUTUtil.SelectOtherMusic.musicFavorClicked(musicInfo.musicId, categoryName, musicInfo.hasLike ? "0" : "1", params);
        }
    };

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only once scrolling stops. Example: 20 rows with row 19 last visible on page 1
            // of 3 requests page 2.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
                int itemCount = mListLayoutManager.getItemCount();
                int lastVisibleItem = mListLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem == itemCount - 1) {
                    if (mIsRequesting) {
                        return;
                    }
                    if (mCurrentPage < mTotalPage) {
                        requestMusicList(mCurrentPage + 1);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The catalog must be injected before downLoadMp3File uses it.
        DaggerDownloadableContentComponent.builder().setContext(this).setParams(new TaopaiParams()).get().inject(this);
        setContentView(R.layout.tp_activity_select_other_music);
        // initViews creates the adapter, params and data service first, because initIntent and
        // requestData both use them.
        initViews();
        initIntent();
        initListeners();
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the shared player singleton so it no longer calls into this destroyed
        // activity.
        MusicPlayManager.getInstance().setAudioPlayListener(null);
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnClose = (ImageView) findViewById(R.id.btn_close);
        mRecyclerView = (RecyclerView) findViewById(R.id.music_list);

        if (getIntent() != null) {
            params = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        }

        mMusicAdapter = new MusicListAdapter(params, MusicListAdapter.TYPE_OTHER);
        mMusicAdapter.setSelectedListener(mMusicSelectListener);
        mMusicAdapter.setOnLikeListener(mLikeClickListener);
        mListLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mListLayoutManager);
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Lets the frequent notifyItemChanged calls redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mDataService = DataService.newInstance(getContext());
        helper = new TrackRecyclerViewHelper(helperCallback, mListLayoutManager, mRecyclerView);
    }

    private void initListeners() {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MusicPlayManager.getInstance().setAudioPlayListener(mAudioPlayListener);
    }

    private void initIntent() {
        if (getIntent() != null) {
            categoryName = getIntent().getStringExtra(NAME);
            if (!TextUtils.isEmpty(categoryName)) {
                mMusicAdapter.setCategoryName(categoryName);
            }
            if (categoryName != null) {
                mTvTitle.setText(categoryName);
            }
            mCategoryId = getIntent().getIntExtra(CATEGORY_ID, -1);
        }
    }

    private void requestData() {
        requestMusicList(1);
    }

    /**
     * Drops the call while a request is pending; the flag is cleared only by the response or
     * failure handler.
     */
    private void requestMusicList(final int pageNum) {
        if (this.mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        mDataService.getMusic2ItemList(mCategoryId, pageNum, ChannelCodeUtil.getMusicChannelId(params))
                .subscribe(this::onMusicListResponse, this::onMusicListFailure);
    }

    private void onMusicListResponse(MusicListTagModel apiResult) {
        mCurrentPage = apiResult.currentPage;
        mTotalPage = apiResult.totalPage;
        // Page 1 replaces the whole list, so the old selection and playback are cleared because
        // their positions no longer apply; later pages are appended.
        if (mCurrentPage == 1) {
            stopPlayer();
            mSelectMusic = null;
            mSelectPosition = -1;
            mRecyclerView.scrollToPosition(0);
            mMusicAdapter.updateMusics(apiResult.module);
        } else {
            mMusicAdapter.addMusics(apiResult.module);
        }
        mIsRequesting = false;
    }

    private void onMusicListFailure(Throwable error) {
        onRequestFailure();
        mIsRequesting = false;
    }

    private void onRequestFailure() {
        Toast.makeText(getContext(), R.string.tp_request_failure, Toast.LENGTH_SHORT).show();
    }

    private void getMusicUrl() {
        // Returns early when the selection has already been cleared.
        if (mSelectMusic == null) {
            return;
        }

        // Uses the cached URL when present and downloads at once; otherwise asks the service
        // first.
        if (mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
            mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
            downLoadMp3File();
        } else {
            mDataService.getMusicUrl(mSelectMusic.musicId, mSelectMusic.type)
                    .subscribe(this::onMusicUrlResponse, this::onMusicUrlFailure);
        }
    }

    private void onMusicUrlResponse(MusicUrlModel apiResult) {
        // If the selection was cleared while the request was pending, the URL is dropped.
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        // Caches and downloads only when both the URL and the musicId are non-empty; anything else
        // shows the failure toast.
        if (!TextUtils.isEmpty(apiResult.url) && !TextUtils.isEmpty(mSelectMusic.musicId)) {
            mSelectMusic.url = apiResult.url;
            mMusicUrlMap.put(mSelectMusic.musicId, apiResult.url);
            downLoadMp3File();
        } else {
            Toast.makeText(getContext(), R.string.tp_request_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private void onMusicUrlFailure(Throwable error) {
        onRequestFailure();
    }

    private void downLoadMp3File() {

        // Captures the music selected at call time so the callbacks can tell whether the selection
        // changed while the file was downloading.
        final MusicInfo mSelectMusic = this.mSelectMusic;

        // The same 7 is passed to the failure tracker for this content.
        catalog.getCache()
                .addFileToCache(7, mSelectMusic.musicId, mSelectMusic.url)
                .subscribe((file, error) -> {
                    if (file != null) {
                        onMusicDownloadSuccess(mSelectMusic, file);
                    } else {
                        onMusicDownloadFailure(mSelectMusic, error);
                    }
                });
    }

    public void onMusicDownloadSuccess(MusicInfo mSelectMusic, File file) {
        // Ignores the file if the selection changed or was cleared; for example, tapping A then B
        // before A finishes means A's file is never played.
        if (mSelectMusic == null || mSelectPosition == -1 || mSelectMusic != this.mSelectMusic) {
            return;
        }
        // State 2 marks the file as downloaded; the row is redrawn before playback starts at the
        // selected position.
        this.mSelectMusic.state = 2;
        this.mSelectMusic.filePath = file.getAbsolutePath();
        mMusicAdapter.notifyItemChanged(mSelectPosition);
        MusicPlayManager.getInstance().playAudio(this.mSelectMusic.filePath, false, mSelectPosition);
    }

    public void onMusicDownloadFailure(MusicInfo musicInfo, Throwable error) {
        // Every failure is tracked, but the toast appears only if the failed music is still the
        // selected one.
        MediaModuleTracker.TRACKER.onContentDownloadFailure(7, musicInfo.musicId, musicInfo.url, error);
        if (musicInfo == this.mSelectMusic) {
            Toast.makeText(getContext(), R.string.tp_request_failure, Toast.LENGTH_SHORT).show();
        }
    }

    public void resetPlayState() {
        // Clears the selection only if a row is still selected; called on pause and when playback
        // completes.
        if (mSelectMusic != null && mSelectPosition != -1 && mSelectMusic.selected) {
            mSelectMusic.selected = false;
            mSelectMusic.state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            mSelectPosition = -1;
            mSelectMusic = null;
        }
    }

    private void stopPlayer() {
        // Resets the player only when something is playing.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CategoryMusicPageTracker.TRACKER.onActivityResume(this, params);
    }

    @Override
    public void onPause() {
        // Clears the selection before stopping playback, so the list shows no selected row when
        // the user returns.
        resetPlayState();
        stopPlayer();
        super.onPause();
        CategoryMusicPageTracker.TRACKER.onActivityPause(this);
    }

    private Activity getContext() {
        return this;
    }

    /**
     * Holds the row and its position captured at click time, so the result updates that row even
     * if the selection has changed.
     */
    public class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {
        private MusicInfo musicInfo;
        private int position;

        public LikeRequestListener(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel likeResult) {
            if (likeResult.result) {
                // Flips hasLike only when the server reports success; a false result shows the
                // failure toast.
                musicInfo.hasLike = !musicInfo.hasLike;
                mMusicAdapter.notifyItemChanged(position);
            } else {
                onRequestFailure();
            }
        }

        @Override
        public void onFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }
    }


    /**
     * Only completion matters here: when a preview ends, the row returns to unselected.
     */
    private IAudioPlayListener mAudioPlayListener = new IAudioPlayListener() {
        @Override
        public void audioPlay(int position) {

        }

        @Override
        public void audioPrepared(int duration) {

        }

        @Override
        public void audioPause(int position) {

        }

        @Override
        public void audioProgress(int position, int duration) {

        }

        @Override
        public void audioComplete(int duration) {
            resetPlayState();
        }

        @Override
        public void audioReset(int duration) {

        }

        @Override
        public void audioReleased(int duration) {

        }
    };
}
