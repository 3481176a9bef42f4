/*
 * Abstract base for carousel views whose VideoListener overrides here are all empty, so subclasses
 * override only the lifecycle, page, touch and visibility events they need. Subclasses must supply
 * attaching to a container and binding cards and item views.
 */
package com.lorradex.carousel;

import android.view.View;
import android.view.ViewGroup;

import com.lorradex.autotest.AdItem;
import com.lorradex.banner2.VideoListener;
import com.lorradex.erj.GestureParam;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 287, 39})
public abstract class BaseCarouselView implements VideoListener {
    @Override
    public void onShow() {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onTouchEvent(float lastx, float lasty, float downx, float downy, int state) {
    }

    public abstract void addToContainer(ViewGroup vg);

    public abstract void bindCard(View view, int tid, GestureParam gp, AdItem data);

    // Optional hook with an empty default, unlike bindCard and bindItemView, which every subclass
    // must implement.
    public void bindView(View itemCard, int type, GestureParam gp, int pos) {
    }

    public abstract void bindItemView(View view);

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }
}
