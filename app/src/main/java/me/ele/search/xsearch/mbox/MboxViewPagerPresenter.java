/*
 * Builds the mbox search result pager when the page goes blank, without waiting for the init
 * datasource. The framework obtains the presenter through the static CREATOR. On a blank-state
 * event it stops its init datasource subscription, has the view set up the pager with default
 * tabs, posts ViewPagerReady carrying the pager's view, then selects the default tab. Each method
 * that does work first asks AndroidInstantRuntime whether its key is supported; if so, it forwards
 * the call through ipc$dispatch and skips its own body.
 */
package me.ele.search.xsearch.mbox;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerPresenter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerView;
import com.taobao.android.searchbaseframe.business.srp.viewpager.event.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;

import java.util.List;

import me.ele.search.biz.holder.SearchStateHolders;

public class MboxViewPagerPresenter extends BaseSrpViewPagerPresenter {
    /**
     * The factory ignores its Void argument except to pass it on, and returns a fresh presenter on
     * each call.
     */
    public static final Creator<Void, MboxViewPagerPresenter> CREATOR = new Creator() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public Object create(final Object o) {
            return createPresenter((Void) o);
        }

        @NonNull
        public MboxViewPagerPresenter createPresenter(final Void param) {
            final MboxViewPagerPresenter mboxViewPagerPresenter;
            // The labelled block lets the dispatched branch skip the constructor by breaking out
            // with its result already assigned.
            resolve: {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3319")) {
                    mboxViewPagerPresenter = (MboxViewPagerPresenter)change.ipc$dispatch("3319", new Object[] { this, param });
                    break resolve;
                }
                mboxViewPagerPresenter = new MboxViewPagerPresenter();
            }
            return mboxViewPagerPresenter;
        }
    };
    private static transient IpChange $ipChange;

    // Sets up the pager with the default tabs instead of waiting for the init datasource.
    public void onEventMainThread(final SearchStateHolders.BlankHolder blankHolder) {
        final IpChange $ipChange = MboxViewPagerPresenter.$ipChange;
        // When the key is supported, the dispatched call replaces the whole setup, so none of the
        // steps below run.
        if (AndroidInstantRuntime.support($ipChange, "3308")) {
            $ipChange.ipc$dispatch("3308", new Object[] { this, blankHolder });
        }
        else {
            // The default tabs come from TabBean, so the pager can be built before any search
            // response exists.
            final List<TabBean> defaultTabs = TabBean.createDefaultTabs();
            ((WidgetModelAdapter)this.getWidget().getModel()).getInitDatasource().unsubscribe(this);
            ((IBaseSrpViewPagerView)this.getIView()).setupViewPager(defaultTabs, this.getWidget().getCreatorParam());
            // The event is posted only after setupViewPager, so listeners receive a pager that
            // already has its adapter and tabs.
            this.getWidget().postEvent(ViewPagerEvent.ViewPagerReady.create(this.getIView().getView()));
            // Switching comes last because the pager holds no pages until the adapter has been
            // given the default tabs.
            this.switchToDefaultTab();
        }
    }
}
