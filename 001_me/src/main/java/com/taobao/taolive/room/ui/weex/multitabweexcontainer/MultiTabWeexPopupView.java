/*
 * Popup panel that shows one Weex page per tab, with the tab list read from the global video
 * info's extraWeexUrlList. onCreateContentView inflates the layout, hooks a page listener onto the
 * MultiSlidingTabStrip and binds the strip to the ViewPager. Before that binding, initParams
 * builds one WeexAucLiveFrame per tab and hands their views to SimpleAdapter. mTabInfos and
 * mLiveFrames are indexed by the same page position, so the adapter titles, the page listener and
 * mCurFrame all line up. show, hide and fireGlobalEvent act only on mCurFrame, while destroy tears
 * down every frame and the strip. Each method forwards to a static $ipChange hook when one is set.
 */
package com.taobao.taolive.room.ui.weex.multitabweexcontainer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupView;
import com.taobao.taolive.room.ui.weex.WeexAucLiveFrame;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.Map;

public class MultiTabWeexPopupView extends BaseGoodsPackagePopupView {
    public static transient volatile IpChange $ipChange;
    /**
     * Frame of the selected tab. It is null until initParams finds tabs, then starts as frame 0
     * and is replaced by the page listener; show, hide and fireGlobalEvent all tolerate null.
     */
    private WeexAucLiveFrame mCurFrame;
    /**
     * One frame per tab, in the same order as mTabInfos, so a pager position indexes both lists.
     */
    private ArrayList<WeexAucLiveFrame> mLiveFrames;
    private MultiSlidingTabStrip mSlidingTabStrip;
    private ArrayList<VideoInfo.ItemListTabInfo> mTabInfos;
    private ViewPager mViewPager;

    static {
        ReportUtil.addClassCallTime(-403059946);
    }

    public MultiTabWeexPopupView(@NonNull Context context, @NonNull ViewGroup contentLayout) {
        super(context, contentLayout);
    }

    public MultiTabWeexPopupView(@NonNull Context context, @NonNull ViewGroup contentLayout, boolean isPopupFromRight) {
        super(context, contentLayout, isPopupFromRight);
    }

    @Override
    public void showPackage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Showing the package is the same as show(), so the current Weex frame becomes visible
            // along with the panel.
            show();
        } else {
            ipChange.ipc$dispatch("showPackage.()V", new Object[]{this});
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The panel is shown first, then the current frame, so the Weex page appears together
            // with its container.
            super.show();
            if (this.mCurFrame != null) {
                this.mCurFrame.show();
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.hide();
            if (this.mCurFrame != null) {
                this.mCurFrame.hide();
            }
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    @Override
    public void addProduct(LiveItem addItem) {
        IpChange ipChange = $ipChange;
        // Without a hook, addProduct and onInvisible do nothing.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addProduct.(Lcom/taobao/taolive/sdk/model/common/LiveItem;)V", new Object[]{this, addItem});
        }
    }

    @Override
    public void onInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onInvisible.()V", new Object[]{this});
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mLiveFrames != null) {
                // Every frame is destroyed, not only the visible one. The strip's destroy then
                // runs only if onCreateContentView created it.
                for (int i = 0; i < this.mLiveFrames.size(); i++) {
                    this.mLiveFrames.get(i).onDestroy();
                }
            }
            if (this.mSlidingTabStrip != null) {
                this.mSlidingTabStrip.destroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    public void fireGlobalEvent(String eventName, Map<String, Object> jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // eventName is not used here. The map is serialized to a JSON string with fastjson and
            // sent only to the current frame; a null map or no frame means nothing is sent.
            if (this.mCurFrame != null && jsonObject != null) {
                this.mCurFrame.fireEvent(JSONObject.toJSONString(jsonObject));
            }
            return;
        }
        ipChange.ipc$dispatch("fireGlobalEvent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, eventName, jsonObject});
    }

    @Override
    public View onCreateContentView(ViewGroup contentLayout) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateContentView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, contentLayout});
        } else if (contentLayout == null) {
            return null;
        } else {
            this.mContentView = contentLayout;
            // The layout is inflated without a parent, so its root layout params are not applied.
            // It is attached below with -1 (MATCH_PARENT) for both width and height.
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ali_tl_weex_goods_package_view, (ViewGroup) null);
            this.mViewPager = (ViewPager) rootView.findViewById(R.id.ali_tl_tab_pager);
            this.mSlidingTabStrip = (MultiSlidingTabStrip) rootView.findViewById(R.id.ali_tl_tabs);
            this.mSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            MultiTabWeexPopupView.this.mCurFrame = (WeexAucLiveFrame) MultiTabWeexPopupView.this.mLiveFrames.get(position);
                            MultiTabWeexPopupView.this.mCurFrame.show();
                        } catch (Exception e) {
                        }
                    } else {
                        ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
                    }
                }
            });
            // initParams sets the pager's adapter, so it runs before the strip is bound to the
            // pager.
            initParams();
            this.mSlidingTabStrip.setViewPager(this.mViewPager);
            this.mContentView.addView(rootView, new FrameLayout.LayoutParams(-1, -1));
            return this.mContentView;
        }
    }

    @Override
    public FrameLayout.LayoutParams onCreateLayoutParams(View contentView, DisplayMetrics metrics) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("onCreateLayoutParams.(Landroid/view/View;Landroid/util/DisplayMetrics;)Landroid/widget/FrameLayout$LayoutParams;", new Object[]{this, contentView, metrics});
        }
        // Existing layout params are reused when present; otherwise new MATCH_PARENT params are
        // made and then adjusted.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(-1, -1);
        }
        // From the right, gravity 53 is TOP|RIGHT (48|5), and both width and height take
        // heightPixels. Otherwise gravity 83 is BOTTOM|LEFT (80|3), the panel spans the full
        // width, and its height is 65% of the screen height; for example, a 2000 px screen gives
        // 1300 px.
        if (this.mbPopFromRight) {
            params.gravity = 53;
            params.width = metrics.heightPixels;
            params.height = metrics.heightPixels;
        } else {
            params.gravity = 83;
            params.width = metrics.widthPixels;
            params.height = (int) (((float) AndroidUtils.getScreenHeight()) * 0.65f);
        }
        return params;
    }

    private void initParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            // With no video info or an empty tab list, nothing is built: the adapter is never set
            // and mCurFrame stays as it was.
            if (videoInfo != null && videoInfo.extraWeexUrlList != null && videoInfo.extraWeexUrlList.size() > 0) {
                this.mTabInfos = videoInfo.extraWeexUrlList;
                ArrayList<View> mViews = new ArrayList<>();
                // The frame list is created lazily and then filled in tab order.
                if (this.mLiveFrames == null) {
                    this.mLiveFrames = new ArrayList<>();
                }
                for (int i = 0; i < this.mTabInfos.size(); i++) {
                    VideoInfo.ItemListTabInfo pageInfo = this.mTabInfos.get(i);
                    WeexAucLiveFrame frame = new WeexAucLiveFrame(this.mContext);
                    if (!TextUtils.isEmpty(pageInfo.url)) {
                        // supportWidth=auto is appended with "?" when the URL has no query yet,
                        // and with "&" otherwise. Example: "/p" becomes "/p?supportWidth=auto",
                        // and "/p?a=1" becomes "/p?a=1&supportWidth=auto". The edit is written
                        // into the shared tab info object, and an empty URL is passed to init
                        // unchanged.
                        if (pageInfo.url.contains("?")) {
                            pageInfo.url += "&supportWidth=auto";
                        } else {
                            pageInfo.url += "?supportWidth=auto";
                        }
                    }
                    frame.init(pageInfo.url);
                    this.mLiveFrames.add(frame);
                    mViews.add(frame.getView());
                }
                // Frame 0 starts as current, matching the pager's initial page 0.
                this.mCurFrame = this.mLiveFrames.get(0);
                this.mViewPager.setAdapter(new SimpleAdapter(mViews));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initParams.()V", new Object[]{this});
    }

    /**
     * Routes super calls requested by a patched method to the matching superclass method.
     */
    public static Object ipc$super(MultiTabWeexPopupView popupView, String methodName, Object... args) throws InstantReloadException {
        // Only hide and show are routed to their super bridges; any other name throws.
        switch (methodName.hashCode()) {
            case -1775111991:
                popupView.super$hide();
                break;
            case -340027132:
                popupView.super$show();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/taolive/room/ui/weex/multitabweexcontainer/MultiTabWeexPopupView"));
        }
        return null;
    }

    public class SimpleAdapter extends PagerAdapter {
        public static transient volatile IpChange $ipChange;
        /**
         * Page views in tab order, as built by initParams.
         */
        private ArrayList<View> mViewList;

        static {
            ReportUtil.addClassCallTime(-491105265);
        }

        public SimpleAdapter(ArrayList<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mViewList.size() : ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? view == object : ((Boolean) ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
        }

        @Override
        public int getItemPosition(Object object) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the pager treats
                // every page as gone and re-instantiates it.
                return -2;
            }
            return ((Number) ipChange.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                View pageView = this.mViewList.get(position);
                // The view is detached before it is added, because adding a view that still has a
                // parent throws IllegalStateException when a page is re-instantiated.
                container.removeView(pageView);
                container.addView(pageView);
                return pageView;
            }
            return ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, new Integer(position)});
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object pageContentView) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                container.removeView((View) pageContentView);
            } else {
                ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), pageContentView});
            }
        }

        public View getItem(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (View) ipChange.ipc$dispatch("getItem.(I)Landroid/view/View;", new Object[]{this, new Integer(i)});
            } else if (this.mViewList == null || i >= this.mViewList.size()) {
                return null;
            } else {
                return this.mViewList.get(i);
            }
        }

        /**
         * Clearing the list drops the adapter's references to the page views, so getCount then
         * returns 0.
         */
        public void onDestroy() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.mViewList != null) {
                    this.mViewList.clear();
                }
            } else {
                ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            IpChange ipChange = $ipChange;
            // Titles come from the outer mTabInfos by position. With no tab info or a position
            // past the end, the result is null; for example, with 3 tabs, position 3 gives null.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? (MultiTabWeexPopupView.this.mTabInfos == null || MultiTabWeexPopupView.this.mTabInfos.size() <= 0 || position >= MultiTabWeexPopupView.this.mTabInfos.size()) ? null : ((VideoInfo.ItemListTabInfo) MultiTabWeexPopupView.this.mTabInfos.get(position)).title : (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this, new Integer(position)});
        }
    }

    /**
     * Lets ipc$super reach the superclass hide.
     */
    private void super$hide() {
        super.hide();
    }

    /**
     * Lets ipc$super reach the superclass show.
     */
    private void super$show() {
        super.show();
    }
}
