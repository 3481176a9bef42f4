/*
 * Wraps a tab strip and a menu icon in a vertical LinearLayout, binds the strip to a ViewPager,
 * and restyles tabs as the selection changes. setupWithViewPager builds the tabs from the pager
 * and reports each tab view to the exposure callback. It then installs a listener that bolds,
 * resizes and re-backgrounds the selected tab and tells the TabChangedListener. Tab views are
 * reached through the private mView field of TabLayout.Tab, so all styling and image swaps depend
 * on that field. The theme and the listeners are state read later by these handlers, so each only
 * affects events after it is set.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;

import java.lang.reflect.Field;
import java.util.List;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.channel.model.CategoryItem;
import me.ele.newretail.channel.theme.ChannelTheme;
import me.ele.newretail.channel.util.TabLayoutHelper;
import me.ele.newretail.channel.widget.category.CategoryAnimator;
import me.ele.performance.core.AppMethodBeat;

public class ChannelTabOpenLayout extends LinearLayout {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method hands itself and
     * its arguments to this object and skips its own body; every method here starts with this
     * check under its own id.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Null until setUpSkin; while null, tab text keeps its size on selection changes and the
     * selected background falls back to the blue drawable.
     */
    @Nullable
    private ChannelTheme mTheme;

    /**
     * Bound from newretail_channel_tab_open_layout in initView; the casts there assume the ids
     * resolve to these view types.
     */
    NRObservableTabLayout mTabLayout;
    ImageView mImgEdge;
    ImageView mImgMenu;

    /**
     * While null, selection changes only restyle tabs and nobody is notified.
     */
    private TabChangedListener onTabChangedListener;

    /**
     * Called by open before the icon animation, when set.
     */
    private MenuOpenListener onMenuOpenListener;
    //曝光
    private TabItemExpoCallback tabItemExpoCallBask;

    static {
        AppMethodBeat.i(18793);
        ReportUtil.addClassCallTime(737900737);
        AppMethodBeat.o(18793);
    }

    public ChannelTabOpenLayout(Context context) {
        this(context, null);
    }

    public ChannelTabOpenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so initView runs exactly once for each instance,
     * whichever constructor is used.
     */
    public ChannelTabOpenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(18772);
        initView();
        AppMethodBeat.o(18772);
    }

    private void initView() {
        AppMethodBeat.i(18773);
        if (AndroidInstantRuntime.support($ipChange, "17700")) {
            $ipChange.ipc$dispatch("17700", new Object[]{this});
            AppMethodBeat.o(18773);
            return;
        }
        // Inflates with this view as root, so the layout's views become children of this
        // LinearLayout and findViewById can reach them right after.
        inflate(getContext(), R.layout.newretail_channel_tab_open_layout, this);

        mTabLayout = (NRObservableTabLayout) findViewById(R.id.tab_layout);
        mImgEdge = (ImageView) findViewById(R.id.img_edge);
        mImgMenu = (ImageView) findViewById(R.id.img_menu);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        mTabLayout.setOnScrollListener(new NRObservableTabLayout.TabScrollListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(18760);
                ReportUtil.addClassCallTime(453005582);
                ReportUtil.addClassCallTime(-1401612921);
                AppMethodBeat.o(18760);
            }

            @Override
            public void onScroll(@NonNull NRObservableTabLayout.TabScrollEvent tabScrollEvent) {
                AppMethodBeat.i(18759);
                if (AndroidInstantRuntime.support($ipChange, "17930")) {
                    $ipChange.ipc$dispatch("17930", new Object[]{this, tabScrollEvent});
                    AppMethodBeat.o(18759);
                    return;
                }
                AppMethodBeat.o(18759);
            }
        });

        // Clicks on the icon only open; nothing in this class calls close, so the icon is restored
        // only when close is called from elsewhere.
        mImgMenu.setOnClickListener(new OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(18762);
                ReportUtil.addClassCallTime(453005583);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(18762);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(18761);
                if (AndroidInstantRuntime.support($ipChange, "17601")) {
                    $ipChange.ipc$dispatch("17601", new Object[]{this, v});
                    AppMethodBeat.o(18761);
                    return;
                }
                open();
                AppMethodBeat.o(18761);
            }
        });

        // Passing null still makes a view clickable in Android, so touches on this layout's
        // background are consumed with no action.
        setOnClickListener(null);

        AppMethodBeat.o(18773);
    }

    /**
     * Same as the two-argument form with position 0, so the first tab's text starts bold.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        AppMethodBeat.i(18774);
        if (AndroidInstantRuntime.support($ipChange, "17781")) {
            $ipChange.ipc$dispatch("17781", new Object[]{this, viewPager});
            AppMethodBeat.o(18774);
            return;
        }
        setupWithViewPager(viewPager, 0);
        AppMethodBeat.o(18774);
    }

    public void setupWithViewPager(final ViewPager viewPager, int autoSelectPosition) {
        AppMethodBeat.i(18775);
        if (AndroidInstantRuntime.support($ipChange, "17789")) {
            $ipChange.ipc$dispatch("17789", new Object[]{this, viewPager, new Integer(autoSelectPosition)});
            AppMethodBeat.o(18775);
            return;
        }
        // Refreshes exposure data for the scene-tab key on the default UT tracker before the tabs
        // are rebuilt and reported again.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("scene-tab");
        // Tabs must exist before registerExposeTrack walks them, and the exposure callback must
        // already be set, or no tab is reported.
        mTabLayout.setupWithViewPager(viewPager);
        registerExposeTrack();

        // Extending ViewPagerOnTabSelectedListener keeps the pager following tab taps through the
        // super calls, while this subclass adds styling and the change callback.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(18765);
                ReportUtil.addClassCallTime(453005584);
                AppMethodBeat.o(18765);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppMethodBeat.i(18763);
                if (AndroidInstantRuntime.support($ipChange, "17878")) {
                    $ipChange.ipc$dispatch("17878", new Object[]{this, tab});
                    AppMethodBeat.o(18763);
                    return;
                }
                super.onTabSelected(tab);
                updateTextType(tab, Typeface.BOLD, true);
                updateTabBackground(tab);

                if (onTabChangedListener != null) {
                    // An empty tab title is reported as an empty string; the position comes from
                    // the layout's selected index, not from the tab object.
                    String storeName = StringUtils2.isNotEmpty(tab.getText()) ? tab.getText().toString() : "";
                    onTabChangedListener.onTabChanged(storeName, mTabLayout.getSelectedTabPosition());
                }
                AppMethodBeat.o(18763);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppMethodBeat.i(18764);
                if (AndroidInstantRuntime.support($ipChange, "17884")) {
                    $ipChange.ipc$dispatch("17884", new Object[]{this, tab});
                    AppMethodBeat.o(18764);
                    return;
                }
                super.onTabUnselected(tab);
                // Unselecting restores normal weight and the unselected text size but leaves the
                // background that selection set.
                updateTextType(tab, Typeface.NORMAL, false);
                AppMethodBeat.o(18764);
            }
        });

        // 设置自动选中
        if (autoSelectPosition < mTabLayout.getTabCount()) {
            // Only styles the tab at autoSelectPosition; which tab is actually selected follows
            // the pager's current item. With 4 tabs, a position of 4 or more is ignored.
            TabLayout.Tab tab = mTabLayout.getTabAt(autoSelectPosition);
            updateTextType(tab, Typeface.BOLD, true);
        }

        // Runs after the tabs exist so the helper can style each one; it receives center-vertical
        // gravity, 0 and 22dp converted to pixels.
        TabLayoutHelper.setTabStyle(mTabLayout, Gravity.CENTER_VERTICAL, 0, DisplayUtils.dp2px(22), null, null);
        AppMethodBeat.o(18775);
    }

    public void updateMenuEdge(int count) {
        AppMethodBeat.i(18776);
        if (AndroidInstantRuntime.support($ipChange, "17799")) {
            $ipChange.ipc$dispatch("17799", new Object[]{this, new Integer(count)});
            AppMethodBeat.o(18776);
            return;
        }
        AppMethodBeat.o(18776);
    }

    private void registerExposeTrack() {
        AppMethodBeat.i(18777);
        if (AndroidInstantRuntime.support($ipChange, "17707")) {
            $ipChange.ipc$dispatch("17707", new Object[]{this});
            AppMethodBeat.o(18777);
            return;
        }
        // Any exception, such as a failed cast, stops the walk silently; tabs already reported
        // stay reported.
        try {
            // Child 0 of the TabLayout is taken as the strip holding one view per tab, so strip
            // child i pairs with tab i.
            ViewGroup mTabStrip = (ViewGroup) mTabLayout.getChildAt(0);

            int tabCount = mTabStrip.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                View tabView = mTabStrip.getChildAt(i);
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                // With no callback, nothing is reported but the loop still runs to the end.
                if (tabItemExpoCallBask != null) {
                    String storeName = StringUtils2.isNotEmpty(tab.getText()) ? tab.getText().toString() : "";
                    tabItemExpoCallBask.onTabItemExposed(tabView, storeName, i);
                }

            }
        } catch (Exception e) {
            // ignored
        }
        AppMethodBeat.o(18777);
    }

    /**
     * Pairs tabs and items by index: with 5 tabs and 3 items, only tabs 0 to 2 can get images, and
     * an item with a blank imageUrl leaves its tab's text in place.
     */
    public void setTabImage(List<CategoryItem> categoryItems) {
        AppMethodBeat.i(18778);
        if (AndroidInstantRuntime.support($ipChange, "17751")) {
            $ipChange.ipc$dispatch("17751", new Object[]{this, categoryItems});
            AppMethodBeat.o(18778);
            return;
        }
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            if (i < categoryItems.size()) {
                String selectUrl = categoryItems.get(i).imageUrl;
                if (StringUtils2.isNotBlank(selectUrl)) {
                    updateTextImage(mTabLayout.getTabAt(i), selectUrl);
                }
            }
        }
        AppMethodBeat.o(18778);
    }

    /**
     * Stores the theme for later restyling and applies the indicator color, text colors and icon
     * tint at once; tab text sizes change only on the next selection change.
     */
    public void setUpSkin(@Nullable ChannelTheme theme) {
        AppMethodBeat.i(18779);
        if (AndroidInstantRuntime.support($ipChange, "17773")) {
            $ipChange.ipc$dispatch("17773", new Object[]{this, theme});
            AppMethodBeat.o(18779);
            return;
        }
        mTheme = theme;
        mTabLayout.setSelectedTabIndicatorColor(theme.indicatorColor);
        mTabLayout.setTabTextColors(theme.textColor, theme.selectedTextColor);
        // SRC_IN tints the icon's opaque pixels with the unselected text color.
        mImgMenu.setColorFilter(theme.textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        AppMethodBeat.o(18779);
    }

    public void open() {
        AppMethodBeat.i(18780);
        if (AndroidInstantRuntime.support($ipChange, "17705")) {
            $ipChange.ipc$dispatch("17705", new Object[]{this});
            AppMethodBeat.o(18780);
            return;
        }
        if (onMenuOpenListener != null) {
            onMenuOpenListener.onMenuOpen();
        }
        // Turns the icon to 180 degrees and fades it out, so it is hidden while the menu is open.
        CategoryAnimator.animateOpen(mImgMenu)
                .rotation(180)
                .alpha(0)
                .start();
        AppMethodBeat.o(18780);
    }

    public void close() {
        AppMethodBeat.i(18781);
        if (AndroidInstantRuntime.support($ipChange, "17690")) {
            $ipChange.ipc$dispatch("17690", new Object[]{this});
            AppMethodBeat.o(18781);
            return;
        }
        // Turns on to 360 and fades back in; the end listener resets rotation to 0, which looks
        // identical, so the next open again turns 0 to 180 instead of 360 to 180.
        CategoryAnimator.animateClose(mImgMenu)
                .rotation(360)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        AppMethodBeat.i(18767);
                        ReportUtil.addClassCallTime(453005585);
                        AppMethodBeat.o(18767);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppMethodBeat.i(18766);
                        if (AndroidInstantRuntime.support($ipChange, "17909")) {
                            $ipChange.ipc$dispatch("17909", new Object[]{this, animation});
                            AppMethodBeat.o(18766);
                            return;
                        }
                        mImgMenu.setRotation(0);
                        AppMethodBeat.o(18766);
                    }
                })
                .start();
        AppMethodBeat.o(18781);
    }

    public void select(int position) {
        AppMethodBeat.i(18782);
        if (AndroidInstantRuntime.support($ipChange, "17718")) {
            $ipChange.ipc$dispatch("17718", new Object[]{this, new Integer(position)});
            AppMethodBeat.o(18782);
            return;
        }
        // Positions at or beyond the tab count are ignored; selecting fires onTabSelected, which
        // moves the pager and styles the tab.
        if (position < mTabLayout.getTabCount()) {
            mTabLayout.getTabAt(position).select();
        }
        AppMethodBeat.o(18782);
    }

    /**
     * 更新标签文字样式
     */
    private void updateTextType(TabLayout.Tab tab, int type, boolean isSelected) {
        AppMethodBeat.i(18783);
        if (AndroidInstantRuntime.support($ipChange, "17839")) {
            $ipChange.ipc$dispatch("17839", new Object[]{this, tab, new Integer(type), new Boolean(isSelected)});
            AppMethodBeat.o(18783);
            return;
        }
        try {
            // mView is the tab's private view inside TabLayout.Tab, read by reflection; if the
            // field is missing or inaccessible, the stack trace is printed and the tab stays
            // unstyled.
            Field tabView = TabLayout.Tab.class.getDeclaredField("mView");
            tabView.setAccessible(true);
            ViewGroup layout = (ViewGroup) tabView.get(tab);
            // Only the first TextView child is changed; the loop breaks right after it.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View childView = layout.getChildAt(i);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTypeface(null, type);
                    // Without a theme only the typeface changes; with one, size switches between
                    // selectedTextSize and textSize and the tab width is recomputed for the new
                    // text.
                    if (mTheme != null) {
                        ((TextView) childView).setTextSize(isSelected ? mTheme.selectedTextSize : mTheme.textSize);
                        setTabViewWidth(childView);
                    }
                    break;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(18783);
    }

    private void updateTextImage(TabLayout.Tab tab, String imageUrl) {
        AppMethodBeat.i(18784);
        if (AndroidInstantRuntime.support($ipChange, "17835")) {
            $ipChange.ipc$dispatch("17835", new Object[]{this, tab, imageUrl});
            AppMethodBeat.o(18784);
            return;
        }
        try {
            Field tabView = TabLayout.Tab.class.getDeclaredField("mView");
            tabView.setAccessible(true);
            final ViewGroup layout = (ViewGroup) tabView.get(tab);
            for (int i = 0; i < layout.getChildCount(); i++) {
                final View childView = layout.getChildAt(i);
                if (childView instanceof TextView) {
                    ((TextView) childView).setText("");
                    ImageLoader.load(ImageUrlBuilder.of(imageUrl)).callback(new ImageLoadCallback() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            AppMethodBeat.i(18769);
                            ReportUtil.addClassCallTime(453005586);
                            AppMethodBeat.o(18769);
                        }

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                            AppMethodBeat.i(18768);
                            if (AndroidInstantRuntime.support($ipChange, "17893")) {
                                $ipChange.ipc$dispatch("17893", new Object[]{this, bitmapDrawable});
                                AppMethodBeat.o(18768);
                                return;
                            }
                            ((TextView) childView).setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
                            setTabViewWidth(childView);
                            AppMethodBeat.o(18768);
                        }
                    }).fetch();
                    break;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(18784);
    }

    private void setTabViewWidth(final View childView) {
        AppMethodBeat.i(18785);
        if (AndroidInstantRuntime.support($ipChange, "17763")) {
            $ipChange.ipc$dispatch("17763", new Object[]{this, childView});
            AppMethodBeat.o(18785);
            return;
        }
        // A child with no parent gets no width change.
        final ViewGroup parent = (ViewGroup) childView.getParent();
        if (parent != null) {
            // Posting defers the work until after pending layout, so the measurement sees the text
            // size or drawable just changed.
            parent.post(new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    AppMethodBeat.i(18771);
                    ReportUtil.addClassCallTime(453005587);
                    ReportUtil.addClassCallTime(-1390502639);
                    AppMethodBeat.o(18771);
                }

                @Override
                public void run() {
                    AppMethodBeat.i(18770);
                    if (AndroidInstantRuntime.support($ipChange, "17868")) {
                        $ipChange.ipc$dispatch("17868", new Object[]{this});
                        AppMethodBeat.o(18770);
                        return;
                    }
                    // An UNSPECIFIED spec ignores its size of 0 and lets the child report its
                    // natural width, which then replaces whatever width the parent tab view had.
                    int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    childView.measure(w, w);
                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    params.width = childView.getMeasuredWidth();
                    parent.setLayoutParams(params);
                    AppMethodBeat.o(18770);
                }
            });
        }
        AppMethodBeat.o(18785);
    }

    /**
     * 设置背景切换效果
     *
     * @param tab
     */
    private void updateTabBackground(TabLayout.Tab tab) {
        AppMethodBeat.i(18786);
        if (AndroidInstantRuntime.support($ipChange, "17808")) {
            $ipChange.ipc$dispatch("17808", new Object[]{this, tab});
            AppMethodBeat.o(18786);
            return;
        }
        try {
            Field tabView = TabLayout.Tab.class.getDeclaredField("mView");
            tabView.setAccessible(true);
            ViewGroup layout = (ViewGroup) tabView.get(tab);
            int res;
            // A theme whose indicator is exactly Color.WHITE picks the white drawable; no theme or
            // any other color picks the blue one.
            if (mTheme != null && mTheme.indicatorColor == Color.WHITE) {
                res = R.drawable.newretail_channel_tab_selector_while;
            } else {
                res = R.drawable.newretail_channel_tab_selector_blue;
            }
            // AppCompatResources loads the drawable against the tab view's own context before it
            // becomes that view's background.
            ViewCompat.setBackground(layout, AppCompatResources.getDrawable(layout.getContext(), res));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(18786);
    }

    public void setOnTabChangedListener(TabChangedListener onTabChangedListener) {
        AppMethodBeat.i(18787);
        if (AndroidInstantRuntime.support($ipChange, "17740")) {
            $ipChange.ipc$dispatch("17740", new Object[]{this, onTabChangedListener});
            AppMethodBeat.o(18787);
            return;
        }
        this.onTabChangedListener = onTabChangedListener;
        AppMethodBeat.o(18787);
    }

    public void setOnMenuOpenListener(MenuOpenListener onMenuOpenListener) {
        AppMethodBeat.i(18788);
        if (AndroidInstantRuntime.support($ipChange, "17729")) {
            $ipChange.ipc$dispatch("17729", new Object[]{this, onMenuOpenListener});
            AppMethodBeat.o(18788);
            return;
        }
        this.onMenuOpenListener = onMenuOpenListener;
        AppMethodBeat.o(18788);
    }

    /**
     * Must be set before setupWithViewPager, since tab exposure is reported only during that call.
     */
    public void setTabItemExpoCallBack(TabItemExpoCallback callback) {
        AppMethodBeat.i(18789);
        if (AndroidInstantRuntime.support($ipChange, "17757")) {
            $ipChange.ipc$dispatch("17757", new Object[]{this, callback});
            AppMethodBeat.o(18789);
        } else {
            this.tabItemExpoCallBask = callback;
            AppMethodBeat.o(18789);
        }
    }

    /**
     * 切换监听
     */
    public interface TabChangedListener {
        /**
         * name is the selected tab's text or an empty string; position is the selected index.
         */
        void onTabChanged(String name, int position);
    }

    public interface MenuOpenListener {
        /**
         * Called from open, before the menu icon animation starts.
         */
        void onMenuOpen();
    }

    /**
     * 曝光
     */
    public interface TabItemExpoCallback {
        /**
         * view is the strip child for the tab, value its text or an empty string, and position its
         * index in the strip.
         */
        void onTabItemExposed(View view, String value, int position);
    }
}
