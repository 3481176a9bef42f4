/*
 * Supplies title-bar heights for an activity's views by asking the Triver proxies instead of the
 * default provider, caching each value after its first lookup. The plain height comes from
 * IPageLoadProxy. The raw height comes from ITitleStyleProxy when one is available, otherwise from
 * the superclass. The tab-bar height defers to the superclass.
 */
package com.alibaba.triver.content;

import android.app.Activity;

import com.alibaba.ariver.app.ui.DefaultViewSpecProvider;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.ITitleStyleProxy;

public class ViewSpecProviderImpl extends DefaultViewSpecProvider {
    private TinyApp mApp;

    /**
     * Boxed so that null means not yet computed; the proxy is asked only once per instance.
     */
    private Integer mTitleBarHeight;

    private Integer mTitleBarRawHeight;

    public ViewSpecProviderImpl(Activity activity, TinyApp app) {
        super(activity);
        mApp = app;
    }

    @Override
    protected int getTitleBarHeight() {
        if (mTitleBarHeight == null) {
            mTitleBarHeight = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getActivity(), mApp);
        }
        return mTitleBarHeight;
    }

    @Override
    public int getTitleBarRawHeight() {
        if (mTitleBarRawHeight == null) {
            // The lookup may give null, in which case the default provider's raw height is used
            // and cached instead.
            ITitleStyleProxy titleStyleProxy = RVProxy.get(ITitleStyleProxy.class, true);
            if (titleStyleProxy != null) {
                mTitleBarRawHeight = titleStyleProxy.getTitleBarRawHeight(getActivity(), mApp);
            } else {
                mTitleBarRawHeight = super.getTitleBarRawHeight();
            }
        }
        return mTitleBarRawHeight;
    }

    @Override
    protected int getTabBarHeight() {
        return super.getTabBarHeight();
    }
}
