/*
 * Shows an anchor's shop page inside a FrameLayout, made of a header, an activities area and a
 * tabbed view pager, all inside a nested scroll view. loadData hides the content, shows a
 * placeholder and asks TaoliveShopBusiness for shop info, with this container as the network
 * listener. onSuccess walks the returned array and sends each entry, by its "type", to the header,
 * activities or archive-tab builders. onError shows a retry view only if no data has been
 * received. The ids passed to loadData are kept for the callbacks and for retry; reset returns the
 * view to its pre-load state so it can be reused.
 */
package com.taobao.live.baby.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.live.baby.R;
import com.taobao.live.baby.business.TaoliveShopBusiness;
import com.taobao.live.baby.business.TaoliveShopInfoResponse;
import com.taobao.live.baby.business.TaoliveShopInfoResponseData;
import com.taobao.live.baby.model.TaoliveShopAnchorModel;
import com.taobao.live.baby.ui.adapter.TaoliveShopViewPagerAdapter;
import com.taobao.live.baby.ui.component.TLiveShopUnfollowView;
import com.taobao.live.baby.ui.component.TaoliveShopActivityView;
import com.taobao.live.baby.ui.component.TaoliveShopAnchorView;
import com.taobao.live.baby.ui.fragment.BaseFragment;
import com.taobao.live.baby.ui.fragment.TaoliveShopListFragment;
import com.taobao.live.baby.ui.widget.TaoliveShopNestedScrollView;
import com.taobao.live.baby.ui.widget.TaoliveShopPagerSlidingTabStrip;
import com.taobao.live.baby.utils.ScreenUtils;
import com.taobao.live.baby.utils.TrackUtils;
import com.taobao.live.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Context must be a FragmentActivity, which is cast in init and in processArchivesView, and
 * also an Activity, which is cast in dealWithViewPager.
 */
public class TaoliveShopContainer extends FrameLayout implements INetworkListener {
    private ViewGroup mContainer;
    private TaoliveShopPagerSlidingTabStrip pagerSlidingTabStrip;
    private TaoliveShopViewPagerAdapter viewPagerAdapter;
    private LinearLayout mHeaderView;
    private LinearLayout mActivitiesView;
    private ViewPager viewPager;
    private TaoliveShopAnchorView taoliveShopAnchorView;
    private TLiveShopUnfollowView unfollowView;
    private ViewStub emptyViewStub;
    private View errorView;
    private TUrlImageView mTopBackgroundImage;
    private TaoliveShopBusiness shopBusiness;
    private TaoliveShopInfoResponseData taoliveShopInfoResponseData;
    private String mBackgroundUrl;
    private String mAnchorId;
    private String mLiveId;
    private String mRoomStatus;
    /**
     * Starts true, becomes false in loadData and true again in reset, so a caller can check
     * isFirstLoaded() to decide whether data still has to be requested.
     */
    private boolean isFirstLoaded = true;
    private ViewStub mPlaceHolderViewStub;
    private View mPlaceHolderView;
    private TaoliveShopNestedScrollView scrollView;
    /**
     * Both are written by dealWithViewPager; mScrollTop is the on-screen y that the scroll
     * listener compares against the tab strip's top.
     */
    private int mNarBarHeight;
    private int mScrollTop;
    private TaoliveShopActivityView activityView;
    /**
     * Handed to every fragment, activity view and anchor view created later, so it should be set
     * before data arrives.
     */
    private SwipeConsumer mSwipeConsumer;
    /**
     * Only counted if it is set before dealWithViewPager runs, which is 400 ms after construction.
     */
    private int cutoutHeight;
    private Context mContext;

    public TaoliveShopContainer(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TaoliveShopContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TaoliveShopContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setSwipeConsumer(SwipeConsumer swipeConsumer) {
        this.mSwipeConsumer = swipeConsumer;
    }

    public void setCutoutHeight(int cutoutHeight) {
        this.cutoutHeight = cutoutHeight;
    }

    private void init() {
        // Each constructor calls init, so this guard keeps the layout from being inflated twice
        // into this view.
        if (mContainer != null) {
            return;
        }
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.taolive_shop_final_layout, this);
        scrollView = mContainer.findViewById(R.id.taolive_shop_container_scrollview);
        pagerSlidingTabStrip = mContainer.findViewById(R.id.taolive_shop_archives_tabStrip);
        viewPager = mContainer.findViewById(R.id.taolive_shop_viewpager);
        mHeaderView = mContainer.findViewById(R.id.taolive_shop_anchor_view);
        mActivitiesView = mContainer.findViewById(R.id.taolive_shop_activities_view);
        mTopBackgroundImage = mContainer.findViewById(R.id.taolive_shop_container_bg_img);
        emptyViewStub = mContainer.findViewById(R.id.taolive_shop_empty_stub);
        mPlaceHolderViewStub = mContainer.findViewById(R.id.taolive_shop_back_placeholder);
        // Throws ClassCastException if the context is not a FragmentActivity.
        viewPagerAdapter = new TaoliveShopViewPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }

                // Position 1 is tracked as "works"; position 0 and any later position are tracked
                // as "items".
                String trackName = "items";
                if (position == 0) {
                    trackName = "items";
                } else if (position == 1) {
                    trackName = "works";
                }
                TrackUtils.trackClick(trackName, "feed_id=" + mLiveId);
            }
        });
        pagerSlidingTabStrip.setViewPager(viewPager);
        initView();
    }

    /**
     * Builds one fragment for each non-null JSON entry, in array order, so the fragment at index n
     * matches the nth non-null entry.
     */
    private List<BaseFragment> getFragments(JSONArray jsonArray, String anchorId, String liveId) {
        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONObject(i) == null) {
                continue;
            }
            fragments.add(TaoliveShopListFragment.getInstance(jsonArray.getJSONObject(i), anchorId, liveId, mSwipeConsumer));
        }

        return fragments;
    }

    /**
     * Collects the "title" of each entry; entries that are null or have no "title" key are
     * skipped.
     */
    private List<String> getTabTitles(JSONArray jsonArray) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject == null || !jsonObject.containsKey("title")) {
                continue;
            }
            titles.add(jsonObject.getString("title"));
        }

        return titles;
    }

    /**
     * Reuses one business object across loads. The content is hidden and the placeholder shown
     * until onSuccess or onError swaps them.
     */
    public void loadData(String anchorId, String liveId, String roomStatus) {
        if (shopBusiness == null) {
            shopBusiness = new TaoliveShopBusiness(this);
        }
        isFirstLoaded = false;
        hideContentView();
        showPlaceHolder();
        shopBusiness.requestShopInfo(anchorId, liveId);
        // These ids are read by onSuccess, by the child views and by reload.
        mAnchorId = anchorId;
        mLiveId = liveId;
        mRoomStatus = roomStatus;
    }

    /**
     * Sizes the pager to fill the screen below the pinned tab strip. Example: at density 3 with
     * cutoutHeight 0, the tab is 84 px and the padding 36 px, so mScrollTop is 120. On a 2340 px
     * screen with no navigation bar the height is 2340 - 120 - 0 + 1 = 2221 px.
     */
    private void dealWithViewPager() {
        if (viewPager == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        int tabHeight = AndroidUtils.dip2px(mContext, 28);
        int padding = AndroidUtils.dip2px(mContext, 12);
        // The navigation bar height is subtracted only when ScreenUtils reports that the bar
        // exists.
        mNarBarHeight = ScreenUtils.isNavigationBarExist((Activity) mContext) ? ScreenUtils.getNavigationHeight(mContext) : 0;
        mScrollTop = cutoutHeight + tabHeight + padding;
        layoutParams.height = ScreenUtils.getScreenHeightPx(mContext) - mScrollTop - mNarBarHeight + 1;
        viewPager.setLayoutParams(layoutParams);
    }

    private void initView() {
        initPlaceHolderView();
        // Runs after a delay, not at once, so a cutout height set after construction is included
        // in mScrollTop.
        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        }, 400);

        // On each scroll, reads the tab strip's top in screen coordinates. The scroll view is told
        // it needs to scroll only while that top is below mScrollTop and at least 10 px; otherwise
        // the flag is cleared.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int height = DensityUtil.dip2px(mContext, 170);
            int lastScrollY = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int locations[] = new int[2];
                pagerSlidingTabStrip.getLocationOnScreen(locations);
                int top = locations[1];
                if (top > mScrollTop && top >= 10) {
                    scrollView.setNeedScroll(true);
                } else {
                    scrollView.setNeedScroll(false);
                }
                lastScrollY = lastScrollY < height ? Math.min(height, scrollY) : scrollY;
            }
        });
    }


    private void hidePlaceHolder() {
        if (mPlaceHolderView != null) {
            mPlaceHolderView.setVisibility(GONE);
        }
    }

    private void showPlaceHolder() {
        if (mPlaceHolderView != null) {
            mPlaceHolderView.setVisibility(VISIBLE);
        }
    }

    private void showContentView() {
        if (mTopBackgroundImage != null) {
            mTopBackgroundImage.setVisibility(VISIBLE);
        }
        if (scrollView != null) {
            scrollView.setVisibility(VISIBLE);
        }
    }

    private void hideContentView() {
        if (mTopBackgroundImage != null) {
            mTopBackgroundImage.setVisibility(GONE);
        }
        if (scrollView != null) {
            scrollView.setVisibility(GONE);
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    private void showErrorView() {
        initErrorView();
        if (errorView != null) {
            errorView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        if (netBaseOutDo instanceof TaoliveShopInfoResponse) {
            hidePlaceHolder();
            hideErrorView();
            showContentView();
            taoliveShopInfoResponseData = ((TaoliveShopInfoResponse) netBaseOutDo).getData();

            JSONArray jsonArray;
            if (taoliveShopInfoResponseData == null || taoliveShopInfoResponseData.data == null) {
                return;
            }

            jsonArray = taoliveShopInfoResponseData.data;
            // The first entry supplies both the followed background URL and the defaultBgImage
            // used when the user does not follow.
            JSONObject jsonObject = jsonArray.isEmpty() ? null : jsonArray.getJSONObject(0);
            if (jsonObject != null) {
                mBackgroundUrl = jsonObject.getString("bgImage");
            }

            //初始化头部和活动信息
            for (int index = 0; index < jsonArray.size(); index++) {
                final JSONObject object = jsonArray.getJSONObject(index);
                if (object == null) {
                    continue;
                }
                String type = object.getString("type");
                if (TextUtils.equals(type, "UserFollow")) {
                    if (mTopBackgroundImage != null) {
                        // The follow flag of the UserFollow entry picks the image: the stored
                        // bgImage when true, otherwise the first entry's defaultBgImage.
                        String url = object.getBooleanValue("follow") ? mBackgroundUrl : jsonObject.getString("defaultBgImage");
                        mTopBackgroundImage.setImageUrl(url);
                    }
                    processHeaderView(object);
                } else if (TextUtils.equals(type, "AnchorActivities")) {
                    processActivitiesView(object);
                } else if (TextUtils.equals(type, "AnchorArchives")) {
                    // Archives come from the entry's nested "data" array, combined with the ids
                    // stored by loadData.
                    processArchivesView(object.getJSONArray("data"), mAnchorId, mLiveId);
                }
            }
        }
    }

    /**
     * An empty or missing array leaves the tabs as they were. Views and the adapter are looked up
     * or created again because reset nulls the adapter and onDestroy nulls the pager and strip.
     */
    private void processArchivesView(JSONArray jsonArray, String anchorId, String liveId) {
        if (jsonArray == null || jsonArray.size() <= 0) {
            return;
        }

        if (viewPager == null) {
            viewPager = mContainer.findViewById(R.id.taolive_shop_viewpager);
        }

        if (viewPagerAdapter == null) {
            viewPagerAdapter = new TaoliveShopViewPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager());
            viewPager.setAdapter(viewPagerAdapter);
        }

        if (pagerSlidingTabStrip == null) {
            pagerSlidingTabStrip = mContainer.findViewById(R.id.taolive_shop_archives_tabStrip);
        }

        if (pagerSlidingTabStrip != null) {
            // The titles are given to the strip before the fragments reach the adapter.
            pagerSlidingTabStrip.setViewPager(viewPager, getTabTitles(jsonArray));
        }

        viewPagerAdapter.setFragmentArrayList(getFragments(jsonArray, anchorId, liveId));
        // Selecting tab 0 is posted so that it runs after the pager has taken the new fragment
        // list.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (pagerSlidingTabStrip != null) {
                    pagerSlidingTabStrip.selectTab(0);
                }
            }
        });
    }

    /**
     * The same activityView is reused across loads until reset destroys it. It is detached from
     * any old parent first, because adding a view that already has a parent throws
     * IllegalStateException.
     */
    private void processActivitiesView(JSONObject object) {
        if (object == null || mActivitiesView == null) {
            return;
        }
        mActivitiesView.removeAllViews();
        if (activityView == null) {
            activityView = new TaoliveShopActivityView(mContext, mSwipeConsumer);
        }
        if (activityView.getParent() != null) {
            ((ViewGroup) activityView.getParent()).removeView(activityView);
        }
        mActivitiesView.addView(activityView);
        // The live id is passed so the activity view can use the current room.
        activityView.updateData(object, mLiveId);
    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {
        hidePlaceHolder();
        if (taoliveShopInfoResponseData == null || taoliveShopInfoResponseData.data == null || taoliveShopInfoResponseData.data.size() == 0) {
            showErrorView();
        }
    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {
        onError(i, netResponse, o);
    }

    /**
     * Re-parses the entry into TaoliveShopAnchorModel. A followed anchor gets the anchor view, and
     * any other anchor gets the unfollow view at index 0 of the header.
     */
    private void processHeaderView(JSONObject object) {
        if (object == null) {
            return;
        }
        final TaoliveShopAnchorModel model = JSON.parseObject(object.toJSONString(), TaoliveShopAnchorModel.class);
        if (model == null) {
            return;
        }
        if (model.follow) {
            displayFollowedAnchor(model);
        } else {
            mHeaderView.removeView(taoliveShopAnchorView);
            if (unfollowView == null) {
                unfollowView = new TLiveShopUnfollowView(mContext);
                // This listener is attached only when unfollowView is first created, so it keeps
                // the model from that first call. It marks the model as followed, detaches the
                // unfollow view, restores the followed background when one is known, and then
                // shows the anchor view.
                unfollowView.setUpdateListener(new TLiveShopUnfollowView.UpdateDataListener() {
                    @Override
                    public void update() {
                        model.follow = true;
                        if (unfollowView.getParent() != null) {
                            ((ViewGroup) unfollowView.getParent()).removeView(unfollowView);
                        }
                        if (!TextUtils.isEmpty(mBackgroundUrl) && mTopBackgroundImage != null) {
                            mTopBackgroundImage.setImageUrl(mBackgroundUrl);
                        }
                        displayFollowedAnchor(model);
                    }
                });
                mHeaderView.addView(unfollowView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                // On later loads the existing unfollow view is added back at the top only if it
                // was detached.
                if (unfollowView.getParent() == null) {
                    mHeaderView.addView(unfollowView, 0);
                }
            }
            unfollowView.updateData(model, mAnchorId);
        }
    }

    /**
     * Keeps only one of the two header views attached: the unfollow view is removed, and the
     * anchor view is reused or created at index 0 so it stays above the other header children.
     */
    private void displayFollowedAnchor(TaoliveShopAnchorModel model) {
        mHeaderView.removeView(unfollowView);
        if (taoliveShopAnchorView != null) {
            if (taoliveShopAnchorView.getParent() == null) {
                mHeaderView.addView(taoliveShopAnchorView, 0);
            }
        } else {
            taoliveShopAnchorView = new TaoliveShopAnchorView(mContext, mSwipeConsumer);
            mHeaderView.addView(taoliveShopAnchorView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The room status stored by loadData lets the anchor view show the live state.
        taoliveShopAnchorView.updateData(model, mLiveId, mRoomStatus);
    }

    private void initErrorView() {
        // Inflates the no-network layout from the stub only once; after that the stored errorView
        // is shown or hidden. Its retry button calls reload.
        if (errorView == null && emptyViewStub != null) {
            emptyViewStub.setLayoutResource(R.layout.taolive_shop_nonet_layout);
            errorView = emptyViewStub.inflate();
            emptyViewStub.setVisibility(VISIBLE);
            errorView.findViewById(R.id.taolive_shop_empty_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });
        }
    }

    private void initPlaceHolderView() {
        // Inflated once during init and shown at once, so the placeholder is visible before the
        // first load.
        if (mPlaceHolderView == null && mPlaceHolderViewStub != null) {
            mPlaceHolderViewStub.setLayoutResource(R.layout.taolive_shop_placeholder_layout);
            mPlaceHolderView = mPlaceHolderViewStub.inflate();
        }

        if (mPlaceHolderView != null) {
            mPlaceHolderView.setVisibility(VISIBLE);
        }
    }

    /**
     * Repeats the last request with the ids stored by loadData. Before any load these are null.
     */
    private void reload() {
        loadData(mAnchorId, mLiveId, mRoomStatus);
    }

    /**
     * Drops references to data, the adapter and most views. Later calls rely on the null checks in
     * the show and hide helpers and in processArchivesView.
     */
    public void onDestroy() {
        taoliveShopInfoResponseData = null;
        viewPagerAdapter = null;
        mBackgroundUrl = null;
        mTopBackgroundImage = null;
        if (mActivitiesView != null) {
            mActivitiesView.removeAllViews();
            mActivitiesView = null;
        }
        pagerSlidingTabStrip = null;
        taoliveShopAnchorView = null;
        viewPager = null;
        scrollView = null;
    }

    public boolean isFirstLoaded() {
        return isFirstLoaded;
    }

    /**
     * Returns the view to its unloaded state for reuse. The adapter is cleared and detached so
     * processArchivesView builds a fresh one. The activity view is destroyed so the next load
     * creates a new one. Scrolling back to the top keeps the header in view when the page is shown
     * again.
     */
    public void reset() {
        isFirstLoaded = true;
        taoliveShopInfoResponseData = null;
        if (viewPagerAdapter != null) {
            viewPagerAdapter.clear();
            viewPagerAdapter = null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        mBackgroundUrl = null;
        if (mTopBackgroundImage != null) {
            mTopBackgroundImage.setImageUrl(null);
        }
        hideErrorView();
        hideContentView();
        showPlaceHolder();
        if (activityView != null) {
            activityView.onDestroy();
            activityView = null;
        }
        if (mActivitiesView != null) {
            mActivitiesView.removeAllViews();
        }
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }
}
