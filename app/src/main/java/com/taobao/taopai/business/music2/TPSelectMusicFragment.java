/*
 * A fragment that shows a paged music list, either the user's liked songs or the songs of one
 * category, and plays whichever item the user selects. lazyInitView must run first, since it
 * builds the adapter, the list and mDataService that every request uses; initData then loads page
 * 1 and sets mIsInit, after which setCategory and refreshData can reload. Page 1 replaces the list
 * and clears the selection, later pages are appended, and the mIsRequesting flag allows one list
 * request at a time. Selecting an item resolves its URL, downloads the file into the catalog cache
 * and plays it; confirming an item hands it on through the controller or as the activity result.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.taopai.business.DaggerDownloadableContentComponent;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.MusicListAdapter;
import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music2.adapter.OnMusicSelectListener;
import com.taobao.taopai.business.music2.fragment.LazyFragment;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

public class TPSelectMusicFragment extends LazyFragment {
    /**
     * Chooses the data source for every list request: true loads the liked list, false loads the
     * category in mCategoryId. It must be set before initData runs.
     */
    private boolean mIsLike = false;
    /**
     * Set at the end of initData, so setCategory and refreshData only trigger requests once the
     * view and data service exist.
     */
    private boolean mIsInit = false;

    private RecyclerView mRecyclerView;
    private MusicListAdapter mMusicAdapter;
    private LinearLayoutManager mListLayoutManager;

    private DataService mDataService;
    /**
     * -1 means no category yet; in category mode initData and refreshData load nothing until
     * setCategory supplies an id.
     */
    private int mCategoryId = -1;
    /**
     * Set when a list request starts and cleared in each list callback. While it is true, later
     * requestMusicList calls are dropped, not queued, including a setCategory made during a load.
     */
    private boolean mIsRequesting = false;

    /**
     * Both come from the last list response and stay -1 before the first one, so the scroll check
     * -1 < -1 fails and no next page is requested early.
     */
    private int mCurrentPage = -1;
    private int mTotalPage = -1;

    private View mEmptyView;
    /**
     * Injected in onCreate and used only to download and cache the selected song's file.
     */
    @Inject
    public DownloadableContentCatalog catalog;

    private TaopaiParams params;
    /**
     * 选中的音乐信息
     */
    private MusicInfo mSelectMusic;

    /**
     * 选中音乐所在的位置
     */
    private int mSelectPosition = -1;

    /**
     * Sent with every returned selection and with favour tracking; nothing in this class changes
     * it.
     */
    private String categoryName = "推荐";

    private TrackRecyclerViewHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate so catalog exists before any download. It is given a fresh
        // TaopaiParams, not the arguments that lazyInitView reads later.
        DaggerDownloadableContentComponent.builder()
                .setContext(getContext())
                .setParams(new TaopaiParams())
                .get()
                .inject(this);
    }

    public void setLike(boolean isLike) {
        mIsLike = isLike;
    }

    /**
     * After init, a new category reloads from page 1; before init, initData picks the stored id
     * up.
     */
    public void setCategory(int categoryId) {
        mCategoryId = categoryId;
        if (mIsInit) {
            requestMusicList(1);
        }
    }

    @Override
    public void initData() {
        if (mIsLike) {
            requestMusicList(1);
        } else {
            if (mCategoryId != -1) {
                requestMusicList(1);
            }
        }
        mIsInit = true;
    }

    /**
     * Does nothing before initData, because the adapter and service may not exist yet.
     */
    public void refreshData() {
        if (!mIsInit) {
            return;
        }
        if (mIsLike) {
            requestMusicList(1);
        } else {
            if (mCategoryId != -1) {
                requestMusicList(1);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_select_music_view;
    }

    @Override
    public void lazyInitView(View view, Bundle savedInstanceState) {
        // Requires arguments holding this key; getArguments() returning null would throw here.
        params = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
        mRecyclerView = view.findViewById(R.id.music_list_view);
        mEmptyView = view.findViewById(R.id.empty_view);

        mMusicAdapter = new MusicListAdapter(params, MusicListAdapter.TYPE_MUSIC);
        mMusicAdapter.setSelectedListener(mMusicSelectListener);
        mMusicAdapter.setOnLikeListener(mLikeClickListener);

        // The cast needs the layout to declare a LinearLayoutManager on the list; the scroll
        // listener relies on it to find the last visible row.
        mListLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // With no item animator, the frequent notifyItemChanged calls for selection and download
        // state rebind rows without change animations.
        mRecyclerView.setItemAnimator(null);

        mDataService = DataService.newInstance(getContext());

        this.helper = new TrackRecyclerViewHelper(
                mMusicAdapter,
                mListLayoutManager,
                mRecyclerView);
    }

    /**
     * pageNo is 1 for a fresh load and mCurrentPage + 1 when paging. The two sources report
     * results in different ways: a listener object for liked songs, a subscription for categories.
     */
    private void requestMusicList(final int pageNo) {
        if (mIsRequesting) {
            return;
        }

        mIsRequesting = true;

        if (mIsLike) {
            mDataService.getMusicLikeItemList(mLikeListRequestListener, pageNo, 1);
        } else {
            mDataService.getMusic2ItemList(mCategoryId, pageNo, ChannelCodeUtil.getMusicChannelId(params))
                    .subscribe(this::onMusicListResponse, this::onMusicListFailure);
        }
    }

    private void onMusicListResponse(MusicListTagModel model) {
        mCurrentPage = model.currentPage;
        mTotalPage = model.totalPage;

        // A first page replaces the whole list, so the old selection index would point at a
        // different song; playback stops and selection resets. For example, switching category
        // while row 4 plays clears mSelectPosition to -1.
        if (mCurrentPage == 1) {
            stopPlayer();
            mSelectMusic = null;
            mSelectPosition = -1;
            mRecyclerView.scrollToPosition(0);
            mMusicAdapter.updateMusics(model.module);
        } else {
            mMusicAdapter.addMusics(model.module);
        }
        mIsRequesting = false;
    }

    private void onMusicListFailure(Throwable t) {
        onRequestFailure();
        mIsRequesting = false;
    }

    /**
     * The context is checked because the callback can arrive after the fragment has been detached;
     * the empty view is then updated from the adapter's current count.
     */
    private void onRequestFailure() {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, 2131757332, Toast.LENGTH_SHORT).show();
        }
        refreshEmptyView();
    }


    private MtopRequestListener<MusicListLikeModel> mLikeListRequestListener
            = new MtopRequestListener<MusicListLikeModel>() {
        @Override
        public void onSuccess(MusicListLikeModel result) {
            // The liked list reports paging as pageNo and maxPage, mapped onto the same fields the
            // category path fills.
            mCurrentPage = result.pageNo;
            mTotalPage = result.maxPage;
            if (mCurrentPage == 1) {
                stopPlayer();
                mSelectMusic = null;
                mSelectPosition = -1;
                mRecyclerView.scrollToPosition(0);
                mMusicAdapter.updateMusics(result.model);
            } else {
                mMusicAdapter.addMusics(result.model);
            }
            mIsRequesting = false;
            refreshEmptyView();
        }

        @Override
        public void onFailure(MtopResponse response) {
            onRequestFailure();
            mIsRequesting = false;
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            onRequestFailure();
            mIsRequesting = false;
        }
    };

    /**
     * Handles a tap on a row. Tapping the selected row deselects it; tapping another row clears
     * the old one and selects the new one. State 0 is set on deselect and 1 on select, and 2 is
     * set once the file has downloaded.
     */
    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo data) {
            stopPlayer();

            // Example: row 3 is selected and row 3 is tapped again, so row 3 is reset and no URL
            // is fetched.
            if (mSelectPosition == position) {
                //取消
                mSelectPosition = -1;
                mSelectMusic = null;
                data.selected = false;
                data.state = 0;
                mMusicAdapter.notifyItemChanged(position);
                return;
            }

            // Example: row 1 is selected and row 3 is tapped, so row 1 is reset and redrawn here
            // before row 3 is marked.
            if (mSelectPosition != -1) {
                mMusicAdapter.getItem(mSelectPosition).selected = false;
                mMusicAdapter.getItem(mSelectPosition).state = 0;
                mMusicAdapter.notifyItemChanged(mSelectPosition);
            }

            data.selected = true;
            data.state = 1;
            mMusicAdapter.notifyItemChanged(position);

            mSelectPosition = position;
            mSelectMusic = data;

            getMusicUrl();
        }

        // Confirms an item. When the new workflow is enabled and the controller has a scene, the
        // item goes to the musicRecord step in a Bundle; otherwise it returns to the calling
        // activity as RESULT_OK and the activity finishes.
        @Override
        public void musicSelected(int selectPos, MusicInfo data) {
            if (OrangeUtil.useNewWorkflow(params.bizScene, getContext().getApplicationContext())
                    && TPControllerInstance.getInstance(getActivity()).hasScene()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("music_info", data);
                bundle.putString("selected_category_name", categoryName);
                TPControllerInstance.
                        getInstance(getActivity())
                        .next(bundle, "musicRecord");
            } else {
                Intent intent = new Intent();
                intent.putExtra("music_info", data);
                intent.putExtra("selected_category_name", categoryName);

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    private OnLikeClickListener mLikeClickListener = new OnLikeClickListener() {
        @Override
        public void onLikeClick(int position, MusicInfo data) {
            // The listener captures the item and its position, so the response updates that row
            // even if the selection has changed meanwhile.
            LikeRequestListener listener = new LikeRequestListener(data, position);
            if (data.hasLike) {
                mDataService.doMusicUnlike(listener, data.musicId, data.type);
            } else {
                mDataService.doMusicLike(listener, data.musicId, data.type);
            }

            // hasLike still holds the pre-click value here, so "1" is sent for a like request and
            // "0" for an unlike.
            TPUTUtil.SelectMusic.musicFavorClicked(data.musicId, categoryName, data.hasLike ? "0" : "1", params);
        }
    };

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (TPSelectMusicFragment.this.helper != null) {
                    TPSelectMusicFragment.this.helper.trackExposureOfItemWhenIDLE();
                }

                // Paging starts only when scrolling stops at the very last row, for example row 19
                // of 20 items, and only while pages remain.
                if (mListLayoutManager.findLastVisibleItemPosition() == mListLayoutManager.getItemCount() - 1) {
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

    /**
     * Applies the result of one like or unlike request to the item it was created for.
     */
    public class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {
        private MusicInfo musicInfo;
        private int position;

        public LikeRequestListener(MusicInfo item, int position) {
            this.musicInfo = item;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel result) {
            if (result.result) {
                // The flag flips only when the server reports success; a false result is treated
                // as a failure and leaves the item unchanged.
                musicInfo.hasLike = !musicInfo.hasLike;
                // In the liked list, an unliked song is removed from the list; in a category list,
                // the row is redrawn to show the new state.
                if (!mIsLike) {
                    mMusicAdapter.notifyItemChanged(position);
                } else {
                    if (!musicInfo.hasLike) {
                        mMusicAdapter.removeMusic(musicInfo);
                    }
                }
            } else {
                onRequestFailure();
            }
            refreshEmptyView();
        }

        @Override
        public void onFailure(MtopResponse response) {
            onRequestFailure();
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            onRequestFailure();
        }
    }

    /**
     * Maps musicId to its resolved URL for the life of the fragment, so reselecting a song skips
     * the URL request.
     */
    private HashMap<String, String> mMusicUrlMap = new HashMap<>();

    private void getMusicUrl() {
        if (mSelectMusic == null) {
            return;
        }

        if (mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
            mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
            downLoadMp3File();
        } else {
            mDataService.getMusicUrl(mSelectMusic.musicId, mSelectMusic.type)
                    .subscribe(this::onMusicUrlResponse, this::onMusicUrlFailure);
        }
    }

    private void onMusicUrlResponse(MusicUrlModel model) {
        // The response is ignored if the selection was cleared while the request was pending.
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }

        if (TextUtils.isEmpty(model.url) || TextUtils.isEmpty(mSelectMusic.musicId)) {
            Toast.makeText(getContext(), 2131757332, Toast.LENGTH_SHORT).show();
        } else {
            mSelectMusic.url = model.url;
            mMusicUrlMap.put(mSelectMusic.musicId, model.url);
            downLoadMp3File();
        }
    }

    private void onMusicUrlFailure(Throwable t) {
        onRequestFailure();
    }

    private void refreshEmptyView() {
        if (mMusicAdapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void downLoadMp3File() {
        // The current selection is captured so the download callback can tell whether the user has
        // since picked another song or deselected this one.
        final MusicInfo info = mSelectMusic;
        catalog.getCache()
                .addFileToCache(7, info.musicId, info.url)
                .subscribe((file, throwable) -> {
                    if (file != null) {
                        onMusicDownloadSuccess(info, file);
                    } else {
                        onMusicDownloadFailure(info, throwable);
                    }
                });
    }

    /**
     * Plays only if the downloaded item is still the selected one by identity; a download for a
     * replaced selection only finishes filling the cache.
     */
    private void onMusicDownloadSuccess(MusicInfo info, File file) {
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }

        if (info == mSelectMusic) {
            mSelectMusic.state = 2;
            mSelectMusic.filePath = file.getAbsolutePath();
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);
        }
    }

    /**
     * Only failures for the still-selected item show a toast; failures for abandoned selections
     * pass silently.
     */
    private void onMusicDownloadFailure(MusicInfo info, Throwable t) {
        if (info == mSelectMusic) {
            Toast.makeText(getContext(), 2131757332, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the selected row back to state 0 and forgets the selection; it does nothing when
     * nothing is selected.
     */
    public void resetPlayState() {
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        if (mSelectMusic.selected) {
            mSelectMusic.selected = false;
            mSelectMusic.state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            mSelectPosition = -1;
            mSelectMusic = null;
        }
    }

    /**
     * Resets the shared player only when it is playing, so a call with nothing playing has no
     * effect.
     */
    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    /**
     * Leaving the screen clears the selection and stops playback, so nothing keeps playing after
     * the fragment is paused.
     */
    @Override
    public void onPause() {
        resetPlayState();
        stopPlayer();
        super.onPause();
    }
}
