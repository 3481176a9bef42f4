/*
 * Turns the app bar's vertical position into one of three tab-image states: shown, fading or
 * hidden. On each offset change it reads the view container's height and the tab layout's icon
 * height and compares the app bar's top against two thresholds built from them. It then drives the
 * tab layout's image listener for that band. It also keeps a hidden flag and notifies registered
 * observers only when that flag flips.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.content.Context;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import me.ele.R;
import me.ele.base.utils.DensityUtils;

public class CHLChannelAppBarChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private final List<Observer> observers = new ArrayList<>();
    private final int spacingPx = DensityUtils.dp2px(1.0F);

    private boolean hidden;

    public CHLChannelAppBarChangedListener(Context context) {
    }


    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    /**
     * Observers get null as the observable and the new boolean. They are called before the field
     * is updated, and a repeated value notifies no one.
     */
    private void updateHidden(boolean hide) {
        if (hidden == hide) {
            return;
        }

        for (Observer ob : observers) {
            ob.update(null, hide);
        }

        hidden = hide;
    }

    /**
     * Shows, fades or hides the tab images depending on how far the app bar has
     * scrolled past the view container.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        View mViewContainer = appBarLayout.findViewById(R.id.view_container);
        CHLChannelTabLayout tabLayout = appBarLayout.findViewById(R.id.chl_tab_layout);
        int tabTitleHeightWithMargin = tabLayout.getIconIvMeasuredHeight();
        // Example: container 200 px, icon height 60, spacing 3 gives topMaxOfHiding = -(200 + 60)
        // + 3 = -257 and topMaxOfShowing = -200. A top above -200 shows the images, a top in
        // (-257, -200] fades them, and anything lower hides them.
        int topMaxOfHiding = -(mViewContainer.getMeasuredHeight() + tabTitleHeightWithMargin) + spacingPx;
        int topMaxOfShowing = -mViewContainer.getMeasuredHeight();
        if (appBarLayout.getTop() > topMaxOfShowing) {

            updateHidden(false);
            if (tabLayout.getTabImageListener() != null) {
                tabLayout.getTabImageListener().onImageShow();
            }


        } else if (appBarLayout.getTop() > topMaxOfHiding) {
            updateHidden(false);
            if (tabLayout.getTabImageListener() != null) {
                // The distance scrolled past the container is measured against the icon height. A
                // top of -230 gives -200 - (-230) = 30 out of 60, which is half way through the
                // fade.
                tabLayout.getTabImageListener().onImageHiding(topMaxOfShowing - appBarLayout.getTop(),
                        tabTitleHeightWithMargin);
            }

        } else {
            updateHidden(true);
            if (tabLayout.getTabImageListener() != null) {
                tabLayout.getTabImageListener().onImageHideFinish();
            }

        }
    }
}
