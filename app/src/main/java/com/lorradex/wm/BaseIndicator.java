/*
 * Shows a row or column of page-indicator views in a LinearLayout; subclasses supply only the
 * drawable for a color. Callers add one view per page with addIndicator, then highlight one with
 * moveSelection or selectIndicator, which repaint views and record the position in currentIndex.
 * Size and spacing fields are read whenever layout params are built, so changes reach only views
 * built or reselected later. postRefresh places the strip inside a FrameLayout parent at
 * percentage offsets.
 */
package com.lorradex.wm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.zw.LoopIndex;

import java.util.ArrayList;
import java.util.List;

@VersionInfo({0, 1, 934, 1074})
public abstract class BaseIndicator extends LinearLayout {
    // Called on every repaint, so each view gets a fresh drawable in the given color; the subclass
    // picks the shape.
    public abstract Drawable createDrawable(int color);

    public int selectedColor = Color.RED;
    public int unSelectedColor;

    public int currentIndex;
    public Context context;
    public List<View> indicatorViews;

    // Pixel margin put on both sides of each view along the strip's axis, so neighbours sit twice
    // this apart, e.g. 10 px with the default 5.
    public int spacing = 5;
    public int indicatorWidth = 40;
    public int indicatorHeight = 20;
    public String direction = "row";
    // Percentages from 0 to 100 read by applyPercentPosition: 0 puts the strip at the start edge,
    // 100 flush with the far edge.
    public float indicatorX;
    public float indicatorY;
    public boolean loop;

    public BaseIndicator(Context context) {
        super(context);
        unSelectedColor=Color.BLUE;
        this.context = context;
        indicatorViews = new ArrayList<>();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setIndicatorX(float x) {
        this.indicatorX = x;
    }

    public void setIndicatorY(float y) {
        this.indicatorY = y;
    }

    // Any value other than "column" gives a horizontal strip; existing views keep their old margin
    // axis until moveSelection rebuilds params for them.
    public void setIndicatorDirection(String direction) {
        this.direction = direction;
        if (TextUtils.equals(direction, "column")) {
            setOrientation(VERTICAL);
        } else {
            setOrientation(HORIZONTAL);
        }
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public int getSize() {
        return indicatorViews.size();
    }

    // Deferred with post so the offsets come from sizes set by a layout pass rather than during
    // this call.
    public void postRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshPosition(BaseIndicator.this);
            }
        });
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;

    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;

    }

    public void moveSelection(int position) {
        // Forcing height to width makes the oval drawable a circle.
        if (this instanceof DotIndicator) {
            indicatorHeight = indicatorWidth;
        }
        LinearLayout.LayoutParams selectedParams = new LayoutParams(indicatorWidth, indicatorHeight);
        if (getOrientation() == VERTICAL) {
            selectedParams.topMargin = selectedParams.bottomMargin = spacing;
        } else {
            selectedParams.leftMargin = selectedParams.rightMargin = spacing;
        }
        LinearLayout.LayoutParams unSelectedParams = new LayoutParams(indicatorWidth, indicatorHeight);
        if (getOrientation() == VERTICAL) {
            unSelectedParams.topMargin = unSelectedParams.bottomMargin = spacing;
        } else {
            unSelectedParams.leftMargin = unSelectedParams.rightMargin = spacing;
        }
        // Both the old and new positions pass through LoopIndex with the loop flag and view count,
        // so callers may pass raw page positions; currentIndex keeps the raw value and is
        // converted again next call.
        int lastIndex = LoopIndex.getRealIndex(loop, currentIndex, indicatorViews.size());
        int currentIndexInRange = LoopIndex.getRealIndex(loop, position, indicatorViews.size());
        if (indicatorViews.size() == 0) {
            currentIndexInRange = 0;
        }
        // Unless both indices are valid, nothing changes, not even currentIndex.
        if (!indicatorViews.isEmpty() && LoopIndex.isValidIndex(lastIndex, indicatorViews) && LoopIndex.isValidIndex(currentIndexInRange, indicatorViews)) {
            indicatorViews.get(lastIndex).setBackground(createDrawable(unSelectedColor));
            indicatorViews.get(lastIndex).setLayoutParams(unSelectedParams); // Reset size for unselected state

            indicatorViews.get(currentIndexInRange).setBackground(createDrawable(selectedColor));
            indicatorViews.get(currentIndexInRange).setLayoutParams(selectedParams); // Reset size for selected state

            currentIndex = position;
        }
    }

    // Paints every view unselected, then highlights the view at index, falling back to the first
    // view when index is out of range; position, not index, is stored.
    public void selectIndicator(int index, int position) {
        for (View dot : indicatorViews) {
            dot.setBackground(createDrawable(unSelectedColor));
        }
        if (index < 0 || index >= indicatorViews.size()) {
            index = 0;
        }
        if (indicatorViews.size() > 0) {
            indicatorViews.get(index).setBackground(createDrawable(selectedColor));

            currentIndex = position;
        }
    }

    public static void refreshPosition(BaseIndicator indicator) {
        indicator.applyPercentPosition();
    }

    // Positions the indicator inside its parent by percentages of the free space.
    private void applyPercentPosition() {

        // The parent must be a FrameLayout and this view's params FrameLayout.LayoutParams, or the
        // casts throw ClassCastException.
        FrameLayout indicatorLayout = (FrameLayout) getParent();
        if (indicatorLayout == null) {
            return;
        }

        int containerWidth = indicatorLayout.getWidth();
        int containerHeight = indicatorLayout.getHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        float currentWidth = getWidth();
        float currentHeight = getHeight();
        // Margin is (container − own size) × percent / 100: a 1000 px parent, 200 px strip and
        // indicatorX 50 give 500 − 100 = 400, centring it.
        params.topMargin = (int) ((int) (containerHeight * indicatorY / 100) - currentHeight * indicatorY / 100);
        params.leftMargin = (int) ((int) (containerWidth * indicatorX / 100) - currentWidth * indicatorX / 100);

        setLayoutParams(params);

    }

    // Call once per page before selecting, since selection indexes indicatorViews; each new view
    // starts unselected.
    public void addIndicator() {
        View dot = new View(getContext());
        dot.setClickable(false);
        if (this instanceof DotIndicator) {
            indicatorHeight = indicatorWidth;
        }
        LinearLayout.LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
        if (getOrientation() == VERTICAL) {
            params.topMargin = params.bottomMargin = spacing;
        } else {
            params.leftMargin = params.rightMargin = spacing;
        }
        addView(dot, params);
        dot.setBackground(createDrawable(unSelectedColor));
        indicatorViews.add(dot);
    }

}
