/*
 * Declares a pager host that shows a header page above tabbed body pages and lets callers size it,
 * style its background and round its corners. Page models come in as PageItem and body tabs as a
 * TabItem list with a FragmentManager. The Lifecycle and the shared DataCenter are handed over
 * through setup.
 */
package me.ele.component.complexpage.container;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.me.ele.android.datacenter.DataCenter;

import java.util.List;

import me.ele.android.wm_framework.widget.tabbar.ViewPagerHost;
import me.ele.component.complexpage.model.PageItem;

public interface ComplexPageContainer2 extends ViewPagerHost {

    void setUseAutoHeightContainer(boolean use);

    void setMaxContainerHeight(int value);

    void setMinContainerHeight(int value);

    void setPageId(String pageId);

    void setHeaderPage(PageItem pageItem);


    void setFirstBodyPage(PageItem pageItem);

    int getSelectedTab();

    /**
     * The selectIndex argument picks which of the given tabs is shown first.
     */
    void setBodyFragmentList(FragmentManager fragmentManager, int selectIndex, List<TabItem> bodyPageItemList);

    void addViewPageChangeListener(PageChangeListener listener);

    ViewGroup getContainer();

    void setup(Lifecycle lifecycle, DataCenter dataCenter);

    void setBackground(Drawable drawable);

    void setBackgroundColor(@ColorInt int color);

    /**
     * Radii are listed clockwise from the top-left corner, matching the parameter names.
     */
    void setCornersRadii(float leftTopRound, float rightTopRound, float rightDownRound, float leftDownRound);

    void setDrawRadius(boolean shouldRadius);

    void pinHeader();
}
