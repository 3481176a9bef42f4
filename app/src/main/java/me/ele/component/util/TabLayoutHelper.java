/*
 * Shrinks each tab of a material TabLayout to its text width and overlays a small corner image for
 * each tab in a separate container. adjustTabs defers the work with post, so it runs on the UI
 * thread after the work already queued. The deferred code walks the tab strip, fixes each tab's
 * width and margins, and accumulates a horizontal offset that addTabImage uses as each image's
 * left margin. The tab's text view is reached by reflection, so this only works while the tab view
 * class declares a field named mTextView.
 */
package me.ele.component.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;

import me.ele.base.image.EleImageLoader;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent.tab.TabInfo;

public class TabLayoutHelper {

    private transient static IpChange $ipChange;

    /**
     * tabTextSize goes to setTextSize, which reads it as scaled pixels. leftMargin and rightMargin
     * are pixels applied to every tab, and infoList entries are matched to tabs by index.
     */
    public static void adjustTabs(final TabLayout tabLayout, final int tabTextSize, final int leftMargin, final int rightMargin,
                                  final ViewGroup container, final List<TabInfo> infoList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57491")) {
            ipChange.ipc$dispatch("57491", new Object[]{tabLayout, Integer.valueOf(tabTextSize), Integer.valueOf(leftMargin), Integer.valueOf(rightMargin), container, infoList});
            return;
        }
        // A null TabLayout ends the call with nothing scheduled. A null container still resizes
        // the tabs but adds no images.
        if (tabLayout == null) {
            return;
        }
        tabLayout.post(new Runnable() {
            private transient static IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57499")) {
                    ipChange.ipc$dispatch("57499", new Object[]{this});
                    return;
                }
                try {
                    // The first child of a TabLayout is its internal strip, which holds one view
                    // per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int currentWidth = ScreenUtil2.dpToPx(12.0F);
                    View tabView;
                    TextView mTextView;
                    Field field;
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        tabView = mTabStrip.getChildAt(i);
                        // getDeclaredField looks only at the exact runtime class, not its
                        // superclasses. A NoSuchFieldException ends the whole loop, leaving later
                        // tabs unresized and without images.
                        field = tabView.getClass().getDeclaredField("mTextView");
                        field.setAccessible(true);
                        mTextView = (TextView) field.get(tabView);
                        // Clears the padding so the tab can be exactly as wide as its text.
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet, so the size is
                        // applied and the view is measured with unspecified bounds to get its
                        // natural width. When the text already has a width, tabTextSize is not
                        // applied.
                        if (width == 0) {
                            mTextView.setTextSize(tabTextSize);
                            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            mTextView.measure(w, h);
                            width = mTextView.getMeasuredWidth();

                            LogUtil2.verbose("LeftMargin", "x: " + mTextView.getX() + " width: " + width + " index: " + i);
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = leftMargin;
                        params.rightMargin = rightMargin;
                        // The bottom margin is a fixed 3dp regardless of the arguments.
                        params.bottomMargin = ScreenUtil2.dpToPx(3.0F);
                        tabView.setLayoutParams(params);
                        tabView.invalidate();

                        // offset of the corner image: 12dp plus each tab's width and, after the first tab, its right margin
                        currentWidth += width;
                        // Example, taking 12dp as 36px, with widths 100 and 120 and rightMargin
                        // 20: the first image sits at 136 and the second at 136 + 120 + 20 = 276.
                        // leftMargin never enters the offset.
                        if (i != 0) {
                            currentWidth += rightMargin;
                        }
                        // An ImageView is created for every tab, but it is added only when
                        // infoList has an entry at that index.
                        ImageView childView = new ImageView(mTabStrip.getContext());
                        if (infoList != null && i >= 0 && i < infoList.size()) {
                            TabInfo info = infoList.get(i);
                            int imageWidth = ScreenUtil2.dpToPx(27.0F);
                            int imageHeight = ScreenUtil2.dpToPx(12.0F);
                            // Images are 27dp by 12dp. The image is added even when cornerMarker
                            // is empty and then simply shows no picture.
                            addTabImage(container, childView, currentWidth, imageWidth, imageHeight);
                            if (!TextUtils.isEmpty(info.cornerMarker)) {
                                EleImageLoader.load(info.cornerMarker).into(childView);
                            }
                        }

                    }
                } catch (NoSuchFieldException e) {
                    // Reflection failures are only printed. Tabs already processed keep their new
                    // sizes and images.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private static void addTabImage(ViewGroup container, View child, int marginLeft, int imageWidth, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57484")) {
            ipChange.ipc$dispatch("57484", new Object[]{container, child, Integer.valueOf(marginLeft), Integer.valueOf(imageWidth), Integer.valueOf(height)});
            return;
        }
        if (container == null) {
            return;
        }
        // The params are FrameLayout ones. marginLeft is the running offset from adjustTabs, and
        // the top margin is a fixed 3dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, height);
        params.leftMargin = marginLeft;
        params.rightMargin = 0;
        params.topMargin = ScreenUtil2.dpToPx(3.0F);
        container.addView(child, params);
    }
}
