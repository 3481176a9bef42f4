/*
 * Builds the main frame for a fullscreen replay room on top of the shared fullscreen frame. In
 * portrait, when horizontal scrolling is allowed and an ad view exists, it sets up a two-page
 * pager of front view and ad view. mLastPagePos tracks the selected page and gates clear-screen
 * taps and the background fade; in any other case pager setup is left to the parent. showByStatus
 * optionally starts a message-info request, adds replay components when comments go through Mtop,
 * and raises bottom views by the progress-bar height; onDestroy stops the request under the same
 * config check.
 */
package com.taobao.taolive.room.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.TimeShiftItemListFrame;
import com.taobao.taolive.room.ui.view.PassEventViewPager;
import com.taobao.taolive.room.utils.ClickUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;

import me.ele.R;

/**
 * Fullscreen replay room mainframe
 */
public class FullScreenReplayFrame extends FullScreenFrame {

    static {
        ReportUtil.addClassCallTime(-1834097872);
    }

    /**
     * Index of the last selected pager page: 0 is the front view, 1 the ad view. It starts at 0 to
     * match setCurrentItem(0).
     */
    private int mLastPagePos = 0;

    public FullScreenReplayFrame(Context context, boolean landscape) {
        super(context, landscape);

    }

    public FullScreenReplayFrame(Context context, boolean landscape, TBLiveDataModel model) {
        super(context, landscape, model);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        super.onCreateView(stub);
    }

    /**
     * Page order matters: index 0 must be the front view and index 1 the ad view, because
     * mLastPagePos and onEvent compare against these indexes.
     */
    protected void initAdapters() {
        ArrayList<View> list = new ArrayList<>();
        list.add(mFrontView);
        list.add(mAdView);
        simpleAdapter = new SimpleAdapter(list);
    }

    @Override
    protected void initViewPager() {


        // The custom pager is used only in portrait, with horizontal scroll not globally disabled
        // and an ad view present; otherwise the parent builds its own pager.
        if (!mLandscape && !TBLiveGlobals.disableHorizontalScroll && mAdView != null) {


            initAdapters();
            mViewPager = (PassEventViewPager) mContainer.findViewById(R.id.taolive_viewpager);
            mViewPagerBackground = mContainer.findViewById(R.id.taolive_viewpager_background);
            mViewPager.setAdapter(simpleAdapter);
            mViewPager.setCurrentItem(0);
            simpleAdapter.notifyDataSetChanged();

            if (TBLiveGlobals.enableClearScreen()) {
                mViewPager.setOnClearClickListener(new ClickUtil.OnClickListener() {
                    @Override
                    public void onClickListener() {
                        // Taps toggle clear-screen only while the front page is showing, posting
                        // the inverse of the current isClearScreen state.
                        if (mLastPagePos == 0) {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", !isClearScreen);
                        }
                    }
                }, mLandscape);
            }

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageSelected(final int position) {

                    mLastPagePos = position;

                    // Landing back on the front page posts false for the flipped state; selecting
                    // the ad page posts nothing.
                    if (position == 0) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_screen_flipped", false);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });


            mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View view, float position) {

                    // Both branches apply the same rule: for a page to the right of centre,
                    // background alpha becomes 1 - position, so position 0.25 gives alpha 0.75.
                    if (mLastPagePos == 1) {
                        if (position > 0 && mViewPagerBackground != null) {
                            mViewPagerBackground.setAlpha(1 - position);
                        }
                    } else if (mLastPagePos == 0) {
                        if (position > 0 && mViewPagerBackground != null) {

                            mViewPagerBackground.setAlpha(1 - position);

                        }
                    }
                }
            });
        } else {
            super.initViewPager();
        }
    }

    @Override
    protected void showByStatus() {
        // The request started here is stopped in onDestroy under the same config check, which
        // keeps start and stop paired.
        if (TaoLiveConfig.playbackRequestMessInfo()) {
            getMessageInfo();
        }
        showReplay();

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Only in landscape with both Mtop comment flags set, the bottom bar gets a bottom margin
        // equal to the progress-bar height. The margin is applied only when its layout params are
        // RelativeLayout params.
        if (videoInfo != null && mLandscape && mFrontView != null && videoInfo.publishCommentsUseMtop && videoInfo.fetchCommentsUseMtop) {
            LinearLayout linearLayout = (LinearLayout) mFrontView.findViewById(R.id.taolive_bottom_bar);
            if (linearLayout != null) {
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) params).setMargins(0, 0, 0,
                            mContext.getResources().getDimensionPixelSize(R.dimen.taolive_default_progressbar_heigh));
                }
            }
        }

        if (mFrontView != null) {
            // The time-shift stub gets the same bottom margin in either orientation. Once a
            // ViewStub is inflated it leaves the hierarchy, so a later lookup finds nothing and
            // this step is skipped.
            ViewStub viewStub = (ViewStub) mFrontView.findViewById(R.id.taolive_timeshift_babylist);
            if (viewStub != null) {
                ViewGroup.LayoutParams params = viewStub.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) params).setMargins(0, 0, 0,
                            mContext.getResources().getDimensionPixelSize(R.dimen.taolive_default_progressbar_heigh));
                }
            }
        }
    }

    /**
     * Inflates a time-shift item list into its own stub and registers it through addComponent. It
     * relies on mFrontView being non-null.
     */
    private void initTimeShiftBabyList() {
        TimeShiftItemListFrame babyListFrame = new TimeShiftItemListFrame(mContext, mLandscape, mLiveDataModel);
        ViewStub viewStub = (ViewStub) mFrontView.findViewById(R.id.taolive_timeshift_babylist_new);
        babyListFrame.onCreateView(viewStub);
        babyListFrame.init();
        addComponent(babyListFrame);
    }

    private void showReplay() {

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Replay components are added only when comments are both published and fetched via Mtop.
        // The time-shift list also needs the adapter to report "timeShift" support.
        if (videoInfo != null && videoInfo.publishCommentsUseMtop && videoInfo.fetchCommentsUseMtop) {
            initChat();

            initInput();

            initFavor();

            initShowCase();

            initStageGroup();

            if (TLiveAdapter.getInstance().isSupportFunction("timeShift")) {
                initTimeShiftBabyList();
            }
        }
    }

    @Override
    public void onEvent(String type, Object data) {
        super.onEvent(type, data);
        if ("com.taobao.taolive.room.root_view_click".equals(type)) {
            // A root-view click is forwarded as a click event only while the front page is
            // current.
            if (mViewPager.getCurrentItem() == 0) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.click_root_view");
            }
        }

    }

    private void getMessageInfo() {
        // Without detail data or a broadcaster no request starts, and onDestroy still calls the
        // instance's onDestroy.
        if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
            LiveDetailMessInfo.getInstance().start(mLiveDetailData.broadCaster.accountId, mLiveDetailData.liveId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TaoLiveConfig.playbackRequestMessInfo()) {
            LiveDetailMessInfo.getInstance().onDestroy();
        }
    }
}
