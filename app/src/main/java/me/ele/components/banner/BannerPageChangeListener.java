/*
 * Listens to the banner's ViewPager and passes its callbacks on to listeners added through
 * addListener, after turning pager positions into banner positions through the adapter's
 * getBannerPosition. A position the adapter cannot map throws BannerCountException, and that event
 * is dropped. Selections are reported only when the banner changes. Scroll reports on the last
 * banner are replaced by a settled page with no offset.
 */
package me.ele.components.banner;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    private BannerLayout bannerLayout;
    private List<ViewPager.OnPageChangeListener> listeners;
    private float positionOffset = -1.0f;
    /**
     * Last banner reported to listeners; it starts at -1 so the first selection is always passed
     * on.
     */
    private float lastSelectedPage = -1.0f;

    public BannerPageChangeListener() {
        super();
    }

    /**
     * Only this constructor creates the listener list, so addListener and the callbacks need an
     * instance built here.
     */
    public BannerPageChangeListener(BannerLayout bannerLayout) {
        super();
        this.bannerLayout = bannerLayout;
        this.listeners = new ArrayList<>();
    }

    public void addListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onPageSelected(int position) {
        try {
            int bannerPosition = toBannerPosition(position);
            // Pager jumps that land on the same banner, such as a reset to the start item, are not
            // reported again.
            if (lastSelectedPage != bannerPosition) {
                lastSelectedPage = bannerPosition;
                for (ViewPager.OnPageChangeListener listener : listeners) {
                    listener.onPageSelected(bannerPosition);
                }
            }
        } catch (BannerAdapter.BannerCountException ex) {
            // position cannot be mapped to a banner, nothing to report
        }
    }

    private int toBannerPosition(int position) throws BannerAdapter.BannerCountException {
        BannerAdapter adapter = (BannerAdapter) bannerLayout.mViewPager.getAdapter();
        if(adapter == null) {
            // Without an adapter the pager position is passed through unchanged.
            return position;
        }
        return adapter.getBannerPosition(position);
    }

    private int getBannerCount() {
        BannerAdapter adapter = (BannerAdapter) bannerLayout.mViewPager.getAdapter();
        if(adapter == null) {
            return 0;
        }
        return adapter.getBannerCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            int bannerPosition = toBannerPosition(position);
            this.positionOffset = positionOffset;
            for (ViewPager.OnPageChangeListener listener : listeners) {
                if (listener != null) {
                    // Only the last banner is special-cased. At offset 0.7 listeners get page 0,
                    // and at 0.3 they get the last page, both with zero offset and pixels.
                    if (bannerPosition != getBannerCount() - 1) {
                        listener.onPageScrolled(bannerPosition, positionOffset, positionOffsetPixels);
                    } else {
                        /** on the last banner report a settled page: the first one once past halfway **/
                        if (positionOffset > 0.5) {
                            listener.onPageScrolled(0, 0, 0);
                        } else {
                            listener.onPageScrolled(bannerPosition, 0, 0);
                        }
                    }
                }
            }
        } catch (BannerAdapter.BannerCountException ex) {
            // position cannot be mapped to a banner, nothing to report
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
