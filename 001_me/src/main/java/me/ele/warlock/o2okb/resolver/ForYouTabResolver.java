/*
 * Binds a "for you" block template whose tabs each show a scrolling list. prepare finds the tagged
 * views inside the inflated template and keeps them in a BlockHolder, which is also set as the tag
 * of the template's parent; prepare must run before resolve, which reads those views. resolve
 * reads the template JSON (labelInfos, _response_, _prev_), sizes the main content to the space
 * under the host KBMainView's title bar, fills a ViewPager whose adapter creates one
 * TabContentView per label (or one page when labelInfos is absent), and shows either two tab
 * strips or a plain title. Each TabContentView owns a RecyclerView, a ForYouAdapter and a
 * ForYouLabelPresenter, and for the first page it can reuse a presenter or adapter already
 * preloaded on KBMainView. Scrolling a page folds or unfolds the tab strip and starts further
 * loads, and the holder exposes refresh, scroll, resize and auto-paging callbacks.
 */
package me.ele.warlock.o2okb.resolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.flex.node.paging.IPager;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.foryou.ForYouAdapter;
import me.ele.warlock.o2okb.foryou.ForYouCacheHelper;
import me.ele.warlock.o2okb.foryou.ForYouLabelPresenter;
import me.ele.warlock.o2okb.foryou.ForYouSubRecyclerView;
import me.ele.warlock.o2okb.foryou.ForYouTabBlock;
import me.ele.warlock.o2okb.invoke.IBaseWidgetGroup;
import me.ele.warlock.o2okb.mist.delegateData.LoadMoreData;
import me.ele.warlock.o2okb.net.response.CityInfo;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2okb.o2ocommon.CommonShape;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.KbSwitchTabLayout;
import me.ele.warlock.o2okb.statusbar.StatusBarCompat;
import me.ele.warlock.o2okb.view.KBMainView;

public class ForYouTabResolver implements IResolver {

    /**
     * Default colour for the selected tab; resolve switches the shared indicatorColor to
     * COLOR_INDICATOR_ALIPAY once initBlockSize has set the holder's isAlipay flag.
     */
    private static final int COLOR_INDICATOR_LORREZO = 0xFFFF5900;
    private static final int COLOR_INDICATOR_ALIPAY = 0xFF1982D2;
    /**
     * Text colour for the subtitle of every unselected tab when onPageSelected restyles the strip.
     */
    private static final int COLOR_SUBTITLE = 0xFF999999;
    /**
     * Corner radius given to CommonShape for the filled pill behind the selected tab's subtitle.
     */
    private static final int RADIUS_INDICATOR = 40;

    /**
     * Template name read from templateConfig "tab_item" in initTabLayout; the tab provider reads
     * this field when it inflates each tab, so it holds the value of the latest resolve.
     */
    private String tabItemLayout;
    /**
     * A field of the resolver rather than of a holder, so every holder bound by this instance
     * reads the same colour for its selected tab.
     */
    private int indicatorColor = COLOR_INDICATOR_LORREZO;

    /**
     * Copied from the ForYouTabBlock in initBlockSize and passed to each presenter; it stays null
     * until such a block is found.
     */
    private String pageType;

    /**
     * Runs once per inflated template and only collects views; nothing is bound here. The views
     * tagged view_pager, tab_layout, tab_layout_folded, title_without_tab and title_extra_top must
     * exist, since later code uses them without null checks, and the template view must already
     * have a parent to carry the holder as its tag.
     */
    @Override
    public ResolverHolder prepare(View view, Object o) {
        BlockHolder h = new BlockHolder();
        h.view = view;
        // Each time the view is attached, resizeBlock recomputes the content height from the
        // KBMainView's current height; it changes the layout only when the measured height differs
        // from that value.
        h.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                h.resizeBlock();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // Searches up the ancestors; when none is a KBMainView the field stays null and
        // initBlockSize falls back to IBaseWidgetGroup.getKBMainView().
        KBMainView temp = getKBMainView(view);
        if (temp != null) {
            h.kbMainView = temp;
        }
        h.viewPager = (ViewPager) view.findViewWithTag("view_pager");
        // With an off-screen limit of 4 the pager keeps four pages on each side of the current
        // one, so with five or fewer labels every page stays attached; the refresh and scroll code
        // below reaches pages through getChildAt.
        h.viewPager.setOffscreenPageLimit(4);
        h.tabLayout = (KbSwitchTabLayout) view.findViewWithTag("tab_layout");
        h.tabLayoutFolded = (KbSwitchTabLayout) view.findViewWithTag("tab_layout_folded");
        h.titleWithoutTab = view.findViewWithTag("title_without_tab");
        h.extraTop = view.findViewWithTag("title_extra_top");
        View mTabBlockView = (View) view.getParent();
        mTabBlockView.setTag(h);
        return h;
    }


    /**
     * Recursive ancestor walk: it returns the nearest KBMainView above the view, or null once it
     * passes the root, and it recurses once for each ancestor it checks.
     */
    private KBMainView getKBMainView(View view) {
        View parent = (View) view.getParent();
        if (parent instanceof KBMainView) {
            return (KBMainView) parent;
        } else if (parent != null) {
            return getKBMainView(parent);
        }
        return null;
    }


    /**
     * The order of steps matters: the data fields are read first, then initBlockSize sets
     * kbMainView and isAlipay, which the colour choice and initTabLayout use, and the pager
     * adapter is set before initTabLayout hands the pager to both tab strips.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        BlockHolder h = (BlockHolder) resolverHolder;

        h.template = templateContext.model;

        JSONObject data = (JSONObject) templateContext.data;

        // When _response_ or its cityInfo is missing, cityInfo and cityId keep the values an
        // earlier resolve stored, or null on the first bind.
        MainPageData mainPageData = (MainPageData) data.get("_response_");
        if (mainPageData != null && mainPageData.cityInfo != null) {
            h.cityInfo = mainPageData.cityInfo;
            h.cityId = mainPageData.cityInfo.cityId;
        }

        List tabItems = data.getJSONArray("labelInfos");
        // Tabs need at least two labels. With one label hasTab is false, so the plain title is
        // shown and the content gets 49 dp more height, yet the pager still has one page because
        // getCount returns the list size.
        h.hasTab = tabItems != null && tabItems.size() > 1;

        h.data = data;
        // The name in _prev_ picks the top colour of the expanded tab strip's gradient in
        // initTabLayout.
        h.prevBlock = data.getString("_prev_");

        initBlockSize(h);

        // This must come before initTabLayout, which colours the first tab and the folded strip
        // with indicatorColor.
        if (h.isAlipay) {
            indicatorColor = COLOR_INDICATOR_ALIPAY;
        }

        initViewPager(templateContext, h);
        initTabLayout(templateContext, h);

        h.view.requestLayout();

        // The exposure event is sent only for data not marked _fromCache and only when tabs are
        // shown.
        if (!data.getBooleanValue("_fromCache") && h.hasTab) {
            SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), "a13.b42.c8933", null);
        }
        return false;
    }

    /**
     * Content height is the KBMainView height minus the space above the block. For example, a 2000
     * px main view whose title bar has a minimum height of 150 px gives 1850 px; without tabs
     * dp2Px(49) is added. If no KBMainView is found the height is 0, or only the 49 dp. The same
     * pass stores the ForYouTabBlock, its pageType and its expired channel ids.
     */
    private void initBlockSize(final BlockHolder h) {

        // process block size
        int tabBlockHeight = 0;
        int tabBlockTopHeight = 0;
        final View kbMainView = h.kbMainView != null ? h.kbMainView : IBaseWidgetGroup.getKBMainView();
        if (kbMainView instanceof KBMainView) {
            KBMainView mainView = (KBMainView) kbMainView;
            mainView.lifterClicked = true;
            h.kbMainView = mainView;

            // By default the space above the block is the title bar's minimum height; the isAlipay
            // case below replaces it with status bar plus title bar height.
            tabBlockTopHeight = mainView.getTitleBar().getMinimumHeight();

            // isAlipay is chosen only by whether the title bar's class name ends in
            // TabTitleBarView.
            h.isAlipay = mainView.getTitleBar().getClass().getName().endsWith("TabTitleBarView");
            if (h.isAlipay) {
                int titleBarHeight = mainView.getTitleBar().getTitleBarHeight();
                int statusHeight = StatusBarCompat.isCompatible() ? StatusBarCompat.getStatusBarHeight(kbMainView.getContext()) : 0;
                tabBlockTopHeight = statusHeight + titleBarHeight;
            }
            // Clamped at zero, so a main view not yet measured (height 0) cannot give a negative
            // layout height.
            tabBlockHeight = Math.max(0, mainView.getHeight() - tabBlockTopHeight);

            ForYouTabBlock block = mainView.getAdapter().getBlockByBlockName(ForYouTabBlock.class);
            if (block != null) {
                h.block = block;
                pageType = block.pageType;
                // If this stays null, a later resolve with the same adapter leaves the pages as
                // they are (see initViewPager).
                h.expiredChannelIds = ForYouLabelPresenter.getExpiredChannelIds(block.getShareData());

                KbdLog.d("ForYouTabResolver >>> initBlockSize !! expiredChannelIds=" + h.expiredChannelIds);
            }
        }

        // The view tagged main_content must exist; its layout params are changed directly and take
        // effect on the requestLayout in resolve.
        View mainContent = h.view.findViewWithTag("main_content");
        if (h.hasTab) {
            mainContent.getLayoutParams().height = tabBlockHeight;
        } else {
            mainContent.getLayoutParams().height = tabBlockHeight + CommonUtils.dp2Px(49);
        }
    }

    /**
     * With tabs, both strips are bound to the pager and the expanded strip is shown; without tabs,
     * both strips are hidden and the plain title is filled from the block data.
     */
    private void initTabLayout(final TemplateContext templateContext, final BlockHolder h) {
        if (h.hasTab) {
            // Each tab's minimum width comes from the screen width: 1080 px / 4.618 = 233.87,
            // rounded to 234 px, is used for the tabs of both strips.
            final int tabSize = Math.round(h.view.getResources().getDisplayMetrics().widthPixels / 4.618f);
            tabItemLayout = (String) templateContext.model.templateConfig.get("tab_item");
            // Gradient from top to bottom; the top colour matches the bottom colour when the
            // previous block is LORREZO@home_sub_channels, so the two blocks blend, and it is
            // white otherwise.
            h.tabLayout.setBackgroundDrawable(CommonShape.build().setColors(GradientDrawable.Orientation.TOP_BOTTOM,
                    TextUtils.equals(h.prevBlock, "LORREZO@home_sub_channels") ? 0xFFF5F5F5 : Color.WHITE, 0xFFF5F5F5).show());
            // Position 0 is styled as selected when it is built, because onPageSelected is not
            // called for the page that is shown first. Every tab created also sends an exposure
            // event whose suffix is position + 1.
            h.tabLayout.setCustomTabView(new KbSwitchTabLayout.TabProvider() {
                @Override
                public View createTabView(ViewGroup container, final int position, final PagerAdapter pagerAdapter) {
                    View tabView = MistLayoutInflater.from(container.getContext()).inflate(tabItemLayout, container, false, "home_for_you_tab_item");
                    tabView.setMinimumWidth(tabSize);
                    // This cast needs the pager's adapter to be a MainAdapter, which initViewPager
                    // ensures by running before this method.
                    JSONObject tabItem = ((MainAdapter) pagerAdapter).tabItems.get(position);
                    TextView title = (TextView) tabView.findViewWithTag("title");
                    TextView subtitle = (TextView) tabView.findViewWithTag("sub_title");
                    String name = tabItem.getString("name");
                    title.setText(name);
                    subtitle.setText(tabItem.getString("text"));
                    if (position == 0) {
                        title.setTextColor(indicatorColor);
                        subtitle.setBackgroundDrawable(CommonShape.build().setColor(indicatorColor).setRadius(RADIUS_INDICATOR).show());
                        subtitle.setTextColor(Color.WHITE);
                    }
                    SpmMonitorWrap.behaviorExpose(container.getContext(), "a13.b42.c8933." + (position + 1), Collections.singletonMap("realtitle", name));
                    return tabView;
                }
            });
            h.tabLayout.setViewPager(h.viewPager);

            h.tabLayoutFolded.setSelectedIndicatorColors(indicatorColor);
            h.tabLayoutFolded.setViewPager(h.viewPager, true);

            // The folded strip has one tab per page; its first tab takes the selected colour to
            // match page 0, and every tab gets the same minimum width as the expanded strip.
            for (int i = 0; i < h.viewPager.getAdapter().getCount(); i++) {
                View tab = h.tabLayoutFolded.getTabAt(i);
                if (i == 0 && tab instanceof TextView) {
                    ((TextView) tab).setTextColor(indicatorColor);
                }
                tab.setMinimumWidth(tabSize);
            }

            // Binding always starts with the expanded strip; extraTop is shown only for isAlipay,
            // as switchTabStyle(true) also does.
            h.tabLayout.setVisibility(View.VISIBLE);
            h.tabLayoutFolded.setVisibility(View.GONE);
            h.titleWithoutTab.setVisibility(View.GONE);
            h.extraTop.setVisibility(h.isAlipay ? View.VISIBLE : View.GONE);
        } else {
            h.tabLayout.setVisibility(View.GONE);
            h.extraTop.setVisibility(View.GONE);

            h.tabLayoutFolded.setSelectedIndicatorColors(indicatorColor);
            h.tabLayoutFolded.setVisibility(View.GONE);
            h.titleWithoutTab.setVisibility(View.VISIBLE);

            // h.data is the JSON just stored by resolve, so the title shows this bind's values.
            bindTitle(h.titleWithoutTab, (JSONObject) h.data);

            h.titleWithoutTab.setBackgroundDrawable(CommonShape.build().setColors(GradientDrawable.Orientation.TOP_BOTTOM,
                    Color.WHITE, 0xFFF5F5F5).show());
        }
    }

    /**
     * A missing or empty "title" falls back to a fixed default text, and a missing "subTitle"
     * shows an empty string.
     */
    private void bindTitle(View title, final JSONObject item) {

        TextView label = (TextView) title.findViewWithTag("title");

        TextView subTitle = (TextView) title.findViewWithTag("subTitle");

        label.setText(TextUtils.isEmpty(item.getString("title")) ? "为你定制" : item.getString("title"));
        subTitle.setText(TextUtils.isEmpty(item.getString("subTitle")) ? "" : item.getString("subTitle"));
    }

    /**
     * On the first bind, or when the pager holds another adapter, a new MainAdapter is set and the
     * page listener is added. Otherwise the existing pages are refreshed in place: reset to page
     * 0, given the new labels and params, and the first page reloaded, and the method returns
     * before the listener code, so that listener is not added again.
     */
    private void initViewPager(final TemplateContext templateContext, final BlockHolder holder) {
        JSONObject data = (JSONObject) templateContext.data;

        List tabItems = data.getJSONArray("labelInfos");

        if (holder.viewPagerAdapter == null || holder.viewPager.getAdapter() != holder.viewPagerAdapter) {
            holder.viewPagerAdapter = new MainAdapter(tabItems, holder);
            holder.viewPager.setAdapter(holder.viewPagerAdapter);
        } else {
            // Without expired channel ids the refresh is skipped entirely: no scroll reset, no
            // data update and no reload.
            if(holder.expiredChannelIds == null) {
                KbdLog.d("ForYouTabResolver >>> initViewPager(refreshing) !! blockHolder.expiredChannelIds == null, return");
                return;
            }

            holder.viewPager.setCurrentItem(0);
            // Pages are reached by child index; with tabs every label index is visited, otherwise
            // only child 0. Marking needRefresh makes onPageSelected reload a page when the user
            // moves to it.
            for(int i=0 ; i<(holder.hasTab ? tabItems.size() : 1) ; i++) {
                if(holder.viewPager.getChildAt(i) instanceof TabContentView) {
                    TabContentView contentView = ((TabContentView) holder.viewPager.getChildAt(i));
                    if(contentView.mainRecyclerView != null) {
                        contentView.mainRecyclerView.scrollToPosition(0);
                    }

                    contentView.needRefresh = true;
                }
            }
            // After updateData, notifyDataSetChanged makes the pager call getItemPosition, which
            // keeps the pages whose index still fits the new list and removes the rest.
            holder.viewPagerAdapter.updateData(tabItems);
            holder.viewPagerAdapter.notifyDataSetChanged();
            // Each attached page gets a fresh param for its index; when labelInfos is null the
            // label id and name are empty strings, as in instantiateItem.
            for(int i=0 ; i<(holder.hasTab ? tabItems.size() : 1) ; i++) {
                final ForYouLabelPresenter.Param param = new ForYouLabelPresenter.Param();
                param.expiredChannelIds = holder.expiredChannelIds;
                param.adCode = holder.cityId;
                param.bizAreaId = holder.cityInfo.businessAreaId;

                if (tabItems != null) {
                    JSONObject item = (JSONObject) tabItems.get(i);
                    param.initSelectLabelId = item.getString("labelId");
                    param.labelName = item.getString("name");
                } else {
                    param.initSelectLabelId = "";
                    param.labelName = "";
                }

                if(holder.viewPager.getChildAt(i) instanceof TabContentView) {
                    ((TabContentView) holder.viewPager.getChildAt(i)).updateParams(param, i);
                }
            }

            // The first page is refreshed at once unless its presenter reports a request in
            // progress. containsCacheList makes the next successful result replace the list
            // instead of appending to it, and clearing needRefresh keeps onPageSelected from
            // reloading this page again.
            if(holder.viewPager.getChildAt(0) instanceof TabContentView) {
                TabContentView contentView = ((TabContentView) holder.viewPager.getChildAt(0));
                if(!contentView.mLabelPresenter.isRpc()) {
                    contentView.mLabelPresenter.containsCacheList = true;
                    contentView.mLabelPresenter.refreshLabel();
                    contentView.needRefresh = false;
                }
            }
            return;
        }

        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads holder.data when a page is selected, so after a later resolve the listener
                // sees the new labels.
                JSONObject data = (JSONObject) holder.data;
                List tabItems = data.getJSONArray("labelInfos");
                if (tabItems != null) {
                    JSONObject tabItem = (JSONObject) tabItems.get(position);
                    SpmMonitorWrap.behaviorClick(holder.viewPager.getContext(),
                            "a13.b42.c8933." + (position + 1), Collections.singletonMap("realtitle", tabItem.getString("name")));
                }
                // Restyles every tab: the selected one gets indicatorColor text and a filled
                // subtitle pill, the others black text, a transparent background and grey
                // subtitles, and the folded strip's tab at the same index is recoloured to match.
                int tabCount = tabItems != null ? tabItems.size() : 0;
                for (int i = 0; i < tabCount; i++) {
                    View tabView = holder.tabLayout.getTabAt(i);
                    if (tabView != null) {
                        TextView textView = (TextView) tabView.findViewWithTag("title");
                        TextView subTextView = (TextView) tabView.findViewWithTag("sub_title");
                        if (position == i) {
                            textView.setTextColor(indicatorColor);
                            subTextView.setBackgroundDrawable(CommonShape.build().setColor(indicatorColor).setRadius(RADIUS_INDICATOR).show());
                            subTextView.setTextColor(Color.WHITE);
                        } else {
                            textView.setTextColor(0xFF000000);
                            subTextView.setBackgroundColor(0x00000000);
                            subTextView.setTextColor(COLOR_SUBTITLE);
                        }
                        TextView startedTextView = (TextView) holder.tabLayoutFolded.getTabAt(i);
                        startedTextView.setTextColor(position == i ? indicatorColor : 0xFF000000);
                    }
                }

                // The selected page is taken from the child at the same index as the selected
                // position.
                final TabContentView contentView = ((TabContentView) holder.viewPager.getChildAt(position));
                // A page marked during a refresh first shows any stored preload result, then
                // either starts a new request when its adapter is empty or refreshes its label
                // while the current list is kept until the new result replaces it.
                if(contentView.needRefresh) {
                    contentView.needRefresh = false;
                    // isPreload is cleared before onMerchantSuccess so that the call appends the
                    // stored result to the adapter instead of storing it in preloadData again.
                    if(contentView.mLabelPresenter.isPreload && contentView.mLabelPresenter.preloadData != null) {
                        contentView.mLabelPresenter.isPreload = false;
                        contentView.onMerchantSuccess(contentView.mLabelPresenter.preloadData, true);
                        contentView.mAdapter.notifyDataSetChanged();
                        contentView.mLabelPresenter.preloadData = null;
                    }
                    contentView.getAdapter().changeLoadMoreItem(contentView.mainRecyclerView);
                    if(contentView.getAdapter().isEmpty()) {
                        // Posted so the layout requests and the request start run after the
                        // current page change has been handled.
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.kbMainView.requestLayout();
                                contentView.mainRecyclerView.requestLayout();
                                contentView.mLabelPresenter.startRpcRequest(true);
                            }
                        });
                    }
                    else
                    {
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                contentView.mLabelPresenter.containsCacheList = true;
                                contentView.mLabelPresenter.refreshLabel();
                            }
                        });
                    }
                } else if (contentView.mLabelPresenter.isPreload && contentView.mLabelPresenter.preloadData != null) {
                    contentView.mLabelPresenter.isPreload = false;
                    contentView.onMerchantSuccess(contentView.mLabelPresenter.preloadData, true);
                    contentView.mAdapter.notifyDataSetChanged();
                    contentView.mLabelPresenter.preloadData = null;
                } else if (contentView.getAdapter().changeLoadMoreItem(contentView.mainRecyclerView)) {
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.kbMainView.requestLayout();
                            contentView.mainRecyclerView.requestLayout();
                            contentView.mLabelPresenter.startRpcRequest(true);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Holds the views and state of one bound block and carries out the ForYouBlockInterface
     * callbacks; the callbacks that act on a page reach it by the pager child index equal to its
     * position.
     */
    static class BlockHolder extends ResolverHolder implements ForYouTabBlock.ForYouBlockInterface {
        View view;
        ViewPager viewPager;
        MainAdapter viewPagerAdapter;
        KbSwitchTabLayout tabLayout;
        KbSwitchTabLayout tabLayoutFolded;
        View titleWithoutTab;
        View extraTop;
        TemplateModel template;
        CityInfo cityInfo;
        String cityId;
        /**
         * Read from the block's share data; null makes initViewPager skip its refresh path.
         */
        String expiredChannelIds;

        KBMainView kbMainView;

        ForYouTabBlock block;
        boolean isAlipay = false;
        boolean hasTab = false;
        String prevBlock;

        /**
         * Uses the current item as a child index, refreshes that page's label, shows the loading
         * item and then redraws the lists.
         */
        @Override
        public void refreshCurrentPage() {
            int item = viewPager.getCurrentItem();
            TabContentView contentView = (TabContentView) viewPager.getChildAt(item);
            contentView.mLabelPresenter.refreshLabel();
            contentView.mAdapter.showMerchantLoading();
            contentView.notifyDataChanged();
        }

        /**
         * Scrolls every page to its first item and then shows the expanded strip; the children are
         * cast without a check, so each must be a TabContentView.
         */
        @Override
        public void scrollToTop() {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                ((TabContentView) viewPager.getChildAt(i)).mainRecyclerView.scrollToPosition(0);
            }
            switchTabStyle(true);
        }

        /**
         * isTop shows the expanded strip and scrolls every page to the top; otherwise the folded
         * strip is shown. needRequestLayout is true only when the target strip was not already
         * visible, so two calls in a row with false relayout only once. Without tabs nothing
         * changes.
         */
        @Override
        public void switchTabStyle(boolean isTop) {
            if (hasTab) {
                boolean needRequestLayout = true;
                if (isTop) {
                    needRequestLayout = tabLayout.getVisibility() != View.VISIBLE;
                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayoutFolded.setVisibility(View.GONE);
                    extraTop.setVisibility(isAlipay ? View.VISIBLE : View.GONE);

                    if(viewPager != null && viewPager.getAdapter() != null)
                    {
                        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                            if(viewPager.getChildAt(i) instanceof TabContentView) {
                                TabContentView contentView = (TabContentView) viewPager.getChildAt(i);
                                if(contentView.mainRecyclerView != null)
                                {
                                    contentView.mainRecyclerView.scrollToPosition(0);
                                }
                            }
                        }
                    }
                } else {
                    needRequestLayout = tabLayoutFolded.getVisibility() != View.VISIBLE;
                    tabLayout.setVisibility(View.GONE);
                    extraTop.setVisibility(View.GONE);
                    tabLayoutFolded.setVisibility(View.VISIBLE);
                }
                if (needRequestLayout) {
                    // Posted so the KBMainView's main list is laid out again after the visibility
                    // changes have been applied.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            kbMainView.getMainRecyclerView().requestLayout();
                        }
                    });
                }
            }
        }

        /**
         * Passes saleStatus as a scroll state to the current page's salesRolling listener:
         * RecyclerView.SCROLL_STATE_IDLE (0) schedules an automatic page turn, while any other
         * value only cancels a pending one.
         */
        @Override
        public void triggerRolling(int saleStatus) {
            int currentItem = viewPager.getCurrentItem();
            TabContentView contentView = (TabContentView) viewPager.getChildAt(currentItem);
            if (contentView != null && contentView.mainRecyclerView != null) {
                contentView.salesRolling.onScrollStateChanged(contentView.mainRecyclerView,
                        saleStatus
                );
            }
        }

        /**
         * Recomputes the height as initBlockSize does, except that below API 16 the top space is
         * getTitleBarHeight rather than the title bar's minimum height. Layout params are changed
         * only when the measured height differs, so attaching the view with the correct height
         * causes no extra layout pass.
         */
        @Override
        public void resizeBlock() {
            final View mainContent = view.findViewWithTag("main_content");
            if(kbMainView != null && mainContent != null)
            {
                int tabBlockTopHeight = 0;
                if(Build.VERSION.SDK_INT >= 16) {
                    tabBlockTopHeight = kbMainView.getTitleBar().getMinimumHeight();
                }
                else
                {
                    tabBlockTopHeight = kbMainView.getTitleBar().getTitleBarHeight();
                }

                if(isAlipay) {
                    int titleBarHeight = kbMainView.getTitleBar().getTitleBarHeight();
                    int statusHeight = StatusBarCompat.isCompatible()? StatusBarCompat.getStatusBarHeight(view.getContext()) : 0;
                    tabBlockTopHeight = statusHeight + titleBarHeight;
                }
                int tabBlockHeight = Math.max(0, kbMainView.getHeight() - tabBlockTopHeight);
                if(!hasTab) {
                    tabBlockHeight += CommonUtils.dp2Px(49);
                }
                if(mainContent.getHeight() != tabBlockHeight)
                {
                    mainContent.getLayoutParams().height = tabBlockHeight;
                    view.requestLayout();
                    KbdLog.d("ForYouTabResolver >>> resizeBlock, do requestLayout");
                }
            }
        }
    }

    /**
     * Pager adapter whose page object is the TabContentView itself, which is why isViewFromObject
     * compares the view and the object directly.
     */
    class MainAdapter extends PagerAdapter {

        BlockHolder blockHolder;

        /**
         * When null the pager has exactly one page, titled with the default text.
         */
        List<JSONObject> tabItems;
        MainAdapter(List<JSONObject> tabItems, BlockHolder holder) {
            blockHolder = holder;
            this.tabItems = tabItems;
        }

        /**
         * Only swaps the list; the caller must call notifyDataSetChanged for the pager to re-check
         * its pages.
         */
        public void updateData(List<JSONObject> tabItems) {
            this.tabItems = tabItems;
        }

        @Override
        public int getCount() {
            return tabItems != null ? tabItems.size() : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems == null ? "为你定制" : tabItems.get(position).getString("name");
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Keeps a page while its index is still in range. For example, when the list shrinks from
         * 4 labels to 2, pages 2 and 3 are removed from the pager here and reported as
         * POSITION_NONE; with a null list only index 0 is kept.
         */
        @Override
        public int getItemPosition(Object object)
        {
            if(object instanceof TabContentView)
            {
                if(tabItems == null && ((TabContentView) object).index == 0)
                {
                    return POSITION_UNCHANGED;
                }
                else if(tabItems != null && ((TabContentView) object).index < tabItems.size())
                {
                    return POSITION_UNCHANGED;
                }

                destroyItem(blockHolder.viewPager, ((TabContentView) object).index, object);
            }
            return POSITION_NONE;
        }

        /**
         * Pages are created lazily by the pager; the param carries the holder's city and expired
         * ids plus this label's id and name, and the TabContentView constructor matches preloads
         * and builds the list.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ForYouLabelPresenter.Param param = new ForYouLabelPresenter.Param();
            param.expiredChannelIds = blockHolder.expiredChannelIds;
            param.adCode = blockHolder.cityId;

            if (tabItems != null) {
                JSONObject item = (JSONObject) tabItems.get(position);
                param.initSelectLabelId = item.getString("labelId");
                param.labelName = item.getString("name");
            } else {
                param.initSelectLabelId = "";
                param.labelName = "";
            }

            TabContentView contentView = new TabContentView(container.getContext(), blockHolder,  param, position);
            container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One page of the pager: a FrameLayout holding the list for one label, acting as the
     * presenter's PageContentProvider so results and failures reach the adapter.
     */
    class TabContentView extends FrameLayout implements ForYouLabelPresenter.PageContentProvider {

        BlockHolder blockHolder;
        ForYouSubRecyclerView mainRecyclerView;
        ForYouLabelPresenter mLabelPresenter;
        ForYouAdapter mAdapter;
        int index;
        /**
         * Set when a refresh changes this page's params while it is not shown; onPageSelected
         * reloads the page and clears the flag.
         */
        boolean needRefresh = false;
        /**
         * Presenter and adapter taken from the KBMainView's preload; only page 0 can get them.
         */
        ForYouLabelPresenter mFirstTabPreloadPresenter = null;
        ForYouAdapter mFirstTabPreloadAdapter = null;

        /**
         * The preload matching must run before the presenter is chosen, and initList relies on
         * both preload fields to decide how the list is filled.
         */
        public TabContentView(@NonNull Context context, BlockHolder holder, ForYouLabelPresenter.Param param, int index) {
            super(context);
            this.index = index;
            blockHolder = holder;

            matchPreloadPresenter(param, index);
            matchPreloadAdapter(index);

            if (mFirstTabPreloadPresenter != null) {
                KbdLog.d("ForYouTabResolver >>> init TabContentView using FirstTabPreloadPresenter");
                mLabelPresenter = mFirstTabPreloadPresenter;
                // The adapter comes from the preloaded presenter's current callback, then
                // updateCallBack points the presenter at this page so later results arrive here.
                mAdapter = mLabelPresenter.getCallBack().getAdapter();

                mLabelPresenter.updateCallBack(this);
            }
            else
            {
                mLabelPresenter = new ForYouLabelPresenter(this, param, param.initSelectLabelId);
                mLabelPresenter.setPageType(pageType);
                mLabelPresenter.setCityId(param.adCode);
                mLabelPresenter.setIsTravel(this.blockHolder != null && this.blockHolder.kbMainView != null
                        && this.blockHolder.kbMainView.isTravelVersion());
            }
            initList(context, param);
        }

        /**
         * The preloaded presenter is reused only for page 0, only after it finished preloading,
         * and only when adCode, bizAreaId, label id and label name all match; TextUtils.equals
         * treats two nulls as equal. For example, the same city with a different label id means no
         * reuse.
         */
        private void matchPreloadPresenter(ForYouLabelPresenter.Param param, int i) {
            if (i == 0 && blockHolder != null && blockHolder.kbMainView != null) {
                ForYouLabelPresenter mForYouPreloadPresenter = blockHolder.kbMainView.mForYouPreloadPresenter;
                if (mForYouPreloadPresenter != null && mForYouPreloadPresenter.firstTabPreloaded) {
                    ForYouLabelPresenter.Param p = mForYouPreloadPresenter.getParams();
                    if (p != null &&
                            TextUtils.equals(param.adCode, p.adCode) &&
                            TextUtils.equals(param.bizAreaId, p.bizAreaId) &&
                            TextUtils.equals(param.initSelectLabelId, p.initSelectLabelId) &&
                            TextUtils.equals(param.labelName, p.labelName)
                    ) {
                        mFirstTabPreloadPresenter = mForYouPreloadPresenter;
                    }
                }
            }
        }

        /**
         * The preloaded adapter is taken for page 0 only when it reports isPreloaded.
         */
        private void matchPreloadAdapter(int i) {
            if (i == 0 && blockHolder != null && blockHolder.kbMainView != null && blockHolder.kbMainView.mForYouPreloadAdapter != null) {
                if (blockHolder.kbMainView.mForYouPreloadAdapter.isPreloaded) {
                    mFirstTabPreloadAdapter = blockHolder.kbMainView.mForYouPreloadAdapter;
                }
            }
        }

        /**
         * Keeps the existing presenter and points it at the new label and city, resetting the page
         * type and travel flag the same way the constructor does.
         */
        public void updateParams(ForYouLabelPresenter.Param param, int index) {
            this.index = index;
            if(mLabelPresenter != null)
            {
                mLabelPresenter.updateParams(param, param.initSelectLabelId);
                mLabelPresenter.setPageType(pageType);
                mLabelPresenter.setCityId(param.adCode);
                mLabelPresenter.setIsTravel(blockHolder != null && blockHolder.kbMainView != null &&
                        blockHolder.kbMainView.isTravelVersion());
            }
        }

        /**
         * Chooses how the list is filled first: from a preloaded presenter's result, from a
         * preloaded adapter plus a network request, from local cache or block data plus a request,
         * by a plain request, or, on other pages, by a delayed preload when the config switch is
         * on.
         */
        void initList(final Context context, final ForYouLabelPresenter.Param param) {
            if (mAdapter == null) {
                // A preloaded adapter is used only when no preloaded presenter matched, because
                // that case already took its adapter from the presenter.
                if (mFirstTabPreloadPresenter == null && index == 0 && mFirstTabPreloadAdapter != null) {
                    mAdapter = mFirstTabPreloadAdapter;
                } else {
                    mAdapter = new ForYouAdapter((Activity) getContext(), blockHolder.template);
                }
            }

            mainRecyclerView = new ForYouSubRecyclerView(context);

            addView(mainRecyclerView);

            // Gives the list the template's parent, the same view that carries the BlockHolder as
            // its tag.
            mainRecyclerView.setForYouContainerView(blockHolder.view.getParent());

            mainRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mainRecyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainRecyclerView.addOnScrollListener(subRecyclerOnScrollListener);
            mainRecyclerView.setAdapter(mAdapter);

            if (mFirstTabPreloadPresenter != null) {
                KbdLog.d("ForYouTabResolver >>> init first tab using mFirstTabPreloadPresenter");

                onMerchantSuccess(mFirstTabPreloadPresenter.preloadData, true);
                mAdapter.notifyDataSetChanged();

                // Clearing both fields keeps the same preloaded result from being applied to a
                // page created later.
                mFirstTabPreloadPresenter.preloadData = null;
                mFirstTabPreloadPresenter.firstTabPreloaded = false;
            } else {
                final ShopAreaData shopAreaData = blockHolder.block != null ? blockHolder.block.data : null;

                if (index == 0) {
                    if (mFirstTabPreloadAdapter != null) {
                        // The network request starts first; until it returns, the page shows the
                        // content the preloaded adapter already holds.
                        mLabelPresenter.startRpcRequest(true);

                        KbdLog.d("ForYouTabResolver >>> init first tab using FirstTabPreloadAdapter");
                        // The preloaded data is applied only when the adapter is empty or holds
                        // just the load-more item at position 0.
                        if(mAdapter.isEmpty() || mAdapter.getItem(0) instanceof LoadMoreData) {
                            onMerchantSuccess(mAdapter.preloadData, true);
                            mLabelPresenter.containsCacheList = true;
                            mAdapter.notifyDataSetChanged();
                        }

                        // On a worker thread the models are rebuilt from preloadData and the first
                        // preloadCount sections, already shown, are dropped. For example, with 12
                        // sections and preloadCount 5 the first 5 are removed and 7 are processed;
                        // nothing happens unless there are more sections than preloadCount.
                        TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                            @Override
                            public void run() {
                                final ShopAreaData shopAreaData = mAdapter.preloadData;
                                if (shopAreaData != null) {
                                    ArrayList<TemplateModel> subBlocks = new ArrayList<>();
                                    List<DynamicModel> sections = new ArrayList<>();
                                    ForYouLabelPresenter.fetchModels(shopAreaData, subBlocks, sections, "", "", 0, true, context);
                                    if (sections.size() > mAdapter.preloadCount) {
                                        for (int i = 0; i < mAdapter.preloadCount; i++) {
                                            sections.remove(0);
                                        }
                                        mAdapter.doProcessInWorker(shopAreaData, subBlocks, sections);
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // containsCacheList is still true only while no
                                                // network result has replaced the list. It is set to
                                                // false just before onMerchantSuccess so that call
                                                // appends instead of clearing, then back to true so
                                                // the network result replaces all of it.
                                                if(mLabelPresenter.containsCacheList && !mainRecyclerView.isComputingLayout()) { // 避免界面滑动导致的crash
                                                    mLabelPresenter.containsCacheList = false;
                                                    onMerchantSuccess(shopAreaData, true);
                                                    mLabelPresenter.containsCacheList = true;
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else if (shopAreaData != null && shopAreaData.shopDetails() || ForYouCacheHelper.isLocalCacheEnable() && ForYouCacheHelper.hasCache(param.initSelectLabelId)) { // 先通过RPC获取最新数据，再通过异步线程填充，优先级：网络 > 缓存 > RPC请求前首页上的第一次内存缓存(shopAreaData)
                        mLabelPresenter.startRpcRequest(true);

                        TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                            @Override
                            public void run() {
                                ShopAreaData cachedData = null;
                                // Local cache is preferred; if it is absent, or its data fails
                                // shopDetails, the block's in-memory data is used instead.
                                if(ForYouCacheHelper.isLocalCacheEnable() && ForYouCacheHelper.hasCache(param.initSelectLabelId))
                                {
                                    cachedData = ForYouCacheHelper.syncReadCache(param.initSelectLabelId); // 使用本地缓存
                                }
                                if(cachedData == null || !cachedData.shopDetails()) {
                                    cachedData = shopAreaData; // 当本地缓存不存在、异常时，使用RPC前的内存缓存(shopAreaData)
                                }
                                if(cachedData != null) {
                                    ArrayList<TemplateModel> subBlocks = new ArrayList<>();
                                    List<DynamicModel> sections = new ArrayList<>();
                                    ForYouLabelPresenter.fetchModels(cachedData, subBlocks, sections, "", "", 0, true, context);
                                    mAdapter.doProcessInWorker(cachedData, subBlocks, sections);
                                    final ShopAreaData data = cachedData;
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 防止 异步线程执行速度小于RPC请求速度/生命周期状态不正确
                                            if(mAdapter.isEmpty() || mAdapter.getItem(0) instanceof LoadMoreData) {
                                                onMerchantSuccess(data, true);
                                                mLabelPresenter.containsCacheList = true;
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        // Checks the load-more item right away and redraws after the current
                        // message, while the worker may still be filling the list.
                        if (mAdapter.changeLoadMoreItem(mainRecyclerView)) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataChanged();
                                }
                            });
                        }
                    } else if (mAdapter.changeLoadMoreItem(mainRecyclerView)) {
                        mLabelPresenter.startRpcRequest(true);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataChanged();
                            }
                        });
                    }
                } else if (isPreloadEnabled()) {
                    if (mAdapter.changeLoadMoreItem(mainRecyclerView)) {
                        KbdLog.d("ForYouTabResolver >>> preload tab of index=" + index);
                        postDelayed(new Runnable() { // 分摊在一些init的下一个循环中
                            @Override
                            public void run() {
                                mLabelPresenter.isPreload = true;
                                mLabelPresenter.startRpcRequest(true);
                                notifyDataChanged();
                            }
                        }, 300);
                    }
                }
            }
        }

        /**
         * Read from ConfigService on each call, so a changed switch takes effect for pages created
         * later.
         */
        private boolean isPreloadEnabled() { // 是否开启预加载，预加载的意思是指：提前发RPC，在切换到某tab时无需等待初次请求
            return ConfigService.get().isYes("O2O_HOMEPAGE_YOUMAYLIKE_PREREQUEST");
        }

        /**
         * Loads more when scrolling down near the end: with 30 items and item 22 the last visible,
         * 22 + 7 >= 29 is true. Otherwise the first completely visible item decides whether the
         * tab strip folds or unfolds.
         */
        RecyclerView.OnScrollListener subRecyclerOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                if (
                        lastPos + 7 >= mAdapter.getItemCount() - 1 // 可见元素到达最大数据的边缘，显示loading
                                && dy > 0 // 向下滑动
                                && mAdapter.changeLoadMoreItem(mainRecyclerView)
                ) {
                    mLabelPresenter.startRpcRequest(false);
                } else {

                    int firstVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                    // Folds while scrolling down once item 0 is no longer fully visible and the
                    // expanded strip is showing; unfolds when scrolling up brings item 0 back
                    // fully into view while the folded strip is showing.
                    if (dy > 0 && firstVisibleItemPos > 0 && blockHolder.tabLayout.getVisibility() == View.VISIBLE) {
                        blockHolder.switchTabStyle(false);
                    } else if (dy < 0 && firstVisibleItemPos == 0 && blockHolder.tabLayoutFolded.getVisibility() == View.VISIBLE) {
                        blockHolder.switchTabStyle(true);
                    }
                }
            }
        };

        /**
         * When the list goes idle, picks the pageable item nearest verticalCenter that still has a
         * next page and turns it after 500 ms; any state change first cancels the pending turn, so
         * scrolling again stops it.
         */
        RecyclerView.OnScrollListener salesRolling = new RecyclerView.OnScrollListener() {

            Rect globalRect = new Rect();

            int verticalCenter = 0;

            Point globalO = null;

            Runnable scrollRunnable = null;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                if (scrollRunnable != null) {
                    recyclerView.removeCallbacks(scrollRunnable);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // verticalCenter and globalO are computed on the first idle state only and
                    // then reused on later calls.
                    if (verticalCenter <= 0) {
                        verticalCenter = recyclerView.getHeight() / 2;
                    }

                    if (globalO == null) {
                        recyclerView.getGlobalVisibleRect(globalRect);
                        globalO = new Point(globalRect.left, globalRect.top);
                    }

                    KbdLog.d("==========================\nmaylike scroll:" + System.identityHashCode(this) + " state:" + newState);
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = lm.findFirstCompletelyVisibleItemPosition();
                    int last = lm.findLastCompletelyVisibleItemPosition();
                    PagingView pickedPaging = null;
                    int pickedOffset = Integer.MAX_VALUE;

                    KbdLog.d("maylike scroll: scope=(" + first + ", " + last + ")");

                    // pick the pageable item closest to the vertical center that can still advance
                    for (int i = first; i <= last; ++i) {
                        PagingView curPaging = null;

                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder == null || holder.itemView == null) {
                            continue;
                        }
                        View item = holder.itemView;

                        if (item != null) {
                            View hasPaging = item.findViewWithTag("paging");
                            if (!(hasPaging instanceof PagingView)) {
                                continue;
                            }

                            curPaging = (PagingView) hasPaging;

                            item.getGlobalVisibleRect(globalRect, globalO);
                            int centerY = globalRect.centerY();

                            int offset = Math.abs((centerY - verticalCenter));
                            KbdLog.d("maylike scroll: item=" + i + " offset=" + offset + " top=" + item.getTop() + " height=" + item.getHeight());
                            KbdLog.d("maylike scroll: cur=" + curPaging.getCurrentPage() + " totalCount=" + curPaging.getPageCount());
                            // An item is a candidate only if it has a page after the current one
                            // and is nearer than the best so far; for offsets of 120 and 40 with
                            // pages left in both, the second item is picked.
                            if (curPaging.getCurrentPage() + 1 < curPaging.getPageCount() && offset < pickedOffset) {
                                pickedPaging = curPaging;
                                pickedOffset = offset;
                            }
                        }
                    }

                    KbdLog.d("maylike scroll: paging=" + pickedPaging);
                    if (pickedPaging != null) {
                        final IPager pager = pickedPaging.getPager();

                        scrollRunnable = new Runnable() {
                            @Override
                            public void run() {
                                pager.autoScrollToNext();
                            }
                        };

                        recyclerView.postDelayed(scrollRunnable, 500);
                    }
                }
            }
        };

        /**
         * Redraws this page's list and the KBMainView's outer list, then posts layout requests for
         * both so the outer list takes on the new inner content height.
         */
        @Override
        public void notifyDataChanged() {
            mAdapter.notifyDataSetChanged();
            if(blockHolder.kbMainView != null) {
                blockHolder.kbMainView.getAdapter().notifyDataSetChanged();
                post(new Runnable() {
                    @Override
                    public void run() {
                        blockHolder.kbMainView.requestLayout();
                        mainRecyclerView.requestLayout();
                    }
                });
            }
        }

        @Override
        public void showMerchantLoading() {
            mAdapter.showMerchantLoading();
        }

        /**
         * While preloading, the result is only stored in preloadData. Otherwise, if
         * containsCacheList is set, the adapter is cleared and the flag reset before appending, so
         * the first real result replaces cached content and the following ones append to it.
         */
        @Override
        public void onMerchantSuccess(ShopAreaData data, boolean clear) {
            if(mLabelPresenter.isPreload) {
                mLabelPresenter.preloadData = data;
            } else {
                if(mLabelPresenter.containsCacheList) {
                    mAdapter.clear();
                    mLabelPresenter.containsCacheList = false;
                }
                mAdapter.appendMerchantItemWrap(data);
            }
        }

        /**
         * Failures go straight to the adapter, which shows the error item for this page.
         */
        @Override
        public void onMerchantFailed(String errCode, int method, String errMsg) {
            mAdapter.showMerchantFailed(errCode, method, errMsg);
        }

        @Override
        public ForYouAdapter getAdapter() {
            return mAdapter;
        }
    }
}
