/*
 * Static helpers that decorate a Material TabLayout's tab strip and wire up its tabs.
 * buildScrollToTopViews creates scroll-to-top icons up front. A runnable on the main thread then
 * resizes each tab view and walks a running x position across the strip, placing subtitle labels,
 * icons and bubble badges into a separate overlay ViewGroup at that position. Other helpers map a
 * touch x to a tab index, attach exposure tracking to each tab view after layout, and reach the
 * tab's private view field by reflection to set click listeners and selection state. Several
 * helpers assume the TabLayout's first child is the LinearLayout holding the tab views.
 */
package me.ele.shopdetailv2.header.widget.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusManager;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.shopdetailv2.model2.ShopItem;
import me.ele.shopdetailv2.navigation.BarItem;
import me.ele.shopdetailv2.utils.ListUtils;
import me.ele.shopdetailv2.utils.MainThreadUtils;

public class TabLayoutHelper {

    /**
     * Dispatcher checked at the top of every method. When AndroidInstantRuntime reports support
     * for the method's id, the call and its arguments are forwarded to it and the method's own
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * View tag key under which each scroll-to-top icon stores its tab index. It is separate from
     * the plain tag that setTabClickListener puts on tab views.
     */
    public static int tabIndexTag = R.id.tag_tab_idx;

    static {
        ReportUtil.addClassCallTime(929027268);
    }

    /**
     * Returns the scroll-to-top icons keyed by tab index, for tabs whose item has no subtitle and
     * enables scroll-to-top, or null for a null tabLayout. The icons are only created here; the
     * posted runnable adds them to topVg and hides them later, so callers get them before they are
     * attached. shopItems is read by index, and a tab with no item gets no icon, label or badge.
     */
    public static SparseArray<View> buildScrollToTopViews(final TabLayout tabLayout, final int defaultTextSize, final int leftMargin, final int rightMargin, final ViewGroup topVg, final List<BarItem> shopItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3128")) {
            return (SparseArray) ipChange.ipc$dispatch("3128", new Object[]{tabLayout, new Integer(defaultTextSize), new Integer(leftMargin), new Integer(rightMargin), topVg, shopItems});
        } else if (tabLayout == null) {
            return null;
        } else {
            int defaultLeftMargin = ScreenUtils2.dp2px(14.0f);
            // The first child of the TabLayout is cast to LinearLayout, and icons are created only
            // for the tab views present at this moment.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            final SparseArray<View> toTopIcons = new SparseArray<>();
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                BarItem item = ListUtils.getItemAt(shopItems, i);
                if (item != null && TextUtils.isEmpty(item.subTitle) && item.enableScrollToTop) {
                    ImageView topIcon = new ImageView(tabStrip.getContext());
                    topIcon.setImageResource(R.drawable.spd2_scroll_to_top);
                    topIcon.setContentDescription("返回顶部");
                    int padding = ScreenUtils2.dp2px(2.0f);
                    topIcon.setPadding(padding, padding, padding, padding);
                    toTopIcons.put(i, topIcon);
                }
            }
            // Everything below mutates views, so it is handed to the main thread instead of
            // running inline.
            MainThreadUtils.runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-557991855);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3162")) {
                        ipChange.ipc$dispatch("3162", new Object[]{this});
                        return;
                    }
                    try {
                        final LinearLayout realLayout = (LinearLayout) tabLayout.getChildAt(0);
                        // Widens the overlay to at least the strip's width so decorations placed
                        // at the far tabs fall inside it; the overlay is never narrowed.
                        if (realLayout.getWidth() > topVg.getWidth()) {
                            ViewGroup.LayoutParams lps = topVg.getLayoutParams();
                            lps.width = realLayout.getWidth();
                            topVg.setLayoutParams(lps);
                        }
                        // x tracks the right edge of the current tab within the overlay. Example:
                        // 2dp = 4px, tab widths 100 and 120, rightMargin 20 gives x = 104 after
                        // tab 0 and 104 + 120 + 20 = 244 after tab 1. leftMargin is never added.
                        int x = ScreenUtils2.dp2px(2.0f);
                        for (int i = 0; i < realLayout.getChildCount(); i++) {
                            View v = realLayout.getChildAt(i);
                            // The tab view's text view is read through its private textView field.
                            // A missing field throws NoSuchFieldException, which ends the whole
                            // loop and leaves earlier tabs already resized.
                            Field field = v.getClass().getDeclaredField("textView");
                            field.setAccessible(true);
                            TextView textView = (TextView) field.get(v);
                            v.setPadding(0, 0, 0, 0);
                            int width = textView.getWidth();
                            // A zero width means the text view has no laid-out size yet. It is
                            // given defaultTextSize and measured on its own, so the tab can still
                            // be sized to its text.
                            if (width == 0) {
                                textView.setTextSize((float) defaultTextSize);
                                int measuredSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                                textView.measure(measuredSpec, measuredSpec);
                                width = textView.getMeasuredWidth();
                                Log.d("LeftMargin", "x: " + textView.getX() + " width: " + width + " index: " + i);
                            }
                            // The tab takes exactly the text width plus the given margins, with
                            // its padding cleared above, which keeps x in step with its right
                            // edge.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                            lp.width = width;
                            lp.leftMargin = leftMargin;
                            lp.rightMargin = rightMargin;
                            lp.bottomMargin = ScreenUtils2.dp2px(3.0f);
                            v.setLayoutParams(lp);
                            v.invalidate();
                            x += width;
                            if (i != 0) {
                                x += rightMargin;
                            }
                            // The accessibility description is title followed by subtitle, and it
                            // is applied only when a subtitle exists.
                            StringBuilder tabAccessDes = null;
                            BarItem item = (BarItem) ListUtils.getItemAt(shopItems, i);
                            if (item != null) {
                                tabAccessDes = new StringBuilder(item.title);
                                if (!TextUtils.isEmpty(item.subTitle)) {
                                    tabAccessDes.append(item.subTitle);
                                    TextView subLabel = new TextView(realLayout.getContext());
                                    subLabel.setTextColor(1291845632);
                                    subLabel.setTextSize(11.0f);
                                    subLabel.setText(item.subTitle);
                                    // The subtitle label starts at x, and its top margin reuses
                                    // the 14dp value held in defaultLeftMargin.
                                    TabLayoutHelper.addChildWithMargins(topVg, subLabel, x, defaultLeftMargin, -2, ScreenUtils2.dp2px(20.0f));
                                    ViewCompat.setImportantForAccessibility(subLabel, 2);
                                    v.setContentDescription(tabAccessDes.toString());
                                } else if (item.enableScrollToTop) {
                                    // An icon exists only if it was created earlier for this
                                    // index. It starts hidden, and its tag records which tab it
                                    // belongs to.
                                    View toTopImg = (View) toTopIcons.get(i);
                                    if (toTopImg != null) {
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils2.dp2px(20.0f), ScreenUtils2.dp2px(20.0f));
                                        layoutParams.gravity = 16;
                                        layoutParams.leftMargin = x;
                                        TabLayoutHelper.addChildView(topVg, toTopImg, layoutParams);
                                        toTopImg.setTag(TabLayoutHelper.tabIndexTag, Integer.valueOf(i));
                                        toTopImg.setVisibility(8);
                                        toTopImg.setOnClickListener(new View.OnClickListener() {
                                            private static transient IpChange $ipChange;

                                            static {
                                                ReportUtil.addClassCallTime(640740510);
                                                ReportUtil.addClassCallTime(-1201612728);
                                            }

                                            @Override // android.view.View.OnClickListener
                                            public void onClick(View v) {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(ipChange, "3191")) {
                                                    ipChange.ipc$dispatch("3191", new Object[]{this, v});
                                                    return;
                                                }
                                                // A click posts a new TabReportHolder event; the tab
                                                // index is not carried in it.
                                                EventBusManager.getDefault().post(new TabReportHolder());
                                            }
                                        });
                                    }
                                }
                            }
                            // A bubble badge is attempted for every tab, including tabs without an
                            // item; addBubbleLabel ignores null items and empty bubbles.
                            TabLayoutHelper.addBubbleLabel(item, x, ScreenUtils2.dp2pxRounded(14.0f), topVg);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e2) {
                        e2.printStackTrace();
                    }
                }
            }, false, false);
            return toTopIcons;
        }
    }

    /**
     * Adds a small text badge for item.bubble to parent, with the given height and a 2-pixel top
     * margin. It starts 10dp left of x so it overlaps the tab's right edge. Example: x = 244 and
     * 10dp = 20px gives leftMargin 224.
     */
    private static void addBubbleLabel(BarItem item, int x, int targetViewHeight, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3056")) {
            ipChange.ipc$dispatch("3056", new Object[]{item, new Integer(x), new Integer(targetViewHeight), parent});
        } else if (item != null && !TextUtils.isEmpty(item.bubble)) {
            Context context = parent.getContext();
            TextView textView = new TextView(context);
            textView.setTextColor(-1);
            textView.setTextSize(9.0f);
            textView.setText(item.bubble);
            textView.setBackground(context.getDrawable(R.drawable.spd2_bubble_bkg));
            textView.setGravity(17);
            int dp3pixel = ScreenUtils2.dp2px(3.0f);
            textView.setPadding(dp3pixel, 0, dp3pixel, 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, targetViewHeight);
            layoutParams.leftMargin = x - ScreenUtils2.dp2pxRounded(10.0f);
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 2;
            parent.addView(textView, layoutParams);
        }
    }

    /**
     * Places child in parent at left margin x and top margin y with the given size. A null parent
     * is ignored, unlike addChildView, which needs a non-null parent.
     */
    private static void addChildWithMargins(ViewGroup parent, View child, int x, int y, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3063")) {
            ipChange.ipc$dispatch("3063", new Object[]{parent, child, new Integer(x), new Integer(y), new Integer(width), new Integer(height)});
        } else if (parent != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = x;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = y;
            addChildView(parent, child, layoutParams);
        }
    }

    private static void addChildView(ViewGroup parent, View view, FrameLayout.LayoutParams lp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3074")) {
            ipChange.ipc$dispatch("3074", new Object[]{parent, view, lp});
        } else {
            parent.addView(view, lp);
        }
    }

    /**
     * Returns the first tab whose span, from its left edge to its right edge plus tapThreshold,
     * contains x. A position that matches no tab, such as a gap wider than the threshold or a
     * point left of the first tab, maps to the last tab, and an empty strip returns -1. Example:
     * tabs at 0 and 120, each 100 wide, threshold 10: x = 105 gives 0, and x = 115 matches neither
     * and also gives 1.
     */
    public static int getTabIndexAt(TabLayout tabLayout, int x, int tapThreshold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3086")) {
            return ((Integer) ipChange.ipc$dispatch("3086", new Object[]{tabLayout, new Integer(x), new Integer(tapThreshold)})).intValue();
        }
        LinearLayout realLayout = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < realLayout.getChildCount(); i++) {
            View v = realLayout.getChildAt(i);
            int tabLeft = (int) v.getX();
            int tabRight = ((int) v.getX()) + v.getWidth() + tapThreshold;
            if (x >= tabLeft && x <= tabRight) {
                return i;
            }
        }
        return realLayout.getChildCount() - 1;
    }

    /**
     * Tags every tab view for exposure when the runnable posted to the layout runs. Tabs beyond
     * shopItems get a null item. Any exception is printed and stops tagging the remaining tabs.
     */
    public static void postExposureTracking(final TabLayout layout, final String shopId, final List<ShopItem> shopItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3108")) {
            ipChange.ipc$dispatch("3108", new Object[]{layout, shopId, shopItems});
        } else if (layout != null) {
            layout.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-557991854);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3045")) {
                        ipChange.ipc$dispatch("3045", new Object[]{this});
                        return;
                    }
                    try {
                        LinearLayout tabContainer = (LinearLayout) layout.getChildAt(0);
                        for (int i = 0; i < tabContainer.getChildCount(); i++) {
                            ShopItem item = (ShopItem) ListUtils.getItemAt(shopItems, i);
                            View childAt = tabContainer.getChildAt(i);
                            TabLayoutHelper.trackTabExposure(item, shopId, i, childAt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void trackTabExposure(ShopItem item, String shopId, int index, View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3114")) {
            ipChange.ipc$dispatch("3114", new Object[]{item, shopId, new Integer(index), target});
            return;
        }
        // The exposure parameters are sent with spm c "tab" and a one-based spm d.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", ServiceLocator.getAccountService().getUserId());
        if (!TextUtils.isEmpty(shopId)) {
            params.put("restaurant_id", shopId);
        }
        params.put("tab_name", item != null ? item.title : "");
        params.put("content", item != null ? item.subTitle : "");
        // Item track params are added last, so they override user_id, restaurant_id, tab_name or
        // content under the same key. A null item sends an empty tab_name and content.
        if (item != null && CollectionUtils2.isNotEmpty(item.getTrackParams())) {
            params.putAll(item.getTrackParams());
        }
        UTTrackerUtil.setExpoTag(target, "exposure_tab", params, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-557991853);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3029")) {
                    return (String) ipChange.ipc$dispatch("3029", new Object[]{this});
                }
                return "tab";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3035")) {
                    return (String) ipChange.ipc$dispatch("3035", new Object[]{this});
                }
                // index is zero-based, so the third tab reports "3".
                return String.valueOf(index + 1);
            }
        });
    }

    /**
     * Tags each tab's private view with its index as the plain tag, not tabIndexTag, so one shared
     * listener can tell tabs apart, then sets that listener. A reflection failure on one tab is
     * printed and the loop moves on, but a null view stops the loop and leaves later tabs without
     * the listener.
     */
    public static void setTabClickListener(TabLayout tabLayout, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3094")) {
            ipChange.ipc$dispatch("3094", new Object[]{tabLayout, onClickListener});
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (tab != null) {
                    Class tabCls = tab.getClass();
                    try {
                        Field viewField = tabCls.getDeclaredField("view");
                        viewField.setAccessible(true);
                        View tabView = (View) viewField.get(tab);
                        if (tabView != null) {
                            tabView.setTag(Integer.valueOf(i));
                            tabView.setOnClickListener(onClickListener);
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Sets the selected state directly on the tab's private view rather than going through
     * TabLayout selection. Failures, including a null view, are printed and ignored.
     */
    public static void setTabSelected(TabLayout.Tab tab, boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3098")) {
            ipChange.ipc$dispatch("3098", new Object[]{tab, new Boolean(selected)});
        } else if (tab != null) {
            Class tabCls = tab.getClass();
            try {
                Field viewField = tabCls.getDeclaredField("view");
                viewField.setAccessible(true);
                ((View) viewField.get(tab)).setSelected(selected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
