/*
 * Drives the search result tab strip: it binds a NewSearchTabLayout to a SearchViewPager, builds a
 * custom view for each SearchTabBean and keeps those views in step with selection. setup registers
 * this object as the selection listener, links the pager, stores the bean list and calls
 * initTabViews. It then keeps the strip invisible until a posted check has made it span the
 * screen. Each tab carries its TabViewHolder as its tag, which onTabSelected, onTabUnselected and
 * updateTabColors read back, and getTab pairs beans with tabs by position. Selection also notifies
 * the result page, sends click tracking and records clicked tab ids in Hawk through
 * SearchExecutor.
 */
package me.ele.search.page.result.tabs;

import android.animation.ArgbEvaluator;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;

public class SearchTabController implements TabLayout.OnTabSelectedListener {

    private static transient /*synthetic*/ IpChange $ipChange;
    @NonNull
    protected final NewSearchTabLayout tabLayout;
    private SearchViewPager viewPager;
    /**
     * Param of the most recently selected SearchTabBean. It stays null until onTabSelected first
     * runs for such a bean.
     */
    @Nullable
    protected String selectedParam;
    /**
     * Created lazily by updateTabColors and reused by every later call.
     */
    private ArgbEvaluator argbEvaluator;
    // The first selection is not tracked as a click
    private boolean skipNextSelect = true;
    private static final String TAG = "a";

    /**
     * Holds a tab's inflated custom view and its text, indicator and bubble children. initTabViews
     * sets one holder as the tag of each SearchTabBean tab so the selection and colour callbacks
     * can reach these views.
     */
    public static class TabViewHolder {
        private static transient /*synthetic*/ IpChange $ipChange;
        public View indicator;
        public FrameLayout root;
        public TextView tabText;
        public TextView bubbleView;

        public TabViewHolder(LayoutInflater inflater) {
            // Inflated without a parent because TabLayout attaches the view itself through
            // setCustomView.
            this.root = (FrameLayout) inflater.inflate(R.layout.xsearch_sc_libsf_custom_tab, null);
            this.tabText = (TextView) this.root.findViewById(R.id.libsf_tab_text);
            this.indicator = this.root.findViewById(R.id.tab_indicator_view);
            this.bubbleView = (TextView) this.root.findViewById(R.id.tab_bubble_text);
        }

        public void setIndicatorVisible(boolean b) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "2324")) {
                View view = this.indicator;
                // Hiding uses INVISIBLE (4) rather than GONE, so the indicator keeps its space and
                // the tab does not change size when selection moves. Showing uses VISIBLE (0).
                int visibility = 0;
                if (view != null) {
                    if (!b) {
                        visibility = 4;
                    }
                    this.indicator.setVisibility(visibility);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("2324", new Object[]{this, b});
        }

        public void setTabText(String text, boolean selected) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "2328")) {
                TextView textView = this.tabText;
                if (textView != null) {
                    textView.setText(text);
                    // Selected tabs are drawn bold and unselected ones in the default face. The
                    // text is made VISIBLE (0) on every call.
                    this.tabText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    this.tabText.setVisibility(0);
                }
                return;
            }
            ipChange.ipc$dispatch("2328", new Object[]{this, text, selected});
        }

        public void resetTextPadding() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "2317")) {
                // Unlike the other holder methods, this one does not check tabText for null, so
                // the layout must contain libsf_tab_text.
                this.tabText.setPadding(0, 0, 0, 0);
                return;
            }
            ipChange.ipc$dispatch("2317", new Object[]{this});
        }

        public void updateBubble(String bubbleText, boolean selected, String param, String originParam) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "2319")) {
                TextView textView = this.bubbleView;
                // The bubble is only ever shown here: empty text or a selected tab leaves it as it
                // is, and hiding is left to markClicked.
                if (textView != null && StringUtils2.isNotEmpty(bubbleText) && !selected) {
                    this.bubbleView.setText(bubbleText);
                    this.bubbleView.setVisibility(0);
                }
                // A tab that starts out selected is recorded as clicked at once, so its ids are
                // stored even without a tap.
                if (selected) {
                    saveClickedTab(param, originParam);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("2319", new Object[]{this, bubbleText, selected, param, originParam});
        }

        public void markClicked(String param, String originParam) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "2313")) {
                TextView textView = this.bubbleView;
                // The bubble is set to INVISIBLE (4), keeping its space, and only when it is
                // currently VISIBLE (0). The ids are saved either way.
                if (textView != null && textView.getVisibility() == 0) {
                    this.bubbleView.setVisibility(4);
                }
                saveClickedTab(param, originParam);
                return;
            }
            ipChange.ipc$dispatch("2313", new Object[]{this, param, originParam});
        }

        // Remembers clicked tab ids and display ids in Hawk storage
        private void saveClickedTab(final String tabId, final String displayId) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "2332")) {
                // Storage work is posted to SearchExecutor so the caller returns at once. Both
                // lists are updated in order inside one task.
                SearchExecutor.getInstance().post(new Runnable() {
                    private static transient /*synthetic*/ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "2340")) {
                            ipChange.ipc$dispatch("2340", new Object[]{this});
                            return;
                        }
                        String tabIdsJStr = (String) Hawk.get("search_clicked_tab_id", "");
                        // Nothing stored reads as an empty string, and when parsing yields null a
                        // new array is started. The contains check keeps each id once, so clicking
                        // the same tab again leaves the stored list unchanged.
                        JSONArray tabIds = JSONArray.parseArray(tabIdsJStr);
                        if (tabIds == null) {
                            tabIds = new JSONArray();
                        }
                        if (!tabIds.contains(tabId)) {
                            tabIds.add(tabId);
                        }
                        Hawk.put("search_clicked_tab_id", tabIds.toJSONString());
                        // The display ids follow the same read, add-once and write pattern under a
                        // second key. Callers pass originParam or the bean's displayId here.
                        String idsJStr = (String) Hawk.get("search_clicked_tab_display_id", "");
                        JSONArray originIds = JSONArray.parseArray(idsJStr);
                        if (originIds == null) {
                            originIds = new JSONArray();
                        }
                        if (!originIds.contains(displayId)) {
                            originIds.add(displayId);
                        }
                        Hawk.put("search_clicked_tab_display_id", originIds.toJSONString());
                    }
                });
                return;
            }
            ipChange.ipc$dispatch("2332", new Object[]{this, tabId, displayId});
        }
    }


    public SearchTabController(NewSearchTabLayout tabLayout2) {
        // The layout is fixed for the controller's life. The pager and the bean list arrive later
        // through setup.
        this.tabLayout = tabLayout2;
    }

    public NewSearchTabLayout getTabLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2212")) {
            return (NewSearchTabLayout) ipChange.ipc$dispatch("2212", new Object[]{this});
        }
        return this.tabLayout;
    }

    private TabBean getTab(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2205")) {
            return (TabBean) ipChange.ipc$dispatch("2205", new Object[]{this, index});
        } else if (this.tabs == null || index >= this.tabs.size()) {
            return null;
        } else {
            return this.tabs.get(index);
        }
    }

    /**
     * Bean list passed to setup and indexed by tab position. The layout's tab order must match it
     * for getTab to pair each tab with the right bean.
     */
    private List<TabBean> tabs;
    public void setup(final SearchViewPager viewPager2, List<TabBean> tabs2, boolean poiAdapt, boolean darkStyle) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "2254")) {
            final NewSearchTabLayout layout = getTabLayout();
            if (poiAdapt) {
                // Mode 0 is TabLayout.MODE_SCROLLABLE, which lets the tabs keep their natural
                // widths and scroll when poiAdapt is set.
                layout.setTabMode(0);
            }
            // The listener is registered before the pager is linked so that it receives any
            // selection setupWithViewPager makes.
            layout.addOnTabSelectedListener(this);
            layout.setupWithViewPager(viewPager2);
            this.viewPager = viewPager2;
            this.tabs = tabs2;
            // initTabViews walks the layout's tabs and looks each one up in tabs, so it must run
            // after both the pager link and the bean list assignment.
            initTabViews(darkStyle);
            // Hidden until the tabs fill the screen width
            layout.setVisibility(4);
            // Posting defers the width check until the layout has been measured; before that,
            // getWidth may still report 0.
            layout.post(new Runnable() {
                private static transient /*synthetic*/ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "2116")) {
                        final Runnable checkTabRunnable = new Runnable() {
                            private static transient /*synthetic*/ IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (!AndroidInstantRuntime.support(ipChange, "2369")) {
                                    layout.setVisibility(0);
                                } else {
                                    ipChange.ipc$dispatch("2369", new Object[]{this});
                                }
                            }
                        };

                        // The strip is shown at once when it is at least the screen width and
                        // childrenFill() agrees. For example, a 1080 px strip on a 1080 px screen
                        // passes the width test.
                        if (tabLayout.getWidth() >= ScreenUtil2.getScreenWidth() && tabLayout.childrenFill()) {
                            checkTabRunnable.run();
                            return;
                        }
                        DebugLog.logDebug(TAG, "width not fill screen");
                        // Otherwise the strip is stretched to MATCH_PARENT and checkWidth() runs.
                        // Showing is posted again so it happens after the new layout pass; either
                        // branch ends with the strip VISIBLE.
                        tabLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        tabLayout.setLayoutParams(tabLayout.getLayoutParams());
                        tabLayout.checkWidth();
                        layout.post(checkTabRunnable);
                        return;
                    }
                    ipChange.ipc$dispatch("2116", new Object[]{this});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("2254", new Object[]{this, viewPager2, tabs2, poiAdapt, darkStyle});
    }

    public void initTabViews(boolean darkStyle) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "2241")) {
            LayoutInflater inflater = LayoutInflater.from(this.tabLayout.getContext());
            if (inflater != null) {
                // Only tabs whose bean is a SearchTabBean get a custom view and a holder tag. Any
                // other tab keeps the default TabLayout view.
                for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
                    final TabLayout.Tab tab = this.tabLayout.getTabAt(i);
                    if (tab != null) {
                        TabBean tab2 = getTab(tab.getPosition());
                        if (tab2 instanceof SearchTabBean) {
                            final SearchTabBean tabBean = (SearchTabBean) tab2;
                            // A holder cached for this context under the class name is reused when
                            // one is present; otherwise a new one is inflated.
                            Object cached = SearchViewUtils.getCachedResource(this.tabLayout.getContext(), TabViewHolder.class.toString());
                            final TabViewHolder holder = cached instanceof TabViewHolder ? (TabViewHolder) cached : new TabViewHolder(inflater);
                            // Setting the holder as the tag is what lets onTabSelected,
                            // onTabUnselected and updateTabColors find these views later.
                            tab.setTag(holder);
                            tab.setCustomView(holder.root);
                            final TabViewHolder holder2 = holder;
                            holder.root.setOnClickListener(new View.OnClickListener() {
                                private static transient /*synthetic*/ IpChange $ipChange;

                                @Override
                                public void onClick(View view) {
                                    IpChange ipChange = $ipChange;
                                    if (!AndroidInstantRuntime.support(ipChange, "2376")) {
                                        // The custom view consumes the click itself. So it plays
                                        // the click sound (0 is SoundEffectConstants.CLICK) and
                                        // marks the pager as tab-driven before calling select(),
                                        // which triggers onTabSelected.
                                        holder.root.playSoundEffect(0);
                                        viewPager.setIsTabClick(true);
                                        tab.select();
                                        return;
                                    }
                                    ipChange.ipc$dispatch("2376", new Object[]{this, view});
                                }
                            });
                            if (darkStyle) {
                                // -1 is opaque white as an ARGB int; dark style uses it for the
                                // tab text.
                                holder2.tabText.setTextColor(-1);
                            }
                            holder2.resetTextPadding();
                            holder2.setTabText(tabBean.showText, tabBean.isSelected);
                            holder2.setIndicatorVisible(tabBean.isSelected);
                            holder2.updateBubble(tabBean.bubbleText, tabBean.isSelected, tabBean.param, tabBean.displayId);
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            // The indicator is white only when dark style is on and the tab is
                            // selected. In every other case it uses xsearch_tab_selected, drawn
                            // with 2 dp rounded corners.
                            gradientDrawable.setColor((!darkStyle || !tabBean.isSelected) ? ResourceHelper.getColor(R.color.xsearch_tab_selected) : -1);
                            gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(2.0f));
                            holder2.indicator.setBackground(gradientDrawable);
                            // Exposure is sent once per SearchTabBean tab each time initTabViews
                            // runs, and only when the tab has a custom view.
                            trackExposure(tab.getCustomView(), tab.getPosition(), tabBean);
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("2241", new Object[]{this, darkStyle});
        }
    }

    private void trackExposure(final View view, final int resultIndex, final SearchTabBean searchTabBean) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "2274")) {
            if (view != null) {
                HashMap<String, String> params = new HashMap<>();
                // The extra params are added after keyword, refer and title, so an extra param
                // with the same key replaces that value.
                params.put("keyword", SearchTrackUtils.resolveQuery(view.getContext(), SearchGlobal.getInstance(view.getContext()).getSubTrack()));
                params.put("refer", ReferUtils.getRefer(view.getContext()));
                params.put("title", searchTabBean.showText);
                params.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
                SearchTrackUtils.putRevealState(view.getContext(), params);
                SearchTrackUtils.trackExposureWithDefaults(view, "Exposure-Show_SearchTab", params, new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient /*synthetic*/ IpChange $ipChange;

                    @Override
                    public String getSpmb() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2390")) {
                            return "11834799";
                        }
                        return (String) ipChange.ipc$dispatch("2390", new Object[]{this});
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2393")) {
                            return "SearchTab";
                        }
                        return (String) ipChange.ipc$dispatch("2393", new Object[]{this});
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2397")) {
                            // Tab positions are 0-based while the SPM d segment is 1-based, so the
                            // first tab reports "1".
                            return String.valueOf(resultIndex + 1);
                        }
                        return (String) ipChange.ipc$dispatch("2397", new Object[]{this});
                    }

                    @Override
                    public String getSpma() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2386")) {
                            return "a2ogi";
                        }
                        return (String) ipChange.ipc$dispatch("2386", new Object[]{this});
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("2274", new Object[]{this, view, resultIndex, searchTabBean});
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "2225")) {
            TabBean tab2 = getTab(tab.getPosition());
            if (tab2 instanceof SearchTabBean) {
                SearchTabBean tabBean = (SearchTabBean) tab2;
                // The bean's isSelected flag is kept in step with the view, so a later
                // initTabViews draws the same state.
                tabBean.isSelected = true;
                this.selectedParam = tabBean.param;
                // The result page is told about the switch only when the pager's context is an
                // XSearchActivity and a result page exists for it.
                if (this.viewPager != null && (this.viewPager.getContext() instanceof XSearchActivity)) {
                    XSearchActivity context = (XSearchActivity) this.viewPager.getContext();
                    if (SearchViewUtils.getResultPage(context) != null) {
                        SearchViewUtils.getResultPage(context).onTabSelected(this.selectedParam);
                    }
                }
                // The first selection after construction only clears the flag. Every later
                // selection is tracked as a click, including one that follows an unselect.
                if (this.skipNextSelect) {
                    this.skipNextSelect = false;
                } else {
                    trackClick(tab.getCustomView(), tab.getPosition(), tabBean);
                }
                // Tabs without a holder tag stop here, after the bean and result page updates have
                // already happened.
                TabViewHolder holder = (TabViewHolder) tab.getTag();
                if (holder == null) {
                    return;
                }
                holder.setTabText(tabBean.showText, true);
                holder.setIndicatorVisible(tabBean.isSelected);
                // Selecting also hides the tab's bubble and stores the tab in the clicked lists.
                holder.markClicked(tabBean.param, tabBean.displayId);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("2225", new Object[]{this, tab});
    }

    public void updateTabColors(float ratio, boolean oldIsSearchPage, boolean isSearchPage) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "2282")) {
            if (this.argbEvaluator == null) {
                this.argbEvaluator = new ArgbEvaluator();
            }
            int textColorNormal = ResourceHelper.getColor(R.color.color_191919);
            int textColorSelected = ResourceHelper.getColor(R.color.xsearch_tab_selected);
            // On the search page, text and indicator are white (-1); elsewhere, text uses
            // color_191919 and the indicator uses xsearch_tab_selected. ratio blends from old to
            // new per ARGB channel: 0 gives the old colour, 1 the new and 0.5 the midpoint. For
            // example, going from the search page to another page at 0.5 gives a grey halfway
            // between white and color_191919.
            int oldTextColor = oldIsSearchPage ? -1 : textColorNormal;
            int newTextColor = isSearchPage ? -1 : textColorNormal;
            int textColorEvaluate = ((Integer) this.argbEvaluator.evaluate(ratio, oldTextColor, newTextColor)).intValue();
            int oldIndicatorColor = oldIsSearchPage ? -1 : textColorSelected;
            int newIndicatorColor = isSearchPage ? -1 : textColorSelected;
            int indicatorColorEvaluate = ((Integer) this.argbEvaluator.evaluate(ratio, oldIndicatorColor, newIndicatorColor)).intValue();
            // The same blended colours go to every tab, selected or not. An indicator is
            // recoloured only when its background is a GradientDrawable, as initTabViews sets it.
            for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = this.tabLayout.getTabAt(i);
                if (tab != null) {
                    TabViewHolder holder = (TabViewHolder) tab.getTag();
                    if (holder != null) {
                        holder.tabText.setTextColor(textColorEvaluate);
                        if (holder.indicator.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) holder.indicator.getBackground();
                            drawable.setColor(indicatorColorEvaluate);
                            holder.indicator.setBackground(drawable);
                        }
                    }
                }
            }
            return;
        }
        ipChange.ipc$dispatch("2282", new Object[]{this, ratio, oldIsSearchPage, isSearchPage});
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "2232")) {
            TabBean tabBean = getTab(tab.getPosition());
            if (tabBean instanceof SearchTabBean) {
                // Any unselect cancels the pending skip, so the selection that follows it is
                // tracked.
                this.skipNextSelect = false;
                SearchTabBean searchTabBean = (SearchTabBean) tabBean;
                searchTabBean.isSelected = false;
                TabViewHolder holder = (TabViewHolder) tab.getTag();
                if (holder == null) {
                    return;
                }
                holder.setTabText(searchTabBean.showText, false);
                holder.setIndicatorVisible(searchTabBean.isSelected);
                return;
            }
            // Reached when the position has no SearchTabBean; the tab's views are left unchanged.
            DebugLog.logWarn(TAG, "onTabSelected: fail to get tab bean");
            return;
        }
        ipChange.ipc$dispatch("2232", new Object[]{this, tab});
    }

    private void trackClick(final View view, final int resultIndex, final SearchTabBean searchTabBean) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "2267")) {
            if (view != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("keyword", SearchTrackUtils.resolveQuery(view.getContext(), SearchGlobal.getInstance(view.getContext()).getSubTrack()));
                params.put("refer", ReferUtils.getRefer(view.getContext()));
                params.put("title", searchTabBean.showText);
                params.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
                SearchTrackUtils.putRevealState(view.getContext(), params);
                // Click events carry the same parameters and SPM segments as trackExposure and are
                // logged on Page_SearchResult. Nothing is sent when the tab has no custom view.
                UTTrackerUtil.trackClick(view, "Page_SearchResult", "Button-Click_SearchTab", params, new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient /*synthetic*/ IpChange $ipChange;

                    @Override
                    public String getSpmb() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2354")) {
                            return "11834799";
                        }
                        return (String) ipChange.ipc$dispatch("2354", new Object[]{this});
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2357")) {
                            return "SearchTab";
                        }
                        return (String) ipChange.ipc$dispatch("2357", new Object[]{this});
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2361")) {
                            return String.valueOf(resultIndex + 1);
                        }
                        return (String) ipChange.ipc$dispatch("2361", new Object[]{this});
                    }

                    @Override
                    public String getSpma() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "2350")) {
                            return "a2ogi";
                        }
                        return (String) ipChange.ipc$dispatch("2350", new Object[]{this});
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("2267", new Object[]{this, view, resultIndex, searchTabBean});
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        IpChange ipChange = $ipChange;
        // Reselecting the current tab does nothing apart from the ipc$dispatch path.
        if (AndroidInstantRuntime.support(ipChange, "2217")) {
            ipChange.ipc$dispatch("2217", new Object[]{this, tab});
        }
    }
}
