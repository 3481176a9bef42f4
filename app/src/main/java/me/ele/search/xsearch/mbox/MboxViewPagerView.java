/*
 * Supplies the ViewPager view for the mbox search result page, built in two stages. createView
 * makes a SearchViewPager with a generated id and the configured offscreen limit, and keeps the
 * context as the activity. Later, setupViewPager builds a MainSearchPagerAdapter over that
 * activity's support fragment manager, attaches it and loads the tabs. createView must run before
 * setupViewPager, and setFragmentHolder must also come first, because the adapter captures the
 * holder when it is constructed. switchTo jumps straight to a page index.
 */
package me.ele.search.xsearch.mbox;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerView;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.List;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerPresenter;

public class MboxViewPagerView extends AbsView<SearchViewPager, IBaseSrpViewPagerPresenter> implements IBaseSrpViewPagerView {
    /**
     * Assigned in the static block; its create returns a fresh view unless the call is dispatched.
     */
    public static final Creator<Void, MboxViewPagerView> CREATOR;
    private static transient IpChange $ipChange;
    /**
     * Holds the context passed to createViewPager; setupViewPager casts it to FragmentActivity, so
     * that context must be one.
     */
    private Activity activity;
    /**
     * Stays null until setFragmentHolder is called; it is read only when setupViewPager builds an
     * adapter.
     */
    private IFragmentHolder fragmentHolder;
    /**
     * Null until setupViewPager runs; each later call replaces it with a new adapter.
     */
    private SearchPagerAdapter pagerAdapter;
    private SearchViewPager viewPager;

    static {
        CREATOR = new Creator() {
            private static transient IpChange $ipChange;

            @Override
            @NonNull
            public Object create(final Object o) {
                return createView((Void) o);
            }

            @NonNull
            public MboxViewPagerView createView(final Void param) {
                final MboxViewPagerView mboxViewPagerView;
                resolve: {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "3312")) {
                        mboxViewPagerView = (MboxViewPagerView)change.ipc$dispatch("3312", new Object[] { this, param });
                        break resolve;
                    }
                    mboxViewPagerView = new MboxViewPagerView();
                }
                return mboxViewPagerView;
            }
        };
    }

    @Override
    public SearchViewPager createView(final Context context, final ViewGroup viewGroup) {
        // Delegating to createViewPager puts the work behind that method's dispatch check.
        return this.createViewPager(context, viewGroup);
    }

    public SearchViewPager createViewPager(final Context activity, final ViewGroup viewGroup) {
        final IpChange $ipChange = MboxViewPagerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3270")) {
            return (SearchViewPager)$ipChange.ipc$dispatch("3270", new Object[] { this, activity, viewGroup });
        }
        // The cast throws ClassCastException if the context is not an Activity.
        this.activity = (Activity)activity;
        (this.viewPager = new SearchViewPager(activity)).setId(View.generateViewId());
        final int offscreenLimit = ((SFSrpConfig.PageConfig)this.c().config().page()).PAGER_OFFSCREEN_LIMIT;
        // Only positive limits are applied; for example, 3 keeps three pages alive on each side,
        // while 0 or a negative value leaves the ViewPager default in place.
        if (offscreenLimit > 0) {
            this.viewPager.setOffscreenPageLimit(offscreenLimit);
        }
        return this.viewPager;
    }

    @Override
    public SearchPagerAdapter getPagerAdapter() {
        final IpChange $ipChange = MboxViewPagerView.$ipChange;
        SearchPagerAdapter pagerAdapter;
        if (AndroidInstantRuntime.support($ipChange, "3280")) {
            pagerAdapter = (SearchPagerAdapter)$ipChange.ipc$dispatch("3280", new Object[] { this });
        }
        else {
            // Returns null if called before setupViewPager.
            pagerAdapter = this.pagerAdapter;
        }
        return pagerAdapter;
    }

    @Override
    public SearchViewPager getView() {
        return this.getViewPager();
    }

    public SearchViewPager getViewPager() {
        final IpChange $ipChange = MboxViewPagerView.$ipChange;
        SearchViewPager viewPager;
        if (AndroidInstantRuntime.support($ipChange, "3282")) {
            viewPager = (SearchViewPager)$ipChange.ipc$dispatch("3282", new Object[] { this });
        }
        else {
            viewPager = this.viewPager;
        }
        return viewPager;
    }

    @Override
    public void setFragmentHolder(final IFragmentHolder fragmentHolder) {
        final IpChange $ipChange = MboxViewPagerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3284")) {
            $ipChange.ipc$dispatch("3284", new Object[] { this, fragmentHolder });
        }
        else {
            // Only stored here, so a holder set after setupViewPager does not reach the adapter
            // already built.
            this.fragmentHolder = fragmentHolder;
        }
    }

    @Override
    public void setupViewPager(final List<TabBean> tabs, final BaseSrpParamPack baseSrpParamPack) {
        final IpChange $ipChange = MboxViewPagerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3287")) {
            $ipChange.ipc$dispatch("3287", new Object[] { this, tabs, baseSrpParamPack });
            return;
        }
        (this.pagerAdapter = new MainSearchPagerAdapter(((FragmentActivity)this.activity).getSupportFragmentManager(), this.c(), this.fragmentHolder)).init(baseSrpParamPack);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Tabs are set after attaching, and notifyDataSetChanged then makes the pager rebuild its
        // pages for the new tab count.
        this.pagerAdapter.setTabs(tabs);
        this.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchTo(final int currentItem) {
        final IpChange $ipChange = MboxViewPagerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3298")) {
            $ipChange.ipc$dispatch("3298", new Object[] { this, currentItem });
            return;
        }
        // Passing false jumps without a smooth scroll; ViewPager clamps an index outside the
        // adapter's range to the nearest valid page.
        this.viewPager.setCurrentItem(currentItem, false);
    }
}
