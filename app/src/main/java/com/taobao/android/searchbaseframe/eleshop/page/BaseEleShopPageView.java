/*
 * Builds a store page view: an EleDragDownView root holds a background view and an
 * EleShopPageLayout whose ViewPager shows one FrameLayout wrapper per tab. createView must run
 * first, because it creates every view the other methods reach and wires the adapter, offset
 * callbacks and EventBus registration. setPageCount then fills mChildViews, and the inner adapter
 * asks the presenter for each child page and its scrollable list as pages are created. Pull-down
 * support adds a countdown label to the activity content. Drag-state changes start a timer that
 * flies the root's child back to 0, and a RetailRenderFinishedEvent triggers an automatic
 * pull-down one second later.
 */
package com.taobao.android.searchbaseframe.eleshop.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopClearPageView;
import com.taobao.android.searchbaseframe.eleshop.page.event.RetailRenderFinishedEvent;
import com.taobao.android.searchbaseframe.eleshop.page.rtl.RtlUtil;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleDragDownView;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopBackgroundView;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopPageLayout;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleScrollableChild;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleShopBackgroundView;
import com.taobao.android.searchbaseframe.eleshop.util.CountDownUtils;
import com.taobao.android.searchbaseframe.eleshop.util.DimenUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class BaseEleShopPageView extends AbsView<FrameLayout, IBaseXslPagePresenter> implements IBaseEleShopPageView, EleShopPageLayout.OnOffsetChangedCallback {

    /**
     * Pages are the wrapper FrameLayouts in mChildViews. instantiateItem fills a wrapper with its
     * child page and destroyItem empties it, so the wrappers themselves are kept between passes.
     */
    public class ChildPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mChildViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            FrameLayout childRoot = mChildViews.get(position);
            // The position tag is what getItemPosition compares against the current item when the
            // adapter is told its data changed.
            childRoot.setTag(position);
            View childPageView = getPresenter().ensureChildPageView(position);
            IEleScrollableChild recyclerView = getPresenter().getChildPageRecyclerView(position);
            // Hands the page's scrollable child to the layout under the same index as the page.
            mEleShopPageLayout.attachRecyclerView(position, recyclerView);
            // -1, -1 is MATCH_PARENT for both width and height.
            childRoot.addView(childPageView, -1, -1);
            container.addView(childRoot);
            return childRoot;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout childRoot = (FrameLayout) object;
            // Emptying the wrapper leaves the child page view without a parent, because Android
            // throws if a view that already has a parent is added again.
            childRoot.removeAllViews();
            container.removeView(childRoot);
        }

        @Override
        public int getItemPosition(Object object) {
            // Only the page tagged with the current item reports POSITION_UNCHANGED; every other
            // page reports POSITION_NONE and is destroyed and rebuilt on notifyDataSetChanged.
            // Example: with 3 pages and current item 1, pages 0 and 2 are rebuilt. After the clear
            // event sets every tag to null, all pages are rebuilt.
            Object tag = ((View) object).getTag();
            if (null != tag && (int) tag == mEleShopPageLayout.getViewPager().getCurrentItem()) {
                return PagerAdapter.POSITION_UNCHANGED;
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager passes null here when it has no primary page, e.g. while the count is 0.
            if (null == object) {
                return;
            }
            // ViewPager calls setPrimaryItem on every populate pass, so these two calls may repeat
            // for the same position.
            mEleShopPageLayout.setCurrent(position);
            BaseEleShopPageView.this.getPresenter().onTabChangedTo(position);
        }

    }

    private EleDragDownView mRoot;
    private EleShopPageLayout mEleShopPageLayout;
    private LinearLayout mTabContainer;
    private LinearLayout mTopContainer;
    private IEleShopBackgroundView mBgView;
    private PagerAdapter mPagerAdapter;
    /**
     * One wrapper per page; its size is the adapter count, and only setPageCount replaces the
     * entries.
     */
    private List<FrameLayout> mChildViews = new ArrayList<FrameLayout>();

    /**
     * Kept so that createView applies a setDisableDrag value even when it was set before the views
     * existed.
     */
    private boolean mDisable = false;
    /**
     * Last top offset reported by the drag root; onStateChanged compares it with
     * getDownStateOffset to tell whether the page rests in the pulled-down position.
     */
    private int mOffset;
    private TextView mCountDownTv;
    private CountDownUtils mCountDownUtils;

    private EleShopSearchResult.EleShopPullDownBean mPullDownBean;
    /**
     * Prevents a second start of the countdown; cleared when it finishes or when the label is
     * tapped.
     */
    private boolean isCountDown = false;

    @Override
    public void addViewInFrame(View view) {
        mRoot.addView(view);
    }

    @Override
    public void setPageCount(int count, int initialIndex) {
        // Old wrappers are discarded and count new ones are made from mActivity, so calling this
        // again rebuilds every page.
        mChildViews.clear();
        for (int i = 0; i < count; ++i) {
            FrameLayout root = new FrameLayout(mActivity);
            mChildViews.add(root);
        }
        mPagerAdapter.notifyDataSetChanged();
        mEleShopPageLayout.getViewPager().requestLayout();

        // RTL（阿语）系统或初始位置大于0时，需显式执行setCurrentItem
        if (count > 0 && (RtlUtil.isRtl() || initialIndex > 0)) {
            mEleShopPageLayout.setCurrentItem(initialIndex, false);
        }

    }

    @Override
    public void setBackgroundImage(String url) {
        mBgView.setImageUrl(url);
    }

    /**
     * 是否支持可拉动
     */
    @Override
    public void switchPullDownEnable(boolean support) {
        if (mRoot != null) {
            mRoot.setIsSupportPullDown(support);
        }
    }

    @Override
    public void setBackgroundImageSupportPullDown(final EleShopSearchResult.EleShopPullDownBean pullDownBean) {
        // A null bean is ignored and leaves any previous mPullDownBean in place.
        if (pullDownBean == null) return;
        mPullDownBean = pullDownBean;
        // Without a root or without pull-down support, the bean is stored but nothing is shown.
        if (mRoot != null && pullDownBean.ismSupportPullDown()) {
            if (pullDownBean.isAutoPullDown()) {
                // createView already registers this view, and greenrobot EventBus throws on a
                // second register of the same subscriber, hence the check.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }
            mRoot.setIsSupportPullDown(pullDownBean.ismSupportPullDown());
            mBgView.setBgPullDown(pullDownBean.ismSupportPullDown());
            try {
                Context context = mRoot.getContext();
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ViewGroup vp = activity.findViewById(android.R.id.content);
                    if (vp != null) {
                        // Each call adds another label to the content view. If inflation fails
                        // before any label exists, mCountDownTv stays null and the method returns.
                        createCountDownText(context, vp);
                        if (mCountDownTv == null) return;
                        // Centres the 130dp-wide label horizontally. Example: a 1080px screen at
                        // 3x density gives 540 - 390/2 = 345px.
                        mCountDownTv.setX(DimenUtil.getScreenWidth(mRoot.getContext()) / 2 - DimenUtil.dip2px(mRoot.getContext(), 130) / 2);
                        // Places the label 90dp above the 3/5-height line that the background and
                        // down content also use. Example: a 2400px screen at 3x gives 1440 - 270 =
                        // 1170px.
                        mCountDownTv.setY(DimenUtil.getScreenHeight(mRoot.getContext()) * 3 / 5 - DimenUtil.dip2px(mRoot.getContext(), 90));
                        // Counts down getPullDownTime milliseconds in 1000 ms steps; when it ends,
                        // the listener collapses the drag root to offset 0 and hides the label.
                        mCountDownUtils = new CountDownUtils(pullDownBean.getPullDownTime(), 1000, pullDownBean.getPullDownText(), mCountDownTv, new CountDownUtils.OnCountDownListener() {
                            @Override
                            public void onFinish() {
                                isCountDown = false;
                                mRoot.flyChildTo(0);
                                // Resets the label to whole seconds for the next showing, e.g. a
                                // pull-down time of 5000 ms gives "5" followed by the pull-down
                                // text.
                                mCountDownTv.setText(pullDownBean.getPullDownTime() / 1000 + pullDownBean.getPullDownText());
                                mCountDownTv.setVisibility(View.GONE);
                            }
                        });

                        // Tapping the label collapses the root at once and cancels the running
                        // countdown, leaving the same reset label state as onFinish.
                        mCountDownTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRoot.flyChildTo(0);
                                isCountDown = false;
                                if (mCountDownUtils != null) {
                                    mCountDownUtils.cancel();
                                }
                                if (mCountDownTv != null) {
                                    mCountDownTv.setVisibility(View.GONE);
                                    mCountDownTv.setText(pullDownBean.getPullDownTime() / 1000 + pullDownBean.getPullDownText());
                                }
                            }
                        });

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Acts only when the stored bean asks for auto pull-down. After a 1 s delay it flies to the
     * down-state offset unless the root reports ismIntercepted(). The countdown itself is started
     * later by onStateChanged, not here.
     */
    private void autoPullDown() {
        if (mPullDownBean != null && mRoot != null && mPullDownBean.isAutoPullDown()) {
            mRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mRoot.ismIntercepted()) {
                        mRoot.flyChildTo(mRoot.getDownStateOffset());
                        if (mCountDownTv != null) {
                            mCountDownTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Inflated with a null parent, so the label's size comes from the addView params: 130dp wide
     * and wrap-content high. It starts hidden until a pull-down shows it.
     */
    private void createCountDownText(Context context, ViewGroup vp) {
        try {
            mCountDownTv = (TextView) LayoutInflater.from(context).inflate(R.layout.libsf_eleshop_childpage_count_down_txt, null);
            mCountDownTv.setText("5s后收起");
            mCountDownTv.setClickable(true);
            mCountDownTv.setVisibility(View.GONE);
            vp.addView(mCountDownTv, new ViewGroup.LayoutParams(DimenUtil.dip2px(context, 130), ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackgroundAnimate(boolean active) {
        mBgView.setBgAnimation(active);
    }

    @Override
    public void setBackgroundImageResource(String bgColor) {
        mBgView.setResource(bgColor);
    }

    @Override
    public void setIsEShop(boolean isEShop) {
        mBgView.setEShop(isEShop);
    }

    @Override
    public void setListBackIsTransparent(boolean isTrans) {
        // Only the transparent case acts; false leaves the ViewPager background as it was.
        if (isTrans) {
            try {
                mEleShopPageLayout.getViewPager().setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }

    @Override
    public ViewGroup getChildPageContainer(int position) {
        // position must be below the count last given to setPageCount, or List.get throws.
        return mChildViews.get(position);
    }

    @Override
    public void setTransHeight(int height) {
        mEleShopPageLayout.setTransHeight(height);
    }

    @Override
    public void switchToTab(int position, boolean smoothScroll) {
        mEleShopPageLayout.setCurrentItem(position, smoothScroll);
    }

    @Override
    public int getViewPagerBottom() {
        // Height minus the part of the bottom offset not taken by the translucent area and the
        // tab. Example: a height of 1800, bottom offset 600, trans 100 and tab 120 give 1800 - 380
        // = 1420.
        return mEleShopPageLayout.getViewPagerHeight() - (mEleShopPageLayout.getBottomOffset() - mEleShopPageLayout.getTransHeight() - mEleShopPageLayout.getTabHeight());
    }

    /**
     * 设置上内边距（Header）
     */
    @Override
    public void setTopPaddings(int minTopPadding, int topPadding) {
        mEleShopPageLayout.setTopPaddings(minTopPadding, topPadding);
    }

    @Override
    public void enablePaddingColor() {
        // ARGB colours with alpha 0x88 (about 53% opaque) tint the top and tab regions.
        mEleShopPageLayout.setTopBackground(0x88CA5700);
        mEleShopPageLayout.setTabBackground(0x88FDF400);
    }

    @Override
    public boolean isReachTop() {
        return mEleShopPageLayout.isReachTop();
    }

    @Override
    public boolean isReachBottom() {
        return mEleShopPageLayout.isReachBottom();
    }

    @Override
    public void gotoTop() {
        // The null checks make these fold and top calls no-ops before createView has run.
        if (mEleShopPageLayout != null) {
            mEleShopPageLayout.gotoTop();
        }
    }


    @Override
    public void gotoFold() {
        if (mEleShopPageLayout != null) {
            mEleShopPageLayout.gotoFold();
        }
    }

    @Override
    public void gotoTop(boolean failOnNotReachTop) {
        if (mEleShopPageLayout != null) {
            mEleShopPageLayout.gotoTop(failOnNotReachTop);
        }
    }

    @Override
    public void pinFold() {
        if (mEleShopPageLayout != null) {
            mEleShopPageLayout.pinFold();
        }
    }

    @Override
    public void gotoFold(boolean failOnNotReachBottom) {
        if (mEleShopPageLayout != null) {
            mEleShopPageLayout.gotoFold(failOnNotReachBottom);
        }
    }

    @Override
    public void setDisableDrag(boolean disable) {
        // Stored first so that createView can apply it if the layout does not exist yet.
        mDisable = disable;
        if (mEleShopPageLayout != null) {
            mEleShopPageLayout.getViewPager().setDragEnabled(!mDisable);
        }
    }

    @Override
    public void offsetFold(int offset) {
        if (mEleShopPageLayout != null) {
            mEleShopPageLayout.offsetFold(offset);
        }
    }

    /**
     * 搭建层次关系：
     * <p/>
     * EleDragDownView root
     * EleShopBackgroundView bg
     * EleShopPageLayout page
     */
    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        // Registers unconditionally; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mEleShopPageLayout = new EleShopPageLayout(context);

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.VERTICAL);
        // -1, -2 is MATCH_PARENT width and WRAP_CONTENT height.
        mEleShopPageLayout.getTopWrapper().addView(mTopContainer, -1, -2);

        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.VERTICAL);
        mEleShopPageLayout.getTabWrapper().addView(mTabContainer, -1, -2);

        mBgView = createBgView(context);
        mRoot = new EleDragDownView(context);
        // The background takes 3/5 of the screen height, the same value given as the down content
        // height below.
        mRoot.addView((View) mBgView, -1, DimenUtil.getScreenHeight(context) * 3 / 5);
        mRoot.addPageView(mEleShopPageLayout, -1, -1);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoot.setDownContentHeight(DimenUtil.getScreenHeight(context) * 3 / 5);
        mRoot.setOffsetCallback(new EleDragDownView.OffsetCallback() {
            @Override
            public void onOffsetChanged(int offsetLeft, int offsetTop, int offsetWidth, int offsetHeight) {
                // Only the top offset is kept, for the down-state comparison in onStateChanged.
                mOffset = offsetTop;
            }

            @Override
            public void onScrollToBottom() {
            }

            @Override
            public void onStateChanged(int newState, int oldState) {
                // No label means pull-down was never set up; once the label exists,
                // mCountDownUtils has been assigned right after it.
                if (mCountDownTv == null) return;
                try {
                    // The timer starts only when a drag or settle begins from idle while the last
                    // offset equals the down-state offset, i.e. when motion starts from the fully
                    // pulled-down position.
                    if ((newState == ViewDragHelper.STATE_SETTLING || newState == ViewDragHelper.STATE_DRAGGING) && oldState == ViewDragHelper.STATE_IDLE && mOffset == mRoot.getDownStateOffset()) {
                        if (!isCountDown) {
                            mCountDownUtils.start();
                            isCountDown = true;
                        }
                    }

                    if (mCountDownTv != null) {
                        // The label becomes visible whenever motion starts from idle and is hidden
                        // whenever the state leaves dragging or settling, including dragging to
                        // settling.
                        if (oldState == ViewDragHelper.STATE_IDLE) {
                            mCountDownTv.setVisibility(View.VISIBLE);
                        }
                        if (oldState == ViewDragHelper.STATE_SETTLING || oldState == ViewDragHelper.STATE_DRAGGING) {
                            mCountDownTv.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The adapter reads mChildViews, which stays empty (count 0) until setPageCount is called.
        mPagerAdapter = new ChildPagerAdapter();
        mEleShopPageLayout.getViewPager().setAdapter(mPagerAdapter);
        mEleShopPageLayout.getViewPager().setDragEnabled(!mDisable);
        // Routes the layout's offset updates to onOffsetChanged below.
        mEleShopPageLayout.setCallback(this);
        mEleShopPageLayout.setVPCallback(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                getPresenter().onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        return mRoot;
    }

    protected IEleShopBackgroundView createBgView(Context context) {
        return new EleShopBackgroundView(context);
    }

    @Override
    public FrameLayout getView() {
        return mRoot;
    }

    @Override
    public void onOffsetChanged(int totalOffset, int currentTopOffsetBase, int currentTabOffsetBase, int childOffset, int wholeOffset, int minTop, int maxTop, int pageHeight, int headerHeight, int tabHeight) {
        // The second argument is how far the tab base lies below the whole offset, clamped at 0;
        // the third is the same difference unclamped. Example: tab 300 and whole 500 give 0 and
        // -200; tab 700 and whole 500 give 200 and 200.
        mBgView.offsetTo(totalOffset, Math.max(currentTabOffsetBase, wholeOffset) - wholeOffset, currentTabOffsetBase - wholeOffset);
        getPresenter().onHeaderOffsetChanged(totalOffset, currentTopOffsetBase, currentTabOffsetBase, childOffset, wholeOffset, minTop, maxTop, pageHeight, headerHeight, tabHeight);
    }

    /**
     * Clears the presenter's data, then nulls every page tag so getItemPosition returns
     * POSITION_NONE for all of them and notifyDataSetChanged rebuilds each page. The cast requires
     * the presenter to be a BaseEleShopPagePresenter.
     */
    public void onEvent(EleShopClearPageView event) {
        if (null == mPagerAdapter) {
            return;
        }
        ((BaseEleShopPagePresenter) getPresenter()).removeData();
        for (int i = 0; i < mEleShopPageLayout.getViewPager().getChildCount(); ++i) {
            mEleShopPageLayout.getViewPager().getChildAt(i).setTag(null);
        }
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread, which the view posting in
     * autoPullDown relies on.
     */
    public void onEventMainThread(RetailRenderFinishedEvent event) {
        autoPullDown();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Cancels the timer so its listener does not touch the views after destruction.
        if (mCountDownUtils != null) {
            mCountDownUtils.cancel();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        try {
            if (mCountDownUtils != null) {
                // Ends the countdown through its onFinish and hides the label, so the label is not
                // left over the content while the page is paused.
                mCountDownUtils.onFinish();
            }
            if (mCountDownTv != null){
                mCountDownTv.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
