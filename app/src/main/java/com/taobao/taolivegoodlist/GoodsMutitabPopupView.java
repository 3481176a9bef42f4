/*
 * Drives a bottom or side popup of live-room goods that switches between two stacked containers: a
 * default one, whose single-page ViewPager hosts a GoodsPackagePopupView, and an all-goods one
 * filled by a GoodSAllStateView. setLiveInfos supplies the live id and extra parameters,
 * onCreateContentView builds the views, and showPackage opens the popup and loads whichever
 * container CURRNET_CONTAINER names, creating each child view on first use. Tapping the all-goods
 * nav slides that container in. An event-center event names a container to slide back to and
 * discards the all-goods view, so it is rebuilt and refetched next time. destroy tears down the
 * children and unregisters the observer that the three-argument constructor registered.
 */
package com.taobao.taolivegoodlist;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolivegoodlist.utils.Constants;
import com.taobao.taolivegoodlist.view.GoodSAllStateView;
import com.taobao.taolivegoodlist.view.ui.MultitabContainer.MultiSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import me.ele.R;

public class GoodsMutitabPopupView extends BasePopupView implements IEventObserver {

    /**
     * Read at the top of every method: when the instant runtime reports support for the method's
     * id, the call is forwarded through ipc$dispatch and the method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private String TAG = GoodsMutitabPopupView.class.getSimpleName();
    private ViewPager mViewPager;
    private MultiSlidingTabStrip mSlidingTabStrip;
    private ArrayList<View> mFrameList;
    private FrameLayout goodsLiveStateFrameLayout;
    private GoodsPackagePopupView goodsLiveStateView;
    private GoodSAllStateView goodSAllStateView;
    private String liveId;
    private String creatorId;
    private String shopId;
    private String hasSynShopItem;
    /**
     * Corner radius in pixels, set by shapeSolid from 27dp; at a density of 2.0 that is roughly 54
     * px.
     */
    int frameRadius;
    /**
     * Index of the only page in mFrameList, the frame hosting the package view; handlePagerView
     * acts on this index alone.
     */
    private static final int GOODS_LIVE_DEFAUT_STATE_VIEW_TAB = 0;
    /**
     * Handed to the child views; onCreateLayoutParams reads the base class flag mbPopFromRight
     * instead. The two-argument constructor leaves it false.
     */
    private boolean popFromRight = false;
    /**
     * Passed to the package view only when that view is created.
     */
    private boolean mIsRightsReady = false;

    /**
     * Same map reference given to the package view, both for its initial fetch and for each
     * showPackage.
     */
    private HashMap<String, String> extraParams;

    private ViewGroup mGoodsMutiNavLayout;
    private LinearLayout mAllNavLayout;

    private ViewGroup mGoodsDefaultContainer;
    private ViewGroup mAllNavContainer;
    public static final String GOODS_ALL_CONTAINER = "all_container";

    public static final String GOODS_SHOP_CONTAINER = "shop_container";

    public static final String GOODS_DEFAULT_CONTAINER = "default_container";
    /**
     * Container that showPackage reopens. Every showContentView call with a non-empty name updates
     * it, even for a name with no branch such as shop_container, after which showPackage does
     * nothing beyond show().
     */
    private String CURRNET_CONTAINER = GOODS_DEFAULT_CONTAINER;

    static {
        ReportUtil.addClassCallTime(1468234710);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * Unlike the three-argument form, this one does not register with the event center, so onEvent
     * is not wired up by it.
     */
    public GoodsMutitabPopupView(@NonNull Context context, @NonNull ViewGroup parent) {
        super(context, parent);

    }

    public GoodsMutitabPopupView(@NonNull Context context, @NonNull ViewGroup parent, boolean popFromRight) {
        super(context, parent, popFromRight);
        this.popFromRight = popFromRight;
        // Registration makes onEvent receive the container-switch event; destroy undoes it.
        TBLiveGoodsManager.getInstance().tbLiveEventCenter.registerObserver(this);
    }

    /**
     * 展示宝抱口袋列表
     */
    public void showPackage(HashMap<String, String> extraParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147324")) {
            ipChange.ipc$dispatch("147324", new Object[]{this, extraParams});
            return;
        }
        // The popup is shown and starts sliding in before any content is loaded.
        show();

        if (CURRNET_CONTAINER.equals(GOODS_DEFAULT_CONTAINER)) {
            // The first call creates the package view, and that creation also starts its item
            // fetch.
            if (goodsLiveStateView == null) {
                initGoodsLiveStateView();
            }
            // The pager is null before onCreateContentView and after destroy; in that case only
            // show() takes effect.
            if (mViewPager != null) {
                showContentView(GOODS_DEFAULT_CONTAINER, false);
                mViewPager.setCurrentItem(0);
                handlePagerView(0);
            }

        } else if (CURRNET_CONTAINER.equals(GOODS_ALL_CONTAINER)) {
            // false switches without animation and tells the fetch that it was not triggered by
            // the nav tap.
            initAllContainerParams(false);
            if (mViewPager != null) {
                // Still refreshes the default page's package view, if one exists, while the all
                // container is the one on screen.
                handlePagerView(0);
            }
        }
    }

    /**
     * Creates the all-goods view on first use inside mAllNavContainer. It then switches to that
     * container and starts its fetch, animating only when isFromChoiseAll is true (the nav tap).
     */
    private void initAllContainerParams(boolean isFromChoiseAll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147187")) {
            ipChange.ipc$dispatch("147187", new Object[]{this, Boolean.valueOf(isFromChoiseAll)});
            return;
        }
        if (goodSAllStateView == null) {
            goodSAllStateView = new GoodSAllStateView(getContext(), mAllNavContainer, popFromRight);
        }
        // All three ids come from setLiveInfos. If any is missing, the view exists but no switch
        // or fetch happens, so the popup stays on its current container.
        if (TextUtils.isEmpty(this.liveId) || TextUtils.isEmpty(shopId) || TextUtils.isEmpty(creatorId)) {
            return;
        }
        showContentView(GOODS_ALL_CONTAINER, isFromChoiseAll);
        goodSAllStateView.startGetItemList(shopId, creatorId, liveId, sort, isFromChoiseAll);
    }


    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147169")) {
            ipChange.ipc$dispatch("147169", new Object[]{this});
            return;
        }
        // The base hide runs first; the slide-out below only animates the content view.
        super.hide();
        if (mContentView != null) {
            Animation animation = createTranslationOutAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-2070682909);
                    ReportUtil.addClassCallTime(-911284573);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "147374")) {
                        ipChange.ipc$dispatch("147374", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "147360")) {
                        ipChange.ipc$dispatch("147360", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "147349")) {
                        ipChange.ipc$dispatch("147349", new Object[]{this, animation});
                        return;
                    }
                    // Hidden only after the slide-out ends so the animation stays visible;
                    // INVISIBLE keeps the view's layout space.
                    mContentView.setVisibility(View.INVISIBLE);
                }
            });
            mContentView.startAnimation(animation);
        }
    }


    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147284")) {
            ipChange.ipc$dispatch("147284", new Object[]{this});
            return;
        }
        super.show();
        if (mContentView != null) {
            // Made visible before the slide-in because hide leaves it INVISIBLE.
            mContentView.setVisibility(View.VISIBLE);
            mContentView.startAnimation(createTranslationInAnimation());
        }
    }


    private void handlePagerView(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147156")) {
            ipChange.ipc$dispatch("147156", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        // mFrameList holds one frame, so any index above 0 returns here. The list is set by
        // initDefaultContainerParams during onCreateContentView.
        if (mFrameList.size() <= index) {
            return;
        }
        if (index == GOODS_LIVE_DEFAUT_STATE_VIEW_TAB && goodsLiveStateView != null) {
            goodsLiveStateView.showPackage(extraParams);
        }
    }

    public void shapeSolid(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147279")) {
            ipChange.ipc$dispatch("147279", new Object[]{this, view});
            return;
        }
        // The view's background must be a GradientDrawable, or the cast throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        //设置圆角;
        drawable.setColor(Color.WHITE);
        frameRadius = AndroidUtils.dip2px(getContext(), 27);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded and the bottom stays square.
        float[] corners = {frameRadius, frameRadius, frameRadius, frameRadius, 0, 0, 0, 0};
        drawable.setCornerRadii(corners);
    }

    @Override
    public View onCreateContentView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147231")) {
            return (View) ipChange.ipc$dispatch("147231", new Object[]{this, parent});
        }
        // The parent passed in becomes the content view itself; the inflated root is added into it
        // below.
        mContentView = parent;
        // Inflating with a null root applies no parent layout params; the root gets MATCH_PARENT
        // params when it is added.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_goods_muliti_container, null);
        shapeSolid(rootView);
        mViewPager = rootView.findViewById(R.id.taolive_goods_multi_container_viewpager);
        mSlidingTabStrip = rootView.findViewById(R.id.taolive_goods_multi_container_tab_strip);
        mGoodsDefaultContainer = rootView.findViewById(R.id.taolive_goods_default_container);
        mGoodsMutiNavLayout = rootView.findViewById(R.id.taolive_goods_muti_nav_layout);
        mAllNavContainer = rootView.findViewById(R.id.taolive_goods_all_container);
        mAllNavLayout = rootView.findViewById(R.id.taolive_goods_all_nav_layout);
        // A tap on the all-goods nav loads and slides in the all container, with animation.
        mAllNavLayout.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2070682908);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "147098")) {
                    ipChange.ipc$dispatch("147098", new Object[]{this, v});
                    return;
                }
                initAllContainerParams(true);
            }
        });

        // Runs before setViewPager below, so the pager already has its one-page adapter when the
        // tab strip is attached.
        initDefaultContainerParams();

        mSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2070682907);
            }

            @Override
            public void onPageSelected(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "147406")) {
                    ipChange.ipc$dispatch("147406", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                // Any exception from handling the page is caught and dropped, so a page change
                // cannot crash the popup.
                try {
                    if (mFrameList.size() <= position) {
                        return;
                    }
                    handlePagerView(position);
                } catch (Exception e) {

                }

            }
        });
        mSlidingTabStrip.setViewPager(mViewPager);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root fills the parent, which is also the view returned.
        mContentView.addView(rootView, params);
        return mContentView;
    }

    /**
     * 设置直播间信息
     *
     * @param liveId
     * @param extraParams
     */
    public void setLiveInfos(String liveId, HashMap<String, String> extraParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147258")) {
            ipChange.ipc$dispatch("147258", new Object[]{this, liveId, extraParams});
            return;
        }
        // Both fields are replaced even when the map is empty.
        this.liveId = liveId;
        this.extraParams = extraParams;
        // With a null or empty map, creatorId, shopId and the Constants values keep whatever an
        // earlier call set.
        if (extraParams == null || extraParams.isEmpty()) {
            return;
        }
        this.creatorId = extraParams.get("creatorId");
        if (this.creatorId != null) {
            // Mirrored into shared Constants, with a missing key stored as "" instead of null.
            Constants.CURRENT_CREATORID = creatorId;
        } else {
            Constants.CURRENT_CREATORID = "";
        }
        this.shopId = extraParams.get("shopid");
        if (shopId != null) {
            Constants.CURRENT_SHOPID = shopId;
        } else {
            Constants.CURRENT_SHOPID = "";
        }
        hasSynShopItem = extraParams.get("hasSynShopItem");
        // Only applied once onCreateContentView has run; an earlier call leaves the nav layout as
        // inflated.
        if (mGoodsMutiNavLayout != null) {
            // Only "true", in any letter case, shows the nav. A missing key parses as false and
            // hides it.
            if (Boolean.parseBoolean(hasSynShopItem)) {
                mGoodsMutiNavLayout.setVisibility(View.VISIBLE);
            } else {
                mGoodsMutiNavLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initDefaultContainerParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147204")) {
            ipChange.ipc$dispatch("147204", new Object[]{this});
            return;
        }
        // Builds the single frame that the package view later fills, and gives it to the pager as
        // its only page.
        mFrameList = new ArrayList<>();
        goodsLiveStateFrameLayout = new FrameLayout(getContext());
        goodsLiveStateFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mFrameList.add(goodsLiveStateFrameLayout);

        GoodsPagerAdapter pagerAdapter = new GoodsPagerAdapter(mFrameList);
        // ViewPager treats a limit below 1 as its default of 1.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(pagerAdapter);

    }


    private void initGoodsLiveStateView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147213")) {
            ipChange.ipc$dispatch("147213", new Object[]{this});
            return;
        }
        // The package view is created inside the pager's frame and immediately fetches items using
        // liveId and extraParams as they are at this moment.
        goodsLiveStateView = new GoodsPackagePopupView(getContext(), goodsLiveStateFrameLayout, popFromRight);
        goodsLiveStateView.startGetItemList(liveId, extraParams);
        // Only the current flag is passed; a later setRightsReady updates the field alone and does
        // not reach an existing package view.
        goodsLiveStateView.setRightsReady(mIsRightsReady);
    }

    @Override
    protected FrameLayout.LayoutParams onCreateLayoutParams(View contentView, DisplayMetrics dm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147240")) {
            return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("147240", new Object[]{this, contentView, dm});
        }

        // Existing params are reused and edited in place; MATCH_PARENT params are created only
        // when the view has none.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (mbPopFromRight) {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Side popup: width equals the display height, and height is that minus 48dp; for
            // example 1080 px minus 144 px at density 3 gives 936 px.
            params.width = dm.heightPixels;
            params.height = dm.heightPixels - AndroidUtils.dip2px(getContext(), 48);
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.width = dm.widthPixels;
            // Bottom popup: full display width and 76% of screen height; for example a 2400 px
            // screen gives 1824 px.
            params.height = (int) (com.taobao.taolivegoodlist.utils.AndroidUtils.getScreenHeight() * 0.76f);
        }
        return params;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147139")) {
            ipChange.ipc$dispatch("147139", new Object[]{this});
            return;
        }
        // Each child view is destroyed only if it was ever created.
        if (goodsLiveStateView != null) {
            goodsLiveStateView.destroy();
        }

        if (goodSAllStateView != null) {
            goodSAllStateView.destroy();
        }

        if (mViewPager != null) {
            // Dropping the pager reference makes later showPackage calls skip the pager steps.
            mViewPager = null;
        }

        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.destroy();
        }
        // Only the shared shop id is cleared; CURRENT_CREATORID keeps its value.
        Constants.CURRENT_SHOPID = "";
        TBLiveGoodsManager.getInstance().tbLiveEventCenter.unregisterObserver(this);
    }

    public void setRightsReady(boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147265")) {
            ipChange.ipc$dispatch("147265", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        mIsRightsReady = value;
    }


    /**
     * Pager adapter over a view list it shares with the popup, so getCount follows that list's
     * size.
     */
    public static class GoodsPagerAdapter extends PagerAdapter {

        private static transient /* synthetic */ IpChange $ipChange;

        private ArrayList<View> mViewList;
        /**
         * Tab titles by position; this class only ever adds one page.
         */
        private ArrayList<String> mTabInfos = new ArrayList<String>(Arrays.asList("宝贝", "全部", "新品"));

        static {
            ReportUtil.addClassCallTime(-1991462124);
        }

        public GoodsPagerAdapter(ArrayList<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "146988")) {
                return ((Integer) ipChange.ipc$dispatch("146988", new Object[]{this})).intValue();
            }
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "147018")) {
                return ((Boolean) ipChange.ipc$dispatch("147018", new Object[]{this, view, o})).booleanValue();
            }
            return o == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "147011")) {
                return ipChange.ipc$dispatch("147011", new Object[]{this, container, Integer.valueOf(position)});
            }
            // Removing the view first keeps a repeated instantiation into the same container from
            // adding it twice.
            View v = mViewList.get(position);
            container.removeView(v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "146978")) {
                ipChange.ipc$dispatch("146978", new Object[]{this, container, Integer.valueOf(position), object});
                return;
            }
            // Removes only the view object the pager received from instantiateItem.
            container.removeView((View) object);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "146995")) {
                return (CharSequence) ipChange.ipc$dispatch("146995", new Object[]{this, Integer.valueOf(position)});
            }
            // Positions past the title list get null. With exactly one page, the fixed single-page
            // title replaces the first title.
            if (mTabInfos != null && mTabInfos.size() > 0 && position < mTabInfos.size()) {
                if (mViewList.size() == 1) {
                    return "宝贝口袋";
                }
                return mTabInfos.get(position);
            }
            return null;
        }
    }

    /**
     * Forwards to the package view only when it exists; before the first showPackage this does
     * nothing.
     */
    public void getRightList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147150")) {
            ipChange.ipc$dispatch("147150", new Object[]{this});
            return;
        }
        if (goodsLiveStateView != null) {
            goodsLiveStateView.getRightList();
        }
    }

    /**
     * Sort key handed to the all-goods fetch in initAllContainerParams.
     */
    private String sort;

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147227")) {
            return (String[]) ipChange.ipc$dispatch("147227", new Object[]{this});
        }
        // The only event this observer asks for; onEvent handles nothing else.
        return new String[]{"com.taobao.taolive.room.goodlist.default_contain_choise"};
    }

    @Override
    public void onEvent(String eventType, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147251")) {
            ipChange.ipc$dispatch("147251", new Object[]{this, eventType, object});
            return;
        }
        int result = -1;
        // The hash match is confirmed with equals, so a different event with the same hash still
        // leaves result at -1 and falls to the default case.
        switch (eventType.hashCode()) {
            case -54821459:
                if (eventType.equals("com.taobao.taolive.room.goodlist.default_contain_choise")) {
                    result = 0;
                    break;
                }
                break;
        }
        switch (result) {
            case 0:
                // The payload is a container name; the switch is animated, and any non-String
                // payload is ignored.
                if (object instanceof String) {
                    showContentView((String) object, true);
                    if (goodSAllStateView != null) {
                        // Dropping the all-goods view makes the next initAllContainerParams build
                        // a new one and fetch again.
                        goodSAllStateView.destroy();
                        goodSAllStateView = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换tab
     *
     * @param container
     */
    private void showContentView(String container, boolean isAnim) {
        // Switches between the default and all containers, by sliding them horizontally when
        // isAnim is true or by setting visibility otherwise.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147288")) {
            ipChange.ipc$dispatch("147288", new Object[]{this, container, Boolean.valueOf(isAnim)});
            return;
        }
        // An empty name leaves CURRNET_CONTAINER unchanged but still goes through the branches
        // below.
        if (!TextUtils.isEmpty(container)) {
            CURRNET_CONTAINER = container;
        }

        // Animation needs both containers; if either is missing, the visibility branch runs
        // instead.
        if (isAnim && mGoodsDefaultContainer != null && mAllNavContainer != null) {
            if (GOODS_DEFAULT_CONTAINER.equals(container)) {
                // The all container slides out right by one screen width while the default
                // container slides in from the left, and both end on screen positions rather than
                // visibility changes.
                ObjectAnimator mContainerFirstAnimator = ObjectAnimator.ofFloat(mAllNavContainer, "translationX", 0, com.taobao.taolivegoodlist.utils.AndroidUtils.getScreenWidth());
                ObjectAnimator mContainerTwoAnimator = ObjectAnimator.ofFloat(mGoodsDefaultContainer, "translationX", -com.taobao.taolivegoodlist.utils.AndroidUtils.getScreenWidth(), 0);

                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playTogether(mContainerFirstAnimator, mContainerTwoAnimator);
                mAnimatorSet.start();
            } else if (GOODS_ALL_CONTAINER.equals(container)) {
                // Made visible first so its slide in from the right shows while the default
                // container slides out to the left.
                mAllNavContainer.setVisibility(View.VISIBLE);
                ObjectAnimator mContainerFirstAnimator = ObjectAnimator.ofFloat(mAllNavContainer, "translationX", com.taobao.taolivegoodlist.utils.AndroidUtils.getScreenWidth(), 0);
                ObjectAnimator mContainerTwoAnimator = ObjectAnimator.ofFloat(mGoodsDefaultContainer, "translationX", 0, -com.taobao.taolivegoodlist.utils.AndroidUtils.getScreenWidth());
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playTogether(mContainerFirstAnimator, mContainerTwoAnimator);
                mAnimatorSet.start();
            }
        } else {
            // The container must not be null here, since a switch on a null String throws
            // NullPointerException; a name matching no case changes nothing.
            switch (container) {
                case GOODS_DEFAULT_CONTAINER:
                    if (mAllNavContainer != null) {
                        mAllNavContainer.setVisibility(View.INVISIBLE);
                    }
                    if (mGoodsDefaultContainer != null) {
                        mGoodsDefaultContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                // Only the all container is made visible; the default container's visibility and
                // any translation left by an earlier animation stay as they are.
                case GOODS_ALL_CONTAINER:
                    if (mAllNavContainer != null) {
                        mAllNavContainer.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
