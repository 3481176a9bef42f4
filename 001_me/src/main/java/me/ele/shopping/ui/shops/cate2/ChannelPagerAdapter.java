/*
 * Adapts a list of ChannelPage views for a LoadingViewPager, using each page object both as the
 * view placed in the container and as the key the pager tracks. instantiateItem and destroyItem
 * add or remove the page view and report it to the ChannelPresenter through onPageAdded and
 * onPageRemoved. When the pager asks load for a position, every page is told which page is now
 * selected, and the chosen page is presented at most once. destroyPages is a separate teardown
 * step that calls onPageDestroy on each page.
 */
package me.ele.shopping.ui.shops.cate2;

import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.widget.LoadingViewPager;
import me.ele.shopping.biz.model.Factor;
import me.ele.shopping.ui.shops.cate.CatePage;
import me.ele.shopping.ui.shops.cate.ChannelPresenter;

public class ChannelPagerAdapter extends PagerAdapter implements LoadingViewPager.OnPageLoadListener {

    private ChannelPresenter listener;
    private List<ChannelPage> pages;


    /**
     * Starts with an empty, modifiable list.
     */
    public ChannelPagerAdapter(ChannelPresenter listener) {
        this(listener, new ArrayList<ChannelPage>());
    }

    public ChannelPagerAdapter(ChannelPresenter listener, List<ChannelPage> pages) {
        this.listener = listener;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return CollectionUtils2.size(this.pages);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page itself, so identity comparison matches each view to its
        // key.
        return view == object;
    }

    @Override
    public void load(int position) {
        // position must be a valid index into pages; an empty list makes this a no-op.
        if (!CollectionUtils2.isEmpty(this.pages)) {
            ChannelPage channelPage = this.pages.get(position);
            // Tell every page which one is now selected
            for (CatePage catePage : this.pages) {
                catePage.onPageSelected(channelPage);
            }
            // The isPresented check means present runs once per page, not on every reselection.
            if (!channelPage.isPresented()) {
                channelPage.present();
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.pages.get(position).getPageTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // Always rebuild pages when the data set changes
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ChannelPage channelPage = this.pages.get(position);
        this.listener.onPageAdded(channelPage);
        container.addView(channelPage);
        return channelPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ChannelPage channelPage = this.pages.get(position);
        this.listener.onPageRemoved(channelPage);
        container.removeView(channelPage);
    }

    public void destroyPages() {
        for (ChannelPage page : this.pages) {
            page.onPageDestroy();
        }
    }

    @Nullable
    public ChannelPage getPage(int position) {
        // Returns null when position is at or past the page count.
        if (position >= getCount()) {
            return null;
        }
        return this.pages.get(position);
    }

    public String getSiftFactorName(int position) {
        Factor factor = this.pages.get(position).getSiftFactor();
        // Pages without a sift factor yield an empty name instead of null.
        return factor != null ? factor.getName() : "";
    }
}
