/*
 * Resizes the tabs of a material TabLayout to fit their text and overlays a corner-marker image
 * per tab. The work is posted to run after the pending layout pass. For each tab view, the private
 * mTextView field is read by reflection; the tab gets exactly its text width plus the given
 * margins, and a running x offset is accumulated. For each tab that has a TabInfo, an ImageView is
 * placed in tabGroup at that offset and loaded from cornerMarker. Reflection errors are caught and
 * printed, which stops the loop; tabs handled before the error keep their changes.
 */
package me.ele.component.support;

import android.text.TextUtils;
import android.util.Log;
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
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent.tab.TabInfo;

public class TabLayoutHelper {
    public static void layoutTabs(TabLayout tabLayout, int textSize, int leftMargin, int gap,
                                  ViewGroup tabGroup, List<TabInfo> tabList) {
        if (tabLayout == null) {
            return;
        }
        // Posting defers the work until the views have laid out, so getWidth can return the real
        // text width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast relies on the TabLayout's first child being a LinearLayout that
                    // holds one view per tab.
                    LinearLayout groupParent = (LinearLayout) tabLayout.getChildAt(0);
                    // Running x offset for the markers, starting at 12dp. For example, at 3x
                    // density it starts at 36px.
                    int dpx = ScreenUtils2.dp2px(12f);
                    for (int i = 0; i < groupParent.getChildCount(); i++) {
                        View childView = groupParent.getChildAt(i);
                        // getDeclaredField searches only the tab view's own class, not its
                        // superclasses. A NoSuchFieldException ends the loop for all remaining
                        // tabs.
                        Field textViewField = childView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView textView = (TextView) textViewField.get(childView);
                        childView.setPadding(0, 0, 0, 0);
                        int textWidth = textView.getWidth();
                        // A width of 0 means the text has not been laid out yet. The text size is
                        // applied, and the view is measured with UNSPECIFIED constraints to get
                        // its natural width.
                        if (textWidth == 0) {
                            textView.setTextSize(textSize);
                            int width2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            textView.measure(width2, width2);
                            textWidth = textView.getMeasuredWidth();
                            Log.d("LeftMargin", "x: " + textView.getX() + " width: " + textWidth + " index: " + i);
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                        // Padding was cleared above, so the tab is exactly as wide as its text;
                        // the gap becomes the space to the right.
                        layoutParams.width = textWidth;
                        layoutParams.leftMargin = leftMargin;
                        layoutParams.rightMargin = gap;
                        layoutParams.bottomMargin = ScreenUtils2.dp2px(3f);
                        childView.setLayoutParams(layoutParams);
                        childView.invalidate();
                        // With a start of 36px, tab 0 at 100px wide gives 136, and tab 1 at 80px
                        // with a gap of 30 gives 246. Each marker therefore sits near the right
                        // end of its tab's text. leftMargin is not added to the offset.
                        dpx += textWidth;
                        if (i != 0) {
                            dpx += gap;
                        }
                        // A new ImageView is created for every tab but attached only when tabList
                        // has an entry at this index.
                        ImageView imageView = new ImageView(groupParent.getContext());
                        if (tabList != null && i >= 0 && i < tabList.size()) {
                            TabInfo tabInfo = tabList.get(i);
                            // The marker is 27dp by 12dp and is placed at the running offset.
                            addTabIcon(tabGroup, imageView, dpx, ScreenUtils2.dp2px(27f), ScreenUtils2.dp2px(12f));
                            // An empty cornerMarker still adds the ImageView, but leaves it
                            // without an image.
                            if (!TextUtils.isEmpty(tabInfo.cornerMarker)) {
                                ImageLoader2.load(tabInfo.cornerMarker).into(imageView);
                            }
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                }
            }
        });
    }


    private static void addTabIcon(ViewGroup viewGroup, View view, int leftMargin, int w, int h) {
        // A null tabGroup skips placement entirely.
        if (viewGroup == null) {
            return;
        }
        // FrameLayout params, so tabGroup is laid out as a frame; the marker is positioned by
        // leftMargin plus a 3dp top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = ScreenUtils2.dp2px(3f);
        viewGroup.addView(view, layoutParams);
    }
}
