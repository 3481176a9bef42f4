/*
 * Concrete tab fragment whose content is a BaseRcmdTabListWidget taken from the rcmd factory in
 * SCore, and whose Fragment view is that widget's own view. setSCore must be called before init,
 * since createChildWidget reads mSCore and the param pack that init stores.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 全部使用原生实现时，Tab中的ChildPage都使用该Fragment实现
 */
public class RcmdNativeFragment extends RcmdBaseFragment<BaseRcmdTabListWidget> {

    private static transient /* synthetic */ IpChange $ipChange;
    private final static String TAG = "RcmdNativeFragment";

    static {
        ReportUtil.addClassCallTime(1539295913);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81467")) {
            return (View) ipChange.ipc$dispatch("81467", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Before init there is no widget, so no view is returned; a Fragment whose onCreateView
        // returns null never gets onViewCreated, so doLazyLoad's view check keeps failing.
        if (mChildPageWidget == null) {
            return null;
        }
        return mChildPageWidget.getView();
    }

    /**
     * 创建Tab内容的WIDGET
     *
     * @return {@link BaseRcmdTabListWidget}
     */
    @Override
    protected BaseRcmdTabListWidget createChildWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81450")) {
            return (BaseRcmdTabListWidget) ipChange.ipc$dispatch("81450", new Object[]{this});
        }

        // Casts the factory's rcmd entry to RcmdFactory and builds the widget from the param pack
        // that init stored just before calling this method.
        return (BaseRcmdTabListWidget) ((RcmdFactory) mSCore.factory().rcmd()).tabListWidget.create(mParamPack);
    }
}
