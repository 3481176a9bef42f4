/*
 * Runs a music picker screen with a four-column grid of categories, fetched once on create, above
 * two pages of song lists shown in a tabbed pager. Both pages are the same fragment type,
 * differing only by a like flag. The category response sets the first page's category and tab
 * label. Tapping a grid category opens another page for a result, and a successful result is
 * passed straight back to this screen's caller before it closes. Playback goes through the shared
 * MusicPlayManager: changing pages stops it, completion resets both lists, the listener is
 * attached only between resume and pause, and the player is released on destroy.
 */
package com.taobao.taopai.business.music2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.IAudioPlayListener;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.MusicCategoryAdapter;
import com.taobao.taopai.business.music2.adapter.MusicFragmentAdapter;
import com.taobao.taopai.business.music2.adapter.OnCategorySelectListener;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPUTUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TPSelectMusicActivity extends ShareBaseActivity {

    private RecyclerView mCategoryList;
    private TabLayout mTabLayout;
    private ImageView mCloseBtn;
    private TextView mTypeTipTextView;
    private ViewPager mViewPager;

    private TPSelectMusicFragment mMusicFragment;
    private TPSelectMusicFragment mLikeFragment;

    private MusicCategoryAdapter mCategoryAdapter;

    private DataService mDataService;
    private CompositeDisposable disposable;

    private Context mContext;

    private TaopaiParams params;

    /**
     * Index of the visible pager page: 0 is the fragment built with setLike(false) and 1 the
     * other. It is written by onPageSelected and read by onResume.
     */
    private int mCurrentPositon = 0;

    /**
     * Reads the "music_info" extra from the Intent this screen returns as its result, which is the
     * Intent relayed in onActivityResult from the category page.
     */
    public static MusicInfo getSelectedMusic(Intent data) {

        return (MusicInfo) data.getSerializableExtra("music_info");
    }

    /**
     * This class never writes this extra, so it is present only if the category page put it into
     * the relayed Intent.
     */
    public static String getSelectedCategoryName(Intent data) {

        return (String) data.getSerializableExtra("selected_category_name");
    }


    //music list tab page change listener
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stops any playing song before the other list shows, so audio from the hidden page
            // does not keep going.
            stopPlayer();

            //刷新音乐列表数据
            if (position == 0) {
                mMusicFragment.refreshData();
            } else {
                mLikeFragment.refreshData();
            }
            // Kept so onResume refreshes the same page the user last saw.
            mCurrentPositon = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    //music category item click listener
    private OnCategorySelectListener mCategorySelected = new OnCategorySelectListener() {
        @Override
        public void categorySelected(int position, MusicCategoryModel.CategoryInfo categoryInfo) {
            // The category name, its tag as the id, and the entry params are forwarded unchanged
            // to the category page.
            Bundle args = new Bundle();
            args.putString("name", categoryInfo.name);
            args.putSerializable("categoryId", categoryInfo.tag);
            args.putSerializable("taopai_enter_param", params);
            // Request code 5 must match the check in onActivityResult, or a song picked on that
            // page is not passed back.
            TPControllerInstance.getInstance(TPSelectMusicActivity.this)
                    .nextTo(PageUrlConstants.OTHER_MUSIC_PAGE_URL,
                            args,
                            5,
                            "musicDetail");
            TPUTUtil.SelectMusic.musicTypeClick(categoryInfo.name, params);

        }
    };


    private IAudioPlayListener mAudioPlayListener = new IAudioPlayListener() {
        @Override
        public void audioPrepared(int position) {

        }

        @Override
        public void audioPlay(int position) {

        }

        @Override
        public void audioProgress(int current, int duration) {

        }

        @Override
        public void audioComplete(int id) {
            // The completion callback does not say which page was playing, so both lists clear
            // their play state.
            mMusicFragment.resetPlayState();
            mLikeFragment.resetPlayState();
        }

        @Override
        public void audioPause(int position) {

        }

        @Override
        public void audioReset(int position) {

        }

        @Override
        public void audioReleased(int position) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MusicPageTracker.TRACKER.onActivityResume(this, params);

        //更新Fragment根据当前选择刷新数据
        if (mCurrentPositon == 0) {
            if (mMusicFragment != null) {
                mMusicFragment.refreshData();
            }

        } else if (mLikeFragment != null) {
            mLikeFragment.refreshData();
        }
        // Attached here and removed in onPause, so completion callbacks reach this screen only
        // while it is in the foreground.
        MusicPlayManager.getInstance().setAudioPlayListener(mAudioPlayListener);
    }

    @Override
    public void onPause() {
        MusicPlayManager.getInstance().setAudioPlayListener(null);
        MusicPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mDataService = DataService.newInstance(this);
        disposable = new CompositeDisposable();
        mContext = this;
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // params stays null when there is no Intent; it is passed as is to tracking and to the
            // category page.
            params = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        }
        setContentView(R.layout.trendsdk_activity_music_select);

        initViews();

        initListeners();

        requestData();
    }

    private void initViews() {

        mCloseBtn = findViewById(R.id.btn_close);
        mCategoryList = findViewById(R.id.music_category_list);
        mTabLayout = findViewById(R.id.tl_select_music_tab);

        // Lays out categories four per row, with 5dp spacing from CategoryDecoration.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mCategoryList.setLayoutManager(manager);
        mCategoryList.addItemDecoration(new CategoryDecoration(ScreenUtils.dpToPx(this, 5)));

        mTypeTipTextView = findViewById(R.id.tv_music_type_tip);
        mTypeTipTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mCategoryAdapter = new MusicCategoryAdapter();
        mCategoryAdapter.setSelectedListener(mCategorySelected);
        mCategoryList.setAdapter(mCategoryAdapter);


        mViewPager = findViewById(R.id.select_music_viewpager);
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        MusicFragmentAdapter mMusicFragmentAdapter = new MusicFragmentAdapter(getSupportFragmentManager());
        mMusicFragment = new TPSelectMusicFragment();
        // Both pages get the same launch extras. Page 0 is the one that later receives the
        // category tag from the response.
        mMusicFragment.setArguments(getIntent().getExtras());
        mMusicFragment.setLike(false);
        mLikeFragment = new TPSelectMusicFragment();
        mLikeFragment.setArguments(getIntent().getExtras());
        mLikeFragment.setLike(true);
        mMusicFragmentAdapter.addFragment(mMusicFragment);
        mMusicFragmentAdapter.addFragment(mLikeFragment);

        mViewPager.setAdapter(mMusicFragmentAdapter);
        // With two pages, a limit of 2 keeps both pages attached while either is shown.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setSelectedTabIndicatorHeight(4);
        mTabLayout.setTabTextColors(Color.parseColor("#80ffffff"), Color.parseColor("#ffffff"));
        // These tabs exist only because setupWithViewPager above created one per adapter page. Tab
        // 0's text is replaced once categories arrive.
        mTabLayout.getTabAt(0).setText("推荐歌曲");
        mTabLayout.getTabAt(1).setText("我的收藏");
    }

    private void initListeners() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData() {

        // Requests the category list with argument 1. The subscription goes into the
        // CompositeDisposable so onDestroy can cancel it.
        Disposable disposable = mDataService.getMusic2CategoryList(1)
                .subscribe(this::onMusicCategoryListResponse,
                        this::onMusicCategoryListFailure);
        this.disposable.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for request code 5 is relayed, and this screen then
        // closes with that same Intent as its result.
        if (data != null && resultCode == RESULT_OK && requestCode == 5) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void onMusicCategoryListResponse(MusicCategoryModel musicCategoryModel) {
        // After onDestroy has disposed the container, a late response is dropped instead of
        // updating views of a destroyed screen.
        if (disposable.isDisposed()) {
            return;
        }

        if (musicCategoryModel.result.size() > 0) {
            int tag = musicCategoryModel.result.get(0).tag;
            String tagName = musicCategoryModel.result.get(0).name;
            List<MusicCategoryModel.CategoryInfo> list = musicCategoryModel.result;
            // The list is edited in place, so the adapter receives the result without its first
            // entry. With [A, B, C], page 0 uses A's tag and label while the grid shows B and C.
            // With only [A], the grid still shows A.
            if (list.size() > 1) {
                list.remove(0);
            }
            mCategoryAdapter.updateData(musicCategoryModel.result);
            mMusicFragment.setCategory(tag);
            mTabLayout.getTabAt(0).setText(tagName + "歌曲");
        } else {
            // An empty result is reported the same way as a request error, with a short toast.
            onMusicCategoryListFailure(null);
        }
    }

    private void onMusicCategoryListFailure(Throwable e) {
        onRequestFailure();
    }

    private void onRequestFailure() {
        Toast.makeText(this, R.string.tp_music_select_music_failure, Toast.LENGTH_SHORT).show();
    }

    private void stopPlayer() {
        // resetVideo runs only while something is playing, so switching pages in silence leaves
        // the player untouched.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending category request before releasing the shared player.
        disposable.dispose();
        MusicPlayManager.getInstance().release();
        super.onDestroy();
    }
}
