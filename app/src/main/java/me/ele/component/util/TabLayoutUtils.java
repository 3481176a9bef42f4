/*
 * Shrinks each tab of a TabLayout to its text width with fixed margins, and lays a corner icon for
 * each tab into a separate container. The work is posted to the TabLayout's queue so it runs after
 * the current layout pass, when text widths are usually known. Each tab's TextView is reached by
 * reflection on a private field. Icon positions come from a running sum of text widths and
 * margins, so tabs must be handled strictly left to right.
 */
package me.ele.component.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;

import me.ele.base.image.ImageLoader2;
import me.ele.base.log.Logger2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent.tab.TabInfo;

public class TabLayoutUtils {

    /**
     * @param constTextSize       (sp)
     * @param constTabLeftMargin  (px)
     * @param constTabRightMargin (px)
     */
    public static void styleTabLayout(TabLayout tabLayout, int constTextSize, int constTabLeftMargin,
                                      int constTabRightMargin, ViewGroup container, List<TabInfo> tabInfo) {
        if (tabLayout == null) {
            return;
        }

        // Posting defers the work; reading widths right here would often give zero before the
        // first layout.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip holding one view per
                    // tab.
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // This is the starting offset for icon placement; each tab then adds its
                    // width, so every icon's left edge sits just after the text counted so far.
                    int totalTextLength = ScreenUtil2.dpToPx(12.0f);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);

                        // get textView width by reflect
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        // getDeclaredField searches only the tab view's own class. If that class
                        // has no such field, NoSuchFieldException ends the whole loop, and tabs
                        // before it stay restyled.
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        // Padding is cleared so the tab's width can equal the bare text width set
                        // below.
                        tabView.setPadding(0, 0, 0, 0);
                        int textWidth = mTextView.getWidth();

                        // A zero width means the text view has not been laid out yet. Setting the
                        // text size in sp and measuring with unspecified specs gives the width the
                        // text needs on one line.
                        if (textWidth == 0) {
                            mTextView.setTextSize(constTextSize);
                            int unspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            mTextView.measure(unspec, unspec);
                            textWidth = mTextView.getMeasuredWidth();
                            Logger2.debug("LeftMargin", "x: " + mTextView.getX() + " width: " + textWidth + " index: " + i);
                        }

                        // reset tab width to the text width
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = textWidth;
                        params.leftMargin = constTabLeftMargin;
                        params.rightMargin = constTabRightMargin;
                        params.bottomMargin = ScreenUtil2.dpToPx(3.0f);
                        tabView.setLayoutParams(params);
                        tabView.invalidate();

                        //计算文字宽度
                        totalTextLength = totalTextLength + textWidth;

                        if (i != 0) {
                            // The first tab adds no margin. If dpToPx(12) gives 36, the widths are
                            // 100 and 80, and the right margin is 20, then tab 0 gives 36 + 100 =
                            // 136 and tab 1 gives 136 + 80 + 20 = 236, and these become the icons'
                            // left offsets.
                            totalTextLength = totalTextLength + constTabRightMargin;
                        }

                        //额外添加标记icon
                        ImageView img = new ImageView(tabStrip.getContext());
                        // A tab with no TabInfo entry gets no icon, but its width is already in
                        // the running total, so later icons stay aligned.
                        if (tabInfo == null || i < 0 || i >= tabInfo.size()) {
                            continue;
                        }
                        TabInfo curTabInfo = tabInfo.get(i);
                        int iconWidth = ScreenUtil2.dpToPx(27.0f);
                        // The icon view is added even when no corner marker is set, so it fills a
                        // 27 by 12 dp slot that shows nothing.
                        addTabIcon(container, img, totalTextLength, iconWidth, ScreenUtil2.dpToPx(12.f));

                        // Image loading starts only for a non-empty cornerMarker.
                        if (!TextUtils.isEmpty(curTabInfo.cornerMarker)) {
                            ImageLoader2.load(curTabInfo.cornerMarker).into(img);
                        }
                    }


                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 添加indicator子view，position都是相对parent的
     */
    private static void addTabIcon(ViewGroup container, View view, int left, int w, int h) {
        // With a null container no icons are added, but the caller still resizes the tabs.
        if (container == null) {
            return;
        }
        // Width and height come from w and h, left is a pixel offset, and the top offset is fixed
        // at 3 dp.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        ((FrameLayout.LayoutParams) params).leftMargin = left;
        ((FrameLayout.LayoutParams) params).rightMargin = 0;
        ((FrameLayout.LayoutParams) params).topMargin = ScreenUtil2.dpToPx(3f);
        container.addView(view, params);
    }
}
