/*
 * Shows a looping, auto-advancing banner pager whose image items come from a list of banners.
 * setData keeps only banners with an image URL, resizes a pool of item views to match, rebuilds
 * the pager through setViews and sizes its height from the screen width. With more than one banner
 * the adapter reports a huge page count and maps each position back onto the pooled views by
 * modulo, starting far from position zero so the user can swipe either way. A weak-reference
 * handler drives auto-play: startAutoPlay posts a delayed message, and handleMessage advances one
 * page and posts again while mIsPlaying stays true. Touch, attach and detach events pause or
 * resume it, and each page selection updates an optional registered index layout.
 */
package me.ele.star.homepage.channel.widget.dymbanner;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.api.NoLeakHandler;
import me.ele.star.common.waimaihostutils.api.NoLeakHandlerInterface;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BannerViewPager;
import me.ele.star.homepage.model.HomeModel;
import me.ele.base.utils.TrackUtils;

public class DymBannerView extends RelativeLayout implements NoLeakHandlerInterface {
    /**
     * Used as layout sizes; -1 and -2 equal the platform LayoutParams values for MATCH_PARENT and
     * WRAP_CONTENT.
     */
    public static final int RMP = -1;
    public static final int RWC = -2;
    public static final int WHAT_AUTO_PLAY_CODE = 1000;
    public Context mContext;
    public List<DymBannerItemView> mViews;
    /**
     * Delay in milliseconds, used both for the first auto-play post and for every repost in
     * handleMessage.
     */
    public int mAutoPlayInterval = 4000;
    /**
     * Number of real banner views; with two banners it stays 2 while mViews grows to 3.
     */
    public int mRealCount = 0;
    public boolean mIsPlaying = false;
    /**
     * Adapter position the pager starts at; the two-banner case maps positions by their distance
     * from it.
     */
    public int mStartPosition = 0;
    public BannerViewPager mViewPager;
    public List<HomeModel.Result.DymBanner> mBanners;
    /**
     * Handler built around this view, which supplies handleMessage and isValid through the handler
     * interface.
     */
    public NoLeakHandler.WeakRefHandler mAutoPlayHandler = new NoLeakHandler(this).handler();
    /**
     * Real index of the last selected page, written by selectPage.
     */
    public int mPosition = 0;
    public BannerIndexLayout mBannerIndexLayout;

    /**
     * Compared with the STAT_TYPE constants in selectPage to pick which stat hook runs.
     */
    public int mStatType;

    public static final int STAT_TYPE_HOME = 1;
    public static final int STAT_TYPE_SHOPLIST = 2;

    public DymBannerView(final Context context) {
        super(context);
        initViews(context);
    }

    public DymBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DymBannerView(final Context context, final AttributeSet attrs, final int arg2) {
        super(context, attrs, arg2);
        initViews(context);
    }

    /**
     * The pager is only created here; it is added as a child later, in setViews, once there is at
     * least one banner.
     */
    private void initViews(final Context context) {
        mContext = context;
        mViewPager = new BannerViewPager(context);
        mViewPager.enableAutoFitHeight(false);
        setViewPagerParams();
    }

    private void setViewPagerParams() {
        if (mViewPager != null) {
            mViewPager.setPageMargin(Utils.dip2px(mContext, 15));
        }
    }


    /**
     * The same mBanners list is cleared and refilled, so a list earlier returned by getBanners
     * sees the new contents. Filtering must come first, because the view count is taken from the
     * filtered list.
     */
    public void setData(final List<HomeModel.Result.DymBanner> banners) {
        if (mBanners != null) {
            mBanners.clear();
        } else {
            mBanners = new ArrayList<>();
        }
        checkBanners(banners);
        setImageViewNum(mBanners != null ? mBanners.size() : 0);
        setViewPagerHeight();
    }


    //keep only the banners whose image url is not empty.
    private void checkBanners(final List<HomeModel.Result.DymBanner> banners) {
        if (mBanners != null) {
            for (int i = 0; i < banners.size(); i++) {
                final HomeModel.Result.DymBanner banner = banners.get(i);
                if (!TextUtils.isEmpty(banner.getBanner_pic())) {
                    mBanners.add(banner);
                }
            }
        }
    }

    /**
     * Grows the pool by creating views or shrinks it by keeping the first num views, then always
     * rebuilds the pager. Example: five pooled views and num 3 keeps views 0 to 2.
     */
    public void setImageViewNum(final int num) {
        if (mViews == null) {
            mViews = new ArrayList<DymBannerItemView>();
        }
        if (num >= mViews.size()) {
            for (int i = mViews.size(); i < num; i++) {
                mViews.add(createImgView());
            }
        } else {
            mViews = mViews.subList(0, num);
        }
        setViews();
    }


    private void setViews() {
        // Stopping first keeps a second message chain from starting; removing children first is
        // needed because the pager is added again below, and adding a view that still has a parent
        // throws.
        stopAutoPlay();
        removeAllViews();

        // Counted before the two-banner padding so the extra view never counts as a banner.
        mRealCount = mViews != null ? mViews.size() : 0;
        if (mRealCount > 0) {
            updateBannerView(getContext());
            updateExpandView();
            // with two banners a third view is added so the pager can scroll endlessly
            if (mRealCount == 2) {
                final DymBannerItemView imgView = createImgView();
                // Which banner the third view shows is decided in instantiateItem by position
                // parity, not by its slot in mViews.
                mViews.add(imgView);
            }

            mViewPager.setAdapter(new DymPagerAdapter());

            // A single banner gets no page listener and no auto-play, so the pager stays on its
            // only page.
            if (mRealCount > 1) {
                mViewPager.setOnPageChangeListener(new DymPageChangeListener());
                processAutoPlay();
            }

            // UT 事件tracker设置
            for (int i = 0; i < mRealCount; i++) {
                final String index = "" + (i + 1);
                Map<String, String> map = new HashMap<String, String>();
                map.put("banner_id", "");
                map.put("index", index);
                TrackUtils.onEvent(this, 104995, map);
                new HashMap<String, String>();

                //曝光SPM添加
                SpmTracker.trackExposure(this, "exposure_banner", map, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "banner";
                    }

                    @Override
                    public String getSpmd() {
                        return index;
                    }
                });

            }

        }
    }


    private DymBannerItemView createImgView() {
        return new DymBannerItemView(getContext());
    }

    /**
     * Keeps a 355:110 aspect ratio against the screen width minus 10dp on each side. Example:
     * 1080px wide at density 3 gives margin 30, width 1020 and height 110*1020/355 = 316 after
     * integer division.
     */
    private void setViewPagerHeight() {
        final int standardHeight = 110;
        final int standardWidth = 355;
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int margin = Utils.dip2px(mContext, 10);
        final int marginWidth = displayMetrics.widthPixels - margin * 2;
        // Multiplying before dividing keeps precision in integer arithmetic.
        final int height = standardHeight * marginWidth / standardWidth;

        setViewPagerHeight(height);
    }

    private void setViewPagerHeight(final int height) {
        // When no banners exist the pager was never added and has no params, so new ones are
        // created; otherwise the RelativeLayout params from setViews are reused.
        LayoutParams layoutParams = (LayoutParams) mViewPager.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(RMP, height);
        }
        layoutParams.height = height;
        mViewPager.setLayoutParams(layoutParams);
    }


    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (mIsPlaying) {
            if (mViewPager.getHeight() > 0 && hasWindowFocus()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY_CODE, mAutoPlayInterval);
        }
    }

    private void updateBannerView(final Context context) {
        // Width fills the parent; the wrap-content height is replaced by setViewPagerHeight right
        // after setData rebuilds.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, RWC));
    }

    private void updateExpandView() {
        if (mBannerIndexLayout != null) {
            // The index layout gets the real count, not the padded view count, and starts on the
            // first dot.
            mBannerIndexLayout.updateIndexView(mRealCount);
            mBannerIndexLayout.setSelect(0);
        }
    }

    public final class DymPagerAdapter extends PagerAdapter {
        private DymPagerAdapter() {
        }

        @Override
        public int getCount() {
            // One page exactly for a single banner; otherwise effectively endless so the modulo
            // mapping below can loop.
            return mRealCount == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            DymBannerItemView itemView = null;
            // Example: with three pooled views, position 3001 uses view 1.
            final int pos = position % mViews.size();
            itemView = (DymBannerItemView) mViews.get(pos);
            // A pooled view may still be attached for another position, so it is detached before
            // the addView below.
            if (container.equals(itemView.getParent())) {
                container.removeView(itemView);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (Utils.isMonkeyTest) {
                        return;
                    }
                    final int realPosition = mRealCount == 0 ? 0 : position % mRealCount;
                    if (mRealCount == 2) {
                        // Parity of the distance from the start picks the banner. With three views
                        // the start is 3000, so position 3001 and position 2999 both give 1, the
                        // second banner.
                        int i = Math.abs(position - mStartPosition) % 2;
                        String jump_url = mBanners.get(i).getJump_url();

                        Map<String, String> bannerClick = new HashMap<String, String>();
                        bannerClick.put("index", "" + (i + 1));
                        TrackUtils.onEvent(v, 104994, bannerClick);

                        //SPM埋点
                        final String i1 = String.valueOf(i + 1);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("banner_url", jump_url);
                        map.put("index", i1);
                        SpmTracker.trackClick(v, "click_banner", map, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "banner";
                            }

                            @Override
                            public String getSpmd() {
                                return i1;
                            }
                        });


                        // Tracking runs on every click, but navigation happens only when the
                        // banner has a jump URL.
                        if (!TextUtils.isEmpty(jump_url)) {
                            WebRouter.open(jump_url, getContext());
                        }


                    } else {

                        // Example: four banners start at 4000, so position 4002 gives 4002 % 4 =
                        // 2, the third banner.
                        String jump_url = mBanners.get(realPosition).getJump_url();
                        Map<String, String> bannerClick = new HashMap<String, String>();
                        bannerClick.put("index", "" + (realPosition + 1));
                        TrackUtils.onEvent(v, 104994, bannerClick);

                        final String i1 = String.valueOf(realPosition + 1);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("banner_url", jump_url);
                        map.put("index", i1);
                        SpmTracker.trackClick(v, "click_banner", map, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "banner";
                            }

                            @Override
                            public String getSpmd() {
                                return i1;
                            }
                        });

                        if (!TextUtils.isEmpty(jump_url)) {
                            WebRouter.open(jump_url, getContext());
                        }
                    }
                }
            });
            try {
                // The content index matches the pooled-view index except with two banners, where
                // parity decides it as in the click handler.
                int index = pos;
                if (mRealCount == 2) {
                    index = Math.abs(position - mStartPosition) % 2;
                }
                HomeModel.Result.DymBanner dymBanner = mBanners.get(index);
                // Items receive a 1-based index.
                index = index + 1;
                itemView.setData(dymBanner, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(itemView);


            // The returned view is its own key object, matching the identity test in
            // isViewFromObject.
            return itemView;
        }

    }

    public final class DymPageChangeListener implements ViewPager.OnPageChangeListener {
        private DymPageChangeListener() {
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        }

        @Override
        public void onPageSelected(final int postion) {
            selectPage(postion);
        }

        @Override
        public void onPageScrollStateChanged(final int arg0) {
        }

    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // A finger going down pauses auto-play, and lifting or cancelling resumes it; the event is
        // always passed on to the pager.
        if (mRealCount > 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes on attach and stops on detach, so no advances are posted while the view is
        // off-window.
        startAutoPlay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    /**
     * Clearing mRealCount makes later startAutoPlay calls do nothing; the pager and item views
     * stay in place until setData runs again.
     */
    public void destroy() {
        stopAutoPlay();

        if (mAutoPlayHandler != null) {
            mAutoPlayHandler.removeCallbacksAndMessages(null);
        }

        mRealCount = 0;
        if (mBanners != null) {
            mBanners.clear();
        }


    }

    public void startAutoPlay() {
        // The mIsPlaying guard keeps a second delayed-message chain from starting.
        if (mIsPlaying == false && mRealCount > 1) {
            mIsPlaying = true;
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY_CODE, mAutoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        mIsPlaying = false;
        // Removing the pending message ends the chain immediately instead of waiting for
        // handleMessage to see the flag.
        mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY_CODE);
    }

    private void processAutoPlay() {
        if (mRealCount > 1) {
            // A multiple of the pool size maps to view 0 and lies far from zero so backward swipes
            // are possible. Example: three views start at 3000.
            mStartPosition = mViews.size() * 1000;
            mViewPager.setCurrentItem(mStartPosition);
            startAutoPlay();
        } else {
            switchToPoint(0);
        }
    }


    private void switchToPoint(final int position) {
        if (mBannerIndexLayout != null) {
            mBannerIndexLayout.setSelect(position);
        }
    }

    /**
     * With two banners the start position selects dot 0 without stat hooks; other positions use
     * distance parity. With other counts the dot is the position modulo the banner count.
     */
    private void selectPage(final int position) {
        if (mRealCount == 2) {
            int i = 0;
            if (mStartPosition == position) {
                i = 0;
                switchToPoint(i);

            } else {
                i = Math.abs(position - mStartPosition) % 2;
                switchToPoint(i);
                mPosition = i;

                if (mStatType == STAT_TYPE_HOME) {
                    addStatHome();
                } else if (mStatType == STAT_TYPE_SHOPLIST) {
                    addStatShopList();
                }

            }
        } else {
            if (mBanners.size() != 0) {
                final int pointPosition = position % mBanners.size();
                switchToPoint(pointPosition);
                // mBanners and mRealCount match after setData, so the dot and mPosition land on
                // the same index.
                mPosition = position % mRealCount;

                if (mStatType == STAT_TYPE_HOME) {
                    addStatHome();
                } else if (mStatType == STAT_TYPE_SHOPLIST) {
                    addStatShopList();
                }

            } else {
                switchToPoint(0);
            }
        }

    }

    /**
     * Empty here; selectPage calls these according to mStatType after a page change.
     */
    public void addStatHome() {
    }

    public void addStatShopList() {

    }

    public List<HomeModel.Result.DymBanner> getBanners() {
        return mBanners;
    }

    /**
     * Register before setData, because the index layout is sized only in setViews; afterwards it
     * would get only selection updates.
     */
    public void registerIndexLayout(BannerIndexLayout layout) {
        mBannerIndexLayout = layout;
    }

    public void setStatType(int type) {
        mStatType = type;
    }
}
