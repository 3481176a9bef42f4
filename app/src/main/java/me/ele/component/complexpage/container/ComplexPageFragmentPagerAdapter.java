/*
 * Extends the generic pager adapter with DefaultFragmentFactory and a listener that feeds each
 * tab's fragment its data. Whenever PagerAdapter.getItem hands out a tab, bindFragment gives a
 * SinglePageFragment the shared DataCenter, the page request and the page model. A
 * LmagexSinglePageFragment receives the whole tab instead.
 */
package me.ele.component.complexpage.container;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.complexpage.fragment.LmagexSinglePageFragment;
import me.ele.component.complexpage.fragment.SinglePageFragment;

public class ComplexPageFragmentPagerAdapter extends PagerAdapter {

    private DefaultFragmentFactory defaultFactory;
    private DataCenter dataCenter;

    @Override
    @NonNull
    public FragmentFactory getFactory() {
        return getDefaultFactory();
    }

    public ComplexPageFragmentPagerAdapter(@NonNull FragmentManager fragmentManager, DataCenter dataCenter) {
        super(fragmentManager, new DefaultFragmentFactory());
        this.defaultFactory = new DefaultFragmentFactory();
        this.dataCenter = dataCenter;
        // Registered in the constructor, so it runs on every getItem call, including the first.
        addFragmentListener(this::bindFragment);
    }

    @NonNull
    public DefaultFragmentFactory getDefaultFactory() {
        return defaultFactory;
    }

    private void bindFragment(TabItem tab) {
        // A tab without a page model gets no binding at all, whatever its fragment class.
        if(tab.getPageItem() == null){
            return;
        }
        if(tab.getFragment() instanceof SinglePageFragment){
            ((SinglePageFragment) tab.getFragment()).setDataCenter(dataCenter);
            ((SinglePageFragment) tab.getFragment()).setPageRequest(tab.getRequest());
            ((SinglePageFragment) tab.getFragment()).renderPageData(tab.getPageItem());
        }
        if (tab.getFragment() instanceof LmagexSinglePageFragment){
            // When this DataCenter flag is true, elder mode is switched on before the arguments
            // are prepared.
            if (dataCenter.getBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE")){
                ((LmagexSinglePageFragment) tab.getFragment()).setElderMode(true);
            }
            ((LmagexSinglePageFragment) tab.getFragment()).prepareArguments(tab);
        }
    }


}
