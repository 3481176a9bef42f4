/*
 * Builds a search page with a collapsible header: a top area and a tab strip sit above a ViewPager
 * of child pages, all inside an XslPageLayout laid over a background view. createView must run
 * first, since it creates every container the other methods use; setPageCount then adds one empty
 * FrameLayout per page, and the inner adapter fills each one on demand with the view and
 * RecyclerView that the presenter supplies. Header offset changes come back through
 * onOffsetChanged, which moves the background and forwards the values to the presenter. Page
 * selection and primary-item changes are also reported to the presenter.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.util.ParseUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.eleshop.page.rtl.RtlUtil;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleShopBackgroundView;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopBackgroundView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseXslPageView extends AbsView<FrameLayout, IBaseXslPagePresenter> implements IBaseXslPageView,
        XslPageLayout.OnOffsetChangedCallback {

    private XslPageLayout mXslPageLayout;

    private FrameLayout mRoot;

    private LinearLayout mTopContainer;

    private LinearLayout mTabContainer;

    private PagerAdapter mPagerAdapter;

    private IEleShopBackgroundView mBgView;

    /**
     * One container per page, indexed by page position; the adapter's count is this list's size.
     */
    private List<FrameLayout> mChildViews = new ArrayList<FrameLayout>();

    /**
     * Kept so that a drag setting made before createView is applied once the pager exists.
     */
    private boolean mDisable = false;

    /**
     * Kept so that createView can apply a colour set before the view was built.
     */
    private String mListBgColor = null;

    @Override
    public void addViewInFrame(View view) {
        mRoot.addView(view);
    }

    @Override
    public void setPageCount(int count, int firstVisible) {
        // New containers are appended to those already in the list, and the adapter is then told
        // its count changed.
        for (int i = 0; i < count; i++) {
            FrameLayout child = new FrameLayout(mActivity);
            mChildViews.add(child);
        }
        mPagerAdapter.notifyDataSetChanged();
        mXslPageLayout.getViewPager().requestLayout();
        if (count > 0) {
            // In RTL layouts, or when the first page is not 0, jump there without animation;
            // otherwise the pager already shows page 0.
            if (RtlUtil.isRtl() || firstVisible > 0) {
                mXslPageLayout.setCurrentItem(firstVisible, false);
            }
        }
    }

    @Override
    public void setBackgroundImage(String url) {
        mBgView.setImageUrl(url);
    }

    @Override
    public void setBackgroundAnimate(boolean animate) {
        mBgView.setBgAnimation(animate);
    }

    @Override
    public void setBackgroundImageResource(String url) {
        mBgView.setResource(url);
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
        return mChildViews.get(position);
    }

    @Override
    public void setTransHeight(int transHeight) {
        mXslPageLayout.setTransHeight(transHeight);
    }

    @Override
    public void switchToTab(int position, boolean smoothScroll) {
        mXslPageLayout.setCurrentItem(position, smoothScroll);
    }

    @Override
    public int getViewPagerBottom() {
        // Height of the pager minus the part of the bottom offset not taken by the trans and tab
        // heights; for example 1000 - (300 - 50 - 100) = 850.
        return mXslPageLayout.getViewPagerHeight() - (mXslPageLayout.getBottomOffset() - mXslPageLayout.getTransHeight()
                                                       - mXslPageLayout.getTabHeight());
    }

    @Override
    public void setTopPaddings(int left, int right) {
        mXslPageLayout.setTopPaddings(left, right);
    }

    @Override
    public void enablePaddingColor() {
        // Fixed translucent colours on the top and tab areas, so their padding can be seen.
        mXslPageLayout.setTopBackground(0x88CA5700);
        mXslPageLayout.setTabBackground(0x88FDF400);
    }

    @Override
    public boolean isReachTop() {
        return mXslPageLayout.isReachTop();
    }

    @Override
    public boolean isReachBottom() {
        return mXslPageLayout.isReachBottom();
    }

    @Override
    public void gotoTop() {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoTop();
        }
    }

    @Override
    public void gotoFold() {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoFold();
        }
    }

    @Override
    public void pinFold() {
        if (mXslPageLayout != null) {
            mXslPageLayout.pinFold();
        }
    }

    @Override
    public void gotoTop(boolean animate) {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoTop(animate);
        }
    }

    @Override
    public void gotoFold(boolean animate) {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoFold(animate);
        }
    }


    /**
     * The flag is stored even when the layout does not exist yet; createView reads it later.
     */
    @Override
    public void setDisableDrag(boolean disable) {
        mDisable = disable;
        if (mXslPageLayout != null) {
            mXslPageLayout.getViewPager().setDragEnabled(!disable);
        }
    }

    @Override
    public void setListBgColor(String bgColor) {
        mListBgColor = bgColor;
        // A colour that cannot be parsed falls back to 0, which is transparent, the same as the
        // empty case.
        if (!TextUtils.isEmpty(bgColor)) {
            mXslPageLayout.getViewPager().setBackgroundColor(ParseUtil.parseColor(bgColor, 0));
        } else {
            mXslPageLayout.getViewPager().setBackgroundColor(0);
        }
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup group) {
        mXslPageLayout = new XslPageLayout(context);
        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the containers fill the width and take the
        // height of their content.
        mXslPageLayout.getTopWrapper().addView(mTopContainer, -1, -2);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.VERTICAL);
        mXslPageLayout.getTabWrapper().addView(mTabContainer, -1, -2);
        mBgView = createBgView(context);
        mRoot = new FrameLayout(context);
        // The background is added before the page layout, so it is drawn beneath it.
        mRoot.addView((View)mBgView, -1, -1);
        mRoot.addView(mXslPageLayout, -1, -1);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mPagerAdapter = new ChildPagerAdapter();
        mXslPageLayout.getViewPager().setAdapter(mPagerAdapter);
        mXslPageLayout.getViewPager().setDragEnabled(!mDisable);
        // Reapplies any colour stored by an earlier setListBgColor call, now that the pager
        // exists.
        setListBgColor(mListBgColor);
        mXslPageLayout.setCallback(this);
        mXslPageLayout.setVPCallback(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Only page selection is forwarded; scroll progress and state changes are ignored.
                getPresenter().onPageSelected(page);
            }
        });
        return mRoot;
    }

    /**
     * Subclasses may override this to supply a different background view.
     */
    protected IEleShopBackgroundView createBgView(Context context) {
        return new EleShopBackgroundView(context);
    }

    @Override
    public FrameLayout getView() {
        return mRoot;
    }

    @Override
    public void onOffsetChanged(int offset, int offsetRange, int fullOffset, int tabOffset, int pinOffset,
                                int transOffset, int bottomOffset, int tabHeight, int transHeight, int bottomHeight) {
        // The second argument is how far the full offset is past the pin offset, floored at 0
        // (full 200, pin 80 gives 120; full 50, pin 80 gives 0), while the third argument may be
        // negative (-30 in the second case).
        mBgView.offsetTo(offset, Math.max(fullOffset, pinOffset) - pinOffset, fullOffset - pinOffset);
        getPresenter().onHeaderOffsetChanged(offset, offsetRange, fullOffset, tabOffset, pinOffset, transOffset,
                                             bottomOffset, tabHeight, transHeight, bottomHeight);
    }

    /** Pager adapter that hosts each child page inside its pre-created container. */
    public class ChildPagerAdapter extends PagerAdapter {


        /**
         * Reuses the container made by setPageCount, asks the presenter for the page view and its
         * RecyclerView, and registers that list with the layout for this position so header
         * scrolling can follow it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout childContainer = mChildViews.get(position);
            View childRoot = getPresenter().ensureChildPageView(position);
            RecyclerView recyclerView = getPresenter().getChildPageRecyclerView(position);
            mXslPageLayout.attachRecyclerView(position,recyclerView);
            childContainer.addView(childRoot, -1, -1);
            container.addView(childContainer);
            return childContainer;
        }

        /**
         * Removing the page view from its container lets the same view be added again on the next
         * instantiateItem; adding a view that still has a parent would throw.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout childContainer = (FrameLayout)object;
            childContainer.removeAllViews();
            container.removeView(childContainer);
        }

        /**
         * ViewPager can call this more than once for the same page, so the presenter may get
         * repeated onTabChangedTo calls for one position.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if(object == null) return;
            mXslPageLayout.setCurrent(position);
            getPresenter().onTabChangedTo(position);
        }

        @Override
        public int getCount() {
            return mChildViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the container itself, so identity comparison
            // is enough.
            return object == view;
        }
    }
}
