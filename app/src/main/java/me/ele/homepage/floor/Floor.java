/*
 * The contract a second-floor container implements: it exposes header, content and footer views,
 * shows or hides a guide, switches visibility, releases itself and supplies a lifecycle owner.
 */
package me.ele.homepage.floor;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.floor.guide.GuideInfo;

/**
 * 二楼容器
 */
public interface Floor {

    int DEFAULT_HEIGHT_DP = 61;

    /**
     * Pixel height is computed once, when the interface initializes, from the 61 dp default and
     * rounded by ScreenUtil2.
     */
    int DEFAULT_HEIGHT_PX = ScreenUtil2.dpToPxRounded(DEFAULT_HEIGHT_DP);

    View getHeaderView();
    View getContentView();
    View getFooterView();

    void showGuide(boolean show, GuideInfo guide);

    void setFloorVisible(boolean visible, boolean isSlide);

    void release();

    LifecycleOwner getLifecycleOwner();
}
