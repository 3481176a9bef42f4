/*
 * Mounts slide pages with peek margins on each side, set on the extended view pager before the
 * base mount runs. The ten-argument mount override does nothing, so pages are only mounted through
 * the eleven-argument overload that also takes nextMargin. That overload sets the margins on
 * SlideViewPagerExt, then hands nextMargin to the base mount in its margin slot.
 */
package me.ele.search.xsearch.muise.musSlideExt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.widget.slide.SlideContainer;

import java.util.List;

public class SlideContainerExt extends SlideContainer {
    public SlideContainerExt(@NonNull Context context, @NonNull SlideViewPagerExt viewPager) {
        super(context, viewPager);
    }

    /**
     * Base-class calls that lack nextMargin land here and mount nothing, so every real mount must
     * go through the overload below.
     */
    @Override
    public void mount(
            ViewPager.OnPageChangeListener pageListener,
            MUSDKInstance instance,
            List<MUSRenderManager> pages,
            boolean infinite,
            boolean scrollable,
            boolean autoPlay,
            int initialIndex,
            int interval,
            int previousMargin,
            JSONObject pageChangeEffect) {

        // ignore for SlideContainer
    }

    /**
     * Margin rules: with nextMargin 20, previousMargin 10 and 3 pages, only the next margin is
     * set. The previous margin keeps whatever value the pager already had. With 5 pages both
     * margins are set.
     */
    public void mount(
            ViewPager.OnPageChangeListener pageListener,
            MUSDKInstance instance,
            List<MUSRenderManager> pages,
            boolean infinite,
            boolean scrollable,
            boolean autoPlay,
            int initialIndex,
            int interval,
            int previousMargin,
            int nextMargin,
            JSONObject pageChangeEffect) {

        // viewPager comes from the base class; the constructor only accepts SlideViewPagerExt, so
        // this check normally passes.
        if (viewPager instanceof SlideViewPagerExt) {
            SlideViewPagerExt ext = (SlideViewPagerExt) viewPager;
            if (nextMargin > 0) {
                ext.setNextMargin(nextMargin);
                // with a next margin, the previous margin is only applied for five or more pages
                if (previousMargin > 0 && pages != null && pages.size() >= 5) {
                    ext.setPreviousMargin(previousMargin);
                }
            } else {
                // With no positive nextMargin, previousMargin is stored as given, even zero or
                // negative, and the stored nextMargin is left as it was.
                ext.setPreviousMargin(previousMargin);
            }
        }

        // The base receives nextMargin where its signature takes the margin argument.
        super.mount(pageListener, instance, pages, infinite, scrollable, autoPlay, initialIndex, interval, nextMargin, pageChangeEffect);

    }


}
