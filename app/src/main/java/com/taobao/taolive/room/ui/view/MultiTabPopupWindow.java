/*
 * Builds a popup window whose content is a ViewPager of tabs, each tab backed by a BaseFrame's
 * container view. Subclasses supply the tab list through getPagesData; onCreateContentView
 * inflates the layout, finds the pager and then calls initParams, which wraps each frame's view
 * and title in a SimpleAdapter and makes the first frame current. mCurFrame records which frame is
 * shown or hidden along with the window, and onPageSelected changes it. destroy passes onDestroy
 * to every frame, and onCreateLayoutParams sizes the window from the pop-from-right flag.
 */
package com.taobao.taolive.room.ui.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiTabPopupWindow extends BaseGoodsPackagePopupWindow {
    /**
     * Frame of the tab now in front; show and hide pass through to it, and while it is null they
     * affect only the window.
     */
    public BaseFrame mCurFrame;
    public View mContentView;
    public List<PageData> mPagesData;
    public ViewPager mViewPager;

    public abstract List<PageData> getPagesData();

    public MultiTabPopupWindow(Activity context, int operationType, boolean isPopFromRight) {
        super(context, operationType, isPopFromRight);
    }

    public MultiTabPopupWindow(Activity context) {
        super(context);
    }

    public View onCreateContentView() {
        this.mContentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // The pager must be found before initParams, because initParams sets the adapter on it.
        this.mViewPager = (ViewPager) this.mContentView.findViewById(R.id.vp_multi_tab);
        initParams();
        initViews();
        return this.mContentView;
    }

    public int getLayoutId() {
        return R.layout.taolive_multi_tab_popup_window;
    }

    /**
     * Positions outside the list are ignored, so mCurFrame keeps its previous frame.
     */
    public void onPageSelected(int position) {
        if (this.mPagesData != null && position >= 0 && position < this.mPagesData.size()) {
            this.mCurFrame = this.mPagesData.get(position).frame;
            this.mCurFrame.show();
        }
    }

    public void hideTap() {
    }

    public void initParams() {
        // If the subclass returns null, no adapter is set and mCurFrame stays null.
        this.mPagesData = getPagesData();
        List<SimpleAdapter.PageInfo> pagesInfo = new ArrayList<>();
        if (this.mPagesData != null) {
            for (PageData data : this.mPagesData) {
                // Each frame's container view becomes the page, so every PageData needs a non-null
                // frame.
                pagesInfo.add(new SimpleAdapter.PageInfo(data.frame.getContainerView(), data.title));
            }
            this.mViewPager.setAdapter(new SimpleAdapter(pagesInfo));
            this.mViewPager.setCurrentItem(0);
            updateCurrentPage();
        }
    }

    public void initViews() {
    }

    /**
     * Always takes index 0, which matches the setCurrentItem(0) call in initParams.
     */
    public void updateCurrentPage() {
        if (this.mPagesData != null && this.mPagesData.size() > 0) {
            this.mCurFrame = this.mPagesData.get(0).frame;
            this.mCurFrame.show();
        }
    }

    public void addProduct(LiveItem item) {
    }

    public void showPackage() {
        show();
    }

    public void show() {
        super.show();
        if (this.mCurFrame != null) {
            this.mCurFrame.show();
        }
    }

    public void hide() {
        super.hide();
        if (this.mCurFrame != null) {
            this.mCurFrame.hide();
        }
    }

    public void onInvisible() {
    }

    /**
     * Only the frames are destroyed; the list and the pager adapter are left in place.
     */
    public void destroy() {
        if (this.mPagesData != null) {
            for (int i = 0; i < this.mPagesData.size(); i++) {
                this.mPagesData.get(i).frame.onDestroy();
            }
        }
    }

    public WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics metrics) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (this.mbPopFromRight) {
            // top | right
            layoutParams.gravity = 53;
            // Width is set from heightPixels as well, so this branch gives a square window as tall
            // as the display.
            layoutParams.width = metrics.heightPixels;
            layoutParams.height = metrics.heightPixels;
        } else {
            // bottom | left
            layoutParams.gravity = 83;
            layoutParams.width = metrics.widthPixels;
            // Height is 65 percent of the screen height, so a 2000 px screen gives (int)(2000 *
            // 0.65) = 1300 px.
            layoutParams.height = (int) (((float) AndroidUtils.getScreenHeight()) * 0.65f);
        }
        return layoutParams;
    }

    public static class SimpleAdapter extends PagerAdapter {
        private List<PageInfo> mPagesInfo;

        public static class PageInfo {
            public CharSequence title;
            public View view;

            public PageInfo(View view, CharSequence title) {
                this.view = view;
                this.title = title;
            }
        }

        public SimpleAdapter(List<PageInfo> list) {
            this.mPagesInfo = list;
        }

        public int getCount() {
            return this.mPagesInfo.size();
        }

        /**
         * Works because instantiateItem returns the page view itself as the key object.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // POSITION_NONE: always recreate pages on data change
        public int getItemPosition(Object object) {
            return -2;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Views are reused rather than inflated. Removing the view first avoids the exception
            // addView throws when a child already has a parent, for example when a page comes back
            // before its old copy was detached.
            View view = this.mPagesInfo.get(position).view;
            container.removeView(view);
            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returns null for a null list or an out-of-range index instead of throwing.
         */
        public View getItem(int index) {
            if (this.mPagesInfo == null || index < 0 || index >= this.mPagesInfo.size()) {
                return null;
            }
            return this.mPagesInfo.get(index).view;
        }

        /**
         * Clears the shared list that was passed in, so getCount becomes 0 afterwards.
         */
        public void onDestroy() {
            if (this.mPagesInfo != null) {
                this.mPagesInfo.clear();
            }
        }

        public CharSequence getPageTitle(int position) {
            if (this.mPagesInfo == null || position < 0 || position >= this.mPagesInfo.size()) {
                return null;
            }
            return this.mPagesInfo.get(position).title;
        }
    }

    public static class PageData {
        public BaseFrame frame;
        public CharSequence title;
    }
}
