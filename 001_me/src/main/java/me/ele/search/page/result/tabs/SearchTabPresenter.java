/*
 * Drives a TabLayout of search result tabs from a list of TabBean entries. bind attaches the
 * layout to a SearchViewPager and stores the list, then builds a custom view for each tab. It also
 * keeps the layout invisible until a posted width check has run. For each IconTabBean tab, a
 * TabViewHolder is kept as the tab's tag; the selection callbacks look up the bean by tab
 * position, flip its isSelected flag and redraw the holder as text, icon plus text, or a remote
 * image. Selection also passes the bean's param to the result page and tracks a click, except on
 * the first selection. updateTabColors later recolors every holder's title and indicator by
 * blending between two palettes.
 */
package me.ele.search.page.result.tabs;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.TrackUtils2;

/**
 * Registers itself as the layout's OnTabSelectedListener in bind, so selection changes on the
 * bound layout arrive in the three callbacks below.
 */
public class SearchTabPresenter implements TabLayout.OnTabSelectedListener {
    /**
     * When this is set and AndroidInstantRuntime supports a method's id, each method below passes
     * its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG;
    /**
     * Indexed directly by tab position, so bean i describes tab i; stays null until bind runs.
     */
    private List<TabBean> tabs;
    /**
     * Created on the first updateTabColors call and reused after that.
     */
    private ArgbEvaluator colorEvaluator;
    /**
     * Cleared by the first onTabSelected call, so that first selection is never passed to
     * trackClick.
     */
    private boolean isFirstSelect = true;
    @NonNull
    protected final NewSearchTabLayout tabLayout;
    /**
     * Both colors start as xsearch_tab_normal; updateTabColors works from its own local colors
     * rather than these fields.
     */
    protected int normalColor;
    protected int selectedColor;
    private SearchViewPager viewPager;
    @Nullable
    protected String selectedParam;

    static {
        ReportUtil.addClassCallTime(1566645713);
        ReportUtil.addClassCallTime(-1787185681);
        // Used as the log tag here and inside TabViewHolder.
        TAG = SearchTabPresenter.class.getSimpleName();
    }

    public SearchTabPresenter(NewSearchTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        normalColor = tabLayout.getContext().getResources().getColor(R.color.xsearch_tab_normal);
        selectedColor = normalColor;
    }

    public NewSearchTabLayout getTabLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28399")) {
            return (NewSearchTabLayout) change.ipc$dispatch("28399", new Object[]{this});
        }
        return tabLayout;
    }

    /**
     * Returns null when tabs is unset or the position is at or past the list size, so callers skip
     * tabs that have no matching bean.
     */
    private TabBean getTabBean(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28391")) {
            return (TabBean) change.ipc$dispatch("28391", new Object[]{this, position});
        }
        if (tabs != null && position < tabs.size()) {
            return tabs.get(position);
        }
        return null;
    }

    /**
     * Order matters on a first bind: tabs is stored only after setupWithViewPager has created the
     * tabs from the pager, so a selection callback fired during that call finds no bean and
     * returns early. initTabViews must run after tabs is set, because it reads beans by position.
     */
    public void bind(SearchViewPager viewPager, List<TabBean> tabs, boolean scrollableMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28433")) {
            change.ipc$dispatch("28433", new Object[]{this, viewPager, tabs, scrollableMode});
            return;
        }
        NewSearchTabLayout tabLayout = getTabLayout();

        // Without scrollableMode, the layout keeps whatever tab mode it already had.
        if (scrollableMode) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        this.viewPager = viewPager;
        this.tabs = tabs;
        initTabViews();
        // Made invisible rather than gone, so the layout still measures and has a width for the
        // posted check below.
        tabLayout.setVisibility(View.INVISIBLE);
        // Posted so the check runs after the next layout pass, when getWidth reflects the measured
        // size.
        tabLayout.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1986989538);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27963")) {
                    change.ipc$dispatch("27963", new Object[]{this});
                    return;
                }
                final Runnable runnable = new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1763501867);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "27845")) {
                            change.ipc$dispatch("27845", new Object[]{this});
                            return;
                        }
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                };
                // If the layout is narrower than the screen (for example 900px on a 1080px
                // screen), its width is forced to -1 (MATCH_PARENT) and checkWidth is called.
                // Showing it is then posted once more, so the new width is laid out before it
                // appears. Otherwise it is shown right away.
                if (SearchTabPresenter.this.tabLayout.getWidth() < ScreenUtils2.getScreenWidth()) {
                    LogUtils2.debug(TAG, "width not fill screen");
                    SearchTabPresenter.this.tabLayout.getLayoutParams().width = -1;
                    SearchTabPresenter.this.tabLayout.setLayoutParams(SearchTabPresenter.this.tabLayout.getLayoutParams());
                    SearchTabPresenter.this.tabLayout.checkWidth();

                    tabLayout.post(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 初始化tab标签样式
     */
    public void initTabViews() {
        // Only tabs whose bean is an IconTabBean get a custom view and a holder. Other tabs keep
        // the default TabLayout view and no tag, so every later holder lookup skips them.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28429")) {
            change.ipc$dispatch("28429", new Object[]{this});
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        // With no inflater, no tab views are built and the tabs keep their default look.
        if (inflater == null) {
            return;
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }

            final TabBean bean = getTabBean(tab.getPosition());
            if (bean instanceof IconTabBean) {
                final IconTabBean tabBean = (IconTabBean) bean;
                final TabViewHolder holder = new TabViewHolder(inflater);
                // The holder is stored as the tab's tag; onTabSelected, onTabUnselected and
                // updateTabColors read it back from there.
                tab.setTag(holder);
                tab.setCustomView(holder.root);
                // The custom root view takes the click itself, so it plays the click sound and
                // sets setIsTabClick(true) on the pager before calling tab.select(). The flag is
                // therefore already set when the selection reaches the pager.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1986989537);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View view) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28466")) {
                            change.ipc$dispatch("28466", new Object[]{this, view});
                            return;
                        }
                        holder.root.playSoundEffect(SoundEffectConstants.CLICK);
                        viewPager.setIsTabClick(true);
                        tab.select();
                    }
                });

                // There are three display modes by showType. "img" loads a remote image through
                // bindTabView. "icontext" shows the title plus an icon chosen by isSelected. Any
                // other value shows only the title: "text" also hides the icon, and an unknown
                // type leaves the icon view as inflated.
                if ("img".equals(tabBean.showType)) {
                    bindTabView(tabBean, holder);
                } else if ("icontext".equals(tabBean.showType)) { // 图标加文字展示
                    holder.setTitle(tabBean.showText, tabBean.isSelected);
                    holder.setIconUrl(tabBean.isSelected ? tabBean.activeIcon : tabBean.normalIcon);
                } else {
                    if ("text".equals(tabBean.showType)) { // 纯文字展示，隐藏图标
                        holder.hideIcon();
                    }
                    holder.setTitle(tabBean.showText, tabBean.isSelected);
                }
                holder.setIndicatorVisible(tabBean.isSelected);
                // Each tab gets its own GradientDrawable, so updateTabColors can recolor one
                // indicator in place without touching the others; the 2dp radius rounds its
                // corners.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ResourceUtil.getColor(R.color.xsearch_tab_selected));
                drawable.setCornerRadius(ScreenUtils2.dp2px(2.0F));
                holder.indicatorView.setBackground(drawable);

                // Exposure is tagged once per built tab, at build time, with the tab position.
                trackExposure(tab.getCustomView(), tab.getPosition(), tabBean);
            }
        }
    }

    /**
     * Params are the sub-track keyword, a refer name from the sort type and the tab title,
     * followed by all current search params. Because putAll runs last, a search param named
     * keyword, refer or title overwrites the earlier value. The params are attached to the view
     * for exposure under the event name below.
     */
    private void trackExposure(View view, final int position, final IconTabBean tabBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28442")) {
            change.ipc$dispatch("28442", new Object[]{this, view, position, tabBean});
            return;
        }
        if (view == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", SearchGlobal.getInstance(view.getContext()).getSubTrack());
        params.put("refer", SearchTrackUtils.getSourceName(SearchGlobal.getInstance(view.getContext()).getSortType()));
        params.put("title", tabBean.showText);
        params.putAll(SearchGlobal.getInstance(view.getContext()).getSearchParams());

        // The spm d segment is the tab position, so each tab reports a distinct value; the other
        // three segments are fixed strings.
        TrackUtils2.setExpoTagWithDefaults(view, "Exposure-Show_SearchTab", params, new UTTrackerUtil.SpmAbProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1986989536);
            }

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27989")) {
                    return (String) change.ipc$dispatch("27989", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28000")) {
                    return (String) change.ipc$dispatch("28000", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28007")) {
                    return (String) change.ipc$dispatch("28007", new Object[]{this});
                }
                return "SearchTab";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28013")) {
                    return (String) change.ipc$dispatch("28013", new Object[]{this});
                }
                return String.valueOf(position);
            }
        });
    }

    /**
     * Used for "img" tabs at build time, and on selection changes for any showType other than text
     * or icontext. Title and indicator are always updated first. An empty image url leaves the tab
     * as text; otherwise loadIcon fetches the image and, on success, replaces the title with it.
     */
    private void bindTabView(@NonNull IconTabBean tabBean, @NonNull TabViewHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28404")) {
            change.ipc$dispatch("28404", new Object[]{this, tabBean, holder});
            return;
        }
        String url;
        holder.setTitle(tabBean.showText, tabBean.isSelected);
        // The active image is used while the bean is selected and the normal image otherwise, so
        // the image follows isSelected after each callback.
        url = tabBean.isSelected ? tabBean.activeImage : tabBean.normalImage;
        holder.setIndicatorVisible(tabBean.isSelected);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        holder.loadIcon(url);
    }

    /**
     * Holds the inflated custom tab view and its parts. imageTicket tracks the image request in
     * progress, so that a newer loadIcon can cancel it.
     */
    public static class TabViewHolder {
        private static transient IpChange $ipChange;
        public FrameLayout root;
        public TextView titleView;
        public EleImageView iconView;
        public View indicatorView;
        public ImageView imageView;
        public PhenixTicket imageTicket;

        static {
            ReportUtil.addClassCallTime(56680509);
        }

        /**
         * Inflated without a parent; setCustomView attaches the root to the tab afterwards.
         */
        public TabViewHolder(LayoutInflater inflater) {
            root = (FrameLayout) inflater.inflate(R.layout.xsearch_sc_libsf_custom_tab, null);
            iconView = (EleImageView) root.findViewById(R.id.libsf_tab_text_icon);
            titleView = (TextView) root.findViewById(R.id.libsf_tab_text);
            imageView = (ImageView) root.findViewById(R.id.libsf_tab_icon);
            indicatorView = root.findViewById(R.id.tab_indicator_view);
        }

        /**
         * Uses INVISIBLE rather than GONE, so the indicator keeps its space in the layout whether
         * shown or not.
         */
        public void setIndicatorVisible(boolean visible) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27905")) {
                change.ipc$dispatch("27905", new Object[]{this, visible});
                return;
            }
            if (indicatorView != null) {
                indicatorView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * boldType picks a bold typeface for the selected tab. The title is made visible again in
         * case setIconDrawable hid it earlier.
         */
        public void setTitle(String title, boolean boldType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27923")) {
                change.ipc$dispatch("27923", new Object[]{this, title, boldType});
                return;
            }
            if (titleView != null) {
                titleView.setText(title);
                titleView.setTypeface(boldType ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                titleView.setVisibility(View.VISIBLE);
            }
        }

        public void hideIcon() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27888")) {
                change.ipc$dispatch("27888", new Object[]{this});
                return;
            }
            iconView.setVisibility(View.GONE);
            titleView.setPadding(0, 0, 0, 0);
        }

        /**
         * An empty or null url hides the icon view instead of keeping a stale image. For example,
         * an "icontext" tab with no activeIcon loses its icon while selected.
         */
        public void setIconUrl(String normalUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27937")) {
                change.ipc$dispatch("27937", new Object[]{this, normalUrl});
                return;
            }
            if (iconView != null && !TextUtils.isEmpty(normalUrl)) {
                iconView.setImageUrl(ImageUrlBuilder.create(normalUrl));
                iconView.setVisibility(View.VISIBLE);
            } else if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        }

        public void loadIcon(String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27876")) {
                change.ipc$dispatch("27876", new Object[]{this, url});
                return;
            }
            // An unfinished earlier request is cancelled first. Without this, a late result for
            // the previous state (such as the normal image) could overwrite the newer one (the
            // active image).
            if (imageTicket != null && !imageTicket.isDone()) {
                LogUtils2.debug(TAG, "cancel last ticket");
                imageTicket.cancel();
            }
            imageTicket = Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1364604534);
                    ReportUtil.addClassCallTime(-1292221460);
                }

                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28157")) {
                        return (Boolean) change.ipc$dispatch("28157", new Object[]{this, event});
                    }
                    BitmapDrawable drawable = event.getDrawable();
                    // Intermediate results are ignored, so only the final bitmap is shown. The
                    // ticket is then marked done, so the next loadIcon does not try to cancel it.
                    if (drawable != null && !event.isIntermediate()) {
                        setIconDrawable(drawable);
                    }
                    PhenixTicket ticket = event.getTicket();
                    if (ticket != null && !ticket.isDone()) {
                        ticket.setDone(true);
                    }
                    return true;
                }
            }).fetch();
        }

        /**
         * Shows the image and hides the title. An image tab therefore shows its text while loading
         * or without a url, and its picture once loaded, never both.
         */
        public void setIconDrawable(Drawable drawable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27893")) {
                change.ipc$dispatch("27893", new Object[]{this, drawable});
                return;
            }
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
                imageView.setVisibility(View.VISIBLE);
            }

            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Beans that are not IconTabBean are ignored entirely, so no param is passed on and no
        // click is tracked for them. isSelected is set before redrawing, so the holder draws the
        // active state.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28414")) {
            change.ipc$dispatch("28414", new Object[]{this, tab});
            return;
        }

        final TabBean bean = getTabBean(tab.getPosition());
        if (!(bean instanceof IconTabBean)) {
            return;
        }
        IconTabBean tabBean = (IconTabBean) bean;
        tabBean.isSelected = true;
        selectedParam = tabBean.param;

        // The new param reaches the result page only when the pager's context is an
        // XSearchActivity that currently has a result page.
        if (viewPager != null && viewPager.getContext() instanceof XSearchActivity) {
            XSearchActivity activity = (XSearchActivity) viewPager.getContext();
            if (SearchPageUtils.getResultPage(activity) != null) {
                SearchPageUtils.getResultPage(activity).onTabSelected(selectedParam);
            }
        }

        if (isFirstSelect) {
            isFirstSelect = false;
        } else {
            trackClick(tab.getCustomView(), tab.getPosition(), tabBean);
        }

        // A tab built without a holder (bean not yet an IconTabBean at initTabViews) updates state
        // and tracking here but is not redrawn.
        TabViewHolder tag = (TabViewHolder) tab.getTag();
        if (tag == null) {
            return;
        }

        // The title is made bold directly with true; icon and indicator follow isSelected, which
        // was just set to true.
        if ("text".equals(tabBean.showType)) {
            tag.setTitle(tabBean.showText, true);
            tag.setIndicatorVisible(tabBean.isSelected);
        } else if ("icontext".equals(tabBean.showType)) {
            tag.setTitle(tabBean.showText, true);
            tag.setIconUrl(tabBean.isSelected ? tabBean.activeIcon : tabBean.normalIcon);
            tag.setIndicatorVisible(tabBean.isSelected);

        } else {
            bindTabView(tabBean, tag);
        }
    }

    /**
     * 更新Tab颜色
     *
     * @param positionOffset 颜色过渡进度(0-1)
     */
    public void updateTabColors(float positionOffset, boolean preIsSearchWord, boolean isSearchWord) {
        // Blends two palettes by positionOffset using ArgbEvaluator. Each end is white when its
        // flag is set, otherwise the dark text color, or the selected color for the indicator.
        // Example: with preIsSearchWord false, isSearchWord true and positionOffset 0.5, the text
        // color lies halfway between color_191919 and white. When both flags are equal, the offset
        // has no visible effect. The same text and indicator colors go to every tab, selected or
        // not.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28447")) {
            change.ipc$dispatch("28447", new Object[]{this, positionOffset, preIsSearchWord, isSearchWord});
            return;
        }
        if (colorEvaluator == null) {
            colorEvaluator = new ArgbEvaluator();
        }

        int normalColor = ResourceUtil.getColor(R.color.color_191919);
        int colorFrom = preIsSearchWord ? Color.WHITE : normalColor;
        int colorFrom1 = isSearchWord ? Color.WHITE : normalColor;

        int textColor = (int) colorEvaluator.evaluate(positionOffset, colorFrom, colorFrom1);

        int selectedColor = ResourceUtil.getColor(R.color.xsearch_tab_selected);
        int colorFrom2 = preIsSearchWord ? Color.WHITE : selectedColor;
        int colorFrom3 = isSearchWord ? Color.WHITE : selectedColor;

        int indicatorColor = (int) colorEvaluator.evaluate(positionOffset, colorFrom2, colorFrom3);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TabViewHolder holder = (TabViewHolder) tab.getTag();
                if (holder != null) {
                    holder.titleView.setTextColor(textColor);
                    // Only an indicator that still carries its GradientDrawable from initTabViews
                    // is recolored; that drawable is changed in place and set back.
                    if (holder.indicatorView.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) holder.indicatorView.getBackground();
                        drawable.setColor(indicatorColor);
                        holder.indicatorView.setBackground(drawable);
                    }
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Mirrors onTabSelected: clears isSelected and redraws the holder unbolded, with the
        // inactive icon or image and a hidden indicator. It leaves selectedParam and tracking
        // alone.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28422")) {
            change.ipc$dispatch("28422", new Object[]{this, tab});
            return;
        }

        final TabBean bean = getTabBean(tab.getPosition());
        if (!(bean instanceof IconTabBean)) {
            LogUtils2.error(TAG, "onTabSelected: fail to get tab bean");
            return;
        }

        IconTabBean tabBean = (IconTabBean) bean;
        tabBean.isSelected = false;
        TabViewHolder tag = (TabViewHolder) tab.getTag();
        if (tag == null) {
            return;
        }
        if ("text".equals(tabBean.showType)) {
            tag.setTitle(tabBean.showText, false);
            tag.setIndicatorVisible(tabBean.isSelected);
        } else if ("icontext".equals(tabBean.showType)) {
            tag.setTitle(tabBean.showText, false);
            tag.setIconUrl(tabBean.isSelected ? tabBean.activeIcon : tabBean.normalIcon);
            tag.setIndicatorVisible(tabBean.isSelected);

        } else {
            bindTabView(tabBean, tag);
        }
    }

    /**
     * Builds the same params as trackExposure and sends them as a click on Page_SearchResult. The
     * tab position is again the spm d segment.
     */
    private void trackClick(View view, final int position, final IconTabBean tabBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28439")) {
            change.ipc$dispatch("28439", new Object[]{this, view, position, tabBean});
            return;
        }
        if (view == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", SearchGlobal.getInstance(view.getContext()).getSubTrack());
        params.put("refer", SearchTrackUtils.getSourceName(SearchGlobal.getInstance(view.getContext()).getSortType()));
        params.put("title", tabBean.showText);
        params.putAll(SearchGlobal.getInstance(view.getContext()).getSearchParams());

        UTTrackerUtil.trackClick(view, "Page_SearchResult", "Button-Click_SearchTab", params, new UTTrackerUtil.SpmAbProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1986989535);
            }

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28039")) {
                    return (String) change.ipc$dispatch("28039", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28049")) {
                    return (String) change.ipc$dispatch("28049", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28057")) {
                    return (String) change.ipc$dispatch("28057", new Object[]{this});
                }
                return "SearchTab";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28062")) {
                    return (String) change.ipc$dispatch("28062", new Object[]{this});
                }
                return String.valueOf(position);
            }
        });
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab does nothing apart from the dispatch check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28409")) {
            change.ipc$dispatch("28409", new Object[]{this, tab});
        }
    }
}
