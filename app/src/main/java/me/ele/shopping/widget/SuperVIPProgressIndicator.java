/*
 * Builds a horizontal row of icons joined by connector lines and reveals only a leading run of
 * them. setupItems must run first: it creates and positions the children and fixes activeCount,
 * which setProgress and hideAll both read. Until then, activeCount is 0 and both methods do
 * nothing.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.ScreenUtils;

public class SuperVIPProgressIndicator extends FrameLayout {

    private List<SuperVIPProgressIcon> icons = new ArrayList<>();
    private List<SuperVIPProgressLine> lines = new ArrayList<>();
    /**
     * Count of leading icons to show, capped at the icon count in setupItems.
     */
    private int activeCount;

    public SuperVIPProgressIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperVIPProgressIndicator(Context context) {
        this(context, null);
    }

    public SuperVIPProgressIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setupItems(int count, int activeCount) {
        // Capping keeps setProgress and hideAll from indexing past the created icons.
        this.activeCount = activeCount > count ? count : activeCount;
        int imageSize = ScreenUtils.dp2px(27.0F);
        int lineWidth = ScreenUtils.dp2px(36.0F);
        int lineHeight = ScreenUtils.dp2px(19.0F);
        int maxCount = count;

        this.icons.clear();
        this.lines.clear();

        // Lines are added before icons so the icons, as later FrameLayout children, draw on top.
        // Each line starts at the centre of icon i and spans one step to the centre of icon i+1.
        // For count 3 this gives two lines, with icons at margins 0, 36dp and 72dp.
        for (int i = 0; i < maxCount - 1; i++) {
            SuperVIPProgressLine line = new SuperVIPProgressLine(getContext());
            this.lines.add(line);
            addView(line);
            LayoutParams params = (LayoutParams) line.getLayoutParams();
            params.width = lineWidth;
            params.height = lineHeight;
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = (imageSize / 2) + (lineWidth * i);
            line.setLayoutParams(params);
            line.hide();
        }

        for (int i = 0; i < maxCount; i++) {
            SuperVIPProgressIcon icon = new SuperVIPProgressIcon(getContext());
            this.icons.add(icon);
            addView(icon);
            LayoutParams params = (LayoutParams) icon.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = lineWidth * i;
            icon.setLayoutParams(params);
            icon.hide();
        }

    }

    public void setProgress(int begin) {
        // Each step adds 84 to the value passed to show. Line i gets the same value as icon i+1,
        // so the last active icon gets no trailing line.
        for (int i = 0; i < activeCount; i++) {
            SuperVIPProgressIcon superVIPProgressIcon = icons.get(i);
            superVIPProgressIcon.show(begin + i * 84);
            if (i < activeCount - 1) {
                lines.get(i).show(begin + (i + 1) * 84);
            }
        }
    }

    public void hideAll() {
        // Only the active leading items are hidden; the rest stay hidden from setupItems.
        for (int i = 0; i < activeCount; i++) {
            SuperVIPProgressIcon superVIPProgressIcon = icons.get(i);
            superVIPProgressIcon.hide();
            if (i < activeCount - 1) {
                lines.get(i).hide();
            }
        }
    }
}
